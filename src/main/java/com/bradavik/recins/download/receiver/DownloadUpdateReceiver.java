/*
 * Answers two download-finished broadcasts and, when the downloaded APK belongs to this app, opens
 * the system installer on it. For the platform DownloadManager broadcast it matches the download
 * id against the one kept in RecInsApplication, queries that download's status and local URI, and
 * stops unless the status is successful and the URI is a non-empty path that is not a content URI.
 * For the broadcast sent by UpdateService it takes the file path from the APK_URI_DTR extra and
 * turns it into a file URI. Both paths launch the installer only when isUpdateOfSelf accepts the
 * file.
 */
package com.bradavik.recins.download.receiver;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.download.service.UpdateService;
import com.bradavik.recins.util.LogUtil;

import java.util.Arrays;

/**
 * </br></br>
 * <b>功能：</b>下载应用更新</br>
 * 
 */
public class DownloadUpdateReceiver extends BroadcastReceiver {
	private static final String TAG = "DownLoadUpdateReceiver";
	/**
	 * Action that UpdateService broadcasts after finishing its own download; the intent carries
	 * the file's absolute path under UpdateService.APK_URI_DTR.
	 */
	public static final String ACTION_DOWNLOAD_COMPLETE_SELF = "com.bradavik.recins.receiver.DownloadUpdateReceiver.self_download";

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			LogUtil.error(TAG, "DownLoadUpdateReceiver onReceive get null intent.");
			return;
		}
		if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {// 确保广播是想要的广播
			// A missing extra yields 0, so such a broadcast is dropped by the id check below
			// unless the stored id is also 0.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			// A value of -1 means no id is held in memory, so the value saved under "downloadId"
			// in the "update" preferences is loaded; if that key is absent the field stays -1.
			if (RecInsApplication.downloadId == -1) {
				SharedPreferences sp = context.getSharedPreferences("update", Context.MODE_PRIVATE);
				RecInsApplication.downloadId = sp.getLong("downloadId", -1);
			}
			int columnIndex;
			LogUtil.info(TAG, "downloadId = " + downloadId);
			LogUtil.info(TAG, "RecInsApplication.downloadId:" + RecInsApplication.downloadId);
			// Broadcasts for any other download id end here.
			if (downloadId != RecInsApplication.downloadId) {// 确保跟请求的downloadId一致
				LogUtil.error(TAG, "error downloadId 不等于 RecInsApplication.downloadId");
				return;
			}
			Query query = new Query();
			query.setFilterById(RecInsApplication.downloadId);
			Cursor c = RecInsApplication.downloadManager.query(query);
			// An empty cursor means the manager returned no row for this id, so there is no status
			// to read.
			if (c.moveToFirst()) {// cursor不为空
				columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			} else {
				LogUtil.error(TAG, "cursor is empty");

				return;
			}

			// Any other status is only logged, at warn level for paused, pending, running and
			// failed; an unrecognised code returns without that log.
			if (DownloadManager.STATUS_SUCCESSFUL != c.getInt(columnIndex)) {// 检查下载状态，如果不是下载成功了，下载就不需要继续了
				LogUtil.error(TAG, "downloadmanager status is not:DownloadManager.STATUS_SUCCESSFUL");
				String status = "";
				switch (c.getInt(columnIndex)) {
				case DownloadManager.STATUS_PAUSED:
					status = "downloadmanager status is DownloadManager.STATUS_PAUSED";
					break;
				case DownloadManager.STATUS_PENDING:
					status = "downloadmanager status is DownloadManager.STATUS_PENDING";
					break;
				case DownloadManager.STATUS_RUNNING:
					status = "downloadmanager status is DownloadManager.STATUS_RUNNING";
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					status = "downloadmanager status is DownloadManager.STATUS_SUCCESSFUL";
					LogUtil.info(TAG, status);
					return;
				case DownloadManager.STATUS_FAILED:
					status = "downloadmanager status is DownloadManager.STATUS_FAILED";
					break;
				default:
					return;
				}
				LogUtil.warn(TAG, status);
				return;
			}
			LogUtil.info(TAG, "downloadmanager status is DownloadManager.STATUS_SUCCESSFUL");
			/**
			 * install the app
			 */
			Intent install = new Intent();
			install.setAction(Intent.ACTION_VIEW);
			// A content: URI stops the install here; any other non-empty value is parsed as a URI,
			// and a null or empty value returns.
			String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			Uri data=null;
			if (path != null && path.startsWith("content")) {
				LogUtil.error(TAG, "安装包位于私有目录下，无权限");
				return;
			} else if (!TextUtils.isEmpty(path)) {
				data = Uri.parse(path);
			} else {
				if (TextUtils.isEmpty(path)) {
					Log.e(TAG, "can not get local_uri");
					return;
				}
			}
			LogUtil.info(TAG, "path:" + path);
			LogUtil.info(TAG, "data:" + data);
			if (data == null || !isUpdateOfSelf(context, data.getPath())) {
				LogUtil.error(TAG, "apk package or signature does not match the installed app");
				return;
			}
			install.setDataAndType(data, "application/vnd.android.package-archive");
			// NEW_TASK is required because the activity is started from a receiver's context
			// rather than from an activity.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);

		} else if(intent != null && ACTION_DOWNLOAD_COMPLETE_SELF.equals(intent.getAction())){//应用自己下载的广播
			Intent install = new Intent();
			install.setAction(Intent.ACTION_VIEW);
			// A missing extra leaves path null, which isUpdateOfSelf rejects through its empty
			// check before the parsed URI is used.
			String path = intent.getStringExtra(UpdateService.APK_URI_DTR);
			Uri data = Uri.parse("file://" + path);
			LogUtil.info(TAG, "path:" + path);
			LogUtil.info(TAG, "data:" + data);
			if (!isUpdateOfSelf(context, path)) {
				LogUtil.error(TAG, "apk package or signature does not match the installed app");
				return;
			}
			install.setDataAndType(data, "application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}

	/**
	 * Returns true only when the APK at apkPath declares this app's package name and its
	 * signatures equal the installed app's element by element and in order; an empty path, an
	 * unreadable archive, an archive without signatures, self signatures of null or a missing self
	 * package all give false.
	 */
	private static boolean isUpdateOfSelf(Context context, String apkPath) {
		if (TextUtils.isEmpty(apkPath)) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			// GET_SIGNATURES on both lookups fills the signatures arrays compared below; without
			// them the null checks would return false.
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| self.signatures == null) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, self.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
