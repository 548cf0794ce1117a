package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期代理，实现类需有 public 无参构造
 */
public interface IApplicationProxy {

    /**
     * The implementation class must keep a public no-arg constructor so it can be created.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application app);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyLowMemory();

    void onProxyTerminate();

    /**
     * level is the value given to Application.onTrimMemory.
     */
    void onProxyTrimMemory(int level);
}
