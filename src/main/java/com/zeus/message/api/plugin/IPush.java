package com.zeus.message.api.plugin;

import android.app.Activity;

import com.zeus.message.api.PushChannel;

import java.util.List;

/**
 * 推送插件接口
 */
public interface IPush {

    void delAlias(List<String> alias);

    void delTags(List<String> tags);

    void destroy();

    void disablePush();

    void enablePush();

    void getAlias();

    void getTags();

    void getToken();

    PushChannel getPushChannel();

    void init(Activity activity);

    void setAlias(List<String> alias);

    void setTags(List<String> tags);

    void setPushListener(OnPushListener listener);

    interface OnPushListener {

        void onDelAlias(List<String> result);

        void onDelTags(List<String> result);

        void onGetAlias(List<String> result);

        void onGetTags(List<String> result);

        void onSetAlias(List<String> result);

        void onSetTags(List<String> result);

        void onToken(String token);
    }
}
