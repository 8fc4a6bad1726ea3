/*
 * JAXB root for a gateway XML reply. The plain child of the response element is bound through the
 * annotated getter into a FuiouResponsePlain.
 */
package com.dy.core.trust.fuiou;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 富友接口应答（XML：response/plain）
 */
@XmlRootElement(name = "response")
public class FuiouResponse {
	private FuiouResponsePlain plain;

	@XmlElement(name = "plain")
	public FuiouResponsePlain getPlain() {
		return plain;
	}

	public void setPlain(FuiouResponsePlain plain) {
		this.plain = plain;
	}
}
