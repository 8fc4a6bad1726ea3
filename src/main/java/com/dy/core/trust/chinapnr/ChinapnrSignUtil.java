/*
 * Signs outgoing request maps with the merchant key file and verifies Chinapnr response signatures
 * with the public key file, both through SecureLink. Both methods join the map values in iteration
 * order, with no keys or separators, so callers must supply a map whose ordering matches the field
 * order Chinapnr expects, such as a LinkedHashMap.
 */
package com.dy.core.trust.chinapnr;

import chinapnr.SecureLink;

import com.dy.core.utils.SecurityUtil;
import com.dy.core.utils.StringUtils;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 汇付天下加签验签
 * 
 */
public class ChinapnrSignUtil {
    
    public static Logger logger = Logger.getLogger(ChinapnrSignUtil.class);
    
    public static String sign(String merId, String keyFile, Map<String, String> requestMap) {
        if (requestMap != null && requestMap.size() > 0) {
        	StringBuffer sourceData = new StringBuffer();
        	String version = requestMap.get("Version");
        	Iterator<Map.Entry<String, String>> iter = requestMap.entrySet().iterator();
    		while (iter.hasNext()) {
    			Map.Entry<String, String> entry = iter.next();
    			// Only values are appended, so a null value adds the text "null" to the signed
    			// data.
    			sourceData.append(entry.getValue());
    		}
            SecureLink link = new SecureLink();
            try {
            	// For Version 30 the MD5 digest of the joined values is signed instead of the raw
            	// text.
            	if("30".equals(version)) // 版本30先对源数据做MD5
            		sourceData = new StringBuffer(SecurityUtil.md5(sourceData.toString()));
                int result = link.SignMsg(merId, keyFile, sourceData.toString().getBytes());
                // A non-zero SignMsg result is returned as its numeric string, for example "101",
                // in place of a signature. If a runtime error is thrown, it is only logged and
                // whatever getChkValue holds is returned.
                if (result != 0) {
                	logger.error("chinapnr complete transaction fail, error info[" + result + "]" + ChinapnrReturnCode.getMessage(result));
                	return String.valueOf(result);
                }
            } catch (RuntimeException e) {
                logger.error(e.getMessage(), e);
            }
            return link.getChkValue();
        }
        // A null or empty request map yields null.
        return null;
    }
    
    /**
     * 验证汇付签名
     * @param ChkValue 第三方签名
     * @param pgKeyFile 公钥地址
     * @param params 相应数据 
     * @return 验证结果
     * @throws Exception 验证异常
     */
    public static boolean checkSign(String ChkValue, String pgKeyFile, Map<String, String> params) throws Exception {
        if(StringUtils.isBlank(pgKeyFile)){
            logger.info("pgKeyFile not found");
            throw new IllegalArgumentException("pgKeyFile not found");
        }
        StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			sb.append(entry.getValue().trim());
		}
		String sourceData = sb.toString();
		// The match is a substring test, so CreditAssign, Repayment, and any CmdId contained in
		// that text, including an empty one, are verified against the MD5 digest. A missing CmdId
		// becomes "null" and is verified against the raw text.
		if("CreditAssign,Repayment".indexOf(String.valueOf(params.get("CmdId"))) >= 0)
			sourceData = SecurityUtil.md5(sourceData);
        SecureLink link = new SecureLink();
        // The source string is URL-decoded as UTF-8 before verification. A failure throws instead
        // of returning false, so the method only ever returns true.
        int result = link.VeriSignMsg(pgKeyFile,URLDecoder.decode(sourceData,"UTF-8"),ChkValue);
        if (result != 0) {
        	logger.info("checkSign error:" + result);
            throw new IllegalArgumentException("签名错误:"+ result);
        }
        return true;
    }
}
