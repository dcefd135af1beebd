/*
 * Lets the user sign in with a name and password, then persists the returned profile and pushes
 * the locally stored shopping cart to the server before closing. login() sends the credentials,
 * and the reply arrives in onEventMainThread, matched by its request tag. A successful login fills
 * the shared RecInsApplication.userInfo, writes it to a file and calls syncCart(). The screen then
 * finishes at once when the local cart is empty, or else after the add-to-cart reply, which also
 * clears the local cart table when the upload succeeded. Text watchers on the two inputs keep the
 * clear buttons and the login button state in step with the typed text.
 */
package com.bradavik.recins.views;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.request.ShoppingMallRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * 用户登陆
 */

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private String logTag = "UserLoginActivity";

	// 用户名
	private EditText userNameEdit;
	// 密码
	private EditText passwordEdit;
	// 清空用户名按钮
	private View clearUserNameButton;
	// 清空密码按钮
	private View clearPasswordButton;
	// 登录按钮
	private TextView loginButton;
	// 注册
	private TextView registerText;
	// 显示密码切换
	private ImageView showPasswordToggle;
	// 获取密码
	private TextView retrievePasswordText;
	// 服务协议
	private TextView serverAgreementText;

	/**
	 * True while the password is shown as plain text; flipped by the eye toggle in onClick.
	 */
	private boolean passwordVisible = false;

	private boolean initial = true;// 第一次进入，非用户点击

	// 将当前用户信息序列化保存到文件
	public static void buildAppSettingsIntent(Context pActivity) {
		// Creates the target file under the app's private files directory on first use and caches
		// it in the shared field, so later calls write to the same file.
		if (RecInsApplication.userInfoFile == null) {
			RecInsApplication.userInfoFile = new File(pActivity.getFilesDir(),"librec.a");
		}
		ObjectOutputStream userInfoStream = null;
		try {
			// FileOutputStream truncates the file, so each call replaces the previous snapshot;
			// write errors are caught and not reported to the caller.
			userInfoStream = new ObjectOutputStream(new FileOutputStream(RecInsApplication.userInfoFile));
			userInfoStream.writeObject(RecInsApplication.userInfo);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			// The stream is null when opening the file failed, so only a stream that was opened is
			// closed.
			if (userInfoStream != null) {
				try {
					userInfoStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// 设置登陆按钮显示状态
	private void setLoginButtonEnabled(boolean enabled) {
		// Clickability, background and text colour change together; the button is made
		// non-clickable rather than disabled, so the grey look is what shows the state.
		if (enabled) {
			loginButton.setClickable(true);
			loginButton.setBackgroundResource(R.drawable.solid_f70800_to_c70800_corner_3dp);
			loginButton.setTextColor(ContextCompat.getColor(this,
					R.color._ffffff));
		} else {
			loginButton.setClickable(false);
			loginButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
			loginButton.setTextColor(ContextCompat
					.getColor(this, R.color._666666));
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		findViewById(R.id.btn_more_return).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText("登录");

		loginButton = (TextView) findViewById(R.id.tv_login);

		loginButton.setOnClickListener(this);
		// Stays non-clickable until the text watchers see text in both fields.
		loginButton.setClickable(false);

		registerText = (TextView) findViewById(R.id.tv_register);
		registerText.setOnClickListener(this);

		retrievePasswordText = (TextView) findViewById(R.id.tv_retrive);
		retrievePasswordText.setOnClickListener(this);

		showLoadingWithMargin(true);

		userNameEdit = (EditText) findViewById(R.id.input_user_name);
		passwordEdit = (EditText) findViewById(R.id.input_user_pass);
		clearUserNameButton = findViewById(R.id.iv_clear_input_username);
		clearUserNameButton.setOnClickListener(this);
		clearPasswordButton = findViewById(R.id.iv_clear_input_pwd);
		clearPasswordButton.setOnClickListener(this);

		showPasswordToggle = (ImageView) findViewById(R.id.iv_is_show_input_pwd);
		showPasswordToggle.setOnClickListener(this);

		// Watchers are attached after both clear buttons are looked up, since each watcher reads
		// and changes those buttons.
		addTextWatchers();

		serverAgreementText = (TextView) findViewById(R.id.tv_server_xy);
		serverAgreementText.setOnClickListener(this);
		serverAgreementText
				.setText(Html
						.fromHtml("点击登录，即表示您同意<font color = '#1E90FF'>《方便保服务协议》</font>"));

	}

	// 上传购物车数据
	private void syncCart() {
		Cursor cursor = null;
		int count = 0;
		showLoadingView();
		try {
			// Reads every locally stored cart row; the rows are sent in one request as two
			// parallel comma-separated lists.
			cursor = RecInsDatabase.rawQuery(this,"select * from t_shopping_car", null);
			if (cursor != null && (count = cursor.getCount()) > 0) {
				int index = 1;
				StringBuilder quantity = new StringBuilder();
				StringBuilder goodsIds = new StringBuilder();
				while (cursor.moveToNext()) {
					int quantityIndex = cursor.getColumnIndex("quantity");
					int goodsIndex = cursor.getColumnIndex("goods_id");
					String quantityTxt = cursor.getString(quantityIndex);
					String goodsId = cursor.getString(goodsIndex);
					quantity.append(quantityTxt);
					goodsIds.append(goodsId);
					// Commas go between items only: with three rows of goods 11, 12, 13 and
					// quantities 2, 1, 5, goods_id becomes "11,12,13" and quantity "2,1,5".
					if (index < count) {
						quantity.append(",");
						goodsIds.append(",");
					}
					index++;
				}
				ShoppingMallRequest request = new ShoppingMallRequest();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", RecInsApplication.userInfo.getUser_id());
				params.put("dept_id", RecInsApplication.userInfo.getDept_id());
				params.put("goods_id", goodsIds.toString());
				params.put("quantity", quantity.toString());
				// The reply comes back through onEventMainThread under this tag, which handles the
				// local table and finishes the screen.
				request.addToCart(params, addRequestTag("services/cart/addCart"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// With no rows no request is sent, so the screen finishes here instead of waiting for an
		// add-to-cart reply.
		if (count == 0) {
			finishIfLoggedIn();
		}
	}

	private TextWatcher usernameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear buttons' visibility serves as the record of whether each field has text,
			// so the login button is enabled only when the other field's clear button is already
			// visible.
			if (TextUtils.isEmpty(s.toString())) {
				clearUserNameButton.setVisibility(View.INVISIBLE);
				setLoginButtonEnabled(false);
			} else {
				clearUserNameButton.setVisibility(View.VISIBLE);
				if (clearPasswordButton.getVisibility() != View.VISIBLE)
					return;
				setLoginButtonEnabled(true);
			}
		}
	};

	private TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Mirrors the user-name watcher with the roles of the two fields swapped.
			if (TextUtils.isEmpty(s.toString())) {

				clearPasswordButton.setVisibility(View.INVISIBLE);
				setLoginButtonEnabled(false);
			} else {
				clearPasswordButton.setVisibility(View.VISIBLE);
				if (clearUserNameButton.getVisibility() != View.VISIBLE)
					return;
				setLoginButtonEnabled(true);
			}
		}
	};

	private void addTextWatchers() {

		userNameEdit.addTextChangedListener(usernameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_login:
			login();
			break;
		case R.id.iv_clear_input_pwd:
			// Setting empty text fires the password watcher, which hides the clear button and
			// greys the login button.
			passwordEdit.setText("");
			passwordEdit.requestFocus();
			break;
		case R.id.iv_clear_input_username:
			userNameEdit.setText("");
			userNameEdit.requestFocus();
			break;
		case R.id.tv_register:
			intent = new Intent();
			intent.setClass(UserLoginActivity.this,
					UserRegisterActivity.class);
			intent.putExtra("fromActivity", UserLoginActivity.class.getName());
			startActivity(intent);
			break;
		case R.id.iv_is_show_input_pwd:
			// Switches between the masking transformation and plain text, swapping the eye icon to
			// match.
			if (passwordVisible) {
				passwordVisible = false;

				passwordEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				showPasswordToggle.setImageResource(R.drawable.icon_hide_pwd);
			} else {
				passwordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				showPasswordToggle.setImageResource(R.drawable.icon_show_pwd);
				passwordVisible = true;
			}
			// Changing the transformation method resets the cursor, so it is moved back to the end
			// of the text.
			Editable text = passwordEdit.getText();
			Selection.setSelection(text, text.length());
			break;
		case R.id.btn_more_return:
			finish();
			break;
		case R.id.tv_retrive:
			intent = new Intent();
			intent.setClass(UserLoginActivity.this,
					UserGetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_server_xy:
			intent = new Intent(activity, SeoWebActivity.class);
			intent.putExtra("url", AppConstants.agreementUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
		initial = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(logTag, this.getClass().getName() + ">>>>>>>>>>>>>>>>>>>>"
				+ "onDestroy");
	}

	/**
	 * MessageEvent 入口
	 */
	@Override
	protected void onEventMainThread(MessageInfo pEvent) {
		// Replies are matched by the tag that was passed to addRequestTag when the request was
		// sent.
		if ("services/user/login".equals(pEvent.getTag())) {
			// 如果是登陆请求.
			if (MessageInfo.RequestStatus.REQUEST_OK == pEvent.getStatus()) {
				// request ok.

				UserInfo userinfo = (UserInfo) pEvent.getObj();
				String username = userinfo.getUser_name();
				String userid = userinfo.getUser_id();

				// A reply without a name or id leaves the user logged out and the screen open;
				// only the loading view is hidden.
				if (username != null && userid != null) {

					// A fresh UserInfo copies only these five fields, and it is saved to file
					// before hasUserInfo is set.
					RecInsApplication.userInfo = new UserInfo();
					RecInsApplication.userInfo.setUser_name(username);
					RecInsApplication.userInfo.setUser_id(userid);
					RecInsApplication.userInfo.setUser_name_true(userinfo.getUser_name_true());
					RecInsApplication.userInfo.setDept_id(userinfo.getDept_id());
					RecInsApplication.userInfo.setUser_sex(userinfo.getUser_sex());
					buildAppSettingsIntent(RecInsApplication.getAppContext());
					RecInsApplication.hasUserInfo = true;

					// syncCart needs the user and department ids just stored in
					// RecInsApplication.userInfo.
					syncCart(); // 这里登录成功
				}
			} else {

				if (!TextUtils.isEmpty(pEvent.getErrorMsg())) {
					ToastUtil2.showToast(pEvent.getErrorMsg());
				}
			}
			hideLoading();
		} else if ("services/cart/addCart".equals(pEvent.getTag())) {
			// 如果是添加购物车请求返回.
			if (MessageInfo.RequestStatus.REQUEST_OK == pEvent.getStatus()) {
				// Local rows are deleted only after the server accepted them; on failure they
				// remain in the table.
				RecInsDatabase.execInTransaction(this,"delete from t_shopping_car", null);
			} else {
				if (!TextUtils.isEmpty(pEvent.getErrorMsg())) {
					ToastUtil2.showToast(pEvent.getErrorMsg());
				}
			}
			hideLoading();
			// Finishes after either reply, since hasUserInfo was already set by the login step.
			finishIfLoggedIn();
		}
	}

	public void login() {

		// All spaces are removed, not only leading and trailing ones, so " ab c " is sent as
		// "abc".
		String username = userNameEdit.getText().toString().replaceAll(" ", "");
		String password = passwordEdit.getText().toString().replaceAll(" ", "");

		if (username.trim().toString().equals("")) {
			ToastUtil2.showToast("用户名不能为空！");
			return;
		} else if (password.trim().toString().equals("")) {
			ToastUtil2.showToast("密码不能为空！");
			return;
		} else {
			showLoadingView();

			LoginRequest request = new LoginRequest();
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("user_name", username);
			// Only the MD5 of the password plus a fixed suffix goes into the request, never the
			// typed password itself.
			String md5pw = Md5Util.md5(password + "AbCd");
			map.put("user_password", md5pw);
			request.login(map, addRequestTag("services/user/login"));
		}
	}

	/**
	 * Shared by the login and cart paths; it does nothing when no user has been stored.
	 */
	public void finishIfLoggedIn() {
		if (RecInsApplication.hasUserInfo) {
			finish();
		}
	}
}
