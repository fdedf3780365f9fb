/*
 * Checks a server for a newer app version and shows a dialog whose buttons depend on the update
 * type. If the user confirms, it downloads the APK on a worker thread while a progress dialog
 * tracks the bytes. The file is kept only if its package name and signatures match the installed
 * app. The result goes back through a Handler, which clears the shared downloading flag and then
 * either starts the installer or shows an error toast.
 */
package com.bravira.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravira.api.data.VersionInfo;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.VersionCheckRequest;
import com.bravira.api.utils.FileUtils;
import com.bravira.api.utils.LocalStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateUtils {

	/**
	 * Set in update and cleared only by its Handler once the download thread reports back, so
	 * checkUpdate and update refuse a second run meanwhile.
	 */
	private static boolean downloading = false;
	/**
	 * Shared by all calls: each checkUpdate overwrites it, and handleVersionInfo reads it later
	 * when the response arrives.
	 */
	private static boolean autoChecked = false;

	/**
	 * 自动更新检查
	 */
	public static void autoCheckUpdate(Context context) {
		checkUpdate(context, true);
	}

	/**
	 * 手动检查更新
	 */
	public static void checkUpdate(Context context) {
		checkUpdate(context, false);
	}

	/**
	 * 检查更新
	 */
	public static void checkUpdate(final Context context, final boolean auto) {
		autoChecked = auto;
		if (downloading) {
			UIHelper.ToastMessage(context, "已经有一个更新实例在运行");
			return;
		}

		VersionCheckRequest versionCheckRequest = new VersionCheckRequest();
		versionCheckRequest.setOnResponseListener(new OnResponseListener() {

			@Override
			public void onStart(BaseResponse response) {
			}

			@Override
			public void onSuccess(BaseResponse response) {
				// A status of 1 carries a VersionInfo; any other status counts as no new version,
				// which is toasted only on a manual check.
				if (response.getStatus() == 1) {
					final VersionInfo verInfo = (VersionInfo) response.getData();
					handleVersionInfo(verInfo, context);
				} else {
					if (!auto) {
						UIHelper.ToastMessage(context, "没有新版本");
					}
				}
			}

			@Override
			public void onFailure(BaseResponse response) {
				UIHelper.ToastMessage(context, "没有新版本");
			}
		});
		versionCheckRequest.execute();
	}

	private static void handleVersionInfo(final VersionInfo verInfo, final Context context) {
		// Only an automatic check of an optional (type 1) update honours an earlier skip; manual
		// checks go straight to the dialog.
		if (autoChecked) {
			if (verInfo.getUpdateType() == 1) {
				String sKipVersion = LocalStore.shareInstance().getSKipVersion();
				if (sKipVersion != null && sKipVersion.equals(verInfo.getNewVersion())) {
					// 距上次跳过更新是否超过3天
					long skipTime = LocalStore.shareInstance().getSKipVersionTime();
					// The window is 3 days = 259,200,000 ms, which fits in an int. A skip stored 2
					// days ago gives 172,800,000 ms, so the dialog is suppressed. A skip time of 0
					// means none was stored.
					if (skipTime > 0 && (System.currentTimeMillis() - skipTime) < 3 * 24 * 60 * 60 * 1000) {
						Log.d("[Version Check]", "abort!!");
						return;
					}
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		builder.setMessage(verInfo.getMessage());
		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				update(context, verInfo.getAddress());
			}
		});

		// Type 2 makes the dialog non-cancelable with an exit button. Type 1 adds a button that
		// records the skipped version and time. Type 0 only toasts on manual checks, and any other
		// type shows nothing.
		switch (verInfo.getUpdateType()) {
			case 2 : // 强制更新
				builder.setCancelable(false); // back does not pass a forced update
				builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
				break;

			case 1 :
				// 以后再说
				builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LocalStore.shareInstance().setSKipVersion(verInfo.getNewVersion());
						LocalStore.shareInstance().setSKipVersionTime(System.currentTimeMillis());
					}
				});
				break;

			case 0 : // 不需要更新
				if (!autoChecked) {
					UIHelper.ToastGoodMessage(context, "没有新版本");
				}
				return;

			default :
				return;
		}

		builder.show();

	}

	/**
	 * Synchronized together with the flag check, so two confirmations cannot both start a
	 * download.
	 */
	private static synchronized void update(final Context context, final String apkUrl) {
		if (downloading) {
			UIHelper.ToastMessage(context, "已经有一个更新实例在运行");
			return;
		}
		downloading = true;

		final ProgressDialog progressDialog = new ProgressDialog(context);// 进度条对话框
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新");
		progressDialog.show();

		// Created on the calling thread, so the flag reset and the install run on that thread's
		// looper. A null obj means the download failed or was rejected.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				downloading = false;
				if (msg.obj == null) {
					UIHelper.ToastErrorMessage(context, "下载失败");
				} else {
					installApk(context, (String) msg.obj);
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				// downloadApk dismisses the progress dialog itself before returning the path or
				// null.
				String filePath = downloadApk(apkUrl, context, progressDialog);
				handler.obtainMessage(0, filePath).sendToTarget();
			}
		}).start();
	}

	/**
	 * 下载apk
	 * 
	 * @return 下载后存放的文件
	 */
	@SuppressLint("WorldReadableFiles")
	private static String downloadApk(final String apkUrl, final Context context, final ProgressDialog pd) {
		String apkName = "huati.apk";
		String filePath = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// Uses the file cache path when external storage is present; otherwise the app's files
			// dir, opened world readable, which is why the lint warning is suppressed.
			if (FileUtils.CheckSDExist()) {
				filePath = FileUtils.getFileCachePath() + apkName;
				fos = new FileOutputStream(filePath);
			} else {
				filePath = context.getFilesDir().getPath() + File.separator + apkName;
				fos = context.openFileOutput(apkName, Context.MODE_WORLD_READABLE);
			}

			URL url = new URL(apkUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength returns -1 when the server sends no length; progress is the running
			// byte total.
			pd.setMax(conn.getContentLength());
			is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			// A file whose signer check fails is deleted and reported as null.
			if (!isSameSigner(context, filePath)) {
				new File(filePath).delete();
				filePath = null;
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL or an I/O error, yields null, which the Handler
			// reports as a failed download.
			filePath = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		pd.dismiss(); // 关闭进度条
		return filePath;

	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures or names another package.
	 * Arrays.equals compares the signatures pairwise in order.
	 */
	private static boolean isSameSigner(final Context context, final String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装新版本
	 */
	private static void installApk(final Context context, final String newApkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + newApkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
