/*
 * List view whose height comes from the normal list measurement but whose width is worked out
 * again from the width measure spec.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DoubleListView extends ListView {

	public DoubleListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DoubleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 获取测量尺寸
		int measuredHeight = getMeasuredHeight();

		// 获取布局模式
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int finalWidth = 0;

		// EXACTLY takes the given size, and UNSPECIFIED leaves the width at 0. AT_MOST measures
		// each currently attached row and keeps the widest, so with no rows attached the width is
		// 0. Example: rows of 120, 340 and 200 px under AT_MOST give 340.
		switch (widthMode) {

		case MeasureSpec.EXACTLY:
			// 使用测量宽度
			finalWidth = widthSize;
			break;
		case MeasureSpec.AT_MOST:
			// 取子View中最大的测量宽度
			int childCount = this.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = this.getChildAt(i);

				// 测量每个子View尺寸 形成结果在childView.getMeasuredWidth()
				this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
				// 将每个子View尺寸值中大的值 赋值给结果
				finalWidth = Math.max(finalWidth, childView.getMeasuredWidth());
			}
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		}

		// 设置自定义布局尺寸
		setMeasuredDimension(finalWidth, measuredHeight);
	}
}
