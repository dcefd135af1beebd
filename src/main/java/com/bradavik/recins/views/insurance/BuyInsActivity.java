/*
 * Keeps the car insurance parameters across activity recreation. onCreate supplies an empty object
 * if none is set, onSaveInstanceState stores it in the bundle, and onRestoreInstanceState reads it
 * back before calling the subclass hook.
 */
package com.bradavik.recins.views.insurance;

import android.os.Bundle;

import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.views.BaseActivity;

public abstract class BuyInsActivity extends BaseActivity {
	private final String carInfoKey = "intent_pay_car_info";
	protected BuyInsParams carParams;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (carParams == null) {
			carParams = new BuyInsParams();
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		carParams = (BuyInsParams) savedInstanceState.getSerializable(carInfoKey);
		onParamsRestored();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (carParams != null) {
			outState.putSerializable(carInfoKey, carParams);
		}
	}
	/**
	 * Runs right after carParams has been replaced from the saved bundle, so subclasses can
	 * refresh from it.
	 */
	protected abstract void onParamsRestored();
}
