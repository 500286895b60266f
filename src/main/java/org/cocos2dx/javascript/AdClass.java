/*
 * Runs AppLovin MAX ads for a Cocos2d-x JavaScript game: a bottom banner, a rewarded video, an
 * interstitial and an MREC, all placed in the activity's RelativeLayout. The wrapper methods
 * (loadBanner, loadVideo, showVideo and their underscore variants) post their work to the UI
 * thread, and results go back to JS by evaluating wwhd.javaCallJs and wwhd.ctrlBgm on the GL
 * thread. initAd must run first. It builds the banner container, initializes the SDK and, once
 * that finishes, preloads the rewarded and interstitial ads and creates the hidden MREC. Loading
 * flags cleared by timers throttle repeat requests, stored JS indices send one result per show,
 * and ad requests, loads, displays, clicks and closes each build an h that is handed to e_2.a.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.b.a.e_2;
import com.b.a.h;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdClass {
	private static final String TAG = "AdClass";

	/**
	 * Ad unit IDs passed to the MAX constructors; rewarded_id and full_id are also sent as rit_id
	 * with each event.
	 */
	private static final String banner_id = "YOUR_BANNER_AD_UNIT_ID";

	private static final String rewarded_id = "YOUR_REWARDED_AD_UNIT_ID";

	private static final String full_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	private static final String native_id = "YOUR_NATIVE_AD_UNIT_ID";

	private AppActivity appActivity;
	/**
	 * MREC view created by the first showNative call and never destroyed; hideNative only hides
	 * it, and later showNative calls reuse it.
	 */
	MaxAdView nativeView;

	private int screenWidth;
	private int screenHeight;
	private float screenDensity;
	private FrameLayout mBannerContainer;
	private int bannerWidth;
	private int bannerHeight;
	private MaxAdView bannerAd;
	/**
	 * Wanted banner state, read by bannerListener.onAdLoaded, so a load that finishes after
	 * hideBanner or removeBanner stays invisible and does not start auto-refresh.
	 */
	private boolean bShowBanner;

	private boolean bVideoLoad;
	private boolean bVideoLoad_;

	private boolean bPlayOnLoad;
	private boolean bPlayOnLoad_;

	/**
	 * Set on the calling thread before the runnable is posted, so a second initAd call returns
	 * even if the first runnable has not run yet.
	 */
	private boolean bAdInit;

	/**
	 * JS slot for the current rewarded show. A negative value makes onVideoCallback skip the JS
	 * call, and each delivered result resets it to -1.
	 */
	private int nVideoCallIndex;
	private int nVideoCallIndex_;

	private MaxRewardedAd rewardedAd;
	private MaxInterstitialAd interstitialAd; //全屏广告

	/**
	 * Only onAdLoaded acts. It moves the loaded view into the container, and the container's child
	 * count later tells loadBannerAd that a banner is already loaded.
	 */
	private MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
		@Override
		public void onAdLoaded(final MaxAd ad) {
			mBannerContainer.removeAllViews();
			mBannerContainer.addView(bannerAd);
			mBannerContainer.setVisibility(bShowBanner ? View.VISIBLE : View.INVISIBLE);
			if(bShowBanner)
				bannerAd.startAutoRefresh();
		}

		@Override
		public void onAdClicked(MaxAd ad) {
			showLog( TAG, "onAdClicked");
		}

		@Override
		public void onAdLoadFailed(String adUnitId, int errorCode) {

		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, int errorCode) {
		}

		@Override
		public void onAdDisplayed(MaxAd ad) {

		}

		@Override
		public void onAdHidden(MaxAd ad) {}

		@Override
		public void onAdCollapsed(MaxAd ad) {}

		@Override
		public void onAdExpanded(MaxAd ad) {}
	};

	/**
	 * Posts to the UI thread, so it can be called from the GL thread or a listener.
	 */
	private void toast(final String s) {
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appActivity, s, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showLog(String tag,String s) {
		Log.i(tag, s);
	}

	private RelativeLayout mFrameLayout;
	AdClass() {}
	/**
	 * getRealMetrics reports the full display size, including system bar areas; screenWidth is the
	 * base of the 750-unit scale used for banner and MREC layout.
	 */
	AdClass(AppActivity activity, RelativeLayout frameLayout) {
		appActivity = activity;
		mFrameLayout = frameLayout;

		DisplayMetrics metric = new DisplayMetrics();
		appActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
		screenDensity = metric.density; // 屏幕密度
	}

	/**
	 * Called with 0 when a rewarded video starts or an interstitial is displayed, and with 1 on
	 * reward, completion or close.
	 */
	private void ctrlBgm(final int state) { //状态 1允许播放bgm
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String call = "wwhd.ctrlBgm(" + state + ");";
				Cocos2dxJavascriptJavaBridge.evalString(call);
			}
		});
	}

	/**
	 * loadBannerAd touches views, so it is reached from here on the UI thread.
	 */
	public void loadBanner() {
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadBannerAd();
			}
		});
	}

	/**
	 * loadVideoAd does not store index; only showVideo records the JS slot that receives a result.
	 */
	public void loadVideo(final int index, final boolean playWhenCallBack) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				loadVideoAd(index, playWhenCallBack);
			}
		});
	}

	public void showVideo(final int index) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				showVideoAd(index);
			}
		});
	}

	public void loadVideo_(final int index, final boolean playWhenCallBack) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				loadVideoAd_(index, playWhenCallBack);
			}
		});
	}

	public void showVideo_(final int index) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				showVideoAd_(index);
			}
		});
	}

	public void testAd() {

	}

	public void playVideoAd() {
	}

	public void playVideoAd_() {
	}

	/**
	 * Runs once per object. mBannerContainer must exist before loadBannerAd, hideBanner or
	 * removeBanner touch it.
	 */
	public void initAd(final boolean bEurope) {
		if (bAdInit)
			return;
		bAdInit = true;
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mBannerContainer == null) {
					mBannerContainer = new FrameLayout(appActivity);
					mBannerContainer.setVisibility(View.INVISIBLE);

					// At 1080 px wide, scale is 1.44, giving a 1080 x 172 px banner (120 * 1.44 =
					// 172.8, truncated).
					float scale = screenWidth / 750.0f; ///UI750长
					bannerWidth = (int)(750 * scale);
					bannerHeight = (int)(120 * scale);

					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
					// scale*0 is 0, so the banner starts at the left edge and spans the width.
					int x0 = (int)(scale*0 / 2.0f);
					param.leftMargin = x0;
					param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mFrameLayout.addView(mBannerContainer, param);
				}

				AppLovinSdk.getInstance(appActivity).setMediationProvider("max");
				AppLovinSdk.initializeSdk(appActivity, new AppLovinSdk.SdkInitializationListener() {
					@Override
					public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
						// Index -1 so these preloads are not tied to any JS caller;
						// showNative(0,false) creates and loads the MREC without showing it.
						loadVideoAd(-1,false);
						loadVideoAd_(-1,false);
						showNative(0,false);
					}
				});

// Registers a device as a test device so that it receives test ads.
				AppLovinSdk.getInstance(appActivity).getSettings().setTestDeviceAdvertisingIds(
						Arrays.asList("YOUR_TEST_DEVICE_ADVERTISING_ID"));
			}
		});
	}

	public void loadBannerAd() {
		bShowBanner = true;
		// A child exists only after bannerListener.onAdLoaded has run, so an already loaded banner
		// is shown again and refresh resumes without a new load.
		if (mBannerContainer.getChildCount() > 0){
			mBannerContainer.setVisibility(View.VISIBLE);
			bannerAd.startAutoRefresh();
			return;
		}

		if (bannerAd == null) {
			createAdViewAd();
		}

		// The view is not attached here; bannerListener.onAdLoaded puts it into the container when
		// the load succeeds.
		bannerAd.loadAd();
		showLog( TAG, "banner加载开始");
	}

	public void hideBanner(){
		bShowBanner = false;
		if(bannerAd == null)
			return;
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view stays in the container, so the next loadBannerAd takes the fast path
				// that shows it again.
				mBannerContainer.setVisibility(View.GONE);
				bannerAd.stopAutoRefresh();
			}
		});
	}

	public void removeBanner(){
		bShowBanner = false;
		if(bannerAd == null)
			return;
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because the runnable runs later and an earlier removeBanner
				// runnable may already have nulled bannerAd.
				if (bannerAd != null) {
					mBannerContainer.removeAllViews();
					bannerAd.destroy();
					bannerAd = null;
				}

				// With the container emptied and bannerAd null, the next loadBannerAd creates and
				// loads a new view.
				mBannerContainer.setVisibility(View.GONE);
			}
		});
	}

	///-----------------banner
	void createAdViewAd() {
		bannerAd = new MaxAdView(banner_id, appActivity);
		bannerAd.setListener(bannerListener);
	}

	///--------------------视频广告
	public void loadVideoAd(final int index, final boolean play) {
		// Cleared by onAdLoaded, onAdLoadFailed or the 15 s timer, so if a listener callback never
		// arrives, requests are blocked for at most 15 s.
		if(bVideoLoading)
			return;
		bVideoLoading = true; //正在加载时 禁止重复请求
		taskTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				bVideoLoading = false;
			}
		}, 15000);

		h event = new h("ezo6iv");
		event.a("eventId", "gt_ad_request");
		event.a("ad_type", "rv");
		event.a("play_lev", appActivity.cur_level);
		event.a("rit_id", rewarded_id);
		e_2.a(event);

		// An existing ad is not reloaded here; reloads come from onAdHidden, onAdDisplayFailed and
		// the retry in onAdLoadFailed. Creating the ad starts its first load.
		if(rewardedAd != null){
			rewardedAd.isReady();
		}else{
			createRewardedAd();
		}
	}

	private void showVideoAd(final int index) {
		if(rewardedAd == null)
		{
			createRewardedAd();
		}

		// When no ad is ready the index is still stored, so the code 2 result below reaches the
		// caller's slot.
		if (rewardedAd.isReady())
		{
			nVideoCallIndex = index;
			rewardedAd.showAd();
		} else {
			nVideoCallIndex = index;
			loadVideoAd(index, true);
			// Reports 2 at once and clears the index, so later callbacks for this request do not
			// reach JS.
			onVideoCallback(2);
		}
	}

	int retryAttemptReward;
	boolean bVideoLoading = false;
	Timer taskTimer = new Timer();
	boolean bVideoFinish = false;
	void createRewardedAd() {
		// Gets the SDK's instance for the unit ID, then attaches the listener and starts loading.
		rewardedAd = MaxRewardedAd.getInstance(rewarded_id, appActivity);
		rewardedAd.setListener(rewardedAdListener);
		rewardedAd.loadAd();
	}

	private MaxRewardedAdListener rewardedAdListener = new MaxRewardedAdListener(){
		@Override
		public void onAdLoaded(final MaxAd ad){
			retryAttemptReward = 0;
			bVideoLoading = false;

			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_send");
			event.a("ad_type", "rv");
			event.a("play_lev", appActivity.cur_level);
			event.a("rit_id", rewarded_id);
			e_2.a(event);
		}

		@Override
		public void onAdLoadFailed( final String adUnitId, final int errorCode){
			retryAttemptReward++;
			// Retry delay doubles per failure up to 2^6: failure 1 waits 2 s, failure 3 waits 8 s,
			// and failure 6 and later wait 64 s; onAdLoaded resets the count.
			long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptReward)));
			// new Handler() uses the Looper of the thread that delivers this callback.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run(){
					rewardedAd.loadAd();
				}
			}, delayMillis);

			bVideoLoading = false;
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_send");
			event.a("ad_type", "rv");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_code", errorCode + "");
			event.a("rit_id", rewarded_id);
			e_2.a(event);
		}

		@Override
		public void onAdDisplayed( final MaxAd ad){
		}

		@Override
		public void onAdClicked( final MaxAd ad){
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_click");
			event.a("ad_type", "rv");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_position", appActivity.cur_level.equals("0") ? "home" : "level");
			event.a("rit_id", rewarded_id);
			e_2.a(event);
		}

		@Override
		public void onAdHidden( final MaxAd ad){
			// Reloads at once so the next showVideo can find an ad ready.
			rewardedAd.loadAd();
			// A video closed before its reward resumes the music and tells JS 0; after a reward
			// the index is already cleared.
			ctrlBgm(1);
			onVideoCallback(0);
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_send");
			event.a("ad_type", "rv");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_position", appActivity.cur_level.equals("0") ? "home" : "level");
			event.a("rit_id", rewarded_id);
			// bVideoFinish is reset in onRewardedVideoStarted and set in onUserRewarded, so it
			// records whether this showing paid a reward.
			event.a("result", bVideoFinish ? "success" : "interrupt");
			e_2.a(event);
		}

		@Override
		public void onAdDisplayFailed( final MaxAd ad, final int errorCode){
			rewardedAd.loadAd();
			// Reports 0 to the stored slot, if any, since the ad could not be shown.
			onVideoCallback(0);
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_show_end");
			event.a("ad_type", "rv");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_position", appActivity.cur_level.equals("0") ? "home" : "level");
			event.a("rit_id", rewarded_id);
			event.a("result", "failed");
			e_2.a(event);
		}

		@Override
		public void onRewardedVideoStarted( final MaxAd ad){
			ctrlBgm(0);
			bVideoFinish = false;
		}

		@Override
		public void onRewardedVideoCompleted( final MaxAd ad){
			ctrlBgm(1);
		}

		@Override
		public void onUserRewarded( final MaxAd ad, final MaxReward reward){
			bVideoFinish = true;
			ctrlBgm(1);

			// Clears nVideoCallIndex, so the onAdHidden that follows sends nothing further to JS.
			onVideoCallback(1);

			//视频观看完成
			appActivity.checkAds();
		}
	};

	private void onVideoCallback(final int result) { //把视频结果回调给JS
		// Recorded before the index check, so each reward is counted even when no JS caller is
		// waiting.
		if(result == 1) {
			AppActivity.recordEvent("reward_ads",null);
		}
		if(nVideoCallIndex < 0)
			return;

		// JS is evaluated on the GL thread, where the Cocos JS engine runs, and the call is
		// delayed a further 500 ms inside JS. Result codes: 0 display failed or closed unrewarded,
		// 1 rewarded, 2 ad not ready.
		String strVar = "window.setTimeout(function(){wwhd.javaCallJs(" + nVideoCallIndex + "," + result + ");},500)";
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(strVar);
			}
		});
		// The script string already holds the old index, so this reset does not change the posted
		// call.
		nVideoCallIndex = -1;
	}

	public void loadVideoAd_(final int index, final boolean play) {
		if(bFullLoading)
			return;
		// Same throttle as loadVideoAd, but with a 10 s limit; onAdLoaded and onAdLoadFailed also
		// clear the flag.
		taskTimerFull.schedule(new TimerTask() {
			@Override
			public void run() {
				bFullLoading = false;
			}
		}, 10000);
		bFullLoading = true;

		h event = new h("ezo6iv");
		event.a("eventId", "gt_ad_request");
		event.a("ad_type", "inter");
		event.a("play_lev", appActivity.cur_level);
		e_2.a(event);

		// As with the rewarded ad, an existing interstitial is only queried here, and creating it
		// starts the first load.
		if(interstitialAd != null){
			interstitialAd.isReady();
		}else{
			createInterstitialAd();
		}
	}

	private void showVideoAd_(final int index) {
		if(interstitialAd == null)
		{
			createInterstitialAd();
		}

		if (interstitialAd.isReady())
		{
			interstitialAd.showAd();
			nVideoCallIndex_ = index;
		} else {
			nVideoCallIndex_ = index;
			loadVideoAd_(nVideoCallIndex_, true);
			// Reports 2 immediately and clears nVideoCallIndex_, so later interstitial callbacks
			// for this request do not reach JS.
			onVideoCallback_(2);
		}
	}

	int retryAttemptFull;
	boolean bFullLoading = false;
	Timer taskTimerFull = new Timer();
	void createInterstitialAd() {
		// A new MaxInterstitialAd is built only when interstitialAd is null, so the object created
		// here is reused for all later loads and shows.
		interstitialAd = new MaxInterstitialAd(full_id, appActivity);
		interstitialAd.setListener(fullListener);
		interstitialAd.loadAd();
	}

	private MaxAdListener fullListener = new MaxAdListener() {
		@Override
		public void onAdLoaded(MaxAd ad){
			retryAttemptFull = 0;
			bFullLoading = false;
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_send");
			event.a("ad_type", "inter");
			event.a("play_lev", appActivity.cur_level);
			event.a("rit_id", full_id);
			e_2.a(event);
		}

		@Override
		public void onAdLoadFailed( final String adUnitId, final int errorCode){
			retryAttemptFull++;
			// Same backoff as the rewarded ad: 2, 4, 8 up to 64 s, reset by onAdLoaded.
			long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptFull)));
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run(){
					interstitialAd.loadAd();
				}
			}, delayMillis);

			bFullLoading = false;
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_send");
			event.a("ad_type", "inter");
			event.a("play_lev", appActivity.cur_level);
			event.a("rit_id", full_id);
			event.a("ad_code", errorCode + "");
			e_2.a(event);
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, int errorCode){
			interstitialAd.loadAd();
			onVideoCallback_(0);
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_show_end");
			event.a("ad_type", "inter");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_position", appActivity.cur_level.equals("0") ? "home" : "level");
			event.a("rit_id", full_id);
			event.a("result", "failed");
			e_2.a(event);
		}

		@Override
		public void onAdDisplayed(MaxAd ad){
			ctrlBgm(0);
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_show");
			event.a("ad_type", "inter");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_position", appActivity.cur_level.equals("0") ? "home" : "level");
			event.a("rit_id", full_id);
			e_2.a(event);
		}

		@Override
		public void onAdClicked(MaxAd ad){
			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_click");
			event.a("ad_type", "inter");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_position", appActivity.cur_level.equals("0") ? "home" : "level");
			event.a("rit_id", full_id);
			e_2.a(event);
		}

		@Override
		public void onAdHidden(MaxAd ad){
			interstitialAd.loadAd();
			ctrlBgm(1);
			// An interstitial has no reward, so closing it reports 1 to JS and records full_ads.
			onVideoCallback_(1);
			// With interstitialAd already created, this only raises bFullLoading and sends a
			// request event; the loadAd above starts the actual load.
			loadVideoAd_(-1, false);

			h event = new h("ezo6iv");
			event.a("eventId", "gt_ad_show_end");
			event.a("ad_type", "inter");
			event.a("play_lev", appActivity.cur_level);
			event.a("ad_position", appActivity.cur_level.equals("0") ? "home" : "level");
			event.a("rit_id", full_id);
			event.a("result", "success");
			e_2.a(event);
		}
	};

	/**
	 * Same protocol as onVideoCallback: 0 display failed, 1 closed, 2 not ready, each sent at most
	 * once per stored index.
	 */
	private void onVideoCallback_(final int result) { //把全屏广告结果回调给JS
		if(result == 1) {
			AppActivity.recordEvent("full_ads",null);
		}
		if(nVideoCallIndex_ < 0)
			return;

		String strVar = "window.setTimeout(function(){wwhd.javaCallJs(" + nVideoCallIndex_ + "," + result + ");},500)";
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(strVar);
			}
		});

		nVideoCallIndex_ = -1;
	}

	protected void onPause()
	{
	}

	protected void onResume()
	{
	}

	boolean bShowNative = false;
	boolean bLoadingNative = false;
	/**
	 * Each call recomputes the layout from offsetY, so the MREC can be moved by calling again with
	 * a new offset.
	 */
	public void showNative(final int offsetY, final boolean show) {
		bShowNative = show;

		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				float scale = screenWidth / 750.0f;

				// The MREC is 600 x 450 design units, centred horizontally. At 1080 px wide, width is
				// 864, x0 is 108, height is 648, and y0 is offsetY * 1.44 + 100 px.
				int width = (int)(600 * scale);
				int x0 = screenWidth/2 - width/2;
				int y0 = (int)(offsetY * scale)+100;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int)(450 * scale));
				params.setMargins(x0, y0, x0, 0);
				// The first call adds the view hidden and starts a load; listenerNative only logs
				// and clears bLoadingNative.
				if (nativeView == null) {
					nativeView = new MaxAdView(native_id, MaxAdFormat.MREC, appActivity);

					mFrameLayout.addView(nativeView, params);
					nativeView.setVisibility(View.GONE);

					nativeView.setListener(listenerNative);

					nativeView.loadAd();
				}else{
					// Removing and adding the view again applies the new margins.
					mFrameLayout.removeView(nativeView);
					mFrameLayout.addView(nativeView, params);
				}

				// Only shows and resumes refresh; show false leaves the current visibility
				// unchanged.
				if (show && !bLoadingNative) {
					nativeView.setVisibility(View.VISIBLE);
					nativeView.startAutoRefresh();
				}
			}
		});
	}

	MaxAdViewAdListener listenerNative = new MaxAdViewAdListener(){
		@Override
		public void onAdLoaded( final MaxAd ad){
			showLog( TAG, "Native: onAdLoaded");
			bLoadingNative = false;
		}

		@Override
		public void onAdLoadFailed( final String adUnitId, final int errorCode){
			showLog( TAG, "Native: onAdLoadFailed");
			bLoadingNative = false;
		}

		@Override
		public void onAdDisplayed( final MaxAd ad){
		}

		@Override
		public void onAdDisplayFailed( final MaxAd ad, final int errorCode) {
		}

		@Override
		public void onAdClicked(final MaxAd ad) {
		}

		@Override
		public void onAdHidden(final MaxAd ad){
		}

		@Override
		public void onAdCollapsed(final MaxAd ad){}

		@Override
		public void onAdExpanded(final MaxAd ad){}
	};
	/**
	 * Keeps the view attached, so showNative can show it again without loading a new one.
	 */
	public void hideNative() {
		bShowNative = false;
		if(nativeView == null)
			return;
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeView.setVisibility(View.GONE);
				nativeView.stopAutoRefresh();
			}
		});
	}
}
