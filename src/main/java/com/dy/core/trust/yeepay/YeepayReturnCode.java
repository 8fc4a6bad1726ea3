/*
 * Maps the trust platform's string result codes to Chinese messages; callers look a code up by its
 * text through getMessage.
 */
package com.dy.core.trust.yeepay;

/**
 * 托管平台返回码
 * 
 */
public enum YeepayReturnCode {

	/**
	 * 成功
	 */
	CODE_1("1", "成功"),
	/**
	 * 失败
	 */
	CODE_0("0", "失败"),
	/**
	 * xml 参数格式错误
	 */
	CODE_2("2", "xml 参数格式错误"),
	/**
	 * 签名验证失败
	 */
	CODE_3("3", "签名验证失败"),
	/**
	 * 引用了不存在的对象（例如错误的订单号）
	 */
	CODE_101("101", "引用了不存在的对象（例如错误的订单号）"),
	/**
	 * 业务状态不正确
	 */
	CODE_102("102", "业务状态不正确"),
	/**
	 * 由于业务限制导致业务不能执行
	 */
	CODE_103("103", "由于业务限制导致业务不能执行"),
	/**
	 * 实名认证失败
	 */
	CODE_104("104", "实名认证失败");

	private String code;

	private String message;

	YeepayReturnCode(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Joins code and message, so CODE_3 prints as 3_签名验证失败.
	 */
	@Override
	public String toString() {
		return code + "_" + message;
	}

	public static String getMessage(String code) {

		YeepayReturnCode returnCode = null;
		// A null code becomes "CODE_null", which, like an unlisted code such as "5", names no
		// constant; the exception from valueOf is swallowed and the method falls back to 未知错误.
		try {
			returnCode = valueOf("CODE_" + code);
		} catch (RuntimeException e) {
		}
		if (returnCode == null) {
			return "未知错误";
		}
		return returnCode.message;
	}

}
