package com.zeus.sdk.user;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltavel.host.GameHost;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.param.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;

@RunWith(GameHost.Runner.class)
public class OrderSignTest {
    @Test
    public void orderSignIsMd5OfTheEncodedParamsSortedByKeyWithoutNulls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().putString("token", "t1").commit();
        PayParams params = new PayParams();
        params.setOrderID("C1");
        params.setProductId("gold60");
        params.setProductName("60 gold");
        params.setProductDesc("a&b=ü");
        params.setPrice(6);
        params.setBuyNum(2);
        OrderRequester.unifyOrder(params, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });

        String sent = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(OrderRequester.TAG)) {
            if (item.msg.startsWith("unifyOrder:")) sent = item.msg.substring("unifyOrder:".length());
        }
        JSONObject body = JSON.parseObject(sent);
        String plain = "channelID=" + body.getString("channelID")
                + "&money=1200&orderID=C1&productDesc=a&b=ü&productID=gold60&productName=60 gold&signType=md5";
        byte[] digest = MessageDigest.getInstance("MD5").digest(URLEncoder.encode(plain, "UTF-8").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), body.getString("sign"));
    }
}
