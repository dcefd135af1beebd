/*
 * Lets the user pick one value from a server dictionary whose kind, such as education, political
 * status or nationality, is set by the caller, and returns that choice. The "user_info" extra is
 * read first because both the title and the request depend on its sys_type. The dictionary reply
 * reaches onEventMainThread, which refills infoList and marks the entry named like the earlier
 * choice. Tapping a row writes its name and code into selectedInfo and sends it back with
 * RESULT_OK; the return and exit buttons close without a result.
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
import com.bradavik.recins.adapter.DeliverChooseAdapter;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.BankCardRequest;
import com.bradavik.recins.util.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择获取类型
 * 
 */
public class ChooseUploadUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ListView optionListView;// 选项列表
    private DeliverChooseAdapter optionAdapter;// 选项的列表适配器
    private ArrayList<BankCardInfo> infoList = new ArrayList<BankCardInfo>();// 数据源
    private View returnView;// 返回按钮
    private View exitView;// 退出按钮
    /**
     * Replaced by the caller's "user_info" object when that extra is present; its sys_type drives
     * both the title and the dictionary query.
     */
    private BankCardInfo selectedInfo = new BankCardInfo();

    /**
     * Same reference test as on the bank screen: only the tapped instance stays marked, and null
     * deselects the items.
     */
    private void markSelectedInfo(List<BankCardInfo> infoList, BankCardInfo info) {
        for (BankCardInfo item : infoList) {
            if (item == info) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No setResult is called before finish, so the caller receives RESULT_CANCELED.
        if (id == R.id.iv_choose_deliver_exit || id == R.id.view_return) {
            markSelectedInfo(infoList, null);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_deliver_activity_layout);
        // Must come before initViews and loadDictionary, since both read the sys_type of
        // selectedInfo.
        readUserInfoExtra(getIntent());
        initViews();
        loadDictionary();
        bindListeners();
    }

    /**
     * 读取传递过来的用户信息
     * 
     * @param intent
     */
    private void readUserInfoExtra(Intent intent) {
        if (intent != null && intent.getSerializableExtra("user_info") != null) {
            this.selectedInfo = (BankCardInfo) intent.getSerializableExtra("user_info");
        }
    }

    private void bindListeners() {
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                BankCardInfo userInfo = (BankCardInfo) optionAdapter.getItem(position);
                if (userInfo == null) {
                    return;
                }
                markSelectedInfo(infoList, userInfo);

                // Writes into the caller's object, so fields other than name and code, including
                // sys_type, travel back unchanged.
                selectedInfo.setSys_name(userInfo.getSys_name());
                selectedInfo.setSys_code(userInfo.getSys_code());
                optionAdapter.notifyDataSetChanged();
                // 显示到界面
                Intent intent = new Intent();
                intent.putExtra("user_info", selectedInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
        returnView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    private void initViews() {
        // A type not listed here leaves whatever title the shared layout already shows.
        if ("EducationType".equals(selectedInfo.getSys_type())) {
            ((TextView) findViewById(R.id.tv_choose_title)).setText("学历");
        } else if ("PoliticsType".equals(selectedInfo.getSys_type())) {
            ((TextView) findViewById(R.id.tv_choose_title)).setText("政治面貌");
        } else if ("NationType".equals(selectedInfo.getSys_type())) {
            ((TextView) findViewById(R.id.tv_choose_title)).setText("民族");
        }

        exitView = findViewById(R.id.iv_choose_deliver_exit);
        returnView = findViewById(R.id.view_return);
        optionListView = (ListView) findViewById(R.id.mRegion_listview_id);
        optionAdapter = new DeliverChooseAdapter(this, infoList);
        optionListView.setAdapter(optionAdapter);
    }

    /**
     * 加载字典
     */
    public void loadDictionary() {
        showLoadingView();
        BankCardRequest request = new BankCardRequest();
        HashMap<String, String> data = new HashMap<String, String>();
        // The dictionary kind depends only on this value; for example "NationType" asks for the
        // nationality list.
        data.put("sys_type", selectedInfo.getSys_type());
        // This tag starts with a slash, unlike the bank screen's tag, and must match the string in
        // onEventMainThread exactly.
        request.fetchDictNameList(data, addRequestTag("/services/bank/getDicNameList"));
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        if ("/services/bank/getDicNameList".equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
                if(message.getObj() != null){
                    infoList.clear();
                    ArrayList<BankCardInfo> datas= ((ArrayList<BankCardInfo>) message.getObj());
                    if(selectedInfo != null){
                        for(BankCardInfo item :datas){
                            // Pre-marks by name so that reopening the screen shows the earlier
                            // choice; duplicates of that name are all marked.
                            if(item.getSys_name().equals(selectedInfo.getSys_name())){
                                item.setSelected(true);
                            }
                        }
                    }
                    infoList.addAll(datas);
                }
                // Refreshes even when no data arrived, which redraws the current list.
                optionAdapter.notifyDataSetChanged();
            } else if (!TextUtils.isEmpty(message.getErrorMsg())) {
                ToastUtil2.showToast(message.getErrorMsg());
            }
            // Hides the loading view after both outcomes of a matching reply.
            hideLoading();
        }
    }
}
