/*
 * Stand-in for the Xiaomi push plugin (type 5 in ares_plugin_config.xml): the real one wraps the
 * MiPush SDK, which cannot be had here. It reads its push config entry, hands a generated token to
 * the listener and echoes alias/tag calls back through the listener.
 */
package com.zeus.plugin.mipush;

import android.app.Activity;
import android.util.Log;

import com.zeus.message.api.PushChannel;
import com.zeus.message.api.plugin.IPush;
import com.zeus.message.entity.PushParams;
import com.zeus.message.push.config.PushConfigLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MiPushPlugin implements IPush {

    private static final String TAG = "com.zeus.plugin.mipush.MiPushPlugin";

    private OnPushListener listener;
    private String token;
    private final List<String> alias = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();

    public MiPushPlugin() {
    }

    @Override
    public void init(Activity activity) {
        PushParams params = PushConfigLoader.getPushParams(getPushChannel());
        String appId = params != null ? params.getString("appId") : null;
        String appKey = params != null ? params.getString("appKey") : null;
        Log.d(TAG, "init appId=" + appId + ", appKey=" + appKey);
        // Unlike a registration ID from the MiPush service, this token is a fresh random
        // 32-hex-character string made on every init and handed to the listener at once.
        token = UUID.randomUUID().toString().replace("-", "");
        Log.d(TAG, "token=" + token);
        if (listener != null) {
            listener.onToken(token);
        }
    }

    @Override
    public void getToken() {
        Log.d(TAG, "getToken " + token);
        if (listener != null && token != null) {
            listener.onToken(token);
        }
    }

    @Override
    public void setAlias(List<String> list) {
        Log.d(TAG, "setAlias " + list);
        if (list != null) {
            alias.addAll(list);
        }
        if (listener != null) {
            listener.onSetAlias(list);
        }
    }

    @Override
    public void delAlias(List<String> list) {
        Log.d(TAG, "delAlias " + list);
        if (list != null) {
            alias.removeAll(list);
        }
        if (listener != null) {
            listener.onDelAlias(list);
        }
    }

    @Override
    public void getAlias() {
        Log.d(TAG, "getAlias " + alias);
        if (listener != null) {
            listener.onGetAlias(new ArrayList<>(alias));
        }
    }

    @Override
    public void setTags(List<String> list) {
        Log.d(TAG, "setTags " + list);
        if (list != null) {
            tags.addAll(list);
        }
        if (listener != null) {
            listener.onSetTags(list);
        }
    }

    @Override
    public void delTags(List<String> list) {
        Log.d(TAG, "delTags " + list);
        if (list != null) {
            tags.removeAll(list);
        }
        if (listener != null) {
            listener.onDelTags(list);
        }
    }

    @Override
    public void getTags() {
        Log.d(TAG, "getTags " + tags);
        if (listener != null) {
            listener.onGetTags(new ArrayList<>(tags));
        }
    }

    @Override
    public void enablePush() {
        Log.d(TAG, "enablePush");
    }

    @Override
    public void disablePush() {
        Log.d(TAG, "disablePush");
    }

    @Override
    public void destroy() {
        Log.d(TAG, "destroy");
    }

    @Override
    public PushChannel getPushChannel() {
        return PushChannel.MIPUSH;
    }

    @Override
    public void setPushListener(OnPushListener listener) {
        this.listener = listener;
    }
}
