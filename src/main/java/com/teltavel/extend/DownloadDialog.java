package com.teltavel.extend;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.teltavel.engine.Mod;
import com.teltavel.engine.ModScript;

import java.io.File;

/** DownloadDialog extension: downloads an apk with a progress dialog and opens it for install. */
public class DownloadDialog {
	private static void download(final Activity activity, String url) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case DownloadManager.STATUS_RUNNING:
						dialog.setProgress((Integer) msg.obj);
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						dialog.dismiss();
						File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "temp.apk");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						ModScript.postCallback("DownloadDialog.onDownload", true);
						break;
					case DownloadManager.STATUS_FAILED:
						dialog.dismiss();
						Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
						ModScript.postCallback("DownloadDialog.onDownload", false);
						break;
				}
			}
		};
		new Thread(new DownloadTask(url, activity, handler)).start();
	}
	
	public static void onRegisterScript(final Activity activity) {
		ScriptEngine.register("DownloadDialog.download", new ScriptFunction() {
			@Override
			public void invoke(ScriptEngine se) {
				final String url = se.nextString();
				Mod.postToUiThread(new Runnable() {
					@Override
					public void run() {
						download(activity, url);
					}
				});
			}
		});
	}
}
