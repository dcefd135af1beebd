/*
 * Downscales a photo file in two decode passes and writes the result as JPEG into the app image
 * directory, returning the new file or null.
 */
package com.bradavik.recins.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final int MAX_SIDE = 1280;

    /**
     * 将图片缩到长边不超过 1280 像素、按 JPEG 80 质量存为图片目录下的 fileName；读不出图片或无法写入时为 null。
     */
    public static File compressToFile(Context context, File source, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        // The sample size doubles until the long side fits. Example: a 4000x3000 image gives
        // 4000/2 = 2000, then 4000/4 = 1000, so the sample is 4 and the decoded image is about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options object turns inJustDecodeBounds off, so the second pass decodes the
        // pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        File dir = StorageUtil.getImageDir(context);
        if (bitmap == null || dir == null) {
            return null;
        }
        File outFile = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return outFile;
        } catch (IOException e) {
            LogUtil.error("ImageCompressor", e.getMessage());
            return null;
        } finally {
            // The bitmap is freed whether writing succeeded or failed; this finally block runs
            // after the return value is computed.
            bitmap.recycle();
        }
    }
}
