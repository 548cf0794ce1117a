package com.zeus.config.remote;

import com.teltavel.host.GameHost;
import com.zeus.config.callback.ConfigCache;
import com.zeus.config.callback.ConfigCallback;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.crypto.CipherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A remote or game config reply, or a cached config, that holds no config ends in onFailed, once.
 */
@RunWith(GameHost.Runner.class)
public class ConfigRepliesTest {

    private final List<String> results = new ArrayList<>();
    private final ConfigCallback callback = new ConfigCallback() {
        @Override
        public void onSuccess(List<ConfigInfo> configs) {
            results.add("success " + configs.size());
        }

        @Override
        public void onFailed(int code, String message) {
            results.add("failed");
        }
    };

    @Test
    public void aReplyOrCacheWithoutConfigFails() {
        // An encrypted array holding exactly one config entry.
        String data = CipherUtils.encryptKey0("[{\"key\":\"k\",\"value\":\"v\"}]");
        // "zz" does not decrypt, and an encrypted "null" decrypts to no list; both fail, and only
        // the valid data succeeds, each with one callback result.
        ZeusCache.getInstance().saveString("config_remote_params", "zz");
        ConfigCache.getRemoteConfig(callback);
        ZeusCache.getInstance().saveString("config_remote_params", CipherUtils.encryptKey0("null"));
        ConfigCache.getRemoteConfig(callback);
        ZeusCache.getInstance().saveString("config_remote_params", data);
        ConfigCache.getRemoteConfig(callback);
        assertEquals(Arrays.asList("failed", "failed", "success 1"), results);

        results.clear();
        // Each reply goes through both callbacks, so the six replies without config give 12
        // failures and the valid reply gives two successes.
        for (String reply : Arrays.asList("", "{\"success\":false,\"message\":\"no\"}", "{\"success\":true,\"data\":\"\"}",
                "{\"success\":true,\"data\":\"zz\"}", "{\"success\":true,\"data\":\"" + CipherUtils.encryptKey0("null") + "\"}",
                "not json", "{\"success\":true,\"data\":\"" + data + "\"}")) {
            // Feeds the reply text directly, with no request made.
            new RemoteConfigCallback(callback).handleResponse(reply);
            new GameConfigCallback(callback).handleResponse(reply);
        }
        assertEquals(Arrays.asList("failed", "failed", "failed", "failed", "failed", "failed", "failed", "failed",
                "failed", "failed", "failed", "failed", "success 1", "success 1"), results);
    }
}
