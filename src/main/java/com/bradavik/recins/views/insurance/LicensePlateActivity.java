/*
 * Lets the user pick a licence plate prefix, a province abbreviation plus a letter, from two
 * side-by-side lists and returns it to the caller. onCreate builds both fixed lists, reads an
 * optional preselection from the "drop_down_data" extra, and then calls initPlate, which creates
 * the adapters and calls registerLisenter to attach the click handlers. Tapping a province only
 * moves the highlight. Tapping a letter ends the screen, returning province plus letter as
 * "drop_down_selected" with RESULT_OK. Leaving through back or the return view finishes without
 * setting a result.
 */
package com.bradavik.recins.views.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bradavik.recins.R;
import com.bradavik.recins.adapter.PlateBackgroundAdapter;
import com.bradavik.recins.adapter.PlateTextColorAdapter;
import com.bradavik.recins.views.BaseActivity;
import com.bradavik.recins.widget.DoubleListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌选择
 *
 */
public class LicensePlateActivity extends BaseActivity implements
        View.OnClickListener {
    private DoubleListView provinceListView;// 车牌省简称列表
    private DoubleListView letterListView;// 车牌字母列表
    private PlateBackgroundAdapter provinceAdapter;
    private PlateTextColorAdapter letterAdapter;
    private List<String> provinces;// 所有车牌省简称
    private List<String> letters;// 所有车牌字母
    /**
     * Used as the initial highlight when no preselection arrives; it is also what gets returned if
     * the user taps only a letter.
     */
    private String chooseProvince = "冀";// 选中的车牌，默认’冀‘
    private String chooseLetter = "B";// 选中的字母,默认'B'
    private View iv_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_plate_activity_layout);
        provinces = new ArrayList<String>();
        provinces.add("京");
        provinces.add("津");
        provinces.add("冀");
        provinces.add("沪");
        provinces.add("渝");
        provinces.add("豫");
        provinces.add("云");
        provinces.add("辽");
        provinces.add("黑");
        provinces.add("湘");
        provinces.add("皖");
        provinces.add("鲁");
        provinces.add("苏");
        provinces.add("赣");
        provinces.add("浙");
        provinces.add("粤");
        provinces.add("鄂");
        provinces.add("桂");
        provinces.add("甘");
        provinces.add("晋");
        provinces.add("蒙");
        provinces.add("陕");
        provinces.add("吉");
        provinces.add("闽");
        provinces.add("贵");
        provinces.add("青");
        provinces.add("藏");
        provinces.add("川");
        provinces.add("宁");
        provinces.add("新");
        provinces.add("琼");
        letters = new ArrayList<String>();
        letters.add("A");
        letters.add("B");
        letters.add("C");
        letters.add("D");
        letters.add("E");
        letters.add("F");
        letters.add("G");
        letters.add("H");
        letters.add("J");
        letters.add("K");
        letters.add("L");
        letters.add("M");
        letters.add("N");
        letters.add("P");
        letters.add("Q");
        letters.add("R");
        letters.add("S");
        letters.add("T");
        letters.add("U");
        letters.add("V");
        letters.add("W");
        letters.add("X");
        letters.add("Y");
        letters.add("Z");
        Intent intent = getIntent();
        // The extra is split by position, so it needs at least two characters: "冀B" gives
        // chooseProvince "冀" and chooseLetter "B".
        if( intent!=null && intent.getStringExtra("drop_down_data")!= null ){
            String selectedData = intent.getStringExtra("drop_down_data");
            if( !TextUtils.isEmpty(selectedData)){
                chooseProvince = selectedData.substring(0,1);
                chooseLetter = selectedData.substring(1,2);
            }
        }
        // This must run after the preselection is parsed, because the adapters receive
        // chooseProvince and chooseLetter as their initial highlighted labels.
        initPlate();
    }

    /**
     * 初始化组件实例
     */
    private void initPlate() {
        iv_return = findViewById(R.id.iv_return);
        provinceListView = (DoubleListView) findViewById(R.id.list1);
        letterListView = (DoubleListView) findViewById(R.id.list2);
        provinceAdapter = new PlateBackgroundAdapter(
                LicensePlateActivity.this, provinces, chooseProvince);
        provinceListView.setAdapter(provinceAdapter);
        letterAdapter = new PlateTextColorAdapter(LicensePlateActivity.this,
                letters, chooseLetter);
        letterListView.setAdapter(letterAdapter);
        registerLisenter();
    }

    /**
     * 通过监听回调获取选中的车牌
     */
    private void registerLisenter() {
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The field is assigned before the empty check, so an empty item still replaces
                // the stored province even though the highlight stays where it was.
                chooseProvince = (String) provinceAdapter.getItem(position);
                if (TextUtils.isEmpty(chooseProvince)) {
                    return;
                }
                provinceAdapter.setSelectedLabel(chooseProvince);
            }
        });
        letterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Choosing a letter completes the selection, using whatever province is currently
                // stored.
                chooseLetter = (String) letterAdapter.getItem(position);
                if (TextUtils.isEmpty(chooseLetter)) {
                    return;
                }
                letterAdapter.setSelectedLabel(chooseLetter);
                Intent intent = new Intent();
                // Uses the same two-character layout that onCreate parses from "drop_down_data",
                // for example "京" + "A" gives "京A".
                intent.putExtra("drop_down_selected",chooseProvince+chooseLetter);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        iv_return.setOnClickListener(this);
    }


    /**
     * Finishing here without setResult means the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The return view is the only view registered with this listener.
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }
}
