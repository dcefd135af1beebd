/*
 * Shows the car-insurance plan screen: the vehicle's details, a compulsory-cover switch with a
 * start date, and a commercial-cover switch with a start date and a list of coverage rows.
 * onCreate reads the intent extras, builds the views and requests the category list. The result
 * arrives in onEventMainThread, which fills the two category lists, rebuilds the displayed list
 * and re-applies any values already stored in carParams. Row choices come back through
 * onActivityResult. The "next" click writes every choice into carParams, saves it and opens the
 * insurer-selection screen.
 */
package com.bradavik.recins.views.insurance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.CarPlanAdapter;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.model.InsuranceCategoryInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.BuyCarInsRequest;
import com.bradavik.recins.util.DateUtil;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.ListViewForScrollView;
import com.bradavik.recins.widget.SwitchStyleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 选择车险方案页面
 */
public class CarPlanActivity extends BuyInsActivity implements View.OnClickListener {

	/**
	 * Tag used only by the onDestroy log line.
	 */
	private String logTag = "CarPlanActivity";

	private LinearLayout llSyContent,llJqDate;
	private TextView tvCarPlanNext;
	private TextView carNumberText;
	private TextView brandModelText;
	private TextView registerDateText;
	private TextView engineNoText;
	private TextView tvSyStartDate;
	private TextView tvJqStartDate;
	private TextView tvChassisNumber;//车架号
	/**
	 * Read from the "zj_type" extra and passed on unchanged to the next screen; this class never
	 * reads its contents.
	 */
	private CarTypeInfo carTypeInfo;
	/**
	 * True while the first displayed row (car loss) is insured. It decides whether carList rows
	 * are shown and whether categories "7" to "12" are written into carParams.
	 */
	private boolean carLoss;
	private SwitchStyleButton sbCarJq,sbCarSy;
	private LinearLayout llCarPlanContent;//有要验证的交强险的 就显示这个LinearLayout
	private TextView tvCarPlanJq; //交强险右边的文字

	private View vLineJq;
	/**
	 * Keys passed to showDialog and matched in onCreateDialog; their values only need to differ
	 * from each other.
	 */
	private final int jqDialogId = 1010;
	private final int syDialogId = 2020;
	/**
	 * Month fields hold Calendar's zero-based month (0 to 11); the "+1" and "-1" conversions
	 * happen in the refresh methods and in onParamsRestored.
	 */
	private int jqYear,jqMonth,jqDay;
	private int syYear,syMonth,syDay;
	/**
	 * Set from the server reply. The adapter holds displayList, so rows change only when it is
	 * cleared and refilled, never when it is replaced.
	 */
	private List<InsuranceCategoryInfo> categoryList = new ArrayList<InsuranceCategoryInfo>();
	private List<InsuranceCategoryInfo> carList = new ArrayList<InsuranceCategoryInfo>();
	private List<InsuranceCategoryInfo> displayList = new ArrayList<InsuranceCategoryInfo>();

	//初始化，日期，默认当前日期+1天
	private void initDefaultDates(){
		// Both start dates default to tomorrow. Calendar.add rolls the month and year over, so the
		// last day of a month becomes the 1st of the next month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE,1);
		jqYear = c.get(Calendar.YEAR);
		jqMonth = c.get(Calendar.MONTH);
		jqDay = c.get(Calendar.DATE);

		syYear = c.get(Calendar.YEAR);
		syMonth = c.get(Calendar.MONTH);
		syDay = c.get(Calendar.DATE);
        //设置文字
        refreshJqDateText();
        refreshSyDateText();
	}

	/**
	 * Each extra is assigned only when present; without "car_params", carParams keeps whatever the
	 * parent class holds.
	 */
	private void readIntentExtras(Intent intent){

		if(intent != null && intent.getSerializableExtra("zj_type") != null){
			carTypeInfo = (CarTypeInfo)intent.getSerializableExtra("zj_type");
		}
		if(intent != null && intent.getSerializableExtra("car_params") != null){
			carParams = (BuyInsParams)intent.getSerializableExtra("car_params");
		}
	}

	/**
	 * Binds the views and wires the listeners. The order matters because initDefaultDates, called
	 * near the end, reaches updateNextButton, which needs llJqDate, sbCarSy, both date views and
	 * tvCarPlanNext to be bound already.
	 */
	private void initViews(){
		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("选择投保方案");
		carNumberText = (TextView) findViewById(R.id.tv_car_number);
		engineNoText = (TextView) findViewById(R.id.tv_car_engine_no);
		brandModelText = (TextView) findViewById(R.id.tv_car_brand_models);
		registerDateText = (TextView) findViewById(R.id.tv_r_date);
		tvChassisNumber = (TextView) findViewById(R.id.tv_chassis_number);
		llCarPlanContent = (LinearLayout) findViewById(R.id.ll_car_plan_centent);
		tvCarPlanJq = (TextView) findViewById(R.id.tv_car_plan_jq);
		listView= (ListViewForScrollView) findViewById(R.id.lv_car_plan_sy_list);
		// The adapter gets the displayList instance itself. Later changes to that list appear
		// after notifyDataSetChanged.
		adapter = new CarPlanAdapter(this,displayList);
		listView.setAdapter(adapter);
		
		sbCarJq = (SwitchStyleButton) findViewById(R.id.sb_car_jq);
		// Checked before the listener is attached further down, so this initial state does not run
		// the visibility or button logic.
		sbCarJq.setChecked(true);
		tvJqStartDate = (TextView) findViewById(R.id.tv_bxjj_date);
		
		sbCarSy = (SwitchStyleButton) findViewById(R.id.sb_car_sy);
		sbCarSy.setChecked(true);
		tvSyStartDate = (TextView) findViewById(R.id.tv_sy_bxjj_date);
		llJqDate = (LinearLayout) findViewById(R.id.ll_bxjj_date);
		vLineJq = findViewById(R.id.v_line_jq);
		llSyContent = (LinearLayout) findViewById(R.id.ll_sy_bxjj_content);

		// Hiding the compulsory date row also changes which branch updateNextButton takes, because
		// that method tests the row's visibility, not the switch.
		sbCarJq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				vLineJq.setVisibility(isChecked?View.VISIBLE:View.GONE);
				llJqDate.setVisibility(isChecked?View.VISIBLE:View.GONE);

				updateNextButton();
			}
		});
		sbCarSy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Hides the commercial date and coverage block; fillParams still only reads the
				// switch state.
				llSyContent.setVisibility(isChecked?View.VISIBLE:View.GONE);
				updateNextButton();
			}
		});

        //设置日期
        tvSyStartDate =(TextView)findViewById(R.id.tv_sy_bxjj_date);
        tvSyStartDate.setOnClickListener(this);
		tvJqStartDate =(TextView)findViewById(R.id.tv_bxjj_date);
        tvJqStartDate.setOnClickListener(this);

        tvCarPlanNext = (TextView) findViewById(R.id.tv_car_plan_next);
		tvCarPlanNext.setOnClickListener(this);

		// With no carParams the vehicle labels keep their layout text. The plate line is shown
		// only when both plate parts are non-empty; the other labels print whatever the getters
		// return.
		if(carParams != null){
			if (!TextUtils.isEmpty(carParams.getVehicleLicenceCodeb()) && !TextUtils.isEmpty(carParams.getVehicleLicenceCodee())) {
				carNumberText.setText("车  牌  号: " + carParams.getVehicleLicenceCodeb() + carParams.getVehicleLicenceCodee());
			}
			engineNoText.setText("发动机号: " + carParams.getEngineNo());
			brandModelText.setText("品牌型号: " + carParams.getVehicleBrand());
			registerDateText.setText("注册日期: " + carParams.getFirstRegisterDate());
			tvChassisNumber.setText("车  架  号: "+ carParams.getVehicleFrameNo());
		}

		// Must follow the tvCarPlanNext lookup above, since the date refresh enables or disables
		// that button.
		initDefaultDates();

		// The loading indicator is hidden again in onEventMainThread once the category reply
		// arrives.
		showLoading();
	}

	/**
	 * The next button depends on which date row is visible and on the commercial switch. It is
	 * re-run after every switch change and every date refresh.
	 */
	private void updateNextButton() {
		if(llJqDate.getVisibility()==View.VISIBLE){
			// Because of the trailing OR, this branch reduces to whether the compulsory date text
			// is non-empty; the commercial switch and date do not change the outcome here.
			if((sbCarSy.isChecked()&&!TextUtils.isEmpty(tvSyStartDate.getText()))&&!TextUtils.isEmpty(tvJqStartDate.getText())||!TextUtils.isEmpty(tvJqStartDate.getText())){
				tvCarPlanNext.setEnabled(true);
			}else {
				tvCarPlanNext.setEnabled(false);
			}
		}else {
			// With the compulsory row hidden, the button is enabled only when the commercial
			// switch is on and its date text is non-empty.
			if (sbCarSy.isChecked()&&!TextUtils.isEmpty(tvSyStartDate.getText())) {
				tvCarPlanNext.setEnabled(true);
			}else {
				tvCarPlanNext.setEnabled(false);
			}
		}

	}

	/**
	 * Converts the on-screen choices into carParams fields. Nothing happens when carParams is
	 * null.
	 */
	private void fillParams(){

		if(carParams != null){
            // Every coverage field is blanked first, so a coverage that was switched off or set to
            // "不投保" since the last call does not keep its old value.
            clearParams();
			if(sbCarJq.isChecked()&&!TextUtils.isEmpty(tvJqStartDate.getText())) {
                // The text is in "yyyy-MM-dd" form from refreshJqDateText; the start date is
                // stored with dashes removed, and the expiry is derived by DateUtil from the
                // dashed text.
                String tvDate = tvJqStartDate.getText() + "";
				carParams.setTffectiveDate(DateUtil.removeDashes(tvDate));
				carParams.setTxpireDate(DateUtil.getExpireDate(tvDate));
				carParams.setTpf("1");
				carParams.setTpfInsuredAmount("0");
			}
			// Dates and coverages are filled only when the commercial switch is on; otherwise the
			// blank values from clearParams remain.
			if(sbCarSy.isChecked()) {
				if(!TextUtils.isEmpty(tvSyStartDate.getText())){
					String tvDate = "" + tvSyStartDate.getText();
					carParams.setEffectiveDate(DateUtil.removeDashes(tvDate));
					carParams.setExpireDate(DateUtil.getExpireDate(tvDate));
				}

				// Each row is matched by category id. A row whose value is "不投保" writes nothing,
				// so its fields stay blank. The "irf" flag is written only for rows marked "Y" in
				// is_bjmp.
				for(InsuranceCategoryInfo categoryInfo:displayList){
					switch (categoryInfo.getCategory_id()){
						case "2"://车辆损失
							if(!"不投保".equals(categoryInfo.getCategory_value_default())){
								// Car loss sends the code with a fixed insured amount of "0",
								// unlike the liability rows below that convert the chosen amount.
								carParams.setAod("2");
								carParams.setAodInsuredAmount("0");
								if("Y".equals(categoryInfo.getIs_bjmp())) {
									carParams.setAodirf(categoryInfo.isBjmpIsSelect()?"Y":"N");
								}
							}
							break;
						case "3"://第三者责任
							if(!"不投保".equals(categoryInfo.getCategory_value_default())){
								carParams.setAtp("3");
								// The row shows an amount in display form, which
								// DateUtil.toFullAmount converts before storage; onParamsRestored
								// reverses it with toWanAmount.
								carParams.setAtpInsuredAmount(DateUtil.toFullAmount(categoryInfo.getCategory_value_default()));
								if("Y".equals(categoryInfo.getIs_bjmp())) {
									carParams.setAtpirf(categoryInfo.isBjmpIsSelect()?"Y":"N");
								}
							}
							break;
						case "4"://司机责任
							if(!"不投保".equals(categoryInfo.getCategory_value_default())){
								carParams.setAdl("4");
								carParams.setAdlInsuredAmount(DateUtil.toFullAmount(categoryInfo.getCategory_value_default()));
								if("Y".equals(categoryInfo.getIs_bjmp())){
									// Category "4" stores its flag through setAdplirf and category
									// "5" through setAdlirf; onParamsRestored reads the same
									// pairs, so the two must change together.
									carParams.setAdplirf(categoryInfo.isBjmpIsSelect()?"Y":"N");
								}

							}
							break;
						case "5"://乘客责任
							if(!"不投保".equals(categoryInfo.getCategory_value_default())) {
								carParams.setApl("5");
								carParams.setAplInsuredAmount(DateUtil.toFullAmount(categoryInfo.getCategory_value_default()));
								if("Y".equals(categoryInfo.getIs_bjmp())){
									carParams.setAdlirf(categoryInfo.isBjmpIsSelect()?"Y":"N");
								}
							}
							break;
						case "6"://盗抢险
							if(!"不投保".equals(categoryInfo.getCategory_value_default())) {
								carParams.setAtheft("6");
								if("Y".equals(categoryInfo.getIs_bjmp())){
									carParams.setAtheftirf(categoryInfo.isBjmpIsSelect()?"Y":"N");
								}
							}
							break;
						case "7":
								//风挡险
							if(!"不投保".equals(categoryInfo.getCategory_value_default())&&carLoss) {
								carParams.setNglass("7");
								// Unlike the liability rows, this stores the displayed value as
								// is, without an amount conversion.
								carParams.setNglassSubsidiary(categoryInfo.getCategory_value_default());
							}
							break;
						case "8"://涉水险
                            if(!"不投保".equals(categoryInfo.getCategory_value_default())&&carLoss) {
                                carParams.setEflood("8");
                                //涉水险
                                if("Y".equals(categoryInfo.getIs_bjmp())){
                                    carParams.setEfloodirf(categoryInfo.isBjmpIsSelect()?"Y":"N");
                                }
                            }
							break;
						case "9"://自燃险
                            if(!"不投保".equals(categoryInfo.getCategory_value_default())&&carLoss) {
                                carParams.setNlosi("9");
                                //自燃损失险
                                if("Y".equals(categoryInfo.getIs_bjmp())){
                                    carParams.setNlosiirf(categoryInfo.isBjmpIsSelect() ? "Y" : "N");
                                }
                            }
							break;
						case "10"://刮碰险
                            if(!"不投保".equals(categoryInfo.getCategory_value_default())&&carLoss){
                                carParams.setNnick("10");
                                carParams.setNnickInsuredAmount(categoryInfo.getCategory_value_default());
                                //刮碰险
                                if("Y".equals(categoryInfo.getIs_bjmp())){
                                    carParams.setNnickirf(categoryInfo.isBjmpIsSelect() ? "Y" : "N");
                                }
                            }
							break;
						case "11":
                            if(!"不投保".equals(categoryInfo.getCategory_value_default())&&carLoss) {
                                carParams.setNari("11");
                                carParams.setNariSubsidiary(categoryInfo.getCategory_value_default());
                            }
							break;
						case "12":
                            if(!"不投保".equals(categoryInfo.getCategory_value_default())&&carLoss){
                                carParams.setOdnft("12");
                            }
							break;
					}
				}
			}

		}

	}
    /**
     * Resets every field that fillParams can set to the empty string. A field added to fillParams
     * needs a matching reset here.
     */
    private void clearParams(){
        carParams.setTpf("");
        carParams.setTpfInsuredAmount("");
        carParams.setTffectiveDate("");
        carParams.setTxpireDate("");
        carParams.setEffectiveDate("");
        carParams.setExpireDate("");
        carParams.setAod("");
        carParams.setAodirf("");
        carParams.setAodInsuredAmount("");
        carParams.setAtp("");
        carParams.setAtpInsuredAmount("");
        carParams.setAtpirf("");
        carParams.setAdl("");
        carParams.setAdlInsuredAmount("");
        carParams.setAdplirf("");
        carParams.setApl("");
        carParams.setAplInsuredAmount("");
        carParams.setAdlirf("");
        carParams.setAtheft("");
        carParams.setAtheftirf("");
        carParams.setNglass("");
        carParams.setNglassSubsidiary("");
        carParams.setEflood("");
        carParams.setEfloodirf("");
        carParams.setNlosi("");
        carParams.setNlosiirf("");
        carParams.setNnick("");
        carParams.setNnickInsuredAmount("");
        carParams.setNnickirf("");
        carParams.setOdnft("");
        carParams.setNari("");
        carParams.setNariSubsidiary("");
    }

	/**
	 * Rebuilds the shown rows: categoryList first, then carList only when carLoss is true. The
	 * same objects are shared, so edits through displayList also change the source lists.
	 */
	private void refreshDisplayList(){
		displayList.clear();
		if(carLoss){
			displayList.addAll(categoryList);
			displayList.addAll(carList);
		}else {
			displayList.addAll(categoryList);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled; cancelled pickers leave the rows unchanged.
		switch (resultCode){
			case RESULT_OK:
				// The request code is the row index in displayList, so it is checked against the
				// current list size before use.
				if(requestCode>=0&&requestCode<displayList.size()&&data!=null){
					CarTypeInfo object = (CarTypeInfo) data.getSerializableExtra("drop_down_selected");
					if(object != null){
						// Row 0 is treated as car loss. Choosing "不投保" there drops the carList
						// rows, and any other choice brings them back, before the chosen value is
						// written.
						if(requestCode == 0){
							if("不投保".equals(object.getSys_name())){
								carLoss = false;
							}else{
								carLoss = true;
							}
							refreshDisplayList();
						}
						// After a rebuild, index 0 still refers to the first categoryList object,
						// so the new value lands on the same row.
						displayList.get(requestCode).setCategory_value_default(object.getSys_name());
						if("不投保".equals(object.getSys_name())){
							// A row set to "不投保" also has its flag cleared, so fillParams never
							// sends a flag for an uninsured row.
							displayList.get(requestCode).setBjmpIsSelect(false);
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;
		case R.id.tv_bxjj_date://交强险
            showDialog(jqDialogId);
			break;
		case R.id.tv_sy_bxjj_date://商业险
            showDialog(syDialogId);
			break;
		// Fills carParams, stores it with RecInsDatabase, then passes the same object and
		// carTypeInfo to the insurer-selection screen.
		case R.id.tv_car_plan_next:
			fillParams();
			RecInsDatabase.insertBuyCar(this,carParams);
			Intent intent = new Intent(this, CarInsuranceCompanyActivity.class);
			intent.putExtra("zj_type", carTypeInfo);
			intent.putExtra("car_params", carParams);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initViews looks up views, and the extras must be
		// read first so initViews can show the carParams labels.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_plan);
		readIntentExtras(getIntent());
		initViews();
		loadCategories();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
        switch (id) {
        case jqDialogId:
            return new DatePickerDialog(this, jqDateListener, jqYear, jqMonth, jqDay);
        case syDialogId:
            return new DatePickerDialog(this, syDateListener, syYear, syMonth, syDay);
        }
        return null;
    }

    /**
     * Stores the picked date and refreshes the text, which also updates the next button.
     */
    private DatePickerDialog.OnDateSetListener jqDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	jqYear = year;
        	jqMonth = monthOfYear;
        	jqDay = dayOfMonth;
            refreshJqDateText();
        }
    };

    private DatePickerDialog.OnDateSetListener syDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	syYear = year;
        	syMonth = monthOfYear;
        	syDay = dayOfMonth;
            refreshSyDateText();
        }
    };
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
    }
    
    @Override
    protected void onEventMainThread(MessageInfo message) {
    	if("services/bxOrder/getBxTypeList".equals(message.getTag())){
    		if(MessageInfo.RequestStatus.REQUEST_OK==message.getStatus()){
    			if(message.getObj()!=null){
    				InsuranceCategoryInfo object = (InsuranceCategoryInfo) message.getObj();
    				// The compulsory-cover block is shown only when the reply includes
    				// compulsory-cover info, with its short name as the label.
    				if(object.getmJqCategoryInfo()!=null){
    					llCarPlanContent.setVisibility(View.VISIBLE);
    					tvCarPlanJq.setText(object.getmJqCategoryInfo().getCategory_name_short());//显示交强险
    				}
    				carLoss = object.isCarLoss();
    				categoryList = object.getCategoryList();
    				carList = object.getCarList();
    				refreshDisplayList();
    				// Runs after refreshDisplayList so that stored carParams values are matched
    				// against the rows that are actually displayed.
    				onParamsRestored();
    				adapter.notifyDataSetChanged();
    			}
    		}else{
    			if(!TextUtils.isEmpty(message.getErrorMsg()))ToastUtil2.show(message.getErrorMsg());
    		}
    		// The loading indicator is hidden for both success and failure.
    		hideLoading();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
	protected void onParamsRestored(){
		try{
			if(carParams != null) {
                if(!TextUtils.isEmpty(carParams.getTffectiveDate())){
                    // Stored dates have no dashes; the split result is used only when it has
                    // exactly three parts, and the text is refreshed either way.
                    SparseArray<String> dates = DateUtil.splitDate(carParams.getTffectiveDate());
                    if(dates.size() == 3){
                        jqYear = Integer.valueOf(dates.get(0) + "");
                        // Stored months are 1-based; subtracting 1 gives Calendar's form, so a
                        // stored "03" becomes 2, which refreshJqDateText prints again as "03".
                        jqMonth = Integer.valueOf(dates.get(1) + "") - 1;
                        jqDay = Integer.valueOf(dates.get(2) + "");
                    }
                    refreshJqDateText();
                    // Turning the switch on also runs its listener, which shows the date row and
                    // re-evaluates the button.
                    sbCarJq.setChecked(true);
                }
                if(!TextUtils.isEmpty(carParams.getEffectiveDate())){
                    SparseArray<String> dates = DateUtil.splitDate(carParams.getEffectiveDate());
                    if(dates.size() == 3){
                        syYear = Integer.valueOf(dates.get(0) + "");
                        syMonth = Integer.valueOf(dates.get(1) + "") - 1;
                        syDay = Integer.valueOf(dates.get(2) + "");
                    }
                    refreshSyDateText();
                    sbCarSy.setChecked(true);
                }
                if(!TextUtils.isEmpty(carParams.getAod())){
                    // A row matches when its category id equals the stored code. Car loss stored
                    // no amount, so the row is reset to "投保" and its flag is taken from the stored
                    // "Y" or other value.
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getAod())){
                            categoryInfo.setCategory_value_default("投保");
                            if("Y".equals(carParams.getAodirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(carParams.getAtp())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getAtp())){
                            // The stored full amount is converted back to display form for the
                            // row, reversing toFullAmount in fillParams.
                            categoryInfo.setCategory_value_default(DateUtil.toWanAmount(carParams.getAtpInsuredAmount()));
                            if("Y".equals(carParams.getAtpirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(carParams.getAdl())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getAdl())){
                            categoryInfo.setCategory_value_default(DateUtil.toWanAmount(carParams.getAdlInsuredAmount()));
                            if("Y".equals(carParams.getAdplirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(carParams.getApl())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getApl())){
                            categoryInfo.setCategory_value_default(DateUtil.toWanAmount(carParams.getAplInsuredAmount()));
                            if("Y".equals(carParams.getAdlirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }

                if(!TextUtils.isEmpty(carParams.getAtheft())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getAtheft())){
                            categoryInfo.setCategory_value_default("投保");
                            if("Y".equals(carParams.getAtheftirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }
                // These rows take their stored value directly, mirroring fillParams, which stored
                // them without conversion.
                if(!TextUtils.isEmpty(carParams.getNglass())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getNglass())){
                            categoryInfo.setCategory_value_default(carParams.getNglassSubsidiary());
                        }
                    }
                }
                // Only the flag is restored here; the row keeps the value it arrived with from the
                // server.
                if(!TextUtils.isEmpty(carParams.getEflood())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getEflood())){
                            if("Y".equals(carParams.getEfloodirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(carParams.getNlosi())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getNlosi())){
                            if("Y".equals(carParams.getNlosiirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(carParams.getNnick())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getNnick())){
                            categoryInfo.setCategory_value_default(carParams.getNnickInsuredAmount());
                            if("Y".equals(carParams.getNnickirf())) {
                                categoryInfo.setBjmpIsSelect(true);
                            }else {
                                categoryInfo.setBjmpIsSelect(false);
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(carParams.getNari())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getNari())){
                            categoryInfo.setCategory_value_default(carParams.getNariSubsidiary());
                        }
                    }
                }
                if(!TextUtils.isEmpty(carParams.getOdnft())){
                    for(InsuranceCategoryInfo categoryInfo:displayList){
                        if(categoryInfo.getCategory_id().equals(carParams.getOdnft())){
                            categoryInfo.setCategory_value_default("投保");
                        }
                    }
                }

			}
		}catch (Exception e){
            // Catching here means the adapter still refreshes in onEventMainThread even when a
            // restore step fails.
            e.printStackTrace();
        }

	}
    /**
     * Requests the category list under the shared tag; the reply arrives in onEventMainThread.
     */
    public void loadCategories(){
        showLoadingView();
        BuyCarInsRequest request = new BuyCarInsRequest();
        String tag = "services/bxOrder/getBxTypeList";
        // If a request with this tag is still pending, nothing new is sent, but the loading view
        // has already been shown by this point.
        if(request.isPending(tag)){
            return;
        }
        HashMap<String,String> params = new HashMap<String,String>();

        // User and department ids are sent only when the application holds user info; otherwise
        // the map goes out empty.
        if(RecInsApplication.hasUserInfo){
            params.put("user_id",RecInsApplication.userInfo.getUser_id());
            params.put("dept_id",RecInsApplication.userInfo.getDept_id());
        }
        request.getInsuranceCategories(params,addRequestTag(tag));
    }

	/**
	 * Formats the compulsory date as "yyyy-MM-dd" with zero padding, for example month index 2 and
	 * day 5 give "-03-05". fillParams and updateNextButton read this text.
	 */
	public void refreshJqDateText() {
		tvJqStartDate.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(jqYear).append("-").append((jqMonth + 1) < 10 ? ("0" + (jqMonth + 1)) : (jqMonth + 1)).append("-")
				.append(jqDay < 10 ? "0" + jqDay : jqDay));
		// Every date change re-checks the next button.
		updateNextButton();
    }

	/**
	 * Same format as the compulsory date, built from the commercial fields. fillParams reads this
	 * text as the commercial start date.
	 */
	public void refreshSyDateText() {
		tvSyStartDate.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(syYear).append("-").append((syMonth + 1) < 10 ? ("0" + (syMonth + 1)) : (syMonth + 1)).append("-")
				.append(syDay < 10 ? "0" + syDay : syDay));
		updateNextButton();
    }
}
