// Stand-in for the ad SDK's banner and MREC view and its ad server (an ad service, not rebuilt
// here): a plain View. Callbacks come later on the main thread, and none after destroy.
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
	private final String adUnitId;
	private MaxAdViewAdListener listener;

	public MaxAdView(String adUnitId, Context context) {
		super(context);
		this.adUnitId = adUnitId;
	}

	public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
		this(adUnitId, context);
	}

	public void setListener(MaxAdViewAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		MaxInterstitialAd.post(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				if (MaxInterstitialAd.online(getContext()))
					listener.onAdLoaded(MaxInterstitialAd.ad);
				else
					listener.onAdLoadFailed(adUnitId, MaxInterstitialAd.ERROR_CODE);
			}
		});
	}

	// Refresh is the ad server's work; there is none here.
	public void startAutoRefresh() {
	}

	public void stopAutoRefresh() {
	}

	public void destroy() {
		listener = null;
	}
}
