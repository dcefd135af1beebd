/*
 * Adds a loading overlay and a content-view toggle on top of CompereBaseFragment. The overlay is
 * inflated once into the activity's content frame and anchored to the bottom. Its height is the
 * screen height minus the status bar, and also minus heightDiff dp when a special layout sits
 * above it. After that the overlay is reused, and showLoading, hideLoading and resumeLoading only
 * change its state. The attaching activity is kept in context for the network check in
 * refreshContentState.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradavik.recins.R;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.NetworkUtil;
import com.bradavik.recins.util.ToastUtil2;

public class BaseFragment extends CompereBaseFragment {
    protected Context context; // 上下文
    private View loadingView; // 加载布局
    protected View contentView; // 内容布局


    /**
     * 添加加载视图
     *
     * @param isSpecial  是否有特殊布局需要用于显示，如果没有特殊布局，则传入false即可
     * @param heightDiff 与特殊布局的距离间隔
     */
    private void addLoadingView(boolean isSpecial, int heightDiff) {
        // The overlay is inflated and added only once. Later calls reuse it and only reset its
        // clickability and visibility.
        if (null == loadingView) { // 如果显示加载控件为空

            // 获取Activity顶层View
            ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

            // 获取下方控件距离底部的距离
            int heightBottom;
            if (isSpecial) {
                // Example: a 1920-pixel screen with heightDiff 50 at density 3 gives 1920 - 150 =
                // 1770. With a 72-pixel status bar, the overlay is 1698 pixels high.
                heightBottom = ToastUtil2.getScreenHeight(getActivity()) - ToastUtil2.dpToPx(getActivity(), heightDiff);
            } else {
                heightBottom = ToastUtil2.getScreenHeight(getActivity());
            }

            // 减去状态栏，计算出高度
            int loadingHeight = heightBottom - ToastUtil2.getStatusBarHeight(getActivity());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
            params.gravity = Gravity.BOTTOM;

            // 初始化加载布局
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.common_loading, rootView, false);
            // Inflating against rootView without attaching only supplies a parent for inflation.
            // The computed bottom-anchored params replace the inflated ones before addView.
            loadingView.setLayoutParams(params);
            rootView.addView(loadingView);
        }
        // A clickable overlay takes the touches, so views beneath it cannot be tapped while it is
        // visible.
        loadingView.setClickable(true);

        // 隐藏loading布局
        hideLoading();
    }

    /**
     * 隐藏内容布局
     */
    public void hideContent() {
        if (null != contentView) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示内容布局
     */
    public void showContent() {
        if (null != contentView) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新内容布局状态
     *
     * @return 当前网络连接状况
     */
    public boolean refreshContentState() {
        // context is set only in onAttach, so this relies on the fragment being attached.
        boolean connected = NetworkUtil.isNetworkConnected(context);
        if (connected) {
            hideContent();
        } else {
            showContent();
        }
        return connected;
    }

    /**
     * 显示加载布局
     */
    public void showLoading() {
        addLoadingView(false, 0);
    }

    /**
     * 隐藏加载布局
     */
    public void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载布局
     */
    public void resumeLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setClickable(true);
        }
    }

    /**
     * 创建 Fragment 布局
     *
     * @param inflater    布局解释器
     * @param container   根布局
     * @param data 页面初始化数据
     * @return 生成的布局视图
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return null;
    }

    @Override
    protected void onEventMainThread(MessageInfo event) {

    }

    /**
     * 在渲染之前初始化值，在构造函数的后面运行
     */

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }
}
