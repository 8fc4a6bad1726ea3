/*
 * Adds the merchant agency number and public key to TrustConfig; Edipay fills one static instance
 * at class load and register reads both.
 */
package com.dy.core.trust.edipay;

import com.dy.core.trust.entity.TrustConfig;

public class edipayConfig extends TrustConfig{
	private String agencyNo;//商户号
	
	private String publicKey;//公钥

	public String getAgencyNo() {
		return agencyNo;
	}

	public void setAgencyNo(String agencyNo) {
		this.agencyNo = agencyNo;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
