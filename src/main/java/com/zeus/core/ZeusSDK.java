package com.zeus.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.analytics.event.AnalyticsManager;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.crypto.CipherUtils;
import com.zeus.core.network.api.RemoteApi;
import com.zeus.core.network.api.RequestManager;
import com.zeus.core.settings.IapPayChannel;
import com.zeus.core.thread.ThreadManager;
import com.zeus.core.util.AppInfoUtils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.message.push.config.PushConfigLoader;
import com.zeus.sdk.config.AppConfig;
import com.zeus.sdk.manager.PluginRegistry;
import com.zeus.sdk.param.SDKParams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Zeus SDK 入口：应用启动时初始化线程、网络、配置与统计
 */
public class ZeusSDK {

    private static final String TAG = "com.zeus.core.ZeusSDK";
    private static final String CACHE_KEY_FIRST_LAUNCHED_TIME = "core_first_launched_time";
    private static final String ANALYTICS_CONFIG = "ares_analytics_config.properties";
    private static final Object LOCK = new Object();
    private static ZeusSDK instance;

    private Context context;

    private ZeusSDK() {
    }

    /**
     * Lazy singleton; the lock makes concurrent first calls share one instance.
     */
    public static ZeusSDK getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeusSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 应用启动时调用；再次调用（新的 Context）时重新初始化线程与请求队列
     */
    public void init(Context context) {
        LogUtils.d(TAG, "[zeus sdk init] ");
        // Saved first, since later steps in this method read it through getContext.
        this.context = context;

        // Threads and the request queue come before any step that posts work or sends requests.
        ThreadManager.getInstance().init();
        RequestManager.getInstance().initQueue(context);

        if (isAddPush()) {
            PushConfigLoader.init(context);
        }
        IapPayChannel.scheduleChannelLoad();
        saveFirstLaunchedTime();

        // 先用缓存的远程配置，入口表加载完后再拉取最新配置
        ZeusConfig.getInstance().load();
        // Fetch runs from the callback, after the entry table is settled, so fetch URLs can come
        // from the new table.
        RemoteApi.loadZeusEntry(new EntryLoadCallback());

        // Analytics starts only when its properties file is bundled in assets.
        if (hasAsset(ANALYTICS_CONFIG)) {
            AnalyticsManager.getInstance().init(context);
        }
        LogUtils.d(TAG, "[zeus sdk init finish] ");
    }

    private void saveFirstLaunchedTime() {
        ZeusCache cache = ZeusCache.getInstance();
        // Written only when missing, so the first value survives later launches and re-inits.
        if (TextUtils.isEmpty(cache.getString(CACHE_KEY_FIRST_LAUNCHED_TIME))) {
            cache.saveString(CACHE_KEY_FIRST_LAUNCHED_TIME, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * True when the asset opens; the stream is closed at once and never read.
     */
    private boolean hasAsset(String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(in);
        }
    }

    /**
     * 解密：TYPE_A 服务端数据（密钥 0），TYPE_B assets 配置（密钥 1）
     */
    public String decryption(String data, KeyType type) {
        // Any other type, null included, returns null.
        if (type == KeyType.TYPE_A) {
            return CipherUtils.decryptKey0(data);
        } else if (type == KeyType.TYPE_B) {
            return CipherUtils.decryptKey1(data);
        }
        return null;
    }

    public void post(Runnable r) {
        ThreadManager.getInstance().post(r);
    }

    public void runOnMainThread(Runnable r, long delayMillis) {
        // Always runs on the main looper, whatever thread calls; a delay of 0 still posts rather
        // than running inline.
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return AppConfig.getAppKey();
    }

    public String getChannelName() {
        return AppConfig.getChannelName();
    }

    /**
     * 统计用的渠道名：爱贝渠道取 acid 对应的渠道名
     */
    public String getAnalyticsChannelName() {
        String channelName = getChannelName();
        // Only these two channel names are remapped; an empty mapped name keeps the original.
        if ("iapppay".equals(channelName) || "iapppayonline".equals(channelName)) {
            String iapppayChannel = IapPayChannel.getChannelName(getAcid());
            if (!TextUtils.isEmpty(iapppayChannel)) {
                channelName = iapppayChannel;
            }
        }
        return channelName;
    }

    public String getAppVersionName() {
        return AppInfoUtils.getVersionName(context);
    }

    /**
     * 0 when never saved or when the cached text is not a number.
     */
    public long getFirstLaunchedTime() {
        String time = ZeusCache.getInstance().getString(CACHE_KEY_FIRST_LAUNCHED_TIME);
        if (!TextUtils.isEmpty(time)) {
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException e) {
                LogUtils.w(TAG, "[bad first launched time] " + time);
            }
        }
        return 0;
    }

    public String getPlugin(int pluginType) {
        return PluginRegistry.getInstance().getPluginName(pluginType);
    }

    public String getAcid() {
        SDKParams params = AppConfig.getSdkParams();
        // null when there are no params or the key is absent.
        if (params != null && params.contains("IAppPay_Acid")) {
            return params.getString("IAppPay_Acid");
        }
        return null;
    }

    public boolean isAddPush() {
        return AppConfig.isPushEnabled();
    }

    public boolean isAddHermesAd() {
        return AppConfig.isSelfAdEnabled();
    }

    public boolean isOfflineGame() {
        return AppConfig.isOfflineGame(context);
    }

    public boolean isTestEnv() {
        return AppConfig.isTestHostFlag();
    }
}
