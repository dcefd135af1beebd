/*
 * Pages horizontally through an adapter's views, one full-width page at a time. setSelection
 * rebuilds the children as the current page and its neighbours, laid out side by side with the
 * current page at scroll 0. flipTo animates the scroll by whole page widths with a Scroller, then
 * calls setSelection on the target, which resets the scroll. Drags scroll the children directly
 * and, on release, either flip or spring back, while flowTask flips forward every three seconds
 * when no drag is active. A realCount of one or less turns off both dragging and flipping.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向翻页的轮播视图：只保留当前页及左右相邻页，可手势滑动或定时自动翻页
 */
public class ViewFlow extends AdapterView<Adapter> {

    public interface OnViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Delay between automatic flips, in milliseconds.
     */
    private static final int FLOW_INTERVAL = 3000;

    private Adapter adapter;
    private int current;
    /**
     * Adapter position of the first child; the children cover firstPosition up to current + 1,
     * clipped to the adapter's range.
     */
    private int firstPosition;
    /**
     * Only compared with 1; it can differ from what the adapter reports.
     */
    private int realCount;
    private OnViewSwitchListener switchListener;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;
    /**
     * -1 means no flip is pending; scrollTask calls setSelection on this value when the scroller
     * finishes, and a spring-back leaves it at -1.
     */
    private int targetPosition = -1;

    private final Runnable flowTask = new Runnable() {
        @Override
        public void run() {
            // A drag skips the flip but the task keeps rescheduling itself; on the last page
            // flipTo returns at once, so auto flow stops advancing there.
            if (!dragging) {
                flipTo(current + 1);
            }
            postDelayed(this, FLOW_INTERVAL);
        }
    };

    // 逐帧推进滑动，结束后切换到目标页
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                // Runs again on the next animation frame until the scroller finishes.
                postOnAnimation(this);
            } else if (targetPosition >= 0) {
                setSelection(targetPosition);
            }
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param realCount 实际条目数，不超过1条时不翻页
     */
    public void setAdapter(Adapter adapter, int initialPosition, int realCount) {
        this.adapter = adapter;
        this.realCount = realCount;
        // The initial position is clamped to the adapter's range by setSelection.
        setSelection(initialPosition);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Without an explicit count, every adapter item is counted as real.
        setAdapter(adapter, 0, adapter.getCount());
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        // The child index is position minus firstPosition; for example, current 0 gives index 0
        // and current 5 gives index 1.
        return getChildAt(current - firstPosition);
    }

    @Override
    public void setSelection(int position) {
        // A null or empty adapter changes nothing and does not call the listener.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Stopping the scroller and clearing targetPosition keeps a flip in progress from calling
        // setSelection again when it ends.
        scroller.forceFinished(true);
        targetPosition = -1;
        current = Math.max(0, Math.min(position, adapter.getCount() - 1));
        // 复用旧的子视图
        List<View> recycled = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        // For example, with 5 items, current 0 keeps positions 0 and 1, current 2 keeps 1 to 3,
        // and current 4 keeps 3 and 4.
        firstPosition = Math.max(0, current - 1);
        int last = Math.min(adapter.getCount() - 1, current + 1);
        for (int p = firstPosition; p <= last; p++) {
            View convert = recycled.isEmpty() ? null : recycled.remove(0);
            View child = adapter.getView(p, convert, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        // Scroll returns to 0 because onLayout places the current page at left 0.
        scrollTo(0, 0);
        requestLayout();
        if (switchListener != null) {
            switchListener.onSwitched(getSelectedView(), current);
        }
    }

    public void setOnViewSwitchListener(OnViewSwitchListener listener) {
        this.switchListener = listener;
    }

    public void startAutoFlowTimer() {
        removeCallbacks(flowTask);
        postDelayed(flowTask, FLOW_INTERVAL);
    }

    public void stopAutoFlowTimer() {
        removeCallbacks(flowTask);
    }

    /**
     * 滑动到指定页，未完成布局时直接切换
     */
    private void flipTo(int position) {
        // Out-of-range targets are ignored, which is what stops auto flow at the last page.
        if (adapter == null || realCount <= 1 || position < 0 || position >= adapter.getCount()) {
            return;
        }
        // Before layout the width is 0 and no distance can be worked out, so it switches without
        // animation.
        if (getWidth() == 0) {
            setSelection(position);
            return;
        }
        targetPosition = position;
        // The distance takes any drag offset into account; for example, with width 1000 and a 400
        // px drag, flipping from page 2 to 3 scrolls the remaining 600.
        int dx = (position - current) * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, 400);
        postOnAnimation(scrollTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent allows and forces each child to exactly that size, so every
        // page fills the view.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // For example, firstPosition 1, current 2 and width 1000 place the children at -1000,
            // 0 and 1000.
            int left = (firstPosition + i - current) * width;
            getChildAt(i).layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // 横向滑动由本视图处理
                if (realCount > 1 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    // Intercepting sends the rest of the gesture to onTouchEvent and stops the
                    // parent from taking it over.
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With one page or none, touches fall through to the default handling.
        if (adapter == null || realCount <= 1) {
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                // Returning true keeps the following move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here only horizontal slop is checked, unlike the intercept, which also compares
                // it with vertical movement.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // lastX - x scrolls against the finger, so dragging left raises the scroll
                    // offset towards the next page.
                    scrollBy((int) (lastX - x), 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    break;
                }
                dragging = false;
                // 拖过三分之一宽度即翻页，否则回弹
                int offset = getScrollX();
                // Integer division sets the threshold; for example, with width 900 an offset over
                // 300 flips forward, under -300 flips back, and anything in between springs back
                // to 0.
                if (offset > getWidth() / 3 && current + 1 < adapter.getCount()) {
                    flipTo(current + 1);
                } else if (offset < -getWidth() / 3 && current > 0) {
                    flipTo(current - 1);
                } else {
                    // A spring-back leaves targetPosition at -1, so scrollTask ends without
                    // calling setSelection.
                    scroller.startScroll(offset, 0, -offset, 0, 250);
                    postOnAnimation(scrollTask);
                }
                break;
        }
        return true;
    }
}
