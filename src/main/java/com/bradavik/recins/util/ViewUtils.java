/*
 * Measures a view that has not been laid out yet.
 */
package com.bradavik.recins.util;

import android.view.View;

public class ViewUtils {

    /** 不限宽高地测量一次，之后可读 getMeasuredWidth/Height（用于尚未布局的视图） */
    public static void measureView(View view) {
        // UNSPECIFIED with size 0 lets the view report the size it wants, ignoring any limits from
        // its parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
