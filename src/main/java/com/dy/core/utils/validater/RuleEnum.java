package com.dy.core.utils.validater;

/**
 * Each value's string is the name of the ValidateUtil method that checks it; NORMAL's empty string
 * matches no method.
 */
public enum RuleEnum {
	NORMAL(""), REQUIRED("required"), MONEY("isMoney"), NUMBER("isNumber"), NUMERIC("isNumeric"), PHONE("phone"), TELPHONE(
			"telPhone"), LENGTH("length"), RANGE("range");
	private String value;

	RuleEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
