/*
 * Thin wrapper over the shared image loader singleton. Every display call builds options that show
 * defaultRes while loading, for an empty URL and on failure, and that cache results both in memory
 * and on disk.
 */
package com.bradavik.recins.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/**
 * universal-image-loader 的封装：加载中、地址为空、失败时都显示 defaultRes。
 */
public class ImageLoaderUtil {

    private static ImageLoader loader() {
        return ImageLoader.getInstance();
    }

    private static DisplayImageOptions.Builder options(int defaultRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * Plain display using the shared options.
     */
    public static void displayImage2(ImageView imageView, String url, int defaultRes) {
        loader().displayImage(url, imageView, options(defaultRes).build());
    }

    /** 圆角图片，radius 为像素 */
    public static void displayRoundedImage(ImageView imageView, String url, int defaultRes, int radius) {
        loader().displayImage(url, imageView, options(defaultRes).displayer(new RoundedBitmapDisplayer(radius)).build());
    }

    /**
     * Identical to displayRoundedImage; radius is a corner radius in pixels, not a full circle.
     */
    public static void displayRoundImage(ImageView imageView, String url, int defaultRes, int radius) {
        displayRoundedImage(imageView, url, defaultRes, radius);
    }

    public static void clearBackground(ImageView imageView) {
        // Resource id 0 removes any background drawable, leaving only the image content.
        imageView.setBackgroundResource(0);
    }

    public static void removeFromDiskCache(String url) {
        // Drops only the disk copy; a copy already cached in memory can still be shown.
        DiskCacheUtils.removeFromCache(url, loader().getDiskCache());
    }
}
