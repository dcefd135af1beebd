/*
 * Runs a password-recovery screen: the user enters a phone number, asks for an SMS code, types a
 * new password twice and submits. Text watchers on the four inputs show each clear button while
 * its field has text and style the next button as enabled once all four hold text. Sending a code
 * and submitting both go through LoginRequest with a request tag, and onEventMainThread picks up
 * the replies by matching that tag. A successful SMS reply starts a one-second countdown driven by
 * countdownHandler messages, reached through the static activityHandler, which onCreate assigns
 * and onDestroy drains.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.Md5Util;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;

import java.util.HashMap;

public class UserGetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText phoneInput,codeInput,passwordInput,confirmPasswordInput;
    private View clearPhoneButton,clearPasswordButton,clearConfirmButton;
    private TextView sendCodeButton,nextButton;

    /**
     * Clickability and styling change together, so the button never looks active while it ignores
     * taps, or the other way round.
     */
    private void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.solid_f70800_to_c70800_corner_3dp);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color._ffffff));
        } else {
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color._666666));
        }
    }

    /**
     * Looks up every view and wires this activity as the click listener for the back, clear,
     * send-code and next buttons.
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("找回密码");
        phoneInput =  (EditText) findViewById(R.id.et_reg_user_phone);
        clearPhoneButton =  findViewById(R.id.iv_clear_input_userphone);
        clearPhoneButton.setOnClickListener(this);
        codeInput =  (EditText) findViewById(R.id.et_reg_user_ver_code);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        sendCodeButton.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.et_reg_user_pass);
        clearPasswordButton = findViewById(R.id.iv_clear_input_pass);
        clearPasswordButton.setOnClickListener(this);
        confirmPasswordInput = (EditText) findViewById(R.id.et_reg_user_con_pass);
        clearConfirmButton = findViewById(R.id.iv_clear_input_con_pass);
        clearConfirmButton.setOnClickListener(this);
        addInputWatchers();
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        // The next button starts unclickable and only becomes clickable through
        // setNextButtonEnabled once the watchers see a full form.
        nextButton.setClickable(false);
        showLoadingWithMargin(true);
    }

    /**
     * The four watchers share one pattern: an empty field hides its clear button and disables
     * next. A non-empty field shows the clear button and enables next only if isFormFilled passes.
     * Clearing any field disables next at once, but filling a field never disables it.
     */
    private void addInputWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                    setNextButtonEnabled(false);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    // The clear button is made visible just above, so isFormFilled already counts
                    // this field as filled.
                    if (isFormFilled()) {
                        setNextButtonEnabled(true);
                    } else {
                        return;
                    }
                }
            }
        });
        // The code field has no clear button, so isFormFilled reads its text directly instead of a
        // visibility flag.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    setNextButtonEnabled(false);
                } else {
                    if (isFormFilled()) {
                        setNextButtonEnabled(true);
                    } else {
                        return;
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearPasswordButton.setVisibility(View.INVISIBLE);
                    setNextButtonEnabled(false);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    if (isFormFilled()) {
                        setNextButtonEnabled(true);
                    } else {
                        return;
                    }
                }
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearConfirmButton.setVisibility(View.INVISIBLE);
                    setNextButtonEnabled(false);
                } else {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                    if (isFormFilled()) {
                        setNextButtonEnabled(true);
                    } else {
                        return;
                    }
                }
            }
        });
    }

    // The clear buttons are only visible while their input is non-empty
    private boolean isFormFilled() {
        // All four fields must be non-empty. Nothing here checks length, matching passwords or
        // phone format; those checks happen when next or send-code is tapped.
        return  clearPhoneButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(codeInput.getText()) &&
                clearPasswordButton.getVisibility() == View.VISIBLE && clearConfirmButton.getVisibility() == View.VISIBLE;

    }

    /**
     * Checks run in order: length first, then an empty confirmation, then equality. Each failure
     * shows its own toast and returns false. For example, "abc12" fails on length (5 characters),
     * "abc123" with an empty confirmation fails on the second check, and "abc123" against "abc124"
     * fails on equality. Only the length is checked, not the mix of characters the length message
     * asks for.
     */
    private boolean validatePasswords() {
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (password.length() >= 6 && password.length() <= 20) {
            if ("".equals(confirmPassword)) {
                ToastUtil2.showToast("请输入确认密码！");
            } else if (!password.equals(confirmPassword)) {
                ToastUtil2.showToast("您两次输入的密码不一致");
            } else {
                return true;
            }
        } else {
            ToastUtil2.showToast("设置密码请输入6-20位字母、数字组合");
        }
        return false;
    }

    /**
     * Drops every queued countdown message. It goes through the static handler, so it does nothing
     * until onCreate has set it.
     */
    private void cancelCountdown() {
        if (activityHandler != null) {
            activityHandler.removeMessages(8);
            activityHandler.removeMessages(10);
            activityHandler.removeMessages(-1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.iv_clear_input_userphone:
                phoneInput.setText("");
                phoneInput.requestFocus();
                break;
            case R.id.tv_send_code:
                sendVerificationCode();
                break;
            case R.id.iv_clear_input_pass:
                passwordInput.setText("");
                passwordInput.requestFocus();
                break;
            case R.id.iv_clear_input_con_pass:
                confirmPasswordInput.setText("");
                confirmPasswordInput.requestFocus();
                break;
            case R.id.tv_next:
                // submitResetPassword only runs once validatePasswords has passed, so the two
                // passwords it hashes are already equal.
                if (validatePasswords()) {
                    submitResetPassword();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_get_pass);
        initViews();
        // The static field points at this instance's handler, so onEventMainThread and
        // cancelCountdown drive the countdown for the most recently created screen.
        activityHandler = countdownHandler;
    }

    @Override
    protected void onDestroy() {
        // Queued ticks are removed before teardown, so none updates the send button after the
        // screen is gone.
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        // Replies are told apart by the tag passed to addRequestTag when the request was sent.
        if ("services/sendsms/sendSMS".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                // 59 gives a display of 59 down to 0. Message 8 shows 59, each 10 shows the next
                // lower value, and once 0 has shown the counter reaches -1 and the reset comes one
                // second later, 60 seconds after the start.
                countdownSeconds = 59;
                activityHandler.sendEmptyMessage(8);
            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.showToast(messageInfo.getErrorMsg());
                }
                // sendVerificationCode disabled the button before sending. On failure it is turned
                // back on here, since no countdown will reset it.
                sendCodeButton.setClickable(true);
            }
        } else if ("services/user/findPass".equals(messageInfo.getTag())) {
            // Any error text is shown whether or not the request succeeded. A success closes the
            // screen, and the loading view is hidden in both cases.
            if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.showToast(messageInfo.getErrorMsg());
            }
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                finish();
            }
            hideLoading();
        }
    }

    /**
     * Shows the loading view, which the findPass reply branch hides. Both password fields are
     * hashed with the same suffix appended, and the phone number and code are sent as plain text.
     */
    public void submitResetPassword() {
        hideKeyboard();
        showLoadingView();
        LoginRequest request =new LoginRequest();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_name",""+phoneInput.getText());
        params.put("user_password", Md5Util.md5(passwordInput.getText()+"AbCd"));
        params.put("code",""+codeInput.getText());
        params.put("re_password",Md5Util.md5(confirmPasswordInput.getText()+"AbCd"));
        request.findPass(params,addRequestTag("services/user/findPass"));
    }

    /**
     * Seconds still to show on the send button. It is set to 59 on a successful SMS reply, lowered
     * once per tick and set to 0 on reset.
     */
    public int countdownSeconds;

    // Message 8 starts the countdown, 10 is a one-second tick, -1 resets the send button
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                sendCodeButton.setClickable(false);
                // Text is greyed only when the tag is "get", which the reset step sets. The tag
                // then flips to "notGet", so greying happens once per countdown.
                if ("get".equals(sendCodeButton.getTag())) {
                    sendCodeButton.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(),R.color._999999));
                    sendCodeButton.setTag("notGet");
                }
                // The first tick is queued before the counter drops, so the 10 handler first
                // displays one less than the value shown here.
                countdownHandler.sendEmptyMessageDelayed(10,1000);
                sendCodeButton.setText(countdownSeconds+"秒");
                countdownSeconds--;
            } else if (msg.what == 10) {
                sendCodeButton.setText(countdownSeconds+"秒");
                countdownSeconds--;
                if (countdownSeconds == -1) {
                    countdownHandler.sendEmptyMessageDelayed(-1,1000);
                } else {
                    countdownHandler.sendEmptyMessageDelayed(10,1000);
                }
                // Clickability is set again on each tick, so the button stays disabled for the
                // whole countdown.
                sendCodeButton.setClickable(false);
            } else if (msg.what == -1) {
                sendCodeButton.setText("发送验证码");
                sendCodeButton.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(),R.color._f70800));
                sendCodeButton.setTag("get");
                sendCodeButton.setClickable(true);
                countdownSeconds = 0;
                // Pending start and tick messages are cleared, so a stray message cannot restart
                // the display after the reset.
                countdownHandler.removeMessages(10);
                countdownHandler.removeMessages(8);
            }
        }
    };
    /**
     * Static, so it outlives any one activity instance. Until onCreate assigns it, it is null,
     * which is why cancelCountdown checks it.
     */
    public static Handler activityHandler;

    public void sendVerificationCode() {
        // A phone field holding only spaces counts as empty here.
        if (TextUtils.isEmpty(phoneInput.getText())||phoneInput.getText().toString().trim().equals("")){
            ToastUtil2.showToast("手机号码不能为空！");
            return;
        }
        // Only the length is checked: any 11 characters pass, with no check that they are digits.
        if (!(phoneInput.getText().length() == 11)){
            ToastUtil2.showToast("请输入11位手机号！");
            return;
        }
        // Disabled before the request so repeated taps cannot send several SMS requests. It is
        // re-enabled by a failed reply or by the countdown reset.
        sendCodeButton.setClickable(false);
        LoginRequest request =new LoginRequest();
        HashMap<String,String> params = new HashMap<>();
        params.put("mobile",""+phoneInput.getText());
        params.put("check_code_type","3");
        request.sendSms(params,addRequestTag("services/sendsms/sendSMS"));
    }
}
