/*
 * Screen for adding a new bank card or editing an existing one, choosing the mode from whether the
 * launching Intent carries a BankCardInfo under "param". In edit mode handleIntent swaps the title
 * and button text and requests the stored card, and the reply arrives in onEventMainThread, which
 * fills the form through fillFormFromBankInfo. Text watchers and the bank picker result keep the
 * submit button enabled only while isFormValid holds. Submitting needs the agreement checkbox and
 * sends either an add or an edit request. A verification SMS starts a one-second countdown that
 * messageHandler drives on the send-code view.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bradavik.recins.request.LoginRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.model.MessageInfo;

import java.util.HashMap;

public class UserNewBankCardActivity extends BaseActivity implements View.OnClickListener {
    private String logTag = "UserNewBankCardActivity";
    private View clearNameButton;
    private View clearPhoneButton;
    private View clearBankCardButton;
    private View clearRemarksButton;
    private TextView addButton;
    private EditText bankCardInput;
    private TextView openBankView;
    private EditText remarksInput;
    private EditText phoneInput;
    private LinearLayout openBankLayout; //选择开户银行布局
    /**
     * Request code for ChooseOpenBankActivity, matched again in onActivityResult to pick out its
     * result.
     */
    private final int openBankRequestCode = 1001;
    private TextView userIdView;
    private EditText bankCodeInput;
    private String companyCode;
    private TextView sendCodeView;
    private EditText bankHolderInput;
    /**
     * Agreement checkbox state, toggled by the check icon and set to true in edit mode when the
     * loaded card has a company code; submitting is refused while it is false.
     */
    private boolean agreed = false;
    private ImageView checkIcon;
    private TextView checkText;
    /**
     * Defaults for add mode; handleIntent overwrites both before initViews applies them, and
     * isFormValid compares buttonText against the edit-mode text to tell the modes apart.
     */
    private String titleText = "添加银行卡";
    private String buttonText = "确定添加";
    /**
     * Static alias of messageHandler set in onCreate; the SMS success branch posts the first
     * countdown message through it.
     */
    public static Handler sharedHandler;
    private BankCardInfo bankCardInfo;
    /**
     * Seconds left on the verification countdown, set to 59 when the SMS request succeeds and
     * decremented once per handler tick.
     */
    public int countdownSeconds;

    /**
     * Runs in onCreate before initViews, so the edit-mode title and button text are in place when
     * the views are first set up.
     */
    private void handleIntent(Intent myIntent){
        if(myIntent == null || myIntent.getSerializableExtra("param") == null){
            return;
        }
        bankCardInfo = (BankCardInfo)myIntent.getSerializableExtra("param");
        titleText = "编辑银行卡";
        buttonText = "保存";
        // The request is asynchronous and the form is filled only when the getBankInfo reply
        // reaches onEventMainThread, by which time initViews has created the views.
        requestBankInfo();
    }
    private void initViews() {
        View backButton = findViewById(R.id.btn_more_return);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(titleText);

        bankHolderInput = (EditText)findViewById(R.id.et_bank_card_name);
        clearNameButton = findViewById(R.id.iv_clear_input_user_name);
        clearNameButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_user_phone);
        clearPhoneButton = findViewById(R.id.iv_clear_input_user_phone);
        clearPhoneButton.setOnClickListener(this);

        bankCardInput = (EditText) findViewById(R.id.et_user_bank_card);
        clearBankCardButton = findViewById(R.id.iv_clear_input_bank_card);
        clearBankCardButton.setOnClickListener(this);

        remarksInput = (EditText) findViewById(R.id.et_user_remarks);
        clearRemarksButton = findViewById(R.id.iv_clear_input_remarks);
        clearRemarksButton.setOnClickListener(this);

        openBankView = (TextView) findViewById(R.id.et_bank_card_opening);
        openBankLayout = (LinearLayout) findViewById(R.id.ll_open_bank);
        openBankLayout.setOnClickListener(this);

        addButton = (TextView) findViewById(R.id.tv_bank_card_add);
        addButton.setText(buttonText);
        addButton.setOnClickListener(this);

        userIdView = (TextView) findViewById(R.id.tv_user_id);
        userIdView.setText(RecInsApplication.userInfo.getUser_name());

        bankCodeInput = (EditText) findViewById(R.id.et_bank_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        sendCodeView.setOnClickListener(this);
        checkIcon = (ImageView)findViewById(R.id.iv_check);
        checkIcon.setOnClickListener(this);
        checkText = (TextView)findViewById(R.id.tv_check);
        checkText.setOnClickListener(this);
        // Watchers are attached after every view is found because each watcher reads other fields'
        // clear buttons through isFormValid.
        addTextWatchers();
        showLoading();
    }

    /**
     * Re-enables submission one second after a failed add or edit, undoing the setClickable(false)
     * done on submit so the user can retry without double-posting right away.
     */
    private void enableAddButtonDelayed(){
        addButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                addButton.setClickable(true);
            }
        },1000);
    }

    /**
     * Copies the loaded card into the form. Holder name and remarks are locked when present: gray
     * text, disabled, and their clear buttons GONE. Phone and card number stay editable. setText
     * fires the watchers, which makes the phone and card clear buttons visible, the flags that
     * isFormValid checks. The bank name is also stored as the view's tag because isFormValid tests
     * the tag, not the text.
     */
    private void fillFormFromBankInfo(){
        if(bankCardInfo != null){
            if(!TextUtils.isEmpty(bankCardInfo.getBank_holder())){
                bankHolderInput.setText(bankCardInfo.getBank_holder());
                bankHolderInput.setTextColor(ContextCompat.getColor(this, R.color._999999));
                bankHolderInput.setEnabled(false);
                clearNameButton.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(bankCardInfo.getBank_tel())){
                phoneInput.setText(bankCardInfo.getBank_tel());
            }
            if(!TextUtils.isEmpty(bankCardInfo.getBank_no())){
                bankCardInput.setText(bankCardInfo.getBank_no());
            }
            if(!TextUtils.isEmpty(bankCardInfo.getBank_memo())){
                remarksInput.setText(bankCardInfo.getBank_memo());
                remarksInput.setTextColor(ContextCompat.getColor(this, R.color._999999));
                remarksInput.setEnabled(false);
                clearRemarksButton.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(bankCardInfo.getBank_dept())){
                openBankView.setTextColor(ContextCompat.getColor(this, R.color._222222));
                openBankView.setText(bankCardInfo.getBank_dept());
                openBankView.setTag(bankCardInfo.getBank_dept());
            }
            // A non-empty company code counts as earlier agreement, so the checkbox starts ticked
            // in edit mode.
            if(!TextUtils.isEmpty(bankCardInfo.getCompany_code())){
                agreed = true;
                checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_yes));
            }
        }
    }

    /**
     * For each required field, an empty value disables the submit button and a non-empty value
     * enables it only if the whole form passes isFormValid. The clear button's visibility tracks
     * whether the field has text.
     */
    private void addTextWatchers() {
        bankHolderInput.addTextChangedListener(new TextWatcher() {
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
                    clearNameButton.setVisibility(View.INVISIBLE);
                    addButton.setEnabled(false);
                } else {
                    clearNameButton.setVisibility(View.VISIBLE);
                    if(!isFormValid()) return;
                    addButton.setEnabled(true);
                }

            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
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
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                    addButton.setEnabled(false);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                    if(!isFormValid()) return;
                    addButton.setEnabled(true);
                }
            }
        });
        bankCardInput.addTextChangedListener(new TextWatcher() {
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
                    clearBankCardButton.setVisibility(View.INVISIBLE);
                    addButton.setEnabled(false);
                } else {
                    clearBankCardButton.setVisibility(View.VISIBLE);
                    if(!isFormValid()) return;
                    addButton.setEnabled(true);
                }
            }
        });
        // Remarks are optional: this watcher only shows or hides its clear button and never
        // changes the submit button.
        remarksInput.addTextChangedListener(new TextWatcher() {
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
                    clearRemarksButton.setVisibility(View.INVISIBLE);
                } else {
                    clearRemarksButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The verification code field has no clear button, so isFormValid reads its text directly
        // instead of a visibility flag.
        bankCodeInput.addTextChangedListener(new TextWatcher() {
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
                    addButton.setEnabled(false);
                } else {
                    if(!isFormValid()) return;
                    addButton.setEnabled(true);
                }
            }
        });
    }

    private boolean isFormValid(){
        if("保存".equals(buttonText)){
            return !TextUtils.isEmpty(bankCodeInput.getText())
                    && clearPhoneButton.getVisibility() == View.VISIBLE
                    && clearBankCardButton.getVisibility() == View.VISIBLE
                    && openBankView.getTag() != null;
        }
        return !TextUtils.isEmpty(bankCodeInput.getText())
                && clearNameButton.getVisibility() == View.VISIBLE
                && clearPhoneButton.getVisibility() == View.VISIBLE
                && clearBankCardButton.getVisibility() == View.VISIBLE
                && openBankView.getTag() != null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current bank choice and button state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == openBankRequestCode && data != null) {
            BankCardInfo openBank = (BankCardInfo) data.getSerializableExtra("open_bank");
            if (openBank != null){
                openBankView.setTextColor(ContextCompat.getColor(this, R.color._222222));
                openBankView.setText(openBank.getSys_name());
                // The tag, not the text, marks a bank as chosen, so the placeholder text never
                // satisfies isFormValid.
                openBankView.setTag(openBank.getSys_name());
                if (isFormValid()){
                    addButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.iv_check:
                agreed = !agreed;
                if (agreed) {
                    checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_yes));
                } else {
                    checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_no));
                }
                break;
            case R.id.iv_clear_input_bank_card:
                bankCardInput.setText("");
                bankCardInput.requestFocus();
                break;
            case R.id.iv_clear_input_remarks:
                remarksInput.setText("");
                remarksInput.requestFocus();
                break;
            case R.id.iv_clear_input_user_name:
                bankHolderInput.setText("");
                bankHolderInput.requestFocus();
                break;
            case R.id.iv_clear_input_user_phone:
                phoneInput.setText("");
                phoneInput.requestFocus();
                break;
            case R.id.ll_open_bank:
                intent = new Intent(UserNewBankCardActivity.this, ChooseOpenBankActivity.class);
                // Passes the current card (null in add mode) on to the picker.
                intent.putExtra("open_bank",bankCardInfo);
                startActivityForResult(intent, openBankRequestCode);
                break;
            case R.id.tv_bank_card_add:
                // The agreement box must be ticked before anything is sent; returning early leaves
                // the button clickable.
                if (agreed) {
                    companyCode = "a";
                } else {
                    ToastUtil.showToast(activity, "请确认是否同意相关协议");
                    return;
                }
                // Blocks repeat taps until the response arrives; only a failed response re-enables
                // it, through enableAddButtonDelayed.
                addButton.setClickable(false);
                // The mode is read again from the Intent rather than from bankCardInfo, which is
                // also set in add mode once the picker is used.
                if(getIntent() != null && getIntent().getSerializableExtra("param") != null){
                    submitEditBank();
                }else submitSaveBank();
                break;
            case R.id.tv_check:
                intent = new Intent(activity,SeoWebActivity.class);
                intent.putExtra("url","http://mobile.insurer.example/bankAgreeAll.html");
                startActivity(intent);
                break;
            case R.id.tv_send_code:
                sendVerifyCode();
                break;
        }
    }

    // Drives the verification-code countdown on the send-code button
    public Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x8) {
                sendCodeView.setClickable(false);
                if ("get".equals(sendCodeView.getTag())) {
                    sendCodeView.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(), R.color._999999));
                    sendCodeView.setTag("notGet");
                }
                // The next tick is queued before the counter changes, so the view updates at
                // steady one-second steps.
                messageHandler.sendEmptyMessageDelayed(0xa, 1000);
                sendCodeView.setText(countdownSeconds + "秒");
                countdownSeconds--;
            } else if (msg.what == 0xa) {
                sendCodeView.setText(countdownSeconds+ "秒");
                countdownSeconds--;
                if (countdownSeconds == -1) {
                    messageHandler.sendEmptyMessageDelayed(0xffffffff, 1000);
                } else {
                    messageHandler.sendEmptyMessageDelayed(0xa, 1000);
                }
                // Kept unclickable on every tick so the user cannot request a new code
                // mid-countdown.
                sendCodeView.setClickable(false);
            } else if (msg.what == 0xffffffff) {
                sendCodeView.setText("发送验证码");
                sendCodeView.setTextColor(ContextCompat.getColor(RecInsApplication.getAppContext(), R.color._f70800));
                sendCodeView.setTag("get");
                sendCodeView.setClickable(true);
                countdownSeconds = 0;
                // Clears any queued ticks so a stray message cannot restart the countdown after
                // the reset.
                messageHandler.removeMessages(0xa);
                messageHandler.removeMessages(0x8);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_new);
        handleIntent(getIntent());
        initViews();
        // Publishing the handler after initViews means sendCodeView already exists when a
        // countdown message is handled.
        sharedHandler = messageHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, this.getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    /**
     * Responses are routed by the request tag strings used in the request methods below. Add and
     * edit replies show any error, then either close the screen on success or re-enable the button
     * after a delay, and fall through to hideLoading. The SMS and bank-info branches return early
     * after their own handling.
     */
    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        if ("services/bank/saveBank".equals(messageInfo.getTag())) {
            if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.show(messageInfo.getErrorMsg());
            }
            if (MessageInfo.RequestStatus.REQUEST_OK != messageInfo.getStatus()) {
                enableAddButtonDelayed();
            }else{
                finish();
            }
        }else if("services/bank/editBank".equals(messageInfo.getTag())){
            if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                ToastUtil2.show(messageInfo.getErrorMsg());
            }
            if (MessageInfo.RequestStatus.REQUEST_OK != messageInfo.getStatus()) {
                enableAddButtonDelayed();
            }else{
                finish();
            }
        } else if ("services/sendsms/sendSMS".equals(messageInfo.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                // Sets the counter before posting the start message, which reads it immediately to
                // show 59.
                countdownSeconds = 59;
                sharedHandler.sendEmptyMessage(0x8);
            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.show(messageInfo.getErrorMsg());
                }
                // Undoes the setClickable(false) from sendVerifyCode so the user can ask again
                // after a failed send.
                sendCodeView.setClickable(true);
            }
            return;
        } else if("services/bank/getBankInfo".equals(messageInfo.getTag())){
            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
                // Replaces the Intent's copy with the server's full record before filling the
                // form.
                bankCardInfo = (BankCardInfo)messageInfo.getObj();
                fillFormFromBankInfo();
            }else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.show(messageInfo.getErrorMsg());
                }
            }
            hideLoading();
            return;
        } else {
            return;
        }
        hideLoading();
    }

    /**
     * Each request method builds a fresh request object, skips sending if a request with the same
     * tag is still pending, and tags the call so its reply comes back to onEventMainThread.
     */
    public void requestBankInfo(){
        showLoadingView();
        BankCardRequest bankCardRequest = new BankCardRequest();
        String tag = "services/bank/getBankInfo";
        if(bankCardRequest.isPending(tag))
            return;
        HashMap<String,String> paramValues = new HashMap<>();
        // Only the card id from the Intent's BankCardInfo is needed to fetch the stored details.
        paramValues.put("bank_id", bankCardInfo.getBank_id());
        bankCardRequest.fetchBankCard(paramValues, addRequestTag(tag));
    }

    /**
     * Same fields as submitSaveBank plus the bank_id of the card being edited; the "" + prefix
     * turns each Editable into a String and gives an empty string for an empty field.
     */
    public void submitEditBank() {
        showLoadingView();
        BankCardRequest bankCardRequest = new BankCardRequest();
        String tag = "services/bank/editBank";
        if(bankCardRequest.isPending(tag))
            return;
        HashMap<String,String> paramValues = new HashMap<>();
        paramValues.put("user_id", RecInsApplication.userInfo.getUser_id());
        paramValues.put("dept_id", RecInsApplication.userInfo.getDept_id());
        paramValues.put("bank_id", bankCardInfo.getBank_id());
        paramValues.put("bank_no", "" + bankCardInput.getText());
        paramValues.put("bank_holder", "" + bankHolderInput.getText());
        // The bank is sent as the displayed text, which onActivityResult and fillFormFromBankInfo
        // keep equal to the tag.
        paramValues.put("bank_dept", "" + openBankView.getText());
        paramValues.put("bank_tel", "" + phoneInput.getText());
        paramValues.put("bank_memo", "" + remarksInput.getText());
        paramValues.put("user_name", RecInsApplication.userInfo.getUser_name());
        paramValues.put("code", "" + bankCodeInput.getText());
        // companyCode is assigned in onClick just before submission, so it is set whenever this
        // runs from the submit button.
        paramValues.put("company_code", companyCode);
        bankCardRequest.updateBankCard(paramValues, addRequestTag(tag));
    }

    public void submitSaveBank() {
        showLoadingView();
        BankCardRequest bankCardRequest = new BankCardRequest();
        String tag = "services/bank/saveBank";
        if(bankCardRequest.isPending(tag))
            return;
        HashMap<String,String> paramValues = new HashMap<>();
        paramValues.put("user_id", RecInsApplication.userInfo.getUser_id());
        paramValues.put("dept_id", RecInsApplication.userInfo.getDept_id());
        paramValues.put("bank_no", "" + bankCardInput.getText());
        paramValues.put("bank_holder", "" + bankHolderInput.getText());
        paramValues.put("bank_dept", "" + openBankView.getText());
        paramValues.put("bank_tel", "" + phoneInput.getText());
        paramValues.put("bank_memo", "" + remarksInput.getText());
        paramValues.put("user_name",RecInsApplication.userInfo.getUser_name());
        paramValues.put("code","" + bankCodeInput.getText());
        paramValues.put("company_code", companyCode);
        bankCardRequest.addBankCard(paramValues,addRequestTag(tag));
    }

    /**
     * The phone number checked and sent is the logged-in user's name shown in userIdView, not the
     * phone input field. It must be non-blank and exactly 11 characters, so a 10-character value
     * shows the length toast and sends nothing.
     */
    public void sendVerifyCode() {
        if (TextUtils.isEmpty(userIdView.getText()) || userIdView.getText().toString().trim().equals("")) {
            ToastUtil2.show("手机号码不能为空！");
            return;
        }
        if (userIdView.getText().length() != 11) {
            ToastUtil2.show("请输入11位手机号！");
            return;
        }
        // The button is disabled before the request, and only a failed reply or the countdown
        // reset makes it clickable again.
        sendCodeView.setClickable(false);
        LoginRequest loginRequest = new LoginRequest();
        String tag = "services/sendsms/sendSMS";
        if (loginRequest.isPending(tag))
            return;
        HashMap<String,String> paramValues = new HashMap<>();
        paramValues.put("mobile", RecInsApplication.userInfo.getUser_name());
        paramValues.put("check_code_type", "3");
        loginRequest.sendSms(paramValues,addRequestTag(tag));

    }
}
