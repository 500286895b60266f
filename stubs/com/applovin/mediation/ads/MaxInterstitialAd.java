// Stand-in for the ad SDK's interstitial ad and its ad server (an ad service, not rebuilt here).
// Every callback comes later on the main thread, never inside the call.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxInterstitialAd {
	static final MaxAd ad = new MaxAd() {};
	static final int ERROR_CODE = -1;

	private final String adUnitId;
	private final Activity activity;
	private MaxAdListener listener;
	private boolean ready;

	public MaxInterstitialAd(String adUnitId, Activity activity) {
		this.adUnitId = adUnitId;
		this.activity = activity;
	}

	public void setListener(MaxAdListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return ready;
	}

	// Online the ad becomes ready; offline the load fails.
	public void loadAd() {
		post(new Runnable() {
			public void run() {
				if (online(activity)) {
					ready = true;
					listener.onAdLoaded(ad);
				} else {
					listener.onAdLoadFailed(adUnitId, ERROR_CODE);
				}
			}
		});
	}

	// A ready ad plays to its end (a rewarded one rewards) and is used up; one that isn't fails.
	public void showAd() {
		final boolean shown = ready;
		ready = false;
		post(new Runnable() {
			public void run() {
				if (!shown) {
					listener.onAdDisplayFailed(ad, ERROR_CODE);
					return;
				}
				listener.onAdDisplayed(ad);
				if (listener instanceof MaxRewardedAdListener) {
					MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
					rewardedListener.onRewardedVideoStarted(ad);
					rewardedListener.onRewardedVideoCompleted(ad);
					rewardedListener.onUserRewarded(ad, new MaxReward() {});
				}
				listener.onAdHidden(ad);
			}
		});
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static boolean online(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
