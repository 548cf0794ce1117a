package com.teltavel.extend;

import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Looper;

import com.teltavel.app.ModActivity;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GameHost.Runner.class)
@Config(shadows = DownloadDialogTest.SizedDownloadManager.class)
public class DownloadDialogTest {
	/** Robolectric's cursor answers getInt only for the status; a device's cursor answers it for the sizes too. */
	@Implements(DownloadManager.class)
	public static class SizedDownloadManager extends ShadowDownloadManager {
		@Implementation
		@Override
		protected Cursor query(DownloadManager.Query query) {
			return new CursorWrapper(super.query(query)) {
				@Override
				public int getInt(int column) {
					int value = super.getInt(column);
					// A zero from getInt is read again as a long, so the size columns give their
					// real value. A true zero still comes back as zero. Sizes above
					// Integer.MAX_VALUE are truncated by the cast.
					return value!=0 ? value : (int) getLong(column);
				}
			};
		}
	}
	
	private Application app;
	private ShadowDownloadManager.ShadowRequest request;
	private ProgressDialog dialog;
	
	@Before
	public void startDownload() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowModScript.scripts.clear();
		Robolectric.buildActivity(ModActivity.class).setup();
		// The download starts from the script side, the same way the game calls it.
		GameHost.call("DownloadDialog.download", "http://127.0.0.1:47321/game.apk");
		ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		// The request is enqueued off the main thread. This waits up to 100 steps for it,
		// otherwise getRequest(0) fails.
		for (int i=0; i<100 && manager.getRequestCount()==0; i++) GameHost.waitStep();
		request = shadowOf(manager.getRequest(0));
		dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}
	
	private void setStatus(int status) throws InterruptedException {
		request.setStatus(status);
		// 200 ms gives the status polling time to see the new value.
		GameHost.waitFor(200);
	}
	
	private String scripts() {
		return ShadowModScript.scripts.toString();
	}
	
	@Test
	public void downloadShowsProgressAndOpensTheApkForInstall() throws Exception {
		// 500 of 2000 bytes is 25 percent, the progress the dialog must reach.
		request.setTotalSize(2000);
		request.setBytesSoFar(500);
		request.setStatus(DownloadManager.STATUS_RUNNING);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Progress updates are posted to the main looper. Its tasks run one at a time until 25
		// shows, for about 1000 ms at most.
		for (int i=0; i<1000 && dialog.getProgress()!=25; i++) {
			Thread.sleep(1);
			if (!main.isIdle()) main.runOneTask();
		}
		assertEquals(25, dialog.getProgress());
		assertTrue(dialog.isShowing());
		setStatus(DownloadManager.STATUS_SUCCESSFUL);
		assertFalse(dialog.isShowing());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(request.getDestination().getPath(), install.getData().getPath());
		// The download is always saved as temp.apk, and that file is the one opened for install.
		assertTrue(install.getData().getPath().endsWith("/temp.apk"));
		assertTrue(scripts(), scripts().contains("MEScript.onCallback(\"DownloadDialog.onDownload\",true)"));
	}
	
	@Test
	public void failedDownloadIsShownAndReported() throws Exception {
		setStatus(DownloadManager.STATUS_FAILED);
		assertFalse(dialog.isShowing());
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
		// A failed download must not start an install activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(scripts(), scripts().contains("MEScript.onCallback(\"DownloadDialog.onDownload\",false)"));
	}
}
