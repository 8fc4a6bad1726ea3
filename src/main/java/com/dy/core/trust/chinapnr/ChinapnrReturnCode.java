/*
 * Maps Chinapnr numeric result codes to Chinese messages, and getMessage finds the constant whose
 * name is built from the code.
 */
package com.dy.core.trust.chinapnr;

public enum ChinapnrReturnCode {
	RETURN_0(0, "成功"),
	RETURN_100(100, "请求参数非法"),
	RETURN_101(101, "验证签名失败"),
	RETURN_103(103, "加签名失败"),
	RETURN_104(104, "json字符串转换对象失败"),
	RETURN_105(105, "对象转换json字符串失败"),
	RETURN_106(106, "从json字符串找到指定参数值失败"),
	
	RETURN_107(107, "重复交易"),
	
	RETURN_200(200, "用户未登录"),
	RETURN_201(201, "商户或用户不存在"),
	RETURN_202(202, "此商户不存在"),
	RETURN_203(203, "此用户不存在"),
	RETURN_204(204, "商户或用户状态不正常"),
	RETURN_205(205, "商户状态不正常"),
	RETURN_206(206, "用户状态不正常"),
	RETURN_207(207, "用户状态未实名");
	
	private Integer code;
	
	private String message;
	
	private ChinapnrReturnCode(Integer code, String message) {
		this.code = code;
		this.message = message;
	}
	
	@Override
	public String toString() {
		// For example, RETURN_101 prints as 101_验证签名失败.
		return code + "_" + message;
	}
	
	public static String getMessage(Integer code) {
		ChinapnrReturnCode returnCode = null;
		try {
			// Code 101 resolves to RETURN_101, while an unlisted code such as 300, or a null code,
			// makes valueOf throw, which leaves the result as 未知错误.
			returnCode = valueOf("RETURN_" + code);
		} catch (RuntimeException e) {
			// 未知编码按未知错误处理
		}
		if (returnCode == null) {
			return "未知错误";
		}
		return returnCode.message;
	}
}
