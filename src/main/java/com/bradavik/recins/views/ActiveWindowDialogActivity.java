/*
 * Shows an advert, passed as the serializable ADVERT extra, in a centred dialog that cannot be
 * cancelled. The image is sized from the screen width, and the content box around it is 15dp
 * larger. Tapping the image opens SeoBodyWebActivity with the same advert. Tapping the close view
 * finishes the activity, and onDestroy then cancels the dialog.
 */
package com.bradavik.recins.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradavik.recins.R;
import com.bradavik.recins.model.AdvertisingInfo;
import com.bradavik.recins.util.ImageLoaderUtil;
import com.bradavik.recins.util.ToastUtil2;

public class ActiveWindowDialogActivity extends Activity implements View.OnClickListener {
    private View closeView;
    private ImageView advertImage;
    private Dialog dialog;
    private AdvertisingInfo advert;
    private void showAdvertDialog() {
        if (getIntent()==null){
            finish();
        }
        advert = (AdvertisingInfo) getIntent().getSerializableExtra("ADVERT");
        // The image is 450/750 of the screen width, and its height keeps a 450:630 ratio. Example:
        // a 1080-pixel screen gives 648 wide and 907 high, with integer division.
        int screenWidth = ToastUtil2.getScreenWidth(ActiveWindowDialogActivity.this) * 450 / 750;
        int imageWidth = screenWidth * 630 / 450;
        dialog = new Dialog(this, R.style.coupon_dialog);
        // Back does not dismiss the dialog, so it closes only through the close view or the image.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.window_dialog_layout);
        RelativeLayout mRlOpenContent = (RelativeLayout) dialog.findViewById(R.id.rl_open_content);
        advertImage = (ImageView) dialog.findViewById(R.id.iv_advert);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) advertImage.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = imageWidth;
        RelativeLayout.LayoutParams layoutParamsContent = (RelativeLayout.LayoutParams) mRlOpenContent.getLayoutParams();
        int padding = ToastUtil2.dpToPx(this, 15.0F);
        // The content box is 15dp wider and 15dp taller than the image.
        layoutParamsContent.width = screenWidth+padding;
        layoutParamsContent.height = imageWidth+padding;
        closeView = (View) dialog.findViewById(R.id.v_cancel);
        closeView.setOnClickListener(this);
        advertImage.setOnClickListener(this);
        ImageLoaderUtil.displayImage2(advertImage,advert.getPic_url(),R.color.transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAdvertDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (dialog!=null){
            // The dialog belongs to this activity, so it is cancelled here rather than left
            // showing after finish.
            dialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // No break follows this case. A tap on the image starts the web page with the advert
            // and then runs the close case, which finishes this activity.
            case R.id.iv_advert:
                Intent intent = new Intent(this,SeoBodyWebActivity.class);
                intent.putExtra("ADVERT",advert);
                startActivity(intent);
            case R.id.v_cancel:
                ActiveWindowDialogActivity.this.finish();
                break;
        }
    }
}
