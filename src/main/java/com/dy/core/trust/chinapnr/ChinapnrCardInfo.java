/*
 * Read-only Gson target for a bank-card query reply. SerializedName maps the reply's JSON keys,
 * and each card arrives as a string-to-string map whose keys come straight from the reply.
 */
package com.dy.core.trust.chinapnr;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * 汇付银行卡查询（QueryCardInfo）应答
 */
public class ChinapnrCardInfo {

    /** 应答返回码，000 为成功 */
    @SerializedName("RespCode")
    private String respCode;

    /** 应答描述 */
    @SerializedName("RespDesc")
    private String respDesc;

    /** 银行卡列表 */
    @SerializedName("UsrCardInfolist")
    private List<Map<String, String>> usrCardInfolist;

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public List<Map<String, String>> getUsrCardInfolist() {
        return usrCardInfolist;
    }
}
