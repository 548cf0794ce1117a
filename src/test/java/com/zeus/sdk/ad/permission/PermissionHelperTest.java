package com.zeus.sdk.ad.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.teltavel.app.ModActivity;
import com.teltavel.host.GameHost;
import com.zeus.plugin.umeng.UmengAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GameHost.Runner.class)
public class PermissionHelperTest {
    @Test
    public void adInitAsksForThePermissionsAndReportsTheAnswers() throws Exception {
        ActivityController<ModActivity> controller = Robolectric.buildActivity(ModActivity.class).setup();
        GameHost.call("Yunbu.init");
        // Gives ad init time to ask for permissions.
        GameHost.waitFor(500);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The same request code 100001 has to be passed back with the result.
        assertEquals(100001, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));

        // The results line up with the request order: phone state is granted and storage is
        // denied.
        controller.get().onRequestPermissionsResult(100001, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        String calls = UmengAnalytics.CALLS.toString();
        // Each permission is reported with an MI_ prefix, once as Request and once as Allowed or
        // Disallowed, each with the value 1.
        assertTrue(calls, calls.contains("onEventValue Ad_Permission_Analytics {Request=MI_READ_PHONE_STATE} 1"));
        assertTrue(calls, calls.contains("onEventValue Ad_Permission_Analytics {Allowed=MI_READ_PHONE_STATE} 1"));
        assertTrue(calls, calls.contains("onEventValue Ad_Permission_Analytics {Disallowed=MI_WRITE_EXTERNAL_STORAGE} 1"));
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        // A denial shows a guide dialog that names the denied permission.
        assertTrue(shadowOf(guide).getMessage().toString().contains("【存储】"));
    }
}
