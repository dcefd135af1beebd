/*
 * Feeds a list of bound bank cards to a list view owned by UserBankCardActivity, inflating
 * bank_card_item rows and recycling them through a holder kept as the row's tag. getView looks up
 * a row's child views once, when the row is first inflated, and bindView refills text, state
 * colours and click handlers for the current position on every call. Edit and upload taps open
 * further screens carrying the card under the "param" extra. Delete is shown only when showActions
 * is set; it hands the card id back to the activity and asks it to show an alert.
 */
package com.bradavik.recins.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.views.UserBankCardActivity;
import com.bradavik.recins.views.UserNewBankCardActivity;
import com.bradavik.recins.views.UserUploadCardActivity;

import java.util.List;

/**
 * 用户已绑定的银行卡列表Adapter
 */

public class BankCardAdapter extends BaseAdapter {

    /**
     * Used both as the inflation and colour context and as the receiver of setBankId and
     * showAlert, so this adapter only works with this activity type.
     */
    private UserBankCardActivity activity;

    private List<BankCardInfo> cards;

    /**
     * Fixed at construction; when false, every row hides the delete button and its divider line.
     */
    private boolean showActions;

    public BankCardAdapter(UserBankCardActivity activity, List<BankCardInfo> cards, boolean showActions) {
        this.activity = activity;
        this.cards = cards;
        this.showActions = showActions;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows, so the adapter can be created
        // before data arrives.
        return cards == null || cards.isEmpty() ? 0 : cards.size();
    }

    @Override
    public Object getItem(int i) {
        return getBankCard(i);
    }

    public BankCardInfo getBankCard(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created and stored as the tag only for a newly inflated row; a recycled
        // convertView supplies its existing holder instead.
        BankCardHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new BankCardHolder();
            view = View.inflate(activity, R.layout.bank_card_item, null);
            holder.bindViews(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BankCardHolder) view.getTag();
        }

        // Binding runs on both paths, so a reused row shows the card at this position rather than
        // the one it was built for.
        bindView(position, holder);

        return view;
    }

    class BankCardHolder {

        // 银行卡号
        TextView cardNumText;
        // 持卡人
        TextView holderText;
        // 联系电话
        TextView phoneText;
        // 开户行
        TextView addressText;
        // 备注
        TextView memoText;
        // 编辑
        TextView editText;
        // 删除
        TextView deleteText;
        // 上传按钮
        TextView uploadText;
        // 银行卡状态
        TextView stateText;

        View editLine;

        public void bindViews(View view, final int position) {
            cardNumText = (TextView) view.findViewById(R.id.tv_bank_card_num);
            holderText = (TextView) view.findViewById(R.id.tv_bank_card_name);
            phoneText = (TextView) view.findViewById(R.id.tv_bank_card_phone);
            addressText = (TextView) view.findViewById(R.id.tv_bank_card_address);
            stateText = (TextView) view.findViewById(R.id.tv_card_state);
            uploadText = (TextView) view.findViewById(R.id.tv_card_upload);
            editText = (TextView) view.findViewById(R.id.tv_card_edit);
            memoText = (TextView) view.findViewById(R.id.tv_bank_card_memo);
            editLine = view.findViewById(R.id.tv_card_edit_center_line);
            deleteText = (TextView) view.findViewById(R.id.tv_card_delete);
        }
    }

    private void bindView(final int position, BankCardHolder holder) {
        final BankCardInfo card = getBankCard(position);
        if (card == null) {
            return;
        }

        holder.cardNumText.setText("银行卡号：" + card.getBank_no());
        holder.holderText.setText("持卡人：" + card.getBank_holder());
        holder.phoneText.setText("联系电话：" + card.getBank_tel());
        holder.addressText.setText("开户行：" + card.getBank_dept());

        // States "0" and "1" get the _ff504a colour and every other state gets _222222; both
        // branches are needed because a recycled row may still carry a previous card's colour.
        if ("0".equals(card.getBank_state()) || "1".equals(card.getBank_state())) {
            holder.stateText.setTextColor(ContextCompat.getColor(activity, R.color._ff504a));
        } else {
            holder.stateText.setTextColor(ContextCompat.getColor(activity, R.color._222222));
        }

        holder.stateText.setText(card.getBank_state_name());

        // State "3" shows the card's description as the rejection reason in _ff504a; any other
        // state resets the memo to the fixed "none" text.
        if ("3".equals(card.getBank_state())) {
            holder.memoText.setText("拒绝理由：" + card.getBank_discription());
            holder.memoText.setTextColor(ContextCompat.getColor(activity, R.color._ff504a));
        } else {
            holder.memoText.setText("备注：无");
            holder.memoText.setTextColor(ContextCompat.getColor(activity, R.color._222222));
        }

        // 当银行卡信息编辑点击事件
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on every bind, so it captures the card now shown rather
                // than the one the row was first created for.
                Intent intent = new Intent();
                intent.setClass(activity, UserNewBankCardActivity.class);
                intent.putExtra("param", card);
                activity.startActivity(intent);
            }
        });

        // 上传照片按钮点击事件
        holder.uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, UserUploadCardActivity.class);
                intent.putExtra("param", card);
                activity.startActivity(intent);
            }
        });

        // 是否显示删除按钮
        if (showActions) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.editLine.setVisibility(View.VISIBLE);
            holder.deleteText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The card id is stored on the activity before the alert identified by
                    // my_second_view is requested, so the id is already in place when the alert
                    // appears.
                    activity.setBankId(card.getBank_id());
                    activity.showAlert(R.id.my_second_view);
                }
            });
        } else {
            // GONE rather than INVISIBLE takes the button and its divider out of the layout
            // entirely.
            holder.deleteText.setVisibility(View.GONE);
            holder.editLine.setVisibility(View.GONE);
        }
    }
}
