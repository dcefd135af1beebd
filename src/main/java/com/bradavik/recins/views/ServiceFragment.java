/*
 * Shows a grid of service tiles and opens each one's web page in SeoWebActivity when tapped.
 * onCreateView inflates the layout and calls initViews, which finds the eight tiles, registers the
 * fragment as their click listener and sizes them from the screen width. onClick maps the tapped
 * view id to a URL, mostly baseUrl plus a page name, and hands it to openWebPage. The claims tile
 * is the exception: it builds its own intent so it can add a zoom flag.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ToastUtil2;

public class ServiceFragment extends BaseFragment implements View.OnClickListener {
    private TextView illegalQueryText;  // 违章查询
    private TextView claimsQueryText;   // 理赔查询

    private TextView item3Text;
    private TextView item4Text;
    private TextView item5Text;
    private TextView item6Text;
    private TextView item7Text;
    private TextView item8Text;

    /**
     * Built once when the fragment is created; onClick appends a page name such as "kuaidi.html"
     * to it for tiles 3 to 8.
     */
    private String baseUrl = "" + AppConstants.baseUrl;

    /**
     * Must run on the freshly inflated root before it is returned, because it looks every tile up
     * by id under that root and dereferences the result at once.
     */
    private void initViews(View v) {
        // 隐藏返回按钮
        v.findViewById(R.id.btn_more_return).setVisibility(View.GONE);
        ((TextView)v.findViewById(R.id.tv_title)).setText("服务");

        this.illegalQueryText = (TextView) v.findViewById(R.id.tv_s_illegal_query);
        this.illegalQueryText.setOnClickListener(this);
        this.claimsQueryText = (TextView) v.findViewById(R.id.tv_s_claims_query);
        this.claimsQueryText.setOnClickListener(this);

        this.item3Text = (TextView) v.findViewById(R.id.tv_s_item_3);
        this.item3Text.setOnClickListener(this);
        this.item4Text = (TextView) v.findViewById(R.id.tv_s_item_4);
        this.item4Text.setOnClickListener(this);
        this.item5Text = (TextView) v.findViewById(R.id.tv_s_item_5);
        this.item5Text.setOnClickListener(this);
        this.item6Text = (TextView) v.findViewById(R.id.tv_s_item_6);
        this.item6Text.setOnClickListener(this);
        this.item7Text = (TextView) v.findViewById(R.id.tv_s_item_7);
        this.item7Text.setOnClickListener(this);
        this.item8Text = (TextView) v.findViewById(R.id.tv_s_item_8);
        this.item8Text.setOnClickListener(this);

        // Two tiles share a row: the padding is taken off the screen width and the rest is split
        // in half, with a 5:3 width-to-height ratio. For example, a width of 1080 and padding of
        // 120 give textWidth (1080 - 120) / 2 = 480 and textHeight 480 * 3 / 5 = 288, with integer
        // division truncating.
        int screenWidth = ToastUtil2.getScreenWidth(context);
        int padding = ToastUtil2.dpToPx(context, 40.0F);
        int textWidth = (screenWidth - padding) / 2;
        int textHeight = textWidth * 3 / 5;

        LinearLayout.LayoutParams params;
        // The cast requires every tile's parent to be a LinearLayout. The params are changed in
        // place and never reassigned, which is enough here because the view has not been laid out
        // yet when onCreateView returns it.
        params = (LinearLayout.LayoutParams)this.illegalQueryText.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
        params = (LinearLayout.LayoutParams)this.claimsQueryText.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;

        params = (LinearLayout.LayoutParams)this.item3Text.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
        params = (LinearLayout.LayoutParams)this.item4Text.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
        params = (LinearLayout.LayoutParams)this.item5Text.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
        params = (LinearLayout.LayoutParams)this.item6Text.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
        params = (LinearLayout.LayoutParams)this.item7Text.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
        params = (LinearLayout.LayoutParams)this.item8Text.getLayoutParams();
        params.height = textHeight;
        params.width = textWidth;
    }

    /**
     * A null or empty URL opens nothing; otherwise the URL travels to SeoWebActivity under the
     * "url" extra.
     */
    private void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, SeoWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // url stays null for the claims tile and for any id not listed, so the check at the end
        // skips openWebPage for them.
        String url = null;
        switch (v.getId()) {
            case R.id.tv_s_illegal_query: // 违章查询
                url = "http://m.hbgajg.com/";
                break;
            case R.id.tv_s_claims_query: // 理赔查询
                // Launched directly rather than through openWebPage so it can add
                // "is_support_zoom". It also skips openWebPage's empty-URL check on
                // AppConstants.lpSearchUrl.
                Intent intent = new Intent(context, SeoWebActivity.class);
                intent.putExtra("url", AppConstants.lpSearchUrl);
                intent.putExtra("is_support_zoom", true);
                startActivity(intent);
                break;

            case R.id.tv_s_item_3: // 话费充值
                url = baseUrl + "mobileCZ.html";
                break;
            case R.id.tv_s_item_4: // 电费充值
                url = baseUrl + "stateGrid.html";
                break;
            case R.id.tv_s_item_5: // 加油卡充值
                url = baseUrl + "jiayouka.html";
                break;
            case R.id.tv_s_item_6: // 百姓门店
                url = baseUrl + "baixing.html";
                break;
            case R.id.tv_s_item_7: // 快递查询
                url = baseUrl + "kuaidi.html";
                break;
            case R.id.tv_s_item_8: // 机票车票
                url = baseUrl + "jipiao.html";
                break;

        }
        if (url != null) {
            openWebPage(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_service, container, false);
        this.initViews(v);
        return v;
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
