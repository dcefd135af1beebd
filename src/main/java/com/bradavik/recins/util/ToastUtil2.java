/*
 * Static helpers that combine application-context toasts with display-metric conversions.
 * showToast, show and showMessage make the same call, dip2px, dipToPx and dpToPx are one
 * conversion, and getImageSize and getScreenItemSize return the same value.
 */
package com.bradavik.recins.util;

import android.content.Context;

import com.bradavik.recins.RecInsApplication;

import java.util.Collection;

/**
 * 不需传 Context 的提示（用应用 Context 经 ToastUtil 显示），以及尺寸换算等小工具。
 */
public class ToastUtil2 {

    public static void showToast(String msg) {
        ToastUtil.showToast(RecInsApplication.getAppContext(), msg);
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimension by name; returns 0 when it is not defined.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 商品缩略图边长：一行五格，每格左右各留 5dp */
    public static int getImageSize(Context context) {
        // Example: a 1080-pixel-wide screen at density 3 gives 1080/5 = 216, minus 30 = 186
        // pixels.
        return getScreenWidth(context) / 5 - dip2px(context, 10);
    }

    public static int getScreenItemSize(Context context) {
        return getImageSize(context);
    }

    /** 字符数，null 为 0 */
    public static int getLength(String text) {
        return text == null ? 0 : text.length();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
