/*
 * Shows the goods of one submitted order in a list. onCreate inflates the layout, initViews wires
 * the back button and the list view, and then loadGoods reads the serialized order passed under
 * "goods_list" and binds its goods to a SettlementGoodsAdapter. loadGoods must run after
 * initViews, because it sets the adapter on the list view that initViews finds.
 */
package com.bradavik.recins.views.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.UserSubmitedInfo;
import com.bradavik.recins.views.BaseActivity;
import com.bradavik.recins.views.order.adapter.SettlementGoodsAdapter;

public class SettlementGoodsActivity extends BaseActivity implements View.OnClickListener {

	
	private ListView goodsListView;
	
	private SettlementGoodsAdapter goodsAdapter;
	
	private void initViews() {
		findViewById(R.id.btn_more_return).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("商品清单");
		goodsListView = (ListView) findViewById(R.id.lv_settlement_goods_id);
		// The header and footer are blank views added with isSelectable false, so taps on them are
		// not reported as item clicks.
		goodsListView.addHeaderView(new View(this), null, false);
		goodsListView.addFooterView(new View(this), null, false);
	}

	private void loadGoods(){
		Intent intent = getIntent();
		if (intent != null) {
			UserSubmitedInfo info = (UserSubmitedInfo) intent.getSerializableExtra("goods_list");
			goodsAdapter = new SettlementGoodsAdapter(this, info.getGoodsList());
			goodsListView.setAdapter(goodsAdapter);
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;
		
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settlement_goods_layout);
		initViews();
		loadGoods();
	}
	
	
}
