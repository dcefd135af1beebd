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

    /** Share to QQ with the given params. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("未安装QQ，无法分享"));
    }

    /** No QQ screen is ever started, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
