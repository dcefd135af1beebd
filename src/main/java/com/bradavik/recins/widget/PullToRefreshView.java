/*
 * Container that turns a drag past the top or bottom edge of its scrolling content into a header
 * refresh or a footer load. The header is inflated in the constructor and parked out of sight with
 * a negative top margin. onFinishInflate adds the footer and then finds the list, scroll view or
 * web view among the other children. onInterceptTouchEvent asks shouldInterceptPull whether to
 * take a move, and onTouchEvent then shifts the header margin. On release it either starts a
 * refresh through a listener or snaps back, and a refresh stays locked until onHeaderComplete or
 * onFooterComplete.
 */
package com.bradavik.recins.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;

/**
 * 整体层次为：
 * -- parentview
 * ---- headerview
 * ---- scrollview(child)
 * ---- footerview
 */

@SuppressLint("NewApi")
public class PullToRefreshView extends LinearLayout {

	protected final String tag = getClass().getSimpleName();

	/**
	 * Fraction of each finger step applied to the header margin; a 50 px drag moves it 30 px.
	 */
	private static final float HEADER_MOVE_RATIO = 0.6F;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnPullDownChangeListener {
		void onPullDownMove(int moveY);
	}

	public interface OnPullDownStateChangeListener {
		void onPullUp();

		void onPullDown();
	}

	private LayoutInflater layoutInflater;

	private View headerView;
	private View footerView;

	protected AdapterView<?> adapterView;
	private ScrollView scrollView;
	private WebView webView;
	private int topOffsetDp=0;
	private int webViewHeightDp = 0;

	private ImageView footerArrowImage;
	private TextView headerPullText;
	private TextView footerText;
	private ProgressBar footerProgressBar;
	private TextView headerUpdatedAt;
	private RotateAnimation arrowUpAnimation;
	private RotateAnimation arrowDownAnimation;

	/**
	 * At rest the header sits at top margin -headerHeight, and the footer is fully shown once the
	 * margin reaches -(headerHeight + footerHeight).
	 */
	private int headerHeight;
	private int refreshingHeaderHeight;
	private int footerHeight;

	/**
	 * Raw screen coordinates of the last touch; onTouchEvent replaces downY after every move, so
	 * each move applies only the step since the previous one.
	 */
	public int downY, downX;

	/**
	 * 标记是否为下拉头刷新 或者是上拉底刷新
	 */
	protected int pullDirection;

	// 头部刷新状态 (具体的值未定义)
	protected int headerState;
	// 底部空间刷新状态监听 (具体的值未定义)
	protected int footerState;
	// 刷新监听器
	protected OnHeaderRefreshListener headerRefreshListener;
	protected OnFooterRefreshListener footerRefreshListener;

	protected OnPullDownChangeListener pullDownChangeListener;
	protected OnPullDownStateChangeListener pullDownStateChangeListener;

	// 在等待过程中锁定
	private boolean locked;

	/**
	 * Labels are read from resources when the view is created and can be replaced by the setters
	 * below.
	 */
	private String pullLabel = getResources()
			.getString(R.string.pull_to_refresh_pull_label);
	private String refreshingLabel = getResources().getString(
			R.string.pull_to_refresh_refreshing_label);
	private String releaseLabel = getResources().getString(
			R.string.pull_to_refresh_release_label);

	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(
			OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}


	public void setOnPullDownChangeListener(
			OnPullDownChangeListener pullDownChangeListener) {
		this.pullDownChangeListener = pullDownChangeListener;
	}

	/**
	 * 隐藏底部视图
	 */
	public void hideFooter() {
		// INVISIBLE keeps the footer's space in the layout, so the footer pull distance does not
		// change.
		footerView.setVisibility(View.INVISIBLE);
	}

	public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimations();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	public PullToRefreshView(Context context) {
		super(context);
		initAnimations();
	}

	/**
	 * 测量子视图的宽高
     */
	private void measureChild(View child) {
		ViewGroup.LayoutParams childLp = child.getLayoutParams();
		if (childLp == null) {
			childLp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = getChildMeasureSpec(0, 0, childLp.width);
		// Header and footer are measured before layout so their heights are known: a positive
		// layout height is used exactly, otherwise the height is unbounded and the view reports
		// its natural height.
		int lpHeight = childLp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);

		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Header and footer share these states: 2 pulling, 3 ready to release, 4 refreshing. A margin
	 * of 0 or more means the header is fully shown, and the release label is set once on entering
	 * state 3. Example with headerHeight 150: starting from -150, a total drag of 250 px adds 150
	 * and reaches 0.
	 */
	private void updateHeaderPull(int ddY) {
		int topMargin = moveHeader(ddY);
		if (topMargin >= 0 && headerState != 3) {
			headerPullText.setText(getRefreshReleaseLabel());
			headerState = 3;
		} else if (topMargin < 0 && topMargin > -headerHeight) {
			headerPullText.setText(getRefreshPullLabel());
			headerState = 2;
		}
	}

	/**
	 * Upward steps push the header margin further negative, which shifts the footer into view.
	 * Example with header 150 and footer 100: the release state starts at margin -250, after about
	 * 167 px of upward drag. The arrow flips up on entering state 3 and flips back only when
	 * leaving it.
	 */
	private void updateFooterPull(int ddY) {
		int topMargin = moveHeader(ddY);
		if (Math.abs(topMargin) >= headerHeight + footerHeight
				&& footerState != 3) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerArrowImage.clearAnimation();
			footerArrowImage.startAnimation(arrowUpAnimation);
			footerState = 3;
		} else if (Math.abs(topMargin) < headerHeight + footerHeight) {
			if (footerState == 3) {
				footerArrowImage.clearAnimation();
				footerArrowImage.startAnimation(arrowDownAnimation);
			}
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerState = 2;
		}
	}

	/**
	 * Adds 0.6 of the step to the header top margin and returns the new margin. The cast truncates
	 * toward zero, so a 1 px step adds nothing and a -3 px step adds -1.
	 */
	private int moveHeader(int ddY) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		int y = layoutParams.topMargin + (int) (ddY * HEADER_MOVE_RATIO);
		layoutParams.topMargin = y;
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	/**
	 * 初始化动画
	 */
	private void initAnimations() {
		// Both rotations pivot on the arrow's centre, take 250 ms and keep their end angle, so the
		// arrow stays flipped between updates.
		arrowUpAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(250);
		arrowDownAnimation.setFillAfter(true);
		// The inflater must exist before initHeaderView runs; every constructor reaches it through
		// this method.
		layoutInflater = LayoutInflater.from(getContext());
		initHeaderView();
	}

	/**
	 * 初始化顶部刷新视图
	 */
	private void initHeaderView() {
		headerView = layoutInflater.inflate(R.layout.refresh_header, this,
				false);
		headerPullText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		measureChild(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams headerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to the header's own height hides it above the container at rest.
		headerParams.topMargin = -headerHeight;
		addView(headerView, headerParams);
	}

	/**
	 * 刷新底部
	 */
	private void startFooterLoading() {
		// A margin of -(headerHeight + footerHeight) holds the footer fully on screen while
		// loading, and state 4 makes shouldInterceptPull lock further pulls.
		footerState = 4;
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerArrowImage.setVisibility(View.GONE);
		footerArrowImage.clearAnimation();
		footerArrowImage.setImageDrawable(null);
		footerProgressBar.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (footerRefreshListener != null)
			footerRefreshListener.onFooterRefresh(this);
	}

	protected void lock() {
		locked = true;
	}

	private void unlock() {
		locked = false;
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	/**
	 * 判断是否该拦截上拉或者下拉事件
     */
	public boolean shouldInterceptPull(int deltaY) {
		// 刷新状态阻止拉动
		if (headerState == 4 || footerState == 4) {
			// 应该阻止下拉刷新
			lock();
			// Taking the gesture while locked makes onTouchEvent swallow it, so nothing moves
			// until onHeaderComplete or onFooterComplete unlocks.
			return true;
		}

		// ListView情况
		if (adapterView != null) {
			// 下拉刷新
			if (deltaY > 5) {
				// 如果对第一个child不可见，则取消下拉刷新
				View child = adapterView.getChildAt(0);
				if (child == null)
					return false;
				// Pull down is allowed only at item 0, when the first row's top is 0 or within 8
				// px of the list's top padding; moves within 5 px either way are ignored.
				if (adapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					pullDirection = 1;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				if (adapterView.getFirstVisiblePosition() == 0
						&& Math.abs(top - padding) <= 8) {
					pullDirection = 1;
					return true;
				}

			} else if (deltaY < -5) {
				if(adapterView.getChildAt(0) == null){
					return false;
				}
				// Pull up needs the last item visible, with its bottom no lower than this
				// container's height.
				View lastChild = adapterView.getChildAt(adapterView
						.getChildCount() - 1);
				if (lastChild == null){
					return false;
				}
				// 上拉
				if (lastChild.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView
								.getCount() - 1) {
					pullDirection = 0;
					return true;
				}
			}
		}

		// A scroll view pulls down at scroll 0 and pulls up once its content height is no more
		// than this container's height plus the scroll offset, for example 2400 <= 1000 + 1400.
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			// 刷新头部
			if (deltaY > 0 && scrollView.getScrollY() == 0) {
				pullDirection = 1;
				return true;
			} else if (deltaY < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY()) {
				pullDirection = 0;
				return true;
			}
		}
		
		// A web view only supports pulling down, and only when scrolled to the top.
		if (webView != null) {
			if (deltaY > 0 && webView.getScrollY() == 0) {
				pullDirection = 1;
				return true;
			}
		}
		return false;
	}

	/**
	 * Added after the inflated children, so it becomes the final child.
	 */
	protected void initFooterView() {
		footerView = layoutInflater.inflate(R.layout.refresh_footer, this,
				false);
		footerArrowImage = (ImageView) footerView
				.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);
		measureChild(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, footerHeight);
		addView(footerView, footerParams);
	}

	/**
	 * 查找可滑动的子视图
	 */
	public void findScrollableChild() {
		int childCount = getChildCount();
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}

		// The last child is the footer added by initFooterView, so the loop skips it; if several
		// children match one type, the later one wins.
		for (int i = 0; i < childCount - 1; i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
			if (view instanceof WebView) {
				webView = (WebView) view;
			}
		}
		if (adapterView == null && scrollView == null && webView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView or WebView in this layout!");
		}
	}

	/**
	 * refreshingHeaderHeight is never assigned, so it stays 0 and the header rests fully shown at
	 * margin 0 while refreshing.
	 */
	public void setRefreshing() {
		headerState = 4;
		setHeaderTopMargin(-refreshingHeaderHeight);
		headerPullText.setText(getRefreshRefreshingLabel());
		if (headerRefreshListener != null)
			headerRefreshListener.onHeaderRefresh(this);
	}

	/**
	 * Restores the resting margin and the label, and clears the lock set by shouldInterceptPull.
	 */
	public void onHeaderComplete() {
		setHeaderTopMargin(-headerHeight);
		headerPullText.setText(getRefreshPullLabel());
		headerState = 2;
		unlock();
	}

	/**
	 * Restores the arrow, label and progress bar that startFooterLoading changed, then unlocks.
	 */
	public void onFooterComplete() {
		setHeaderTopMargin(-headerHeight);
		footerArrowImage.setVisibility(View.VISIBLE);
		footerArrowImage.setImageResource(R.drawable.arrow_up);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgressBar.setVisibility(View.GONE);
		footerState = 2;
		unlock();
	}

	public int getHeaderTopMargin() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		return params.topMargin;
	}

	public String getRefreshPullLabel() {
		return pullLabel;
	}

	public String getRefreshRefreshingLabel() {
		return refreshingLabel;
	}

	public String getRefreshReleaseLabel() {
		return releaseLabel;
	}

	/**
	 * 在加载完成时 添加底部视图并查找可滑动的子视图
	 */
	@Override
	protected void onFinishInflate() {
		// The header became child 0 in the constructor; the footer is added before the scan so
		// findScrollableChild can count it and skip it.
		super.onFinishInflate();
		initFooterView();
		findScrollableChild();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			downX = x;
			break;
		// Gives the parent back the right to intercept at the end of a gesture.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			if (webView != null && webViewHeightDp>0) {
				int[] location = new int[2];
				webView.getLocationOnScreen(location);
				int heightMax = ToastUtil2.dipToPx(RecInsApplication.getAppContext(), webViewHeightDp) + ToastUtil2.dipToPx(RecInsApplication.getAppContext(), topOffsetDp);
				int webHeightTop = location[1] + heightMax;
				if (y < webHeightTop - webView.getScrollY() && (webView.getScrollY() < heightMax) && (x - downX) != 0) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			// The distance is measured from the down point. Returning true sends the rest of the
			// gesture to onTouchEvent, and returning false leaves it with the children.
			if(shouldInterceptPull(y - downY)){
				return true;
			}
			break;

		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked every event is consumed without moving anything.
		if (locked) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 通过事件拦截下拉刷新
			break;

		case MotionEvent.ACTION_MOVE:
			// downY here is the previous move's position, so deltaY is one step; pullDirection
			// keeps the value set by the last shouldInterceptPull call that returned true.
			int deltaY = y - downY;
			if (pullDirection == 1) {
				
				LogUtil.info(tag, "--- pull down!parent view move! " + deltaY);
				updateHeaderPull(deltaY);

				if (pullDownStateChangeListener != null) {
					pullDownStateChangeListener.onPullDown();
				}

				if (pullDownChangeListener != null) {
					pullDownChangeListener.onPullDownMove(deltaY);
				}

			} else if (pullDirection == 0) {
				LogUtil.info(tag, "pull up!parent view move!");
				if (pullDownStateChangeListener != null) {
					pullDownStateChangeListener.onPullUp();
				}

				updateFooterPull(deltaY);
			}
			downY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the header margin decides the outcome. At 0 or more the header refreshes,
			// and at -(headerHeight + footerHeight) or lower the footer loads; otherwise the
			// header snaps back to -headerHeight.
			int topMargin = getHeaderTopMargin();
			if (pullDirection == 1) {
				// 判断是否超过临界点
				if (topMargin >= 0) {
					// headerRefresh
					setRefreshing();
				} else {
					// pullRefresh
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullDirection == 0) {
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					startFooterLoading();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;

		}
		return super.onTouchEvent(event);
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		// Null hides the last-updated line; any other value shows it.
		if (lastUpdated != null) {
			headerUpdatedAt.setVisibility(View.VISIBLE);
			headerUpdatedAt.setText(lastUpdated);
		} else
			headerUpdatedAt.setVisibility(View.GONE);
	}

	public void setRefreshPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setRefreshReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setmOnPullDownStateChangeListener(
			OnPullDownStateChangeListener mOnPullDownStateChangeListener) {
		this.pullDownStateChangeListener = mOnPullDownStateChangeListener;
	}
}
