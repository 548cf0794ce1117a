/*
 * Gathers the app's SDK settings from packaged assets, manifest meta-data and APK entries, and
 * exposes them through static getters. init must run first: it decides from the developer
 * properties asset whether the app runs in package-check mode, optionally loads the ad table,
 * builds the shared SDKParams, derives the debug flags, caches the manifest meta-data and loads
 * the entry map. Most getters read sdkParams and fall back to null, 0 or false before init or when
 * a key is absent. Several getters memoize their answer in static fields on first use, so later
 * changes to sdkParams do not reach them.
 */
package com.zeus.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.appstore.AppStoreLauncher;
import com.zeus.core.crypto.CipherUtils;
import com.zeus.core.util.AppInfoUtils;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.manager.PluginRegistry;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 功能作用： 获取公共配置信息
 * 1、init(Context context) 铺助方法。 获取所有配置信息。
 * 2、getMetaDataValue(Context context, String name) 方法。 获取AndroidManifest.xml动态配置的 meta-data 信息
 */
public class AppConfig {

    private final static String LOG_TAG = "com.zeus.sdk.config.AppConfig";

    /**
     * Built by init from the developer properties; null until init runs, which every getter that
     * reads it checks for.
     */
    private static SDKParams sdkParams;
    /**
     * Ad settings keyed by each entry's adChannel value; null unless init found the ad flag set to
     * "true" and the ad asset parsed in full.
     */
    private static Map<String, Map<String, String>> adConfig;
    /**
     * Snapshot of the application's manifest meta-data taken by init; an empty Bundle when it
     * cannot be read.
     */
    private static Bundle metaData;
    private static Map<String, String> entryConfig;

    /**
     * Memoized channel from the APK; 0 or below means not yet resolved or absent, so the APK is
     * scanned again on the next call.
     */
    private static int manifestChannel;
    private static int channelId;
    /**
     * These strings are filled lazily by their getters and kept afterwards; init does not clear
     * them, so a value cached before a later init stays in use.
     */
    private static String appKey = "";
    private static String channelName = "";
    private static String gameName = "";
    private static String host = "";
    private static String callbackUrl = "";
    /**
     * True when no developer properties were found; getters then substitute package-check values
     * instead of configured ones.
     */
    private static boolean needPackage = true;
    /**
     * Both flags are set only by initDebugFlags and stay false until init runs.
     */
    private static boolean debugEnabled;
    private static boolean isTestHost;

    /**
     * 初始化平台参数；存在开发者配置文件时 needPackage 为 false
     */
    public static void init(Context context) {
        LogUtils.i(LOG_TAG, "Init platform params....v2.9.2");
        // Reset on every init so a missing or empty developer file switches the app back into
        // package-check mode.
        needPackage = true;

        Map<String, String> params = loadDeveloperConfig(context, "ares_developer_config.properties");

        // 检测应用内是否有此配置文件 非测试模式
        if (null != params && !params.isEmpty()) {
            needPackage = false;
        }

        // The ad table is read only when the decrypted developer properties enable ads; otherwise
        // adConfig keeps its previous value, null on the first run.
        if (null != params && !params.isEmpty() && "true".equals(params.get("ZEUS_SDK_ADD_AD"))) {
            adConfig = loadAdConfig(context, "ares_ad_config.properties");
        }

        // sdkParams must exist before initDebugFlags, which reads the host and debug keys through
        // it.
        sdkParams = new SDKParams(params);

        // In package-check mode getHost returns a fixed value beginning with "test", so this call
        // turns on both debug and the test-host flag.
        initDebugFlags();

        metaData = getMetaData(context);

        PluginRegistry.getInstance().loadConfig(context);

        // zeus_entry is one of the names loadDeveloperConfig decrypts, so it goes through the same
        // decrypt and decode path as the developer file.
        entryConfig = loadDeveloperConfig(context, "zeus_entry");
    }

    public static String getEntryValue(String key) {
        // Returns null before init has loaded the entry map or for an empty key.
        if (TextUtils.isEmpty(key) || entryConfig == null) {
            return null;
        }
        return entryConfig.get(key);
    }
    /**
     * 获取APK META-INF 中 manifestChannel 以下划线分割取后半部分值。 作为渠道Id
     */
    public static int getManifestChannel(final Context context) {
        if (manifestChannel <= 0) {
            // Looks for the first APK entry named META-INF/Zeus_Channel_<value> and takes the text
            // after the prefix.
            String manifestChannelstr = readApkMetaEntry(context, "Zeus_Channel_");
            if (!TextUtils.isEmpty(manifestChannelstr)) {
                // For an entry META-INF/Zeus_Channel_123 the string "123" becomes 123 and is
                // cached for later calls.
                manifestChannel = Integer.valueOf(manifestChannelstr);
            } else {
                manifestChannel = 0;
            }
        }
        return manifestChannel;
    }

    /**
     * 读取assets内容
     */
    public static String readAssetText(final Context ctx, String name) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        String result = null;
        try {
            // Lines are appended without separators, so a multi-line asset comes back as one
            // joined string; any failure yields null.
            isr = new InputStreamReader(ctx.getAssets().open(name));
            br = new BufferedReader(isr);
            StringBuilder stringbuilder = new StringBuilder();

            String line = null;
            while ((line = br.readLine()) != null) {
                stringbuilder.append(line);
            }
            result = stringbuilder.toString();

        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Exception:" + name + " Config File Not Found.");
        } finally {
            IoUtils.close(br);
            IoUtils.close(isr);
        }
        return result;
    }

    /**
     * 广告相关配置
     */
    public static Map<String, Map<String, String>> getAdConfig() {
        return adConfig;
    }

    public static int getAppId() {
        int appId = 0;
        if (sdkParams != null && sdkParams.contains("ZEUS_APPID")) {
            appId = sdkParams.getInt("ZEUS_APPID");
        }
        return appId;
    }

    /**
     * 获取网络时间
     */
    private static long getUrlDate(String url) {
        long date = 0;
        try {

            URL uri = new URL(url);
            URLConnection conn = uri.openConnection();
            conn.connect();

            // getDate reads the response's Date header in milliseconds since the epoch and gives 0
            // when the header is absent; an IOException also leaves 0.
            date = conn.getDate();
        } catch (IOException e) {
            LogUtils.e(LOG_TAG, "IOException", e);
            return date;
        }
        return date;
    }

    /**
     * 加载开发者配置文件
     */
    public static Map<String, String> loadDeveloperConfig(Context context, String name) {
        Map<String, String> params = new HashMap<String, String>();
        Properties prop = new Properties();

        InputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            // 以下配置文件为加密内容
            if (!TextUtils.isEmpty(name) && ("ares_developer_config.properties".equals(name) ||
                    "ares_ad_config.properties".equals(name) ||
                    "zeus_entry".equals(name))) {


                in = context.getAssets().open(name);
                // The whole asset is buffered in memory in 1024-byte reads because it must be
                // decrypted as one UTF-8 string.
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }
                baos.flush();
                String str = new String(baos.toByteArray(), "UTF-8");
                if (!TextUtils.isEmpty(str)) {
                    // The decrypted text is Base64 that, once decoded, holds ordinary UTF-8
                    // properties content.
                    String data = CipherUtils.decryptKey1(str);
                    byte[] bytes = Base64Utils.decode(data);

                    prop.load(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"));
                } else {
                    LogUtils.e(LOG_TAG, "read " + name + " file error.");
                }
            } else {
                // Any other asset name is read directly as plain properties text.
                prop.load(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            }

            // Keys and values are trimmed; if two raw keys trim to the same text, only the first
            // one seen in the Properties iteration is kept.
            for (Map.Entry<Object, Object> entry : prop.entrySet()) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!params.containsKey(key)) {
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Developer Properties File Not Found." + name + ":" + e);
        } finally {
            IoUtils.close(baos);
            IoUtils.close(in);
        }

        // Never returns null: a missing file, empty content or a decrypt or parse error logs the
        // error and yields whatever was collected, often an empty map.
        return params;
    }

    /**
     * 获取appkey
     */
    public static String getAppKey() {
        // In package-check mode the package name replaces any cached key; otherwise ZEUS_APPKEY is
        // read once and cached.
        if (isPackageCheckNeeded()) {
            appKey = getPackageName();
        }

        if (TextUtils.isEmpty(appKey)) {
            if (sdkParams != null && sdkParams.contains("ZEUS_APPKEY")) {
                appKey = sdkParams.getString("ZEUS_APPKEY");
            }
        }

        return appKey;
    }

    public static String getPackageName() {
        // Depends on AresSDK already holding its Application.
        return AresSDK.getInstance().getApplication().getPackageName();
    }

    /**
     * 获取是否离线游戏
     */
    public static boolean isOfflineGame(Context context) {
        // A missing meta-data entry counts as offline; only "false", in any case, gives false.
        String offlineGame = getMetaDataValue(context, "is_offline_game");
        if (TextUtils.isEmpty(offlineGame)) {
            return true;
        } else {
            return !"false".equalsIgnoreCase(offlineGame);
        }
    }

    /**
     * 获取广告配置表
     */
    public static Map<String, Map<String, String>> loadAdConfig(Context context, String name) {
        Map<String, Map<String, String>> params = null;
        InputStream in = null;
        ByteArrayOutputStream baos = null;
        // Only the ad config asset is accepted; null context, empty name or any other name gives
        // null.
        if (context == null || TextUtils.isEmpty(name) || !"ares_ad_config.properties".equals(name)) {
            return params;
        }
        try {
            in = context.getAssets().open(name);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            baos.flush();

            String str = new String(baos.toByteArray(), "UTF-8");
            if (!TextUtils.isEmpty(str)) {
                String data = CipherUtils.decryptKey1(str);
                byte[] decodeData = Base64Utils.decode(data);
                String adJson = new String(decodeData, "UTF-8");
                if (!TextUtils.isEmpty(adJson)) {
                    // The decoded text must be a JSON array of flat objects.
                    JSONArray adConfigArray = JSON.parseArray(adJson);
                    if (null != adConfigArray) {
                        // 解析失败时返回 null，而不是部分结果
                        Map<String, Map<String, String>> configMap = new HashMap<>();
                        for (int i = 0; i < adConfigArray.size(); i++) {
                            JSONObject jsonObject = adConfigArray.getJSONObject(i);
                            String key = null;
                            Map<String, String> map = new HashMap<>();
                            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                                // Every field of the object is copied into its map, and the
                                // adChannel field also supplies the map's key.
                                if ("adChannel".equals(entry.getKey())) {
                                    key = (String) entry.getValue();
                                }
                                // The cast requires every field value to be a JSON string; any
                                // other type throws ClassCastException, which the catch below
                                // turns into a null result.
                                map.put(entry.getKey(), (String) entry.getValue());

                            }
                            // Objects without a non-empty adChannel are dropped, and a repeated
                            // adChannel replaces the earlier map.
                            if (!TextUtils.isEmpty(key)) {
                                configMap.put(key, map);
                            }
                        }
                        params = configMap;
                    }
                }
            } else {
                LogUtils.e(LOG_TAG, "read " + name + " file error.");
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Developer Properties File Not Found." + name + ":" + e);
        } finally {
            IoUtils.close(baos);
            IoUtils.close(in);
        }
        return params;
    }


    /**
     * 获取 AndroidManifest.xml中的 meta-data 标签 数据
     */
    private static Bundle getMetaData(Context context) {
        // Falls back to an empty Bundle on null context, missing package info or absent meta-data,
        // so callers never get null from here.
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        return applicationInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(LOG_TAG, "NameNotFoundException", e);
            }
        }
        return new Bundle();
    }

    /**
     * 读取apk数据
     */
    public static String readApkMetaEntry(final Context context, final String prefix) {
        ZipFile zipfile = null;
        // Scans the installed APK file itself, since META-INF entries are not reachable through
        // the asset manager.
        String apkPath = context.getApplicationInfo().sourceDir;
        String tagName = "META-INF/" + prefix;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            String tag = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Entries are checked in the zip's own order and the first match wins.
                if (name.startsWith(tagName)) {
                    tag = name;
                    break;
                }
            }
            if (TextUtils.isEmpty(tag)) {
                return null;
            }
            String[] split = tag.split("_");
            if (split == null || split.length < 2) {
                return null;
            }
            // With prefix "Zeus_Channel_" and entry "META-INF/Zeus_Channel_123" this returns
            // "123"; no matching entry, or any exception, gives null.
            return tag.substring(tagName.length());

        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Exception", e);
            return null;
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    LogUtils.e(LOG_TAG, "Exception", e);
                }
            }
        }

    }

    /**
     * 获取进包的渠道id
     */
    public static int getChannelId() {
        // Always 0 in package-check mode; otherwise ZEUS_CHANNEL is read once and cached while it
        // is non-zero.
        if (needPackage) {
            return 0;
        }
        if (channelId == 0 && sdkParams != null && sdkParams.contains("ZEUS_CHANNEL")) {
            channelId = sdkParams.getInt("ZEUS_CHANNEL");
        }
        return channelId;
    }

    /**
     * 获取进包的渠道名
     */
    public static String getChannelName() {
        // Package-check mode forces the name "test" and caches it.
        if (isPackageCheckNeeded()) {
            channelName = "test";
        }

        if (TextUtils.isEmpty(channelName)) {

            if (sdkParams != null && sdkParams.contains("ZEUS_CHANNEL_NAME")) {
                channelName = sdkParams.getString("ZEUS_CHANNEL_NAME");
                // A present but empty ZEUS_CHANNEL_NAME becomes "unknown"; a missing key leaves
                // the name empty so the next call retries.
                if (TextUtils.isEmpty(channelName)) {
                    channelName = "unknown";
                } else {
                    channelName = channelName.trim();
                }
            }
        }
        return channelName;
    }

    /**
     * 获取AndroidManifest.xml 数据。
     */
    public static String getMetaDataValue(Context context, String name) {
        // Reads the manifest afresh on each call rather than using the metaData field cached by
        // init.
        Bundle metaData = getMetaData(context);
        String value = null;
        if (metaData != null && metaData.containsKey(name)) {
            // Concatenating with "" turns non-string meta-data such as integers into text, for
            // example 1 becomes "1".
            value = metaData.get(name) + "";
        }
        return value;
    }

    /**
     * 获取游戏自定义参数信息。
     *
     * @return 游戏自定义参数信息
     */
    public static String getCustomParam() {
        String customParam = null;
        if (sdkParams != null && sdkParams.contains("ZEUS_DEV_CUSTOM_PARAM")) {
            customParam = sdkParams.getString("ZEUS_DEV_CUSTOM_PARAM");
        }
        return customParam;
    }

    /**
     * 获取游戏名称
     */
    public static String getGameName() {
        if (isPackageCheckNeeded()) {
            gameName = getPackageName();
        }

        if (TextUtils.isEmpty(gameName)) {
            if (sdkParams != null && sdkParams.contains("ZEUS_GAME_NAME")) {
                gameName = sdkParams.getString("ZEUS_GAME_NAME");
            }
        }

        return gameName;
    }

    /**
     * 获取 游戏横竖屏
     */
    public static String getGameOrientation() {
        String orientation = null;
        if (sdkParams != null && sdkParams.contains("GAME_ORIENTATION")) {
            orientation = sdkParams.getString("GAME_ORIENTATION");
        }
        return orientation;
    }

    public static String getHost() {
        if (isPackageCheckNeeded()) {
            host = "test.host.example";
        }

        if (TextUtils.isEmpty(host)) {
            if (sdkParams != null && sdkParams.contains("ZEUS_HOST")) {
                host = sdkParams.getString("ZEUS_HOST");
            }
        }

        return host;
    }

    public static Bundle getMetaDataBundle() {
        return metaData;
    }

    /**
     * 获取外网回调地址
     */
    public static String getCallbackUrl() {
        // Built once and cached; later changes to host, channel name or channel id do not update
        // it.
        if (TextUtils.isEmpty(callbackUrl)) {
            String urlHead = "http://";
            StringBuilder sb = new StringBuilder();
            sb.append(urlHead)
                    .append(getHost())
                    .append("/yunsdk/paycallback/")
                    .append(getChannelName())
                    .append("/")
                    .append(getChannelId());
            callbackUrl = sb.toString();
        }
        LogUtils.d(LOG_TAG, "callbackurl:" + callbackUrl);
        return callbackUrl;
    }


    /**
     * 获取渠道列表
     */
    public static Map<Integer, String> getChannelMap() {
        // The map comes from PluginRegistry, which init asked to load its config.
        return PluginRegistry.getInstance().getPluginMap();
    }

    public static SDKParams getSdkParams() {
        return sdkParams;
    }

    /**
     * 获取服务器网络时间
     */
    public static long getServerTimeMillis() {
        // Tries a fixed public URL first and falls back to the configured host only when the first
        // call yields 0 or less.
        long time = getUrlDate("http://www.baidu.com");
        if (time <= 0) {
            time = getUrlDate("http://" + AppConfig.getHost());
        }
        return time;
    }

    public static void launchAppStore() {
        // The display name comes from ZeusSDK's context while package and channel come from this
        // class's getters.
        String gameName = AppInfoUtils.getAppName(ZeusSDK.getInstance().getContext());
        String gamePackage = AppConfig.getPackageName();
        String apkChannel = AppConfig.getChannelName();
        AppStoreLauncher.launch(gameName, gamePackage, apkChannel);
    }

    /**
     * 是否需要广告
     */
    public static boolean isAdEnabled() {
        if (sdkParams != null && sdkParams.contains("ZEUS_SDK_ADD_AD")) {
            // Ad, push and self-ad flags need exactly "true"; case matters here.
            return "true".equals(sdkParams.getString("ZEUS_SDK_ADD_AD"));
        }
        return false;
    }

    /**
     * 是否需要推送
     */
    public static boolean isPushEnabled() {
        if (sdkParams != null && sdkParams.contains("ZEUS_SDK_ADD_PUSH")) {
            return "true".equals(sdkParams.getString("ZEUS_SDK_ADD_PUSH"));
        }
        return false;
    }

    /**
     * 是否添加自有广告
     */
    public static boolean isSelfAdEnabled() {
        if (sdkParams != null && sdkParams.contains("ZEUS_SDK_ADD_SELF_AD")) {
            return "true".equals(sdkParams.getString("ZEUS_SDK_ADD_SELF_AD"));
        }
        return false;
    }

    /**
     * GameOrApp 配置为 "false" 时返回 true
     */
    public static boolean isGameMode() {
        if (sdkParams != null && sdkParams.contains("GameOrApp")) {
            // Only the exact lowercase "false" counts; any other value or a missing key gives
            // false.
            return "false".equals(sdkParams.getString("GameOrApp"));
        }
        return false;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * 是否启用补充认证
     */
    public static boolean isExtraAuthEnabled() {
        if (sdkParams != null && sdkParams.contains("ZEUS_SDK_EXTRA_AUTH")) {
            // Unlike the ad and push flags, this and the server-order flag accept "true" in any
            // case.
            return "true".equalsIgnoreCase(sdkParams.getString("ZEUS_SDK_EXTRA_AUTH"));
        }
        return false;
    }

    public static boolean isPackageCheckNeeded() {
        return needPackage;
    }

    public static boolean isServerOrderEnabled() {
        if (sdkParams != null && sdkParams.contains("ZEUS_SDK_SERVER_ORDER")) {
            return "true".equalsIgnoreCase(sdkParams.getString("ZEUS_SDK_SERVER_ORDER"));
        }
        return false;
    }

    public static boolean isTestHostFlag() {
        return isTestHost;
    }

    private static void initDebugFlags() {
        String hostValue = getHost();
        // A host beginning with "test" forces debug on regardless of ZEUS_DEBUG.
        if (hostValue != null && hostValue.startsWith("test")) {
            debugEnabled = true;
            isTestHost = true;
        } else {
            isTestHost = false;
            // Without a test host, debug follows ZEUS_DEBUG, matched case-insensitively, and
            // defaults to off.
            if (sdkParams != null && sdkParams.contains("ZEUS_DEBUG")) {
                String debugValue = sdkParams.getString("ZEUS_DEBUG");
                debugEnabled = "true".equalsIgnoreCase(debugValue);
            } else {
                debugEnabled = false;
            }
        }

        LogUtils.d(LOG_TAG, "check debug, needPackage:" + needPackage + " host:" + hostValue);
    }
}
