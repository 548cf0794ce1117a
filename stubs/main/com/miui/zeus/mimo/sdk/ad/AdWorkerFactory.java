/*
 * Stand-in for the Xiaomi MiMo ad SDK: creates ad workers. A worker loads for a non-empty position id
 * once the SDK is ready (onAdLoaded) and fails otherwise (onAdFailed); show / loadAndShow / updateAdView
 * present the ad (onAdPresent) as a simple view, added to the container when there is one; tapping it
 * is a click (interstitial and stimulate ads then close: onAdDismissed); a splash closes after 3 s.
 * A rewarded video plays through: onAdPresent, onVideoStart, onVideoComplete, onAdDismissed.
 * The material's images (icon, image, logo) are solid placeholders that the SDK's back end serves.
 * Every event is posted on the main looper; a new load or recycle drops the answer of a load still pending.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;
import com.zeus.sdk.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class AdWorkerFactory {
    private static final String TAG = AdWorkerFactory.class.getName();

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) throws Exception {
        return new AdWorker(context, container, listener, adType);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String posId, AdType adType) throws Exception {
        return new RewardVideoAdWorker(posId);
    }

    private static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    private static class AdWorker implements IAdWorker {
        private final Context context;
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final AdType adType;
        private String posId;
        private boolean loaded;
        private int loadSeq;
        private View adView;

        AdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
            this.context = context;
            this.container = container;
            this.listener = listener;
            this.adType = adType;
        }

        @Override
        public void load(String posId) {
            load(posId, 1, false);
        }

        @Override
        public void load(String posId, int count) {
            load(posId, count, false);
        }

        @Override
        public void loadAndShow(String posId) {
            load(posId, 1, true);
        }

        private void load(final String posId, final int count, final boolean show) {
            Log.d(TAG, "[load] " + adType + " posId=" + posId);
            this.posId = posId;
            this.loaded = false;
            final int seq = ++loadSeq;
            post(new Runnable() {
                @Override
                public void run() {
                    if (seq != loadSeq) {
                        return;
                    }
                    if (!MimoSdk.isSdkReady() || TextUtils.isEmpty(posId)) {
                        listener.onAdFailed("no ad for position " + posId);
                        return;
                    }
                    loaded = true;
                    listener.onAdLoaded(count);
                    if (show) {
                        show();
                    }
                }
            }, 0L);
        }

        @Override
        public boolean isReady() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("ad not ready");
                    }
                }, 0L);
                return;
            }
            View view = present();
            if (container != null) {
                container.addView(view);
            }
            if (adType == AdType.AD_SPLASH) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 3000L);
            }
        }

        @Override
        public View updateAdView(View convertView, int index) throws Exception {
            if (!loaded) {
                throw new Exception("ad not ready");
            }
            return present();
        }

        @Override
        public Map<String, String> getAdMaterial(int index) throws Exception {
            if (!loaded) {
                throw new Exception("ad not ready");
            }
            loaded = false;
            String images = "https://" + AppConfig.getHost() + "/yunsdk/ad/material/";
            Map<String, String> material = new HashMap<>();
            material.put("title", "MiMo ad " + posId);
            material.put("desc", "An ad of position " + posId);
            material.put("iconUrl", images + "icon.png");
            material.put("logoUrl", images + "logo.png");
            material.put("imageUrl", images + "image.png");
            material.put("buttonText", "Open");
            return material;
        }

        @Override
        public void recycle() {
            loadSeq++;
            loaded = false;
            removeAdView();
        }

        private View present() {
            loaded = false;
            removeAdView();
            TextView view = new TextView(context);
            view.setText("MiMo ad " + posId);
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                    if (adType == AdType.AD_INTERSTITIAL || adType == AdType.AD_STIMULATE_DOWNLOAD) {
                        dismiss();
                    }
                }
            });
            adView = view;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdPresent();
                }
            }, 0L);
            return view;
        }

        private void dismiss() {
            if (adView != null) {
                removeAdView();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, 0L);
            }
        }

        private void removeAdView() {
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView = null;
        }
    }

    private static class RewardVideoAdWorker implements IRewardVideoAdWorker {
        private final String posId;
        private MimoRewardVideoListener listener;
        private boolean loaded;
        private int loadSeq;

        RewardVideoAdWorker(String posId) {
            this.posId = posId;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            return loaded;
        }

        @Override
        public void load() {
            Log.d(TAG, "[load] " + AdType.AD_REWARDED_VIDEO + " posId=" + posId);
            loaded = false;
            final int seq = ++loadSeq;
            post(new Runnable() {
                @Override
                public void run() {
                    if (seq != loadSeq) {
                        return;
                    }
                    if (!MimoSdk.isSdkReady() || TextUtils.isEmpty(posId)) {
                        listener.onAdFailed("no ad for position " + posId);
                        return;
                    }
                    loaded = true;
                    listener.onAdLoaded(1);
                }
            }, 0L);
        }

        @Override
        public void show() {
            if (!loaded) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("ad not ready");
                    }
                }, 0L);
                return;
            }
            loaded = false;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdPresent();
                    listener.onVideoStart();
                    listener.onVideoComplete();
                    listener.onAdDismissed();
                }
            }, 0L);
        }

        @Override
        public void recycle() {
            loadSeq++;
            loaded = false;
        }
    }
}
