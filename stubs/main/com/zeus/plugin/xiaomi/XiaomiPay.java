// Stand-in for the Xiaomi billing service (pay plugin, type 2): answers unpaid (cancel, code 33) unless a test sets it paid;
// a paid order is delivered (code 10) or, with the lost-result hook, held as paid-but-undelivered for checkPay.
package com.zeus.plugin.xiaomi;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.ifc.IPay;

import java.util.ArrayList;
import java.util.List;

public class XiaomiPay implements IPay {

    private static final String TAG = XiaomiPay.class.getName();

    private static boolean paid = false;
    private static boolean resultLost = false;
    private static final List<String> undelivered = new ArrayList<>();

    public XiaomiPay() {
    }

    /**
     * Test hook: the user pays for every following order.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Test hook: the result of every following paid order is lost (paid but undelivered).
     */
    public static void setResultLost(boolean value) {
        resultLost = value;
    }

    @Override
    public void pay(PayParams params) {
        String order = JSON.toJSONString(params);
        Log.d(TAG, "[pay] paid=" + paid + ", resultLost=" + resultLost + ", order=" + order);
        if (!paid) {
            AresSDK.getInstance().onResult(33, order);
        } else if (resultLost) {
            undelivered.add(order);
        } else {
            AresSDK.getInstance().onResult(10, order);
        }
    }

    @Override
    public void checkPay(AresPayListener listener) {
        Log.d(TAG, "[checkPay] undelivered=" + undelivered.size());
        // Copied and cleared first, so each held order is reported once; a repeated checkPay
        // reports none.
        List<String> orders = new ArrayList<>(undelivered);
        undelivered.clear();
        for (String order : orders) {
            listener.onResult(10, order);
        }
    }
}
