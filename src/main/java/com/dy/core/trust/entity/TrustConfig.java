/*
 * Serializable base for a trust channel's settings: addresses, display name and fee options, each
 * with a plain getter and setter. Subclasses such as edipayConfig add channel fields, and Edipay
 * fills gatewayUrl and serviceUrl from one key. Most fee options are strings, while caseFee is a
 * BigDecimal.
 */
package com.dy.core.trust.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TrustConfig implements Serializable{
	/**
	 * Changing this value makes previously serialized configs fail to deserialize.
	 */
	private static final long serialVersionUID = 3871146162702879530L;
	
	//托管类型
	private String  type;
	//显示名称
	private String  name;
	//页面返回地址
	private String  webUrl;
	//请求地址
	private String  gatewayUrl;
	//手机充值完成跳转地址
	private String  mobileurl;
    //备用请求地址
	private String  serviceUrl;
	//提现时手续费承担方
	private String withdrawFeeType;
	//提现佣金
	private String withdrawFeeType1="0";
	//外垫提现
	private String isExtWithdraw;
	//手续费承担方
	private String rechargeFeeType;
	//外垫手续费
	private String isExtFee;
	//提现固定费
	private BigDecimal caseFee;
	//充值手续费
	private String rechargeFee;
	//是否通知业务,手机不通知
	private String isNotifyBiz;
	/**
	 * A string flag that stays null until set; no default is given.
	 */
	public String getIsNotifyBiz() {
		return isNotifyBiz;
	}
	public void setIsNotifyBiz(String isNotifyBiz) {
		this.isNotifyBiz = isNotifyBiz;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getGatewayUrl() {
		return gatewayUrl;
	}
	public void setGatewayUrl(String gatewayUrl) {
		this.gatewayUrl = gatewayUrl;
	}
	public String getServiceUrl() {
		return serviceUrl;
	}
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
	
	
	/**
	 * The only BigDecimal field, so the fixed withdrawal fee can be used in arithmetic directly;
	 * it is null until set.
	 */
	public BigDecimal getCaseFee() {
		return caseFee;
	}
	public void setCaseFee(BigDecimal caseFee) {
		this.caseFee = caseFee;
	}
	public String getRechargeFee() {
		return rechargeFee;
	}
	public void setRechargeFee(String rechargeFee) {
		this.rechargeFee = rechargeFee;
	}
	public String getWithdrawFeeType() {
		return withdrawFeeType;
	}
	public void setWithdrawFeeType(String withdrawFeeType) {
		this.withdrawFeeType = withdrawFeeType;
	}
	/**
	 * Starts as the string 0, unlike the other fee fields, which start null.
	 */
	public String getWithdrawFeeType1() {
		return withdrawFeeType1;
	}
	public void setWithdrawFeeType1(String withdrawFeeType1) {
		this.withdrawFeeType1 = withdrawFeeType1;
	}
	public String getRechargeFeeType() {
		return rechargeFeeType;
	}
	public void setRechargeFeeType(String rechargeFeeType) {
		this.rechargeFeeType = rechargeFeeType;
	}
	/**
	 * mobileurl has accessors but is not set by Edipay's static block.
	 */
	public String getMobileurl() {
		return mobileurl;
	}
	public void setMobileurl(String mobileurl) {
		this.mobileurl = mobileurl;
	}
	public String getIsExtFee() {
		return isExtFee;
	}
	public void setIsExtFee(String isExtFee) {
		this.isExtFee = isExtFee;
	}
	public String getIsExtWithdraw() {
		return isExtWithdraw;
	}
	public void setIsExtWithdraw(String isExtWithdraw) {
		this.isExtWithdraw = isExtWithdraw;
	}
	
	
}
