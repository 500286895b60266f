/*
 * Drives AppActivity's static bridge methods as the game's JS would and checks what comes out: the
 * ad layer's views and their geometry, and the log lines where the JS bridge writes each script
 * and the tracker writes each event. The ad SDK and bridge post their callbacks to the main
 * Looper, so a test calls a bridge method, then run() or runFor() to let those callbacks happen,
 * then asserts. Every test gets a fresh activity from start(), and nearly all begin with initAd,
 * which builds the banner container and preloads the ads.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxRewardedAdListener;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives AppActivity as the game's JS does, on a 1080 px wide screen (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;
	private RelativeLayout layout;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The RelativeLayout that onCreate adds with addContentView is child 0 of the content
		// frame, because the activity sets no other content before it.
		layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void run() {
		// idle() runs only the tasks already due without moving the clock, which is enough for
		// callbacks posted with no delay.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void runFor(long millis) {
		// Moves the clock forward by millis and runs each delayed task as it comes due; the retry
		// timers need this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// The number of log lines (JS scripts, tracked events, AdClass's lines) holding all the parts.
	private static int count(String... parts) {
		// A log line counts once however often a part occurs in it, and with no parts every line
		// counts.
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			boolean all = true;
			for (String part : parts)
				all &= item.msg.contains(part);
			if (all)
				n++;
		}
		return n;
	}

	private FrameLayout bannerContainer() {
		// Index 0 relies on the banner container being the only child initAd adds to the ad layer,
		// which the first test asserts.
		return (FrameLayout) layout.getChildAt(0);
	}

	@Test
	public void launcherStartsAppActivityWithTheAdLayer() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		assertEquals(AppActivity.class.getName(), activity.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
		AppActivity.initAd(false);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void initAdPlacesTheBannerAndPreloadsOnce() {
		AppActivity.initAd(false);
		run();
		FrameLayout container = bannerContainer();
		assertEquals(1080, container.getWidth());
		assertEquals(172, container.getHeight());
		// The bottom edge equal to the layout's height puts the banner at the foot of the screen.
		assertEquals(layout.getHeight(), container.getBottom());
		assertEquals(1, count("eventId=gt_ad_send", "ad_type=rv"));
		assertEquals(1, count("eventId=gt_ad_send", "ad_type=inter"));
		assertEquals(1, count("Native: onAdLoaded"));
		assertEquals(View.GONE, activity.adClass.nativeView.getVisibility());

		// A second initAd must add no rewarded request and no second MREC load.
		AppActivity.initAd(false);
		run();
		assertEquals(1, count("eventId=gt_ad_request", "ad_type=rv"));
		assertEquals(1, count("Native: onAdLoaded"));
	}

	@Test
	public void bannerShowsHidesAndIsRemoved() {
		AppActivity.initAd(false);
		AppActivity.loadBanner();
		run();
		FrameLayout container = bannerContainer();
		View banner = container.getChildAt(0);
		assertEquals(View.VISIBLE, container.getVisibility());
		AppActivity.hideBanner();
		assertEquals(View.GONE, container.getVisibility());
		AppActivity.removeBanner();
		AppActivity.loadBanner();
		run();
		assertEquals(View.VISIBLE, container.getVisibility());
		assertNotSame(banner, container.getChildAt(0));
	}

	@Test
	public void bannerHiddenWhileLoadingStaysHiddenAndReshowsWithoutLoad() {
		AppActivity.initAd(false);
		AppActivity.loadBanner();
		AppActivity.hideBanner();
		run();
		// Hiding while the load is still pending must stick after the load completes, and the next
		// loadBanner shows the banner without starting a new load.
		assertNotEquals(View.VISIBLE, bannerContainer().getVisibility());
		AppActivity.loadBanner();
		run();
		assertEquals(View.VISIBLE, bannerContainer().getVisibility());
		assertEquals(1, count("banner加载开始"));
	}

	@Test
	public void rewardedVideoRewardsJs() {
		AppActivity.initAd(false);
		run();
		AppActivity.showVideo(7);
		run();
		assertEquals(1, count("wwhd.ctrlBgm(0)"));
		assertEquals(3, count("wwhd.ctrlBgm(1)"));
		assertEquals(1, count("wwhd.javaCallJs(7,1)"));
		assertEquals(1, count("wwhd.javaCallJs"));
		assertEquals(1, count("result=success"));
		assertEquals(1, count("eventId=reward_ads"));
		assertEquals(1, count("eventId=ads_count, count=1"));
	}

	@Test
	public void interstitialTellsJsOnCloseAndReloads() {
		AppActivity.initAd(false);
		run();
		AppActivity.showVideo_(8);
		run();
		assertEquals(1, count("wwhd.ctrlBgm(0)"));
		assertEquals(1, count("wwhd.ctrlBgm(1)"));
		assertEquals(1, count("wwhd.javaCallJs(8,1)"));
		assertEquals(1, count("eventId=full_ads"));
		assertEquals(2, count("eventId=gt_ad_send", "ad_type=inter"));
	}

	@Test
	public void mrecShowsOnlyWhenAskedAtItsPlace() {
		AppActivity.initAd(false);
		run();
		View mrec = activity.adClass.nativeView;
		AppActivity.showNative(200, false);
		run();
		assertEquals(View.GONE, mrec.getVisibility());
		AppActivity.showNative(200, true);
		run();
		assertEquals(View.VISIBLE, mrec.getVisibility());
		// 108 is (1080 - 864) / 2, so the 864 px wide MREC sits centred on the 1080 px screen.
		assertEquals(108, mrec.getLeft());
		assertEquals(388, mrec.getTop());
		assertEquals(864, mrec.getWidth());
		assertEquals(648, mrec.getHeight());
		AppActivity.hideNative();
		assertEquals(View.GONE, mrec.getVisibility());
	}

	@Test
	public void eventsCarryTheLevelAndPosition() {
		AppActivity.setLevel("3");
		AppActivity.initAd(false);
		run();
		// Both preloads made by initAd, rewarded and interstitial, carry the level set before it.
		assertEquals(2, count("eventId=gt_ad_request", "play_lev=3"));
		AppActivity.showVideo_(8);
		run();
		AppActivity.setLevel("0");
		AppActivity.showVideo_(9);
		run();
		// The comma closes the id in the map's printed form, so ids that only begin with
		// gt_ad_show don't match.
		assertEquals(1, count("eventId=gt_ad_show,", "play_lev=3", "ad_position=level"));
		assertEquals(1, count("eventId=gt_ad_show,", "play_lev=0", "ad_position=home"));
		activity.checkAds();
		activity.checkAds();
		assertEquals(1, count("eventId=ads_count, count=2"));
		Bundle params = new Bundle();
		params.putString("level", "3");
		AppActivity.recordEvent("level_end", params);
		// recordEvent copies each Bundle entry as a string, after eventId.
		assertEquals(1, count("eventId=level_end, level=3"));
	}

	@Test
	public void notReadyTellsThisShowOnce() {
		AppActivity.initAd(false);
		run();
		// The second show of each finds the ad taken by the first.
		AppActivity.showVideo(7);
		AppActivity.showVideo(9);
		AppActivity.showVideo_(8);
		AppActivity.showVideo_(10);
		run();
		// Code 2 goes to JS only for the show that found no ready ad, and no second reward
		// follows.
		assertEquals(1, count("wwhd.javaCallJs(9,2)"));
		assertEquals(1, count("wwhd.javaCallJs(10,2)"));
		assertEquals(2, count("wwhd.javaCallJs"));
		assertEquals(1, count("eventId=reward_ads"));
	}

	@Test
	public void videoClosedBeforeItsRewardResumesMusicAndTellsJs0() {
		AppActivity.initAd(false);
		run();
		// Taking the listener AdClass handed to the SDK lets the test fire callbacks itself, in an
		// order the SDK's own showAd never produces.
		MaxRewardedAdListener sdk = ReflectionHelpers.getField(activity.adClass, "rewardedAdListener");
		AppActivity.showVideo(7);
		// The SDK reports a video closed before its reward.
		sdk.onRewardedVideoStarted(null);
		sdk.onRewardedVideoCompleted(null);
		// Hidden with no onUserRewarded before it, the video must report 0 and an interrupt rather
		// than a reward.
		sdk.onAdHidden(null);
		assertEquals(2, count("wwhd.ctrlBgm(1)"));
		assertEquals(1, count("wwhd.javaCallJs(7,0)"));
		assertEquals(1, count("wwhd.javaCallJs"));
		assertEquals(1, count("result=interrupt"));
	}

	private void assertRetryAfter(int seconds) {
		// Each failed rewarded load logs a line with ad_code, so this counts failures: none may
		// come 1 ms before the delay ends and exactly one at it.
		int failures = count("ad_type=rv", "ad_code=");
		runFor(seconds * 1000L - 1);
		assertEquals(failures, count("ad_type=rv", "ad_code="));
		runFor(1);
		assertEquals(failures + 1, count("ad_type=rv", "ad_code="));
	}

	@Test
	public void failedLoadsRetryWithBackOffAndRepeatedRequestsWait() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network every load fails; the saved network is put back later.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppActivity.initAd(false);
		run();
		AppActivity.loadVideo(1, false);
		AppActivity.loadVideo(2, false);
		// One request is initAd's preload, so the two loadVideo calls together may add only one
		// while that load is failing.
		assertEquals(2, count("eventId=gt_ad_request", "ad_type=rv"));
		// The delay doubles from 2 s after each failure and stops growing at 64 s.
		for (int seconds : new int[] {2, 4, 8, 16, 32, 64, 64})
			assertRetryAfter(seconds);

		shadowOf(cm).setActiveNetworkInfo(network);
		// Online again, the pending retry succeeds within 64 s, so the back-off starts over at 2 s
		// when the next load fails.
		runFor(64000);
		shadowOf(cm).setActiveNetworkInfo(null);
		AppActivity.showVideo(7);
		run();
		assertRetryAfter(2);
	}
}
