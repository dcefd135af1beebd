/*
 * Holds one vehicle-model record whose option groups are lists of the same type, so one class
 * serves both the model and each selectable entry inside it. Values arrive through the setters and
 * are stored as plain strings or child lists, with no parsing. Once the six option lists are
 * filled, processData walks each one. It flags the first entry whose isDefault is "Y" as selected
 * and stores that entry in the matching default field, which the default getters then return.
 * Calling processData before the lists are set leaves every default field as it was.
 */
package com.bradavik.recins.model;

import java.io.Serializable;
import java.util.List;

public class CarTypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Option entries for this group; processData reads each element's own isDefault and sets its
	 * isSelected.
	 */
	private List<CarTypeInfo> BXPersonType;
	private String autoModelChnName;
	private String autoModelCode;
	private List<CarTypeInfo> cartType;
	private List<CarTypeInfo> certificateType;
	/**
	 * Set either by processData, to the BXPersonType element marked "Y", or by
	 * setDefaultBXPersonType; it stays null when neither runs or no element matches.
	 */
	private CarTypeInfo defaultBXPersonType;
	private CarTypeInfo defaultCartType;
	private CarTypeInfo defaultCertificateType;
	private CarTypeInfo defaultIsImportCart;
	private CarTypeInfo defaultSeatNum;
	private CarTypeInfo defaultUseNature;
	private String exhaustCapability;
	/**
	 * processData compares this with the exact, case-sensitive literal "Y"; any other value,
	 * including null or "y", means the entry is not picked as a default.
	 */
	private String isDefault;
	private List<CarTypeInfo> isImportCart;
	private String modelsListedYear;
	private String powerType;
	/**
	 * Prices are kept as text and nothing here checks or converts them, so callers doing
	 * arithmetic must parse them first.
	 */
	private String purchasePrice;
	private String purchasePriceTax;
	private String remark;
	private List<CarTypeInfo> seatNum;
	/**
	 * Starts false; in this class only processData sets it to true, on the chosen default entry,
	 * and otherwise callers set it through setSelected.
	 */
	private boolean isSelected = false;
	public String getAutoModelChnName() {
		return autoModelChnName;
	}
	private String sys_code;
	private String sys_id;
	private String sys_name;
	private String transmissionType;
	private List<CarTypeInfo> useNature;
	private String vehicleBrand;
	private String vehicleSeats;
	private String vehicleTonnages;
	private String weight;
	public String getAutoModelCode() {
		return this.autoModelCode;
	}

	public List<CarTypeInfo> getBXPersonType() {
		return this.BXPersonType;
	}

	public List<CarTypeInfo> getCartType() {
		return this.cartType;
	}

	public List<CarTypeInfo> getCertificateType() {
		return this.certificateType;
	}

	public CarTypeInfo getDefaultBXPersonType() {
		return this.defaultBXPersonType;
	}

	public CarTypeInfo getDefaultCartType() {
		return this.defaultCartType;
	}

	public CarTypeInfo getDefaultCertificateType() {
		return this.defaultCertificateType;
	}

	public CarTypeInfo getDefaultIsImportCart() {
		return this.defaultIsImportCart;
	}

	public CarTypeInfo getDefaultSeatNum() {
		return this.defaultSeatNum;
	}

	public CarTypeInfo getDefaultUseNature() {
		return this.defaultUseNature;
	}

	public String getExhaustCapability() {
		return exhaustCapability;
	}

	public String getIsDefault() {
		return this.isDefault;
	}

	public List<CarTypeInfo> getIsImportCart() {
		return this.isImportCart;
	}

	public String getModelsListedYear() {
		return this.modelsListedYear;
	}

	public String getPowerType() {
		return this.powerType;
	}

	public String getPurchasePrice() {
		return this.purchasePrice;
	}

	public String getPurchasePriceTax() {
		return this.purchasePriceTax;
	}

	public String getRemark() {
		return this.remark;
	}

	public List<CarTypeInfo> getSeatNum() {
		return this.seatNum;
	}

	public String getSys_code() {
		return this.sys_code;
	}

	public String getSys_id() {
		return this.sys_id;
	}

	public String getSys_name() {
		return this.sys_name;
	}

	public String getTransmissionType() {
		return this.transmissionType;
	}

	public List<CarTypeInfo> getUseNature() {
		return this.useNature;
	}

	public String getVehicleBrand() {
		return this.vehicleBrand;
	}

	public String getVehicleSeats() {
		return this.vehicleSeats;
	}

	public String getVehicleTonnages() {
		return this.vehicleTonnages;
	}

	public String getWeight() {
		return weight;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Each of the six blocks handles one list: it takes the first element whose isDefault equals
	 * "Y", marks it selected, saves it into the paired default field and stops scanning. A null or
	 * empty list is skipped, and its default field keeps its earlier value. For entries flagged N,
	 * Y, Y, the second becomes the default and the third is left untouched. Only direct children
	 * are visited, so entries inside nested lists need processData called on those children. Other
	 * entries' isSelected flags are never cleared, and a null element in a list throws
	 * NullPointerException when its isDefault is read.
	 */
	public void processData() {
		if (BXPersonType != null && !BXPersonType.isEmpty())
			for (CarTypeInfo carTypeInfo : BXPersonType) {
				// The literal is on the left, so an entry whose isDefault is null is skipped
				// instead of throwing.
				if ("Y".equals(carTypeInfo.isDefault)) {
					carTypeInfo.setSelected(true);
					this.defaultBXPersonType = carTypeInfo;
					// This break means one call marks at most one entry per list, even when
					// several carry "Y".
					break;
				}
			}
		if (this.useNature != null && !this.useNature.isEmpty())
			for (CarTypeInfo carTypeInfo : useNature) {
				if ("Y".equals(carTypeInfo.isDefault)) {
					carTypeInfo.setSelected(true);
					this.defaultUseNature = carTypeInfo;
					break;
				}
			}
		if (this.cartType != null && !this.cartType.isEmpty())
			for (CarTypeInfo carTypeInfo : cartType) {
				if ("Y".equals(carTypeInfo.isDefault)) {
					carTypeInfo.setSelected(true);
					this.defaultCartType = carTypeInfo;
					break;
				}
			}
		if (this.seatNum != null && !this.seatNum.isEmpty())
			for (CarTypeInfo carTypeInfo : seatNum) {
				if ("Y".equals(carTypeInfo.isDefault)) {
					carTypeInfo.setSelected(true);
					this.defaultSeatNum = carTypeInfo;
					break;
				}
			}
		if (this.certificateType != null && !this.certificateType.isEmpty())
			for (CarTypeInfo carTypeInfo : certificateType) {
				if ("Y".equals(carTypeInfo.isDefault)) {
					carTypeInfo.setSelected(true);
					this.defaultCertificateType = carTypeInfo;
					break;
				}
			}
		if (this.isImportCart != null && !this.isImportCart.isEmpty())
			for (CarTypeInfo carTypeInfo : isImportCart) {
				if ("Y".equals(carTypeInfo.isDefault)) {
					carTypeInfo.setSelected(true);
					this.defaultIsImportCart = carTypeInfo;
					break;
				}
			}
	}
	public void setAutoModelChnName(String autoModelChnName) {
		this.autoModelChnName = autoModelChnName;
	}

	public void setAutoModelCode(String autoModelCode) {
		this.autoModelCode = autoModelCode;
	}

	public void setBXPersonType(List<CarTypeInfo> bXPersonType) {
		this.BXPersonType = bXPersonType;
	}

	public void setCartType(List<CarTypeInfo> cartType) {
		this.cartType = cartType;
	}

	public void setCertificateType(List<CarTypeInfo> certificateType) {
		this.certificateType = certificateType;
	}

	/**
	 * Setting a default directly does not mark the entry as selected and does not check that it
	 * belongs to the matching list.
	 */
	public void setDefaultBXPersonType(CarTypeInfo defaultBXPersonType) {
		this.defaultBXPersonType = defaultBXPersonType;
	}

	public void setDefaultCartType(CarTypeInfo defaultCartType) {
		this.defaultCartType = defaultCartType;
	}

	public void setDefaultCertificateType(CarTypeInfo defaultCertificateType) {
		this.defaultCertificateType = defaultCertificateType;
	}

	public void setDefaultIsImportCart(CarTypeInfo defaultIsImportCart) {
		this.defaultIsImportCart = defaultIsImportCart;
	}

	public void setDefaultSeatNum(CarTypeInfo defaultSeatNum) {
		this.defaultSeatNum = defaultSeatNum;
	}

	public void setDefaultUseNature(CarTypeInfo defaultUseNature) {
		this.defaultUseNature = defaultUseNature;
	}

	public void setExhaustCapability(String exhaustCapability) {
		this.exhaustCapability = exhaustCapability;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setIsImportCart(List<CarTypeInfo> isImportCart) {
		this.isImportCart = isImportCart;
	}

	public void setModelsListedYear(String modelsListedYear) {
		this.modelsListedYear = modelsListedYear;
	}

	public void setPowerType(String powerType) {
		this.powerType = powerType;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public void setPurchasePriceTax(String purchasePriceTax) {
		this.purchasePriceTax = purchasePriceTax;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSeatNum(List<CarTypeInfo> seatNum) {
		this.seatNum = seatNum;
	}

	/**
	 * processData calls this on child entries, and callers can too; it changes only this object
	 * and no default field of a parent.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSys_code(String sys_code) {
		this.sys_code = sys_code;
	}

	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}

	public void setSys_name(String sys_name) {
		this.sys_name = sys_name;
	}

	public void setTransmissionType(String transmissionType) {
		this.transmissionType = transmissionType;
	}

	public void setUseNature(List<CarTypeInfo> useNature) {
		this.useNature = useNature;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public void setVehicleSeats(String vehicleSeats) {
		this.vehicleSeats = vehicleSeats;
	}

	public void setVehicleTonnages(String vehicleTonnages) {
		this.vehicleTonnages = vehicleTonnages;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
