/*
 * Tracks one shared current photo file: createCurrentFile builds a timestamped .jpg in the image
 * directory and stores it, and the getters later return that file or its path.
 */
package com.bradavik.recins.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CurrentPhoto {
	
	private static File currentFile;
	
	public static File getCurrentFile(){
		return currentFile;
	}
	
	public static String getCurrentPath(){
		if(currentFile == null) return null;
		return currentFile.getPath();
	}
	
	public static File createCurrentFile(){
		// Null without mounted external storage, because getImageFile then returns null.
		currentFile = StorageUtil.getImageFile(generateFileName());
		return currentFile;
	}
	
	public static String generateFileName(){
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmsss");
		return dateFormat.format(dt) + ".jpg";
	}
	
}
