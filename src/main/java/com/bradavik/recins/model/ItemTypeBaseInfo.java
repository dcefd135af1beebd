/*
 * Holds one int holderType, zero until set, in a Serializable class with a fixed serialVersionUID.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

public class ItemTypeBaseInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int holderType;

	public int getHolderType() {
		return holderType;
	}

	public void setHolderType(int holderType) {
		this.holderType = holderType;
	}
}
