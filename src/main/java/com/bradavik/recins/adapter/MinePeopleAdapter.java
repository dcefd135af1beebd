/*
 * Shows member records (MineAchievementInfo) as rows with name, validity state, department,
 * registration date and points. getView recycles rows through a MinePeopleViewHolder stored in the
 * view tag, and bindItem writes the record at that position into its five text views. The list is
 * kept by reference from the constructor. A null or empty list is treated as zero rows.
 */
package com.bradavik.recins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.MineAchievementInfo;

import java.util.List;

/**
 * 我的代理人适配器
 */

public class MinePeopleAdapter extends BaseAdapter {

    private Context context;
    private List<MineAchievementInfo> people;

    public MinePeopleAdapter(Context context, List<MineAchievementInfo> people) {
        this.context = context;
        this.people = people;
    }

    /**
     * Indexes the list directly, so callers keep position within 0 to getCount() - 1. A null list
     * throws here.
     */
    public MineAchievementInfo getPersonAt(int position) {
        return people.get(position);
    }

    @Override
    public int getCount() {
        if (people == null || people.isEmpty()){
            return 0;
        }
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        return getPersonAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MinePeopleViewHolder holder;
        if (convertView == null) {
            holder = new MinePeopleViewHolder();
            // The row is inflated only when the adapter view has no recycled row to pass in.
            // Otherwise the cached holder is reused.
            convertView = View.inflate(context, R.layout.mine_people_list_item, null);
            holder.bindViews(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (MinePeopleViewHolder) convertView.getTag();
        }
        bindItem(position, holder);


        return convertView;
    }

    private void bindItem(int position, MinePeopleViewHolder holder) {
        MineAchievementInfo f = getPersonAt(position);

        if (f != null) {
            // Name, department and date are prefixed with fixed labels, while state and points are
            // set as the getters return them.
            holder.nameText.setText("会员姓名: " + f.getUser_name_true());
            holder.stateText.setText(f.getIs_valid());
            holder.deptText.setText("部门名称: " + f.getDept_name());
            holder.dateText.setText("注册日期: " + f.getRegeidt_date());
            holder.integralText.setText(f.getFree_integral());
        }
    }

    /**
     * Holds the five text views of one member row and lives in the row's tag for reuse.
     */
    class MinePeopleViewHolder {
        TextView nameText;
        TextView stateText;
        TextView deptText;
        TextView dateText;
        TextView integralText;

        public void bindViews(View view, int position) {
            nameText = (TextView) view.findViewById(R.id.tv_mine_peo_name);
            stateText = (TextView) view.findViewById(R.id.tv_mine_peo_state);
            deptText = (TextView) view.findViewById(R.id.tv_mine_peo_dept);
            dateText = (TextView) view.findViewById(R.id.tv_mine_peo_date);
            integralText = (TextView) view.findViewById(R.id.tv_mine_peo_integral);
        }
    }
}
