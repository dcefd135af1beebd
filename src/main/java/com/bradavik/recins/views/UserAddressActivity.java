/*
 * Lists the user's delivery addresses and reloads them from the server on every resume, so changes
 * made in the add/edit screen appear on return. Each request carries a tag, and onEventMainThread
 * matches results by that tag: a successful set-default or delete triggers a reload, and only the
 * list response or a failure hides the loading view. With KEY_ADDRESS_TYPE 1 (choose mode),
 * tapping a row or leaving returns an address through setResult. The public methods let outside
 * code set a default, mark an address for deletion and reveal the confirm panel.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.adapter.UserAddressAdapter;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.UserAddressInfo;
import com.bradavik.recins.request.UserAddressRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货地址列表：管理（设默认、编辑、删除），或 key_address_type 为 1 时为订单选择地址
 */
public class UserAddressActivity extends BaseActivity implements View.OnClickListener {

    public UserAddressInfo selectedAddress; // 订单当前使用的地址
    public boolean syncSelected; // 编辑过当前地址，返回时需带回新内容
    private boolean chooseMode;
    /**
     * Sent as address_id when deletion is confirmed; it keeps its value until setSelectedId
     * replaces it.
     */
    private String selectedId; // 待删除的地址
    private List<UserAddressInfo> addresses = new ArrayList<UserAddressInfo>();
    private UserAddressAdapter addressAdapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_activity);
        // Any value other than 1, or no extra at all, means management mode.
        chooseMode = getIntent().getIntExtra(AppConstants.KEY_ADDRESS_TYPE, 0) == 1;
        selectedAddress = (UserAddressInfo) getIntent().getSerializableExtra(AppConstants.KEY_CURRENT_ADDRESS);
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("收货地址");
        findViewById(R.id.tv_add_address).setOnClickListener(this);
        findViewById(R.id.tv_delete_confirm).setOnClickListener(this);
        findViewById(R.id.tv_delete_cancel).setOnClickListener(this);
        emptyView = findViewById(R.id.ll_empty_data);
        ListView addressList = (ListView) findViewById(R.id.lv_address);
        addressAdapter = new UserAddressAdapter(this, !chooseMode);
        addressList.setAdapter(addressAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In management mode, row taps do nothing here.
                if (chooseMode) {
                    // goBack then looks up this row's id in the loaded list to decide what is
                    // returned.
                    selectedAddress = addressAdapter.getAddressAt(position);
                    goBack();
                }
            }
        });
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, the first one included, picks up addresses added or edited in
        // UserAddressNewActivity.
        loadAddresses();
    }

    private void loadAddresses() {
        showLoadingView();
        // This tag is the key onEventMainThread uses to recognize the response.
        new UserAddressRequest().getAddress(userParams(), addRequestTag("services/user/getAddress"));
    }

    public void setDefaultAddress(String addressId) {
        showLoadingView();
        HashMap<String, String> params = userParams();
        params.put("address_id", addressId);
        new UserAddressRequest().setDefaultAddress(params, addRequestTag("services/user/setDefaultAddress"));
    }

    public void setSelectedId(String addressId) {
        selectedId = addressId;
    }

    /** 显示删除确认 */
    public void showView(int viewId) {
        // Accepts any view id; the confirm and cancel buttons hide the panel my_three_view again.
        findViewById(viewId).setVisibility(View.VISIBLE);
    }

    /** 选择模式下带回当前地址（已被删除时改用默认地址），无地址时告知调用方 */
    private void goBack() {
        if (chooseMode) {
            Intent data = new Intent();
            UserAddressInfo result = null;
            // Keeps the last entry matching the current address id, otherwise the first entry
            // marked default; an id match overrides an earlier default pick. Example: for [A
            // (default), B], current B returns B, and a deleted current C returns A.
            for (UserAddressInfo info : addresses) {
                if (selectedAddress != null && info.getAddress_id().equals(selectedAddress.getAddress_id())
                        || result == null && "Y".equals(info.getIs_first())) {
                    result = info;
                }
            }
            // True only when the list is empty, which is also the case if the user leaves before
            // the first load has filled it.
            data.putExtra(AppConstants.KEY_NO_ADDRESS, addresses.isEmpty());
            // Falls back to the first entry when neither the current address nor a default is
            // found, and to null when the list is empty.
            data.putExtra(AppConstants.KEY_ADDRESS_INFO, result != null || addresses.isEmpty() ? result : addresses.get(0));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through goBack, so choose mode still returns a result.
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                goBack();
                break;
            case R.id.tv_add_address:
                startActivity(new Intent(this, UserAddressNewActivity.class));
                break;
            case R.id.tv_delete_confirm:
                // Hides the panel before sending; the id comes from the last setSelectedId call.
                findViewById(R.id.my_three_view).setVisibility(View.GONE);
                showLoadingView();
                HashMap<String, String> params = userParams();
                params.put("address_id", selectedId);
                new UserAddressRequest().deleteAddress(params, addRequestTag("services/user/deleteAddress"));
                break;
            case R.id.tv_delete_cancel:
                findViewById(R.id.my_three_view).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        if ("services/user/getAddress".equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus() && message.getObj() != null) {
                // Replacing the field means goBack searches the latest list.
                addresses = (List<UserAddressInfo>) message.getObj();
                addressAdapter.setAddresses(addresses);
                emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (!TextUtils.isEmpty(message.getErrorMsg())) {
                ToastUtil2.showToast(message.getErrorMsg());
            }
        } else if ("services/user/setDefaultAddress".equals(message.getTag())
                || "services/user/deleteAddress".equals(message.getTag())) {
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
                // Returns before hideLoading, because the reload started here keeps the loading
                // view up until its own response arrives.
                loadAddresses();
                return;
            } else if (!TextUtils.isEmpty(message.getErrorMsg())) {
                ToastUtil2.showToast(message.getErrorMsg());
            }
        } else {
            // Unrelated tags leave the loading state as it is.
            return;
        }
        // Reached after a list response, or after a failed set-default or delete.
        hideLoading();
    }
}
