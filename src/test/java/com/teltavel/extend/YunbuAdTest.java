package com.teltavel.extend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavel.app.ModActivity;
import com.teltavel.app.R;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;
import com.zeus.plugin.umeng.UmengAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class YunbuAdTest {
	/**
	 * Both the native headline and the native body end with this id.
	 */
	private static final String NATIVE_ID = "e25c067510de69e4ad33b861c977f3c5";
	/**
	 * This is the banner text from the test ad back end, which onScreen searches for.
	 */
	private static final String BANNER = "MiMo ad d683f5ca920307fc9eca7c009837e5e8";

	@Test
	public void bannerInterstitialRewardAndNativeAdsReachTheGame() throws Exception {
		Activity activity = Robolectric.buildActivity(ModActivity.class).setup().get();
		GameHost.call("Yunbu.init");
		// Init caches a video ad, and isIncludeAd is only asked after that is ready.
		awaitAdCallback("VIDEO adCallbackType:READY_AD eventType:defaultCache");
		assertEquals(Arrays.asList("true"), GameHost.call("Yunbu.isIncludeAd"));

		GameHost.call("Yunbu.showBannerAd", "true", "main_banner");
		awaitAdCallback("BANNER adCallbackType:SHOW_AD eventType:main_banner");
		assertTrue(adCallback("BANNER adCallbackType:REQUEST_AD eventType:main_banner"));
		assertTrue(onScreen(activity.getWindow().getDecorView(), BANNER));
		assertTrue(UmengAnalytics.CALLS.contains("onEventValue Channel_Ad_Analytics {xiaomi=show_xiaomi_Banner_main_banner} 1"));

		// The interstitial reports not playable until its READY_AD callback has arrived.
		assertEquals(Arrays.asList("false"), GameHost.call("Yunbu.isInterstitialAdPlayable", "level_end"));
		awaitAdCallback("INTERSTITIAL adCallbackType:READY_AD");
		assertEquals(Arrays.asList("true"), GameHost.call("Yunbu.isInterstitialAdPlayable", "level_end"));
		GameHost.call("Yunbu.playInterstitialAd", "level_end");
		awaitAdCallback("INTERSTITIAL adCallbackType:SHOW_AD eventType:level_end");

		assertEquals(Arrays.asList("true"), GameHost.call("Yunbu.isRewardAdPlayable", "reward_video"));
		GameHost.call("Yunbu.playRewardAd", "reward_video");
		await(() -> ShadowModScript.scripts.contains("return MEScript.onCallback(\"Yunbu.onMoviePlayed\", unpack({true,\"video\"}))"));

		// Showing before loadNativeAd does nothing, so the later SHOW_AD comes from the second
		// show call.
		GameHost.call("Yunbu.showNativeAd", "true", "{\"width\":100,\"height\":50}", "pause_native"); // nothing loaded: nothing shown
		GameHost.call("Yunbu.loadNativeAd", "pause_native");
		GameHost.call("Yunbu.showNativeAd", "true", "{\"width\":300,\"height\":200,\"x\":20,\"y\":40,\"textColor\":\"#ffffff\",\"buttonColor\":\"#ff8800\",\"backgroundColor\":\"#222222\"}", "pause_native");
		awaitAdCallback("NATIVE adCallbackType:SHOW_AD eventType:pause_native");
		TextView title = activity.findViewById(R.id.ad_headline);
		assertEquals("MiMo ad " + NATIVE_ID, title.getText().toString());
		assertEquals("An ad of position " + NATIVE_ID, ((TextView) activity.findViewById(R.id.ad_body)).getText().toString());
		TextView button = activity.findViewById(R.id.ad_call_to_action);
		assertEquals("Open", button.getText().toString());
		await(() -> loaded(activity, R.id.ad_app_icon) && loaded(activity, R.id.ad_image) && loaded(activity, R.id.ad_logo)); // the material's images, from the back end
		View nativeView = (View) title.getParent();
		ViewGroup canvas = (ViewGroup) nativeView.getParent();
		// Native views go on the canvas, which is the first child of the content view's first
		// child.
		assertSame(canvas, ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nativeView.getLayoutParams();
		float density = activity.getResources().getDisplayMetrics().density;
		// Width and height are in dp. At density 2, 300 by 200 becomes 600 by 400 pixels.
		int width = Math.round(300 * density), height = Math.round(200 * density);
		assertEquals(Arrays.asList(width, height), Arrays.asList(params.width, params.height));
		// The view is centred, then x moves it right and y moves it up. On a 1080 wide screen at
		// density 2: left = 540 - 300 + 40 = 280.
		assertEquals(Device.getDisplayWidth() / 2 - width / 2 + Math.round(20 * density), params.leftMargin);
		assertEquals(Device.getDisplayHeight() / 2 - height / 2 - Math.round(40 * density), params.topMargin);

		button.performClick();
		await(() -> ShadowModScript.scripts.contains("return MEScript.onCallback(\"Yunbu.onNativeAdClick\")"));
		awaitAdCallback("NATIVE adCallbackType:CLICK_AD eventType:pause_native");
		GameHost.call("Yunbu.showNativeAd", "false");
		GameHost.waitStep();
		assertEquals(null, nativeView.getParent());

		GameHost.call("Yunbu.showBannerAd", "false");
		GameHost.waitStep();
		assertFalse(onScreen(activity.getWindow().getDecorView(), BANNER));
		assertEquals(Arrays.asList("false"), GameHost.call("Yunbu.isRewardAdPlayable", "no_such_scene"));
	}

	/**
	 * Ad callbacks are seen only as ModLog lines, matched by prefix.
	 */
	private static boolean adCallback(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ModLog")) {
			if (item.msg.startsWith("Yunbu.onAdCallback adType:" + text)) return true;
		}
		return false;
	}

	private static void awaitAdCallback(String text) throws InterruptedException {
		await(() -> adCallback(text));
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Waits up to 160 steps, then asserts, so a timeout fails the test instead of passing
		// silently.
		for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) GameHost.waitStep();
		assertTrue(condition.getAsBoolean());
	}

	private static boolean loaded(Activity activity, int id) {
		return ((ImageView) activity.findViewById(id)).getDrawable() != null;
	}

	private static boolean onScreen(View view, String text) {
		// A matching text view counts only if it and all its ancestors are visible.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (onScreen(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
