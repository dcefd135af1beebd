/*
 * Edits the signed-in user's real name and ID-card number, showing the rest of the profile
 * read-only. The profile arrives as a serialized UserInfo extra in onCreate and fills the fields.
 * Two text watchers enable the confirm button when the name is non-empty and the ID number's
 * length, as measured by ToastUtil2.getLength, is 18. submit() checks both rules again and sends
 * the edit with the ids from the shared RecInsApplication.userInfo, and the screen closes when the
 * matching reply reports success.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserInfo;

import java.util.HashMap;

public class UserModifyNickNameActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText nickNameEdit;
	private Button confirmButton;
	private ImageView clearNickNameButton;
	private TextView workNumberText;
	private EditText idCardEdit;
	private ImageView clearCardButton;
	private TextView deptText;
	private TextView recommendedText;
	/**
	 * Profile passed in by the caller; used only to prefill the form, while submit() takes the ids
	 * from the application-wide user.
	 */
	private UserInfo userInfo;

	private void initViews() {
		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("修改个人信息");
		nickNameEdit = (EditText) findViewById(R.id.et_nickname);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(this);

		clearNickNameButton = (ImageView) findViewById(R.id.iv_clear);
		clearNickNameButton.setOnClickListener(this);
		idCardEdit = (EditText) findViewById(R.id.et_id_card);
		clearCardButton = (ImageView) findViewById(R.id.iv_card_clear);
		clearCardButton.setOnClickListener(this);

		deptText = (TextView) findViewById(R.id.et_user_dept);
		recommendedText = (TextView) findViewById(R.id.tv_user_recommended);
		workNumberText = (TextView) findViewById(R.id.tv_work_number);

		showLoadingWithMargin(true);
		// Watchers are added before fillUserInfo runs, so prefilled text already sets the clear
		// buttons and the confirm button state.
		nickNameEdit.addTextChangedListener(nickNameWatcher);
		idCardEdit.addTextChangedListener(idCardWatcher);
	}

	/**
	 * Each field is set only when its profile value is non-empty, leaving the layout's text
	 * otherwise; userInfo must be set before this runs.
	 */
	private void fillUserInfo() {
		if (!TextUtils.isEmpty(userInfo.getUser_name_true())) {
			nickNameEdit.setText(userInfo.getUser_name_true());
		}
		if (!TextUtils.isEmpty(userInfo.getUser_card())) {
			idCardEdit.setText(userInfo.getUser_card());
		}
		if (!TextUtils.isEmpty(userInfo.getDept_name())) {
			deptText.setText(userInfo.getDept_name());
		}
		if (!TextUtils.isEmpty(userInfo.getReferee_man_name())) {
			recommendedText.setText(userInfo.getReferee_man_name());
		}
		if (!TextUtils.isEmpty(userInfo.getUser_workno())) {
			workNumberText.setText(userInfo.getUser_workno());
		}
	}

	private TextWatcher nickNameWatcher = new TextWatcher() {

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
			if (TextUtils.isEmpty(s.toString())) {
				clearNickNameButton.setVisibility(View.GONE);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
			} else {
				clearNickNameButton.setVisibility(View.VISIBLE);
				String idcard = idCardEdit.getText().toString().trim();
				// This watcher only enables: a non-empty name with an ID of another length leaves
				// the button as it was, and the ID watcher is the one that also disables it.
				if (!TextUtils.isEmpty(idcard)) {
					int length = ToastUtil2.getLength(idcard);
					if (length == 18) {
						confirmButton.setEnabled(true);
						confirmButton.setBackgroundResource(R.drawable.solid_f70800_to_c70800_corner_3dp);
					}
				}
			}
		}
	};

	private TextWatcher idCardWatcher = new TextWatcher() {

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
			if (TextUtils.isEmpty(s.toString())) {
				clearCardButton.setVisibility(View.GONE);
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
			} else {
				clearCardButton.setVisibility(View.VISIBLE);
				String username = nickNameEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(username)) {
					// Enables for an ID of length 18 when a name is present; any other length, or
					// an empty name, falls through and disables the button.
					int length = ToastUtil2.getLength(s.toString());
					if (length == 18) {
						confirmButton.setEnabled(true);
						confirmButton.setBackgroundResource(R.drawable.solid_f70800_to_c70800_corner_3dp);
						return;
					}
				}
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;
		case R.id.iv_clear:
			// Clearing fires the name watcher, which hides the clear button and disables confirm.
			nickNameEdit.setText(null);
			break;
		case R.id.iv_card_clear:
			idCardEdit.setText(null);
			break;
		case R.id.bt_confirm:
			submit();
			break;
		default:
			break;
		}
	}

	protected void submit() {
		String name = nickNameEdit.getText().toString().trim();

		ToastUtil2.getLength(name);

		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast(this, "名称不能为空");
			return;
		}
		String id = idCardEdit.getText().toString().trim();
		// The button state does not cover every case, so both rules are checked again here before
		// anything is sent.
		if (ToastUtil2.getLength(id) != 18) {
			ToastUtil.showToast(this, "身份证号必须18位");
			return;
		}

		showLoadingView();
		HashMap<String, String> map = new HashMap<String, String>();
		LoginRequest request = new LoginRequest();

		// The ids come from the logged-in user, not from the profile passed in with the intent.
		map.put("user_id", RecInsApplication.userInfo.getUser_id());
		map.put("dept_id", RecInsApplication.userInfo.getDept_id());
		map.put("user_name_true", name);
		map.put("user_card", id);

		request.editUser(map, addRequestTag("services/user/EditUser"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_nickname_activity);
		activity = this;
		initViews();
		if (getIntent() != null) {
			userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
			fillUserInfo();
		}
	}

	@Override
	protected void onEventMainThread(MessageInfo pEvent) {
		// The base handler runs first; this screen reacts only to its own edit tag.
		super.onEventMainThread(pEvent);
		if ("services/user/EditUser".equals(pEvent.getTag())) {
			// 如果是修改用户信息返回
			if (MessageInfo.RequestStatus.REQUEST_OK == pEvent.getStatus()) {
				ToastUtil.showToast(activity, "保存成功");
				// Closes only on success; on failure the form stays open with the entered values.
				finish();
			} else {
				if (!TextUtils.isEmpty(pEvent.getErrorMsg())) {
					ToastUtil2.showToast(pEvent.getErrorMsg());
				}
			}
		}
	}
}
