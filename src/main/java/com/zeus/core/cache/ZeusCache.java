package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.util.PreferenceUtils;

/**
 * 持久化的键值缓存
 */
public class ZeusCache {

    private static final String PREF_NAME = "zeus_cache";
    private static final Object LOCK = new Object();
    private static ZeusCache instance;

    private ZeusCache() {
    }

    public static ZeusCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeusCache();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return ZeusSDK.getInstance().getContext();
    }

    private SharedPreferences getPreferences() {
        Context context = getContext();
        return context != null ? context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) : null;
    }

    public String getString(String key) {
        SharedPreferences sp = getPreferences();
        return sp != null && !TextUtils.isEmpty(key) ? sp.getString(key, null) : null;
    }

    public void saveString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null && !TextUtils.isEmpty(key)) {
            sp.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key) {
        SharedPreferences sp = getPreferences();
        return sp != null && !TextUtils.isEmpty(key) ? sp.getInt(key, 0) : 0;
    }

    public void saveInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null && !TextUtils.isEmpty(key)) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        SharedPreferences sp = getPreferences();
        return sp != null && !TextUtils.isEmpty(key) && sp.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null && !TextUtils.isEmpty(key)) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 读取加密保存的字符串（PreferenceUtils，密钥 2）
     */
    public String getStringEncryption(String key) {
        return PreferenceUtils.getEncryptedString(getContext(), key);
    }

    /**
     * 加密保存字符串（PreferenceUtils，密钥 2）
     */
    public void saveStringEncryption(String key, String value) {
        PreferenceUtils.putEncryptedString(getContext(), key, value);
    }
}
