/*
 * Text view that draws its text in one typeface loaded from the app assets and shared by every
 * instance.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoneyTextView extends TextView {

    private static volatile Typeface customTypeface = null;

    public MoneyTextView(Context context) {
        this(context, null);
        setCustomFont(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context);
    }

    /**
     * The volatile field and the second null check inside the class lock let only one thread
     * create the typeface, and later instances reuse it without locking. Any exception while
     * loading is dropped, and the view keeps its default typeface.
     */
    private void setCustomFont(Context context) {
        try {
            if (customTypeface == null) {
                //双重检查
                synchronized (MoneyTextView.class) {
                    if (customTypeface == null) {
                        //字体导入asset文件夹中
                        customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/money.otf");
                    }
                }
            }
            setTypeface(customTypeface);
        } catch (Exception e) {

        }
    }
}
