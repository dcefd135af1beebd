/*
 * Turns the share result this activity is opened with into a call on the single static IUiListener
 * that the sharing screen sets beforehand through setShareListener, then closes itself at once.
 * errCode selects which listener method is called, and with no listener set the result is dropped.
 */
package com.bradavik.recins.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 微信回调页面：微信分享结束后带结果（errCode：0 成功，-2 取消，其它失败；errStr 说明）打开本页，
 * 本页把结果告诉发起分享的页面后关闭
 */
public class WXEntryActivity extends Activity {

    private static IUiListener shareListener;

    public static void setShareListener(IUiListener listener) {
        shareListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing errCode reads as -1, which lands in the onError branch, and errStr may then be
        // null.
        int errCode = getIntent().getIntExtra("errCode", -1);
        if (shareListener != null) {
            if (errCode == 0) {
                shareListener.onComplete(null);
            } else if (errCode == -2) {
                shareListener.onCancel();
            } else {
                shareListener.onError(new UiError(getIntent().getStringExtra("errStr")));
            }
        }
        finish();
    }
}
