/*
 * Downloads an APK over HTTP into a given directory, shows progress in a custom notification and,
 * when the byte count reaches the expected length, broadcasts ACTION_DOWNLOAD_COMPLETE_SELF so
 * DownloadUpdateReceiver can install the file. onStartCommand must come first: it creates the
 * Handler and copies the directory, file name and URL extras into fields, then calls download.
 * download posts the first notification and runs the transfer in a ParallelAsyncTask. The
 * background loop swaps the shared notification on completion or socket failure and sends messages
 * to the Handler, which re-posts the notification under the same id.
 */
package com.bradavik.recins.download.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.bradavik.recins.R;
import com.bradavik.recins.download.update.UpdateManager;
import com.bradavik.recins.download.receiver.DownloadUpdateReceiver;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ParallelAsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;

/**
 * </br></br>
 * <b>功能：</b>自下载应用更新服务</br>
 * 
 */
public class UpdateService extends Service {
	private static final String TAG = "UpdateService";
	/**
	 * Extra keys the start intent must carry; onStartCommand copies each into the matching field
	 * below.
	 */
	public static final String DOWNLOAD_DIR = "DOWNLOAD_DIR";
	public static final String DOWNLOAD_FILE_NAME = "DOWNLOAD_FILE_NAME";
	public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
	//下载完成后，携带下载文件的路径
	public static final String APK_URI_DTR = "APK_URI_STR";
	/**
	 * Empty until onStartCommand runs, and null if the matching extra is missing.
	 */
	private String downloadDirAbsPath = "";
	private String downloadFileName = "";
	private String downloadUrl = "";

	/** 下载进度 */
	public static final int DOWLOADD_PROGRESS = 1;

	/** 连接超时 */
	public static final int CONN_TIME_OUT = 30;
	/** 读取超时 */
	public static final int READ_TIME_OUT = 30;
	/** 网络错误 */
	public static final int NET_ERROR = -1;

	private NotificationManager mNotificationManager;

	private Notification.Builder builder;
	/**
	 * Shared by the background loop, which replaces it with a freshly built notification on
	 * completion or socket failure, and the Handler, which re-posts whatever this field holds.
	 */
	private Notification notification;
	/**
	 * Set once from the current time cast to int; every later notify uses the same id, so the one
	 * entry is updated in place.
	 */
	private int notificationId;

	/**
	 * Must run after the Handler exists, since the background loop sends messages to it.
	 */
	private void download() {

		// 显示下载通知，并开启下载
		showDownloadNotify();
		// The transfer runs off the main thread; the anonymous task keeps a reference to the
		// service for the PendingIntent and the broadcast.
		new ParallelAsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				InputStream is = null;
				BufferedOutputStream bos = null;

				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

					if (httpURLConnection == null) {
						httpURLConnection = (HttpURLConnection) url.openConnection();
					}
					
					//设置文件请求的连接  参数
					httpURLConnection.setConnectTimeout(CONN_TIME_OUT * 1000);  
					// Both timeouts are in seconds, so multiplying by 1000 gives 30000 ms each.
					httpURLConnection.setReadTimeout(READ_TIME_OUT * 1000);
					httpURLConnection.setDoInput(true);  
					httpURLConnection.setUseCaches(false);//不使用Cache  
					httpURLConnection.setRequestMethod("GET");  
					
					httpURLConnection.connect();
					
					//获得文件大小
					int length = httpURLConnection.getContentLength();

					is = httpURLConnection.getInputStream();

					byte[] buf = new byte[20 * 1024];
					
					//下载文件路径
					File file = new File(downloadDirAbsPath, downloadFileName);
					//清空下载目录
					UpdateManager.clearDirectory(new File(downloadDirAbsPath));
					// clearDirectory runs before this stream creates the file, so whatever it does
					// to the directory happens before the new file exists.
					bos = new BufferedOutputStream(new FileOutputStream(file));
					int readbyte = 0;
					int indexCount = 0;
					int notifyCount = 0;// 已通知进度的次数
					// notifyCount starts at 0, so the first read always reports progress; later
					// reports wait until indexCount reaches 262144, 524288 and so on, or equals
					// the length.
					int indicatoryXianzhi = 256*1024;//下载256k为单位,通知一次进度
					if (is != null) {
						// getContentLength gives -1 when the length is unknown, so the loop runs
						// once more after end of stream: that pass sets length to the bytes
						// received and writes nothing, which lets the completion branch fire. With
						// the length now known, the next -1 read ends the loop. Example: 1000
						// bytes, no length header, so length becomes 1000 and equals indexCount.
						while ((readbyte = is.read(buf)) != -1 || length < 0) {
							// 未知文件大小时，读完即以已下载长度作为文件大小
							if (readbyte == -1) { length = indexCount; readbyte = 0; }
							bos.write(buf, 0, readbyte);
							LogUtil.info(TAG, "readbytes=" + readbyte);
							indexCount += readbyte;
							//下载的长度达到下一个256k的整数倍  或者下载完毕
							if (indexCount >= (indicatoryXianzhi * notifyCount) || indexCount == length) {
								// Example: length 1,000,000 and indexCount 262,144 give 26, since
								// the cast truncates; a length of zero or less reports 0.
								int progress = length > 0 ? (int) ((float) indexCount / length * 1.0d * 100) : 0;
								// 下载完成
								if (indexCount == length) {
									// 点击安装
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri data = Uri.parse("file://" + file.getAbsolutePath());
									LogUtil.info(TAG, "data:" + data);
									intent.setDataAndType(data, "application/vnd.android.package-archive");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
											intent, 0);
									notification = builder.setContentIntent(pendingIntent).setContentTitle("下载完成")
											.setContentText("点击安装").build();
								}
								Message msg = handler.obtainMessage();
								msg.arg1 = progress;
								msg.what = DOWLOADD_PROGRESS;
								handler.sendMessage(msg);
								notifyCount++;
							}
						}
						// 下载完成，发出广播给DownloadUpdateReceiver
						if (indexCount == length) {
							Intent intent = new Intent();
							intent.setAction(DownloadUpdateReceiver.ACTION_DOWNLOAD_COMPLETE_SELF);
							intent.putExtra(APK_URI_DTR, file.getAbsolutePath());
							UpdateService.this.sendBroadcast(intent);
						}
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// Only socket errors switch the notification to a failure text and send
					// NET_ERROR; other I/O errors and a malformed URL are only printed.
					if(e instanceof SocketException){
						notification = builder.setContentIntent(null).setContentTitle("下载失败")
								.setContentText("网络错误").build();
						handler.sendEmptyMessage(UpdateService.NET_ERROR);
					}
				} finally {
					// Each stream is closed in its own try, so a failure closing one still lets
					// the other close.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}
		}.execute();
	}

	private Handler handler;

	/**
	 * 显示下载通知
	 */
	private void showDownloadNotify() {
		builder = new Notification.Builder(this);
		builder.setSmallIcon(R.mipmap.icon_recins)// 设置顶部图标
				.setWhen(System.currentTimeMillis())// 设置通知时间
				.setAutoCancel(true).setContentTitle("方便保升级");// 设置通知标题
		notification = builder.build();// 获取构建好的Notification
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = 0;
		notificationId = (int) System.currentTimeMillis();

		// The bar runs from 0 to 100 to match the percentages the Handler receives.
		notification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.download_notification);
		notification.contentView.setProgressBar(R.id.pb_download, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv_download_progress, "0%");
		notification.contentView.setTextViewText(R.id.tv_download_title, "方便保升级");

		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationId, notification);//发出通知
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.info(TAG, "onBind");
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.info(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		LogUtil.info(TAG, "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		LogUtil.info(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		LogUtil.info(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.info(TAG, "onRebind");
		super.onRebind(intent);
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		LogUtil.info(TAG, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Created in onStartCommand, which runs on the service's main thread, so messages from the
		// background task are handled there. Every message re-posts the current notification; only
		// DOWLOADD_PROGRESS also updates the bar and the percentage text.
		handler = new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UpdateService.DOWLOADD_PROGRESS) {// 下载progress
					int progress = msg.arg1;
					notification.contentView.setProgressBar(R.id.pb_download, 100, progress, false);
					notification.contentView.setTextViewText(R.id.tv_download_progress, progress + "%");
				}
				mNotificationManager.notify(notificationId, notification);// 动态的下载进度
			}
		};
		//得到传过来的Intent
		LogUtil.info(TAG, "onStartCommand");
		// A null intent skips the download and leaves the fields unchanged.
		if (intent != null) {
			downloadDirAbsPath = intent.getStringExtra(DOWNLOAD_DIR);
			downloadFileName = intent.getStringExtra(DOWNLOAD_FILE_NAME);
			downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
			LogUtil.info(TAG, "intent:" + downloadDirAbsPath + ", " + downloadFileName + ", " + downloadUrl);
			// 下载
			download();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.info(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

}
