/*
 * Manages where images live on disk and how much room they take. getImageDir and isCacheFull
 * choose between /recIns/image on external storage and the same path under the app files
 * directory, while getImageFile, saveFile and deleteFile use external storage only and give null,
 * false or nothing when it is not mounted. Free space comes from StatFs as available blocks times
 * block size, and directory size from a recursive walk. getPathFromUri turns document, content and
 * file URIs into filesystem paths, querying the _data column through getDataColumn when the URI
 * does not carry the path.
 */
package com.bradavik.recins.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtil {
	private static String logTag = "SdcardUtil";
	/**
	 * 获取目录文件大小
	 * 
	 * @param dir
	 *            目录
	 * @return 文件大小，单位byte
	 */
	public static long getDirSize(File dir) {
		if(!dir.exists()) return 0;
		// Subdirectories are summed recursively; if listing fails, the exception is caught and the
		// total reached so far is returned.
		long dirSize = 0;
		try {
			File[] files = dir.listFiles();
			for(int i=0; i<files.length; i++) {
				if(files[i].isDirectory()) {
					dirSize += getDirSize(files[i]);
				} else {
					dirSize += files[i].length();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return dirSize;
	}

	/**
	 * 取SD卡文件缓存可用空间
	 * 
	 * @param path
	 *            SD卡文件路径
	 * @return 可用空间，单位byte
	 */
	public static long getAvailableSize(String path) {
		if (!new File(path).exists()) {
			return 0;
		} else {
			if (path == null) {
				return 0;
			} else {
				StatFs stat = new StatFs(path);
				long blockSize = stat.getBlockSize(); // 返回指定目录分区分配的字节数
				long availableBlocks = stat.getAvailableBlocks(); // 返回指定目录空闲的Block数目
				// Example: 1000 available blocks of 4096 bytes give 4,096,000 bytes, logged as 3MB
				// because each division by 1024 truncates.
				long freeSize = availableBlocks * blockSize;
				LogUtil.info(logTag, " cache used size freeSize="
						+ freeSize / 1024 / 1024 + "MB");
				return freeSize;
			}
		}
	}
	
	public static Uri getFileUri(Activity activity,File file){
		// The authority string must equal the one declared for the FileProvider, otherwise
		// getUriForFile throws IllegalArgumentException.
		return FileProvider.getUriForFile(activity,"yfRecIns.fileprovider",file);
	}
	
	/**
	 * 取图片文件目录
	 * 
	 * @param context
	 * @return 图片文件目录: Sdcard下或应用files目录下的/recIns/image，Sdcard空间不足时返回null
	 */
	public static File getImageDir(Context context) {
		File dir;
		if (isSdcardMounted()) {
			String sdcardPath = getSdcardPath();
			if (!TextUtils.isEmpty(sdcardPath)) {
				long allowedSize = 50 * 1024 * 1024;
				// cacheSize is 50 MB minus the free space seen at /recIns, which counts as 0 when
				// that folder does not exist; external storage is used only when total free space
				// exceeds it. Example: with /recIns present and 30 MB free on its partition, 30 >
				// 50 - 30 = 20, so the folder is used; with 10 MB free, 10 > 40 fails and null is
				// returned. Without the folder, more than 50 MB free is needed.
				long cacheSize = allowedSize
						- getAvailableSize(sdcardPath + "/recIns");
				if (getFreeSize() > cacheSize) {
					dir = new File(sdcardPath + "/recIns/image");
				} else {
					dir = null;
				}
			} else {
				dir = new File(context.getFilesDir(), "/recIns/image");
			}
		} else {
			dir = new File(context.getFilesDir(), "/recIns/image");
		}
		// Creates the chosen directory when missing; a null result is returned as is, for callers
		// to check.
		if(dir != null && !dir.exists()) dir.mkdirs();
		return dir;
	}
	
	public static String getPathFromUri(Activity activity,Uri uri){
		String path = null;
		if(activity == null || uri == null){
			return path;
		}
		// Document URIs on API 19 and up are resolved by their provider authority; an unmatched
		// provider or a non-primary storage volume returns null.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity,uri)){
			if(isExternalStorageDocument(uri)){
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				if("primary".equalsIgnoreCase(type)){
					path = Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			}else if(isDownloadsDocument(uri)){
				final String id = DocumentsContract.getDocumentId(uri);
				// The downloads document id is parsed as a number, so a non-numeric id leaves
				// path null.
				try {
					final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(id));
					path = getDataColumn(activity,contentUri,null,null);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}else if(isMediaDocument(uri)){
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				Uri contentUri = null;
				if("image".equals(type)){
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;					
				}else if("video".equals(type)){
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				}else if("audio".equals(type)){
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				final String selection = "_id=?";
				final String[] selectionArgs = new String[]{split[1]};
				// For a media type other than image, video or audio, contentUri is null and path
				// stays null.
				if(contentUri != null){
					path = getDataColumn(activity,contentUri,selection,selectionArgs);
				}
			}
			return path;
		}
		if("content".equalsIgnoreCase(uri.getScheme())){
			if(isGooglePhotosUri(uri)){
				path = uri.getLastPathSegment();
			}else{
				path = getDataColumn(activity,uri,null,null);
			}
			return path;
		}
		if("file".equalsIgnoreCase(uri.getScheme())){
			path = uri.getPath();
		}
		return path;
	}
	
	public static String getDataColumn(Context context,Uri uri,
			String selection,String[] selectionArgs){
		String path = null;
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = new String[]{column};
		try{
			cursor = context.getContentResolver().query(uri, projection, 
					selection, selectionArgs, null);
			// Only the first row's _data value is read; an empty result or a null cursor leaves
			// the path null.
			if(cursor != null && cursor.moveToFirst()){
				final int colIdx = cursor.getColumnIndexOrThrow(column);
				path = cursor.getString(colIdx);
			}
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return path;
	}
	
	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isSdcardMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount is treated as absent.
		return !TextUtils.isEmpty(state)
				&& state.equals(Environment.MEDIA_MOUNTED);
	}
	
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	
	public static boolean saveFile(String fileName, byte[] data) {
		File file = getImageFile(fileName);
		if (file == null)
			return false;

		boolean isSuccess = false;

		if (!file.exists()) {
			try {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.flush();
				fos.close();
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// An existing file is deleted first and the save retried by recursion, so old content
			// is replaced rather than appended to.
			deleteFile(fileName);
			isSuccess = saveFile(fileName, data);
		}

		return isSuccess;
	}

	/**
	 * 获取Sdcard的路径，如果Sdcard不存在，返回null
	 */
	public static String getSdcardPath() {
		if (isSdcardMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * 删除文件
	 * 
	 * @param fileName
	 */
	public static void deleteFile(String fileName) {
		File file = getImageFile(fileName);
		if (file == null)
			return;
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * 缓存空间是否满了
	 * 
	 * @param context
	 * @return true: full false: not full
	 */
	public static boolean isCacheFull(Context context) {
		long allowedSize = 50 * 1024 * 1024;
		boolean isFull = false;
		if (isSdcardMounted()) {
			long cacheSize = getDirSize(new File(getSdcardPath()
					+ "/recIns/image"));
			// At or above 50 MB counts as full, so exactly 52,428,800 bytes is already full.
			if (cacheSize >= allowedSize)
				isFull = true;
		} else {
			long cacheSize = getDirSize(new File(context.getFilesDir()
					+ "/recIns/image"));
			if (cacheSize >= allowedSize)
				isFull = true;
		}
		return isFull;
	}
	
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}
	
	/**
	 * 获取Sdcard的剩余空间
	 * 
	 * @return 剩余空间的大小，如果Sdcard不存在，返回0
	 */
	public static long getFreeSize() {
		String sdcardPath = getSdcardPath();
		if (sdcardPath == null)
			return 0;
		StatFs stat = new StatFs(sdcardPath);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		long freeSize = availableBlocks * blockSize;
		LogUtil.info(logTag, "freeSize=" + freeSize / 1024 / 1024 + "MB");

		return freeSize;
	}
	
	public static File getImageFile(String fileName) {
		String sdcardPath = getSdcardPath();
		if (sdcardPath == null)
			return null;

		// Always on external storage, unlike getImageDir, and the directory is created when
		// missing.
		File dir = new File(sdcardPath + "/recIns/image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName);
	}
	
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
	
	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}
}
