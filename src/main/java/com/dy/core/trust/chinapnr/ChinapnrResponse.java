/*
 * Read-only Gson target for the gateway's JSON back-office replies. One class covers several reply
 * kinds, so any field absent from a given reply stays null. Balances stay as the strings sent, so
 * callers parse amounts themselves and should check getRespCode before using other fields.
 */
package com.dy.core.trust.chinapnr;

import com.google.gson.annotations.SerializedName;

/**
 * 汇付后台接口应答（JSON，字段名为汇付的参数名）
 */
public class ChinapnrResponse {

    /** 应答返回码，000 为成功 */
    @SerializedName("RespCode")
    private String respCode;

    /** 应答描述 */
    @SerializedName("RespDesc")
    private String respDesc;

    /** 账户余额 */
    @SerializedName("AcctBal")
    private String acctBal;

    /** 可用余额 */
    @SerializedName("AvlBal")
    private String avlBal;

    /** 冻结余额 */
    @SerializedName("FrzBal")
    private String frzBal;

    /** 冻结标识 */
    @SerializedName("FreezeTrxId")
    private String freezeTrxId;

    /** 冻结订单号 */
    @SerializedName("FreezeOrdId")
    private String freezeOrdId;

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public String getAcctBal() {
        return acctBal;
    }

    public String getAvlBal() {
        return avlBal;
    }

    public String getFrzBal() {
        return frzBal;
    }

    public String getFreezeTrxId() {
        return freezeTrxId;
    }

    public String getFreezeOrdId() {
        return freezeOrdId;
    }
}
