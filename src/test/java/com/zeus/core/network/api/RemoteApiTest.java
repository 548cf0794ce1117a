package com.zeus.core.network.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.util.AppInfoUtils;
import com.zeus.core.util.DeviceIdentifier;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.internal.upload.pay.PayResult;
import com.zeus.sdk.upload.event.EventRecord;
import com.zeus.sdk.upload.event.EventUploader;
import com.zeus.sdk.upload.pay.PayRecord;
import com.zeus.sdk.upload.paylog.PayLogUploader;
import com.zeus.sdk.upload.paylog.PayResultUploader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class RemoteApiTest {
    /**
     * Collects the replies of both callback types in arrival order.
     */
    private final List<String> replies = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    private final class Reply implements RequestCallback, DataCallback {
        @Override
        public void onSuccess(Object data) {
            replies.add("ok " + data);
        }

        @Override
        public void onFailed(int code, String msg) {
            replies.add(code + " " + msg);
        }
    }

    @Before
    public void launch() {
        // Every test starts from a launched ModActivity.
        Robolectric.buildActivity(ModActivity.class).setup();
    }

    /**
     * This is a bounded wait that does not fail on its own; the assertions that follow show what
     * arrived.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && replies.size() < count; i++) {
            GameHost.waitStep();
        }
    }

    /**
     * Waits for the first upload under this key. A body with a "data" array yields its first
     * element; any other body is returned whole.
     */
    private static JSONObject first(String key) throws InterruptedException {
        for (int i = 0; i < 100 && Backend.uploads(key).isEmpty(); i++) {
            GameHost.waitStep();
        }
        JSONObject body = JSON.parseObject(Backend.uploads(key).get(0));
        return body.containsKey("data") ? body.getJSONArray("data").getJSONObject(0) : body;
    }

    @Test
    public void uploadsReachTheBackEnd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EventUploader.getInstance().uploadEvent(new EventRecord("level_up"));
        PayLogUploader.getInstance().uploadRecord(app, new PayRecord("xiaomi", "C1"));
        PayResultUploader.getInstance().upload(app, new PayResult("xiaomi", "C2", true), new Reply());
        RemoteApi.uploadDeviceInfo("{\"model\":\"M1\"}");
        RemoteApi.uploadLocationInfo("{\"city\":\"Hangzhou\"}");
        RemoteApi.uploadCrackInfo("repacked");

        assertEquals("level_up", first("upload_pay_event").getString("eventName"));
        JSONObject log = first("upload_pay_log");
        assertEquals("C1", log.getString("orderId"));
        // The payNo is built as channel_orderId_ followed by a suffix.
        assertTrue(log.toString(), String.valueOf(log.getString("payNo")).startsWith("xiaomi_C1_"));
        assertEquals("C2", first("upload_pay_result").getString("orderId"));
        assertEquals("M1", first("upload_device_info").getString("model"));
        assertEquals("Hangzhou", first("upload_location_info2").getString("city"));
        JSONObject crack = first("upload_crack_info");
        // The crack upload is filled with the device id and signature MD5 by the SDK, not by the
        // caller.
        assertEquals(DeviceIdentifier.getDeviceId(app), crack.getString("deviceId"));
        assertEquals(AppInfoUtils.getSignatureMd5(app), crack.getString("appSign"));
        assertEquals("repacked", crack.getString("extra"));
        // Only the pay-result upload was given a callback, so exactly one reply is expected.
        await(1);
        assertEquals(Collections.singletonList("ok ok"), replies);
    }

    @Test
    public void refusedOrFailedUploadReachesOnFailed() throws Exception {
        // A body that is not JSON is refused with 112, and an unknown path gets 404; both reach
        // onFailed.
        UrlConfig.postRequest(UrlConfig.getUrl("upload_pay_result"), "not json", new PayResultCallback(new Reply()));
        await(1);
        UrlConfig.postRequest(UrlConfig.getFullUrl("/yunsdk/upload/none"), "{}", new PayLogCallback(new Reply()));
        await(2);
        assertEquals("112 body is not JSON", replies.get(0));
        assertTrue(replies.get(1), replies.get(1).startsWith("404 "));
    }

    @Test
    public void etagIsSavedAndARepeatedRequestGetsNotModified() throws Exception {
        String url = RequestProxy.getUrlByKey("load_remote_config") + "?appKey=tlv_game_appkey";
        RequestProxy.sendGetRequest(url, null, new Reply());
        await(1);
        assertTrue(replies.get(0), replies.get(0).startsWith("ok {\"success\":true"));
        // The ETag is cached under the hash of the full URL, query included.
        String etag = ZeusCache.getInstance().getString(String.valueOf(url.hashCode()));
        assertTrue(etag, etag.matches("\"[0-9a-f]{32}\""));
        Map<String, String> headers = new HashMap<>();
        headers.put("If-None-Match", etag);
        RequestProxy.sendGetRequest(url, headers, new Reply());
        await(2);
        // The extra wait lets any late duplicate arrive, so the size check proves that 304 is
        // reported once, through onFailed.
        GameHost.waitFor(200);
        assertEquals("304 not modified", replies.get(1));
        assertEquals(2, replies.size());
    }
}
