/*
 * Shows the details of an insurance quote and lets the user go on to the photo upload step.
 * onCreate runs three steps in this order: readIntentExtras takes the quote ("opInfo") and the
 * vehicle parameters ("car_params") from the intent, initViews binds the views and attaches the
 * commercial-coverage adapter, and fillData writes the quote into those views. Coverage entries
 * are split so that the entry with id "1" fills the compulsory premium and every other entry
 * becomes a row in the shared static commercialInsList. The next button passes the vehicle
 * parameters on to UploadPhotosActivity.
 */
package com.bradavik.recins.views.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.adapter.VerifyListAdapter;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.OfferPriceContentInfo;
import com.bradavik.recins.model.OfferPriceInfo;
import com.bradavik.recins.model.OfferPriceInsInfo;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.DateUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.views.BaseActivity;
import com.bradavik.recins.widget.MoneyTextView;

import java.util.ArrayList;

/**
 * 报价详情
 *
 */
public class ToVerifyActivity extends BaseActivity implements View.OnClickListener {

	private TextView plateNumberView;
	private TextView engineNoView;
	private TextView brandModelView;
	private TextView registerDateView;
	private TextView chassisNumberView;
	private TextView claimCountView;
	private TextView discountView;
	private MoneyTextView totalAmountView;
	private TextView insurerNameView;
	private MoneyTextView compulsoryPremiumView;
	private MoneyTextView vehicleTaxView;
	private MoneyTextView compulsoryTotalView;
	private TextView compulsoryExpiryView;
	private LinearLayout compulsoryContentLayout;
	private LinearLayout commercialContentLayout;
	private MoneyTextView commercialTotalView;
	private TextView commercialExpiryView;
	private TextView nextButton;
	/**
	 * Static, so the list is shared by every instance and outlives this screen; it is refilled
	 * only when a quote has commercial coverages, and otherwise keeps the rows an earlier instance
	 * left behind.
	 */
	public static ArrayList<OfferPriceInsInfo> commercialInsList = new ArrayList<OfferPriceInsInfo>();
	private OfferPriceInfo offerPriceInfo;
	private BuyInsParams carParams;
	private String logTag = "ToVerifyActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_verify);
		readIntentExtras(getIntent());
		initViews();
		fillData();
	}

	/**
	 * car_params is read only when opInfo is present, so without a quote carParams stays null and
	 * the next button does nothing.
	 */
	private void readIntentExtras(Intent intent) {
		if (intent != null) {
			if(intent.getSerializableExtra("opInfo") != null){
				offerPriceInfo = (OfferPriceInfo) intent.getSerializableExtra("opInfo");
				if(intent != null){
					if(intent.getSerializableExtra("car_params") != null){
						carParams = (BuyInsParams) intent.getSerializableExtra("car_params");
					}
				}
			}
		}
	}

	private void initViews() {
		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("报价详情");
		plateNumberView = (TextView) findViewById(R.id.tv_car_number);
		engineNoView = (TextView) findViewById(R.id.tv_car_engine_no);
		brandModelView = (TextView) findViewById(R.id.tv_car_brand_models);
		registerDateView = (TextView) findViewById(R.id.tv_r_date);
		chassisNumberView = (TextView) findViewById(R.id.tv_chassis_number);
		claimCountView = (TextView) findViewById(R.id.tv_verify_cxcs);
		discountView = (TextView) findViewById(R.id.tv_verify_zkxs);
		totalAmountView = (MoneyTextView) findViewById(R.id.tv_verify_total_amount);
		insurerNameView = (TextView) findViewById(R.id.tv_verify_bxname);
		compulsoryPremiumView = (MoneyTextView) findViewById(R.id.tv_verify_jqxbf);
		vehicleTaxView = (MoneyTextView) findViewById(R.id.tv_verify_jqccs);
		compulsoryTotalView = (MoneyTextView) findViewById(R.id.tv_verify_jqxhj);
		compulsoryExpiryView = (TextView) findViewById(R.id.tv_verify_jqx_date);
		compulsoryContentLayout = (LinearLayout) findViewById(R.id.ll_verify_jq_content);
		commercialContentLayout = (LinearLayout) findViewById(R.id.ll_verify_sy_content);
		listView = (ListView) findViewById(R.id.lv_cart_verify_list);
		// The adapter holds commercialInsList itself, so fillData refreshes the rows by changing
		// that list's contents and calling notifyDataSetChanged.
		adapter = new VerifyListAdapter(ToVerifyActivity.this, commercialInsList);
		listView.setAdapter(adapter);
		commercialTotalView = (MoneyTextView) findViewById(R.id.tv_verify_syxhj);
		commercialExpiryView = (TextView) findViewById(R.id.tv_verify_jqdq);
		nextButton = (TextView) findViewById(R.id.btn_insurance_next);
		nextButton.setOnClickListener(this);
		// The loading state started here is ended by fillData, which always calls hideLoading.
		showLoading();
		showLoadingView();
	}

	private void fillData() {
		// Without a quote the views keep their layout defaults, and only the loading state and the
		// next button are updated below.
		if (offerPriceInfo != null) {
			// bxcontent is dereferenced without a null check, so a quote must carry its content
			// object.
			OfferPriceContentInfo bxcontent = offerPriceInfo.getBxcontent();
			if (!TextUtils.isEmpty(bxcontent.getVehicleLicenceCode())) {
				plateNumberView.setText("车  牌  号: " + bxcontent.getVehicleLicenceCode());
			}
			engineNoView.setText("发动机号: "  + bxcontent.getEngineNo());
			brandModelView.setText("品牌型号: "  + bxcontent.getPpxh());
			// Dates are converted with DateUtil only when they are non-empty; otherwise the view
			// keeps its default text.
			if (!TextUtils.isEmpty(bxcontent.getFirstRegisterDate())) {
				registerDateView.setText("注册日期: "  + DateUtil.toDashedDate(bxcontent.getFirstRegisterDate()));
			}
			chassisNumberView.setText("车  架  号: "  + bxcontent.getVehicleFrameNo());
			claimCountView.setText("出险次数: "  + bxcontent.getCxcs());
			discountView.setText("折扣系数: "  + bxcontent.getZkxs());
			totalAmountView.setText(bxcontent.getTotal_amount());
			insurerNameView.setText(offerPriceInfo.getBxname());

			ArrayList<OfferPriceInsInfo> coverageList = new ArrayList<OfferPriceInsInfo>();
			if (bxcontent.getCoverageList() != null
					&& bxcontent.getCoverageList().size() > 0) {
				for (OfferPriceInsInfo info : bxcontent.getCoverageList()) {
					// Coverage id "1" is treated as the compulsory policy: given ids "1", "2" and
					// "3", entry "1" sets the premium and "2" and "3" become commercial rows. If
					// several entries have id "1", the last one wins.
					if ("1".equals(info.getCoverageId())) {
						compulsoryPremiumView.setText(AppConstants.yuanSymbol
								+ info.getTotalActualPremium());
					} else {
						coverageList.add(info);
					}
				}
			}
			// The compulsory section appears only when its total is non-empty; otherwise the whole
			// section is hidden, even if a premium was written above.
			if (!TextUtils.isEmpty(bxcontent.getJqxbfhj())) {
				vehicleTaxView.setText(AppConstants.yuanSymbol + bxcontent.getCcs());
				compulsoryTotalView.setText("交强险合计 " + AppConstants.yuanSymbol	+ bxcontent.getJqxbfhj());
				if (!TextUtils.isEmpty(bxcontent.getJqxdqrq())) {
					compulsoryExpiryView.setText("到期 "
							+ DateUtil.toDashedDate(bxcontent.getJqxdqrq()));
				}
			} else {
				compulsoryContentLayout.setVisibility(View.GONE);
			}
			// The commercial section is shown only when at least one coverage besides id "1"
			// exists.
			if (coverageList.size() > 0) {
				commercialInsList.clear();
				commercialInsList.addAll(coverageList);
				adapter.notifyDataSetChanged();
				commercialTotalView.setText("商业险合计 "
						+ AppConstants.yuanSymbol + bxcontent.getSyxbf());
				if (!TextUtils.isEmpty(bxcontent.getStxdqrq())) {
					commercialExpiryView.setText("到期 "
							+ DateUtil.toDashedDate(bxcontent.getStxdqrq()));
				}
			} else {
				commercialContentLayout.setVisibility(View.GONE);
			}
		}
		hideLoading();
		// The button is enabled even when no quote arrived; onClick then starts the next screen
		// only if carParams is set.
		nextButton.setEnabled(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_insurance_next:
			// With no vehicle parameters the tap is ignored and the user stays on this screen.
			if(carParams != null){
				Intent intent = new Intent(ToVerifyActivity.this,UploadPhotosActivity.class);
				intent.putExtra("car_params",carParams);
				startActivity(intent);
			}
			break;
		case R.id.btn_more_return:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs the class name on each destroy; commercialInsList is not cleared here.
		LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
	}

}
