/*
 * Collects person details for three sections, called btbr, bbxr and cz in the code, and turns them
 * into purchase parameters before moving to the plan screen. onCreate reads the certificate-type
 * options and the parameter object from the intent, binds the views, applies the default
 * certificate type to all sections, and then onParamsRestored refills the fields from values
 * already in carParams. Text watchers and picker results keep the next button enabled only while
 * hasAllInfo passes, and the bbxr and cz sections count only while visible. Opening either of
 * those sections needs a complete btbr section and copies its values in. On next, fillParams
 * writes all three groups into carParams, using the btbr values for hidden sections, and the
 * object goes to RecInsDatabase.insertBuyCar and CarPlanActivity.
 */
package com.bradavik.recins.views.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.util.ToastUtil;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.OfferPriceInfo;
import com.bradavik.recins.model.RegionEntity;
import com.bradavik.recins.views.ChooseDeliverActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves every clickable view, and onClick dispatches on the view id.
 */
public class CartManActivity extends BuyInsActivity implements View.OnClickListener {

    /**
     * Static, so every instance in the process shares one list rather than each screen owning its
     * own.
     */
    public static ArrayList<OfferPriceInfo> offerPriceList = new ArrayList<OfferPriceInfo>();
    private TextView nextButton;
    public LinearLayout emptyDataLayout;

    /**
     * Each of the three sections has the same eight views: a header row that is tapped to show or
     * hide it, a body layout, name, phone and certificate-number inputs, a certificate-type text
     * that opens a picker, a region text that opens an address picker, and a detail-address input.
     */
    private RelativeLayout btbrRow;
    private LinearLayout btbrBody;
    private EditText btbrNameInput;
    private EditText btbrPhoneInput;
    private TextView btbrTypeText;
    private EditText btbrNumberInput;
    private TextView btbrAddressText;
    private EditText btbrAddressDetailInput;

    private RelativeLayout bbxrRow;
    private LinearLayout bbxrBody;
    private EditText bbxrNameInput;
    private EditText bbxrPhoneInput;
    private TextView bbxrTypeText;
    private EditText bbxrNumberInput;
    private TextView bbxrAddressText;
    private EditText bbxrAddressDetailInput;

    private RelativeLayout czRow;
    private LinearLayout czBody;
    private EditText czNameInput;
    private EditText czPhoneInput;
    private TextView czTypeText;
    private EditText czNumberInput;
    private TextView czAddressText;
    private EditText czAddressDetailInput;

    /**
     * Header indicators. toggleSection sets them to selected when it hides a section, and
     * initViews starts both pairs in that selected state.
     */
    private ImageView btbrIcon;
    private TextView btbrUpId;
    private ImageView czIcon;
    private TextView czUpId;

    /**
     * Holds the certificate-type options and the default type from the intent. initViews reads its
     * default type, so readIntentExtras must set it before initViews runs.
     */
    private CarTypeInfo carType;
    /**
     * Certificate-type options for each section. readIntentExtras points all three at the same
     * list object, and opening a section points it at the btbr list, so selection flags set for
     * one section are seen by the others.
     */
    private List<CarTypeInfo> btbrCertTypes;
    private List<CarTypeInfo> bbxrCertTypes;
    private List<CarTypeInfo> czCertTypes;

    private String logTag = "CartOfferPriceActivity";

    /**
     * Regions chosen for each section. They start as empty objects, so the first address-picker
     * launch passes a non-null region. A picker result without the extra sets them to null.
     */
    private RegionEntity btbrRegion = new RegionEntity();
    private RegionEntity bbxrRegion = new RegionEntity();
    private RegionEntity czRegion = new RegionEntity();
    /**
     * Request codes for the address and type pickers. All six values differ, so onActivityResult
     * can tell the replies apart. Because they are final and have constant initializers, they can
     * serve as switch case labels.
     */
    private final int btbrAddressRequest = 10001;
    private final int bbxrAddressRequest = 10002;
    private final int czAddressRequest = 10003;

    private final int btbrTypeRequest = 10011;
    private final int bbxrTypeRequest = 10012;
    private final int czTypeRequest = 10013;

    /**
     * Reads the option list and the parameter object from the launching intent. Both are needed
     * before initViews runs.
     */
    private void readIntentExtras(Intent intent) {
        // Without a zj_type extra the method returns before car_params is read, so carType, the
        // option lists and carParams all stay unchanged.
        if (intent == null || intent.getSerializableExtra("zj_type") == null) {
            return;
        }

        carType = (CarTypeInfo) intent.getSerializableExtra("zj_type");
        if (carType != null) {
            // All three sections start from the same list object, not from copies.
            czCertTypes = carType.getCertificateType();
            bbxrCertTypes = czCertTypes;
            btbrCertTypes = czCertTypes;
        }

        // carParams is replaced only by a non-null car_params extra.
        if (intent != null && intent.getSerializableExtra("car_params") != null) {
            carParams = (BuyInsParams) intent.getSerializableExtra("car_params");
        }
    }

    /**
     * Switches a section between VISIBLE and GONE. It sets the given icon and label to selected
     * when hiding and to unselected when showing. Only ico is null-checked, so a non-null ico
     * requires a non-null uid.
     */
    private void toggleSection(LinearLayout section, ImageView ico, TextView uid) {
        if (section.getVisibility() == View.VISIBLE) {
            section.setVisibility(View.GONE);
            if (ico != null) {
                ico.setSelected(true);
                uid.setSelected(true);
            }
        } else {
            section.setVisibility(View.VISIBLE);
            if (ico != null) {
                ico.setSelected(false);
                uid.setSelected(false);
            }
        }
    }

    /**
     * Flags as selected every option whose sys_code equals the chosen one and clears the rest. It
     * then shows the chosen name and stores its code in the view's tag, which fillParams reads as
     * the certificate type. Null or empty input leaves everything unchanged. Example: with options
     * coded 1 and 2 and a chosen code of 2, only the second ends up flagged.
     */
    private void applyCertType(List<CarTypeInfo> types, CarTypeInfo selected, TextView target) {
        if (selected == null || target == null || types == null || types.isEmpty()) {
            return;
        }
        for (CarTypeInfo item : types) {
            item.setSelected(item.getSys_code().equals(selected.getSys_code()));
        }
        target.setText(selected.getSys_name());
        target.setTag(selected.getSys_code());
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activiy_cart_man);
        readIntentExtras(getIntent());
        initViews();
    }

    /**
     * Finds and wires every view, applies the default certificate type to all three type texts,
     * and restores saved values last, so saved values replace the defaults.
     */
    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("人员信息");
        emptyDataLayout = findViewById(R.id.ll_empty_data);

        btbrRow = findViewById(R.id.rl_cart_offer_btbr);
        btbrRow.setOnClickListener(this);
        btbrBody = findViewById(R.id.ll_cart_offer_btbr);

        bbxrRow = findViewById(R.id.rl_cart_offer_bbxr);
        bbxrRow.setOnClickListener(this);
        bbxrBody = findViewById(R.id.ll_cart_offer_bbxr);

        czRow = findViewById(R.id.rl_cart_offer_cz);
        czRow.setOnClickListener(this);
        czBody = findViewById(R.id.ll_cart_offer_cz);

        btbrIcon = findViewById(R.id.iv_insurance_img);
        czIcon = findViewById(R.id.iv_insurance_img_cz);
        btbrUpId = findViewById(R.id.tv_up_id);
        czUpId = findViewById(R.id.tv_up_id_cz);

        btbrIcon.setSelected(true);
        czIcon.setSelected(true);
        btbrUpId.setSelected(true);
        czUpId.setSelected(true);

        btbrNameInput = findViewById(R.id.et_cart_offer_btbr_name);
        btbrPhoneInput = findViewById(R.id.et_cart_offer_btbr_phone);
        btbrTypeText = findViewById(R.id.tv_cart_offer_btbr_type);
        btbrTypeText.setOnClickListener(this);
        btbrNumberInput = findViewById(R.id.ed_cart_offer_btbr_number);
        btbrAddressText = findViewById(R.id.tv_cart_offer_btbr_address);
        btbrAddressText.setOnClickListener(this);
        btbrAddressDetailInput = findViewById(R.id.ed_cart_offer_btbr_address_d);

        bbxrNameInput = findViewById(R.id.et_cart_offer_bbxr_name);
        bbxrPhoneInput = findViewById(R.id.et_cart_offer_bbxr_phone);
        bbxrTypeText = findViewById(R.id.tv_cart_offer_bbxr_type);
        bbxrTypeText.setOnClickListener(this);
        bbxrNumberInput = findViewById(R.id.ed_cart_offer_bbxr_number);
        bbxrAddressText = findViewById(R.id.tv_cart_offer_bbxr_address);
        bbxrAddressText.setOnClickListener(this);
        bbxrAddressDetailInput = findViewById(R.id.ed_cart_offer_bbxr_address_d);

        czNameInput = findViewById(R.id.et_cart_offer_cz_name);
        czPhoneInput = findViewById(R.id.et_cart_offer_cz_phone);
        czTypeText = findViewById(R.id.tv_cart_offer_cz_type);
        czTypeText.setOnClickListener(this);
        czNumberInput = findViewById(R.id.ed_cart_offer_cz_number);
        czAddressText = findViewById(R.id.tv_cart_offer_cz_address);
        czAddressText.setOnClickListener(this);
        czAddressDetailInput = findViewById(R.id.ed_cart_offer_cz_address_d);

        nextButton = findViewById(R.id.tv_car_man_next);
        nextButton.setOnClickListener(this);

        // The watchers are attached before any text is set in code, so both the restore below and
        // the copy when a section opens re-evaluate the next button.
        bindInputWatchers();

        showLoading();
        // The default name goes into the visible text and its code into the tag, matching what
        // applyCertType stores. That way fillParams reads a code even if the user never opens a
        // picker.
        if (carType.getDefaultCertificateType() != null) {
            String defaultName = carType.getDefaultCertificateType().getSys_name();
            String defaultCode = carType.getDefaultCertificateType().getSys_code();
            btbrTypeText.setText(defaultName);
            btbrTypeText.setTag(defaultCode);
            bbxrTypeText.setText(defaultName);
            bbxrTypeText.setTag(defaultCode);
            czTypeText.setText(defaultName);
            czTypeText.setTag(defaultCode);
        }
        onParamsRestored();
    }

    /**
     * Attaches the same rule to each of the twelve editable inputs: an empty field disables next
     * at once, and any other text reruns the full check through refreshNextButton. The type and
     * region texts have no watchers; their changes arrive through onActivityResult, which calls
     * refreshNextButton itself.
     */
    private void bindInputWatchers() {
        btbrNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disabling at once skips hasAllInfo. It would fail anyway, because this field is
                // among the btbr fields that hasBasicInfo requires.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        btbrPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        btbrNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        btbrAddressDetailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        bbxrNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This branch disables the button whether or not the bbxr body is visible. The
                // state is recomputed by the next non-empty edit or picker result.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        bbxrPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        bbxrNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        bbxrAddressDetailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        czNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This branch disables the button whether or not the cz body is visible, just as
                // the bbxr watchers do.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        czPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        czNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });

        czAddressDetailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    refreshNextButton();
                }
            }
        });
    }

    /**
     * Writes the three groups of person fields into carParams. The btbr values are written on
     * every call. A visible bbxr or cz body supplies its own values, while a hidden one is filled
     * with the btbr values. If carParams is null it returns without doing anything.
     */
    private void fillParams() {
        if (carParams == null) {
            return;
        }

        // Blanks the grouped fields first, so every one of them is set from this pass.
        clearParams();
        // Concatenating with an empty string turns each Editable into a String snapshot of its
        // current text.
        String insName = "" + btbrNameInput.getText();
        String insCertType = "" + btbrTypeText.getTag();
        String insCertNo = "" + btbrNumberInput.getText();
        String insPhone = "" + btbrPhoneInput.getText();
        // The stored address is the region text followed directly by the detail, and the detail is
        // also stored on its own. onParamsRestored relies on this pair to split the address back.
        // Example: region text "A  B  C" and detail "Room 5" give "A  B  CRoom 5", with "Room 5"
        // stored separately.
        String insAddress = "" + btbrAddressText.getText() + btbrAddressDetailInput.getText();

        // Only this name is trimmed; the other values keep any surrounding spaces.
        carParams.setPersonnelName(insName.trim());
        carParams.setCertificateType(insCertType);
        carParams.setCertificateNo(insCertNo);
        carParams.setMobileTelephone(insPhone);
        carParams.setAddress(insAddress);
        carParams.setAddress1("" + btbrAddressDetailInput.getText());

        // Visibility, not whether the fields hold text, decides where the second group's values
        // come from.
        if (bbxrBody.getVisibility() == View.VISIBLE) {
            carParams.setPersonnelNamet(("" + bbxrNameInput.getText()).trim());
            carParams.setCertificateTypet("" + bbxrTypeText.getTag());
            carParams.setCertificateNot("" + bbxrNumberInput.getText());
            carParams.setMobileTelephonet("" + bbxrPhoneInput.getText());
            carParams.setAddresst("" + bbxrAddressText.getText() + bbxrAddressDetailInput.getText());
            carParams.setAddress2("" + bbxrAddressDetailInput.getText());
        } else {
            carParams.setPersonnelNamet(insName);
            carParams.setCertificateTypet(insCertType);
            carParams.setCertificateNot(insCertNo);
            carParams.setMobileTelephonet(insPhone);
            carParams.setAddresst(insAddress);
            carParams.setAddress2("" + btbrAddressDetailInput.getText());
        }

        // The same rule applies to the cz section: its own values when visible, the btbr values
        // when hidden.
        if (czBody.getVisibility() == View.VISIBLE) {
            carParams.setPersonnelNameth(("" + czNameInput.getText()).trim());
            carParams.setCertificateTypeth("" + czTypeText.getTag());
            carParams.setCertificateNoth("" + czNumberInput.getText());
            carParams.setMobileTelephoneth("" + czPhoneInput.getText());
            carParams.setAddressth("" + czAddressText.getText() + czAddressDetailInput.getText());
            carParams.setAddress3("" + czAddressDetailInput.getText());
        } else {
            carParams.setPersonnelNameth(insName);
            carParams.setCertificateTypeth(insCertType);
            carParams.setCertificateNoth(insCertNo);
            carParams.setMobileTelephoneth(insPhone);
            carParams.setAddressth(insAddress);
            carParams.setAddress3("" + btbrAddressDetailInput.getText());
        }
    }

    /**
     * Sets the name, certificate type, certificate number, phone and full address of each group to
     * empty. The three detail-address fields are not touched here; fillParams sets them right
     * afterwards.
     */
    private void clearParams(){
        carParams.setPersonnelName("");
        carParams.setCertificateType("");
        carParams.setCertificateNo("");
        carParams.setMobileTelephone("");
        carParams.setAddress("");

        carParams.setPersonnelNamet("");
        carParams.setCertificateTypet("");
        carParams.setCertificateNot("");
        carParams.setMobileTelephonet("");
        carParams.setAddresst("");

        carParams.setPersonnelNameth("");
        carParams.setCertificateTypeth("");
        carParams.setCertificateNoth("");
        carParams.setMobileTelephoneth("");
        carParams.setAddressth("");
    }

    /**
     * Returns true only when all six btbr fields hold text, including the type and region texts.
     * It gates opening the other sections and is the first step of hasAllInfo. Only emptiness is
     * tested, not format, so a single space passes.
     */
    private boolean hasBasicInfo() {
        if (TextUtils.isEmpty(btbrNameInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(btbrPhoneInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(btbrTypeText.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(btbrNumberInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(btbrAddressText.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(btbrAddressDetailInput.getText())) {
            return false;
        }
        return true;
    }

    /**
     * Adds the same six checks for the bbxr and cz sections, but only while their bodies are
     * visible, so hidden sections never block the button. Example: with btbr complete, bbxr hidden
     * and cz visible with an empty phone, the result is false.
     */
    private boolean hasAllInfo() {
        if (!hasBasicInfo()) {
            return false;
        }
        if (bbxrBody.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(bbxrNameInput.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(bbxrPhoneInput.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(bbxrTypeText.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(bbxrNumberInput.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(bbxrAddressText.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(bbxrAddressDetailInput.getText())) {
                return false;
            }
        }

        if (czBody.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(czNameInput.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(czPhoneInput.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(czTypeText.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(czNumberInput.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(czAddressText.getText())) {
                return false;
            }
            if (TextUtils.isEmpty(czAddressDetailInput.getText())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sets the button from the full check; watchers and picker results both come through here.
     */
    private void refreshNextButton() {
        nextButton.setEnabled(hasAllInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data != null) {
            switch (requestCode) {
                case bbxrAddressRequest:
                    // The region is replaced even when the extra is missing, which leaves it null.
                    // The visible text is updated only for a non-null region.
                    bbxrRegion = (RegionEntity) data.getSerializableExtra("deliver_address");
                    if (bbxrRegion != null) {
                        bbxrAddressText.setTextColor(ContextCompat.getColor(this, R.color._222222));
                        // The region text joins province, city and district with two spaces each.
                        // onParamsRestored later recovers this text by removing the detail suffix
                        // from the stored address.
                        bbxrAddressText.setText(bbxrRegion.getProvinceName() + "  " + bbxrRegion.getCityName() + "  " + bbxrRegion.getDistrictName());
                    }
                    break;
                case btbrAddressRequest:
                    btbrRegion = (RegionEntity) data.getSerializableExtra("deliver_address");
                    if (btbrRegion != null) {
                        btbrAddressText.setTextColor(ContextCompat.getColor(this, R.color._222222));
                        btbrAddressText.setText(btbrRegion.getProvinceName() + "  " + btbrRegion.getCityName() + "  " + btbrRegion.getDistrictName());
                    }
                    break;
                case czAddressRequest:
                    czRegion = (RegionEntity) data.getSerializableExtra("deliver_address");
                    if (czRegion != null) {
                        czAddressText.setTextColor(ContextCompat.getColor(this, R.color._222222));
                        czAddressText.setText(czRegion.getProvinceName() + "  " + czRegion.getCityName() + "  " + czRegion.getDistrictName());
                    }
                    break;
                // All three type branches read the drop_down_selected key. Because the option
                // lists are usually shared, a choice in one section also changes the selection
                // flags the other sections see.
                case btbrTypeRequest:
                    CarTypeInfo btbrSelectType = (CarTypeInfo) data.getSerializableExtra("drop_down_selected");
                    if (btbrSelectType != null) {
                        applyCertType(btbrCertTypes, btbrSelectType, btbrTypeText);
                    }
                    break;
                case bbxrTypeRequest:
                    CarTypeInfo bbxrSelectType = (CarTypeInfo) data.getSerializableExtra("drop_down_selected");
                    if (bbxrSelectType != null) {
                        applyCertType(bbxrCertTypes, bbxrSelectType, bbxrTypeText);
                    }
                    break;
                case czTypeRequest:
                    CarTypeInfo czSelectType = (CarTypeInfo) data.getSerializableExtra("drop_down_selected");
                    if (czSelectType != null) {
                        applyCertType(czCertTypes, czSelectType, czTypeText);
                    }
                    break;
            }

            // This sits inside the data check, so a null data intent leaves the button state as it
            // was.
            refreshNextButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            // The btbr row only shows or hides its body; it needs no prior data and copies
            // nothing.
            case R.id.rl_cart_offer_btbr:
                if (btbrBody.getVisibility() == View.VISIBLE) {
                    btbrBody.setVisibility(View.GONE);
                } else {
                    btbrBody.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_cart_offer_bbxr:
                // Opening the bbxr section requires a complete btbr section. Otherwise a toast is
                // shown and nothing else changes.
                if (!hasBasicInfo()) {
                    ToastUtil.showToast(this, "请先将投保人信息填写完整");
                    return;
                }
                // Copies every btbr value, including the option-list reference, the type tag and
                // the region object, so the section starts as a duplicate. The copy runs on every
                // tap, including the one that hides the section, and replaces whatever was typed
                // there.
                bbxrNameInput.setText(btbrNameInput.getText());
                bbxrPhoneInput.setText(btbrPhoneInput.getText());
                bbxrCertTypes = btbrCertTypes;
                bbxrTypeText.setText(btbrTypeText.getText());
                bbxrTypeText.setTag(btbrTypeText.getTag());
                bbxrNumberInput.setText(btbrNumberInput.getText());
                bbxrRegion = btbrRegion;
                bbxrAddressText.setText(btbrAddressText.getText());
                bbxrAddressDetailInput.setText(btbrAddressDetailInput.getText());

                toggleSection(bbxrBody, btbrIcon, btbrUpId);
                break;
            case R.id.rl_cart_offer_cz:
                // Applies the same gate and copy to the cz fields before toggling the cz body.
                if (!hasBasicInfo()) {
                    ToastUtil.showToast(this, "请先将投保人信息填写完整");
                    return;
                }
                czNameInput.setText(btbrNameInput.getText());
                czPhoneInput.setText(btbrPhoneInput.getText());
                czCertTypes = btbrCertTypes;
                czTypeText.setText(btbrTypeText.getText());
                czTypeText.setTag(btbrTypeText.getTag());
                czNumberInput.setText(btbrNumberInput.getText());
                czRegion = btbrRegion;
                czAddressText.setText(btbrAddressText.getText());
                czAddressDetailInput.setText(btbrAddressDetailInput.getText());
                toggleSection(czBody, czIcon, czUpId);
                break;
            case R.id.tv_car_man_next:
                // An incomplete form does nothing here. A complete one fills carParams, passes it
                // to RecInsDatabase.insertBuyCar, and sends it to CarPlanActivity under the
                // car_params key that readIntentExtras reads.
                if (hasAllInfo()) {
                    fillParams();
                    RecInsDatabase.insertBuyCar(this, carParams);
                    Intent intent = new Intent(this, CarPlanActivity.class);
                    intent.putExtra("car_params", carParams);
                    startActivity(intent);
                }
                break;
            case R.id.tv_cart_offer_bbxr_address: {
                // Passes the section's current region under deliver_address, the same key
                // onActivityResult reads the chosen region from.
                Intent addressIntent = new Intent(this, ChooseDeliverActivity.class);
                addressIntent.putExtra("deliver_address", bbxrRegion);
                startActivityForResult(addressIntent, bbxrAddressRequest);
                break;
            }
            case R.id.tv_cart_offer_bbxr_type: {
                // No picker opens when the section has no options.
                if (bbxrCertTypes == null || bbxrCertTypes.isEmpty()) {
                    return;
                }
                Intent certIntent = new Intent(this, DropDownActivity.class);
                Bundle payload = new Bundle();
                // The cast compiles for any List, but at runtime it succeeds only if the list
                // object itself implements Serializable.
                payload.putSerializable("drop_down_data", (Serializable) bbxrCertTypes);
                certIntent.putExtras(payload);
                startActivityForResult(certIntent, bbxrTypeRequest);
                break;
            }
            case R.id.tv_cart_offer_btbr_address: {
                Intent addressIntent = new Intent(this, ChooseDeliverActivity.class);
                addressIntent.putExtra("deliver_address", btbrRegion);
                startActivityForResult(addressIntent, btbrAddressRequest);
                break;
            }
            case R.id.tv_cart_offer_btbr_type: {
                if (btbrCertTypes == null || btbrCertTypes.isEmpty()) {
                    return;
                }
                Intent certIntent = new Intent(this, DropDownActivity.class);
                Bundle payload = new Bundle();
                payload.putSerializable("drop_down_data", (Serializable) btbrCertTypes);
                certIntent.putExtras(payload);
                startActivityForResult(certIntent, btbrTypeRequest);
                break;
            }
            case R.id.tv_cart_offer_cz_address: {
                Intent addressIntent = new Intent(this, ChooseDeliverActivity.class);
                addressIntent.putExtra("deliver_address", czRegion);
                startActivityForResult(addressIntent, czAddressRequest);
                break;
            }
            case R.id.tv_cart_offer_cz_type: {
                if (czCertTypes == null || czCertTypes.isEmpty()) {
                    return;
                }
                Intent certIntent = new Intent(this, DropDownActivity.class);
                Bundle payload = new Bundle();
                payload.putSerializable("drop_down_data", (Serializable) czCertTypes);
                certIntent.putExtras(payload);
                startActivityForResult(certIntent, czTypeRequest);
                break;
            }
        }
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.info(logTag, this.getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    @Override
    protected void onParamsRestored() {
        try {
            if (carParams == null) {
                return;
            }

            if (!TextUtils.isEmpty(carParams.getPersonnelName())) {
                btbrNameInput.setText(carParams.getPersonnelName());
            }
            if (!TextUtils.isEmpty(carParams.getCertificateType())) {
                // Restoring a certificate type sets the list's selection flags, the visible
                // name and the view's tag, so fillParams reads the restored code.
                for (CarTypeInfo type : btbrCertTypes) {
                    if (type.getSys_code().equals(carParams.getCertificateType())) {
                        type.setSelected(true);
                        btbrTypeText.setText(type.getSys_name());
                        btbrTypeText.setTag(type.getSys_code());
                    } else {
                        type.setSelected(false);
                    }
                }
            }
            if (!TextUtils.isEmpty(carParams.getCertificateNo())) {
                btbrNumberInput.setText(carParams.getCertificateNo());
            }
            if (!TextUtils.isEmpty(carParams.getMobileTelephone())) {
                btbrPhoneInput.setText(carParams.getMobileTelephone());
            }
            if (!TextUtils.isEmpty(carParams.getAddress())) {
                // The region part is the full address without its detail suffix
                String address = "";
                // When the detail is empty, the region text is set to an empty string, not to the
                // full address. Example: "A  B  CRoom 5" has 13 characters and "Room 5" has 6, so
                // substring(0, 7) gives "A  B  C".
                if (!TextUtils.isEmpty(carParams.getAddress1())) {
                    address = carParams.getAddress().substring(0, carParams.getAddress().length() - carParams.getAddress1().length());
                }
                btbrAddressText.setText(address);
            }
            if (!TextUtils.isEmpty(carParams.getAddress1())) {
                btbrAddressDetailInput.setText(carParams.getAddress1());
            }

            if (!TextUtils.isEmpty(carParams.getPersonnelNamet())) {
                bbxrNameInput.setText(carParams.getPersonnelNamet());
            }
            // Matches codes against the bbxr options, as the btbr loop does. When the lists are
            // shared, the flags set here overwrite those set for btbr.
            if (!TextUtils.isEmpty(carParams.getCertificateTypet())) {
                for (CarTypeInfo type : bbxrCertTypes) {
                    if (type.getSys_code().equals(carParams.getCertificateTypet())) {
                        type.setSelected(true);
                        bbxrTypeText.setText(type.getSys_name());
                    } else {
                        type.setSelected(false);
                    }
                }
            }
            if (!TextUtils.isEmpty(carParams.getCertificateNot())) {
                bbxrNumberInput.setText(carParams.getCertificateNot());
            }
            if (!TextUtils.isEmpty(carParams.getMobileTelephonet())) {
                bbxrPhoneInput.setText(carParams.getMobileTelephonet());
            }
            // Recovers the bbxr region text the same way, using the second detail field as the
            // suffix length.
            if (!TextUtils.isEmpty(carParams.getAddresst())) {
                String address = "";
                if (!TextUtils.isEmpty(carParams.getAddress2())) {
                    address = carParams.getAddresst().substring(0, carParams.getAddresst().length() - carParams.getAddress2().length());
                }
                bbxrAddressText.setText(address);
            }
            if (!TextUtils.isEmpty(carParams.getAddress2())) {
                bbxrAddressDetailInput.setText(carParams.getAddress2());
            }

            if (!TextUtils.isEmpty(carParams.getPersonnelNameth())) {
                czNameInput.setText(carParams.getPersonnelNameth());
            }
            // In the usual shared-list case this loop runs last over the same list, so the final
            // selection flags match the cz type.
            if (!TextUtils.isEmpty(carParams.getCertificateTypeth())) {
                for (CarTypeInfo type : czCertTypes) {
                    if (type.getSys_code().equals(carParams.getCertificateTypeth())) {
                        type.setSelected(true);
                        czTypeText.setText(type.getSys_name());
                    } else {
                        type.setSelected(false);
                    }
                }
            }
            if (!TextUtils.isEmpty(carParams.getCertificateNoth())) {
                czNumberInput.setText(carParams.getCertificateNoth());
            }
            if (!TextUtils.isEmpty(carParams.getMobileTelephoneth())) {
                czPhoneInput.setText(carParams.getMobileTelephoneth());
            }
            // Recovers the cz region text using the third detail field as the suffix length.
            if (!TextUtils.isEmpty(carParams.getAddressth())) {
                String address = "";
                if (!TextUtils.isEmpty(carParams.getAddress3())) {
                    address = carParams.getAddressth().substring(0, carParams.getAddressth().length() - carParams.getAddress3().length());
                }
                czAddressText.setText(address);
            }
            if (!TextUtils.isEmpty(carParams.getAddress3())) {
                czAddressDetailInput.setText(carParams.getAddress3());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
