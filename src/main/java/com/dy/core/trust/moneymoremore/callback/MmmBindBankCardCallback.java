/*
 * Builds the notification for a card-binding callback. The shared base fills the common fields
 * first. This class then sets a fixed card status, turns the numeric BankCode parameter into a
 * bank code string through a static lookup table, and decrypts the card number with the configured
 * private key.
 */
package com.dy.core.trust.moneymoremore.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.moneymoremore.MoneyMoreMore;
import com.dy.core.trust.moneymoremore.MoneyMoreMoreSIgnUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** 
 * @ClassName: MmmBindBankCardCallback 
 * @Despriction: 绑卡回调处理 
 */
public class MmmBindBankCardCallback extends MoneyMoreMoreCallback{
	/**
	 * Lookup from the BankCode request parameter, given as a decimal string from "1" to "65", to
	 * the bank code stored on the notification. It is filled once in the static initializer and is
	 * only read afterwards.
	 */
	private static final Map<String, String> bankCodeMap = new HashMap<String, String>();
	static {
		// Keys must match the parameter text exactly, so a value such as "01" or " 1" finds no
		// entry.
		bankCodeMap.put("1", "BOC");
		bankCodeMap.put("2", "ICBC");
		bankCodeMap.put("3", "ABC");
		bankCodeMap.put("4", "BOCO");
		bankCodeMap.put("5", "CGB");
		bankCodeMap.put("6", "SFYH");
		bankCodeMap.put("7", "CCB");
		bankCodeMap.put("8", "SPDB");
		bankCodeMap.put("9", "ZJTRSYYH");
		bankCodeMap.put("10", "CMBCHINA");
		bankCodeMap.put("11", "POST");
		bankCodeMap.put("12", "CMBC");
		bankCodeMap.put("13", "CIB");
		bankCodeMap.put("14", "GDFZYH");
		bankCodeMap.put("15", "DGYH");
		bankCodeMap.put("16", "SZFZYH");
		bankCodeMap.put("17", "ECITIC");
		bankCodeMap.put("18", "HXB");
		bankCodeMap.put("19", "CEB");
		bankCodeMap.put("20", "BCCB");
		bankCodeMap.put("21", "SHYH");
		bankCodeMap.put("22", "TJYH");
		bankCodeMap.put("23", "DLYH");
		bankCodeMap.put("24", "HZYHGFYHGS");
		bankCodeMap.put("25", "NBYHGFYHGS");
		bankCodeMap.put("26", "XMYHGFYHGS");
		bankCodeMap.put("27", "GUAZYHGFYHGS");
		bankCodeMap.put("28", "SDB");
		bankCodeMap.put("29", "ZSYH");
		bankCodeMap.put("30", "SHNCSYYH");
		bankCodeMap.put("31", "CQYH");
		bankCodeMap.put("32", "JISYHGFYHGS");
		bankCodeMap.put("33", "NCXYHZS");
		bankCodeMap.put("34", "GZNCSYYH");
		bankCodeMap.put("35", "SCCDLQYCZCZYH");
		bankCodeMap.put("36", "NMGYH");
		bankCodeMap.put("37", "SZNCSYYH");
		bankCodeMap.put("38", "GUIYANGYH");
		bankCodeMap.put("39", "GUIZHOUYH");
		bankCodeMap.put("40", "GYNCSYYH");
		bankCodeMap.put("41", "NCSSYYH"); // 农村商业银行
		bankCodeMap.put("42", "DONGGUANNSYH");// 东莞农商银行
		bankCodeMap.put("43", "WSYH");
		bankCodeMap.put("44", "HEIBEIYH");	// 河北银行
		bankCodeMap.put("45", "CHONGQINGNCSYYH");	// 重庆农村商业银行
		bankCodeMap.put("46", "HHHTJGNCSYYH");	// 内蒙古呼和浩特农村商业银行
		bankCodeMap.put("47", "WJNCSYYH"); 		// 吴江农村商业银行
		bankCodeMap.put("48", "NINGXIAYH"); 		// 宁夏银行
		bankCodeMap.put("49", "SHIZUISHANYH"); 		// 石嘴山银行
		bankCodeMap.put("50", "HYNCSYYH"); 			// 衡阳农村商业银行
		bankCodeMap.put("51", "DEYANGYH"); 			// 德阳银行
		bankCodeMap.put("52", "KMFCYH");	 		// 昆明富滇银行
		bankCodeMap.put("53", "YNSNCXYS");	 		// 云南省农村信用社
		bankCodeMap.put("54", "ZHENGZHOUYH");	 	// 郑州银行
		bankCodeMap.put("55", "WEIFANGYH");	 		// 潍坊银行
		bankCodeMap.put("56", "BOHAIYH");	 		// 渤海银行
		bankCodeMap.put("57", "AWFYNCSYYH");
		bankCodeMap.put("58", "FUCHENYH");
		bankCodeMap.put("59", "YUXISHISYYH");	 	// 玉溪市商业银行
		bankCodeMap.put("60", "QUJINGSHISYYH");	 	// 曲靖市商业银行
		bankCodeMap.put("61", "TAIANSHISYYH");	 	// 泰安市商业银行
		bankCodeMap.put("62", "HSBC");	 			// 汇丰银行
		bankCodeMap.put("63", "HBHDNCXYS");
		bankCodeMap.put("64", "JSJNNCSYYH");	 	// 江苏江南农村商业银行
		bankCodeMap.put("65", "HUBEINCXYS");	 	// 湖北农村信用社
	}

	/**
	 * Starts from the base notification, so order number, result code and success flag follow the
	 * shared rules; the fields set here come on top of them.
	 */
	@Override
	public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);
		// The card status is 1 whatever the ResultCode is, so whether binding worked must still be
		// read from the success flag.
		trustNotify.setCardStatus(1);
		// An absent parameter or an unlisted code gives a null bank, since HashMap.get returns
		// null for missing keys; for example BankCode "7" gives "CCB" while "66" gives null.
		trustNotify.setBank(bankCodeMap.get(request.getParameter("BankCode")));
		// CardNo arrives encrypted and is decrypted with the private key from the shared
		// MoneyMoreMore configuration, which must be loaded before a callback is handled.
		trustNotify.setCardNo(MoneyMoreMoreSIgnUtil.decryptData(request.getParameter("CardNo"), MoneyMoreMore.moneyMoreMoreConfig.getPrivateKey()));
		return trustNotify;
	}
	
}
