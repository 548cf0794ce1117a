/*
 * Runnable posted by AdManager.callCloseAd that closes an ad through the plugin on the UI thread.
 */
package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.base.AdType;

class ShowCloseAdTask implements Runnable {
    final AdManager manager;
    final AdType type;

    ShowCloseAdTask(AdManager manager, AdType type) {
        this.manager = manager;
        this.type = type;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            // NONE is passed to closeAd as null.
            if (this.type == AdType.NONE) {
                this.manager.adPlugin.closeAd(null);
            } else {
                this.manager.adPlugin.closeAd(this.type);
            }
        }

    }
}
