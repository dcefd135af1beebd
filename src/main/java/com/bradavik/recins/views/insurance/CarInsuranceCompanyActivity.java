/*
 * Lets the user tick one or more insurance companies to request quotes from, then continues to
 * CartOfferPriceActivity. It takes carParams from the "car_params" extra, fetches the company
 * list, and toggles a company's checked flag on each row tap. The next button collects the codes
 * of the checked companies into carParams before passing it on.
 */
package com.bradavik.recins.views.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.CompanyListAdapter;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.InsuranceCompanyInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.BuyCarInsRequest;
import com.bradavik.recins.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择询价的保险公司，选中的公司编号以逗号分隔写入Company_id
 */
public class CarInsuranceCompanyActivity extends BuyInsActivity implements View.OnClickListener {
    /**
     * Shared with companyAdapter and refilled in place; each item's checked flag holds the
     * selection.
     */
    private ArrayList<InsuranceCompanyInfo> companies = new ArrayList<InsuranceCompanyInfo>();
    private CompanyListAdapter companyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_company);
        // Without the extra, carParams stays as BuyInsActivity set it.
        if (getIntent().getSerializableExtra("car_params") != null) {
            carParams = (BuyInsParams) getIntent().getSerializableExtra("car_params");
        }
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        findViewById(R.id.tv_insurance_company_next).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择保险公司");
        listView = (ListView) findViewById(R.id.lv_insurance_company);
        companyAdapter = new CompanyListAdapter(this, companies);
        listView.setAdapter(companyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InsuranceCompanyInfo c = companyAdapter.getCompanyAt(position);
                // A tap flips the flag, so tapping a row twice leaves it unselected.
                c.setChecked(!c.isChecked());
                companyAdapter.notifyDataSetChanged();
            }
        });
        showLoading();
        showLoadingView();
        // Only the user and department ids are sent, read from RecInsApplication.userInfo, which
        // has to be set.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        new BuyCarInsRequest().getInsuranceCompanies(params, addRequestTag("services/bxOrder/getBxCompay"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.tv_insurance_company_next:
                ArrayList<String> codes = new ArrayList<String>();
                // Codes are gathered in list order; for example, checking the first and third
                // companies with codes A and C gives "A,C".
                for (InsuranceCompanyInfo c : companies) {
                    if (c.isChecked()) {
                        codes.add(c.getSys_code());
                    }
                }
                // With nothing checked a prompt shows and carParams is left unchanged.
                if (codes.isEmpty()) {
                    ToastUtil.showToast(this, "请至少选择一家保险公司");
                    return;
                }
                // Company_id is overwritten on each press, so going back and changing the
                // selection replaces the earlier value.
                carParams.setCompany_id(TextUtils.join(",", codes));
                Intent intent = new Intent(this, CartOfferPriceActivity.class);
                intent.putExtra("car_params", carParams);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        if ("services/bxOrder/getBxCompay".equals(message.getTag())) {
            // A failed or empty reply keeps the previous list and shows the error; loading is
            // hidden either way.
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus() && message.getObj() != null) {
                companies.clear();
                companies.addAll((ArrayList<InsuranceCompanyInfo>) message.getObj());
                companyAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(this, message.getErrorMsg());
            }
            hideLoading();
        }
    }

    @Override
    protected void onParamsRestored() {
    }
}
