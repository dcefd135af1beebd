/*
 * Checks for a newer app build, either from the server or from the last server reply saved in
 * preferences, and shows an upgrade dialog whose confirm button starts the package download.
 * checkUpdate posts the version query on a background task and blocks on a Volley future. It saves
 * the raw reply to preferences and parses it into the shared apkInfo field. checkCachedUpdate
 * reads that saved reply instead and compares build codes. Each check reports through the hooks a
 * subclass fills in, on the main thread once the background step is done. The download goes
 * through the system DownloadManager, falling back to UpdateService if that throws, and its
 * directory and file name are saved in the "update" preferences.
 */
package com.bradavik.recins.download.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonParseException;
import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.download.bean.ApkInfo;
import com.bradavik.recins.download.service.UpdateService;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.RequestManager;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.JsonUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.PackageUtil;
import com.bradavik.recins.util.ParallelAsyncTask;
import com.bradavik.recins.util.PrefsUtil;
import com.bradavik.recins.util.RequestParamsBuilder;
import com.bradavik.recins.views.NetExceptionActivity;
import com.bradavik.recins.widget.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public abstract class UpdateManager {
	/**
	 * Written from the background thread of either check and read by showUpdateDialog for the
	 * title; every other dialog detail comes from the info object it is passed.
	 */
	private ApkInfo apkInfo;// 版本信息
	public static int readTimeout = 15000;
	public static int connectTimeout = 15000;
	private Activity activity;
	/**
	 * Maps message codes sent by other code to toasts on the activity, or to onRetry for 19. Code
	 * -2 shows the text of msg.obj when present, and codes not listed are ignored. The no-argument
	 * constructor binds to the Looper of the thread that creates this object.
	 */
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(activity, "网络不太顺畅", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(activity, msg.obj != null ? msg.obj.toString() : "系统错误,请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case -3:
				Toast.makeText(activity, "系统错误,请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 19:
				onRetry();
				break;
			}
		}
	};

	/**
	 * 提示下载失败
	 *
	 */
	protected void showDownloadError() {
		// Both buttons only dismiss the dialog; no retry or other action follows.
		new AlertDialog.Builder(activity).setTitle("方便保版本升级").setMessage("    无法下载，请重启手机后再试！").setPositiveButton("确定", null)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 提示sdcard不可用
	 *
	 */
	protected void showSdCardError() {
		new AlertDialog.Builder(activity).setTitle("版本升级").setMessage("请检查sd卡是否插入").setPositiveButton("确定", null).show();
	}

	/**
	 * 启动下载服务
	 *
	 */
	private void startDownloadService(String downloadDirPath, String fileName, String downloadUrl) {
		// Used only as the fallback in showUpdateDialog when building or enqueueing the
		// DownloadManager request throws.
		Intent intent = new Intent(activity, UpdateService.class);
		intent.putExtra("DOWNLOAD_FILE_NAME", fileName);
		intent.putExtra("DOWNLOAD_DIR", downloadDirPath);
		intent.putExtra("DOWNLOAD_URL", downloadUrl);
		activity.startService(intent);
	}
	/**
	 * 显示版本升级对话框
	 *
	 */
	private void showUpdateDialog(final boolean optional, final ApkInfo info) {
		// optional controls how the dialog can be left. When false, the negative text is empty,
		// back does not cancel, and a negative click calls onUpdateCancelled. When true, a
		// negative click runs no code of this class.
		PopupDialog.Builder dialogBuilder = new PopupDialog.Builder(activity, R.layout.update_application_dialog_layout_new, new PopupDialog.DialogActionListener() {

			@Override
			public void onPositive(Dialog dlg, View v) {
				// A null download URL makes the confirm button do nothing at all.
				if (info.getVersion_url() != null) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						SharedPreferences shared = activity.getSharedPreferences("update", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();
						String fileName = info.getVersion_url().substring(info.getVersion_url().lastIndexOf("/") + 1,
								info.getVersion_url().length());
						File downloadDir = Environment.getExternalStoragePublicDirectory("insapp");
						// 判断是否是文件夹
						if (!downloadDir.isDirectory()) {// 如果不是文件夹
							if (downloadDir.isFile()) {// 是文件，改用其他目录
								downloadDir = Environment.getExternalStoragePublicDirectory("insapp_download");
							}
							downloadDir.mkdirs();// 可以创建多层文件夹
						}
						LogUtil.info("UpdateUtil", "last downloadId :" + shared.getLong("downloadId", 0));
						LogUtil.info("UpdateUtil", "downloadDir.getName():" + downloadDir.getName());
						try {
							DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getVersion_url()));
							// 设置下载的标题
							request.setDescription("方便保升级");
							request.setTitle("方便保升级");
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
								request.setNotificationVisibility(1); // 通知在下载时和下载完成后都将显示
							}
							// Only the directory's name is passed, so DownloadManager resolves it
							// again under public external storage, matching the directory prepared
							// above.
							request.setDestinationInExternalPublicDir(downloadDir.getName(), fileName); // 指定下载目录
							// When the saved file name differs from this one, the earlier
							// DownloadManager entry is removed (id 0 when none was saved); with
							// the same name the old entry stays.
							if (!shared.getString("fileName", "").equals(fileName)) {
								int rows = RecInsApplication.downloadManager.remove(shared.getLong("downloadId", 0));
								LogUtil.info("UpdateUtil", "remove " + rows + " rows");
							}
							// 清空旧版本安装文件
							clearDirectory(Environment.getExternalStoragePublicDirectory(downloadDir.getName()));
							// The id goes into the application-wide field at once and into
							// preferences only when apply runs below.
							RecInsApplication.downloadId = RecInsApplication.downloadManager.enqueue(request);
							editor.putLong("downloadId", RecInsApplication.downloadId);
						} catch (Throwable e) {
							e.printStackTrace();
							if (!downloadDir.isDirectory()) {
								if (downloadDir.isFile()) {
									downloadDir = Environment.getExternalStoragePublicDirectory("insapp_download");
								}
								if (!downloadDir.mkdirs()) {
									showDownloadError();
									return;
								}
							}
							try {
								startDownloadService(Environment.getExternalStoragePublicDirectory(downloadDir.getName()).getAbsolutePath(), fileName, info.getVersion_url());
							} catch (Throwable e2) {
								showDownloadError();
								return;
							}
						}
						// Reached after either a successful enqueue or a started service. apply
						// writes in the background, and onDownloadStarted runs as soon as the
						// download is only queued.
						editor.putString("download-dir", Environment.getExternalStoragePublicDirectory(downloadDir.getName()).getAbsolutePath());
						editor.putString("fileName", fileName);
						editor.apply();
						onDownloadStarted();
					} else {
						LogUtil.warn("UpdateUtil", "sdcard not mounted");
						showSdCardError();
					}
				}
			}

			@Override
			public void onNegative(Dialog dlg, View v) {
				if (!optional) {
					onUpdateCancelled();
				}

			}

		});
		dialogBuilder.setNegativeText(optional ? "以后再说" : "");
		// 设置dialog标题
		if (!TextUtils.isEmpty(apkInfo.getVersion_no())) {
			dialogBuilder.setTitle("发现新版本v" + apkInfo.getVersion_no());
		}

		dialogBuilder.backCancelable = optional;
		dialogBuilder.setPositiveText("立即升级").setPositiveBg(R.color.app_theme).setDialogBg(R.color._ffffff);
		View dialogView = dialogBuilder.create().getContentView();
		List<ApkInfo.UpdateInfo> updateInfos = new ArrayList<ApkInfo.UpdateInfo>();
		if (info.getVersion_text() != null) {
			// The pattern matches a literal backslash followed by n, so each escaped \n in the
			// text splits lines. Lines of four characters or fewer are dropped, e.g. "abcd" goes
			// and "abcde" stays with type "abcd"; the content keeps the whole line.
			String[] textSplit = info.getVersion_text().split("\\\\n");
			for (int i = 0; i < textSplit.length; i++) {
				String updateInfo = textSplit[i];
				if (updateInfo.length() > 4) {
					// UpdateInfo is an inner class, so a throwaway ApkInfo instance is needed to
					// create one.
					ApkInfo.UpdateInfo myInfo = new ApkInfo().new UpdateInfo();
					myInfo.setUpdateType(updateInfo.substring(0, 4));
					myInfo.setUpdateContent(updateInfo.substring(0, updateInfo.length()));
					updateInfos.add(myInfo);
				}
			}
		}
		ListView listview = (ListView) dialogView.findViewById(R.id.update_message_listview_id);
		TextView view = (TextView) dialogView.findViewById(R.id.dialog_cancel_bt_id);
		// setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
		// switched back on in the next line.
		view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		view.getPaint().setAntiAlias(true);// 抗锯齿
		UpdateListAdapter adapter = new UpdateListAdapter(updateInfos, listview);
		listview.setAdapter(adapter);
		dialogBuilder.show();
	}

	/**
	 * 删除目录下的所有文件
	 *
	 */
	public static void clearDirectory(File directory) {
		// Removes only direct children: a non-empty subdirectory survives because File.delete
		// fails on it, and delete failures are not reported. A missing directory makes listFiles
		// return null, which the loop treats as empty.
		File[] childFiles = directory.listFiles();
		for (int i = 0; childFiles != null && i < childFiles.length; i++) {
			LogUtil.info("UpdateUtil", "childFiles:" + childFiles[i].getName());
			childFiles[i].delete();
		}
	}

	protected abstract void onCheckStart();

	/**
	 * Optional hook, empty by default; only checkUpdate calls it, after a result arrives and only
	 * if the activity is not finishing.
	 */
	protected void onCheckFinished() {

	}

	/**
	 * Called by checkUpdate when the server does not force an upgrade, and by the cached check for
	 * every cached reply that parses, before the version comparison.
	 */
	protected abstract void onOptionalUpdate();

	protected abstract void onUpToDate();

	protected abstract void onDownloadStarted();

	protected abstract void onRetry();

	protected abstract void onUpdateCancelled();

	public UpdateManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * onCheckStart runs at once on the caller's thread; the saved reply is parsed in the
	 * background and compared on the main thread. A saved reply rejected by checkResponseCode ends
	 * the check with no further hook.
	 */
	public void checkCachedUpdate() {
		onCheckStart();
		ParallelAsyncTask task = new ParallelAsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return parseCachedInfo((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleCachedInfo((ApkInfo) result);
			}

			protected ApkInfo parseCachedInfo(Void... params) {
				String appVersionInfo = (String) PrefsUtil.getValue(activity, "operate_record_name",
						"checkAndroidAppVersionInfo", String.class);
				LogUtil.info("UpdateUtil", "appVersionInfo:" + appVersionInfo);
				// 解析数据
				MessageInfo messageInfo = new MessageInfo("services/main/upgradeVersion");
				if (messageInfo.checkResponseCode(appVersionInfo)) {
					apkInfo = JsonUtil.fromJson(messageInfo.getMsg(), ApkInfo.class);
					return apkInfo;
				} else {
					return null;
				}
			}

			protected void handleCachedInfo(ApkInfo result) {
				if (result != null) {
					onOptionalUpdate();

					try {
						int currentVersion = PackageUtil.getVersionCode(activity);
						// Empty version_data counts as 0. For example, installed 12 and cached
						// "13" give the optional dialog, while "12" gives onUpToDate. A
						// non-numeric value throws NumberFormatException, which is caught below,
						// so neither the dialog nor onUpToDate is called.
						int lastVersion = !TextUtils.isEmpty(result.getVersion_data()) ? Integer.valueOf(result
								.getVersion_data()) : 0;
						if (currentVersion < lastVersion) {
							showUpdateDialog(true, result);
						} else {
							onUpToDate();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		task.executeParallel(new Void[0]);
	}

	/**
	 * 向服务器请求版本信息
	 *
	 */
	public void checkUpdate() {
		// Unlike the cached check, this calls no start hook and decides by is_must alone, without
		// comparing build codes on the client.
		ParallelAsyncTask task = new ParallelAsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return requestUpdateInfo((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				handleUpdateInfo((ApkInfo) result);
			}

			/**
			 * 请求并解析版本信息
			 *
			 */
			protected ApkInfo requestUpdateInfo(Void... params) {
				String versionData = "";
				// get() is later called without a time limit, so the background task ends only
				// when the request delivers a reply or an error.
				RequestFuture<String> future = RequestFuture.newFuture();
				// 拼接请求参数
				Map<String, String> paramsMap = new HashMap<String, String>();
				// 添加请求参数
				if (RecInsApplication.hasUserInfo) {
					paramsMap.put("user_id", RecInsApplication.userInfo.getUser_id());
					paramsMap.put("dept_id", RecInsApplication.userInfo.getDept_id());
				}
				paramsMap.put("version_data", RecInsApplication.mobileInfo.apkVersionCode + "");
				paramsMap.put("system_name", "android");
				paramsMap.put("pack_name", "com.bradavik.recins");
				// The builder's result is cast to HashMap, so it must return one or this line
				// throws ClassCastException.
				paramsMap = (HashMap<String, String>) RequestParamsBuilder.buildRequestParams(paramsMap);

				// 拼接请求地址
				String requestUrl = AppConstants.baseUrl + "services/main/upgradeVersion";
				LogUtil.warn("UpdateUtil", requestUrl);
				com.android.volley.toolbox.FormRequest request = new com.android.volley.toolbox.FormRequest(1, requestUrl, paramsMap,
						future, future);
				RequestManager.getInstance().addRequest(request, "services/main/upgradeVersion");
				try {
					versionData = future.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
					versionData = null;
				} catch (ExecutionException e) {
					e.printStackTrace();
					versionData = null;
				}
				LogUtil.info("UpdateUtil", "checkUpdate:" + versionData);
				// Before any parsing, the raw reply overwrites the copy checkCachedUpdate reads;
				// after a failure the value stored is null.
				PrefsUtil.putValue(activity, "operate_record_name", "checkAndroidAppVersionInfo",
						versionData);
				if (versionData == null) {
					return null;
				}
				// 解析数据
				try {
					MessageInfo messageInfo = new MessageInfo("services/main/upgradeVersion");
					if (messageInfo.checkResponseCode(versionData)) {
						// Only a successful code sets the shared field. A rejected code, a JSON
						// error or any other exception returns null.
						apkInfo = JsonUtil.fromJson(messageInfo.getMsg(), ApkInfo.class);
					}else{
						return null;
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					// 解析数据失败，显示网络异常
					return null;
				}
				return apkInfo;
			}

			/**
			 * 处理版本信息
			 *
			 */
			protected void handleUpdateInfo(ApkInfo result) {
				LogUtil.info("UpdateUtil", "checkUpdate" + result);
				// Every hook, including onCheckFinished, is skipped once the activity is
				// finishing.
				if (activity.isFinishing()) {
					return;
				}
				onCheckFinished();
				// A null result from a network failure, a rejected code or bad JSON opens
				// NetExceptionActivity and finishes the current activity, unless the current
				// activity already is that screen.
				if (result == null) {
					if(activity.getClass() != NetExceptionActivity.class){
						Intent intent=new Intent(activity,NetExceptionActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					try {
						// 是否强制更新，Y：强制更新；N:用户自己选择版本需要更新
						if ("Y".equals(result.getIs_must())) {
							showUpdateDialog(false, result);
						} else {
							// 不强制更新
							onOptionalUpdate();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		};
		task.executeParallel(new Void[0]);
	}

	/**
	 * 更新内容列表适配器
	 * 
	 */
	class UpdateListAdapter extends BaseAdapter {
		private List<ApkInfo.UpdateInfo> items;
		ListView listView;

		public UpdateListAdapter(List<ApkInfo.UpdateInfo> items, ListView listview) {
			this.items = items;
			this.listView = listview;
		}

		/**
		 * Caps the list at four rows: up to 3 items are shown as they are, and any longer list
		 * shows 4, so 7 items give 4 rows.
		 */
		@Override
		public int getCount() {
			if (items != null) {
				if (items.size() <= 3) {
					return items.size();
				} else {
					return 4;
				}
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// Each row is inflated once and then reused, with its TextView kept in the tag; null
			// content is shown as empty text.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = View.inflate(activity, R.layout.update_application_dialog_item_layout_new, null);
				holder.contentView = (TextView) convertView.findViewById(R.id.update_Listview_item_content);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			ApkInfo.UpdateInfo info = items.get(position);
			holder.contentView.setText(info.getUpdateContent() == null ? "" : info.getUpdateContent());
			return convertView;
		}

		class ItemHolder {
			TextView contentView;
		}

	}
}
