/*
 * Holds one insurance purchase request as plain strings, so amounts, dates, seat counts, codes and
 * flags arrive here unparsed and unchecked. Callers fill an instance through the setters and read
 * it back through the getters. No method reads or changes any field other than its own, so the
 * order of calls does not matter and a field that was never set stays null. Besides the named
 * fields, mapParams carries extra key-value pairs and mCarTypeInfoParam carries a vehicle type
 * object, and both are held by reference. The class is Serializable, so an instance can be written
 * out as one object as long as everything it holds is serializable too.
 */
package com.bradavik.recins.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 购买保险的封装类 POJO
 */

public class BuyInsParams implements Serializable{
	/**
	 * Fixed at 1, so Java's class version check passes for any stream written under this value
	 * even after fields are added or removed; on reading, new fields are left at their defaults
	 * and unknown ones are dropped.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as an empty map rather than null, so a caller can put into getMapParams() on a fresh
	 * instance right away; setMapParams replaces the map, and passing null there makes later
	 * getMapParams calls return null.
	 */
	private HashMap<String,String> mapParams = new HashMap<>();
	/**
	 * 险种总金额
	 */
	private String order_amount ;
    
    private String platBizApplyQueryNo ;//商户申请单号
    /**
     * autoModelCode and autoModelChnName are set independently of mCarTypeInfoParam; nothing here
     * keeps them in step with that object or with each other.
     */
    private String autoModelCode ;//国别相关车型编码（中国-车辆编码）
    private String company_id ; //投保公司id
    
    private String autoModelChnName ;//车型名称
    /**
     * carttype, cart_out_type, is_cart_second and bx_cart_sec_date are stored independently, so
     * setting the flag neither requires nor fills the date or type; any rule linking them must be
     * kept by the code that reads them.
     */
    private String carttype;
    private String cart_out_type; //二次出单类型
    private String is_cart_second;//是否二次出单
    private String bx_cart_sec_date;//二次出单时间
    
    /**
     * Each coverage uses the same pattern of up to five strings: the cover value, its insured
     * amount, a deductible, an irf field and the irf amount. Not every coverage has all five, for
     * example apl has a seat count instead. No method keeps the values consistent, so setting
     * adlirf leaves adlirfInsuredAmount null until it is set as well.
     */
    private String adl ;//车上人员责任险(司机)保险额
    private String adlInsuredAmount ;//车上人员责任险(司机)保险金额
    private String adlDeductible;//车上人员责任险(司机)免赔金额
	private String adlirf ;//车上人员责任险(司机)不计免赔
	private String adlirfInsuredAmount ;//车上人员责任险(司机)不计免赔金额
    
    private String adplirf ;//附加车上人员责任丙型不计免赔
    private String adplirfInsuredAmount ;//附加车上人员责任丙型不计免赔金额
    
    /**
     * address and the three numbered address fields, plus addresst and addressth below, have no
     * distinct handling in code; each is an independent slot that returns exactly what was last
     * stored.
     */
    private String address ;
    private String address1 ;
    private String address2 ;
    private String address3 ;
    
    private String addresst;
    private String addressth;
    private String aod ;//车损险保额
    private String aodInsuredAmount ;//车损险保险金额
    private String aodDeductible ;//车损险免赔金额
	private String aodirf ;//车损险不计免赔
	private String aodirfInsuredAmount ;//车损险不计免赔金额
    
    private String apl ;//车上人员责任险(乘客)保额
    private String aplInsuredAmount ;//车上人员责任险(乘客)保险金额
    /**
     * A seat count kept as text, like vehicleSeats further down; the two are never compared or
     * copied into each other.
     */
    private String aplSeats ;//车上人员责任险(乘客)座位数 
    
    private String atheft ;//全车盗抢险保额
    private String atheftInsuredAmount ;//全车盗抢险保险金额
    private String atheftDeductible;//全车盗抢险免赔金额
	private String atheftirf ;//全车盗抢险不计免赔
	private String atheftirfInsuredAmount ;//全车盗抢险不计免赔金额
    
    private String atp ;//玻璃单独破碎险保额
    private String atpInsuredAmount  ;//玻璃单独破碎险保险金额
    private String atpDeductible ;//玻璃单独破碎险免赔金额
	private String atpirf ;//玻璃单独破碎险不计免赔
	private String atpirfInsuredAmount ;//玻璃单独破碎险不计免赔金额
    
    /**
     * The base, t and th variants of certificate number, certificate type, mobile telephone and
     * personnel name form three parallel sets of details; each is its own field, so filling one
     * set never fills another.
     */
    private String certificateNo ;// 证件号码
    private String certificateNot ;// (列表)证件号码
    private String certificateNoth ;// （他人）证件号码
	
    private String certificateType ;//证件类型
    private String certificateTypet ;//证件类型
    private String certificateTypeth ;//证件类型
    
    /**
     * Dates are strings in whatever format the caller supplies; nothing is parsed here, so an
     * invalid date is only caught, if at all, where the value is used.
     */
    private String effectiveDate ;//有效期起始日期
    private String expireDate ;//有效期结束日期
    private String vehicleLicenceCodeb;
    private String vehicleLicenceCodee;
    
    /**
     * tffectiveDate and txpireDate mirror effectiveDate and expireDate but are separate storage;
     * the code sets no format and does not check that a start date comes before its end date.
     */
    private String tffectiveDate;//有效期起始日期
    private String txpireDate;//有效期结束日期
    private String eflood  ;//涉水险保额
    private String efloodInsuredAmount ;//涉水险保险金额
	private String efloodirf ;//涉水险不计免赔
	private String efloodirfInsuredAmount ;//涉水险不计免赔金额
    
    private String engineNo ;//发动机编号
    private String exhaustCapability ;//排量
    private String firstRegisterDate ;//初次登记日期
    private String fuelType ;//燃料类型
    
    private String mobileTelephone ;//手机号码
    private String mobileTelephonet;//手机号码
    private String mobileTelephoneth;//手机号码
    
    /**
     * Nari and its two companions, like PurchasePrice below, begin with a capital letter, which is
     * why their setters can assign without this.
     */
    private String Nari ;//不计免赔特约险保额
    private String NariInsuredAmount ;//不计免赔特约险保险金额
    private String NariSubsidiary;//不计免赔特约险保险免赔金额
    /**
     * Unlike the irf groups, nglass and Nari pair their amount with a Subsidiary field instead of
     * a Deductible; each of these is still stored and returned on its own.
     */
    private String nglass ;//异地代管车辆险保额
    private String nglassInsuredAmount ;//异地代管车辆不计免赔险保险金额
	private String nglassSubsidiary ;//异地代管车辆不计免赔险免赔金额
	
    private String nlosi ;//新增加设备损失险保额
    private String nlosiInsuredAmount ;//新增加设备损失险保险金额
    private String nlosiirf ;//新增加设备损失险不计免赔
    private String nlosiirfInsuredAmount ;//新增加设备损失险不计免赔金额
    
    private String nnick ;//车身划痕损失险保额
    private String nnickInsuredAmount ;//车身划痕损失险保险金额
    private String nnickirf ;//车身划痕损失险不计免赔
    private String nnickirfInsuredAmount ;//车身划痕损失险不计免赔金额
    
    private String odnft ;//指定修理厂险保额
    private String odnftInsuredAmount ;//指定修理厂险保险金额
    /**
     * Codes such as ownershipAttributeCode, usageAttributeCode and fuelType are raw strings; no
     * list of allowed values is checked here, so an unknown code passes through unchanged.
     */
    private String ownershipAttributeCode;//所有权属性
    
    private String PurchasePrice ;//购买价格
    
    /**
     * personCert is a separate field from certificateNo; neither setter copies into the other, so
     * both must be set if both are read.
     */
    private String personCert ;//投保人证件号码
    private String personnelName ;//投保人姓名
    private String personnelNamet;//投保人姓名
    private String personnelNameth;//投保人姓名
    private String planCode ;//方案id
    /**
     * iscart's comment also describes a second issue, but it is a separate field with its own
     * accessors and is never synchronized with is_cart_second.
     */
    private String iscart ;//是否是第二次出单
    private String steerCardVehicleType;
    private String tpf ;//第三责任险保额
    private String tpfInsuredAmount ;//第三责任险保险金额
    private String transferDate  ;//过户日期
    private String usageAttributeCode  ;//使用性质编码
    
    private String vehicleBrand ;//品牌型号
    private String vehicleFrameNo ;//车架号
    private String vehicleSeats ;//座位数
    private String vehicleStyle ;
    private String vehicleType ;//车辆类型
    private String vehicleTonnages ;//吨位数
    private String vehicleTaxAmount ;//车船税金额
    /**
     * Weight, tonnage, seats and tax amount are numbers in meaning but are stored as String, so
     * null and an empty string are both possible and stay distinct.
     */
    private String weight ;//核定载重量（千克）
    /**
     * Held by reference: getmCarTypeInfoParam returns the same object that was set, so a change
     * made through either side is seen by the other.
     */
    private CarTypeInfo mCarTypeInfoParam;
	/**
	 * Every getter returns the stored value as is, so a field that was never set returns null;
	 * only getMapParams has a non-null default.
	 */
	public String getAddress() {
		return address;
	}
	public String getAddress1() {
		return address1;
	}
	public String getAddress2() {
		return address2;
	}
	public String getAddress3() {
		return address3;
	}
	public String getAddresst() {
		return addresst;
	}
	public String getAddressth() {
		return addressth;
	}
	public String getAdl() {
		return adl;
	}
	public String getAdlDeductible() {
		return adlDeductible;
	}
	public String getAdlInsuredAmount() {
		return adlInsuredAmount;
	}
	public String getAdlirf() {
		return adlirf;
	}
	public String getAdlirfInsuredAmount() {
		return adlirfInsuredAmount;
	}
	public String getAdplirf() {
		return adplirf;
	}
	public String getAdplirfInsuredAmount() {
		return adplirfInsuredAmount;
	}
	public String getAod() {
		return aod;
	}
	public String getAodDeductible() {
		return aodDeductible;
	}
	public String getAodInsuredAmount() {
		return aodInsuredAmount;
	}
	public String getAodirf() {
		return aodirf;
	}
	public String getAodirfInsuredAmount() {
		return aodirfInsuredAmount;
	}
	public String getApl() {
		return apl;
	}
	public String getAplInsuredAmount() {
		return aplInsuredAmount;
	}
	public String getAplSeats() {
		return aplSeats;
	}
	public String getAtheft() {
		return atheft;
	}
	public String getAtheftDeductible() {
		return atheftDeductible;
	}
	public String getAtheftInsuredAmount() {
		return atheftInsuredAmount;
	}
	public String getAtheftirf() {
		return atheftirf;
	}
	public String getAtheftirfInsuredAmount() {
		return atheftirfInsuredAmount;
	}
	public String getAtp() {
		return atp;
	}
	public String getAtpDeductible() {
		return atpDeductible;
	}
	public String getAtpInsuredAmount() {
		return atpInsuredAmount;
	}
	public String getAtpirf() {
		return atpirf;
	}
	public String getAtpirfInsuredAmount() {
		return atpirfInsuredAmount;
	}
	public String getAutoModelChnName() {
		return autoModelChnName;
	}
	public String getAutoModelCode() {
		return autoModelCode;
	}
	public String getBx_cart_sec_date() {
		return bx_cart_sec_date;
	}
	public String getCart_out_type() {
		return cart_out_type;
	}
	public String getCarttype() {
		return carttype;
	}
	public String getCertificateNo() {
		return certificateNo;
	}
	public String getCertificateNot() {
		return certificateNot;
	}
	public String getCertificateNoth() {
		return certificateNoth;
	}
	public String getCertificateType() {
		return certificateType;
	}
	public String getCertificateTypet() {
		return certificateTypet;
	}
	public String getCertificateTypeth() {
		return certificateTypeth;
	}
	public String getCompany_id() {
		return company_id;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public String getEflood() {
		return eflood;
	}
	public String getEfloodInsuredAmount() {
		return efloodInsuredAmount;
	}
	public String getEfloodirf() {
		return efloodirf;
	}
	public String getEfloodirfInsuredAmount() {
		return efloodirfInsuredAmount;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public String getExhaustCapability() {
		return exhaustCapability;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public String getFirstRegisterDate() {
		return firstRegisterDate;
	}
	public String getFuelType() {
		return fuelType;
	}
	public String getIs_cart_second() {
		return is_cart_second;
	}
	public String getIscart() {
		return iscart;
	}
	/**
	 * Returns the live map, not a copy, so a caller's puts and removes change this object's state
	 * directly; it returns null after setMapParams(null).
	 */
	public HashMap<String, String> getMapParams() {
		return mapParams;
	}
	public String getMobileTelephone() {
		return mobileTelephone;
	}
	public String getMobileTelephonet() {
		return mobileTelephonet;
	}
	public String getMobileTelephoneth() {
		return mobileTelephoneth;
	}
	public String getNari() {
		return Nari;
	}
	public String getNariInsuredAmount() {
		return NariInsuredAmount;
	}
	public String getNariSubsidiary() {
		return NariSubsidiary;
	}
	public String getNglass() {
		return nglass;
	}
	public String getNglassInsuredAmount() {
		return nglassInsuredAmount;
	}
	public String getNglassSubsidiary() {
		return nglassSubsidiary;
	}
	public String getNlosi() {
		return nlosi;
	}
	public String getNlosiInsuredAmount() {
		return nlosiInsuredAmount;
	}
	public String getNlosiirf() {
		return nlosiirf;
	}
	public String getNlosiirfInsuredAmount() {
		return nlosiirfInsuredAmount;
	}
	public String getNnick() {
		return nnick;
	}
	public String getNnickInsuredAmount() {
		return nnickInsuredAmount;
	}
	public String getNnickirf() {
		return nnickirf;
	}
	public String getNnickirfInsuredAmount() {
		return nnickirfInsuredAmount;
	}
	public String getOdnft() {
		return odnft;
	}
	public String getOdnftInsuredAmount() {
		return odnftInsuredAmount;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public String getOwnershipAttributeCode() {
		return ownershipAttributeCode;
	}
	public String getPersonCert() {
		return personCert;
	}
	public String getPersonnelName() {
		return personnelName;
	}
	public String getPersonnelNamet() {
		return personnelNamet;
	}
	public String getPersonnelNameth() {
		return personnelNameth;
	}
	public String getPlanCode() {
		return planCode;
	}
	public String getPlatBizApplyQueryNo() {
		return platBizApplyQueryNo;
	}
	public String getPurchasePrice() {
		return PurchasePrice;
	}
	public String getSteerCardVehicleType() {
		return steerCardVehicleType;
	}
	public String getTffectiveDate() {
		return tffectiveDate;
	}
	public String getTpf() {
		return tpf;
	}
	public String getTpfInsuredAmount() {
		return tpfInsuredAmount;
	}
	public String getTransferDate() {
		return transferDate;
	}
	public String getTxpireDate() {
		return txpireDate;
	}
	public String getUsageAttributeCode() {
		return usageAttributeCode;
	}
	public String getVehicleBrand() {
		return vehicleBrand;
	}
	public String getVehicleFrameNo() {
		return vehicleFrameNo;
	}
	public String getVehicleLicenceCodeb() {
		return vehicleLicenceCodeb;
	}
	public String getVehicleLicenceCodee() {
		return vehicleLicenceCodee;
	}
	public String getVehicleSeats() {
		return vehicleSeats;
	}
	public String getVehicleStyle() {
		return vehicleStyle;
	}
	public String getVehicleTaxAmount() {
		return vehicleTaxAmount;
	}
	public String getVehicleTonnages() {
		return vehicleTonnages;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public String getWeight() {
		return weight;
	}
	/**
	 * Returns null until setmCarTypeInfoParam is called, because the field has no initializer.
	 */
	public CarTypeInfo getmCarTypeInfoParam() {
		return mCarTypeInfoParam;
	}
	/**
	 * Every setter stores its argument unchanged, null and empty strings included, and touches no
	 * other field.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public void setAddress3(String address3) {
		this.address3 = address3;
	}
	public void setAddresst(String addresst) {
		this.addresst = addresst;
	}
	public void setAddressth(String addressth) {
		this.addressth = addressth;
	}
	public void setAdl(String adl) {
		this.adl = adl;
	}
	public void setAdlDeductible(String adlDeductible) {
		this.adlDeductible = adlDeductible;
	}
	public void setAdlInsuredAmount(String adlInsuredAmount) {
		this.adlInsuredAmount = adlInsuredAmount;
	}
	public void setAdlirf(String adlirf) {
		this.adlirf = adlirf;
	}
	public void setAdlirfInsuredAmount(String adlirfInsuredAmount) {
		this.adlirfInsuredAmount = adlirfInsuredAmount;
	}
	public void setAdplirf(String adplirf) {
		this.adplirf = adplirf;
	}
	public void setAdplirfInsuredAmount(String adplirfInsuredAmount) {
		this.adplirfInsuredAmount = adplirfInsuredAmount;
	}
	public void setAod(String aod) {
		this.aod = aod;
	}
	public void setAodDeductible(String aodDeductible) {
		this.aodDeductible = aodDeductible;
	}
	public void setAodInsuredAmount(String aodInsuredAmount) {
		this.aodInsuredAmount = aodInsuredAmount;
	}
	public void setAodirf(String aodirf) {
		this.aodirf = aodirf;
	}
	public void setAodirfInsuredAmount(String aodirfInsuredAmount) {
		this.aodirfInsuredAmount = aodirfInsuredAmount;
	}
	public void setApl(String apl) {
		this.apl = apl;
	}
	public void setAplInsuredAmount(String aplInsuredAmount) {
		this.aplInsuredAmount = aplInsuredAmount;
	}
	public void setAplSeats(String aplSeats) {
		this.aplSeats = aplSeats;
	}
	public void setAtheft(String atheft) {
		this.atheft = atheft;
	}
	public void setAtheftDeductible(String atheftDeductible) {
		this.atheftDeductible = atheftDeductible;
	}
	public void setAtheftInsuredAmount(String atheftInsuredAmount) {
		this.atheftInsuredAmount = atheftInsuredAmount;
	}
	public void setAtheftirf(String atheftirf) {
		this.atheftirf = atheftirf;
	}
	public void setAtheftirfInsuredAmount(String atheftirfInsuredAmount) {
		this.atheftirfInsuredAmount = atheftirfInsuredAmount;
	}
	public void setAtp(String atp) {
		this.atp = atp;
	}
	public void setAtpDeductible(String atpDeductible) {
		this.atpDeductible = atpDeductible;
	}
	public void setAtpInsuredAmount(String atpInsuredAmount) {
		this.atpInsuredAmount = atpInsuredAmount;
	}
	public void setAtpirf(String atpirf) {
		this.atpirf = atpirf;
	}
	public void setAtpirfInsuredAmount(String atpirfInsuredAmount) {
		this.atpirfInsuredAmount = atpirfInsuredAmount;
	}
	public void setAutoModelChnName(String autoModelChnName) {
		this.autoModelChnName = autoModelChnName;
	}
	public void setAutoModelCode(String autoModelCode) {
		this.autoModelCode = autoModelCode;
	}
	public void setBx_cart_sec_date(String bx_cart_sec_date) {
		this.bx_cart_sec_date = bx_cart_sec_date;
	}
	public void setCart_out_type(String cart_out_type) {
		this.cart_out_type = cart_out_type;
	}
	public void setCarttype(String carttype) {
		this.carttype = carttype;
	}
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	public void setCertificateNot(String certificateNot) {
		this.certificateNot = certificateNot;
	}
	public void setCertificateNoth(String certificateNoth) {
		this.certificateNoth = certificateNoth;
	}
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	public void setCertificateTypet(String certificateTypet) {
		this.certificateTypet = certificateTypet;
	}
	public void setCertificateTypeth(String certificateTypeth) {
		this.certificateTypeth = certificateTypeth;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public void setEflood(String eflood) {
		this.eflood = eflood;
	}
	public void setEfloodInsuredAmount(String efloodInsuredAmount) {
		this.efloodInsuredAmount = efloodInsuredAmount;
	}
	public void setEfloodirf(String efloodirf) {
		this.efloodirf = efloodirf;
	}
	public void setEfloodirfInsuredAmount(String efloodirfInsuredAmount) {
		this.efloodirfInsuredAmount = efloodirfInsuredAmount;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public void setExhaustCapability(String exhaustCapability) {
		this.exhaustCapability = exhaustCapability;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public void setFirstRegisterDate(String firstRegisterDate) {
		this.firstRegisterDate = firstRegisterDate;
	}
	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}
	public void setIs_cart_second(String is_cart_second) {
		this.is_cart_second = is_cart_second;
	}
	public void setIscart(String iscart) {
		this.iscart = iscart;
	}
	/**
	 * Stores the given map itself rather than a copy, so the caller and this object share one map
	 * afterwards; null is accepted and replaces the initial empty map.
	 */
	public void setMapParams(HashMap<String, String> mapParams) {
		this.mapParams = mapParams;
	}
	public void setMobileTelephone(String mobileTelephone) {
		this.mobileTelephone = mobileTelephone;
	}
	public void setMobileTelephonet(String mobileTelephonet) {
		this.mobileTelephonet = mobileTelephonet;
	}
	public void setMobileTelephoneth(String mobileTelephoneth) {
		this.mobileTelephoneth = mobileTelephoneth;
	}
	/**
	 * The field is Nari with a capital N and the parameter is nari, so the parameter does not
	 * shadow the field and the plain assignment reaches the field.
	 */
	public void setNari(String nari) {
		Nari = nari;
	}
	public void setNariInsuredAmount(String nariInsuredAmount) {
		NariInsuredAmount = nariInsuredAmount;
	}
	public void setNariSubsidiary(String nariSubsidiary) {
		NariSubsidiary = nariSubsidiary;
	}
	public void setNglass(String nglass) {
		this.nglass = nglass;
	}
	public void setNglassInsuredAmount(String nglassInsuredAmount) {
		this.nglassInsuredAmount = nglassInsuredAmount;
	}
	public void setNglassSubsidiary(String nglassSubsidiary) {
		this.nglassSubsidiary = nglassSubsidiary;
	}
	public void setNlosi(String nlosi) {
		this.nlosi = nlosi;
	}
	public void setNlosiInsuredAmount(String nlosiInsuredAmount) {
		this.nlosiInsuredAmount = nlosiInsuredAmount;
	}
	public void setNlosiirf(String nlosiirf) {
		this.nlosiirf = nlosiirf;
	}
	public void setNlosiirfInsuredAmount(String nlosiirfInsuredAmount) {
		this.nlosiirfInsuredAmount = nlosiirfInsuredAmount;
	}
	public void setNnick(String nnick) {
		this.nnick = nnick;
	}
	public void setNnickInsuredAmount(String nnickInsuredAmount) {
		this.nnickInsuredAmount = nnickInsuredAmount;
	}
	public void setNnickirf(String nnickirf) {
		this.nnickirf = nnickirf;
	}
	public void setNnickirfInsuredAmount(String nnickirfInsuredAmount) {
		this.nnickirfInsuredAmount = nnickirfInsuredAmount;
	}
	public void setOdnft(String odnft) {
		this.odnft = odnft;
	}
	public void setOdnftInsuredAmount(String odnftInsuredAmount) {
		this.odnftInsuredAmount = odnftInsuredAmount;
	}
	/**
	 * Takes the total as text exactly as given; no sum of the coverage amounts is computed here or
	 * checked against it.
	 */
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public void setOwnershipAttributeCode(String ownershipAttributeCode) {
		this.ownershipAttributeCode = ownershipAttributeCode;
	}
	public void setPersonCert(String personCert) {
		this.personCert = personCert;
	}
	public void setPersonnelName(String personnelName) {
		this.personnelName = personnelName;
	}
	public void setPersonnelNamet(String personnelNamet) {
		this.personnelNamet = personnelNamet;
	}
	public void setPersonnelNameth(String personnelNameth) {
		this.personnelNameth = personnelNameth;
	}
	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}
	public void setPlatBizApplyQueryNo(String platBizApplyQueryNo) {
		this.platBizApplyQueryNo = platBizApplyQueryNo;
	}
	/**
	 * The parameter purchasePrice differs in case from the field PurchasePrice, so the assignment
	 * reaches the field without this.
	 */
	public void setPurchasePrice(String purchasePrice) {
		PurchasePrice = purchasePrice;
	}
	public void setSteerCardVehicleType(String steerCardVehicleType) {
		this.steerCardVehicleType = steerCardVehicleType;
	}
	public void setTffectiveDate(String tffectiveDate) {
		this.tffectiveDate = tffectiveDate;
	}
	public void setTpf(String tpf) {
		this.tpf = tpf;
	}
	public void setTpfInsuredAmount(String tpfInsuredAmount) {
		this.tpfInsuredAmount = tpfInsuredAmount;
	}
	public void setTransferDate(String transferDate) {
		this.transferDate = transferDate;
	}
	public void setTxpireDate(String txpireDate) {
		this.txpireDate = txpireDate;
	}
	public void setUsageAttributeCode(String usageAttributeCode) {
		this.usageAttributeCode = usageAttributeCode;
	}
	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}
	public void setVehicleFrameNo(String vehicleFrameNo) {
		this.vehicleFrameNo = vehicleFrameNo;
	}
	public void setVehicleLicenceCodeb(String vehicleLicenceCodeb) {
		this.vehicleLicenceCodeb = vehicleLicenceCodeb;
	}
	public void setVehicleLicenceCodee(String vehicleLicenceCodee) {
		this.vehicleLicenceCodee = vehicleLicenceCodee;
	}
	public void setVehicleSeats(String vehicleSeats) {
		this.vehicleSeats = vehicleSeats;
	}
	public void setVehicleStyle(String vehicleStyle) {
		this.vehicleStyle = vehicleStyle;
	}
	public void setVehicleTaxAmount(String vehicleTaxAmount) {
		this.vehicleTaxAmount = vehicleTaxAmount;
	}
	public void setVehicleTonnages(String vehicleTonnages) {
		this.vehicleTonnages = vehicleTonnages;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	/**
	 * Keeps the passed object without copying it; passing null clears it.
	 */
	public void setmCarTypeInfoParam(CarTypeInfo mCarTypeInfoParam) {
		this.mCarTypeInfoParam = mCarTypeInfoParam;
	}
}
