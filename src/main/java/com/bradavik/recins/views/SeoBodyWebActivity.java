/*
 * Shows a web page or an HTML body in a ProgressWebView and lets the user share it to WeChat chat,
 * WeChat Moments or QQ from a bottom popup. Content comes either from a serialized AdvertisingInfo
 * extra, which carries the URL and share data, or from an article or product id whose details
 * request is answered later through onEventMainThread. Both paths end in configWebview, which sets
 * the WebView options, installs the client and the "android" JavaScript bridge, then calls
 * loadPage. After each finished page, an injected script reports every img src into urlList and
 * makes taps open ImageActivity at that image. All three share actions read shareInfo and refuse
 * to run while it is null.
 */
package com.bradavik.recins.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.ArticleRequest;
import com.bradavik.recins.request.ProductRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.NetworkUtil;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.AdvertisingInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.ProductInfo;
import com.bradavik.recins.widget.ProgressWebView;
import com.bradavik.recins.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 *
 * 加载网页并支持分享的activity
 *
 */
public class SeoBodyWebActivity extends BaseActivity implements IUiListener {
	private TextView tvTile;
	private TextView tvClose;
	private ProgressWebView wvPromotion;
	private String url;
	private String articleId;
	private String htmlContent;
	/**
	 * Data for all share actions; set from the ADVERT extra or by fillShareInfo, and null until
	 * one of them runs.
	 */
	private AdvertisingInfo shareInfo;
	private PopupWindow popupWindow;
	private String htmlType;
	private ProductInfo product;
	private View downNetLayout;
	private View viewRefreshNet;
	private String logTag = SeoBodyWebActivity.class.getSimpleName();
	private ImageView shareToWechatIV;
	private ImageView shareToWechatMomentsIV;
	private ImageView shareToQQIV;
	private View shareCancelV;
	/**
	 * 是否需要禁止返回网页
	 */
	private boolean isForbidenBack = false;
	/**
	 * 是否需要禁止关闭
	 */
	private boolean isForbidenClose = false;

	private Tencent mTencent;

	private IWXAPI api;
	/**
	 * Image URLs reported by the page script through readImageUrl; it only grows, since each
	 * finished page appends its images again, so collectImageUrls removes repeats before use.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	/**
	 * Copies the product's share URL, name, doc text and picture URL into shareInfo, creating it
	 * if absent; does nothing until a product has arrived, so shareInfo can stay null and the
	 * share buttons then show the retry toast.
	 */
	private void fillShareInfo(){
		if(product == null){
			return;
		}
		if(shareInfo == null){
			shareInfo = new AdvertisingInfo();
		}
		shareInfo.setShareUrl(product.getShareUrl());
		shareInfo.setShareTitle(product.getBx_goods_name());
		shareInfo.setShareDoc(product.getBx_goods_doc());
		shareInfo.setSharePicUrl(product.getBx_goods_url());
	}
	/**
	 *
	 * 描述：分享到微信
	 */
	private void share2Wechat(int shareType) {
		// Builds a webpage message from shareInfo with a bundled thumbnail and sends it through
		// api; any shareType other than WXSceneSession goes to the timeline, and a missing WeChat
		// app only yields a toast.
		if(shareInfo == null){
			ToastUtil.showToast(activity, "分享数据异常请刷新后重试！");
			return;
		}
		if (api.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareInfo.getShareUrl();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareInfo.getShareTitle();
			msg.description = shareInfo.getShareDoc();
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_yf);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id of this request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			if (shareType == SendMessageToWX.Req.WXSceneSession) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
		} else {
			ToastUtil.showToast(activity, "您未安装微信，请安装后重试！");
		}
	}

	/**
	 *
	 * 描述：读取参数
	 */
	private void loadArgs() {
		// An ADVERT extra wins: its shareInfo is used as given and the page loads at once from its
		// share URL. Otherwise both id and html_type must be non-empty; html_type_new requests an
		// article, html_type_product a product, and any other type loads nothing, since on these
		// paths configWebview only runs when a matching response arrives.
		Intent intent = getIntent();
		if (intent.getSerializableExtra("ADVERT") != null) {
			shareInfo = (AdvertisingInfo) intent.getSerializableExtra("ADVERT");
			url = shareInfo.getShareUrl();
			// Only this path hands tvTile to the WebView; the id paths set fixed titles below.
			wvPromotion.setTitleView(tvTile);
			// Emptied so loadPage takes the loadUrl branch with the advert's URL.
			htmlContent ="";
			configWebview();
		} else {
			if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("id"))) {
				articleId = intent.getStringExtra("id");
			}
			if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("html_type"))) {
				htmlType = intent.getStringExtra("html_type");
			}
			if (!TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(htmlType)) {
				if ("html_type_new".equals(htmlType)) {
					tvTile.setText("新闻详情");
					loadNews();

				} else if ("html_type_product".equals(htmlType)) {
					tvTile.setText("产品详情");
					loadProduct();
				}
			}

		}

	}

	/**
	 *
	 * 描述：初始化视图
	 */
	private void initViews() {
		// Must run before loadArgs, which uses tvTile and wvPromotion; it also builds the share
		// popup so the share callbacks have a popup to dismiss.
		tvTile = (TextView) findViewById(R.id.tv_title);
		View ivShare = findViewById(R.id.iv_share);
		ivShare.setVisibility(View.VISIBLE);
		wvPromotion = (ProgressWebView) findViewById(R.id.wv_promotion_id);
		tvClose = (TextView) findViewById(R.id.tv_close);
		downNetLayout = findViewById(R.id.network_layout_id);
		viewRefreshNet = findViewById(R.id.view_refresh_net);
		// The same iv_share view looked up again, now given the click that opens the share popup.
		ImageView shareImg = (ImageView) findViewById(R.id.iv_share);
		shareImg.setVisibility(View.VISIBLE);
		shareImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSharePopupWindow(v);
			}
		});
		initSharePopup();
	}

	/**
	 *
	 * 描述：绑定监听器
	 */
	private void bindListeners() {
		// Return steps back in WebView history when there is history and back is not forbidden,
		// otherwise finishes; close always finishes.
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
				// Retries with whatever url or htmlContent currently hold, so after a response has
				// arrived this reloads that same content.
				loadPage();

			}
		});

		wvPromotion.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Consuming long clicks stops the WebView's default long-press handling.
				return true;
			}
		});
	}



	/**
	 * Installs the client that controls navigation and the close button, then exposes JsBridge to
	 * page scripts as window.android, the name injectImageScript calls.
	 */
	private void setupWebView(){
		wvPromotion.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.info(logTag + " - onPageFinished", url);
				// Close appears only when there is history to leave and the one-shot
				// isForbidenClose flag is clear; the flag resets after every finished page.
				if (view.canGoBack() && !isForbidenClose) {
					tvClose.setVisibility(View.VISIBLE);
				} else {
					tvClose.setVisibility(View.GONE);
				}
				isForbidenClose = false;
				// Runs on every finished page, so a page's images are reported again each time it
				// loads.
				injectImageScript();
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
				// Pages with certificate errors are not loaded.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String webViewUrl) {
				LogUtil.info(logTag + " - shouldOverrideUrlLoading", webViewUrl);
				// tel: links, matched case-insensitively, open the dialer without placing a call,
				// and a device with no dialer only logs. Every other URL loads in this same
				// WebView, and returning true keeps the system from handling it.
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
		wvPromotion.addJavascriptInterface(new JsBridge(this),"android");
	}

	/**
	 * Methods marked JavascriptInterface are callable from page scripts and run on a WebView
	 * background thread, not the UI thread.
	 */
	public class JsBridge {
		private Activity activity;
		public JsBridge(Activity activity){
			this.activity=activity;
		}

		@JavascriptInterface
		public void openImage(String imageUrl){
                      // Opens ImageActivity with the de-duplicated image list and the tapped URL's
                      // index; for list [a, b] a tap on b gives position 1, and an unmatched URL
                      // falls back to 0.
                      int position=0;
			ArrayList<String> imageList=collectImageUrls();
			for (String string:imageList) {
				if (string.equals(imageUrl)){
					position=imageList.indexOf(imageUrl);
				}
			}

			Intent intent=new Intent(SeoBodyWebActivity.this.activity, ImageActivity.class);
			intent.putExtra(ImageActivity.EXTRA_IMAGE_URLS,imageList);
			intent.putExtra(ImageActivity.EXTRA_POSITION,position);
			SeoBodyWebActivity.this.activity.startActivity(intent);
			SeoBodyWebActivity.this.overridePendingTransition(0,0);
		}

		@JavascriptInterface
		public void readImageUrl(String url){
			// Called once per img by the injected script; repeats are kept here and dropped in
			// collectImageUrls.
			urlList.add(url);
		}
	}

	/**
	 * Walks every img element, reports its src, and sets its onclick to call openImage with that
	 * src, so taps reach the native image viewer.
	 */
	private void injectImageScript(){
		wvPromotion.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++) {window.android.readImageUrl(objs[i].src); " +
				" objs[i].onclick=function()  {  window.android.openImage(this.src);  } }})()");
	}

	/**
	 * Keeps the first occurrence of each URL in original order, so [a, b, a] becomes [a, b] and
	 * the indexes match what openImage searches.
	 */
	private ArrayList<String> collectImageUrls(){
		ArrayList<String> list=new ArrayList<String>();
		Set set=new HashSet();
		for (String url:urlList) {
			boolean add = set.add(url);
			if (add) {
				list.add(url);
			}
		}
		return list;
	}


	private void closeActivity() {
		finish();
	}

	@SuppressLint("NewApi")
	private void configWebview() {
		// Strips the search-box and accessibility bridges, turns off saved passwords on API 18 and
		// below, enables JavaScript, zoom without on-screen controls, wide viewport and DOM
		// storage, blocks file access, then installs the client and loads. It runs again on every
		// successful response, so the client and bridge are reinstalled each time.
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

		setupWebView();
		loadPage();

	}

	private void loadPage() {
		// Raw HTML is used only when url is empty and htmlContent is set; otherwise url is loaded.
		// With no network the WebView and its progress bar are hidden and the retry layout is
		// shown.
		if (NetworkUtil.isNetworkConnected(this)) {
			if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(htmlContent)) {
				// A null base URL gives the HTML no site origin, so relative links in it do not
				// resolve against a server.
				wvPromotion.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
			} else {
				wvPromotion.loadUrl(url);
			}
			wvPromotion.setVisibility(View.VISIBLE);
			downNetLayout.setVisibility(View.GONE);
		} else {
			wvPromotion.getProgressBar().setVisibility(View.GONE);
			wvPromotion.setVisibility(View.GONE);
			downNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCancel() {
		// IUiListener callbacks for shares; this same listener is also handed to WXEntryActivity.
		// Cancel and success close the share popup, while errors leave it open.
		ToastUtil2.showToast("发送取消");
		popupWindow.dismiss();
	}

	@Override
	public void onComplete(Object arg0) {
		ToastUtil.showToast(activity, "分享成功");
		popupWindow.dismiss();
	}

	@Override
	public void onError(UiError arg0) {
		ToastUtil.showToast(activity, arg0.b);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the Tencent SDK with this listener, so share results can
		// reach the callbacks above.
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views first, then loadArgs, which may load the page at once, then the
		// listeners that need tvClose and viewRefreshNet.
		setContentView(R.layout.web_activity_layout);

		initViews();

		loadArgs();

		bindListeners();
	}

	@Override
	protected void onEventMainThread(MessageInfo messageInfo) {
		String what = messageInfo.getTag();
		// Results arrive tagged with the request path. An article result always renders its
		// content as HTML; a product result renders HTML when goods_flag is 0, loads its content
		// as a URL when it is 1, and for any other flag loads what url and htmlContent already
		// hold. Failures toast the server message if one is present.
		if ("services/article/getArticlesDetails".equals(what)) {
			if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
				if(messageInfo.getObj() == null){
					return;
				}
				product = (ProductInfo) messageInfo.getObj();
				fillShareInfo();
				htmlContent = ((ProductInfo) messageInfo.getObj()).getContent();
				configWebview();
			} else {
				if(TextUtils.isEmpty(messageInfo.getErrorMsg())){
					return;
				}
				final String errMsg = messageInfo.getErrorMsg();
				ToastUtil2.showToast(errMsg);
			}
		} else if ("services/bxProduct/getBxProductDetails".equals(what)) {

			if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
				if(messageInfo.getObj() == null){
					return;
				}
				product = (ProductInfo) messageInfo.getObj();
				fillShareInfo();
				String goodsFlag = product.getGoods_flag();
				if ("0".equals(goodsFlag)) {
					// 自定义模板
					htmlContent = product.getContent();

				} else if ("1".equals(goodsFlag)) {
					// 外链
					url = product.getContent();

				}
				configWebview();
			} else {
				if(TextUtils.isEmpty(messageInfo.getErrorMsg())){
					return;
				}
				final String errMsg = messageInfo.getErrorMsg();
				ToastUtil2.showToast(errMsg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back key repeat acts; held-down repeats are swallowed too,
		// because the final return consumes every back key and passes other keys to the default
		// handling.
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
	}

	/**
	 * A new ArticleRequest is asked whether the details tag is already pending and the call is
	 * skipped if so. User and department ids are sent only when the application holds user info,
	 * always with article_id; the reply arrives through onEventMainThread.
	 */
	public void loadNews() {
		ArticleRequest articleRequest = new ArticleRequest();
		if (articleRequest.isPending("services/article/getArticlesDetails")) {
			return;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		if (RecInsApplication.hasUserInfo) {
			paramMap.put("user_id", RecInsApplication.userInfo.getUser_id());
			paramMap.put("dept_id", RecInsApplication.userInfo.getDept_id());
		}
		paramMap.put("article_id", articleId);
		articleRequest.getArticleDetails(paramMap, addRequestTag("services/article/getArticlesDetails"));

	}

	public void loadProduct() {
		// Same flow as loadNews, but the id is sent as bx_goods_id to the product-details path.
		ProductRequest productRequest = new ProductRequest();
		if (productRequest.isPending("services/bxProduct/getBxProductDetails")) {
			return;
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		if (RecInsApplication.hasUserInfo) {
			paramMap.put("user_id", RecInsApplication.userInfo.getUser_id());
			paramMap.put("dept_id", RecInsApplication.userInfo.getDept_id());
		}
		paramMap.put("bx_goods_id", articleId);
		productRequest.getProductDetails(paramMap, addRequestTag("services/bxProduct/getBxProductDetails"));

	}
	public void showSharePopupWindow(View anchorView) {
		// Shows the full-screen popup at the bottom of the window holding the tapped view.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	public void initSharePopup() {
		// A background drawable is set so outside touches can dismiss the popup. This method also
		// creates the QQ and WeChat clients and registers the app, so it must run before any share
		// button or share callback is used.
		View shareView = LayoutInflater.from(activity).inflate(R.layout.share_popup_layout, null);
		popupWindow = new PopupWindow(shareView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(shareView);
		popupWindow.setAnimationStyle(R.style.share_popwindow_anim_style);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		/* 触摸外部关闭 */
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		shareToWechatIV = (ImageView) shareView.findViewById(R.id.share_wechat_id);
		shareToWechatMomentsIV = (ImageView) shareView.findViewById(R.id.share_wechat_moment_id);
		shareToQQIV = (ImageView) shareView.findViewById(R.id.share_qq_id);
		shareCancelV = shareView.findViewById(R.id.share_cancel_id);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", RecInsApplication.getAppContext());
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		WXEntryActivity.setShareListener(this);
		shareToWechatIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share2Wechat(SendMessageToWX.Req.WXSceneSession);
			}
		});
		shareToWechatMomentsIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share2Wechat(SendMessageToWX.Req.WXSceneTimeline);
			}
		});

		shareToQQIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToQq();
			}
		});

		shareCancelV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}
	public void shareToQq() {
		// Packs shareInfo's title, summary, target URL and image URL into a Bundle with req_type 1
		// and passes it to mTencent with this activity as listener.
		if(shareInfo == null){
			ToastUtil.showToast(activity, "分享数据异常请刷新后重试！");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", shareInfo.getShareTitle());
		bundle.putString("summary", shareInfo.getShareDoc());
		bundle.putString("targetUrl", shareInfo.getShareUrl());
		bundle.putString("imageUrl", shareInfo.getSharePicUrl());
		bundle.putString("appName", "示例应用");
		mTencent.a(activity, bundle, this);
	}
}
