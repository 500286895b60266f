// Stand-in for the ad SDK's settings (an ad service, not rebuilt here).
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {
	// Every ad here is a test ad already.
	public void setTestDeviceAdvertisingIds(List<String> ids) {
	}
}
