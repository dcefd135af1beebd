/*
 * Displays either a URL or an HTML string passed in the intent inside a ProgressWebView, with
 * back, close and retry controls. onCreate reads the extras, then binds views and listeners, and
 * finally configures the WebView and loads; reading comes before initViews because jfTitle decides
 * whether the WebView is given tvTile. A url extra takes priority over h5_content, and without
 * network the retry layout replaces the WebView until it is tapped.
 */
package com.bradavik.recins.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.NetworkUtil;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.ProgressWebView;

/**
 * 
 *  整个应用内加载网页的activity
 * 
 */
public class SeoWebActivity extends BaseActivity {
	private TextView tvTile;
	private TextView tvClose;
	/**
	 * When set, tvTile is hidden instead of being handed to the WebView.
	 */
	private String jfTitle;
	private ProgressWebView wvPromotion;
	private String url;
	private String htmlContent;

	/**
	 * Base horizontal title padding in pixels, 40dp converted in onCreate; doubled while the close
	 * button shows.
	 */
	private int titlePadding;
	private View downNetLayout;
	private View viewRefreshNet;
	private String logTag = SeoWebActivity.class.getSimpleName();

	/** 是否需要进入页面重新加载 */
	private boolean reloadPending = false;

	private boolean supportZoom = false;
	/**
	 * 是否需要禁止返回网页
	 */
	private boolean isForbidenBack = false;
	/**
	 * 是否需要禁止关闭
	 */
	private boolean isForbidenClose = false;

	/**
	 * 
	 * 描述：读取参数
	 */
	private void readIntentParams() {
		// url wins over h5_content; when neither is present a toast appears and both stay null.
		// The zoom flag defaults to false.
		Intent intent = getIntent();
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
			url = intent.getStringExtra("url");
		} else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("h5_content"))) {
			htmlContent = intent.getStringExtra("h5_content");
		} else {
			ToastUtil.showToast(activity, "参数异常请重试！");
		}
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("jf_title"))) {
			jfTitle = intent.getStringExtra("jf_title");
		}
		if (intent != null) {
			supportZoom = intent.getBooleanExtra("is_support_zoom", false);
		}
	}

	/**
	 * 
	 * 描述：初始化视图
	 */
	private void initViews() {
		tvTile = (TextView) findViewById(R.id.tv_title);
		wvPromotion = (ProgressWebView) findViewById(R.id.wv_promotion_id);
		if (TextUtils.isEmpty(jfTitle)) {
			wvPromotion.setTitleView(tvTile);
		} else {
			tvTile.setVisibility(View.GONE);
		}
		tvClose = (TextView) findViewById(R.id.tv_close);
		downNetLayout = findViewById(R.id.network_layout_id);
		viewRefreshNet = findViewById(R.id.view_refresh_net);
	}

	@SuppressLint("NewApi")
	private void configWebSettings() {
		// Same WebView options as the body page, then installs the client and loads; it runs last
		// in onCreate because it needs the views and the values read from the intent.
		wvPromotion.removeJavascriptInterface("searchBoxJavaBridge_");
		wvPromotion.removeJavascriptInterface("accessibility");
		wvPromotion.removeJavascriptInterface("accessibilityTraversal");
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			wvPromotion.getSettings().setSavePassword(false);
		}
		wvPromotion.getSettings().setJavaScriptEnabled(true);
		wvPromotion.getSettings().setSupportZoom(true);
		wvPromotion.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wvPromotion.getSettings().setDisplayZoomControls(false);
		}
		wvPromotion.getSettings().setUseWideViewPort(true);
		wvPromotion.getSettings().setLoadWithOverviewMode(true);
		wvPromotion.getSettings().setDomStorageEnabled(true);
		wvPromotion.getSettings().setAllowFileAccess(false);
		wvPromotion.getSettings().setAllowFileAccessFromFileURLs(false);
		wvPromotion.getSettings().setAllowUniversalAccessFromFileURLs(false);
		/* 混合内容使用兼容模式，https 页面中不加载 http 脚本 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wvPromotion.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		setupWebViewClient();
		loadContent();

	}

	private void loadContent() {
		// Decides by getUrl alone: an empty url loads htmlContent as HTML with no base URL.
		// Offline, the WebView and progress bar hide and the retry layout shows; the retry view
		// calls this again.
		if (NetworkUtil.isNetworkConnected(this)) {
			if (TextUtils.isEmpty(getUrl())) {
				wvPromotion.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
			} else {
				wvPromotion.loadUrl(getUrl());
			}
			wvPromotion.setVisibility(View.VISIBLE);
			downNetLayout.setVisibility(View.GONE);
		} else {
			wvPromotion.getProgressBar().setVisibility(View.GONE);
			wvPromotion.setVisibility(View.GONE);
			downNetLayout.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * 
	 * 描述：绑定监听器
	 */
	private void bindListeners() {
		findViewById(R.id.view_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wvPromotion.canGoBack() && !isForbidenBack) {
					wvPromotion.goBack();
				} else {
					closeActivity();
				}
			}
		});

		tvClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 点击重新加载页面
		viewRefreshNet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadContent();

			}
		});

		wvPromotion.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * 根据关闭按钮是否可见调整标题左右间距
	 */
	private void updatePadding(){
		// For example, if 40dp converts to 120px, the title gets 240px on each side while close is
		// visible and 120px otherwise.
		if(tvClose.getVisibility() == View.VISIBLE){
			int padding = titlePadding * 2;
			tvTile.setPadding(padding, 0, padding, 0);
		}else{
			tvTile.setPadding(titlePadding, 0, titlePadding, 0);
		}
		
	}
	
	private void setupWebViewClient() {
		wvPromotion.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.info(logTag + " - onPageFinished", url);
				// Close shows only with history and isForbidenClose clear; padding must follow
				// each visibility change, and the flag is one-shot.
				if (view.canGoBack() && !isForbidenClose) {
					tvClose.setVisibility(View.VISIBLE);
				} else {
					tvClose.setVisibility(View.GONE);
				}
				updatePadding();
				isForbidenClose = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				String errorStr = "\nerrorCode-- " + errorCode + "\ndescription-- " + description + "\nfailingUrl-- "
						+ failingUrl;
				LogUtil.info(logTag + " - onReceivedError", errorStr);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Certificate errors cancel the load.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String webViewUrl) {
				LogUtil.info(logTag + " - shouldOverrideUrlLoading", webViewUrl);
				// tel: links open the dialer, any other URL loads in place, and returning true
				// keeps the system from handling it.
				if (!TextUtils.isEmpty(webViewUrl) && webViewUrl.toLowerCase().startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(webViewUrl));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogUtil.info(logTag + " - shouldOverrideUrlLoading", "no dialer: " + webViewUrl);
					}
				} else {
					view.loadUrl(webViewUrl);
				}
				return true;
			}
		});
	}



	private void closeActivity() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_layout);
		// Converted first so updatePadding has a value by the first finished page.
		titlePadding = ToastUtil2.dip2px(activity, 40.0F);
		readIntentParams();

		initViews();

		bindListeners();

		configWebSettings();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back repeat acts; every back key is consumed, other keys go to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (wvPromotion.canGoBack() && !isForbidenBack) {
				wvPromotion.goBack();
				return true;
			} else {
				closeActivity();
			}

		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The reload happens only once the WebView exists and the network is up; otherwise the
		// flag stays set for the next resume.
		if (reloadPending) {
			if (wvPromotion != null && NetworkUtil.isNetworkConnected(this)) {
				reloadPending = false;
				wvPromotion.reload();
			}

		}

	}

	/**
	 * loadContent reads the url through this accessor.
	 */
	public String getUrl() {
		return url;
	}

}
