/*
 * Presents a list of CarTypeInfo choices passed in under "drop_down_data" and returns the one the
 * user taps. Entries with an empty sys code are dropped while the list loads. Tapping an item
 * marks it selected, sets RESULT_OK with the item under "drop_down_selected", and finishes. Back
 * and the return icon finish without setting a result here.
 */
package com.bradavik.recins.views.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradavik.recins.R;
import com.bradavik.recins.adapter.DropDownAdapter;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DropDownActivity extends BaseActivity implements View.OnClickListener {

	private View returnButton;

	private DropDownAdapter dropDownAdapter;

	private ArrayList<CarTypeInfo> carTypes = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drop_down_activity_layout);
		// initViews has to run first, because loadCarTypes notifies the adapter that initViews
		// creates over carTypes.
		initViews();
		loadCarTypes(this.getIntent());
		bindListeners();
	}

	private void loadCarTypes(Intent data) {
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}
		// When the intent has extras, "drop_down_data" must hold a list, because the loop below
		// runs on it without a null check.
		ArrayList<CarTypeInfo> temp = (ArrayList<CarTypeInfo>) bundle.getSerializable("drop_down_data");
		for (CarTypeInfo t : temp) {
			// Filtering out empty sys codes ensures that markSelected's equals call always has a
			// non-null code to call it on.
			if (!TextUtils.isEmpty(t.getSys_code())) {
				carTypes.add(t);
			}
		}
		dropDownAdapter.notifyDataSetChanged();
	}

	/**
	 * 将选中项置为被选中状态，其它的置为未选中
	 */
	private void markSelected(List<CarTypeInfo> tids, String code) {
		for (CarTypeInfo t : tids
		) {
			// Every entry whose code equals the tapped code becomes selected, and all others
			// become unselected. Two entries that share a code are therefore both marked.
			t.setSelected(t.getSys_code().equals(code));
		}
	}

	/**
	 * 事件监听
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				CarTypeInfo ty = (CarTypeInfo) dropDownAdapter.getItem(i);
				// A null item from the adapter is ignored and no result is set.
				if (ty == null) {
					return;
				}
				markSelected(carTypes, ty.getSys_code());
				dropDownAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("drop_down_selected", ty);
				DropDownActivity.this.setResult(RESULT_OK, intent);
				DropDownActivity.this.finish();
			}
		});
		returnButton.setOnClickListener(this);
	}

	/**
	 * 表单控件初始化并配置
	 */
	private void initViews() {
		returnButton = findViewById(R.id.iv_return);
		listView = (ListView) findViewById(R.id.listview_id);
		dropDownAdapter = new DropDownAdapter(this, carTypes);
		listView.setAdapter(dropDownAdapter);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;
		default:
			break;
		}
	}
}
