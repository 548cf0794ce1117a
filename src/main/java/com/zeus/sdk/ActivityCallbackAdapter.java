package com.zeus.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期回调，由 AresSDK 分发；子类只覆盖需要的方法
 */
public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
