/*
 * Lets the user pick an opening bank from a list loaded from the server and hands the choice back
 * to the calling screen. onCreate builds the list view, reads any earlier choice from the
 * "open_bank" extra, requests the bank names, then wires the listeners. The reply arrives in
 * onEventMainThread, which refills the shared bankList and pre-marks the entry whose name matches
 * the earlier choice. Tapping a row copies its name and code into openBank and returns it with
 * RESULT_OK; the return and exit buttons finish without a result.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.DeliverChooseAdapter;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.BankCardRequest;
import com.bradavik.recins.util.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择开户行界面
 * 
 */
public class ChooseOpenBankActivity extends BaseActivity implements View.OnClickListener {
    private ListView bankListView;// 开户行界面列表
    private DeliverChooseAdapter bankAdapter;// 开户行的列表适配器
    private ArrayList<BankCardInfo> bankList = new ArrayList<BankCardInfo>();// 开户行数据源
    private View returnView;// 返回按钮
    private View exitView;// 退出按钮
    /**
     * Starts as an empty object, so without the extra there is still something to compare names
     * against and to fill on selection.
     */
    private BankCardInfo openBank = new BankCardInfo();// 开户行信息

    /**
     * Compares by reference, so only the instance that was tapped stays marked; passing null
     * matches no real item and deselects the items.
     */
    private void markSelectedBank(List<BankCardInfo> bankList, BankCardInfo bank) {
        for (BankCardInfo item : bankList) {
            if (item == bank) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons finish without calling setResult, so the caller gets RESULT_CANCELED and no
        // bank.
        if (id == R.id.iv_choose_deliver_exit || id == R.id.view_return) {
            markSelectedBank(bankList, null);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_deliver_activity_layout);
        // The adapter must exist before loadBankNames, because the reply handler calls
        // notifyDataSetChanged on it.
        initViews();
        readOpenBankExtra(getIntent());
        loadBankNames();
        bindListeners();
    }

    private void readOpenBankExtra(Intent intent) {
        if (intent != null && intent.getSerializableExtra("open_bank") != null) {
            this.openBank = (BankCardInfo) intent.getSerializableExtra("open_bank");
        }
    }

    private void bindListeners() {
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                // The adapter was built on bankList, so this is the same instance that
                // markSelectedBank compares against.
                BankCardInfo bankcardInfo = (BankCardInfo) bankAdapter.getItem(position);
                if (bankcardInfo == null) {
                    return;
                }
                markSelectedBank(bankList, bankcardInfo);

                // Only name and code are overwritten; any other fields of the object passed in
                // keep their values in the returned extra.
                openBank.setSys_name(bankcardInfo.getSys_name());
                openBank.setSys_code(bankcardInfo.getSys_code());
                bankAdapter.notifyDataSetChanged();
                // 显示到界面
                Intent intent = new Intent();
                intent.putExtra("open_bank", openBank);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
        returnView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    private void initViews() {
        TextView tv_choose_title = ((TextView) findViewById(R.id.tv_choose_title));
        tv_choose_title.setText("开户行");
        exitView = findViewById(R.id.iv_choose_deliver_exit);
        returnView = findViewById(R.id.view_return);
        bankListView = (ListView) findViewById(R.id.mRegion_listview_id);
        bankAdapter = new DeliverChooseAdapter(this, bankList);
        bankListView.setAdapter(bankAdapter);
    }

    public void loadBankNames() {
        showLoadingView();
        BankCardRequest request = new BankCardRequest();
        HashMap<String, String> data = new HashMap<String, String>();
        // Both ids come from the application-wide userInfo, which has to be set before this screen
        // opens.
        data.put("user_id", RecInsApplication.userInfo.getUser_id());
        data.put("dept_id", RecInsApplication.userInfo.getDept_id());
        // The tag given here is the exact string that onEventMainThread compares against to
        // recognise the reply.
        request.fetchBankNameList(data,
                addRequestTag("services/bank/getBankNameList"));
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        // Replies with any other tag are ignored by this screen.
        if ("services/bank/getBankNameList".equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK== message.getStatus()) {
                if(message.getObj() != null){
                    // The list is cleared only when data arrived, so an OK reply without a body
                    // keeps the current entries.
                    bankList.clear();
                    ArrayList<BankCardInfo> datas= ((ArrayList<BankCardInfo>) message.getObj());
                    if(openBank != null){
                        for(BankCardInfo item :datas){
                            // Matches by name, not by code, so every entry that shares the earlier
                            // name gets marked.
                            if(item.getSys_name().equals(openBank.getSys_name())){
                                item.setSelected(true);
                            }
                        }
                    }
                    bankList.addAll(datas);
                }
                bankAdapter.notifyDataSetChanged();
            } else if (!TextUtils.isEmpty(message.getErrorMsg())) {
                ToastUtil2.showToast(message.getErrorMsg());
            }
            // Runs after success and after failure, so the loading view is hidden after every
            // matching reply.
            hideLoading();
        }
    }
}
