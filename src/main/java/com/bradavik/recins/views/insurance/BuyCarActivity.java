/*
 * Collects the vehicle details for a car-insurance purchase and passes them on to CartManActivity.
 * On create it requests the option set kept in carType, whose defaults supply the usage and
 * ownership codes. A brand search fills carModels and opens DropDownActivity to pick a model, and
 * LicensePlateActivity supplies the plate prefix. Both pickers reply through onActivityResult,
 * while network replies come back through onEventMainThread matched by tag. The next button runs
 * checkInput, then fillParams copies the fields and the chosen model into the inherited carParams
 * before the next screen starts with carType and carParams.
 */
package com.bradavik.recins.views.insurance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.BuyCarInsRequest;
import com.bradavik.recins.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 购车投保：车牌、车辆信息、车型
 */
public class BuyCarActivity extends BuyInsActivity implements View.OnClickListener {
    /**
     * Request codes for the two pickers, used by onActivityResult to tell their replies apart.
     */
    private final int plateRequest = 1;
    private final int modelRequest = 2;
    private TextView plateHeadText, registerDateText, modelText;
    private EditText plateTailInput, frameNoInput, engineNoInput, brandInput;
    private CarTypeInfo carType;// 证件、使用性质等选项
    private CarTypeInfo carModel;// 选中的车型
    /**
     * Results of the last search; they are cleared on every search reply, so an empty list makes
     * the model field search again instead of opening the picker.
     */
    private ArrayList<CarTypeInfo> carModels = new ArrayList<CarTypeInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_car);
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("车险投保");
        plateHeadText = (TextView) findViewById(R.id.tv_buy_car_plate_head);
        plateTailInput = (EditText) findViewById(R.id.et_buy_car_plate_tail);
        frameNoInput = (EditText) findViewById(R.id.et_buy_car_frame_no);
        engineNoInput = (EditText) findViewById(R.id.et_buy_car_engine_no);
        registerDateText = (TextView) findViewById(R.id.tv_buy_car_register_date);
        brandInput = (EditText) findViewById(R.id.et_buy_car_brand);
        modelText = (TextView) findViewById(R.id.tv_buy_car_model);
        plateHeadText.setOnClickListener(this);
        registerDateText.setOnClickListener(this);
        modelText.setOnClickListener(this);
        findViewById(R.id.tv_buy_car_search).setOnClickListener(this);
        findViewById(R.id.tv_buy_car_next).setOnClickListener(this);
        showLoading();
        showLoadingView();
        // carType has to arrive before the next step can pass; checkInput sends this request again
        // if it is still missing.
        new BuyCarInsRequest().getCarTypeInfo(userParams(), addRequestTag("services/bxOrder/getBXPersonType"));
    }

    /**
     * 检查填写的车辆信息，返回第一条错误提示，全部正确时返回null
     */
    private String checkInput() {
        // Checks run in the order of the form and stop at the first failure, so only one message
        // is shown at a time.
        if (TextUtils.isEmpty(plateTailInput.getText().toString().trim())) {
            return "请输入车牌号";
        }
        if (TextUtils.isEmpty(frameNoInput.getText().toString().trim())) {
            return "请输入车架号";
        }
        if (TextUtils.isEmpty(engineNoInput.getText().toString().trim())) {
            return "请输入发动机号";
        }
        // The register date is only ever set by the date picker, so it is checked without
        // trimming.
        if (TextUtils.isEmpty(registerDateText.getText())) {
            return "请选择注册日期";
        }
        if (carModel == null) {
            return "请查询并选择车型";
        }
        // A missing carType is checked last: the option request is sent again unless one is
        // already pending, and going on is blocked until the reply sets carType.
        if (carType == null) {
            BuyCarInsRequest request = new BuyCarInsRequest();
            if (!request.isPending("services/bxOrder/getBXPersonType")) {
                showLoadingView();
                request.getCarTypeInfo(userParams(), addRequestTag("services/bxOrder/getBXPersonType"));
            }
            return "车辆信息加载中，请稍候";
        }
        return null;
    }

    private void fillParams() {
        // Concatenating with "" turns the TextView's CharSequence into a String.
        carParams.setVehicleLicenceCodeb("" + plateHeadText.getText());
        // Plate tail and frame number are upper-cased without trimming, while the engine number is
        // trimmed as well.
        carParams.setVehicleLicenceCodee(plateTailInput.getText().toString().toUpperCase());
        carParams.setVehicleFrameNo(frameNoInput.getText().toString().toUpperCase());
        carParams.setEngineNo(engineNoInput.getText().toString().trim().toUpperCase());
        carParams.setFirstRegisterDate("" + registerDateText.getText());
        // Runs only after checkInput has passed, because carModel and carType are used here
        // without null checks.
        carParams.setmCarTypeInfoParam(carModel);
        carParams.setAutoModelCode(carModel.getAutoModelCode());
        carParams.setAutoModelChnName(carModel.getAutoModelChnName());
        carParams.setVehicleBrand(carModel.getVehicleBrand());
        carParams.setVehicleSeats(carModel.getVehicleSeats());
        carParams.setExhaustCapability(carModel.getExhaustCapability());
        carParams.setPurchasePrice(carModel.getPurchasePrice());
        carParams.setFuelType(carModel.getPowerType());
        // Usage and ownership codes are set only when carType carries a default; otherwise
        // carParams keeps the value it had.
        if (carType.getDefaultUseNature() != null) {
            carParams.setUsageAttributeCode(carType.getDefaultUseNature().getSys_code());
        }
        if (carType.getDefaultBXPersonType() != null) {
            carParams.setOwnershipAttributeCode(carType.getDefaultBXPersonType().getSys_code());
        }
    }

    private void searchModels() {
        String brand = brandInput.getText().toString().trim();
        // An empty brand shows a prompt and sends nothing.
        if (TextUtils.isEmpty(brand)) {
            ToastUtil.showToast(this, "请输入品牌型号");
            return;
        }
        BuyCarInsRequest request = new BuyCarInsRequest();
        // A pending search with the same tag drops this call, so repeated taps send a single
        // request.
        if (request.isPending("services/bxOrder/cartTypeSelectById")) {
            return;
        }
        showLoadingView();
        HashMap<String, String> params = userParams();
        params.put("VehicleBrand", brand);
        request.getCarModels(params, addRequestTag("services/bxOrder/cartTypeSelectById"));
    }

    private void chooseModel() {
        Intent intent = new Intent(this, DropDownActivity.class);
        // The list is cast to Serializable to travel in the Intent; the picker's choice comes back
        // under "drop_down_selected".
        intent.putExtra("drop_down_data", (Serializable) carModels);
        startActivityForResult(intent, modelRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.tv_buy_car_plate_head:
                Intent plateIntent = new Intent(this, LicensePlateActivity.class);
                // The current prefix goes to the plate picker under "drop_down_data".
                plateIntent.putExtra("drop_down_data", "" + plateHeadText.getText());
                startActivityForResult(plateIntent, plateRequest);
                break;
            case R.id.tv_buy_car_register_date:
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                        // DatePicker months count from 0, hence month + 1; for example, month
                        // index 8 and day 3 are written as 09 and 03.
                        registerDateText.setText(String.format(Locale.ROOT, "%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
                break;
            case R.id.tv_buy_car_search:
                searchModels();
                break;
            case R.id.tv_buy_car_model:
                // With no results yet, the model field runs a search; once carModels has entries
                // it reopens the picker on them.
                if (carModels.isEmpty()) {
                    searchModels();
                } else {
                    chooseModel();
                }
                break;
            case R.id.tv_buy_car_next:
                String error = checkInput();
                if (error != null) {
                    ToastUtil.showToast(this, error);
                    return;
                }
                fillParams();
                Intent intent = new Intent(this, CartManActivity.class);
                // carType is sent as "zj_type" together with the filled carParams.
                intent.putExtra("zj_type", carType);
                intent.putExtra("car_params", carParams);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one without data leaves the current plate and model as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Each branch also needs a non-null selection, so RESULT_OK without a pick changes
        // nothing.
        if (requestCode == plateRequest && data.getStringExtra("drop_down_selected") != null) {
            plateHeadText.setText(data.getStringExtra("drop_down_selected"));
        } else if (requestCode == modelRequest && data.getSerializableExtra("drop_down_selected") != null) {
            carModel = (CarTypeInfo) data.getSerializableExtra("drop_down_selected");
            modelText.setText(carModel.getSys_name());
        }
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        boolean ok = MessageInfo.RequestStatus.REQUEST_OK == message.getStatus();
        if ("services/bxOrder/getBXPersonType".equals(message.getTag())) {
            // A failed or empty option reply leaves carType null, which checkInput then catches.
            if (ok && message.getObj() != null) {
                carType = (CarTypeInfo) message.getObj();
            }
        } else if ("services/bxOrder/cartTypeSelectById".equals(message.getTag())) {
            // Results are cleared before the reply is checked, so a failed search leaves carModels
            // empty and the model field searches again when tapped.
            carModels.clear();
            if (ok && message.getObj() != null) {
                carModels.addAll((ArrayList<CarTypeInfo>) message.getObj());
                // The picker opens at once on a successful search.
                chooseModel();
            } else if (ok) {
                ToastUtil.showToast(this, "未找到该车型");
            }
        } else {
            // Replies with other tags return here, before hideLoading, so they leave the loading
            // state alone.
            return;
        }
        if (!ok) {
            // A failure of either request shows its error message before loading is hidden.
            ToastUtil.showToast(this, message.getErrorMsg());
        }
        hideLoading();
    }

    /**
     * Left empty; this screen writes carParams only from its fields in fillParams.
     */
    @Override
    protected void onParamsRestored() {
    }
}
