/*
 * Shows one product's detail page. onCreate reads the goods id from the intent, builds the views
 * and requests the product. The reply arrives in onEventMainThread and fills the image gallery,
 * indicator dots, text fields, a row of size buttons and a WebView of detail images. Adding to the
 * cart goes to the server when a user is logged in and to the local database otherwise; both paths
 * end in updateCartBadge, which shakes the cart, flies an icon into it and refreshes the count
 * badge. Network replies are matched by request tag.
 */
package com.bradavik.recins.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.ProductDetailImageAdapter;
import com.bradavik.recins.request.ShoppingMallRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.GoodsImage;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MessageInfo.RequestStatus;
import com.bradavik.recins.widget.AdvGallery;
import com.bradavik.recins.widget.GoodsDetailScrollView;
import com.bradavik.recins.widget.GoodsDetailScrollView.OnScrollChangedListener;
import com.bradavik.recins.widget.MoneyTextView;
import com.bradavik.recins.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 * 
 */
public class GoodsDetailsActivity extends BaseActivity implements OnClickListener {

	private ImageView backButton;
	private View titleLine;
	private TextView titleText;
	private LinearLayout picWebContainer;
	private LinearLayout indexLayout;
	private View noStockView;
	private LinearLayout goodsNoLayout;
	private TextView goodsNoText;
	private TextView nameText;
	private TextView descText;
	private LinearLayout sizeLayout;
	private TextView addToCartButton;
	private RelativeLayout cartLayout;
	private TextView cartCountText;
	private TextView initMoveView;

	private GoodsInfo goodsInfo;
	/**
	 * Picture URLs for the gallery. bindGoodsInfo only appends to this list and never clears it.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	private LinearLayout sizeContentLayout;// 多个尺码内容
	/**
	 * Size button views in the current layout. The click listener walks this list to pick the
	 * selected button and reset the others.
	 */
	private List<View> sizeButtons;// 存尺码的一个view
	private View selectedSizeView;// 选择的size
	private GoodsDetailScrollView scrollView;
	/**
	 * Scroll distance at which the title bar becomes fully opaque: the square gallery's height
	 * minus the title bar height.
	 */
	private float scrollThreshold;
	private AdvGallery imageGallery;
	private boolean enabled = true;
	private int[] startLocation = new int[2];
	private int[] locationBuffer = new int[2];
	/**
	 * Screen width in pixels. It sizes the square gallery and is the row width used when wrapping
	 * size buttons.
	 */
	private float screenWidth;
	private int selectedImageIndex = 0;
	private Animation shakeAnimation;
	/**
	 * Latest cart total, from the server's add-cart reply or from the local database.
	 * updateCartBadge and the fly-in animation read it.
	 */
	private int cartCount = 0;
	private MoneyTextView priceText;
	/**
	 * Product id sent with the detail and add-to-cart requests. It becomes null if the intent has
	 * no "goods_id" extra, because getStringExtra returns null.
	 */
	private String goodsId = "";
	private boolean pending = false;

	/**
	 * Nothing here assigns it, so it stays 0. As a MeasureSpec, 0 means unspecified, so each size
	 * button measures to its natural text width.
	 */
	private int measureWidth;

	private String logTag = "GoodsDetailsActivity";

	/**
	 * 绑定图片gallery监听器
	 * 
	 * @return void
	 */
	private void setupGalleryListeners() {
		// Keeps the indicator dots in step with the gallery: each page selection stores the index
		// and re-highlights the matching dot.
		imageGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				GoodsDetailsActivity.this.selectedImageIndex = position;
				GoodsDetailsActivity.this.highlightIndicator(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		imageGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodsDetailsActivity.this.overridePendingTransition(0, 0);
			}
		});
	}

	/**
	 * 动态转移商品进入购物车动画
	 * 
	 * @return void
	 */
	private void startAddToCartAnimation() {
		// The hidden placeholder view's window position is the start point of the flying cart
		// icon.
		View locationView = GoodsDetailsActivity.this.initMoveView;
		int[] locationArray = new int[2];
		locationView.getLocationInWindow(locationArray);
		ImageView cartImageView = new ImageView(this);
		cartImageView.setBackgroundResource(R.drawable.icon_shop_cart_red_animation);
		animateAddToCart(cartImageView, locationArray);

	}

	private ViewGroup createAnimationLayer() {
		// Adds a transparent full-window layer to the decor view so the flying icon can move over
		// the whole screen. Each call adds another layer.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayer = new LinearLayout(this);
		LinearLayout.LayoutParams layerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		animLayer.setLayoutParams(layerParam);
		// The id is a fixed marker for the layer. It does not depend on any layout resource id.
		animLayer.setId(Integer.MAX_VALUE);
		animLayer.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayer);
		return animLayer;
	}

	private <T extends String> OnClickListener createSizeClickListener(final List<T> sizes, final List<View> btnViews,
			final int index) {
		return new OnClickListener() {

			public void onClick(View view) {
				// Single selection: the clicked view gets the red border and a visible triangle,
				// and every other button in the list gets the grey border and a hidden triangle.
				for (View btnView : btnViews) {
					if (view == btnView) {
						GoodsDetailsActivity.this.selectedSizeView = view;
						btnView.setBackgroundResource(R.drawable.border_d90505_slide_00000000_stroke_1dp_corners_2dp);
						btnView.findViewById(R.id.iv_triangle).setVisibility(View.VISIBLE);
					} else {
						btnView.setBackgroundResource(R.drawable.border_d8d8d8_slide_00000000_stroke_1dp_corners_2dp);
						btnView.findViewById(R.id.iv_triangle).setVisibility(View.INVISIBLE);
					}
				}
			}
		};
	}

	private View positionView(ViewGroup rootLayout, View anim, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams cartLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins inside the full-window layer place the icon at the given window coordinates,
		// so the animation starts exactly over the placeholder.
		cartLayoutParam.leftMargin = x;
		cartLayoutParam.topMargin = y;
		anim.setLayoutParams(cartLayoutParam);
		return anim;
	}

	/**
	 * 将商品动画转移到cart区域，而后更新全局动画效果
	 * 
	 * @param cartImage
	 *            飞入购物车的图片
	 * @return void
	 */
	private void animateAddToCart(final View cartImage, int[] startLocation) {
		ViewGroup rootLayout = createAnimationLayer();
		rootLayout.addView(cartImage);
		View anim = positionView(rootLayout, cartImage, startLocation);
		int[] endLocation = new int[2];
		cartLayout.getLocationInWindow(endLocation);
		// endY is the horizontal distance to the cart and endX the vertical one, reduced by the
		// cart's height. For example, a start at (100,1500) and a cart at (60,1700) with height
		// 120 give endY = -40 and endX = 80.
		int endY = endLocation[0] - startLocation[0];
		int endX = endLocation[1] - startLocation[1] - cartLayout.getHeight();
		// The horizontal move runs linearly and the vertical move accelerates, so together the
		// icon drops along a curve rather than a straight line.
		TranslateAnimation xTranslateAnimation = new TranslateAnimation(0.0F, endY, 0.0F, 0.0F);
		xTranslateAnimation.setInterpolator(new LinearInterpolator());
		xTranslateAnimation.setRepeatCount(0);
		xTranslateAnimation.setFillAfter(true);
		TranslateAnimation yTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, endX);
		yTranslateAnimation.setInterpolator(new AccelerateInterpolator());
		yTranslateAnimation.setRepeatCount(0);
		xTranslateAnimation.setFillAfter(true);
		// Mode 1 is relative-to-self, so the icon spins one full turn about its own centre.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setFillAfter(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F, 1, 0.5F, 1, 0.5F);
		scaleAnimation.setRepeatCount(0);
		// false lets each child keep its own interpolator. The set's 1000 ms duration is pushed to
		// every child, so rotation and both moves end together.
		AnimationSet xyTranslateAnimation = new AnimationSet(false);
		xyTranslateAnimation.setFillAfter(false);
		xyTranslateAnimation.addAnimation(rotateAnimation);
		xyTranslateAnimation.addAnimation(yTranslateAnimation);
		xyTranslateAnimation.addAnimation(xTranslateAnimation);
		xyTranslateAnimation.setDuration(1000L);
		anim.startAnimation(xyTranslateAnimation);
		xyTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				// The badge shows the count only once the image has landed.
				cartImage.setVisibility(View.GONE);
				GoodsDetailsActivity.this.cartCountText.setText(cartCount + "");
				GoodsDetailsActivity.this.cartCountText.setVisibility(View.VISIBLE);
				ToastUtil.showToast(activity, "成功加入购物车");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				cartImage.setVisibility(View.VISIBLE);
			}

		});
	}

	@SuppressLint("NewApi")
	private void configureWebView(WebView webView) {
		// Removes these named JavaScript interfaces from the WebView before JavaScript is turned
		// on below.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		// setSavePassword is only called up to API 18.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.getSettings().setSavePassword(false);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// Cached copies of the detail images are used when present; the network is used only when
		// nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// setDisplayZoomControls only exists from API 11, so older devices skip it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// http images still load inside an https page; http scripts do not.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.info(logTag + " - onPageFinished", url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * 构造尺寸(size)按钮视图
	 * 
	 * @param layout
	 *            父容器
	 * @param list
	 *            尺寸(size)列表
	 */
	private <T extends String> void buildSizeButtons(LinearLayout layout, List<T> list) {
		// Clears earlier buttons so that rebuilding the sizes never stacks a second set.
		if (layout.getChildCount() != 0) {
			layout.removeAllViews();
		}
		sizeButtons = new ArrayList<View>();
		// 获得父容器长度
		float f1 = GoodsDetailsActivity.this.screenWidth;
		LogUtil.info("setUpSizeContent", "getWidth():" + f1);

		// 初始化一个子容器
		LinearLayout chileLayout = new LinearLayout(this);
		chileLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		chileLayout.setLayoutParams(linearLayoutParams2);
		layout.addView(chileLayout);

		// viewLength2记录子容器上添加sizebutton后的剩余长度
		int viewLength2 = 0;
		// Remaining width in the current row. It starts at the full screen width and shrinks by
		// each button's left margin plus its width.
		viewLength2 = (int) f1;
		// i循环建button

		for (int i = 0; (list != null) && (i < list.size()); i++) {
			// 重新定义一个sizeView
			View sizeView = View.inflate(this, R.layout.size_btn, null);

			LinearLayout.LayoutParams sizeLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, ToastUtil2.dip2px(getApplicationContext(), 30F));
			sizeLayoutParams.gravity = android.view.Gravity.CENTER_VERTICAL;
			sizeLayoutParams.leftMargin = ToastUtil2.dip2px(getApplicationContext(), 10F);

			int viewLengthInt = sizeLayoutParams.leftMargin;

			sizeView.setLayoutParams(sizeLayoutParams);// 把套的布局设置好
			chileLayout.addView(sizeView);// 加入套的布局
			sizeButtons.add(sizeView);
			sizeView.setOnClickListener(createSizeClickListener(list, sizeButtons, i));

			TextView sizeView_text = (TextView) sizeView.findViewById(R.id.tv_color_size_name);
			sizeView_text.setText(list.get(i));

			// The button is measured before its final width is set, so the measured width reflects
			// the text. An extra 15dp of padding is then added.
			sizeView.measure(this.measureWidth, MeasureSpec.makeMeasureSpec(0, 0));

			ViewGroup.LayoutParams sizeLayoutParams2 = sizeView.getLayoutParams();

			sizeLayoutParams2.width = (sizeView.getMeasuredWidth() + ToastUtil2.dip2px(getApplicationContext(), 15F));
			LogUtil.info("buildAddTextViewSize", "btnSizeContainer buildAddTextView:" + sizeLayoutParams2.width);

			ImageView sizeView_img = (ImageView) sizeView.findViewById(R.id.iv_size_huidu);
			ViewGroup.LayoutParams imgLayoutParams = sizeView_img.getLayoutParams();
			// The image inside the button is stretched to the button's 30dp height and computed
			// width, so it covers the whole button.
			imgLayoutParams.height = sizeLayoutParams.height;
			imgLayoutParams.width = sizeLayoutParams2.width;
			sizeView_img.setLayoutParams(imgLayoutParams);// 将套布局的高度设置好

			ViewGroup.LayoutParams layoutParams3 = sizeView.getLayoutParams();
			layoutParams3.width = sizeLayoutParams2.width;
			sizeView.setLayoutParams(layoutParams3);

			viewLengthInt += sizeLayoutParams2.width;

			// Wrap rule: when a button would use up the rest of the row, it is moved to a new row.
			// For example, with a width of 1080 px and 275 px per button (30 margin + 245 width),
			// the remaining width goes 805, 530, 255 and then -20, so the fourth button wraps.
			viewLength2 -= viewLengthInt;
			if (viewLength2 <= 0) {
				// The button is taken back out of the full row and the list, then a fresh copy
				// with the same layout params is built in the new row.
				chileLayout.removeView(sizeView);
				sizeButtons.remove(sizeView);

				viewLength2 = (int) f1;
				chileLayout = new LinearLayout(this);
				chileLayout.setOrientation(LinearLayout.HORIZONTAL);

				// 建一个跟上面一样的用来把换行的搞进去
				LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// 建一间隙
				linearLayoutParams3.topMargin = ToastUtil2.dip2px(getApplicationContext(), 5F);
				chileLayout.setLayoutParams(linearLayoutParams3);
				layout.addView(chileLayout);

				sizeView = View.inflate(this, R.layout.size_btn, null);

				sizeView.setLayoutParams(sizeLayoutParams);
				// The new button joins the same sizeButtons list, so selection still spans every
				// row.
				sizeView.setOnClickListener(createSizeClickListener(list, sizeButtons, i));

				sizeView_text = (TextView) sizeView.findViewById(R.id.tv_color_size_name);
				sizeView_text.setText(list.get(i));

				sizeView_img = (ImageView) sizeView.findViewById(R.id.iv_size_huidu);
				sizeView_img.setLayoutParams(imgLayoutParams);

				sizeView.setLayoutParams(layoutParams3);
				chileLayout.addView(sizeView);
				sizeButtons.add(sizeView);
				// 重新复制长度，继续循环
				viewLength2 = (int) f1 - viewLengthInt;

			}
			// Each button built here, wrapped or not, ends in the selected look with its triangle
			// visible.
			sizeView.setBackgroundResource(R.drawable.border_d90505_slide_00000000_stroke_1dp_corners_2dp);
			sizeView.findViewById(R.id.iv_triangle).setVisibility(View.VISIBLE);
		}
	}

	private void showPicWeb(GoodsInfo data) {
		if (data == null) {
			return;
		}
		// Destroys any earlier detail WebView before a new one is added, so only one stays in the
		// container.
		clearPicWeb();
		WebView webView = createPicWebView();
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		picWebContainer.addView(webView, layoutParams);
		String imageWidth = "<html><body>";
		int webViewWidth = 0;
		// Below API 11 the images get a fixed pixel width. A freshly added view that has not been
		// laid out, or one that is wider than the screen, falls back to the screen width.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			webViewWidth = webView.getWidth();
			if (webViewWidth <= 0 || webViewWidth >= ToastUtil2.getScreenWidth(this)) {
				webViewWidth = ToastUtil2.getScreenWidth(this);
			}

		}
		List<GoodsImage> dataList = data.getListImage();
		if (data.getListImage() != null) {
			GoodsImage urlObj = null;
			for (int i = 0; i < dataList.size(); i++) {
				urlObj = dataList.get(i);
				// Each URL is HTML-escaped before it goes into the src attribute, and a null URL
				// becomes an empty src.
				String picUrl = urlObj.getPic_url() == null ? "" : TextUtils.htmlEncode(urlObj.getPic_url());
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					imageWidth = imageWidth + "<img width=\"" + webViewWidth + "\" src=\"" + picUrl
							+ "\" /><br />";
				} else {
					imageWidth = imageWidth + "<img width=\"100%\" src=\"" + picUrl + "\" /><br />";

				}
				LogUtil.info("data", imageWidth);
			}

			// The page is loaded only when the image list exists. The HTML is passed in with no
			// base URL, so each image loads from its own absolute address.
			webView.loadDataWithBaseURL(null, imageWidth + "</body></html>", "text/html", "utf-8", null);
		}

	}

	// 初始化控件
	private void initViews() {
		// 获取屏幕宽
		screenWidth = ToastUtil2.getScreenWidth((Context) this);
		// 网络错误视图
		errorView = findViewById(R.id.no_net_work_view);
		// Tapping the network-error view retries the product request.
		errorView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadGoodsDetail();
			}
		});

		backButton = (ImageView) findViewById(R.id.iv_product_detail_return);
		titleText = (TextView) findViewById(R.id.tv_product_detail_title);
		titleLine = findViewById(R.id.title_line);
		// 透明
		titleText.setAlpha(0.0f);
		titleLine.setAlpha(0.0f);
		picWebContainer = (LinearLayout) findViewById(R.id.ll_pic_web);
		scrollView = (GoodsDetailScrollView) findViewById(R.id.sv_goods_details_scroll);
		imageGallery = (AdvGallery) findViewById(R.id.gallery_product_image_info);
		// 调整imageGallery为正方形
		FrameLayout.LayoutParams galleryLayoutParams = (FrameLayout.LayoutParams) imageGallery.getLayoutParams();
		galleryLayoutParams.width = (int) screenWidth;
		galleryLayoutParams.height = (int) screenWidth;
		scrollThreshold = galleryLayoutParams.height - getResources().getDimension(R.dimen.title_height);

		imageGallery.setLayoutParams(galleryLayoutParams);
		setupGalleryListeners();
		indexLayout = (LinearLayout) findViewById(R.id.ll_index_content);
		noStockView = findViewById(R.id.iv_product_detail_no_stock);
		goodsNoLayout = (LinearLayout) findViewById(R.id.product_detail_goodsn_ll);
		goodsNoText = (TextView) findViewById(R.id.product_detail_goodsn_tv);
		priceText = (MoneyTextView) findViewById(R.id.tv_product_detail_price);
		nameText = (TextView) findViewById(R.id.tv_product_detail_name);
		descText = (TextView) findViewById(R.id.tv_desc);
		sizeLayout = (LinearLayout) findViewById(R.id.ll_size);
		sizeContentLayout = (LinearLayout) findViewById(R.id.ll_size_content);
		addToCartButton = (TextView) findViewById(R.id.tv_product_detail_add_shoppingcart);
		cartLayout = (RelativeLayout) findViewById(R.id.rl_shopping_cart);
		findViewById(R.id.ll_product_detail_shopping_cart).setOnClickListener(this);
		/** 购物车商品数量 **/
		cartCountText = (TextView) findViewById(R.id.tv_product_detail_shoppingcart_count);
		initMoveView = ((TextView) findViewById(R.id.tv_init_move_location));

		// The loading state shows until a product or add-to-cart reply calls hideLoading.
		showLoading();
	}

	// 绑定商品数据
	private void bindGoodsInfo() {
		// Nothing is bound until a product reply has set goodsInfo.
		if (goodsInfo == null) {
			return;
		}
		if (goodsInfo.getListProductImage() != null) {
			for (GoodsImage image : goodsInfo.getListProductImage()) {
				// Empty picture URLs are skipped, so the gallery and the dot count only include
				// real images.
				if (!TextUtils.isEmpty(image.getPic_url())) {
					imageUrls.add(image.getPic_url());
				}
			}
		}
		if (imageUrls != null) {
			ProductDetailImageAdapter adapter = new ProductDetailImageAdapter(this, imageUrls);
			adapter.setImages(imageUrls);
			imageGallery.setAdapter(adapter);
			imageGallery.setTag(imageUrls);
			buildImageIndicators(imageUrls.size());
			// The first dot is highlighted to match the gallery's starting position.
			highlightIndicator(0);
		}
		if (!TextUtils.isEmpty(goodsInfo.getStock_data())) {
			// The out-of-stock mark shows when stock is zero or below. A non-numeric stock string
			// makes Integer.valueOf throw NumberFormatException.
			if (Integer.valueOf(goodsInfo.getStock_data()) <= 0) {
				noStockView.setVisibility(View.VISIBLE);
			}
		}
		// #更新商品标题
		if (!TextUtils.isEmpty(goodsInfo.getGoods_no())) {
			goodsNoLayout.setVisibility(View.VISIBLE);
			goodsNoText.setText(goodsInfo.getGoods_no());
		}
		nameText.setText(goodsInfo.getGoods_name());
		descText.setText(goodsInfo.getGoods_doc());
		priceText.setText(goodsInfo.getSale_price());
		// #更新商品规格
		List<String> sizeList = new ArrayList<String>();
		// The single spec string becomes a one-entry size list, so exactly one size button is
		// built.
		sizeList.add(goodsInfo.getGoods_spec());

		buildSizeButtons(sizeContentLayout, sizeList);

		// #图文详情html
		showPicWeb(goodsInfo);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
				// Fade rule: the title alpha is scroll y divided by the threshold, capped at 1.
				// Below half, the back button uses the grey icon and fades out; above half, it
				// switches to the plain icon and fades back in. With a threshold of 936, y=234
				// gives a title alpha of 0.25 and a back alpha of 1 - 468/936 = 0.5. y=702 gives a
				// title alpha of 0.75 and a back alpha of (1404-936)/936 = 0.5.
				float titleAlpha = y / GoodsDetailsActivity.this.scrollThreshold;
				if (titleAlpha > 1.0f) {
					GoodsDetailsActivity.this.titleText.setAlpha(1.0f);
					GoodsDetailsActivity.this.titleLine.setAlpha(1.0f);
				} else {
					GoodsDetailsActivity.this.titleText.setAlpha(titleAlpha);
					GoodsDetailsActivity.this.titleLine.setAlpha(titleAlpha);
					if (titleAlpha > 0.5D) {
						GoodsDetailsActivity.this.backButton.setBackgroundResource(R.drawable.icon_back);
						float backAlpha = (y * 2 - GoodsDetailsActivity.this.scrollThreshold)
								/ GoodsDetailsActivity.this.scrollThreshold;
						GoodsDetailsActivity.this.backButton.setAlpha(backAlpha);
					} else {
						GoodsDetailsActivity.this.backButton.setBackgroundResource(R.drawable.icon_product_back_gray);
						float backAlpha = 1.0F - y * 2 / GoodsDetailsActivity.this.scrollThreshold;
						GoodsDetailsActivity.this.backButton.setAlpha(backAlpha);

					}
				}
			}
		});
	}

	private WebView createPicWebView() {
		WebView result = null;
		result = (WebView) LayoutInflater.from(this).inflate(R.layout.activity_product_detail_picweb, null);
		configureWebView(result);
		return result;
	}

	private void clearPicWeb() {
		// Does nothing when the container is missing or empty.
		if (picWebContainer == null || picWebContainer.getChildCount() <= 0) {
			return;
		}
		// The first child is destroyed as a WebView before every child is removed, which releases
		// its resources.
		WebView wv = (WebView) picWebContainer.getChildAt(0);
		if (wv != null) {
			picWebContainer.removeView(wv);
			wv.destroy();
			wv = null;
		}
		picWebContainer.removeAllViews();
	}

	private void loadCartCount() {
		ShoppingMallRequest request = new ShoppingMallRequest();
		HashMap<String, String> params = new HashMap<String, String>();
		// The user and department ids are sent only when a user is logged in; the reply is routed
		// by the getCartNumbers tag.
		if (RecInsApplication.hasUserInfo) {
			params.put("user_id", RecInsApplication.userInfo.getUser_id());
			params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		}
		request.getCartCount(params, addRequestTag("services/cart/getCartNumbers"));
	}

	private void loadGoodsDetail() {
		// The request is sent only when checkNetwork() returns true. The reply comes back through
		// onEventMainThread under the getProduct tag.
		if (checkNetwork()) {
			showLoadingView();
			ShoppingMallRequest request = new ShoppingMallRequest();
			HashMap<String, String> params = new HashMap<String, String>();
			if (RecInsApplication.hasUserInfo) {// 用户信息
				params.put("user_id", RecInsApplication.userInfo.getUser_id());
				params.put("dept_id", RecInsApplication.userInfo.getDept_id());
			}
			params.put("goods_id", goodsId);
			request.loadProduct(params, addRequestTag("services/product/getProduct"));
		}
	}

	/**
	 * 更新购物车item数量
	 */
	private void updateCartBadge() {
		// A count of zero or below leaves the cart untouched. The fly-in animation only runs above
		// API 10.
		if (cartCount > 0) {
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				startAddToCartAnimation();
			}
			// 动态更新购物车数量角标
			cartLayout.startAnimation(shakeAnimation);
			// The badge is set right away, and the animation's end handler sets it again from
			// cartCount.
			setCartCount(cartCount, cartCountText);
		}
	}

	protected void setCartCount(int cartCount, TextView cartTextView) {
		int visibility = View.VISIBLE;
		// A count of zero or below hides the badge and leaves its old text in place.
		if (cartCount <= 0) {
			visibility = View.INVISIBLE;
		} else {
			cartTextView.setText(cartCount + "");
		}
		cartTextView.setVisibility(visibility);
	}

	protected void buildImageIndicators(int count) {
		if (indexLayout.getChildCount() != 0) {
			indexLayout.removeAllViews();
			LogUtil.debug("productImgIndexLayout", indexLayout.getChildCount() + "...");
		}
		// Adds one dot per image, each with a 5dp margin on every side. A count of 0 leaves the
		// dot row empty. highlightIndicator draws the dots' images.
		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = ToastUtil2.dip2px(this, 5f);
			param.setMargins(margin, margin, margin, margin);
			imgView.setLayoutParams(param);
			indexLayout.addView(imgView);
		}
	}

	public void highlightIndicator(final int selectedIndex) {
		for (int i = 0; i < indexLayout.getChildCount(); i++) {
			ImageView imgView = (ImageView) indexLayout.getChildAt(i);
			// Exactly one dot is highlighted when selectedIndex is in range; an index outside the
			// range leaves every dot unselected.
			imgView.setBackgroundResource((i == selectedIndex) ? R.drawable.icon_product_detail_image_point_selected
					: R.drawable.icon_product_detail_image_point_unselected);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		switch (id) {
		case R.id.iv_product_detail_return:
			finish();
			break;
		case R.id.ll_product_detail_shopping_cart:
			intent = new Intent(this, ShoppingCarActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_product_detail_add_shoppingcart:
			// 当前用户登录
			if (RecInsApplication.hasUserInfo) {
				addToCart();
			} else {
				if (RecInsDatabase.addGoodsQuantity(this, goodsInfo, "1")) {
					cartCount = RecInsDatabase.getCartTotalQuantity(this);
					updateCartBadge();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		// The goods id is read before loadGoodsDetail sends it, and the shake animation is loaded
		// before any badge update can use it.
		if (getIntent() != null) {
			goodsId = getIntent().getStringExtra("goods_id");
		}
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Views must exist before bindListeners attaches to them.
		initViews();
		bindListeners();
		loadGoodsDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
	}

	@Override
	protected void onEventMainThread(MessageInfo message) {
		// Replies are told apart by the tag given when the request was sent. The product and
		// add-to-cart branches fall through to hideLoading; the other branches return first.
		if ("services/product/getProduct".equals(message.getTag())) { // 获取商品详情
			if (RequestStatus.REQUEST_OK == message.getStatus()) {
				if (message.getObj() != null) {
					goodsInfo = (GoodsInfo) message.getObj();
					bindGoodsInfo();

				}
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
			}
		} else if ("services/cart/addCart".equals(message.getTag())) {// 添加至购物车中返回
			if (RequestStatus.REQUEST_OK == message.getStatus()) {
				// A missing object counts as a cart total of 0, which makes updateCartBadge do
				// nothing. A non-numeric value makes parseInt throw.
				cartCount = message.getObj() == null ? 0 : Integer.parseInt(message.getObj().toString());
				updateCartBadge();
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
			}
		} else if ("services/cart/getCartNumbers".equals(message.getTag())) {// 获取购物车数量
			if (RequestStatus.REQUEST_OK == message.getStatus()) {
				// Both a null object and the literal text "null" are ignored, so the badge keeps
				// its current state.
				if (message.getObj() != null && !"null".equals(message.getObj())) {
					setCartCount(Integer.valueOf(message.getObj() + ""), cartCountText);
				}
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
			}
			// 购物车数量请求不关闭加载视图
			return;
		} else {
			return;
		}
		hideLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The badge is refreshed on each resume: from the server when logged in, otherwise
		// straight from the local database total.
		if (RecInsApplication.hasUserInfo) {
			loadCartCount();// 设置购物车商品数量
		} else {
			setCartCount(RecInsDatabase.getCartTotalQuantity(this), cartCountText);
		}
	}

	/**
	 * 添加至购物车中
	 * 
	 */
	public void addToCart() {
		// Requires a logged-in user, because userInfo is read without a check. onClick only calls
		// this when hasUserInfo is true. One unit is requested, and the reply arrives under the
		// addCart tag.
		if (checkNetwork()) {
			showLoadingView();
			ShoppingMallRequest request = new ShoppingMallRequest();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", RecInsApplication.userInfo.getUser_id());
			params.put("dept_id", RecInsApplication.userInfo.getDept_id());
			params.put("goods_id", goodsId);
			params.put("quantity", "1");
			request.addToCart(params, addRequestTag("services/cart/addCart"));
		}
	}
}
