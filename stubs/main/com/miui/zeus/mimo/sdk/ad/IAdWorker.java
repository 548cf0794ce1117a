/*
 * Stand-in for the Xiaomi MiMo ad SDK: one ad slot (banner, interstitial, splash, newsfeed, stimulate).
 * getAdMaterial hands out the loaded ad's material for self-rendering.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

import java.util.Map;

public interface IAdWorker {
    void load(String posId) throws Exception;

    void load(String posId, int count) throws Exception;

    void loadAndShow(String posId) throws Exception;

    boolean isReady() throws Exception;

    void show() throws Exception;

    View updateAdView(View convertView, int index) throws Exception;

    /**
     * Material of the loaded ad: keys title, desc, iconUrl, logoUrl, imageUrl, buttonText.
     */
    Map<String, String> getAdMaterial(int index) throws Exception;

    void recycle() throws Exception;
}
