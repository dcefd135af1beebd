/*
 * Account screen fragment. It switches the header between logged-in and logged-out views, sends
 * each menu tap to its activity, and offers a bottom popup for sharing an app link through WeChat
 * or QQ. onCreateView builds the views and the share popup. Each onResume then runs
 * refreshLoginState while loaded is false. That sends a getUserMessage request, and its reply
 * comes back through onEventMainThread, which fills the userInfo field, the points and the avatar.
 * Menu entries check the global RecInsApplication.userInfo to decide whether the user is logged
 * in. The avatar extra and the about page use the per-fragment userInfo field, which is filled
 * from the reply.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.download.update.UpdateManager;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserInfo;
import com.bradavik.recins.views.carOrder.SubmittedCarOrderListActivity;
import com.bradavik.recins.views.order.SubmittedOrderListActivity;
import com.bradavik.recins.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/**
 * 账户fragment
 */
public class UserFragment extends BaseFragment implements OnClickListener, IUiListener {

	// 弹出对象
	private PopupWindow sharePopup;

	/**
	 * Read only by onResume. While it is false, every resume repeats the login-state refresh and
	 * the user-detail request.
	 */
	private boolean loaded = false; // 是否已经初始化完毕

	/**
	 * Hosting activity, cast once in onCreate. It serves as the context for toasts, the update
	 * check, WeChat API creation and the QQ share call.
	 */
	private MainActivity mainActivity;

	private FrameLayout avatarLayout; // 头像布局

	private ImageView avatarView; // 头像view

	// 登陆前
	private LinearLayout notLoginLayout;

	private TextView loginButton, registerButton;

	// 登陆后
	private TextView userNameView; // 用户名

	// 积分
	private TextView integralView;

	// 检测版本
	private LinearLayout versionLayout;

	private TextView versionView;

	/**
	 * Filled only by a successful getUserMessage reply in onEventMainThread. Until then it is
	 * null, so the avatar image extra and the about page are unavailable.
	 */
	private UserInfo userInfo;
	// -----share--------
	// qq
	private Tencent tencent;

	// 微信
	private IWXAPI wxApi;

	private ImageView wechatShareView;

	private ImageView momentShareView;

	private ImageView qqShareView;

	private View cancelShareView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == mainActivity) {
			// The cast requires this fragment to be hosted by MainActivity. Any other host throws
			// ClassCastException here.
			mainActivity = (MainActivity) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		initViews(view);
		// 初始化底部分享需要的弹出窗口和分享平台
		initSharePopup();
		return view;
	}

	/**
	 * 微信分享
	 * <p> scene 发送到好友或朋友圈
	 */
	private void shareToWeChat(int scene) {
		//判断是否有微信
		boolean isInstallWx = wxApi.isWXAppInstalled();
		// If WeChat is not installed, no request is built and only a toast is shown.
		if (isInstallWx) {
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = "http://www.insurance-app.example/";
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = "方便保APP";
			msg.description = "方便宝是一款致力于保险产品比价、下单、查询的应用软件，目前仅对内部员工、业务员开放使用。是本公司自主研发的一款互联网产品。";
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_yf);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Current milliseconds give each send its own transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// 0 selects a chat session and any other value selects the timeline. The popup passes
			// 0 for the friend icon and 1 for the moments icon.
			req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		} else {
			ToastUtil.showToast(mainActivity, "您未安装微信，请安装后重试！");
		}

	}

	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	private void initViews(View view) {
		// 无网络
		contentView = view.findViewById(R.id.no_net_work_view);
		// Tapping the no-network placeholder retries the whole refresh, including the user-detail
		// request.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshLoginState();
			}
		});

		// 用户头像
		avatarLayout = (FrameLayout) view.findViewById(R.id.fl_avatar);
		avatarLayout.setOnClickListener(this);

		avatarView = (ImageView) view.findViewById(R.id.iv_avatar);

		// 未登录状态
		notLoginLayout = (LinearLayout) view.findViewById(R.id.ll_not_login);
		loginButton = (TextView) view.findViewById(R.id.bt_login);
		loginButton.setOnClickListener(this);

		registerButton = (TextView) view.findViewById(R.id.bt_register);
		registerButton.setOnClickListener(this);

		// 已登录状态
		userNameView = (TextView) view.findViewById(R.id.tv_user_name);

		integralView = (TextView) view.findViewById(R.id.tv_user_integral);
		integralView.setOnClickListener(this);
		// 客户
		view.findViewById(R.id.tv_user_account).setOnClickListener(this);
		// 积分兑换人民币
		view.findViewById(R.id.tv_user_rmb).setOnClickListener(this);
		// 积分兑换分期
		view.findViewById(R.id.tv_user_jffp).setOnClickListener(this);
		// 提现记录
		view.findViewById(R.id.tv_user_withdrawal).setOnClickListener(this);
		//开户行
		view.findViewById(R.id.tv_user_bank_cardl).setOnClickListener(this);
		// 已提交的订单
		view.findViewById(R.id.tv_user_order).setOnClickListener(this);
		//车险的订单及报价
		view.findViewById(R.id.tv_user_car_order).setOnClickListener(this);
		// 收货地址
		view.findViewById(R.id.tv_user_address).setOnClickListener(this);
		// 成绩
		view.findViewById(R.id.tv_user_results).setOnClickListener(this);

		// 分享
		view.findViewById(R.id.tv_user_share).setOnClickListener(this);
		// 关于
		view.findViewById(R.id.tv_user_we).setOnClickListener(this);
		// 检测版本
		versionLayout = (LinearLayout) view.findViewById(R.id.ll_check_version);
		versionLayout.setOnClickListener(this);

		versionView = (TextView) view.findViewById(R.id.tv_version);
		// When mobileInfo is null, the version text keeps its layout default. Otherwise it reads,
		// for example, "V1.2" for apkVersion "1.2".
		if (RecInsApplication.mobileInfo != null) {
			versionView.setText("V" + RecInsApplication.mobileInfo.apkVersion);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			refreshLoginState();
		}
	}

	/**
	 * 刷新状态
	 */
	private void refreshLoginState() {
		// Nothing below runs, including the network request, when the inherited
		// refreshContentState returns false.
		if (refreshContentState()) {
			// The request goes out before the header is switched, and its reply arrives later. The
			// name shown here therefore comes from global login data, while points and avatar wait
			// for onEventMainThread.
			requestUserMessage(); // 用户详细信息接口

			if (RecInsApplication.hasUserInfo) {
				// 已登录
				// 隐藏未登录组件
				notLoginLayout.setVisibility(View.GONE);
				// 显示已登录组件
				userNameView.setVisibility(View.VISIBLE);
				if (null != RecInsApplication.userInfo) {
					// A blank name leaves whatever text the view already held.
					if (!TextUtils.isEmpty(RecInsApplication.userInfo
							.getUser_name())) {
						userNameView.setText(RecInsApplication.userInfo
								.getUser_name());
					}
				}

			} else {
				// 未登录
				// 显示未登录组件
				notLoginLayout.setVisibility(View.VISIBLE);
				// 隐藏已登录组件
				userNameView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 未登录时，点击弹出登录页面
	 */
	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(context, UserLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		// Only two callbacks act. Cancelling the update exits the whole app through
		// MainActivity.exitApp, and being up to date shows a toast.
		UpdateManager mUpdateManager = new UpdateManager(mainActivity) {

			@Override
			protected void onUpdateCancelled() {
				// 取消后，应该退出APP
				mainActivity.exitApp();
			}

			@Override
			protected void onUpToDate() {
				// 不需要更新
				ToastUtil.showToast(mainActivity, "当前已是最新版本！");
			}

			@Override
			protected void onRetry() {
				// 重试
			}

			@Override
			protected void onOptionalUpdate() {
				// 可选
			}

			@Override
			protected void onDownloadStarted() {
				// 开始下载
			}

			@Override
			protected void onCheckStart() {
				// 开始检查更新
			}
		};
		mUpdateManager.checkCachedUpdate();
	}

	/**
	 * 展示分享底部弹出框 此处为分享app
	 */
	public void showSharePopup(View view) {
		// showAtLocation(parent, gravity, x, y)是表示parent的gravity位置，
		// 往x，y偏移
		sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * This fragment is the listener passed to the QQ share call and registered with
	 * WXEntryActivity. Success closes the popup.
	 */
	@Override
	public void onComplete(Object arg0) {
		ToastUtil.showToast(context, "分享成功");
		sharePopup.dismiss();
	}

	@Override
	public void onError(UiError arg0) {
		// Unlike success and cancel, an error leaves the popup open so another target can be
		// tried.
		ToastUtil.showToast(context, arg0.b);
	}

	@Override
	public void onCancel() {
		ToastUtil2.show("发送取消");
		sharePopup.dismiss();
	}

	/**
	 * 刷新用户信息的请求
	 */
	public void requestUserMessage() {
		LoginRequest request = new LoginRequest();
		String typeString = "services/user/getUserMessage";
		// If a request under the same tag is still in flight, a second tap or resume sends
		// nothing.
		if (request.isPending(typeString)) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		// When the user is logged out, the request is still sent, but with an empty parameter map.
		if (RecInsApplication.hasUserInfo) {
			params.put("user_id", RecInsApplication.userInfo.getUser_id());
			params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		}

		// addRequestTag attaches the same string that onEventMainThread compares against, so the
		// two must stay identical.
		request.getUserMessage(params, addRequestTag(typeString));
	}

	public void initSharePopup() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.share_popup_layout, null);
		// Inflated with a null parent because the popup, not a view hierarchy, owns this layout.
		sharePopup = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		sharePopup.setContentView(rootView);
		sharePopup.setAnimationStyle(R.style.share_popwindow_anim_style);
		// 设置 其它地方会失去焦点 已经背景亮度增加的问题
		sharePopup.setTouchable(true);
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
		// A non-null background lets the outside-touchable and focusable settings dismiss the
		// popup on outside taps and the back key on older Android versions.
		sharePopup.setBackgroundDrawable(new BitmapDrawable());

		wechatShareView = (ImageView) rootView.findViewById(R.id.share_wechat_id);
		momentShareView = (ImageView) rootView.findViewById(R.id.share_wechat_moment_id);
		qqShareView = (ImageView) rootView.findViewById(R.id.share_qq_id);
		cancelShareView = rootView.findViewById(R.id.share_cancel_id);

		// qq
		String appId = "YOUR_QQ_APP_ID";
		// Created with the application context rather than the activity.
		tencent = Tencent.createInstance(appId, RecInsApplication.getAppContext());

		// 微信
		wxApi = WXAPIFactory.createWXAPI(mainActivity, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Registers this fragment so WeChat responses handled in WXEntryActivity reach the
		// IUiListener callbacks here.
		WXEntryActivity.setShareListener(this);

		wechatShareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareToWeChat(0);
			}
		});

		momentShareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareToWeChat(1);
			}
		});

		qqShareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shareToQq();
			}
		});

		cancelShareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				sharePopup.dismiss();
			}
		});
	}

	public void shareToQq() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "方便保APP");
		params.putString("summary", "方便宝是一款致力于保险产品比价、下单、查询的应用软件，目前仅对内部员工、业务员开放使用。是本公司自主研发的一款互联网产品。");
		params.putString("targetUrl", "http://www.insurance-app.example/");
		params.putString("imageUrl", "http://img-share.example/shareImage/icon_share.jpg");
		params.putString("appName", "方便保");

		tencent.a(mainActivity, params, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the Tencent SDK with this listener, so QQ share outcomes
		// reach onComplete, onError or onCancel.
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
	}

	@Override
	public void onClick(View v) {
		// Ids in the first switch either need no login or check it themselves, and each one
		// returns. Every other id falls through to the second switch, which requires
		// RecInsApplication.userInfo.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.fl_avatar:
				// Login is judged by the global user object. The image URL is added only if the
				// per-fragment reply already carries one.
				if (RecInsApplication.userInfo != null) {
					// 头像点击
					intent.setClass(context, UserAccountCenterActivity.class);
					if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_head_url())) {
						intent.putExtra("img_url", userInfo.getUser_head_url());
					}
				} else {
					gotoLogin();
					return;
				}
				startActivity(intent);
				return;
			case R.id.bt_login:
				intent.setClass(context, UserLoginActivity.class);
				startActivity(intent);
				return;
			case R.id.bt_register:
				intent.setClass(context, UserRegisterActivity.class);
				intent.putExtra("fromActivity", UserFragment.class.getName());
				startActivity(intent);
				return;
			case R.id.ll_check_version:
				// 检测版本升级
				checkUpdate();
				return;
			case R.id.tv_user_we:
				// The about page opens only after a successful reply with a non-empty url. Before
				// that, the tap does nothing.
				if (userInfo == null || TextUtils.isEmpty(userInfo.getUrl())) {
					return;
				}
				// 关于我们
				intent = new Intent(context, SeoWebActivity.class);
				intent.putExtra("url", userInfo.getUrl());
				startActivity(intent);
				return;
			case R.id.tv_user_jffp:

				if (RecInsApplication.userInfo != null) {
					//积分分期
					String fromUserName = RecInsApplication.userInfo.getUser_name();
					String userID = RecInsApplication.userInfo.getUser_id();
					// The signature is the MD5 of userID, user name, key and timestamp joined in
					// that order. For userID "7", name "a" and timestamp "1000", the hashed string
					// is "7a" plus the key plus "1000", so reordering the parts changes the hash.
					String timestamp = System.currentTimeMillis() + "";
					String screct = "YOUR_SIGN_SECRET";
					String toFinger = userID + fromUserName + screct + timestamp;
					String fingerString = Md5Util.md5(toFinger);

					StringBuffer urlBuffer = new StringBuffer();
					// Parameters are appended with a leading '&', so instalmentUrl must already
					// contain its query part.
					urlBuffer.append(AppConstants.instalmentUrl);
					urlBuffer.append("&fromUserName=" + fromUserName);
					urlBuffer.append("&userID=" + userID);
					urlBuffer.append("&timestamp=" + timestamp);
					urlBuffer.append("&md5String=" + fingerString);
					String urlString = urlBuffer.toString();

					intent = new Intent(UserFragment.this.context, SeoWebActivity.class);
					intent.putExtra("url", urlString);
					intent.putExtra("jf_title", "kong");
					startActivity(intent);
				} else {
					gotoLogin();
				}

				return;
			case R.id.tv_user_share:
				showSharePopup(v);
				return;
		}

		// Every listener id registered in initViews is handled by one of the two switches, so the
		// intent always gets a target class here.
		if (RecInsApplication.userInfo != null) {
			switch (v.getId()) {
				case R.id.tv_user_bank_cardl:
					intent.setClass(context, UserBankCardActivity.class);
					break;
				case R.id.tv_user_order:
					// 已提交的订单
					intent.setClass(context, SubmittedOrderListActivity.class);
					break;
				case R.id.tv_user_account:
					intent.setClass(context, CustomerListActivity.class);
					break;
				case R.id.tv_user_results:
					intent.setClass(context, UserResultsActivity.class);
					break;
				case R.id.tv_user_rmb:
					intent.setClass(context, PointsForActivity.class);
					break;
				case R.id.tv_user_address:
					// 收货地址
					intent.setClass(context, UserAddressActivity.class);
					break;
				case R.id.tv_user_withdrawal:
					// 提现记录
					intent.setClass(context, ExtractPointsListActivity.class);
					break;
				case R.id.tv_user_integral:
					intent.setClass(context, PointsListActivity.class);
					break;
				case R.id.tv_user_car_order:
					intent.setClass(context, SubmittedCarOrderListActivity.class);
			}
			startActivity(intent);
		} else {
			gotoLogin();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onEventMainThread(MessageInfo info) {
		// Events carrying other tags skip straight to hideLoading.
		if ("services/user/getUserMessage".equals(info.getTag())) {
			// 刷新个人信息
			if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
				// 成功
				if (info.getObj() != null) {
					// The cast relies on this tag's success payload being a UserInfo.
					userInfo = (UserInfo) info.getObj();
					// An empty free_integral shows as "可用积分: 0" instead of a bare label.
					String integralString = "0";
					if (!TextUtils.isEmpty(userInfo.getFree_integral())) {
						integralString = userInfo.getFree_integral();
					}
					integralView.setText("可用积分: " + integralString);

					if (!TextUtils.isEmpty(userInfo.getUser_head_url())) {
						// The millisecond query parameter makes each load a new URL, so a changed
						// avatar is not served from an image cache.
						ImageLoaderUtil.displayImage2(avatarView,
								userInfo.getUser_head_url() + "?temp="
										+ System.currentTimeMillis(),
								R.drawable.icon_user_center_default_avatar);
					} else {
						avatarView.setImageResource(R.drawable.icon_header);
					}
				}
			} else {
				if (!TextUtils.isEmpty(info.getErrorMsg())) {
					ToastUtil2.show(info.getErrorMsg());
				}
			}
		}
		// Runs for every event this fragment receives, whatever its tag or status.
		hideLoading();
	}
}
