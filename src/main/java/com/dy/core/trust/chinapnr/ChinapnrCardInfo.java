package com.dy.core.trust.chinapnr;

/**
 * 汇付银行卡查询（QueryCardInfo）应答
 */
public class ChinapnrCardInfo {
}
