/*
 * Scroll view that reports every scroll change to one listener and arrival at the top or bottom to
 * another. It lets mostly horizontal drags pass to its children and does not scroll by itself to
 * bring a child rectangle on screen. Both listeners are optional and are set through setters.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.bradavik.recins.util.LogUtil;

public class GoodsDetailScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(View view, int x, int y, int oldX, int oldY);
	}

	public interface OnScrollPositionListener {
		/**
		 * 滚动到顶部
		 */
		public void onReachTop(View view, boolean isTop);

		/**
		 * 滚动到底部
		 */
		public void onReachBottom(View view, boolean isBottom);
	}

	private OnScrollChangedListener scrollChangedListener;
	private OnScrollPositionListener scrollPositionListener;

	// Touch
	private float downX, downY;

	public GoodsDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodsDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GoodsDetailScrollView(Context context) {
		super(context);
	}

	/**
	 * A move that has travelled further horizontally than vertically since the down event is not
	 * intercepted, so a horizontally scrolling child keeps it.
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

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			LogUtil.info("GoodsDetailScrollView",oldl+"");
			scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}

		if (scrollPositionListener != null) {

			// Anything within 30 px of the scroll range counts as the bottom: with range 2000 and
			// height 800, scrollY 1170 gives 1970 >= 1970 and reports bottom. Bottom is checked
			// first, so content shorter than the view reports bottom and not top. Away from both
			// edges each callback gets false.
			if (getScrollY() + getHeight() >= computeVerticalScrollRange() - 30) {
				// 当滚到底部的时候执行你的操作
				scrollPositionListener.onReachBottom(this, true);
			}
			else if (getScrollY() == 0) {
				//当滚动到顶部的时候执行你的操作
				scrollPositionListener.onReachTop(this,true);
			}else{
				scrollPositionListener.onReachBottom(this, false);
				scrollPositionListener.onReachTop(this, false);
			}
		}
	}

	/**
	 * Returning 0 stops ScrollView from scrolling to a focused child or to a rectangle a child
	 * requests.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	// setter getter

	public OnScrollChangedListener getOnScrollChangedListener() {
		return scrollChangedListener;
	}

	public OnScrollPositionListener getOnScrollPositionListener() {
		return scrollPositionListener;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.scrollChangedListener = listener;
	}

	public void setOnScrollPositionListener(OnScrollPositionListener listener) {
		this.scrollPositionListener = listener;
	}
}
