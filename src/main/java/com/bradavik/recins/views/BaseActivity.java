/*
 * Base screen for the app that bundles shared UI helpers: message dialogs, a paged list footer
 * driven by touch and scroll listeners, an overlay for pop-up alert views, a full-height loading
 * cover, a network error view and a hook for the login screen. Subclasses assign listView,
 * adapter, pullToRefresh and errorView, attach touchListener and scrollListener to their list, and
 * override loadMore to fetch the page at pageIndex. On resume it reports to the Umeng analytics
 * agent and runs the permission flow inherited from PermissionActivity. This class also serves as
 * that flow's listener, turning refusals into a toast or an explanatory dialog.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.permission.PermissionActivity;
import com.bradavik.recins.permission.PermissionAction;
import com.bradavik.recins.permission.PermissionListener;
import com.bradavik.recins.request.BaseRequest;
import com.bradavik.recins.util.NetworkUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.widget.PullToRefreshView;
import com.bradavik.recins.widget.PopupDialog.Builder;
import com.bradavik.recins.widget.PopupDialog.DialogActionListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BaseActivity extends PermissionActivity implements PermissionListener {

    /**
     * The runtime subclass's simple name, so log lines name the concrete screen rather than
     * BaseActivity.
     */
    public final String tag = getClass().getSimpleName();
    private Animation inAnimation;
    private Animation outAnimation;
    public Activity activity;
    private LinearLayout backContent;
    private LinearLayout tooltipContent;
    public LinearLayout pageLayout;
    public View tooltipView;//弹出提示框
    private View loadingView;//loading提示
    protected View errorView;//网络异常提示view
    public PullToRefreshView pullToRefresh;
    public boolean isVisibleToUser = false; //标记当前页面是否可见
    public boolean isUserScrolling = false;//是否用户在滑动
    protected boolean isLoading;
    protected ListView listView;//列表
    protected BaseAdapter adapter;
    /**
     * Starts at 1 and is reset to 1 by restartPaging; nothing in this class advances it, so
     * subclasses move it forward after each page arrives.
     */
    protected int pageIndex = 1;//下次请求的列表页码
    protected int pageSize = 10;//分页大小

    /**
     * Shows a one-off message using an empty positive label and a null negative label, with both
     * button callbacks doing nothing.
     */
    protected void showMessageDialog(final String msg) {
        showDialog2(msg, "", null, new DialogActionListener() {
            @Override
            public void onPositive(Dialog dialog, View view) {

            }

            @Override
            public void onNegative(Dialog dialog, View view) {

            }
        });
    }

    /**
     * Builds a new animated dialog on each call, bound to the activity field, so it must not be
     * called before onCreate has assigned that field.
     */
    public void showDialog2(String message, String positiveText, String negativeText, DialogActionListener listener) {
        Builder dialogBuilder = new Builder<>(activity, R.layout.new_dialog_layout, listener);
        dialogBuilder.setAnimated(true);
        dialogBuilder.setNegativeBg(R.drawable.solid_d8d8d8_corners_3).setPositiveBg(R.drawable.solid_f70800_to_c70800_corner_3dp);
        dialogBuilder.setMessage(message).setPositiveText(positiveText).setNegativeText(negativeText).create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 展示未更多了的footview
     */
    protected void showNoMoreData() {
        // Each view is touched only when its state differs, so repeated calls from every scroll
        // event do not keep relaying out the footer.
        if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (footerText != null) {
            String text = "只有这么多了～";
            if (!text.equals(footerText.getText().toString())) {
                footerText.setText("只有这么多了～");
            }
        }
        if (footerProgress != null && footerProgress.getVisibility() != View.GONE) {
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Starts paging again from page 1 and answers true. While a page request under pageTag is
     * still under way its reply would be taken as page one, so paging is left as it is, the pull
     * ends and the answer is false.
     */
    protected boolean restartPaging(String pageTag) {
        if (new BaseRequest().isPending(pageTag)) {
            // pullToRefresh is dereferenced here, so a subclass that calls this method must have
            // assigned it.
            pullToRefresh.onHeaderComplete();
            return false;
        }
        pageIndex = 1;
        isLoading = false;
        return true;
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        // Only logs by default. Nothing in this class sets isLoading to true, so the flag must be
        // managed by the subclass around its request.
        LogUtil.info(tag, "");
    }

    /**
     * Marks the list as being dragged on touch-down and move, so scrollListener acts only on user
     * scrolls and not on layout or programmatic scrolls.
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.error(tag, "");
                    isUserScrolling = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.error(tag, "");
                    isUserScrolling = true;
                    break;
                default:
                    break;
            }

            // Returning false leaves the event unconsumed, so the list still scrolls and handles
            // clicks normally.
            return false;
        }
    };
    protected View footerView;
    protected TextView footerText;
    protected ProgressBar footerProgress;
    /**
     * Near the end of the list, this shows the loading footer and calls loadMore, but only while
     * no load is flagged. When isLoading is already set, it shows the end-of-list footer instead.
     */
    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //如果用户在滑动
            if (isUserScrolling) {
                // Without an adapter there is no item count to compare against, so nothing is
                // done.
                if (adapter == null) return;

                // Header rows are subtracted so the index counts adapter rows. For example,
                // first=5, visible=8 and one header give 12.
                int lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount();
                int itemCount = adapter.getCount();
                // Loading starts 8 rows before the end once the adapter holds more than 8 rows.
                // For example, with 20 rows the threshold is 12, so the index 12 above triggers
                // it. Shorter lists trigger only at their full count.
                if (lastVisibleIndex >= (adapter.getCount() > 8 ? adapter.getCount() - 8 : itemCount)) {
                    //加载更多
                    if (!isLoading) {
                        if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        if (footerText != null) {
                            String text = "更多数据加载中...";
                            if (!text.equals(footerText.getText().toString())) {
                                footerText.setText(text);
                            }
                        }
                        if (footerProgress != null && footerProgress.getVisibility() != View.VISIBLE) {
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                        loadMore();

                    } else {
                        // A load is already flagged, so loadMore is not called again and the
                        // end-of-list footer is shown.
                        showNoMoreData();
                    }

                } else if (!isLoading) {
                    // Away from the end with nothing loading, the footer is made INVISIBLE rather
                    // than GONE, so it keeps its space.
                    if (footerView != null && footerView.getVisibility() != View.INVISIBLE) {
                        footerView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showNoMoreData();//显示已加载全部
                }
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change ends the drag flag, so onScroll ignores calls until the next
            // touch sets it again.
            isUserScrolling = false;
        }
    };

    /**
     * Registered alert views keyed by view id. A second view with the same id replaces the first
     * in the map, though both stay in the layout.
     */
    private SparseArray<View> alertViews = new SparseArray<View>();
    private View currentAlert;

    public void hideKeyboard() {
        // Each precondition is checked so that a screen with no focused view or no window token
        // does nothing instead of failing.
        if (getSystemService(Context.INPUT_METHOD_SERVICE) != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 请求参数：当前用户的 user_id、dept_id */
    protected HashMap<String, String> userParams() {
        // Reads the static user info held by the application on each call, so a logged-in user
        // must be present. A new map is returned each time, so callers can add their own keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        return params;
    }

    public void addFooter() {
        // Runs once per list: it does nothing without a list or when any footer has already been
        // added.
        if (listView == null || listView.getFooterViewsCount() != 0) {
            return;
        }
        footerView = View.inflate(activity, R.layout.view_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footerview);
        footerText = ((TextView) footerView.findViewById(R.id.tv_footerview));
        listView.addFooterView(footerView);
    }

    public void addAlphaAlert(View alertView) {
        // Alpha and window-style alerts share one pair of animations and are loaded only once.
        // Whichever add method runs first decides the animations used by all later alerts.
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        }
        if (tooltipView == null) {
            tooltipView = View.inflate(this, R.layout.tooltip, null);
            // The overlay is added once on top of the activity's content frame, so it covers the
            // whole screen content.
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
            decorView.addView(tooltipView);
        }
        if (backContent == null) {
            // The backdrop comes from the tooltip layout just added. Tapping it dismisses the
            // alert that is showing.
            backContent = (LinearLayout) findViewById(R.id.ll_back_content);
            backContent.setGravity(Gravity.CENTER);
            backContent.setPadding(ToastUtil2.dpToPx(BaseActivity.this, 20.0F), 0, ToastUtil2.dpToPx(BaseActivity.this, 20.0F), 0);
            backContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideTooltip();
                }
            });
        }
        // Alerts start hidden and are only registered here. showAlert with the view's id makes one
        // appear.
        backContent.addView(alertView);
        alertView.setVisibility(View.GONE);
        alertViews.put(alertView.getId(), alertView);
    }

    public void hideTooltip() {
        if (tooltipView != null && currentAlert != null) {
            // The overlay is hidden 300 ms later, giving the out animation time to run before the
            // backdrop goes away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tooltipView.setVisibility(View.GONE);
                }
            }, 300);

            currentAlert.setVisibility(View.GONE);
            currentAlert.startAnimation(outAnimation);
        }
    }

    public void showAlert(int mAlertViewId) {
        // An id that was never registered leaves currentAlert null, and nothing is shown.
        currentAlert = alertViews.get(mAlertViewId);
        if (tooltipView != null && currentAlert != null) {
            tooltipView.setVisibility(View.VISIBLE);
            // A clickable overlay takes the taps, so the views under it cannot be used while an
            // alert is up.
            tooltipView.setClickable(true);
            currentAlert.setVisibility(View.VISIBLE);
            currentAlert.startAnimation(inAnimation);
        }
    }

    /**
     * Same setup as addAlphaAlert, but it uses the window animations and places the alert in the
     * tooltip content container. The backdrop keeps its layout gravity and padding here.
     */
    protected void addTooltipView(View alertView) {

        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.window_in);
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.window_out);
        }
        if (tooltipView == null) {
            tooltipView = View.inflate(this, R.layout.tooltip, null);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
            decorView.addView(tooltipView);
        }
        if (tooltipContent == null) {
            tooltipContent = (LinearLayout) findViewById(R.id.ll_tooltip_content);
        }
        if (backContent == null) {
            backContent = (LinearLayout) findViewById(R.id.ll_back_content);
            backContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideTooltip();
                }
            });
        }
        // The alert goes into the tooltip content container, not into the backdrop as
        // addAlphaAlert does.
        tooltipContent.addView(alertView);
        alertView.setVisibility(View.GONE);
        alertViews.put(alertView.getId(), alertView);
    }

   private void addLoadingView(boolean isHasTitle, int titleHeight) {
        // The cover is built only once, so the title choice of the first call fixes its height for
        // the activity's lifetime.
        if (loadingView == null) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
            FrameLayout.LayoutParams params = null;
            // Height is screen minus status bar, minus the title height in dp when asked. For
            // example, 1920 px minus 72 px minus 150 px (50 dp at density 3) gives 1698 px.
            int h = ToastUtil2.getScreenHeight(this) - ToastUtil2.getStatusBarHeight(this);
            if (isHasTitle) {
                h = ToastUtil2.getScreenHeight(this) - ToastUtil2.dpToPx(this, titleHeight) - ToastUtil2.getStatusBarHeight(this);
            }
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, h);
            // Bottom gravity makes the shortened cover leave the title area at the top uncovered.
            params.gravity = Gravity.BOTTOM;
            loadingView = LayoutInflater.from(this).inflate(R.layout.common_loading, decorView, false);
            loadingView.setLayoutParams(params);
            decorView.addView(loadingView);
        }
        loadingView.setClickable(true);
        // Every path ends hidden, so building the cover never shows it; showLoadingView does that.
        hideLoading();
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Creates the full-height cover without a title gap and leaves it hidden.
     */
    public void showLoading() {
        addLoadingView(false, 0);
    }
    /**
     * Has no effect until showLoading or showLoadingWithMargin has created the view.
     */
    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setClickable(true);
        }
    }

    /**
     * Leaves a 50 dp strip at the top uncovered when isHasTitle is true.
     */
    public void showLoadingWithMargin(boolean isHasTitle) {
        addLoadingView(isHasTitle, 50);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any subclass calls setContentView, which is why it sits in the base
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        setPermissionListener(this);
    }

    /**
     * 检查网络连接状态
     */
    public boolean checkNetwork() {
        // Besides returning the state, the result toggles errorView, so screens without an
        // errorView just get the boolean.
        if (NetworkUtil.isNetworkConnected(activity)) {
            hideErrorView();
            return true;
        } else {
            showErrorView();
            return false;
        }
    }

    /**
     * 隐藏网络异常提示view
     */
    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络异常提示view
     */
    public void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    protected void startLoginActivity() {
        Intent i = new Intent();
        i.setClass(activity, UserLoginActivity.class);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can time the screen visit.
        MobclickAgent.onResume(this);
        // With prompting on, permissions are requested. Otherwise onGranted runs only when
        // dismissDialogIfGranted reports that the permissions are now held.
        if (promptEnabled) {
            requestPermissionsIfNeeded();
        } else if (dismissDialogIfGranted()) {
            // already have permission
            onGranted();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Since super is not called, Activity's default saving of view state is skipped as well.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 有意不保存状态
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {
        // The toast names camera and storage, so it fits the screens that ask for those
        // permissions.
        ToastUtil.showToast(activity,"需在手机设置中打开方便保的相机、存储空间权限");
    }

    @Override
    public void onNeverAskAgain(PermissionAction permissionAction) {
        // The extra true tells the permission dialog that the user has chosen never to be asked
        // again.
        showPermissionDialog(R.string.open_camera_permission, true, permissionAction);
    }

    @Override
    public void showRationale(PermissionAction permissionAction) {
        showPermissionDialog(R.string.camera_permission, permissionAction);
    }

}
