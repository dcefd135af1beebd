/*
 * Form for adding or editing one delivery address. When KEY_ADDRESS_INFO is present, the form and
 * a RegionEntity are filled from that address, and saving sends an edit with its address_id;
 * otherwise saving sends an add. The region comes from ChooseDeliverActivity, which is started for
 * result with the current selection under "deliver_address" and read back from the same key. The
 * screen closes once the server confirms the save, and the list screen reloads on resume.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.RegionEntity;
import com.bradavik.recins.model.UserAddressInfo;
import com.bradavik.recins.request.UserAddressRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ToastUtil2;

import java.util.HashMap;

/**
 * 新增 / 编辑收货地址（编辑时 key_address_info 带入原地址）
 */
public class UserAddressNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to recognize the region picker's result.
     */
    private static final int requestCodeRegion = 1;
    private EditText nameInput, phoneInput, detailInput;
    private TextView regionText;
    private CheckBox defaultBox;
    private UserAddressInfo address; // 编辑的地址，新增时为空
    /**
     * Stays null for a new address until a region is picked, and saving is refused while it is
     * null.
     */
    private RegionEntity region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_new_activity);
        address = (UserAddressInfo) getIntent().getSerializableExtra(AppConstants.KEY_ADDRESS_INFO);
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        findViewById(R.id.tv_save_address).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(address == null ? "新增收货地址" : "编辑收货地址");
        nameInput = (EditText) findViewById(R.id.et_address_man);
        phoneInput = (EditText) findViewById(R.id.et_address_tel);
        detailInput = (EditText) findViewById(R.id.et_address_text);
        regionText = (TextView) findViewById(R.id.tv_address_region);
        regionText.setOnClickListener(this);
        defaultBox = (CheckBox) findViewById(R.id.cb_address_default);
        if (address != null) {
            // Rebuilt from the address, so saving without changes still sends the region ids and
            // the picker opens with the current selection.
            region = new RegionEntity();
            region.setProvinceId(address.getProvince_id());
            region.setProvinceName(address.getProvinceName());
            region.setCityId(address.getCity_id());
            region.setCityName(address.getCityName());
            region.setDistrictId(address.getCounty_id());
            region.setDistrictName(address.getCountryName());
            nameInput.setText(address.getAddress_man());
            phoneInput.setText(address.getAddress_tel());
            detailInput.setText(address.getAddress_text());
            // Two spaces separate the three names, matching the text set after picking.
            regionText.setText(region.getProvinceName() + "  " + region.getCityName() + "  " + region.getDistrictName());
            // Only "Y" checks the box; any other value leaves it unchecked.
            defaultBox.setChecked("Y".equals(address.getIs_first()));
        }
    }

    private void saveAddress() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String detail = detailInput.getText().toString().trim();
        // Values are trimmed first, so input made only of spaces counts as empty; the phone
        // number's format is not checked.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(detail) || region == null) {
            ToastUtil2.showToast("请填写完整的收货信息");
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        // Requires a logged-in user in RecInsApplication.userInfo; a null userInfo throws here.
        params.put("user_id", RecInsApplication.userInfo.getUser_id());
        params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        params.put("address_man", name);
        params.put("address_tel", phone);
        params.put("address_text", detail);
        params.put("province_id", region.getProvinceId());
        params.put("province_name", region.getProvinceName());
        params.put("city_id", region.getCityId());
        params.put("city_name", region.getCityName());
        // District fields are sent under the county keys.
        params.put("county_id", region.getDistrictId());
        params.put("county_name", region.getDistrictName());
        // An unchecked box sends "N", so saving can also clear the default flag.
        params.put("is_first", defaultBox.isChecked() ? "Y" : "N");
        UserAddressRequest request = new UserAddressRequest();
        if (address == null) {
            request.addAddress(params, addRequestTag("services/user/addAddress"));
        } else {
            // Only edits send address_id, and the tag chosen here decides which response branch
            // handles the result.
            params.put("address_id", address.getAddress_id());
            request.editAddress(params, addRequestTag("services/user/editAddress"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data keeps the previous region.
        if (requestCode == requestCodeRegion && resultCode == RESULT_OK && data != null) {
            // Replaces the whole selection with the object the picker returned.
            region = (RegionEntity) data.getSerializableExtra("deliver_address");
            regionText.setText(region.getProvinceName() + "  " + region.getCityName() + "  " + region.getDistrictName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.tv_address_region:
                Intent intent = new Intent(this, ChooseDeliverActivity.class);
                // Passes the current selection, which is null for a new address that has no region
                // picked yet.
                intent.putExtra("deliver_address", region);
                startActivityForResult(intent, requestCodeRegion);
                break;
            case R.id.tv_save_address:
                hideKeyboard();
                saveAddress();
                break;
        }
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        if ("services/user/addAddress".equals(message.getTag()) || "services/user/editAddress".equals(message.getTag())) {
            // Loading is hidden whether either save request succeeded or failed.
            hideLoading();
            if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
                // On success the screen just closes; the list screen reloads in its onResume.
                finish();
            } else if (!TextUtils.isEmpty(message.getErrorMsg())) {
                ToastUtil2.showToast(message.getErrorMsg());
            }
        }
    }
}
