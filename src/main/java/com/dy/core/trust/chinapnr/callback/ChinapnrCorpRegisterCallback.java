/*
 * Maps the notification of a corporate account opening into a TrustNotify, replacing the parent's
 * mapping. The Nid comes from MerPriv and the acknowledgement from TrxId. The audit status is
 * copied straight from AuditStat rather than derived from RespCode, so success and approval are
 * recorded separately.
 */
package com.dy.core.trust.chinapnr.callback;

import com.dy.baf.service.trust.impl.TrustNotifyServiceImpl;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.utils.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ChinapnrCorpRegisterCallback extends ChinapnrCallback {

	private static Logger logger = Logger.getLogger(TrustNotifyServiceImpl.class);
	@Override
	public TrustNotify initTrustNotify(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {

		// No remote IP, base path or freeze fields are set, so paramMap is not read and basePath
		// is not required here.
		TrustNotify trustNotify = new TrustNotify();
		trustNotify.setTrustManager(trust);
		trustNotify.setNid(request.getParameter("MerPriv"));
		trustNotify.setSuccess("000".equals(request.getParameter("RespCode"))); // 开户成功
		trustNotify.setCode(request.getParameter("RespCode"));
		trustNotify.setErrorMsg(StringUtils.decode(request.getParameter("RespDesc"), "UTF-8"));
		trustNotify.setMessage("RECV_ORD_ID_" + request.getParameter("TrxId"));
		trustNotify.setReturnMsg(trustNotify.getMessage());
		trustNotify.setBank(request.getParameter("OpenBankId"));
		String realName = StringUtils.decode(request.getParameter("UsrName"), "UTF-8");
		trustNotify.setRealName(realName);
		trustNotify.setTrustUserId(request.getParameter("UsrCustId")); // 汇付的客户Id
		trustNotify.setAuditStatus(request.getParameter("AuditStat")); // 企业客户开户审核状态
		trustNotify.setCardNo(request.getParameter("CardId"));
		trustNotify.setCmdId(request.getParameter("CmdId"));
		// AuditStat is logged as received and not checked or converted.
		logger.info("汇付开户返回状态为："+request.getParameter("AuditStat")+"-->ChinapnrCorpRegisterCallback..initTrustNotify()");
		return trustNotify;
	}
}
