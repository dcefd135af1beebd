/*
 * Shows the user's bank cards in a list and, when started with a "select" extra, hands the tapped
 * card back to the caller as "bank_card_info" with RESULT_OK. The list is fetched again on every
 * resume, so a card added on UserNewBankCardActivity appears when this screen returns. A delete
 * confirmed in the alert sends bankId to the delete request, and its successful reply triggers
 * another list fetch. Both replies come back through onEventMainThread, matched by tag, and only a
 * successful list reply that carries an object replaces the cards shown.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.adapter.BankCardAdapter;
import com.bradavik.recins.model.BankCardInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.BankCardRequest;
import com.bradavik.recins.util.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的银行卡：列表、添加、删除；带 "select" 进入时点选一张卡，以 "bank_card_info" 返回
 */
public class UserBankCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter and refilled in place, never replaced, so the adapter and the click
     * handler keep reading the same list.
     */
    private ArrayList<BankCardInfo> cards = new ArrayList<BankCardInfo>();
    private LinearLayout emptyLayout;
    /**
     * Read only by deleteCard and set only through setBankId, so it has to be set before the
     * delete alert is confirmed or whatever value it holds is sent as "bank_id".
     */
    private String bankId;// 待删除的银行卡

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bank_card);
        // Only whether the extra is present matters, not its value.
        boolean selecting = getIntent().getStringExtra("select") != null;
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(selecting ? "选择银行卡" : "我的银行卡");
        findViewById(R.id.tv_bank_card_add_new).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        listView = (ListView) findViewById(R.id.lv_bank_card);
        // The adapter is passed !selecting, so it is told whether the screen is in picking mode.
        adapter = new BankCardAdapter(this, cards, !selecting);
        listView.setAdapter(adapter);
        if (selecting) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes cards directly, which lines up because this list has no
                    // header views added here.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("bank_card_info", cards.get(position)));
                    finish();
                }
            });
        }
        // The delete alert is built once and handed to addAlphaAlert; its confirm and cancel
        // buttons are routed to onClick below.
        View deleteAlert = View.inflate(this, R.layout.bank_card_delete_alert, null);
        deleteAlert.findViewById(R.id.tv_delete_confirm).setOnClickListener(this);
        deleteAlert.findViewById(R.id.tv_delete_cancel).setOnClickListener(this);
        addAlphaAlert(deleteAlert);
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here, rather than in onCreate, covers both the first show and every return
        // from another screen.
        loadCards();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();
                break;
            case R.id.tv_bank_card_add_new:
                startActivity(new Intent(this, UserNewBankCardActivity.class));
                break;
            case R.id.tv_delete_confirm:
                // Confirm closes the alert first and then deletes the card held in bankId.
                hideTooltip();
                deleteCard();
                break;
            case R.id.tv_delete_cancel:
                hideTooltip();
                break;
        }
    }

    public void loadCards() {
        showLoadingView();
        new BankCardRequest().fetchBankCardList(userParams(), addRequestTag("services/bank/getBankInfoList"));
    }

    private void deleteCard() {
        showLoadingView();
        HashMap<String, String> params = userParams();
        params.put("bank_id", bankId);
        new BankCardRequest().deleteBankCard(params, addRequestTag("services/bank/deleteBank"));
    }

    @Override
    protected void onEventMainThread(MessageInfo message) {
        // Messages with any other tag are ignored and leave the loading state alone.
        if (!"services/bank/getBankInfoList".equals(message.getTag()) && !"services/bank/deleteBank".equals(message.getTag())) {
            return;
        }
        // Loading is hidden for both tags, whether the request succeeded or failed.
        hideLoading();
        if (MessageInfo.RequestStatus.REQUEST_OK != message.getStatus()) {
            // A failure with an empty error message is silent.
            if (!TextUtils.isEmpty(message.getErrorMsg())) {
                ToastUtil2.showToast(message.getErrorMsg());
            }
        } else if ("services/bank/deleteBank".equals(message.getTag())) {
            // A successful delete does not remove the card locally; the list is fetched again
            // instead.
            loadCards();
        } else if (message.getObj() != null) {
            cards.clear();
            cards.addAll((ArrayList<BankCardInfo>) message.getObj());
            adapter.notifyDataSetChanged();
            // The empty view depends only on the refilled list: for example 0 cards makes it
            // VISIBLE and 3 cards makes it GONE.
            emptyLayout.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
