/*
 * Turns each fling on the gallery into one directional key press, so a swipe moves the selection
 * by one item instead of scrolling freely.
 */
package com.bradavik.recins.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class AdvGallery extends Gallery {

	public AdvGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A rightward swipe maps to the left D-pad key, which selects the previous item; equal
		// start and end x counts as leftward.
		if (isRightward(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
	
	@Override
	public void setSelection(int position,boolean isformTouch){
		super.setSelection(position, isformTouch);
	}
	
	private boolean isRightward(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
}
