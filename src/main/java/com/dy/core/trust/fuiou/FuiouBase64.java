package com.dy.core.trust.fuiou;

import java.util.Base64;

/**
 * 富友 Base64 编解码，解码时忽略换行
 */
public class FuiouBase64 {

	/**
	 * 编码（单行）
	 */
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * 解码，容忍换行等非 Base64 字符
	 */
	public static byte[] decode(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
