/*
 * Carries a result flag plus six string maps for different system accounts, filled through setters
 * by whoever builds it. The setters store the given map references as is, so later changes to a
 * map are visible through its getter.
 */
package com.dy.core.trust.entity;

import java.util.Map;

public class SysAccountEntity {
	/**
	 * Each map field stays null until its setter runs.
	 */
	private Map<String,String> account;
	private Map<String,String> baseAccount;
	private Map<String,String> depositAccount;
	private Map<String,String> exclusiveAccount;
	
	private Map<String,String> privateAccountOut;
	private Map<String,String> privateAccountIn;
	/**
	 * Defaults to false until setResult is called; its getter is named getResult rather than
	 * isResult.
	 */
	private boolean result;
	public boolean getResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public Map<String,String> getAccount() {
		return account;
	}
	public void setAccount(Map<String,String> account) {
		this.account = account;
	}
	public Map<String, String> getBaseAccount() {
		return baseAccount;
	}
	public void setBaseAccount(Map<String, String> baseAccount) {
		this.baseAccount = baseAccount;
	}
	public Map<String, String> getDepositAccount() {
		return depositAccount;
	}
	public void setDepositAccount(Map<String, String> depositAccount) {
		this.depositAccount = depositAccount;
	}
	public Map<String, String> getExclusiveAccount() {
		return exclusiveAccount;
	}
	public void setExclusiveAccount(Map<String, String> exclusiveAccount) {
		this.exclusiveAccount = exclusiveAccount;
	}
	public Map<String, String> getPrivateAccountOut() {
		return privateAccountOut;
	}
	public void setPrivateAccountOut(Map<String, String> privateAccountOut) {
		this.privateAccountOut = privateAccountOut;
	}
	public Map<String, String> getPrivateAccountIn() {
		return privateAccountIn;
	}
	public void setPrivateAccountIn(Map<String, String> privateAccountIn) {
		this.privateAccountIn = privateAccountIn;
	}
	
}
