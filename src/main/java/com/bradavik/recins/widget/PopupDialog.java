/*
 * Builds and shows a confirm/cancel popup dialog from settings gathered on a nested Builder.
 * Builder.create() constructs a PopupDialog, which inflates either the default layout (when
 * layoutRes is DIALOG_NO_PARAMS) or the caller's layout, finds the title, message and button
 * views, wires the clicks to the listener, and creates the Dialog with a style chosen by layout.
 * Builder.show() then calls applyBuilder(), which copies texts, colors, backgrounds and window
 * size onto those views, and only then shows the dialog. create() must run before show() or
 * getContentView(), since both dereference the PopupDialog that create() stores.
 */
package com.bradavik.recins.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.ToastUtil2;

/**
 * 通用pupDialog
 */
public class PopupDialog {
	/**
	 * Built in setupViews with a style that depends on the layout; every public method on this
	 * class goes through it.
	 */
	private Dialog dialog;
	private Builder builder;
	private TextView messageView;
	private TextView detailView;
	private TextView confirmView;
	private TextView cancelView;
	private View contentView;
	private TextView titleView;
	public static final int DIALOG_NO_PARAMS = -1;
	/**
	 * This layout resource id doubles as a marker: it selects the full-screen dialog style and a
	 * full-screen-width window instead of the narrower default.
	 */
	public static final int DIALOG_UPDATE_APPLICATION_NEW = R.layout.update_application_dialog_layout_new;

	/**
	 * Views are inflated here, but nothing is applied until applyBuilder runs from Builder.show().
	 */
	protected PopupDialog(Context context, Builder builder) {
		this.builder = builder;
		if (builder.getLayoutRes() == DIALOG_NO_PARAMS) {
			initView(context);
		} else {
			setupViews(context, builder.getLayoutRes());
		}
	}

	private void initView(Context context) {
		setupViews(context, R.layout.common_popup_dialog_layout);
	}

	private void applyBuilder() {

		// The message and detail views are optional in a custom layout, so they are null-checked.
		// The title and both buttons are used without checks and must exist in any layout passed
		// in.
		if (messageView != null) {
			messageView.setText(builder.getMessage());
			messageView.setGravity(builder.getGravity());
			// A message color of 0 keeps the layout's own color; initDefaults never sets
			// messageColor, so 0 is the default.
			if (builder.getMessageColor() != 0) {
				messageView.setTextColor(builder.getMessageColor());
			}
		}
		if (detailView != null) {
			if (!TextUtils.isEmpty(builder.getDetailMessage())) {
				detailView.setVisibility(View.VISIBLE);
				detailView.setText(builder.getDetailMessage());
			} else {
				detailView.setVisibility(View.GONE);
			}
		}
		// An empty or null title leaves whatever text the layout already has.
		if (!TextUtils.isEmpty(builder.getTitle())) {
			titleView.setText(builder.getTitle());
		}
		confirmView.setText(builder.getPositiveText());
		confirmView.setBackgroundResource(builder.getPositiveBg());
		confirmView.setTextColor(builder.getPositiveTextColor());
		cancelView.setText(builder.getNegativeText());
		cancelView.setBackgroundResource(builder.getNegativeBg());
		cancelView.setTextColor(builder.getNegativeTextColor());
		// This replaces the cancelable value set from backCancelable in setupViews, so
		// isCancelable() decides back-key cancelling once the dialog is shown.
		dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
		dialog.setCancelable(builder.isCancelable());

		Window window = dialog.getWindow();
		window.getDecorView().setBackgroundResource(builder.getDialogBg());
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.dimAmount = builder.getDimAmount();
		if (builder.getLayoutRes() == DIALOG_UPDATE_APPLICATION_NEW) {
			wl.width = ToastUtil2.getScreenWidth(dialog.getContext());
			if (builder.getNegativeText() == null) {
				cancelView.setVisibility(View.GONE);
			}
		} else {
			// Integer division runs first, e.g. a 1080 px screen gives 1080 / 20 = 54, times 17 =
			// 918 px, about 85% of the width.
			wl.width = (ToastUtil2.getScreenWidth(dialog.getContext()) / 20) * 17;
		}

		if (builder.isAnimated()) {
			window.setWindowAnimations(R.style.share_popwindow_anim_style);
		}
		window.setAttributes(wl);

		// A null text hides the button; an empty string still shows it, because only null is
		// tested here.
		if (builder.getNegativeText() == null) {
			cancelView.setVisibility(View.GONE);
		} else {
			cancelView.setVisibility(View.VISIBLE);
		}

		if (builder.getPositiveText() == null) {
			confirmView.setVisibility(View.GONE);
		} else {
			confirmView.setVisibility(View.VISIBLE);
		}
		// Custom layouts keep their own button widths; the LinearLayout.LayoutParams casts below
		// hold only for the default layout.
		if (builder.getLayoutRes() != DIALOG_NO_PARAMS) {
			return;
		}
		// With the 918 px window, a lone button gets (int) (918 / 2.5) = 367 px. When both are
		// shown, each gets half of what is left after subtracting ToastUtil2.dip2px(context, 50)
		// from the window width.
		int buttonWidth = (int) (wl.width / 2.5F);
		int commenWidth = (wl.width - ToastUtil2.dip2px(dialog.getContext(), 50)) / 2;
		LinearLayout.LayoutParams lp;
		// When both texts are null, no branch matches and both buttons stay hidden from the
		// visibility checks above.
		if (builder.getPositiveText() == null
				&& builder.getNegativeText() != null) {
			confirmView.setVisibility(View.GONE);
			cancelView.setVisibility(View.VISIBLE);
			lp = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
			lp.width = buttonWidth;
			cancelView.setLayoutParams(lp);
		} else if (builder.getNegativeText() == null
				&& builder.getPositiveText() != null) {
			cancelView.setVisibility(View.GONE);
			confirmView.setVisibility(View.VISIBLE);
			lp = (LinearLayout.LayoutParams) confirmView.getLayoutParams();
			lp.width = buttonWidth;
			confirmView.setLayoutParams(lp);
		} else if (builder.getNegativeText() != null
				&& builder.getPositiveText() != null) {
			confirmView.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.VISIBLE);
			lp = (LinearLayout.LayoutParams) confirmView.getLayoutParams();
			lp.width = commenWidth;
			confirmView.setLayoutParams(lp);
			lp = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
			lp.width = commenWidth;
			cancelView.setLayoutParams(lp);
		}
	}

	/**
	 * @return the contentView
	 */
	public View getContentView() {
		return contentView;
	}

	/**
	 * Every callback has an empty body, so a subclass overrides only the events it needs.
	 */
	public abstract static class DialogActionListener {

		/** 点击对话框上的确定按钮 */
		public void onPositive(final Dialog dialog, View view) {
		}

		/** 点击对话框上的取消按钮 */
		public void onNegative(final Dialog dialog, View view) {
		}

		/** 触摸返回 */
		public void onCancel2(final Dialog dialog) {
		}
	}

	/**
	 * Public and callable again; each call inflates a new content view and replaces the Dialog,
	 * dropping the previous one.
	 */
	public void setupViews(Context context, int resourceLayout) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(resourceLayout, null);

		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		messageView = (TextView) contentView
				.findViewById(R.id.dialog_message_id);
		detailView = (TextView) contentView
				.findViewById(R.id.dialog_detail_message_id);
		confirmView = (TextView) contentView
				.findViewById(R.id.dialog_confirm_bt_id);
		cancelView = (TextView) contentView
				.findViewById(R.id.dialog_cancel_bt_id);
		// Listeners read the builder when clicked, so setListener after create() still takes
		// effect.
		confirmView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With cancelOnClick left true, a click cancels the dialog, which also triggers
				// onCancel2 through the cancel listener below, in addition to onPositive.
				if (builder.cancelOnClick) {
					dialog.cancel();
				}
				if (builder.getListener() != null) {
					builder.getListener().onPositive(dialog, v);
				}
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (builder.cancelOnClick) {
					dialog.cancel();
				}
				if (builder.getListener() != null) {
					builder.getListener().onNegative(dialog, v);
				}
			}
		});

		// The style is fixed here, when the dialog is created, so layoutRes has to be chosen
		// before create().
		if (builder.getLayoutRes() == DIALOG_UPDATE_APPLICATION_NEW) {
			dialog = new Dialog(context, R.style.dialog_fullscreen_updates);
		} else {
			dialog = new Dialog(context, R.style.dialog_dim);
		}

		dialog.setCancelable(builder.backCancelable);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (builder.getListener() != null) {
					// The callback's own parameter is also named dialog, so
					// PopupDialog.this.dialog is needed to pass the Dialog field rather than the
					// interface.
					builder.getListener().onCancel2(PopupDialog.this.dialog);
				}
			}
		});
		dialog.setContentView(contentView);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Uses cancel rather than dismiss, so the listener's onCancel2 runs here too.
	 */
	public void dismiss() {
		dialog.cancel();
	}

	/**
	 * 定义 PopupDialog构建类
	 */
	@SuppressWarnings("rawtypes")
	public static class Builder<T> {
		Context context;
		private String negativeText;
		private String positiveText;
		private int negativeTextColor;
		private int positiveTextColor;
		private int messageColor;
		private int positiveBg;
		private int negativeBg;
		private int dialogBg;
		private String message;
		private String detailMessage;
		private boolean canceledOnTouchOutside;
		private String title;

		private int layoutRes;
		private int gravity;
		private float dimAmount;
		private boolean animated;
		/**
		 * Read only in setupViews, so changing it after create() has no effect.
		 */
		public boolean backCancelable = true;
		/**
		 * 点击返回键是否可以取消当前dialog
		 */
		private boolean cancelable = true;

		/**
		 * Null until create() runs; getContentView() and show() dereference it without a check.
		 */
		PopupDialog dialog;
		/** 设置监听器 */
		DialogActionListener listener;
		/**
		 * 按键点击事件后是否取消当前dialog
		 */
		private boolean cancelOnClick = true;

		/**
		 * @return the cancelable
		 */
		public boolean isCancelable() {
			return cancelable;
		}

		public Builder(Context context) {
			super();
			this.context = context;
			initDefaults();
		}

		@SuppressWarnings("unchecked")
		public Builder(Context context, int layout, DialogActionListener listener) {
			// layoutRes is assigned after the chained constructor because initDefaults resets it
			// to DIALOG_NO_PARAMS.
			this(context, listener);
			this.layoutRes = layout;
		}

		public Builder(Context context, DialogActionListener listener) {
			this(context);
			this.listener = listener;
		}

		public Builder(Context context, boolean cancelOnClick) {
			super();
			this.context = context;
			// Assigned before initDefaults, which leaves cancelOnClick untouched, so the value
			// survives.
			this.cancelOnClick = cancelOnClick;
			initDefaults();
		}

		/**
		 * 获取正结果按钮
		 */
		public int getPositiveBg() {
			return positiveBg;
		}

		/**
		 * 设置负结果按钮背景颜色 图片
		 * 
		 * @param negativeBg
		 *            the negativeBg to set
		 */
		public Builder<T> setNegativeBg(int negativeBg) {
			this.negativeBg = negativeBg;
			return this;
		}

		public Builder<T> setListener(DialogActionListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Unlike most setters here, this one returns void and cannot be chained.
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * @param cancelable
		 *            the cancelable to set
		 */
		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}

		public Builder<T> setPositiveBg(int positiveBg) {
			this.positiveBg = positiveBg;
			return this;
		}

		public Builder<T> setMessage(String msg) {
			this.message = msg;
			return this;
		}

		public Builder<T> setAnimated(boolean animated) {
			this.animated = animated;
			return this;
		}

		/**
		 * @return the positiveText
		 */
		public String getPositiveText() {
			return positiveText;
		}

		/**
		 * @param dialogBg
		 *            the dialogBg to set
		 */
		public Builder<T> setDialogBg(int dialogBg) {
			this.dialogBg = dialogBg;
			return this;
		}

		public Builder<T> setPositiveText(String positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}

		public Builder<T> setNegativeTextColor(int negativeTextColor) {
			this.negativeTextColor = negativeTextColor;
			return this;
		}

		public Builder<T> setNegativeText(String negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		/**
		 * @return the listener
		 */
		public DialogActionListener getListener() {
			return listener;
		}

		public Builder<T> setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * @return the negativeText
		 */
		public String getNegativeText() {
			return negativeText;
		}

		/**
		 * @return the message
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * @return the detailMessage
		 */
		public String getDetailMessage() {
			return detailMessage;
		}

		/**
		 * @return the negativeBg
		 */
		public int getNegativeBg() {
			return negativeBg;
		}

		/**
		 * @return the dialogBg
		 */
		public int getDialogBg() {
			return dialogBg;
		}

		/**
		 * @return the positiveTextColor
		 */
		public int getPositiveTextColor() {
			return positiveTextColor;
		}

		/**
		 * @return the negativeTextColor
		 */
		public int getNegativeTextColor() {
			return negativeTextColor;
		}

		/**
		 * @return the messageColor
		 */
		public int getMessageColor() {
			return messageColor;
		}

		/**
		 * @return the dimAmount
		 */
		public float getDimAmount() {
			return dimAmount;
		}

		/**
		 * @return the animated
		 */
		public boolean isAnimated() {
			return animated;
		}

		/**
		 * @return the gravity
		 */
		public int getGravity() {
			return gravity;
		}

		/**
		 * @return the canceledOnTouchOutside
		 */
		public boolean isCanceledOnTouchOutside() {
			return canceledOnTouchOutside;
		}

		/**
		 * @return the layoutRes
		 */
		public int getLayoutRes() {
			return layoutRes;
		}

		public View getContentView() {
			return dialog.getContentView();
		}

		/**
		 * 初始化默认数值
		 */
		protected void initDefaults() {
			// Needs a non-null context for the color lookups, which is why every constructor
			// assigns context before calling this.
			this.positiveText = null;
			this.negativeText = null;
			this.message = null;
			this.positiveBg = R.drawable.border_dialog_positive_button;
			this.negativeBg = R.drawable.border_dialog_negative_button;
			this.dialogBg = R.drawable.border_dialog;
			this.positiveTextColor = context.getResources().getColor(
					R.color._ffffff);
			this.negativeTextColor = context.getResources().getColor(
					R.color._ffffff);
			this.dimAmount = 0.5f;
			this.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			this.animated = false;
			this.layoutRes = DIALOG_NO_PARAMS;
		}

		/**
		 * 创建dialog
		 */
		public Builder<T> create() {
			// Inflates the views and creates the Dialog immediately, using the layoutRes and
			// backCancelable values that are current at this point.
			this.dialog = new PopupDialog(context, this);
			return this;
		}

		/**
		 * Reapplies every builder value on each call, so settings changed between show() calls are
		 * picked up.
		 */
		public void show() {
			dialog.applyBuilder();
			dialog.show();
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
