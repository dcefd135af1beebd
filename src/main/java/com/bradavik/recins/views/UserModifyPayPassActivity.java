/*
 * Screen for changing the payment password, using the same three-field flow as the login-password
 * screen. Each input toggles its clear icon and re-checks the submit button on every edit. Submit
 * snapshots the trimmed texts, validates them, and sends each as an MD5 hash with a fixed suffix
 * through LoginRequest under "services/user/modifyPayPassword". The event handler reacts only to
 * that tag: it hides the loading view, shows any error text and closes on REQUEST_OK.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.ToastUtil2;

import java.util.HashMap;

/**
 * 支付密码修改
 */

public class UserModifyPayPassActivity extends BaseActivity implements View.OnClickListener {
    //旧密码
    private EditText oldPassInput;
    //新密码
    private EditText newPassInput;
    private ImageView clearOldPassButton;
    private ImageView clearNewPassButton;
    private ImageView clearConfirmPassButton;
    private TextView nextButton;
    private EditText confirmPassInput;
    /**
     * Set to this instance in onCreate so the result handler can finish the screen.
     */
    private Activity activity;
    /**
     * Filled by the submit branch of onClick right before validateInput; validateInput reads only
     * these, never the inputs directly.
     */
    private String oldPass, newPass, confirmPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pay_password_activity);
        activity = this;
        // Runs after setContentView, since initViews looks up every view in the inflated layout.
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("修改支付密码");
        oldPassInput = (EditText) findViewById(R.id.et_user_old_pass);
        newPassInput = (EditText) findViewById(R.id.et_user_new_pass);
        confirmPassInput = (EditText) findViewById(R.id.et_user_c_new_pass);
        clearOldPassButton = (ImageView) findViewById(R.id.iv_clear_input_old_pass);
        clearOldPassButton.setOnClickListener(this);
        clearNewPassButton = (ImageView) findViewById(R.id.iv_clear_input_new_pass);
        clearNewPassButton.setOnClickListener(this);
        clearConfirmPassButton = (ImageView) findViewById(R.id.iv_clear_input_c_new_pass);
        clearConfirmPassButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        showLoadingWithMargin(true);
        oldPassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed test, so input made only of spaces counts as empty and keeps the clear
                // icon hidden.
                if (TextUtils.isEmpty(oldPassInput.getText().toString().trim())) {
                    clearOldPassButton.setVisibility(View.GONE);
                } else {
                    clearOldPassButton.setVisibility(View.VISIBLE);
                }
                // After each edit the submit button is re-evaluated from all three fields, not
                // only this one.
                updateNextButtonState();
            }
        });
        newPassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(newPassInput.getText().toString().trim())) {
                    clearNewPassButton.setVisibility(View.GONE);
                } else {
                    clearNewPassButton.setVisibility(View.VISIBLE);
                }
                updateNextButtonState();
            }
        });
        confirmPassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(confirmPassInput.getText().toString().trim())) {
                    clearConfirmPassButton.setVisibility(View.GONE);
                } else {
                    clearConfirmPassButton.setVisibility(View.VISIBLE);
                }
                updateNextButtonState();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.iv_clear_input_old_pass:
                // Setting null empties the field and triggers its watcher, which hides the icon
                // and disables submit before focus returns here.
                oldPassInput.setText(null);
                oldPassInput.requestFocus();
                break;
            case R.id.iv_clear_input_new_pass:
                newPassInput.setText(null);
                newPassInput.requestFocus();
                break;
            case R.id.iv_clear_input_c_new_pass:
                confirmPassInput.setText(null);
                confirmPassInput.requestFocus();
                break;
            case R.id.tv_next:
                // The snapshot must come before validateInput, because validation reads these
                // fields only.
                oldPass = oldPassInput.getText().toString().trim();
                newPass = newPassInput.getText().toString().trim();
                confirmPass = confirmPassInput.getText().toString().trim();
                if (validateInput()) {
                    // The keyboard is hidden only on a passing check, so a failed toast leaves
                    // typing uninterrupted.
                    hideKeyboard();
                    submitModifyPayPassword();
                }
                break;
        }
    }

    /**
     * First failure wins, with one toast: current or new empty, new length outside 6 to 20, then
     * new not equal to repeat. An empty repeat fails the equality branch because newPass is
     * non-empty by then. Example: "1234567" with repeat "1234567" passes; "12345" fails the range
     * check.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)) {
            ToastUtil2.showToast("支付密码输入不能为空");
            return false;
        } else if (newPass.length() < 6 || newPass.length() > 20) {
            ToastUtil2.showToast("请输入 6-20位字母、数字组合");
        } else if (!newPass.equals(confirmPass)) {
            ToastUtil2.showToast("两次新支付密码输入不一致");
        } else {
            return true;
        }
        return false;
    }

    //更新下一步button状态
    private void updateNextButtonState() {
        // Locals shadow the snapshot fields and read the live inputs, so the state is right on
        // every keystroke.
        String oldPass = oldPassInput.getText().toString().trim();
        String newPass = newPassInput.getText().toString().trim();
        String cNewPass = confirmPassInput.getText().toString().trim();
        boolean hasUser = !TextUtils.isEmpty(oldPass);
        boolean hasPass = !TextUtils.isEmpty(newPass);
        boolean hasCnewPass = !TextUtils.isEmpty(cNewPass);
        // Submit is enabled only when all three trimmed fields are non-empty; validity is checked
        // later, on tap.
        if (hasUser && hasPass && hasCnewPass) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Re-reads the inputs instead of the snapshot fields; onClick calls it immediately after
     * validation, so both read the same text.
     */
    private void submitModifyPayPassword() {
        showLoadingView();
        LoginRequest loginRequest = new LoginRequest();
        String oldPassStr = oldPassInput.getText().toString().trim();
        String newPassStr = newPassInput.getText().toString().trim();
        String confirmPassStr = confirmPassInput.getText().toString().trim();
        String tag = "services/user/modifyPayPassword";
        // This tag must match the string compared in onEventMainThread, or the reply is never
        // handled here.
        loginRequest.isPending(tag);
        // A new map is built on every call, so nothing from a previous submission can remain in
        // it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        // user_pay_pwd carries the current payment password, before_pay_pwd the new one and
        // re_password the repeat; for example, " 123456 " is trimmed and hashed as "123456AbCd".
        params.put("user_pay_pwd", Md5Util.md5(oldPassStr + "AbCd"));
        params.put("before_pay_pwd", Md5Util.md5(newPassStr + "AbCd"));
        params.put("re_password", Md5Util.md5(confirmPassStr + "AbCd"));
        loginRequest.modifyPayPassword(params, addRequestTag(tag));
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        // Base handling runs for every message; the code below acts only on the payment-password
        // tag.
        super.onEventMainThread(messageInfo);
        String tag = messageInfo.getTag();
        if ("services/user/modifyPayPassword".equals(tag)) {
            hideLoading();
            // Any error text is shown regardless of status, so a success reply with a message
            // shows it and still closes.
            if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.showToast(messageInfo.getErrorMsg());
            }
            // Only REQUEST_OK ends the screen; other statuses leave the inputs filled for another
            // attempt.
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                activity.finish();
            }
        }
    }
}
