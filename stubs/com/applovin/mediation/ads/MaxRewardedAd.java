// Stand-in for the ad SDK's rewarded ad and its ad server (an ad service, not rebuilt here):
// loads and shows as the interstitial stand-in does, and rewards the user at the end.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxRewardedAd extends MaxInterstitialAd {
	private MaxRewardedAd(String adUnitId, Activity activity) {
		super(adUnitId, activity);
	}

	public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
		return new MaxRewardedAd(adUnitId, activity);
	}
}
