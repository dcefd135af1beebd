/*
 * Web view that lays a thin horizontal progress bar over its top edge and writes page titles into
 * an optional text view. A WebChromeClient set in the constructor passes load progress to the bar
 * and the helper. It hides the bar at 100 and shows it again when a new load reports less.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.ToastUtil2;

/**
 * 可展示加载进度条的WebView
 *
 */
public class ProgressWebView extends WebView {

    private TextView titleView;

    private ProgressBar progressBar;

    private WebProgressHelper progressHelper;


    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width, is 3 dp tall and sits at x 0, y 0 inside the web view.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, ToastUtil2.dipToPx(context, 3.0F), 0, 0);
        progressBar.setLayoutParams(params);
        progressBar.setIndeterminate(false);
        Drawable drawable = context.getResources().getDrawable(R.drawable.webview_horizontal_progressbar);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        if (null == progressHelper) {
            progressHelper = new WebProgressHelper(context);
        }
        progressHelper.init();
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden and the helper's finish is called; finishProgress makes
                // the same call from outside.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                    progressHelper.finish();
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });

    }

   public void  finishProgress(){
	   progressHelper.finish();
   }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * The chrome client reads this field on each callback, so a bar set here gets later progress,
     * while the bar added in the constructor stays a child of the web view.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
