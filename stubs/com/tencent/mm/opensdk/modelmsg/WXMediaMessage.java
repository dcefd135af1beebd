// Stand-in for the WeChat open SDK's share message.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;

    /**
     * Ignores the object, unlike the SDK, which keeps it as mediaObject.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
    }

    public void setThumbImage(Bitmap thumb) {
    }
}
