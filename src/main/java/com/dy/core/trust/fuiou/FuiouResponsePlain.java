/*
 * JAXB type for the plain part of a reply. The resp_code element maps to responseCode, and each
 * result element inside the results wrapper becomes one FuiouResponsePlainResult. Both are bound
 * through the annotated getters.
 */
package com.dy.core.trust.fuiou;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * 富友应答明文部分：返回码与结果列表（results/result）
 */
public class FuiouResponsePlain {
	private String responseCode;
	private List<FuiouResponsePlainResult> results;

	@XmlElement(name = "resp_code")
	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	@XmlElementWrapper(name = "results")
	@XmlElement(name = "result")
	public List<FuiouResponsePlainResult> getResults() {
		return results;
	}

	public void setResults(List<FuiouResponsePlainResult> results) {
		this.results = results;
	}
}
