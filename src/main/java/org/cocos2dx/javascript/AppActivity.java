package org.cocos2dx.javascript;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.b.a.e_2;
import com.b.a.h;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The game's JS calls the static methods through the engine's bridge, and
 * they hand on to AdClass.
 */
public class AppActivity extends Cocos2dxActivity {
	private static AppActivity app;
	AdClass adClass;

	/**
	 * The level being played, set by JS. "0" means home.
	 */
	public String cur_level = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		// The ads are laid over the game's window.
		RelativeLayout layout = new RelativeLayout(this);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adClass = new AdClass(this, layout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adClass.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adClass.onResume();
	}

	public static void setLevel(String level) {
		app.cur_level = level;
	}

	public static void initAd(boolean bEurope) {
		app.adClass.initAd(bEurope);
	}

	public static void loadBanner() {
		app.adClass.loadBanner();
	}

	public static void hideBanner() {
		app.adClass.hideBanner();
	}

	public static void removeBanner() {
		app.adClass.removeBanner();
	}

	public static void loadVideo(int index, boolean play) {
		app.adClass.loadVideo(index, play);
	}

	public static void showVideo(int index) {
		app.adClass.showVideo(index);
	}

	public static void loadVideo_(int index, boolean play) {
		app.adClass.loadVideo_(index, play);
	}

	public static void showVideo_(int index) {
		app.adClass.showVideo_(index);
	}

	public static void showNative(int offsetY, boolean show) {
		app.adClass.showNative(offsetY, show);
	}

	public static void hideNative() {
		app.adClass.hideNative();
	}

	/**
	 * Records an event through the event tracker, with each of params. params may be null.
	 */
	public static void recordEvent(String eventName, Bundle params) {
		h event = new h("ezo6iv");
		event.a("eventId", eventName);
		if (params != null) {
			for (String key : params.keySet())
				event.a(key, String.valueOf(params.get(key)));
		}
		e_2.a(event);
	}

	/**
	 * Called after each reward: counts the rewarded videos watched and records the total.
	 */
	public void checkAds() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		int count = sp.getInt("ads_count", 0) + 1;
		sp.edit().putInt("ads_count", count).apply();
		Bundle params = new Bundle();
		params.putInt("count", count);
		recordEvent("ads_count", params);
	}
}
