/*
 * This is the base callback for payment-platform replies. initData serves the unbind-card page by
 * looking up an active member bank record. It returns that record's account, or an error
 * DyResponse when none is found. The return and notify hooks delegate to initTrustReturn and
 * initTrustNotify, and per-operation subclasses override initTrustNotify with their own parameter
 * mapping. In every mapping a RespCode of "000" means success, and any other code, or none, means
 * failure.
 */
package com.dy.core.trust.chinapnr.callback;

import com.dy.baf.entity.common.MbMemberBank;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.AbstractTrustCallback;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;
import com.dy.core.utils.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ChinapnrCallback extends AbstractTrustCallback {

	@Override
	public Object initData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {

		// This method reads operateType from the request, while initTrustReturn and
		// initTrustNotify read it from paramMap.
		String operateType = request.getParameter("operateType");

		// 解绑银行卡
		if ("unBindBankCard".equals(operateType)) {
			String bankId = request.getParameter("bankId");
			QueryItem queryItem = new QueryItem("member", "bank");
			queryItem.setWhere(new Where("id", bankId));
			queryItem.setWhere(new Where("status", 1));
			MbMemberBank bank = null;
			try {
				bank = super.getTrustRequestService().getOne(queryItem, MbMemberBank.class);
			} catch (DyServiceException e) {
				e.printStackTrace();
			}

			if (bank == null) {
				DyResponse dyResponse = new DyResponse();
				dyResponse.setStatus(DyResponse.ERROR);
				dyResponse.setDescription("银行卡不存在");
				return dyResponse;
			}

			// On success the result is the account value rather than a DyResponse, so the return
			// type differs by outcome.
			return bank.getAccount();

			// 其他页面
		} else {
			// Any other operateType, including a missing one, yields null.
			return null;
		}
	}

	@Override
	public TrustReturn initReturnData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		return initTrustReturn(trust, request, paramMap);
	}

	@Override
	public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {

		return initTrustNotify(trust, request, paramMap);

	}

	public TrustReturn initTrustReturn(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		String operateType = (String) paramMap.get("operateType");

		TrustReturn trustReturn = new TrustReturn();
		trustReturn.setRemoteIp(this.getRemoteIp(request));
		trustReturn.setCode(request.getParameter("RespCode"));
		trustReturn
				.setNid("register".equals(operateType) ? request.getParameter("MerPriv") : request.getParameter("OrdId"));
		trustReturn.setTrustUserId(request.getParameter("UsrCustId"));
		trustReturn.setSuccess("000".equals(request.getParameter("RespCode")));
		trustReturn.setErrorMsg(StringUtils.decode(request.getParameter("RespDesc"), "UTF-8"));

		return trustReturn;
	}

	public TrustNotify initTrustNotify(AbstractTrust trust, HttpServletRequest request,
			Map<String, Object> paramMap) {
		
		System.out.println("initTrustNotify...RespCode=[" + request.getParameter("RespCode") + "]");
		String operateType = (String) paramMap.get("operateType");

		TrustNotify trustNotify = new TrustNotify();

		// The acknowledgement is "RECV_ORD_ID_" plus OrdId, or plus TrxId for registration. For
		// example, TrxId 123 yields "RECV_ORD_ID_123".
		String returnJson = "RECV_ORD_ID_" + request.getParameter("OrdId");
		if (("register").equals(operateType)) {
			returnJson = "RECV_ORD_ID_" + request.getParameter("TrxId");
			trustNotify.setRealName(StringUtils.decode(request.getParameter("UsrName"), "UTF-8"));
		}
			
		trustNotify.setTrustManager(trust);
		trustNotify.setRemoteIp(this.getRemoteIp(request));
		// paramMap must hold basePath, or toString throws a NullPointerException here.
		trustNotify.setBasePath(paramMap.get("basePath").toString());
		trustNotify.setCode(request.getParameter("RespCode"));
		// 开户接口的流水号取自 MerPriv，其余取 OrdId
		trustNotify.setNid(
				"register".equals(operateType) ? request.getParameter("MerPriv") : request.getParameter("OrdId"));
		trustNotify.setMessage(returnJson);
		trustNotify.setReturnMsg(trustNotify.getMessage());
		trustNotify.setTrustUserId(request.getParameter("UsrCustId"));
		trustNotify.setSuccess("000".equals(request.getParameter("RespCode")));
		trustNotify.setErrorMsg(StringUtils.decode(request.getParameter("RespDesc"), "UTF-8"));
		// TrustNid copies Nid, so it follows the same MerPriv or OrdId choice.
		trustNotify.setTrustNid(trustNotify.getNid());
		// A parameter absent from a given callback is stored as null, so one mapping serves
		// several commands.
		trustNotify.setFreezeOrdId(request.getParameter("FreezeOrdId"));
		// 解冻（UsrUnFreeze）的冻结流水号为 TrxId；放款（Loans）带放款金额、手续费与原投标订单号 SubOrdId
		trustNotify.setCmdId(request.getParameter("CmdId"));
		trustNotify.setFreezeTrxId(request.getParameter("UsrUnFreeze".equals(trustNotify.getCmdId()) ? "TrxId" : "FreezeTrxId"));
		trustNotify.setAmount(request.getParameter("TransAmt"));
		trustNotify.setFee(request.getParameter("Fee"));
		trustNotify.setOrderNo(request.getParameter("SubOrdId"));
		trustNotify.setFeePlatform(request.getParameter("FeeAmt"));
		trustNotify.setMerpriv(request.getParameter("MerPriv"));
		// AuditStatus is "2" when RespCode is 000 and "-2" otherwise. The corporate-register
		// subclass takes it from AuditStat instead.
		trustNotify.setAuditStatus("000".equals(request.getParameter("RespCode")) ? "2" : "-2");
		return trustNotify;
	}

}
