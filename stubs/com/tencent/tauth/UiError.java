// Stand-in for the QQ open SDK's error value (com.tencent.tauth); b is the message the app shows.
package com.tencent.tauth;

public class UiError {
    public final String b;

    public UiError(String message) {
        b = message;
    }
}
