/*
 * Collects the user's payment password and submits a points order for the address and amount
 * passed in the intent. A text watcher enables the pay button only while the password field holds
 * text. The pay button calls submitOrder, which hashes the password and sends the save-order
 * request. onEventMainThread handles the reply by opening OrderSuccessActivity with the returned
 * order id, or by toasting the error.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.ShoppingMallRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.ToastUtil2;

import java.util.HashMap;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private String logTag = PayActivity.class.getSimpleName();

	private View clearPwdButton;

	private TextView userNameView;
	private EditText payPasswordInput;
	private TextView payButton;
	private ImageView togglePwdIcon;

	/**
	 * Whether the password is currently shown as plain text; the eye icon flips it.
	 */
	private boolean passwordVisible = false;
	/**
	 * Both default to empty and are replaced only by non-empty intent extras. They go unchanged
	 * into the order params.
	 */
	private String addrId = "";
	private String integral = "";

	/**
	 * Clickability, background and text colour always change together, so the disabled look
	 * matches a button that ignores taps.
	 */
	private void setPayButtonState(boolean clickable) {
		if (clickable) {
			payButton.setClickable(true);
			payButton.setBackgroundResource(R.drawable.solid_f70800_to_c70800_corner_3dp);
			payButton.setTextColor(ContextCompat.getColor(this, R.color._ffffff));
		} else {
			payButton.setClickable(false);
			payButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
			payButton.setTextColor(ContextCompat.getColor(this, R.color._666666));
		}
	}

	private void initViews() {

		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("支付");

		payButton = (TextView) findViewById(R.id.tv_to_pay);
		payButton.setOnClickListener(this);
		// Starts unclickable; the watcher enables it once a password is typed.
		payButton.setClickable(false);
		showLoadingWithMargin(true);

		userNameView = (TextView) findViewById(R.id.input_user_name);
		// The user name is filled in only when user info is present.
		if (RecInsApplication.hasUserInfo)
			userNameView.setText(RecInsApplication.userInfo.getUser_name());

		payPasswordInput = (EditText) findViewById(R.id.input_user_pay_pass);
		clearPwdButton = findViewById(R.id.iv_clear_input_pay_pwd);
		clearPwdButton.setOnClickListener(this);
		togglePwdIcon = (ImageView) findViewById(R.id.iv_is_show_input_pay_pwd);
		togglePwdIcon.setOnClickListener(this);

		addPasswordWatcher();

	}

	private void submitOrder() {
		String payPassword = payPasswordInput.getText().toString();
		// An empty password sends nothing, as a guard for any tap that reaches here.
		if (TextUtils.isEmpty(payPassword)) {
			return;
		}

		showLoading();

		ShoppingMallRequest request = new ShoppingMallRequest();

		String tag = "services/order/saveOrder";
		// If isPending reports a save-order request with this tag, the call returns without
		// sending another. The indicator shown above stays until a reply arrives.
		if (request.isPending(tag)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		params.put("addr_id", addrId);
		// The pay type is the fixed code "JF", and the amount is the integral value from the
		// intent.
		params.put("pay_type", "JF");
		params.put("integral", integral);
		// Only the MD5 of the password with a fixed suffix appended is put in the params, never
		// the typed text.
		params.put("user_pay_pwd", Md5Util.md5(payPassword + "AbCd"));

		request.saveOrder(params, addRequestTag(tag));
	}

	private void addPasswordWatcher() {
		payPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including clearing, so the clear icon and the pay button
				// always follow whether the field holds text.
				if (TextUtils.isEmpty(s.toString())) {
					clearPwdButton.setVisibility(View.INVISIBLE);
					setPayButtonState(false);
				} else {
					clearPwdButton.setVisibility(View.VISIBLE);
					setPayButtonState(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;
		case R.id.iv_clear_input_pay_pwd: {
			// Setting empty text fires the watcher, which hides this icon and disables the pay
			// button.
			payPasswordInput.setText("");
			payPasswordInput.requestFocus();
		}
			break;
		case R.id.iv_is_show_input_pay_pwd: {
			if (passwordVisible) {
				passwordVisible = false;
				// PasswordTransformationMethod masks the characters, while
				// HideReturnsTransformationMethod below shows them plainly.
				payPasswordInput.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				togglePwdIcon.setImageResource(R.drawable.icon_hide_pwd);
			} else {
				payPasswordInput.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				togglePwdIcon.setImageResource(R.drawable.icon_show_pwd);
				passwordVisible = true;
			}
			Editable etext = payPasswordInput.getText();
			// Puts the cursor back at the end after the transformation is swapped.
			Selection.setSelection(etext, etext.length());
		}
			break;
		case R.id.tv_to_pay: {
			submitOrder();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pay);

		Intent intent = getIntent();
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("addr_id"))) {
			addrId = intent.getStringExtra("addr_id");
		}
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("integral"))) {
			integral = intent.getStringExtra("integral");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>" + "onDestroy");
	}

	@Override
	protected void onEventMainThread(MessageInfo info) {
		if ("services/order/saveOrder".equals(info.getTag())) {
			if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
				if (info.getObj() != null) {
					// The returned object is turned into a string and passed as the "order_id"
					// extra that OrderSuccessActivity reads. finish removes this form from the
					// back stack.
					if (!TextUtils.isEmpty("" + info.getObj())) {
						Intent intent = new Intent();
						intent.putExtra("order_id", "" + info.getObj());
						intent.setClass(activity, OrderSuccessActivity.class);
						activity.startActivity(intent);
						finish();
					}
				}

			} else {
				if (!TextUtils.isEmpty(info.getErrorMsg())) {
					ToastUtil2.showToast(info.getErrorMsg());
				}
			}
			// The loading indicator is hidden after both success and failure.
			hideLoading();
		}
	}

}
