/*
 * Lists insurance categories for CarPlanActivity, one row per category with its short name, a
 * value picker and, when is_bjmp is "Y", a toggle whose state is written back into the category.
 * bindView stores the row position, the comma-separated choices and the default value in the value
 * view's tags. The click listeners, set up once in bindViews, read those tags when tapped. Tapping
 * the value opens DropDownActivity with the choices as CarTypeInfo items through
 * startActivityForResult, using the row position as the request code.
 */
package com.bradavik.recins.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.model.InsuranceCategoryInfo;
import com.bradavik.recins.views.insurance.CarPlanActivity;
import com.bradavik.recins.views.insurance.DropDownActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保险方案险种列表Adapter
 */

public class CarPlanAdapter extends BaseAdapter {

    /**
     * Serves as the inflation context and launches DropDownActivity for a result, so the result is
     * delivered to this activity.
     */
    private CarPlanActivity activity;

    /**
     * Kept as the reference passed in; toggleSelect writes into its elements, so the caller's list
     * sees each toggle.
     */
    private List<InsuranceCategoryInfo> categories;

    public CarPlanAdapter(CarPlanActivity activity, List<InsuranceCategoryInfo> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null || categories.isEmpty() ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        return getCategory(i);
    }

    public InsuranceCategoryInfo getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CarPlanHolder holder = null;

        View view = null;

        if (convertView == null) {
            holder = new CarPlanHolder();
            view = View.inflate(activity, R.layout.plan_insurance_type_list_item, null);
            holder.bindViews(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CarPlanHolder) view.getTag();
        }

        bindView(position, holder);

        return view;
    }

    class CarPlanHolder {

        // 险种名称
        TextView nameText;

        // 不计免赔选择按钮
        RelativeLayout bjmpContainer;

        // 不计免赔勾选按钮
        TextView bjmpText;
        ImageView bjmpIcon;

        // 险种取值选择
        TextView valueText;

        /**
         * Listeners are attached once per inflated row and read the row's current position
         * from the value view's tag, so a recycled row toggles the category it now shows.
         */
        public void bindViews(View view, final int position) {
            nameText = (TextView) view.findViewById(R.id.tv_type_name);
            bjmpContainer = (RelativeLayout) view.findViewById(R.id.rl_sy_clssx_bj);
            bjmpContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle is ignored while the value is empty or equals the "不投保" choice;
                    // the category index comes from the value view's plain tag.
                    if (!TextUtils.isEmpty(valueText.getText()) && !"不投保".equals(valueText.getText())) {
                        toggleSelect(bjmpText, bjmpIcon, (Integer) valueText.getTag());
                    }
                }
            });
            bjmpText = (TextView) view.findViewById(R.id.tv_sy_clssx_bj);
            bjmpIcon = (ImageView) view.findViewById(R.id.iv_sy_clssx_bj);
            valueText = (TextView) view.findViewById(R.id.tv_sy_clssx);
            valueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both keyed tags are written by bindView, so a tap on a row that has not been
                    // bound yet does nothing.
                    if (view.getTag(R.id.my_car_plan_1_view) != null && view.getTag(R.id.my_car_plan_2_view) != null) {
                        // 所有可以选择的值
                        String[] totalValue = view.getTag(R.id.my_car_plan_1_view).toString().split(",");

                        // 默认要选中的值
                        String defaultValue = view.getTag(R.id.my_car_plan_2_view).toString();

                        // Each choice becomes a CarTypeInfo whose name and code are the same
                        // string, and the one equal to the default is pre-selected; for example,
                        // choices "A,B,C" with default "B" give three items with only B selected.
                        List<CarTypeInfo> typeInfos = new ArrayList<>();
                        CarTypeInfo info = null;

                        for (String value : totalValue) {
                            info = new CarTypeInfo();
                            info.setSys_name(value);
                            info.setSys_code(value);

                            if (defaultValue.equals(value)) {
                                info.setSelected(true);
                            }

                            typeInfos.add(info);
                        }

                        Intent intent = new Intent(activity, DropDownActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("drop_down_data", (Serializable) typeInfos);
                        intent.putExtras(bundle);
                        // Starts from the position captured when the row was inflated; the plain
                        // tag, set on every bind, overrides it with the position the row shows
                        // now.
                        int request_code = position;

                        if (view.getTag() != null && !TextUtils.isEmpty("" + view.getTag())) {
                            request_code = Integer.valueOf("" + view.getTag());
                        }

                        activity.startActivityForResult(intent, request_code);
                    }
                }
            });
        }
    }

    /**
     * 切换选中状态
     */
    private void toggleSelect(TextView holderText, ImageView bjmpIcon, int position) {
        // Flips the text's selected state, the category's flag and the tick icon together, so the
        // view and the data stay in step.
        if (holderText.isSelected()) {
            holderText.setSelected(false);
            categories.get(position).setBjmpIsSelect(false);
            bjmpIcon.setVisibility(View.GONE);
        } else {
            holderText.setSelected(true);
            categories.get(position).setBjmpIsSelect(true);
            bjmpIcon.setVisibility(View.VISIBLE);
        }
    }

    private void bindView(int position, CarPlanHolder holder) {
        InsuranceCategoryInfo category = getCategory(position);

        if (category == null) {
            return;
        }

        holder.nameText.setText(category.getCategory_name_short());

        // Only categories flagged "Y" show the toggle, restored from the stored flag so that a
        // recycled row reflects this category and not the previous one.
        if ("Y".equals(category.getIs_bjmp())) {
            holder.bjmpContainer.setVisibility(View.VISIBLE);
            holder.bjmpText.setSelected(category.isBjmpIsSelect());
            if (category.isBjmpIsSelect()) {
                holder.bjmpIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bjmpIcon.setVisibility(View.GONE);
            }
        } else {
            holder.bjmpContainer.setVisibility(View.GONE);
        }

        // This text is also what the toggle guard in bindViews reads when deciding whether a
        // toggle is allowed.
        holder.valueText.setText(category.getCategory_value_default());

        // 配置可以选择的数据/默认值
        holder.valueText.setTag(position);
        holder.valueText.setTag(R.id.my_car_plan_1_view, category.getCategory_value());
        holder.valueText.setTag(R.id.my_car_plan_2_view, category.getCategory_value_default());
    }
}
