/*
 * Gateway settings that extend TrustConfig with a merchant code, a user id for outgoing payments,
 * a password and a key pair. The merchant's private key signs outgoing messages and the platform's
 * public key checks incoming ones.
 */
package com.dy.core.trust.fuiou;

import java.security.PrivateKey;
import java.security.PublicKey;

import com.dy.core.trust.entity.TrustConfig;

/**
 * 富友托管配置
 */
public class FuiouConfig extends TrustConfig {

	/**
	 * Fixed serial version for Java serialization. Changing it makes instances serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 2907185163358714382L;

	// 商户代码
	private String platformNo;
	// 商户出账用户
	private String userId;
	// 密码
	private String password;
	// 平台公钥（验签）
	private PublicKey publicKey;
	// 商户私钥（签名）
	private PrivateKey privateKey;

	public String getPlatformNo() {
		return platformNo;
	}

	public void setPlatformNo(String platformNo) {
		this.platformNo = platformNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(PublicKey publicKey) {
		this.publicKey = publicKey;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}
}
