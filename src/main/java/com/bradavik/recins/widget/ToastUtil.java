/*
 * Shows short custom toasts made of a text line and an optional icon, reusing one shared Toast
 * across calls. getToast() creates that Toast lazily from the first caller's context, centered
 * vertically. Each showToastWithIcon call inflates a fresh view, fixes the text width at half the
 * screen, swaps the view onto the shared Toast and shows it. Null or empty text returns without
 * showing anything.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.util.ToastUtil2;

public class ToastUtil {
	/**
	 * Created once and kept for the life of the process, along with the context it was built from.
	 */
	private static Toast toast = null;

	private synchronized static Toast getToast(Context context) {
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		}
		return toast;
	}

	/**
	 * Show toast with string
	 * 
	 * @param context
	 * @param content
	 */
	public static void showToast(Context context, String content) {
		showToastWithIcon(context, content, -1, Toast.LENGTH_SHORT);
	}

	/**
	 * Show toast with string and a image
	 * 
	 * @param context
	 * @param content
	 * @param imageResId
	 *            不显示图片时传-1
	 * @param duration
	 */
	public static void showToastWithIcon(final Context context,
			String content, int imageResId, int duration) {
		// Null or empty text returns before anything is inflated or shown.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view,
				null);
		ImageView imageView = (ImageView) view.findViewById(R.id.toast_image);
		TextView textView = (TextView) view.findViewById(R.id.toast_text);
		// A fixed width rather than a maximum, e.g. 1080 / 2 = 540 px on a 1080 px-wide screen,
		// regardless of text length.
		int max_width = ToastUtil2.getScreenWidth(context) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(max_width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setText(content);
		// -1 is the value callers pass for "no icon"; any other id is loaded into the image view.
		if (imageResId != -1) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(imageResId);
		} else {
			imageView.setVisibility(View.GONE);
		}

		toast = getToast(context);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
}
