/*
 * Lets the user pick a company from a server list and hands the choice back to the caller. It
 * reads any earlier choice from the company extra. It then loads the list under the
 * services/take/getTakeCompList tag and marks the entries whose sys_name matches that choice.
 * Tapping an entry copies its name and code into selectedCompany, returns it with RESULT_OK and
 * finishes. The return and exit views finish without setting a result.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class ChooseCompanyActivity extends BaseActivity implements View.OnClickListener {
    private DeliverChooseAdapter companyAdapter; // 适配器
    private ListView companyListView; // 列表控件
    private View exitView; // 退出事件View
    /**
     * The adapter is built on this same list, and the result handler clears and refills it in
     * place.
     */
    private ArrayList<BankCardInfo>companies = new ArrayList<BankCardInfo>();
    /**
     * Replaced only when the intent carries a company, so it is never null here.
     */
    private BankCardInfo selectedCompany = new BankCardInfo();
    private View returnView;

    private void readSelectedCompany(Intent intent) {
        if (null != intent && intent.getSerializableExtra("company") != null) {
            selectedCompany = (BankCardInfo) intent.getSerializableExtra("company");
        }
    }
    /**
     * Marking is by reference: only the entry that is the same object as data is selected. Passing
     * null deselects every entry.
     */
    private void markSelected(List<BankCardInfo> datas, BankCardInfo data) {
        for (BankCardInfo group : datas) {
            group.setSelected(group == data);
        }
    }
    private void bindListeners() {
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // 选择公司事件
                BankCardInfo data = (BankCardInfo) companyAdapter.getItem(i);
                if (null == data) {
                    return;
                }
                markSelected(companies, data);
                // Only name and code are copied into selectedCompany, so any other fields from the
                // incoming extra go back unchanged.
                selectedCompany.setSys_name(data.getSys_name());
                selectedCompany.setSys_code(data.getSys_code());
                companyAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("company", selectedCompany);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        returnView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_choose_title)).setText("所属公司");
        // pageLayout is inherited. It is the empty-data view, shown when a successful result has
        // no list.
        pageLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        exitView = findViewById(R.id.iv_choose_deliver_exit);
        returnView = findViewById(R.id.view_return);
        companyListView = (ListView) findViewById(R.id.mRegion_listview_id);
        companyAdapter = new DeliverChooseAdapter(ChooseCompanyActivity.this, companies);
        companyListView.setAdapter(companyAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_return:
            case R.id.iv_choose_deliver_exit:
                // No result is set, so the caller sees RESULT_CANCELED.
                markSelected(companies, null);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_deliver_activity_layout);

        readSelectedCompany(getIntent());
        initViews();
        bindListeners();
        // Loading comes last because the result handler uses companyAdapter and pageLayout, which
        // initViews sets up.
        loadCompanies();
    }

    @Override
    protected void onEventMainThread(MessageInfo event) {
        String tag = "services/take/getTakeCompList";
        if (tag.equals(event.getTag())) {
                // 公司列表请求结果
            if (MessageInfo.RequestStatus.REQUEST_OK == event.getStatus()) { // 获取数据成功
                if (event.getObj() != null) {
                    companies.clear();
                    ArrayList<BankCardInfo>listInfos =  (ArrayList<BankCardInfo>) event.getObj();
                    if (null != selectedCompany) {
                        for (BankCardInfo info : listInfos) {
                            // Matching is by name only, so every entry that shares the chosen name
                            // is marked.
                            if (info.getSys_name().equals(selectedCompany.getSys_name())) {
                                info.setSelected(true);
                            }
                        }
                    }
                    companies.addAll(listInfos);
                    companyAdapter.setCards(companies);
                    pageLayout.setVisibility(View.GONE); // 隐藏
                }else{
                    // A successful response with no object shows the empty-data view.
                    pageLayout.setVisibility(View.VISIBLE); // 显示
                }
            }else {
                if (!TextUtils.isEmpty(event.getErrorMsg())){
                    ToastUtil2.showToast(event.getErrorMsg());
                }
            }
            // Runs for success and failure alike.
            hideLoading();
        }
    }


    public void loadCompanies() {
        showLoadingView();
        BankCardRequest settingRequest = new BankCardRequest();
        // An identical request that is still pending is not sent again.
        if (settingRequest.isPending("services/take/getTakeCompList")) {
            return;
        }

        HashMap<String, String> networkParams = new HashMap<String, String>();
        String tag = "services/take/getTakeCompList";
        settingRequest.fetchCompanyList(networkParams, addRequestTag(tag));
    }
}
