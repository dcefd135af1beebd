/*
 * A Switch subclass that adds no behaviour, only the constructor used for XML inflation.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关样式按钮
 */
public class SwitchStyleButton extends Switch {

    public SwitchStyleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
