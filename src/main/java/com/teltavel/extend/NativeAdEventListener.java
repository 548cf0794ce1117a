package com.teltavel.extend;

import com.teltavel.engine.Mod;
import com.teltavel.engine.ModLog;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.module.NativeAdData;

/** Native ad material from the ad SDK: shown by Yunbu on the UI thread. */
class NativeAdEventListener implements INativeAdListener {
	@Override
	public void onAdLoaded(final NativeAdData data) {
		Mod.postToUiThread(new Runnable() {
			@Override
			public void run() {
				Yunbu.inflateNativeAd(data);
			}
		});
	}

	@Override
	public void onAdFailed(String msg) {
		ModLog.w("Yunbu.onNativeAdFailed msg:" + msg);
	}
}
