/*
 * Fetches a JSON version record from Constant.CHECK_UPDATE and compares its versionCode with the
 * installed one; if it is newer, a notice dialog offers the update. Accepting opens a progress
 * dialog and a worker thread that streams the APK into external app storage, posting progress
 * through the shared Handler. The shared cancelled flag stops the copy loop and decides whether
 * the file is installed.
 */
package com.evnerel.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.evnerel.net.InternetProvider;
import com.evnerel.supernunny.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

/**
 * 检查更新：向服务器询问最新版本，比已安装的新就询问用户，同意后下载（显示进度）并安装；否则什么也不显示
 */
public class UpdateAppManager {
	private Context context;
	/**
	 * Bound to the looper of the thread that constructs the manager, and the download thread's
	 * progress and dismiss posts run there. It therefore has to be built on the main thread.
	 */
	private Handler handler = new Handler();
	private ProgressBar progress;
	private Dialog downloadDialog;
	/**
	 * Written on the main thread by the cancel button and read by the copy loop on the worker
	 * thread, which is why it is volatile.
	 */
	private volatile boolean cancelled;

	public UpdateAppManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo() {
		new InternetProvider().loadDataWithGet(Constant.CHECK_UPDATE, new InternetProvider.DataCallback() {
			@Override
			public void DataLoaded(String data) {
				try {
					JSONObject ob = new JSONObject(data);
					// The dialog is skipped while the hosting activity is finishing, because the
					// dialog would need that activity's window.
					if (ob.getInt("versionCode") > getVersionCode()
							&& !(context instanceof Activity && ((Activity) context).isFinishing())) {
						showNoticeDialog(ob.getString("versionName"), ob.getString("apkUrl"));
					}
				} catch (JSONException e) {
					// An empty or malformed reply ends up here: it is logged and no dialog
					// appears.
					e.printStackTrace();
				}
			}
		}, new HashMap());
	}

	private int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// An unknown package counts as version 0, so any positive server versionCode offers
			// the update.
			return 0;
		}
	}

	private void showNoticeDialog(String versionName, final String apkUrl) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.soft_update_title)
				.setMessage(context.getString(R.string.soft_update_info, versionName))
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(apkUrl);
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.show();
	}

	private void showDownloadDialog(final String apkUrl) {
		View view = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
		progress = (ProgressBar) view.findViewById(R.id.update_progress);
		downloadDialog = new AlertDialog.Builder(context)
				.setTitle(R.string.soft_updating)
				.setView(view)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelled = true;
					}
				})
				.show();
		new Thread() {
			public void run() {
				download(apkUrl);
			}
		}.start();
	}

	private void download(String apkUrl) {
		final File apk = new File(context.getExternalFilesDir(null), "supernanny.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// This is -1 when the server sends no length, and the percent then stays 0 throughout.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			int n;
			while (!cancelled && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				// Multiplying before dividing keeps whole percents: 1,000,000 of 4,000,000 bytes
				// gives 25.
				final int percent = length > 0 ? count * 100 / length : 0;
				handler.post(new Runnable() {
					public void run() {
						progress.setProgress(percent);
					}
				});
			}
			out.close();
			in.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			// A failure is treated like a cancel, so a partial file never reaches the installer.
			cancelled = true;
		}
		// Posted after success, cancel and failure alike, so the dialog always closes; the install
		// happens only when nothing set the flag.
		handler.post(new Runnable() {
			public void run() {
				downloadDialog.dismiss();
				if (!cancelled) {
					installApk(apk);
				}
			}
		});
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Required because the context may not be an Activity, and starting an activity from
		// another kind of context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
