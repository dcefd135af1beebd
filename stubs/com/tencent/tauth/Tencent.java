// Stand-in for the QQ open SDK entry (com.tencent.tauth.Tencent): QQ is not available here, so a share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Same as createInstance (the form UserFragment calls). */
    public static Tencent a(String appId, Context context) {
        return createInstance(appId, context);
    }

    /** Share to QQ with the given params. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("未安装QQ，无法分享"));
    }

    /** No QQ screen is ever started, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Same as onActivityResultData (the form UserFragment calls). */
    public static boolean a(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return onActivityResultData(requestCode, resultCode, data, listener);
    }
}
