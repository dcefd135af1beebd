/*
 * Shows short messages in a custom toast layout with an optional icon, reusing one static Toast,
 * so a new message replaces the view of the previous one instead of queuing another toast. The
 * Toast is created lazily on first use and centered vertically.
 */
package com.bradavik.recins.util;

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

public class ToastUtil {
	private static Toast toast = null;

	private synchronized static Toast getToast(Context context) {
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		}
		return toast;
	}

	public static void cancelToast(){
		if(toast != null){
			toast.cancel();
		}
	}
	/**
	 * @param context
	 * @param text
	 *            提示文本
	 */
	public static void showToast(final Context context, final String text) {
		showToastWithIcon(context, text, -1, Toast.LENGTH_SHORT);
	}

	public static void showToastWithIcon(final Context context,
			final String text, final int rid, final int length) {
		if (TextUtils.isEmpty(text))
			return;
		LayoutInflater inflate = LayoutInflater.from(context);
		View view = inflate.inflate(R.layout.toast_view, null);
		ImageView icon_img = (ImageView) view.findViewById(R.id.toast_image);
		TextView content_txt = (TextView) view.findViewById(R.id.toast_text);
		// Text width is fixed to half the screen width, e.g. 540 px on a 1080 px screen, so long
		// messages wrap.
		int screenWidth = ToastUtil2.getScreenWidth(context);
		content_txt
				.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
		content_txt.setText(text);
		// -1 means no icon; showToast always passes it, and the icon view is then removed from the
		// layout with GONE.
		if (rid != -1) {
			icon_img.setVisibility(View.VISIBLE);
			icon_img.setImageResource(rid);
		} else {
			icon_img.setVisibility(View.GONE);
		}

		toast = getToast(context);
		toast.setDuration(length);
		toast.setView(view);
		toast.show();
	}
}
