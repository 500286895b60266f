// Stand-in for the ad SDK's configuration (an ad service, not rebuilt here): AdClass reads nothing of it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
