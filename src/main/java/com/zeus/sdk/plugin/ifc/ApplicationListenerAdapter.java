package com.zeus.sdk.plugin.ifc;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.api.base.IApplicationProxy;
import com.zeus.sdk.AresSDK;

/**
 * Application 代理适配：ApplicationDelegate 调用 onProxyCreate(Application)，
 * 交给 AresSDK 后转到子类的 onProxyCreate()
 */
public class ApplicationListenerAdapter implements IApplicationProxy {

    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyCreate(Application app) {
        AresSDK.getInstance().setApplication(app);
        onProxyCreate();
    }

    public void onProxyCreate() {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyLowMemory() {
    }

    @Override
    public void onProxyTerminate() {
    }

    @Override
    public void onProxyTrimMemory(int level) {
    }
}
