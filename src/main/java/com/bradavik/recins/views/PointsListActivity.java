/*
 * Lists the user's points records page by page, with pull-to-refresh and loading driven by
 * scrolling. The paging fields (pageIndex, pageSize, isLoading) and the scroll, touch and footer
 * helpers come from BaseActivity. onResume and the header pull call restartPaging and then
 * requestPointsList, and loadMore fetches the next page. Replies reach onEventMainThread, which
 * clears the list on page 1, appends each page to the static pointsList that the adapter shows,
 * and then either advances or stops paging. Tapping a row opens PointsDetailsActivity with that
 * record's id and state.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.PointsListAdapter;
import com.bradavik.recins.request.IntegralRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.PointsInfo;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class PointsListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so the list outlives any one instance of this screen; the adapter reads it directly,
	 * and it is cleared only when page 1 arrives.
	 */
	public static ArrayList<PointsInfo> pointsList = new ArrayList<PointsInfo>();
	/**
	 * 日志TAG
	 */
	private String TAG = "PointsListActivity";

	private void initViews() {
		this.findViewById(R.id.btn_more_return).setOnClickListener(this);
		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("我的积分");
		pageLayout = (LinearLayout) this.findViewById(R.id.ll_empty_data);
		pullToRefresh = (PullToRefreshView) this
				.findViewById(R.id.brand_goods_refresh_id);
		listView = (ListView) this.findViewById(R.id.lv_points_list);
		addFooter();
		adapter = new PointsListAdapter(this, pointsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read through the parent, and a null item is ignored.
				PointsInfo pointsInfo = (PointsInfo) parent.getItemAtPosition(position);
				if (null == pointsInfo) {
					return;
				}
				Intent intent = new Intent(PointsListActivity.this,
						PointsDetailsActivity.class);
				intent.putExtra("points_order_id",
						pointsInfo.getIntegralId());
				intent.putExtra("points_order_state",
						pointsInfo.getState());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(scrollListener);
		listView.setOnTouchListener(touchListener);
		setupPullToRefresh();
	}

	@Override
	protected void loadMore() {
		requestPointsList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_list);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(TAG, this.getClass().getName() + ">>>>>>>>>>>>>>>>>>>>"
				+ "onDestroy");
	}

	@Override
	protected void onEventMainThread(MessageInfo message) {
		if ("services/user/getIntegralList".equals(message.getTag())) {
			if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
				if (null != message.getObj()) {
					ArrayList<PointsInfo> atList = (ArrayList<PointsInfo>) message
							.getObj();
					// Page 1 resets everything: old rows are cleared, the empty view shows if
					// nothing came back, and otherwise the first page's size becomes pageSize. For
					// example, 10 rows on page 1 sets pageSize to 10.
					if (pageIndex == 1) {
						pointsList.clear();
						pageLayout.setVisibility(View.GONE);
						if (atList.size() == 0) {
							pageLayout.setVisibility(View.VISIBLE);
						} else {
							pageSize = atList.size();
						}
					}
					// A full page, the same size as pageSize, means more may exist, so pageIndex
					// advances. A shorter page, such as 4 of 10, sets isLoading true instead.
					if (atList.size() == pageSize) {
						pageIndex = pageIndex + 1;
					} else {
						isLoading = true;
					}
					pointsList.addAll(atList);
				} else {
					pageLayout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
				// An error also sets isLoading true and leaves pageIndex where it was.
				isLoading = true;
			}
			// The header spinner and the loading view end after any reply on this tag, success or
			// failure.
			pullToRefresh.onHeaderComplete();
			hideLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds from the first page on each resume when restartPaging allows it for this tag.
		if (restartPaging("services/user/getIntegralList")) {
			requestPointsList();
		}
	}

	protected void setupPullToRefresh() {
		pullToRefresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// A footer pull only ends its animation; further pages come through
						// loadMore.
						pullToRefresh.onFooterComplete();
					}
				});

		pullToRefresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						if (restartPaging("services/user/getIntegralList")) {
							requestPointsList();
						}
					}
				});
	}

	public void requestPointsList() {
		showLoadingView();
		IntegralRequest integralRequest = new IntegralRequest();
		if (integralRequest.isPending("services/user/getIntegralList")) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		// Sends the shared paging fields; for example, after a full first page of 10 this is
		// currentPage 2 with pageNumber 10.
		params.put("currentPage", pageIndex + "");
		params.put("pageNumber", pageSize + "");
		integralRequest.getIntegralList(params,
				addRequestTag("services/user/getIntegralList"));
	}
}
