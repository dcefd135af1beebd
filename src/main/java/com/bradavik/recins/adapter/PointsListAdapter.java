/*
 * Shows a list of PointsInfo records, one row each, with serial number, state, amount, date and
 * remark. Rows are inflated from points_list_item only when no recycled view is offered, and a
 * PointsViewHolder in the row tag caches the text views. bindItem picks the colours from the
 * state: the "转出" state gets one scheme and every other state another. Both branches set every
 * colour, so a recycled row never keeps the previous row's scheme.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.PointsInfo;

import java.util.List;

public class PointsListAdapter  extends BaseAdapter {

	/**
	 * Held by reference; a null list counts as empty in getCount.
	 */
	private List<PointsInfo> points;
	
	private Context  context;
	
	public PointsListAdapter(Context context, List<PointsInfo> points) {
		this.context = context;
		this.points = points;
	}
	
	
	public PointsInfo getPointsInfo(int position) {
		// Throws on a null list or an out-of-range position; callers stay within getCount.
		return points.get(position);
	}
	
	
	@Override
	public int getCount() {
		if (points == null || points.isEmpty()) {
			return 0;
		}
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return getPointsInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		PointsViewHolder holder = null;
		if (convertView == null) {
			holder = new PointsViewHolder();
			itemView = View.inflate(context, R.layout.points_list_item, null);
			holder.bindViews(itemView, position);
			itemView.setTag(holder);
		} else {
			holder = (PointsViewHolder) convertView.getTag();
			itemView = convertView;
		}

		bindItem(position, holder);
		return itemView;
	}
	
	
	private void bindItem(int position, PointsViewHolder holder) {
		
		PointsInfo pointsInfo = getPointsInfo(position);
		// A null entry returns early and leaves the recycled row showing the previous item's
		// values.
		if (pointsInfo == null) {
			return;
		}
		holder.indexText.setText("流水号："+ pointsInfo.getIntegralId());
		holder.stateText.setText("状态：" +pointsInfo.getState());
		// Only an exact match of the state text picks the first scheme; a null state falls into
		// the else branch.
		if ("转出".equals(pointsInfo.getState())) {

			holder.stateText.setTextColor(ContextCompat.getColor(context, R.color._62d5dd));
			holder.descText.setTextColor(ContextCompat.getColor(context, R.color._f70800));
			// The amount is coloured with an inline HTML font tag parsed by Html.fromHtml, while
			// the other views use colour resources.
			holder.numText.setText(Html.fromHtml("积分：<font color = '#62d5dd'> " +pointsInfo.getIntegralAmount()+"</font>"));
		} else {
			holder.stateText.setTextColor(ContextCompat.getColor(context, R.color._f70800));
			holder.descText.setTextColor(ContextCompat.getColor(context, R.color._222222));
			holder.numText.setText(Html.fromHtml("积分：<font color = '#f70800'> " +pointsInfo.getIntegralAmount()+"</font>"));
		}
		holder.dateText.setText("到账日期："+ pointsInfo.getDateTime());
		// A null or empty remark still sets the bare label, so text from a recycled row is
		// cleared.
		if (!TextUtils.isEmpty(pointsInfo.getExplain())) {
			holder.descText.setText("备注：" + pointsInfo.getExplain());
		} else {
			holder.descText.setText("备注：");
		}
	}
	
	
	class PointsViewHolder  {

		public TextView indexText;// 流水号

		public TextView stateText;// 状态

		public TextView numText;// 积分

		public TextView descText;// 备注

		public TextView dateText;// 到账日期
		

		public void bindViews(View view, int position) {
			indexText = (TextView) view.findViewById(R.id.tv_points_index);
			stateText = (TextView) view.findViewById(R.id.tv_points_state);
			numText = (TextView) view.findViewById(R.id.tv_points_num);
			dateText = (TextView) view.findViewById(R.id.tv_points_date);
			descText = (TextView) view.findViewById(R.id.tv_points_desc);
		}
	}
	
}
