/*
 * Shows the user's withdrawable points and decides whether they may open the withdrawal form. Each
 * onResume sends a getFreeIntegral request tagged with its endpoint path. The base activity
 * delivers the reply to onEventMainThread, which matches that tag, stores the returned value in
 * points and displays it. The withdraw button reads points and opens PointsForSecondActivity only
 * when the count is positive; until a reply arrives, points stays "0".
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.request.IntegralRequest;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.util.ToastUtil2;

import java.util.HashMap;

public class PointsForActivity extends BaseActivity implements View.OnClickListener {
	private TextView withdrawalView, withdrawButton;
	/**
	 * Kept in the server's string form so it can be passed on unchanged as the "points" extra. It
	 * starts at "0", so a tap before any reply shows the no-points toast.
	 */
	private String points = "0";

	private void initViews() {
		this.findViewById(R.id.btn_more_return).setOnClickListener(this);
		TextView titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("积分提现");
		withdrawalView = (TextView) this.findViewById(R.id.tv_withdrawal_view);
		withdrawButton = (TextView) this.findViewById(R.id.tv_withdrawal);
		withdrawButton.setOnClickListener(this);
	}

	private void requestFreeIntegral() {
		showLoadingView();
		IntegralRequest uploadServer = new IntegralRequest();
		uploadServer.isPending("services/user/getFreeIntegral");
		HashMap<String, String> params = new HashMap<String, String>();
		// Needs the logged-in user in RecInsApplication.userInfo; dept_id and user_id select whose
		// balance is fetched.
		params.put("dept_id", RecInsApplication.userInfo.getDept_id());
		params.put("user_id", RecInsApplication.userInfo.getUser_id());
		// The tag built by addRequestTag must equal the string onEventMainThread compares against,
		// or the reply is ignored here.
		uploadServer.getFreeIntegral(params,
				addRequestTag("services/user/getFreeIntegral"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_return:
			finish();
			break;
		case R.id.tv_withdrawal:
			// Parses the stored string, so "250" gives 250 and opens the form, while "0" shows the
			// no-points toast.
			if(Integer.valueOf(points)>0){
				Intent intent=new Intent(this,PointsForSecondActivity.class);
				intent.putExtra("points", points);
				startActivity(intent);
			}else{
				ToastUtil2.showToast("暂无可提现积分");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_for);
		showLoading();
		initViews();
	}

	@Override
	protected void onEventMainThread(MessageInfo message) {
		super.onEventMainThread(message);
		if ("services/user/getFreeIntegral".equals(message.getTag())) {
			hideLoading();
			if (MessageInfo.RequestStatus.REQUEST_OK == message.getStatus()) {
				// Only a non-null, non-empty reply replaces points; otherwise the previous value,
				// at first "0", is shown again.
				if (null != message.getObj()
						&& !TextUtils.isEmpty("" + message.getObj())) {
					points = "" + message.getObj();
				}
				withdrawalView.setText("我的积分:" + points);
			} else {
				if (!TextUtils.isEmpty(message.getErrorMsg())) {
					ToastUtil2.showToast(message.getErrorMsg());
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance is fetched again when the user comes back from the
		// withdrawal screens.
		requestFreeIntegral();
	}

}
