/*
 * Runs the registration screen, which collects a phone number, an SMS verification code, an invite
 * code and a password typed twice, then submits them to the server. Text watchers enable the next
 * button only once every field holds text. The send-code button starts an SMS request, and a
 * successful reply starts a once-per-second countdown on the main-thread handler. The next button
 * checks the passwords before sending the registration, and replies for both requests come back
 * through onEventMainThread, matched by their request tags. The static timerHandler points at
 * countdownHandler from onCreate on, and onDestroy clears its pending messages.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.ToastUtil2;

import java.util.HashMap;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText inviteCodeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView nextButton;
    private TextView sendCodeText;
    private TextView serverAgreementText;

    private View clearPhoneView;
    private View clearInviteView;
    private View clearPasswordView;
    private View clearConfirmView;

    /**
     * Drives the send-code countdown with three message codes. Code 8 starts it, code 10 repeats
     * once per second, and code -1 restores the button. Starting from 59, the label shows 59 down
     * to 0, one value per second, and then resets one second after showing 0.
     */
    public Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Start tick: the label grays out and the tag changes to "notGet" only on its first
            // pass from the "get" state. After that, the seconds are counted down the same way as
            // a repeat tick.
            if (msg.what == 8) {
                sendCodeText.setClickable(false);
                if ("get".equals(sendCodeText.getTag())) {
                    sendCodeText.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(),
                            R.color._999999));
                    sendCodeText.setTag("notGet");
                }
                countdownHandler.sendEmptyMessageDelayed(10, 1000);
                sendCodeText.setText(countdownSeconds + "秒");
                countdownSeconds--;
            } else if (msg.what == 10) {
                sendCodeText.setText(countdownSeconds + "秒");
                countdownSeconds--;
                // A value of -1 means 0 was just shown, so the reset message goes out instead of
                // another tick.
                if (countdownSeconds == -1) {
                    countdownHandler.sendEmptyMessageDelayed(-1, 1000);
                } else {
                    countdownHandler.sendEmptyMessageDelayed(10, 1000);
                }
                sendCodeText.setClickable(false);
            } else if (msg.what == -1) {
                sendCodeText.setText("发送验证码");
                sendCodeText.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(), R
                        .color._f70800));
                sendCodeText.setTag("get");
                sendCodeText.setClickable(true);
                countdownSeconds = 0;
                countdownHandler.removeMessages(10);
                countdownHandler.removeMessages(8);
            }
        }

    };
    /**
     * Seconds left in the countdown. It is set to 59 when the SMS request succeeds and decremented
     * after each shown value.
     */
    public int countdownSeconds = 0;
    public String fromActivity;

    /**
     * Switches the next button between its enabled look, a red background with white text, and its
     * disabled look, a gray background with dark text. Clickability changes together with the
     * look.
     */
    private void updateNextButton(boolean viewStatus) {
        if (viewStatus == true) {
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable
                    .solid_f70800_to_c70800_corner_3dp);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color._ffffff));
        } else {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color._666666));

        }
    }

    /**
     * Binds every view and click listener. The next button starts unclickable, and the watchers
     * unlock it later.
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("注册");

        phoneEdit = (EditText) findViewById(R.id.et_reg_user_phone);
        clearPhoneView = findViewById(R.id.iv_clear_input_userphone);
        clearPhoneView.setOnClickListener(this);

        verifyCodeEdit = (EditText) findViewById(R.id.et_reg_user_ver_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        sendCodeText.setOnClickListener(this);

        inviteCodeEdit = (EditText) findViewById(R.id.et_reg_user_invite_code);
        clearInviteView = findViewById(R.id.iv_clear_input_invite_code);
        clearInviteView.setOnClickListener(this);

        passwordEdit = (EditText) findViewById(R.id.et_reg_user_pass);
        clearPasswordView = findViewById(R.id.iv_clear_input_pass);
        clearPasswordView.setOnClickListener(this);

        confirmPasswordEdit = (EditText) findViewById(R.id.et_reg_user_con_pass);
        clearConfirmView = findViewById(R.id.iv_clear_input_con_pass);
        clearConfirmView.setOnClickListener(this);

        // The watchers call updateNextButton, which uses nextButton. That field is assigned just
        // below, so no text must change before this method returns.
        bindTextWatchers();

        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        nextButton.setClickable(false);

        serverAgreementText = (TextView) findViewById(R.id.tv_server_xy);
        serverAgreementText.setOnClickListener(this);

        // The agreement prompt is built from HTML so that the agreement title shows in blue.
        serverAgreementText.setText(Html.fromHtml("点击注册，即表示您同意<font color = '#1E90FF'>《示例应用服务协议》</font>"));

        showLoadingWithMargin(true);
    }

    /**
     * Adds one watcher per field. A field that becomes empty hides its clear icon and disables
     * next. A field that is not empty shows its clear icon and enables next only when isFormFilled
     * agrees. The verification code field has no clear icon, so only the button state changes for
     * it.
     */
    private void bindTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    clearPhoneView.setVisibility(View.INVISIBLE);
                    updateNextButton(false);
                } else {
                    clearPhoneView.setVisibility(View.VISIBLE);
                    // An early return leaves the button as it was. Any earlier emptying of a field
                    // has already disabled it, so the button stays disabled until every field
                    // holds text.
                    if (!isFormFilled()) {
                        return;
                    }
                    updateNextButton(true);

                }
            }
        });
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    updateNextButton(false);
                } else {
                    if (!isFormFilled()) {
                        return;
                    }
                    updateNextButton(true);
                }
            }
        });
        inviteCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    clearInviteView.setVisibility(View.INVISIBLE);
                    updateNextButton(false);
                } else {
                    clearInviteView.setVisibility(View.VISIBLE);
                    if (!isFormFilled()) {
                        return;
                    }
                    updateNextButton(true);
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    clearPasswordView.setVisibility(View.INVISIBLE);
                    updateNextButton(false);
                } else {
                    clearPasswordView.setVisibility(View.VISIBLE);
                    if (!isFormFilled()) {
                        return;
                    }
                    updateNextButton(true);
                }
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    clearConfirmView.setVisibility(View.INVISIBLE);
                    updateNextButton(false);
                } else {
                    clearConfirmView.setVisibility(View.VISIBLE);
                    if (!isFormFilled()) {
                        return;
                    }
                    updateNextButton(true);
                }
            }
        });
    }

    /**
     * Treats a visible clear icon as "this field is not empty", because the watchers keep each
     * icon's visibility in step with its text. The verification code has no icon, so its text is
     * checked directly. The invite code is required here as well.
     */
    private boolean isFormFilled() {
        return (clearPhoneView.getVisibility() == View.VISIBLE) && (!TextUtils.isEmpty(verifyCodeEdit
                .getText())) && (clearInviteView.getVisibility() == View.VISIBLE) && (clearPasswordView
                .getVisibility() == View.VISIBLE) && (clearConfirmView.getVisibility() == View.VISIBLE);
    }

    /**
     * Shows a message and returns false unless the password is 6 to 20 characters long and the
     * confirmation matches it. For example, "abc123" with an empty confirmation asks for the
     * confirmation. The same password with "abc124" reports a mismatch. "abc12" fails the length
     * rule before the confirmation is looked at.
     */
    private boolean validatePasswords() {
        String inviteCodeStr = inviteCodeEdit.getText().toString();
        String inParamsString = passwordEdit.getText().toString();
        String inParamsConString = confirmPasswordEdit.getText().toString();
        String tips = "";
        if (inParamsString.length() >= 6 && inParamsString.length() <= 20) {
            if ("".equals(inParamsConString)) {
                tips = "请输入确认密码！";
            } else if (inParamsString.equals(inParamsConString)) {
                return true;
            } else {
                tips = "您两次输入的密码不一致";
            }
        } else {
            tips = "设置密码请输入6-20位字母、数字组合";
        }
        ToastUtil2.show(tips);
        return false;
    }

    /**
     * Drops every countdown message still queued on the static handler. This stops ticks from
     * reaching the views after the screen is gone.
     */
    private void cancelCountdown() {
        if (timerHandler != null) {
            timerHandler.removeMessages(8);
            timerHandler.removeMessages(10);
            timerHandler.removeMessages(-1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                this.finish();
                break;
            case R.id.tv_send_code:
                sendVerifyCode();
                break;
            case R.id.iv_clear_input_userphone:
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                break;
            case R.id.iv_clear_input_invite_code:
                inviteCodeEdit.setText("");
                inviteCodeEdit.requestFocus();
                break;
            case R.id.iv_clear_input_pass:
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                break;
            case R.id.iv_clear_input_con_pass:
                confirmPasswordEdit.setText("");
                confirmPasswordEdit.requestFocus();
                break;
            case R.id.tv_next:
                // The form-filled check only gates the button. Password length and matching are
                // checked here, before anything is sent.
                if (validatePasswords()) {
                    submitRegister();
                }
                break;
            case R.id.tv_server_xy:
                Intent intent = new Intent(activity, SeoWebActivity.class);
                intent.putExtra("url", AppConstants.agreementUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        initViews();
        // The static handler is set only here, so the reply handler and cancelCountdown depend on
        // onCreate having run.
        timerHandler = countdownHandler;
        fromActivity = getIntent().getStringExtra("fromActivity");
    }

    @Override
    protected void onDestroy() {
        // Pending messages are cleared before the base class tears the screen down.
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void onEventMainThread(MessageInfo msg) {
        // SMS reply: success starts the countdown from 59. Failure shows any server message and
        // makes the send button clickable again, which sendVerifyCode had turned off.
        if ("services/sendsms/sendSMS".equals(msg.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == msg.getStatus()) {
                countdownSeconds = 59;
                timerHandler.sendEmptyMessage(8);
            } else {
                if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                    ToastUtil2.show(msg.getErrorMsg());
                }
                sendCodeText.setClickable(true);
            }
        } else if ("services/user/regist".equals(msg.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == msg.getStatus()) {
                ToastUtil2.show("恭喜您，注册成功！");
                // The full condition reduces to fromActivity being equal to UserFragment's class
                // name. Only in that case does the login screen open before this one closes. The
                // screen closes on every success.
                if ((TextUtils.isEmpty(fromActivity) || !UserLoginActivity.class.getName().equals(fromActivity))
                        && !TextUtils.isEmpty(fromActivity)
                        && UserFragment.class.getName().equals(fromActivity)) {
                    Intent intent = new Intent(UserRegisterActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                }
                this.finish();
            } else {
                if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                    ToastUtil2.show(msg.getErrorMsg());
                }
            }
            // The loading view hides after every registration reply, whether it succeeded or
            // failed.
            hideLoading();
        }
    }

    /**
     * Static handle used by the reply handler and cancelCountdown. It holds countdownHandler from
     * onCreate on.
     */
    public static Handler timerHandler;

    public void submitRegister() {
        hideKeyboard();
        showLoadingView();
        LoginRequest request = new LoginRequest();
        HashMap<String, String> entityMap = new HashMap<String, String>();
        entityMap.put("user_name", phoneEdit.getText() + "");
        // Both passwords are sent as MD5 hashes of the typed text plus a fixed suffix, never as
        // plain text. Appending "" turns each field's Editable into a String.
        entityMap.put("user_password", Md5Util.md5(passwordEdit.getText() + "AbCd"));
        entityMap.put("code", verifyCodeEdit.getText() + "");
        entityMap.put("re_password", Md5Util.md5(confirmPasswordEdit.getText() + "AbCd"));
        entityMap.put("referee_man", inviteCodeEdit.getText() + "");
        request.regist(entityMap, addRequestTag("services/user/regist"));
    }

    public void sendVerifyCode() {
        // Rejects empty or whitespace-only input first. The length check counts the raw text, so
        // spaces count toward the 11 characters.
        if (TextUtils.isEmpty(phoneEdit.getText()) == true || phoneEdit.getText().toString().trim().equals
                ("") == true) {
            ToastUtil2.show("手机号码不能为空！");
            return;
        } else if (phoneEdit.getText().length() != 11) {
            ToastUtil2.show("请输入11位手机号！");
            return;
        }
        // Disabled so the request cannot be sent twice. The reply either starts the countdown,
        // which keeps it disabled, or turns it back on.
        sendCodeText.setClickable(false);
        LoginRequest request = new LoginRequest();
        HashMap<String, String> entityMap = new HashMap<String, String>();
        entityMap.put("mobile", phoneEdit.getText() + "");
        entityMap.put("check_code_type", "1");
        request.sendSms(entityMap, addRequestTag("services/sendsms/sendSMS"));
    }

}
