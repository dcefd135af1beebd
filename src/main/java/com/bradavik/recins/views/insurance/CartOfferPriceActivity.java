/*
 * Fetches insurer price quotes for the vehicle and policy data passed in as car_params, then lists
 * them. onCreate loads carParams and builds the views. requestOfferPrices then flattens carParams
 * through buildParams into a string map and sends it under the tag "services/bxOrder/cartBxLV".
 * The reply arrives in onEventMainThread, which refills the static offerPrices list and renders
 * one row per quote. A row with no error message can be tapped: goToVerify writes the chosen
 * insurer's id into carParams, attaches a freshly built map and opens ToVerifyActivity. A row that
 * carries an error message shows that message instead of a price.
 */
package com.bradavik.recins.views.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.OfferPriceInfo;
import com.bradavik.recins.request.BuyCarInsRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CartOfferPriceActivity extends BuyInsActivity implements View.OnClickListener {
	/**
	 * This list is static, so its contents outlive this screen. It is cleared and refilled only
	 * when a successful reply carries a non-null object.
	 */
	public static ArrayList<OfferPriceInfo> offerPrices = new ArrayList<OfferPriceInfo>();
	private String logTag = CartOfferPriceActivity.class.getSimpleName();
	/**
	 * Made visible when the request fails, when the reply has no object, or when it holds zero
	 * quotes.
	 */
	public LinearLayout emptyView;
	/**
	 * renderOfferList rebuilds the rows in this container from scratch on each successful
	 * non-empty reply.
	 */
	private LinearLayout offerListLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_cart_offer_price);
		// loadCarParams has to run before requestOfferPrices, because buildParams reads carParams
		// to build the request.
		loadCarParams(getIntent());
		initViews();
		requestOfferPrices();
	}

	@Override
	protected void onParamsRestored() {
	}

	private void loadCarParams(Intent data) {
		// carParams is replaced only when the extra is present; otherwise the inherited value
		// stays as it is.
		if (data != null && data.getSerializableExtra("car_params") != null) {
			carParams = (BuyInsParams) data.getSerializableExtra("car_params");
		}
	}

	private void goToVerify(OfferPriceInfo t) {
		// A row without a quote tag does nothing.
		if (t == null) {
			return;
		}
		// The company id is set before buildParams runs, so the map picks it up under
		// "Company_id". For example, a quote whose getBxid() is "3" gives Company_id=3, and an
		// empty bxid leaves the key out. If carParams is null, ToVerifyActivity still gets the
		// quote but receives a null car_params.
		if (carParams != null) {
			carParams.setCompany_id(t.getBxid());
			carParams.setMapParams(buildParams());
		}
		Intent intent = new Intent(this, ToVerifyActivity.class);
		intent.putExtra("opInfo", t);
		intent.putExtra("car_params", carParams);
		startActivity(intent);
	}

	private void initViews() {
		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("精准报价");
		emptyView = (LinearLayout) findViewById(R.id.ll_empty_data);
		offerListLayout = (LinearLayout) findViewById(R.id.ll_insurance_company_price);
		// This loading indicator is hidden in onEventMainThread once the quote reply for this tag
		// arrives.
		showLoading();
	}

	private void renderOfferList() {
		// Old rows are cleared first, so a second reply does not append duplicate rows.
		offerListLayout.removeAllViews();
		for (final OfferPriceInfo op : offerPrices) {
			View item = View.inflate(activity, R.layout.buy_insurance_company_list_item, null);
			TextView tvInsuranceName = (TextView) item.findViewById(R.id.tv_insurance_name);
			TextView tvInsurancePrice = (TextView) item.findViewById(R.id.tv_insurance_price);
			TextView tvCarNext = (TextView) item.findViewById(R.id.tv_car_next);// 去核保的文字
			TextView tvCarError = (TextView) item.findViewById(R.id.tv_car_errer);// 错误信息
			tvInsuranceName.setText(op.getBxname());
			// A null or empty error message marks the quote as usable: it shows the price and
			// becomes clickable.
			if (TextUtils.isEmpty(op.getErrormsg())) {
				tvInsurancePrice.setVisibility(View.VISIBLE);
				tvCarNext.setVisibility(View.VISIBLE);
				tvCarError.setVisibility(View.GONE);
				// For an error-free quote, getBxcontent() must be non-null here, because its total
				// amount is read without a check.
				tvInsurancePrice.setText(AppConstants.yuanSymbol + op.getBxcontent().getTotal_amount());
				// Both the row and its button carry the quote as a tag, so either click gets the
				// quote back from the clicked view and calls goToVerify.
				item.setTag(op);
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OfferPriceInfo t = (OfferPriceInfo) v.getTag();
						goToVerify(t);
					}
				});
				tvCarNext.setTag(op);
				tvCarNext.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OfferPriceInfo t = (OfferPriceInfo) v.getTag();
						goToVerify(t);
					}
				});
			} else {
				// INVISIBLE keeps the price's space in the layout, while the button is removed
				// with GONE. An error row has no click listener, so it cannot reach goToVerify.
				tvInsurancePrice.setVisibility(View.INVISIBLE);
				tvCarNext.setVisibility(View.GONE);
				tvCarError.setVisibility(View.VISIBLE);
				tvCarError.setText(op.getErrormsg());
			}
			offerListLayout.addView(item);
		}
	}

	private HashMap<String, String> buildParams() {
		// Builds a new map on every call. userInfo must be non-null because user_id and dept_id
		// are always read from it. If carParams is null, the map holds only these two keys.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());

		if (carParams != null) {
			// "xbxb" and "Carttype" are always sent as "1" whenever carParams exists, whatever the
			// other fields hold.
			params.put("xbxb", "1");
			// Each field after this is added only if it is non-empty, so a null or "" value leaves
			// its key out rather than sending a blank. For example, an empty getEngineNo()
			// produces no EngineNo key at all.
			if (!TextUtils.isEmpty(carParams.getVehicleLicenceCodeb()))
				params.put("VehicleLicenceCodeb", carParams.getVehicleLicenceCodeb());// 车牌号
			if (!TextUtils.isEmpty(carParams.getVehicleLicenceCodee()))
				params.put("VehicleLicenceCodee", carParams.getVehicleLicenceCodee());
			if (!TextUtils.isEmpty(carParams.getUsageAttributeCode()))
				params.put("usageAttributeCode", carParams.getUsageAttributeCode());// 使用性质
			if (!TextUtils.isEmpty(carParams.getOwnershipAttributeCode()))
				params.put("OwnershipAttributeCode", carParams.getOwnershipAttributeCode());
			if (!TextUtils.isEmpty(carParams.getFirstRegisterDate()))
				params.put("FirstRegisterDate", carParams.getFirstRegisterDate());// 初登日期
			if (!TextUtils.isEmpty(carParams.getVehicleFrameNo()))
				params.put("vehicleFrameNo", carParams.getVehicleFrameNo());// 车架号
			if (!TextUtils.isEmpty(carParams.getEngineNo())) params.put("EngineNo", carParams.getEngineNo());// 发动机号
			if (!TextUtils.isEmpty(carParams.getVehicleStyle()))
				params.put("VehicleStyle", carParams.getVehicleStyle());
			if (!TextUtils.isEmpty(carParams.getAutoModelCode()))
				params.put("autoModelCode", carParams.getAutoModelCode());
			if (!TextUtils.isEmpty(carParams.getVehicleBrand()))
				params.put("VehicleBrand", carParams.getVehicleBrand());// 品牌类型
			if (!TextUtils.isEmpty(carParams.getTransferDate()))
				params.put("TransferDate", carParams.getTransferDate());// 过户日期
			if (!TextUtils.isEmpty(carParams.getVehicleSeats()))
				params.put("VehicleSeats", carParams.getVehicleSeats());// 座
			if (!TextUtils.isEmpty(carParams.getExhaustCapability()))
				params.put("ExhaustCapability", carParams.getExhaustCapability());// 排气量
			if (!TextUtils.isEmpty(carParams.getWeight())) params.put("Weight", carParams.getWeight());// 综合重量
			if (!TextUtils.isEmpty(carParams.getPurchasePrice()))
				params.put("PurchasePrice", carParams.getPurchasePrice());// 车辆价格
			if (!TextUtils.isEmpty(carParams.getFuelType()))
				params.put("FuelType", carParams.getFuelType());// 燃油类型
			if (!TextUtils.isEmpty(carParams.getAutoModelChnName()))
				params.put("AutoModelChnName", carParams.getAutoModelChnName());
			if (!TextUtils.isEmpty(carParams.getIscart())) params.put("Iscart", carParams.getIscart());
			// bx_cart_sec_date is nested under is_cart_second. A date set while is_cart_second is
			// empty is therefore dropped.
			if (!TextUtils.isEmpty(carParams.getIs_cart_second())) {
				params.put("is_cart_second", carParams.getIs_cart_second());
				// 二手车上笔保单起保日期
				if (!TextUtils.isEmpty(carParams.getBx_cart_sec_date()))
					params.put("bx_cart_sec_date", carParams.getBx_cart_sec_date());
			}
			params.put("Carttype", "1");
			if (!TextUtils.isEmpty(carParams.getPersonnelName()))
				params.put("PersonnelName", carParams.getPersonnelName());
			if (!TextUtils.isEmpty(carParams.getCertificateType()))
				params.put("CertificateType", carParams.getCertificateType());
			if (!TextUtils.isEmpty(carParams.getCertificateNo()))
				params.put("CertificateNo", carParams.getCertificateNo());
			if (!TextUtils.isEmpty(carParams.getMobileTelephone()))
				params.put("MobileTelephone", carParams.getMobileTelephone());
			if (!TextUtils.isEmpty(carParams.getAddress())) params.put("Address", carParams.getAddress());
			// Only this value is trimmed, and the check runs on the untrimmed string. A name of "
			// " passes the check and is sent as "".
			if (!TextUtils.isEmpty(carParams.getPersonnelNamet()))
				params.put("PersonnelNamet", carParams.getPersonnelNamet().trim());
			if (!TextUtils.isEmpty(carParams.getCertificateTypet()))
				params.put("CertificateTypet", carParams.getCertificateTypet());
			if (!TextUtils.isEmpty(carParams.getCertificateNot()))
				params.put("CertificateNot", carParams.getCertificateNot());
			if (!TextUtils.isEmpty(carParams.getMobileTelephonet()))
				params.put("MobileTelephonet", carParams.getMobileTelephonet());
			if (!TextUtils.isEmpty(carParams.getAddresst())) params.put("Addresst", carParams.getAddresst());
			if (!TextUtils.isEmpty(carParams.getPersonnelNameth()))
				params.put("PersonnelNameth", carParams.getPersonnelNameth());
			if (!TextUtils.isEmpty(carParams.getCertificateTypeth()))
				params.put("CertificateTypeth", carParams.getCertificateTypeth());
			if (!TextUtils.isEmpty(carParams.getCertificateNoth()))
				params.put("CertificateNoth", carParams.getCertificateNoth());
			if (!TextUtils.isEmpty(carParams.getMobileTelephoneth()))
				params.put("MobileTelephoneth", carParams.getMobileTelephoneth());
			if (!TextUtils.isEmpty(carParams.getAddressth())) params.put("Addressth", carParams.getAddressth());
			if (!TextUtils.isEmpty(carParams.getEffectiveDate()))
				params.put("EffectiveDate", carParams.getEffectiveDate());
			if (!TextUtils.isEmpty(carParams.getExpireDate())) params.put("ExpireDate", carParams.getExpireDate());
			if (!TextUtils.isEmpty(carParams.getTffectiveDate()))
				params.put("TffectiveDate", carParams.getTffectiveDate());
			if (!TextUtils.isEmpty(carParams.getTxpireDate())) params.put("TxpireDate", carParams.getTxpireDate());
			// Each coverage flag and its related InsuredAmount, Deductible or Subsidiary values
			// are checked on their own. An amount can therefore be sent without its flag, and a
			// flag without its amount.
			if (!TextUtils.isEmpty(carParams.getAod())) params.put("Aod", carParams.getAod());
			if (!TextUtils.isEmpty(carParams.getAodInsuredAmount()))
				params.put("AodInsuredAmount", carParams.getAodInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAodDeductible()))
				params.put("AodDeductible", carParams.getAodDeductible());
			if (!TextUtils.isEmpty(carParams.getAodirf())) params.put("Aodirf", carParams.getAodirf());
			if (!TextUtils.isEmpty(carParams.getAodirfInsuredAmount()))
				params.put("AodirfInsuredAmount", carParams.getAodirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAtp())) params.put("Atp", carParams.getAtp());
			if (!TextUtils.isEmpty(carParams.getAtpInsuredAmount()))
				params.put("AtpInsuredAmount", carParams.getAtpInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAtpDeductible()))
				params.put("AtpDeductible", carParams.getAtpDeductible());
			if (!TextUtils.isEmpty(carParams.getAtpirf())) params.put("Atpirf", carParams.getAtpirf());
			if (!TextUtils.isEmpty(carParams.getAtpirfInsuredAmount()))
				params.put("AtpirfInsuredAmount", carParams.getAtpirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAdl())) params.put("Adl", carParams.getAdl());
			if (!TextUtils.isEmpty(carParams.getAdlInsuredAmount()))
				params.put("AdlInsuredAmount", carParams.getAdlInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAdlDeductible()))
				params.put("AdlDeductible", carParams.getAdlDeductible());
			if (!TextUtils.isEmpty(carParams.getAdplirf())) params.put("Adplirf", carParams.getAdplirf());
			if (!TextUtils.isEmpty(carParams.getAdplirfInsuredAmount()))
				params.put("AdplirfInsuredAmount", carParams.getAdplirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getApl())) params.put("Apl", carParams.getApl());
			if (!TextUtils.isEmpty(carParams.getAplInsuredAmount()))
				params.put("AplInsuredAmount", carParams.getAplInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAdlirf())) params.put("Adlirf", carParams.getAdlirf());
			if (!TextUtils.isEmpty(carParams.getAdlirfInsuredAmount()))
				params.put("AdlirfInsuredAmount", carParams.getAdlirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAtheft())) params.put("Atheft", carParams.getAtheft());
			if (!TextUtils.isEmpty(carParams.getAtheftInsuredAmount()))
				params.put("AtheftInsuredAmount", carParams.getAtheftInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getAtheftDeductible()))
				params.put("AtheftDeductible", carParams.getAtheftDeductible());
			if (!TextUtils.isEmpty(carParams.getAtheftirf())) params.put("Atheftirf", carParams.getAtheftirf());
			if (!TextUtils.isEmpty(carParams.getAtheftirfInsuredAmount()))
				params.put("AtheftirfInsuredAmount", carParams.getAtheftirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getNglass())) params.put("Nglass", carParams.getNglass());
			if (!TextUtils.isEmpty(carParams.getNglassSubsidiary()))
				params.put("NglassSubsidiary", carParams.getNglassSubsidiary());
			if (!TextUtils.isEmpty(carParams.getNglassInsuredAmount()))
				params.put("NglassInsuredAmount", carParams.getNglassInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getEflood())) params.put("Eflood", carParams.getEflood());
			if (!TextUtils.isEmpty(carParams.getEfloodInsuredAmount()))
				params.put("EfloodInsuredAmount", carParams.getEfloodInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getEfloodirf())) params.put("Efloodirf", carParams.getEfloodirf());
			if (!TextUtils.isEmpty(carParams.getEfloodirfInsuredAmount()))
				params.put("EfloodirfInsuredAmount", carParams.getEfloodirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getNlosi())) params.put("Nlosi", carParams.getNlosi());
			if (!TextUtils.isEmpty(carParams.getNlosiInsuredAmount()))
				params.put("NlosiInsuredAmount", carParams.getNlosiInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getNlosiirf())) params.put("Nlosiirf", carParams.getNlosiirf());
			if (!TextUtils.isEmpty(carParams.getNlosiirfInsuredAmount()))
				params.put("NlosiirfInsuredAmount", carParams.getNlosiirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getNnick())) params.put("Nnick", carParams.getNnick());
			if (!TextUtils.isEmpty(carParams.getNnickInsuredAmount()))
				params.put("NnickInsuredAmount", carParams.getNnickInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getNnickirf())) params.put("Nnickirf", carParams.getNnickirf());
			if (!TextUtils.isEmpty(carParams.getNnickirfInsuredAmount()))
				params.put("NnickirfInsuredAmount", carParams.getNnickirfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getNari())) params.put("Nari", carParams.getNari());
			if (!TextUtils.isEmpty(carParams.getNariSubsidiary()))
				params.put("NariSubsidiary", carParams.getNariSubsidiary());
			if (!TextUtils.isEmpty(carParams.getOdnft())) params.put("Odnft", carParams.getOdnft());
			if (!TextUtils.isEmpty(carParams.getOdnftInsuredAmount()))
				params.put("OdnftInsuredAmount", carParams.getOdnftInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getTpf())) params.put("Tpf", carParams.getTpf());
			if (!TextUtils.isEmpty(carParams.getTpfInsuredAmount()))
				params.put("TpfInsuredAmount", carParams.getTpfInsuredAmount());
			if (!TextUtils.isEmpty(carParams.getVehicleTonnages()))
				params.put("VehicleTonnages", carParams.getVehicleTonnages());
			// During the first quote request, this key appears only if carParams already holds a
			// company id. goToVerify sets the id before rebuilding the map.
			if (!TextUtils.isEmpty(carParams.getCompany_id())) params.put("Company_id", carParams.getCompany_id());
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		// In this class, the return button is the only view registered with this listener.
		switch (v.getId()) {
			case R.id.btn_more_return:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onEventMainThread(MessageInfo messageInfo) {
		// Events with any other tag are ignored, including the hideLoading call at the end.
		if ("services/bxOrder/cartBxLV".equals(messageInfo.getTag())) {
			if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {
				if (messageInfo.getObj() != null) {
					offerPrices.clear();
					// The cast assumes the reply object is an ArrayList of OfferPriceInfo. The
					// shared list is cleared before the new quotes are added.
					offerPrices.addAll((ArrayList<OfferPriceInfo>) messageInfo.getObj());
					if (offerPrices.size() > 0) {
						renderOfferList();
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}

				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				// The error dialog appears only when a message is present, but the empty view is
				// shown on every failed reply.
				if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) showMessageDialog(messageInfo.getErrorMsg());
				emptyView.setVisibility(View.VISIBLE);
			}
			// Runs for every outcome of this tag, so loading ends whether the reply succeeded,
			// came back empty or failed.
			hideLoading();
		}
	}

	/**
	 * 请求各保险公司的报价
	 */

	public void requestOfferPrices() {
		showLoadingView();
		final BuyCarInsRequest request = new BuyCarInsRequest();
		// If a request with this tag is already reported as pending, no second request is sent.
		if (request.isPending("services/bxOrder/cartBxLV")) {
			return;
		}

		// This tag string must match the one checked in onEventMainThread, or the reply will be
		// ignored.
		request.getOfferPrices(buildParams(), addRequestTag("services/bxOrder/cartBxLV"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(logTag, CartOfferPriceActivity.this.getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
	}
}
