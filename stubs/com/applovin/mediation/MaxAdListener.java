// Stand-in for the ad SDK's ad listener (an ad service, not rebuilt here).
package com.applovin.mediation;

public interface MaxAdListener {
	void onAdLoaded(MaxAd ad);

	void onAdLoadFailed(String adUnitId, int errorCode);

	void onAdDisplayed(MaxAd ad);

	void onAdDisplayFailed(MaxAd ad, int errorCode);

	void onAdClicked(MaxAd ad);

	void onAdHidden(MaxAd ad);
}
