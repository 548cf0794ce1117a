package com.zeus.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.config.entity.ConfigInfo;
import com.zeus.config.callback.ConfigCache;
import com.zeus.config.expression.model.MatchResult;
import com.zeus.config.parser.ConfigParser;
import com.zeus.config.parser.DefaultConfigParser;
import com.zeus.config.remote.ConfigFetcher;
import com.zeus.config.rule.RuleChainMatcher;
import com.zeus.config.rule.RuleMatcher;
import com.zeus.config.rule2.Condition;
import com.zeus.config.rule2.ConfigEntry;
import com.zeus.config.rule2.Element;
import com.zeus.config.rule2.ValueStore;
import com.zeus.core.ZeusSDK;
import com.zeus.core.userportrait.UserPortraitManager;
import com.zeus.core.util.AppInfoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.config.AppConfig;
import com.zeus.sdk.login.LoginStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程配置：按规则（用户、渠道、版本、付费金额、游戏、广告平台）取配置值
 */
public class ZeusConfig {

    static final String TAG = "com.zeus.core.api.ZeusConfig";
    private static final Object LOCK = new Object();
    private static ZeusConfig instance;

    private final ConfigParser<ConfigEntry> parser = new DefaultConfigParser();
    private final RuleMatcher matcher = new RuleChainMatcher();

    /**
     * Maps are swapped whole and not changed after assignment; volatile makes a new map visible to
     * reader threads.
     */
    private volatile Map<String, ConfigEntry> remoteEntries = new HashMap<>();
    private volatile Map<String, ConfigEntry> gameEntries = new HashMap<>();
    private volatile String adPlatform;

    private ZeusConfig() {
    }

    public static ZeusConfig getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeusConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 读取缓存的远程配置和游戏远程配置
     */
    public void load() {
        // Cleared before reading the cache, so keys from an earlier load do not survive a failed
        // read.
        remoteEntries = new HashMap<>();
        gameEntries = new HashMap<>();
        ConfigCache.getRemoteConfig(new ConfigUpdateCallback(this, false));
        ConfigCache.getGameConfig(new ConfigUpdateCallback(this, true));
    }

    /**
     * 从服务端拉取远程配置和游戏远程配置（成功后由 ConfigCache 保存）
     */
    public void fetch() {
        // Each result replaces its own map, whichever callback arrives first.
        ConfigFetcher.fetchRemoteConfig(new ConfigUpdateCallback(this, false));
        ConfigFetcher.fetchGameRemoteConfig(new ConfigUpdateCallback(this, true));
    }

    /**
     * Builds a new map, then swaps it in. Entries the parser returns as null are dropped, a
     * duplicate key keeps the last entry, and null infos empties that side.
     */
    void update(List<ConfigInfo> infos, boolean game) {
        Map<String, ConfigEntry> entries = new HashMap<>();
        if (infos != null) {
            for (ConfigInfo info : infos) {
                ConfigEntry entry = parser.parse(info);
                if (entry != null) {
                    entries.put(entry.getKey(), entry);
                }
            }
        }
        if (game) {
            gameEntries = entries;
        } else {
            remoteEntries = entries;
        }
        LogUtils.d(TAG, "[config updated] game=" + game + ", keys=" + entries.keySet());
    }

    public void setAdPlatform(String platform) {
        this.adPlatform = platform;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, is true; a missing key or any other text gives false.
        return "true".equalsIgnoreCase(getString(key));
    }

    /**
     * 第一个匹配的条件值，没有匹配则为配置项的值；未知 key 返回 null
     */
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Remote config wins over game config when both define the key.
        ConfigEntry entry = remoteEntries.get(key);
        if (entry == null) {
            entry = gameEntries.get(key);
        }
        String value = entry != null ? evaluate(entry) : null;
        LogUtils.d(TAG, "[get config] key=" + key + ", value=" + value);
        return value;
    }

    private String evaluate(ConfigEntry entry) {
        List<Condition> conditions = entry.getRules();
        // The value store is built once per lookup, and only when there are conditions to check.
        if (conditions != null && !conditions.isEmpty()) {
            ValueStore valueStore = buildValueStore();
            for (Condition condition : conditions) {
                MatchResult result = matcher.evaluate(valueStore, condition);
                // First matching condition wins, so condition order decides the value.
                if (result.matched) {
                    return result.value;
                }
            }
        }
        return entry.getValue();
    }

    private ValueStore buildValueStore() {
        ValueStore valueStore = new ValueStore();
        Context context = ZeusSDK.getInstance().getContext();
        Long userId = LoginStorage.getUserId(context);
        // User elements are absent for a missing or non-positive id.
        if (userId != null && userId > 0) {
            valueStore.put(Element.USER_ID, userId.longValue());
            valueStore.put(Element.USER_LIST, String.valueOf(userId));
        }
        putIfPresent(valueStore, Element.CHANNEL, AppConfig.getChannelName());
        putIfPresent(valueStore, Element.APP_VERSION, AppInfoUtils.getVersionName(context));
        // Pay amount is always set, unlike the optional elements.
        valueStore.put(Element.PAY_AMOUNT, UserPortraitManager.getPayAmount());
        putIfPresent(valueStore, Element.GAME_NAME, AppConfig.getGameName());
        putIfPresent(valueStore, Element.AD_PLATFORM, adPlatform);
        return valueStore;
    }

    /**
     * Empty text is skipped, so an element is either absent or non-empty.
     */
    private static void putIfPresent(ValueStore valueStore, Element element, String value) {
        if (!TextUtils.isEmpty(value)) {
            valueStore.put(element, value);
        }
    }
}
