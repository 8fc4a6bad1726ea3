/*
 * Maps bank codes to Chinese display names in a static table filled once when the class loads. get
 * looks up a single name, and getAllBank turns every entry into a new Bank object. Several codes
 * are aliases for one bank, for example POST and PSBC, so a name can appear under more than one
 * code.
 */
package com.dy.core.trust.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankMap {
    /**
     * Assigned in init through the static block before any caller can reach get or getAllBank;
     * HashMap gives no defined iteration order.
     */
    private static Map<String, String> bankMap = null;
 
    static {
        init();
    }
 
    public static String get(String key) {
        // Returns null for an unknown code or a null key, since HashMap accepts null lookups.
        return bankMap.get(key);
    }
    //获取所有银行
    public static List<Bank> getAllBank() {
    	// Builds a fresh list on each call, one Bank per code, in HashMap iteration order; aliased
    	// codes give entries with different bankNid but the same bankName, so a bank name can
    	// occur more than once in the list.
    	List<Bank> bankList = new ArrayList<Bank>();
        for (Object key : bankMap.keySet()) {
        	Bank bank = new Bank();
        	bank.setBankNid((String)key);
        	bank.setBankName(bankMap.get(key));
        	bankList.add(bank);
         }
        return bankList;
    }
 
    private static void init() {
        bankMap = new HashMap<String, String>();
        bankMap.put("CEB", "光大银行");
        bankMap.put("ABC", "农业银行");
        bankMap.put("CCB", "建设银行");
        bankMap.put("PINGAN", "平安银行");
        bankMap.put("PINGAN", "平安银行");
        bankMap.put("CIB", "兴业银行");
        bankMap.put("BOC", "中国银行");
        bankMap.put("CGB", "广发银行");
        bankMap.put("HXB", "华夏银行");
        bankMap.put("CMBC", "民生银行");
        bankMap.put("SPDB", "上海浦东发展银行");
        // POST and PSBC share one name, as do other alias pairs below, such as BOCO and BOCOM or
        // CMBCHINA and CMB.
        bankMap.put("POST", "中国邮政储蓄");
        bankMap.put("PSBC", "中国邮政储蓄");
        bankMap.put("ICBC", "中国工商银行");
        bankMap.put("BOCO", "交通银行");
        bankMap.put("BOCOM", "交通银行");
        bankMap.put("BCCB", "北京银行");
        bankMap.put("SHYH", "上海银行");
        bankMap.put("BOS", "上海银行");
        bankMap.put("TJYH", "天津市商业银行");
        bankMap.put("ZZYH", "郑州银行");
        bankMap.put("WZYH", "温州银行");
        bankMap.put("HKYH", "汉口银行");
        bankMap.put("NCYH", "南昌银行");
        bankMap.put("CDYH", "成都银行");
        bankMap.put("HKBEA", "东亚银行(中国)");
        bankMap.put("ECITIC", "中信银行");
        bankMap.put("CITIC", "中信银行");
        bankMap.put("CMBCHINA", "招商银行");
        bankMap.put("CMB", "招商银行");
        bankMap.put("XAYHGFYHGS", "西安市商业银行");
        bankMap.put("NJYHGFYHGS", "南京银行");
        bankMap.put("NJCB", "南京银行");
        bankMap.put("XMYHGFYHGS", "厦门银行");
        bankMap.put("HZYHGFYHGS", "杭州市商业银行");
        bankMap.put("KLYHGFYHGS", "昆仑银行");
        bankMap.put("NBYHGFYHGS", "宁波银行");
        bankMap.put("CSYHGFYHGS", "长沙银行");
        bankMap.put("HBYHGFYHGS", "河北银行");
        bankMap.put("JISYHGFYHGS", "江苏银行");
        bankMap.put("GUAZYHGFYHGS", "广州银行");
        bankMap.put("SZNCSYYHGFYHGS", "深圳农村商业银行");
        bankMap.put("BJNCSYYHGFYHGS", "北京农商银行");
        bankMap.put("HSBC", "汇丰银行");
        bankMap.put("SFYH", "深发银行");
        bankMap.put("ZJTRSYYH", "浙江泰隆商业银行");
        bankMap.put("GDFZYH", "广东发展银行");
        bankMap.put("DGYH", "东莞银行");
        bankMap.put("SZFZYH", "深圳发展银行");
        bankMap.put("DLYH", "大连银行");
        bankMap.put("ZSYH", "浙商银行");
        bankMap.put("CZB", "浙商银行");
        bankMap.put("SHNCSYYH", "商户农村商业银行");
        bankMap.put("CQYH", "重庆银行");
        bankMap.put("BJRCB", "北京农村商业银行");
        bankMap.put("CBHB", "渤海银行");
        bankMap.put("CZB", "浙商银行");
        bankMap.put("HZCB", "杭州银行");
        bankMap.put("SRCB", "上海农村商业银行");
    }
}
