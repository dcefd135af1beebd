/*
 * Collects the withdrawal details (bank card, company, point amount and payment password) and
 * submits them as a take order. While no card is held, onResume fires two requests: one for the
 * default bank card and one asking whether a payment password exists. Their replies arrive through
 * onEventMainThread, keyed by request tag, and the loading view is hidden only once both
 * bankLoaded and payPwdChecked are set. The card and company can also be picked in other screens,
 * which return through onActivityResult. The withdraw button opens a tax notice whose confirm
 * action runs submitWithdraw, and a successful save opens PointsSuccessActivity with the returned
 * order id.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.BankCardRequest;
import com.bradavik.recins.request.IntegralRequest;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.widget.PopupDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PointsForSecondActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout pointsLayout, companyLayout;
	private TextView bankText, companyNameView, withdrawButton,
			findPayPassView;
	private EditText pointsInput, payPassInput;
	private ImageView clearPassView;
	/**
	 * Both the bank card and the chosen company are held as BankCardInfo: company supplies
	 * getSys_code and getSys_name, and the card supplies its bank fields.
	 */
	private BankCardInfo bankCard, company;
	private String points;
	/**
	 * These codes tell the two pickers apart in onActivityResult; being final with constant values
	 * lets them serve as switch case labels.
	 */
	private final int requestCodeBank = 1001, requestCodeCompany = 1002;
	/**
	 * bankLoaded and payPwdChecked start false and are set when each initial reply arrives;
	 * canSubmit gates submitWithdraw and is set true after every save reply.
	 */
	private boolean bankLoaded = false, payPwdChecked = false,
			canSubmit = true;

	private void initViews() {
		this.findViewById(R.id.btn_more_return).setOnClickListener(this);
		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("我要提现");
		pointsLayout = (LinearLayout) this.findViewById(R.id.ll_second_points);
		pointsLayout.setOnClickListener(this);
		bankText = (TextView) this.findViewById(R.id.tv_second_points_bank);
		companyLayout = (LinearLayout) this.findViewById(R.id.ll_second_company);
		companyLayout.setOnClickListener(this);
		companyNameView = (TextView) this
				.findViewById(R.id.tv_second_company_name);
		pointsInput = (EditText) this.findViewById(R.id.et_second_points);
		pointsInput.setHint("请输入100的整数倍");
		withdrawButton = (TextView) this
				.findViewById(R.id.tv_second_withdrawal);
		withdrawButton.setOnClickListener(this);
		findPayPassView = (TextView) this.findViewById(R.id.tv_find_pay_pass);
		findPayPassView.setOnClickListener(this);
		payPassInput = (EditText) this.findViewById(R.id.et_points_pass);
		clearPassView = (ImageView) this.findViewById(R.id.iv_clear_input_pass);
		clearPassView.setOnClickListener(this);
		/* 监听输入变化 */
		bindInputWatchers();
	}

	/**
	 * Confirming the notice is the only call site of submitWithdraw, and cancelling does nothing.
	 */
	private void showTipDialog() {
		showDialog2("温馨提示:\n" + "按新的个人所得税法规定，用户提现的金额视为公司发放的薪资，应合并计提个人所得税。"
				+ "所以，任何人因其他工资收入加方便保全年提现收入超过6万元人民币，需去相关税务部门申报个人所得税。",
				"已阅读", "取消", new PopupDialog.DialogActionListener() {

					@Override
					public void onPositive(Dialog dialog, View view) {
						submitWithdraw();
					}

					@Override
					public void onNegative(Dialog dialog, View view) {

					}
				});
	}

	private void submitWithdraw() {
		// An empty amount returns silently, with no toast.
		if (!TextUtils.isEmpty(pointsInput.getText())) {
			// The amount is read as a whole number, so "15000" passes the 10000 minimum below,
			// while "9900" shows the minimum-amount toast.
			int integral = Integer.valueOf("" + pointsInput.getText());
			if (integral >= 10000) {
				// A company must be chosen and must carry a non-empty sys_code, which is sent as
				// company_code.
				if (null != company&&!TextUtils.isEmpty(company.getSys_code())) {
					if (canSubmit) {
						/* 隐藏键盘 */
						hideKeyboard();
						showLoadingView();
						IntegralRequest uploadServer = new IntegralRequest();
						// When isPending reports this path as true, nothing is sent.
						if (uploadServer
								.isPending("/services/take/saveTake")) {
							return;
						}
						HashMap<String, String> event = new HashMap<String, String>();
						// An analytics event marks the start of the attempt with the user id; a
						// matching success event is sent from onEventMainThread.
						event.put("tx", "请求开始_" + RecInsApplication.userInfo.getUser_id());
						MobclickAgent.onEvent(activity, "points_tx", event);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("dept_id",
								RecInsApplication.userInfo.getDept_id());
						params.put("user_id",
								RecInsApplication.userInfo.getUser_id());
						// The typed password plus a fixed suffix is hashed with MD5, so the hash
						// is sent rather than the typed text.
						params.put("user_pay_pwd",
								Md5Util.md5(payPassInput.getText()+ "AbCd"));
						// The card fields come from bankCard, which is set by the default-bank
						// reply or by the bank picker.
						params.put("bank_no", bankCard.getBank_no());
						params.put("bank_holder", bankCard.getBank_holder());
						params.put("bank_dept", bankCard.getBank_dept());
						params.put("bank_tel", bankCard.getBank_tel());
						// take_integral sends the raw input text rather than the parsed integral.
						params.put("take_integral", ""
								+ pointsInput.getText());
						params.put("company_code", company.getSys_code());
						params.put("take_memo", "提现");
						uploadServer.saveTakeOrder(params,
								addRequestTag("/services/take/saveTake"));
					}

				} else {
					ToastUtil.showToast(activity, "请选择所属公司");
				}
			} else {
				ToastUtil.showToast(activity, "最低提现额度为1万积分");
			}
		}
	}

	/**
	 * Its reply sets bankLoaded; together with requestCheckPayPwd, it decides when the loading
	 * view goes away.
	 */
	private void requestDefaultBank() {
		showLoadingView();
		BankCardRequest defaultBank = new BankCardRequest();
		defaultBank.isPending("services/bank/getBankInfoDefault");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		defaultBank.fetchDefaultBankCard(params,
				addRequestTag("services/bank/getBankInfoDefault"));
	}

	/**
	 * The server answers whether a payment password exists, and a "false" answer reveals the
	 * find-password link.
	 */
	private void requestCheckPayPwd() {
		showLoadingView();
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.isPending("services/user/checkExistPayPwd");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		loginRequest.checkExistPayPwd(params,
				addRequestTag("services/user/checkExistPayPwd"));
	}

	/**
	 * Called from both initial replies, in either order; only the second arrival hides the loader.
	 */
	private void hideLoadingIfReady() {
		if (bankLoaded && payPwdChecked) {
			hideLoading();
		}
	}

	/**
	 * 
	 * 绑定输入内容变化监听器
	 *
	 */
	private void bindInputWatchers() {
		pointsInput.addTextChangedListener(new TextWatcher() {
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
				updateSubmitState();
			}
		});
		payPassInput.addTextChangedListener(new TextWatcher() {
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
				updateSubmitState();
			}
		});
	}

	/**
	 * 
	 * 判断已输入状态
	 *
	 */
	private void updateSubmitState() {
		// Enables withdraw only when the company label, amount, password and card text are all
		// non-empty. It runs on each text change and after each picker result, so the button
		// tracks every input.
		if (!TextUtils.isEmpty(companyNameView.getText())
				&& !TextUtils.isEmpty(pointsInput.getText())
				&& !TextUtils.isEmpty(payPassInput.getText().toString())
				&& !TextUtils.isEmpty(bankText.getText())
				&& !TextUtils.isEmpty(pointsInput.getText())) {
			withdrawButton.setEnabled(true);
		} else {
			withdrawButton.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current card and company untouched.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case requestCodeBank:
			if (null != data) {
				bankCard = (BankCardInfo) data
						.getSerializableExtra("bank_card_info");
				if (null != bankCard) {
					// Shows the bank number followed by the holder in parentheses; this also makes
					// bankText non-empty for updateSubmitState.
					bankText.setText(bankCard.getBank_no() + "("
							+ bankCard.getBank_holder() + ")");
					updateSubmitState();
				}
			}
			break;
		case requestCodeCompany:
			if (null != data) {
				company = (BankCardInfo) data.getSerializableExtra("company");
				if (null != company) {
					// Switches the company label to the _222222 colour once a real company is
					// chosen.
					companyNameView
							.setTextColor(ContextCompat.getColor(this, R.color._222222));
					companyNameView.setText(company.getSys_name());
					updateSubmitState();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;
		case R.id.ll_second_points:
			intent = new Intent(this, UserBankCardActivity.class);
			// Passes the current card and a select marker naming this screen; the chosen card
			// comes back under requestCodeBank.
			intent.putExtra("bank_card_info", bankCard);
			intent.putExtra("select", "PointsForSecondActivity");
			startActivityForResult(intent,requestCodeBank);
			break;
		case R.id.ll_second_company:
			intent = new Intent(this, ChooseCompanyActivity.class);
			intent.putExtra("company", company);
			startActivityForResult(intent,requestCodeCompany);
			break;
		case R.id.tv_second_withdrawal:
			/*弹出提示信息提示用户*/
			showTipDialog();
			break;
		case R.id.tv_find_pay_pass:
			intent = new Intent(this, UserFindPayPasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_for_second);
		// points is copied only when the extra is present and non-empty.
		if (null != getIntent()
				&& !TextUtils
						.isEmpty(getIntent().getStringExtra("points"))) {
			points = getIntent().getStringExtra("points");
		}
		showLoading();
		initViews();
	}

	@Override
	protected void onEventMainThread(MessageInfo message) {
		super.onEventMainThread(message);
		// A null object in the bank reply leaves bankCard null, so the next onResume requests it
		// again. bankLoaded is set on both success and failure, so an error still lets the loader
		// close.
		if ("services/bank/getBankInfoDefault".equals(message.getTag())) {
			if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
				bankCard = (BankCardInfo) message.getObj();
				if (null != bankCard) {
					bankText.setText(bankCard.getBank_no() + "("
							+ bankCard.getBank_holder() + ")");
				}
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
			}
			bankLoaded = true;
			hideLoadingIfReady();
		} else if ("/services/take/saveTake".equals(message.getTag())) {
			// On success, the order id, or "" if none, is passed on and this screen finishes. On
			// failure, the server message is toasted and the form stays open.
			hideLoading();
			if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
				String orderId = "";
				if (null != message.getObj()) {
					orderId = "" + message.getObj();
				}
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("tx", "请求成功_" + RecInsApplication.userInfo.getUser_id());
				MobclickAgent.onEvent(activity, "points_tx", event);
				Intent intent = new Intent(this, PointsSuccessActivity.class);
				intent.putExtra("points_order_id", orderId);
				startActivity(intent);
				finish();
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
			}
			canSubmit = true;
		} else if ("services/user/checkExistPayPwd".equals(message.getTag())) {
			if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
				// Compares the object with the string "false"; any other value leaves the link's
				// visibility unchanged.
				if (null != message.getObj()
						&& "false".equals(message.getObj())) {
					findPayPassView.setVisibility(View.VISIBLE);
				}
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
			}
			payPwdChecked = true;
			hideLoadingIfReady();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideKeyboard();
		// Only while no card is held, so coming back from the picker or the find-password screen
		// after a card exists does not repeat the two initial requests.
		if (null == bankCard) {
			requestDefaultBank();
			requestCheckPayPwd();
		}
	}

}
