/*
 * Scroll view that passes scroll offsets to a listener, leaves mostly horizontal drags to its
 * children, and works out keyboard visibility from layout changes. Each layout compares the view's
 * bottom edge with the largest bottom seen so far. A smaller bottom reports the keyboard as shown,
 * and a return to that maximum reports it hidden. Both listeners are set through the setters and
 * may be null.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.bradavik.recins.util.LogUtil;

public class AdvancedScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged2(View view, int x, int y, int oldX, int oldY);
	}

	// 定义键盘监听器需要实现的功能类似于列表项的监听器 可以监听输入法打开隐藏事件
	public interface OnKeyBoardListener {
		void onKeyBoardChanged(int stat);
	}

	// 滑动监听器
	private OnScrollChangedListener scrollChangedListener;
	// 键盘监听器
	private OnKeyBoardListener keyBoardListener;
	// 键盘状态
	private boolean keyboardShown = false;
	// 标记视图大小变化位置改变 针对第一次赋值大小
	private boolean laidOut = false;
	// 界面变化的最大高度 底部取值
	private int maxBottom;
	
	// Touch
	private float downX, downY;

	public AdvancedScrollView(Context context) {
		super(context);
	}
	
	public AdvancedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvancedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A move that has travelled further horizontally than vertically since the down point returns
	 * false, so a horizontally scrolling child keeps the gesture; other moves fall through to
	 * normal scroll interception.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// 距离变化大的方向 优先响应
			if (Math.abs(dx) > Math.abs(dy)) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			downX = downY = 0;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * layout 在开始的时候 因为还未渲染 尺寸也未定 这里可以取到实际的尺寸
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Codes passed to the listener are -1 on the first layout, -3 when shown and -2 when
		// hidden. Example: a first bottom of 1800 sets maxBottom to 1800; a later bottom of 1000
		// reports -3, and so does each further layout below 1800; a bottom back at 1800 reports
		// -2.
		if (!laidOut) {
			laidOut = true;
			maxBottom=b;
			if (keyBoardListener != null) {
				LogUtil.error("AdvancedScrollView", "KEYBOARD_STATE_INIT");
				keyBoardListener.onKeyBoardChanged(-1);
			}
		} else {
			// 这里计算变化区域的最大值
			maxBottom = (maxBottom < b) ? b : maxBottom;
		}

		if (laidOut && (maxBottom > b)) {
			keyboardShown = true;
			if (keyBoardListener != null) {
				LogUtil.error("AdvancedScrollView", "KEYBOARD_STATE_SHOW");
				keyBoardListener.onKeyBoardChanged(-3);
			}
		}

		if (laidOut && keyboardShown && (maxBottom == b)) {
			keyboardShown = false;
			if (keyBoardListener != null) {
				LogUtil.error("AdvancedScrollView", "KEYBOARD_STATE_HIDE");
				keyBoardListener.onKeyBoardChanged(-2);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}

	// setter getter
	
	public OnScrollChangedListener getOnScrollChangedListener() {
		return scrollChangedListener;
	}

	public void setOnKeyBoardListener(OnKeyBoardListener listener) {
		this.keyBoardListener = listener;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}
}
