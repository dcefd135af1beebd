/*
 * Backs a list of the user's addresses shown by UserAddressActivity. setAddresses copies the given
 * addresses into the adapter's own list and asks the list view to redraw. getView inflates each
 * row once and caches its subviews in a ViewHolder. It then binds the name, phone, joined address
 * and default marker, and wires three row actions back into the activity: make this address the
 * default, edit it in UserAddressNewActivity, or start deleting it. editMode decides whether the
 * delete action and its divider are shown.
 */
package com.bradavik.recins.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.UserAddressInfo;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.views.UserAddressActivity;
import com.bradavik.recins.views.UserAddressNewActivity;

import java.util.ArrayList;
import java.util.List;

public class UserAddressAdapter extends BaseAdapter {

    /**
     * Inflation context and the target of every row action (setDefaultAddress, showView,
     * setSelectedId, startActivity), as well as the syncSelected flag.
     */
    private UserAddressActivity activity;

    /**
     * The adapter's own list: setAddresses replaces its contents, so later adds or removes on the
     * caller's list do not reach the rows until setAddresses is called again.
     */
    private List<UserAddressInfo> items = new ArrayList<UserAddressInfo>();

    /**
     * Applied only when a row is first inflated, so it is in effect fixed at construction.
     */
    private boolean editMode=true;

    public UserAddressAdapter(UserAddressActivity activity, boolean editMode){
        this.activity=activity;
        this.editMode=editMode;
    }

	/**
	 * Valid indexes run from 0 to getCount()-1; anything else throws IndexOutOfBoundsException
	 * from List.get.
	 */
	public UserAddressInfo getAddressAt(int index){
		return items.get(index);
	}

    /**
     * Null is treated like an empty list, leaving no rows.
     */
    public void setAddresses(List<UserAddressInfo> addresses){
        this.items.clear();
        if(addresses!=null){
            this.items.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setAddresses reorders or replaces the
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserAddressInfo address = items.get(position);
        // Only newly inflated rows get a holder and the editMode visibility; recycled rows reuse
        // the holder kept in their tag.
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(activity);
            convertView = li.inflate(R.layout.user_address_activity_item, parent,false);
            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_address_phone);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.defaultButton = (ImageButton) convertView.findViewById(R.id.ib_set_default);
            holder.defaultText = (TextView) convertView.findViewById(R.id.tv_set_default);
            holder.editText = (TextView) convertView.findViewById(R.id.tv_address_edit);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_address_delete);
			holder.dividerView = convertView.findViewById(R.id.tv_address_edit_center_line);
			holder.dividerView.setVisibility(editMode?View.VISIBLE:View.GONE);
			holder.deleteText.setVisibility(editMode?View.VISIBLE:View.GONE);

            convertView.setTag(holder);
        }
        // The binding below runs for new and recycled rows alike, so each field a recycled row
        // shows is set again here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.nameText.setText((address.getAddress_man()));
        holder.phoneText.setText(address.getAddress_tel());
        // Province, city, country name and street text are joined with two spaces each, e.g. parts
        // A, B, C, D give "A  B  C  D".
        holder.addressText.setText(address.getProvinceName() + "  " + address.getCityName() + "  " + address.getCountryName() + "  " + address.getAddress_text());

        // "Y" shows the checked icon with 默认地址 ("default address"), and "N" shows the unchecked
        // icon with 设为默认 ("set as default").
        if("Y".equals(address.getIs_first())){
            holder.defaultButton.setImageResource(R.drawable.radio_btn_check_red);
            holder.defaultText.setText("默认地址");
        }else if("N".equals(address.getIs_first())){
            holder.defaultButton.setImageResource(R.drawable.radio_btn_uncheck);
            holder.defaultText.setText("设为默认");
        }

        // Listeners are set again on every bind, so a recycled row acts on the address it now
        // shows, captured in the final local.
        holder.defaultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current default only shows a toast; any other address is passed
                    // to the activity by id to become the default.
                    if("Y".equals(address.getIs_first())){
                        ToastUtil2.showToast("该地址已经是默认地址");
                    }else {
                        activity.setDefaultAddress(address.getAddress_id());
                    }
                }
            });

        holder.editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, UserAddressNewActivity.class);
                // The whole UserAddressInfo travels as an extra, so the editor opens with the
                // current values.
                intent.putExtra("key_address_info",address);
                //判断是否编辑选中的地址
                if(activity.selectedAddress!=null && address.getAddress_id().equals(activity.selectedAddress.getAddress_id())){
                    //如果是选中的地址,将同步标记为true
                    activity.syncSelected=true;
                }
				activity.startActivity(intent);
            }
        });

		holder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// Delete does not remove anything here: it shows the view my_three_view and
				// records the address id, and the activity carries out the rest.
				activity.showView(R.id.my_three_view);
				activity.setSelectedId(address.getAddress_id());
            }
        });

        return convertView;
    }

    /**
     * Stored in the row's tag so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public ImageButton defaultButton;
        public TextView defaultText;
        public TextView editText;
		public TextView deleteText;
		public View dividerView;
    }
}
