/*
 * Implements a screen for resetting the payment password: the user enters a phone number, requests
 * an SMS code, types the code and a new password twice, then submits. Text watchers use each clear
 * icon's visibility as a "field is filled" flag, and the Next button is enabled only while all
 * four fields hold text. Both network calls are tagged, and their results come back through
 * onEventMainThread, which matches the same tag strings. A successful SMS send starts a 59-to-0
 * countdown run by countdownHandler, and that handler is also published through the static
 * messageHandler.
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

public class UserFindPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference to this activity's countdownHandler, assigned in onCreate; the SMS response
     * starts the countdown through it and onDestroy clears its pending messages.
     */
    public static Handler messageHandler;
    private EditText phoneEdit, verCodeEdit, passwordEdit, confirmPassEdit;
    private TextView sendCodeView, nextButton;
    private View clearPhoneView, clearPassView, clearConfirmPassView;
    /**
     * Seconds still shown on the send-code view; set to 59 on a successful SMS send and
     * decremented once per tick.
     */
    public int countdownSeconds;

    /**
     * Sets clickability, background and text colour together, so the button's look always matches
     * whether taps are accepted.
     */
    private void setNextEnabled(boolean enabled) {
        if (enabled) {
            this.nextButton.setClickable(true);
            this.nextButton.setBackgroundResource(R.drawable.solid_f70800_to_c70800_corner_3dp);
            this.nextButton.setTextColor(ContextCompat.getColor(this, R.color._ffffff));
        } else {
            this.nextButton.setClickable(false);
            this.nextButton.setBackgroundResource(R.drawable.solid_d8d8d8_corners_3);
            this.nextButton.setTextColor(ContextCompat.getColor(this, R.color._666666));
        }
    }

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("找回支付密码");
        this.phoneEdit = (EditText) findViewById(R.id.et_reg_user_phone);
        this.clearPhoneView = findViewById(R.id.iv_clear_input_userphone);
        this.clearPhoneView.setOnClickListener(this);

        this.verCodeEdit = (EditText) findViewById(R.id.et_reg_user_ver_code);
        this.sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        this.sendCodeView.setOnClickListener(this);

        this.passwordEdit = (EditText) findViewById(R.id.et_reg_user_pass);
        this.clearPassView = findViewById(R.id.iv_clear_input_pass);
        this.clearPassView.setOnClickListener(this);

        this.confirmPassEdit = (EditText) findViewById(R.id.et_reg_user_con_pass);
        this.clearConfirmPassView = findViewById(R.id.iv_clear_input_con_pass);
        this.clearConfirmPassView.setOnClickListener(this);

        addTextWatchers();

        this.nextButton = (TextView) findViewById(R.id.tv_next);
        this.nextButton.setOnClickListener(this);
        // Only clickability is set here; the disabled look from setNextEnabled(false) is not
        // applied until a watcher first fires.
        this.nextButton.setClickable(false);

        showLoadingWithMargin(true);
    }

    private void addTextWatchers() {
        // Each watcher updates its clear icon before calling isFormComplete, so the check already
        // sees this field's new state. An empty field always disables Next, and a non-empty one
        // enables it only if the other fields are filled too.
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    UserFindPayPasswordActivity.this.clearPhoneView.setVisibility(View.INVISIBLE);
                    UserFindPayPasswordActivity.this.setNextEnabled(false);
                } else {
                    UserFindPayPasswordActivity.this.clearPhoneView.setVisibility(View.VISIBLE);
                    if (UserFindPayPasswordActivity.this.isFormComplete()) {
                        UserFindPayPasswordActivity.this.setNextEnabled(true);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The code field has no clear icon, so isFormComplete reads its text directly.
        this.verCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    UserFindPayPasswordActivity.this.setNextEnabled(false);
                } else if (UserFindPayPasswordActivity.this.isFormComplete()) {
                    UserFindPayPasswordActivity.this.setNextEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        this.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    UserFindPayPasswordActivity.this.clearPassView.setVisibility(View.INVISIBLE);
                    UserFindPayPasswordActivity.this.setNextEnabled(false);
                } else {
                    UserFindPayPasswordActivity.this.clearPassView.setVisibility(View.VISIBLE);
                    if (UserFindPayPasswordActivity.this.isFormComplete()) {
                        UserFindPayPasswordActivity.this.setNextEnabled(true);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        this.confirmPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    UserFindPayPasswordActivity.this.clearConfirmPassView.setVisibility(View.INVISIBLE);
                    UserFindPayPasswordActivity.this.setNextEnabled(false);
                } else {
                    UserFindPayPasswordActivity.this.clearConfirmPassView.setVisibility(View.VISIBLE);
                    if (UserFindPayPasswordActivity.this.isFormComplete()) {
                        UserFindPayPasswordActivity.this.setNextEnabled(true);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Compares against 0, the value of View.VISIBLE. The phone and password fields count as filled
     * because their watchers make the clear icons visible exactly when the text is non-empty.
     */
    private boolean isFormComplete() {
        return this.clearPhoneView.getVisibility() == 0
                && !TextUtils.isEmpty(this.verCodeEdit.getText())
                && this.clearPassView.getVisibility() == 0
                && this.clearConfirmPassView.getVisibility() == 0;
    }

    /**
     * Runs only when Next is tapped. The password length must be 6 to 20 inclusive (5 or 21
     * characters fail), the confirmation must be non-empty, and the two strings must match
     * exactly. Each failure shows a toast and returns false, so submission stops at the first
     * problem.
     */
    private boolean validatePasswords() {
        String pass = this.passwordEdit.getText().toString();
        String confirmPass = this.confirmPassEdit.getText().toString();
        if (pass.length() < 6 || pass.length() > 20) {
            ToastUtil2.show("设置支付密码请输入6-20位字母、数字组合");
            return false;
        }
        if ("".equals(confirmPass)) {
            ToastUtil2.show("请输入重复支付密码！");
            return false;
        }
        if (pass.equals(confirmPass)) {
            return true;
        }
        ToastUtil2.show("您两次输入的支付密码不一致");
        return false;
    }

    /**
     * Removes every message kind the countdown uses (8 start, 10 tick, -1 reset), so no delayed
     * tick reaches the handler after the screen is destroyed.
     */
    private void removeHandlerMessages() {
        if (messageHandler != null) {
            messageHandler.removeMessages(8);
            messageHandler.removeMessages(10);
            messageHandler.removeMessages(-1);
        }
    }

    @Override
    public void onClick(View view) {
        EditText editText;

        // The three clear cases break out to the shared requestFocus call below, and every other
        // case returns. Setting the text to "" also triggers that field's watcher, which hides the
        // icon and disables Next.
        switch (view.getId()) {
            case R.id.btn_more_return:
                finish();
                return;
            case R.id.tv_next:
                // Validation runs before submit, so the loading view and request only start for
                // valid passwords.
                if (validatePasswords()) {
                    submitPayPassword();
                }
                return;
            case R.id.iv_clear_input_userphone:
                this.phoneEdit.setText("");
                editText = this.phoneEdit;
                break;
            case R.id.iv_clear_input_pass:
                this.passwordEdit.setText("");
                editText = this.passwordEdit;
                break;
            case R.id.iv_clear_input_con_pass:
                this.confirmPassEdit.setText("");
                editText = this.confirmPassEdit;
                break;
            case R.id.tv_send_code:
                requestSmsCode();
                return;
            default:
                return;
        }
        editText.requestFocus();
    }

    // Drives the resend countdown shown on the send-code button
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                UserFindPayPasswordActivity.this.sendCodeView.setClickable(false);
                // The "get" tag marks the view as ready to send, so the greyed colour and the
                // "notGet" tag are applied only once per countdown.
                if ("get".equals(UserFindPayPasswordActivity.this.sendCodeView.getTag())) {
                    UserFindPayPasswordActivity.this.sendCodeView.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(), R.color._999999));
                    UserFindPayPasswordActivity.this.sendCodeView.setTag("notGet");
                }
                UserFindPayPasswordActivity.this.countdownHandler.sendEmptyMessageDelayed(10, 1000);
                UserFindPayPasswordActivity.this.sendCodeView.setText(UserFindPayPasswordActivity.this.countdownSeconds + "秒");
                UserFindPayPasswordActivity.this.countdownSeconds--;
            } else if (msg.what == 10) {
                UserFindPayPasswordActivity.this.sendCodeView.setText(UserFindPayPasswordActivity.this.countdownSeconds + "秒");
                UserFindPayPasswordActivity.this.countdownSeconds--;
                if (UserFindPayPasswordActivity.this.countdownSeconds == -1) {
                    UserFindPayPasswordActivity.this.countdownHandler.sendEmptyMessageDelayed(-1, 1000);
                } else {
                    UserFindPayPasswordActivity.this.countdownHandler.sendEmptyMessageDelayed(10, 1000);
                }
                // Clickability is turned off again on every tick, so the view stays disabled until
                // the reset message runs.
                UserFindPayPasswordActivity.this.sendCodeView.setClickable(false);
            } else if (msg.what == -1) {
                UserFindPayPasswordActivity.this.sendCodeView.setText("发送验证码");
                UserFindPayPasswordActivity.this.sendCodeView.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(), R.color._f70800));
                UserFindPayPasswordActivity.this.sendCodeView.setTag("get");
                UserFindPayPasswordActivity.this.sendCodeView.setClickable(true);
                // Restores the red label, the "get" tag and clickability, and removes any queued
                // tick or start message so a stray one cannot restart the count.
                UserFindPayPasswordActivity.this.countdownSeconds = 0;
                UserFindPayPasswordActivity.this.countdownHandler.removeMessages(10);
                UserFindPayPasswordActivity.this.countdownHandler.removeMessages(8);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_get_pay_pass);
        initViews();
        // Publishing the handler after initViews guarantees sendCodeView exists before any
        // countdown message can be handled.
        messageHandler = this.countdownHandler;
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed before super.onDestroy so none are left queued against the
        // destroyed views.
        removeHandlerMessages();
        super.onDestroy();
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        String tag = messageInfo.getTag();
        // On success the countdown starts from 59 and the send view stays disabled (requestSmsCode
        // turned it off). On failure any server message is toasted and the view becomes tappable
        // again so the user can retry.
        if ("services/sendsms/sendSMS".equals(tag)) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                this.countdownSeconds = 59;
                messageHandler.sendEmptyMessage(8);
            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.show(messageInfo.getErrorMsg());
                }
                this.sendCodeView.setClickable(true);
            }
        } else if ("services/user/findPayPass".equals(tag)) {
            // Any server message is toasted whether the request succeeded or failed. Only success
            // closes the screen, and the loading view shown by submitPayPassword is hidden either
            // way.
            if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.show(messageInfo.getErrorMsg());
            }
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                finish();
            }
            hideLoading();
        }
    }

    public void submitPayPassword() {
        hideKeyboard();
        showLoadingView();
        LoginRequest loginRequest = new LoginRequest();
        HashMap<String, String> args = new HashMap<>();
        // Appending "" turns the Editable into a String for the request map.
        args.put("user_name", this.phoneEdit.getText() + "");
        // Passwords are hashed with a fixed suffix before being sent
        args.put("user_pay_pwd", Md5Util.md5(this.passwordEdit.getText() + "AbCd"));
        args.put("code", this.verCodeEdit.getText() + "");
        // The confirmation is hashed with the same suffix, so matching passwords give matching
        // hashes.
        args.put("re_password", Md5Util.md5(this.confirmPassEdit.getText() + "AbCd"));
        loginRequest.findPayPassword(args, addRequestTag("services/user/findPayPass"));
    }

    /**
     * Rejects empty or whitespace-only input, then requires exactly 11 characters of raw text; for
     * example "138 0000 000" is 12 characters and is rejected. On a valid number the send view is
     * disabled until onEventMainThread handles the reply.
     */
    public void requestSmsCode() {
        if (TextUtils.isEmpty(this.phoneEdit.getText())
                || this.phoneEdit.getText().toString().trim().equals("")) {
            ToastUtil2.show("手机号码不能为空！");
        } else if (this.phoneEdit.getText().length() != 11) {
            ToastUtil2.show("请输入11位手机号！");
        } else {
            this.sendCodeView.setClickable(false);
            LoginRequest loginRequest = new LoginRequest();
            HashMap<String, String> args = new HashMap<>();
            args.put("mobile", this.phoneEdit.getText() + "");
            args.put("check_code_type", "4");
            loginRequest.sendSms(args, addRequestTag("services/sendsms/sendSMS"));
        }
    }
}
