// Stand-in for the ad SDK's ad (an ad service, not rebuilt here): AdClass reads nothing of it.
package com.applovin.mediation;

public interface MaxAd {
}
