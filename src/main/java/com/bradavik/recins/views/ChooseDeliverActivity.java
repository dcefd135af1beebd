/*
 * Walks the user through province, city and district lists read from the local region tables, then
 * returns the chosen address. One RegionAdapter switches level: picking a province shows its
 * cities, and picking a city shows its districts. Picking a district fills the RegionEntity and
 * returns it with RESULT_OK under deliver_address. The step-back control and system back move up
 * one level, or finish at province level. When T_PROVINCE is empty, the area list is fetched from
 * the server and written into the three tables. After that, provinces are loaded on a background
 * task.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.RegionAdapter;
import com.bradavik.recins.model.City;
import com.bradavik.recins.model.Country;
import com.bradavik.recins.model.DestinationInfo;
import com.bradavik.recins.model.DestinationListInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.Province;
import com.bradavik.recins.model.RegionEntity;
import com.bradavik.recins.request.AppSettingRequest;
import com.bradavik.recins.util.DeliverAddressHelper;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ParallelAsyncTask;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.util.ToastUtil2;

import java.util.HashMap;
import java.util.List;

public class ChooseDeliverActivity extends BaseActivity implements View.OnClickListener {
    private RegionAdapter regionAdapter; // 适配器
    private ListView regionListView; // 列表控件
    private View exitView; // 退出事件View
    private View backView; // 退回事件View
    private DeliverAddressHelper regionDao;
    /**
     * Filled in place as the user moves down the levels. Its saved names and ids decide which rows
     * start marked.
     */
    private RegionEntity deliverAddress = new RegionEntity();
    private View returnView;
    private String provinceCar; // car of the chosen province

    private void readDeliverAddress(Intent intent) {
        if (null != intent && intent.getSerializableExtra("deliver_address") != null) {
            deliverAddress = (RegionEntity) intent.getSerializableExtra("deliver_address");
        }
    }
    /**
     * Marking is by reference: only the object identical to data is selected, and null deselects
     * every entry. The two methods below work the same way.
     */
    private void markSelectedCity(List<City> datas, City data) {
        for (City group : datas) {
            group.setSelected(group == data);
        }
    }
    private void markSelectedCountry(List<Country> data, Country data1) {
        for (Country group : data) {
            group.setSelected(group == data1);
        }
    }
    private void markSelectedProvince(List<Province> datas, Province data) {
        for (Province group : datas) {
            group.setSelected(group == data);
        }
    }
    /**
     * Builds one ContentValues per entry, in list order, using the column names of the three
     * region tables. MainService uses it too. An empty list gives an empty array.
     */
    public static ContentValues[] toContentValues(List<DestinationInfo>sources){
        ContentValues[]destArray = new ContentValues[sources.size()];
        for (int i = 0; i < sources.size();i++){
            ContentValues values = new ContentValues();
            DestinationInfo info = sources.get(i);
            values.put("REGION_ID",info.getRegion_id());
            values.put("LOCAL_NAME",info.getLocal_name());
            values.put("P_REGION_ID",info.getP_region_id());
            values.put("CAR",info.getCar());
            values.put("REGION_GRADE",info.getRegion_grade());
            destArray[i] = values;
        }
        return destArray;
    }

    private void bindListeners() {
        regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's level decides what a tap means. The province and city branches
                // fall through to reattach the adapter, while the district branch returns.
                if (regionAdapter.getLevel() == RegionAdapter.RegionLevel.PROVINCE) { // 当前为省份列表
                    Province data = (Province) regionAdapter.getItem(position);
                    if (null == data) {
                        return;
                    }
                    // The step-back control appears once the user leaves the province level, and
                    // goBack hides it again on the way back.
                    backView.setVisibility(View.VISIBLE);
                    markSelectedProvince(regionDao.getProvinces(), data);
                    deliverAddress.setProvinceName(data.getProvinceName());
                    deliverAddress.setProvinceId(data.getProvinceId());
                    // car starts as the province's own value, and the city branch appends the city
                    // value to provinceCar.
                    deliverAddress.setCar(data.getCar());
                    provinceCar = data.getCar();
                    // 转到城市列表
                    List<City> dataTmp = regionDao.getCities(deliverAddress.getProvinceId());
                    // With a null city list, the province level stays on screen.
                    if (null == dataTmp) {
                        return;
                    }
                    // The saved city is pre-marked only when both its id and its name match. The
                    // loop stops at the first match.
                    for (City city :dataTmp){
                        if (city.getCityId().equals(deliverAddress.getCityId())
                                &&city.getCityName().equals(deliverAddress.getCityName())){
                            city.setSelected(true);
                            break;
                        }
                    }
                    regionAdapter.setCities(dataTmp);
                }else if (regionAdapter.getLevel() == RegionAdapter.RegionLevel.CITY) { // 当前为城市列表
                    City data = (City) regionAdapter.getItem(position);
                    if (null == data) {
                        return;
                    }
                    // Marks are updated in the list regionDao returns for the current province.
                    markSelectedCity(regionDao.getCities(deliverAddress.getProvinceId()), data);
                    deliverAddress.setCityName(data.getCityName());
                    deliverAddress.setCityId(data.getCityId());
                    // For example, a province car of "A" and a city car of "1" give "A1". Choosing
                    // a second city starts again from the province value.
                    deliverAddress.setCar(provinceCar+data.getCar());
                    // 转到区县列表
                    List<Country> dataTmp = regionDao.getCountries(deliverAddress.getCityId());
                    if (null == dataTmp) {
                        return;
                    }
                    // Districts are pre-marked by the same id-and-name rule.
                    for (Country country :dataTmp){
                        if (country.getCounryId().equals(deliverAddress.getDistrictId())
                                &&country.getCountryName().equals(deliverAddress.getDistrictName())){
                            country.setSelected(true);
                            break;
                        }
                    }
                    regionAdapter.setDistricts(dataTmp);
                }else if (regionAdapter.getLevel() == RegionAdapter.RegionLevel.DISTRICT){ // 当前为区县列表
                    Country data = (Country) regionAdapter.getItem(position);
                    // 选择区县事件
                    if (null == data) {
                        return;
                    }
                    markSelectedCountry(regionDao.getCountries(deliverAddress.getCityId()), data);
                    deliverAddress.setDistrictName(data.getCountryName());
                    deliverAddress.setDistrictId(data.getCounryId());
                    // A district pick ends the flow: the filled address goes back under
                    // deliver_address with RESULT_OK.
                    regionAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("deliver_address", deliverAddress);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }else {
                    return;
                }
                // Reattaching the adapter redraws the list from the top for the new level.
                regionListView.setAdapter(regionAdapter);
            }
        });
        returnView.setOnClickListener(this);

        backView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    private void initViews() {
        backView = findViewById(R.id.iv_choose_deliver_return);
        exitView = findViewById(R.id.iv_choose_deliver_exit);
        returnView = findViewById(R.id.view_return);
        regionListView = (ListView) findViewById(R.id.mRegion_listview_id);
        // The adapter starts with no data. Provinces are set once they are loaded.
        regionAdapter = new RegionAdapter(ChooseDeliverActivity.this, null);
        regionListView.setAdapter(regionAdapter);
    }

    /**
     * regionDao exists only after the first load, so the exit path and the province-level back
     * path check it for null.
     */
    private void loadProvinces() {
        // 获取省份数据
        regionDao = new DeliverAddressHelper(this);
        // The database query runs in doInBackground and the adapter update in onPostExecute. Each
        // one delegates to its named helper.
        new ParallelAsyncTask() {
            protected List<Province> loadInBackground(Void... params) {
                return regionDao.getProvinces();
            }

            protected void applyProvinces(List<Province> result) {
                // Nothing is applied when the activity is finishing or when the query gave no
                // list.
                if (ChooseDeliverActivity.this.isFinishing() || result == null) {
                    return;
                }
                String provinceName = deliverAddress.getProvinceName();
                String provinceCode = deliverAddress.getProvinceId();
                // 标识当前省份
                for (Province item : result) {
                    // A province is marked only when both its id and its name match the saved
                    // address. Every other province is cleared.
                    item.setSelected(item.getProvinceId().equals(provinceCode) && item.getProvinceName().equals(provinceName));
                }
                regionAdapter.setProvinces(result);
                regionAdapter.notifyDataSetChanged();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return loadInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                applyProvinces((List<Province>) result);
            }
        }.executeParallel(new Void[0]);
    }

    private void goBack() {
        // At province level, back clears the marks and leaves the screen. At city or district
        // level, it rebuilds the list one level up from regionDao.
        if (regionAdapter.getLevel() == RegionAdapter.RegionLevel.PROVINCE) {
            if (null != regionDao) {
                markSelectedProvince(regionDao.getProvinces(), null);
            }
            finish();
        }else if (regionAdapter.getLevel() == RegionAdapter.RegionLevel.CITY) {
            regionAdapter.setProvinces(regionDao.getProvinces());
            regionListView.setAdapter(regionAdapter);
            // The step-back control is hidden again because the province level has nothing above
            // it.
            backView.setVisibility(View.GONE);
        }else if (regionAdapter.getLevel() == RegionAdapter.RegionLevel.DISTRICT) {
            regionAdapter.setCities(regionDao.getCities(deliverAddress.getProvinceId()));
            regionListView.setAdapter(regionAdapter);
        }
    }

    /**
     * System back follows the same one-level-up path as the step-back control.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_deliver_return:
                goBack();
                break;
            // Exit and return clear the province marks and finish without setting a result, so the
            // caller sees RESULT_CANCELED.
            case R.id.view_return:
            case R.id.iv_choose_deliver_exit:
                if (null != regionDao) {
                    markSelectedProvince(regionDao.getProvinces(), null);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_deliver_activity_layout);
        initViews();

        readDeliverAddress(getIntent());
        // dbVersion holds the number of rows in T_PROVINCE.
        int dbVersion = RecInsDatabase.countRows(this,"SELECT * FROM T_PROVINCE",null);
        if (dbVersion<=0){
            //省份表中没有数据
            RecInsDatabase.setDbVersion(1);//重置版本号
            // With no provinces stored, the area list comes from the server, and provinces load
            // only when that response arrives.
            fetchRegions();
        }else {
            loadProvinces();
       }
        // Listeners are bound after the load is started. The province list arrives later, from the
        // background task or the server response.
        bindListeners();

    }

    @Override
    protected void onEventMainThread(MessageInfo event) {
        String tag = "services/main/getarea";
        if (tag.equals(event.getTag())) {
                // 省份请求地址结果
            if (MessageInfo.RequestStatus.REQUEST_OK == event.getStatus()) { // 获取数据成功
                if (event.getObj() != null) {
                    DestinationListInfo info = (DestinationListInfo) event.getObj();
                    List<DestinationInfo> listpro = info.getListpro();
                    List<DestinationInfo> listcity = info.getListcity();
                    List<DestinationInfo> listcounty = info.getListcounty();
                    // All three lists must be non-empty for anything to be written. Otherwise the
                    // handler returns at once.
                    if (listpro.size() <= 0){
                        return;
                    }
                    if (listcity.size() <= 0){
                        return;
                    }
                    if (listcounty.size() <= 0){
                        return;
                    }
                    LogUtil.error("www","选择插入");
                    // replaceRows writes the server rows into each table, in province, city,
                    // district order.
                    RecInsDatabase.replaceRows(this,"T_PROVINCE",toContentValues(listpro));
                    RecInsDatabase.replaceRows(this,"T_CITY",toContentValues(listcity));
                    RecInsDatabase.replaceRows(this,"T_DISTRICT",toContentValues(listcounty));
                }
                // Provinces are read back after any successful response, including one with no
                // object.
                loadProvinces();


            }else {
                if (!TextUtils.isEmpty(event.getErrorMsg())){
                    ToastUtil2.showToast(event.getErrorMsg());
                }
            }
            // Runs after success or failure.
            hideLoading();
        }
    }


    public void fetchRegions() {
        AppSettingRequest settingRequest = new AppSettingRequest();
        // An area request already pending under this path is not sent again, and no loading view
        // is shown.
        if (settingRequest.isPending("services/main/getarea")){
            return;
        }
        showLoadingView();
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("user_id", RecInsApplication.userInfo.getUser_id());
        pMap.put("dept_id", RecInsApplication.userInfo.getDept_id());
        settingRequest.fetchAreaList(pMap,addRequestTag("services/main/getarea"));
    }
}
