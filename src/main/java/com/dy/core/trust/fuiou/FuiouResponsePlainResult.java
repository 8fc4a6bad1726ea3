/*
 * JAXB-bound holder for one balance entry in a gateway reply, where each getter maps to an XML
 * element name. The four balance getters return "0" in place of a null or empty value, so callers
 * can pass their results straight to new BigDecimal.
 */
package com.dy.core.trust.fuiou;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang.StringUtils;

public class FuiouResponsePlainResult {
	private String userId;
	private String ctBalance;
	private String caBalance;
	private String cfBalance;
	private String cuBalance;

	@XmlElement(name = "user_id")
	public String getUserId() {
		// Unlike the balance getters, user_id is returned as stored, with no default.
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@XmlElement(name = "ct_balance")
	public String getCtBalance() {
		return StringUtils.isEmpty(ctBalance) ? "0" : ctBalance;
	}

	public void setCtBalance(String ctBalance) {
		this.ctBalance = ctBalance;
	}

	@XmlElement(name = "ca_balance")
	public String getCaBalance() {
		return StringUtils.isEmpty(caBalance) ? "0" : caBalance;
	}

	public void setCaBalance(String caBalance) {
		this.caBalance = caBalance;
	}

	@XmlElement(name = "cf_balance")
	public String getCfBalance() {
		return StringUtils.isEmpty(cfBalance) ? "0" : cfBalance;
	}

	public void setCfBalance(String cfBalance) {
		this.cfBalance = cfBalance;
	}

	@XmlElement(name = "cu_balance")
	public String getCuBalance() {
		return StringUtils.isEmpty(cuBalance) ? "0" : cuBalance;
	}

	public void setCuBalance(String cuBalance) {
		this.cuBalance = cuBalance;
	}
}
