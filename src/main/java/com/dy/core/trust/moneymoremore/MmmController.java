/*
 * Handles return and notify callbacks from the trust gateway for staged operations such as
 * repayment. Both return endpoints go through mmmRepay. mmmRepay checks the signature, parses the
 * request with MmmLoanCallback, marks the current two_hundred_list row done (2) or failed (-1),
 * and then looks up the next unprocessed row (status 1, num + 1). The "mmms" endpoint answers with
 * that row's send_msg as text so the gateway can go on to the next step. The "mmme" endpoint
 * writes the outcome to the TrustLog and renders a result page. The notify endpoint only checks
 * the signature.
 */
package com.dy.core.trust.moneymoremore;

import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.common.TrustTwoHundredList;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.NameValue;
import com.dy.core.trust.BaseTrustController;
import com.dy.core.trust.entity.TrustReturn;
import com.dy.core.trust.moneymoremore.callback.MmmLoanCallback;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.IpUtil;
import com.dy.core.utils.serializer.SerializerUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller("mmmController")
public class MmmController extends BaseTrustController {

    /**
     * Used only to record the return in the trust log table.
     */
    @Autowired
    private TrustRequestService trustRequestService;

    @SuppressWarnings("unchecked")
    @ResponseBody
    @RequestMapping(value = "/{equipmentType:trust|phone|wap|wechat}/mmms/{operateType}/return/{nid}/{otherIdNum}")
    public String mmmRepayReturns(HttpServletRequest request, HttpServletResponse response, @PathVariable("equipmentType") String equipmentType, @PathVariable("operateType") String operateType,
            @PathVariable("nid") String nid, @PathVariable("otherIdNum") String otherIdNum, RedirectAttributes attributes) throws Exception {
        // Replies with the next pending send_msg when one exists, else with the TrustReturn's message.
        Object result = this.mmmRepay(request, response, equipmentType, operateType, nid, otherIdNum);
        return result instanceof TrustReturn ? ((TrustReturn) result).getErrorMsg() : (String) result;
    }

    @SuppressWarnings("unchecked")
    @RequestMapping(value = "/{equipmentType:trust|phone|wap|wechat}/mmme/{operateType}/return/{nid}/{otherIdNum}")
    public ModelAndView mmmRepayReturne(HttpServletRequest request, HttpServletResponse response, @PathVariable("equipmentType") String equipmentType, @PathVariable("operateType") String operateType,
            @PathVariable("nid") String nid, @PathVariable("otherIdNum") String otherIdNum, RedirectAttributes attributes) throws Exception {

        // This endpoint relies on mmmRepay returning a TrustReturn, which happens only when no
        // further status-1 row exists for num + 1.
        TrustReturn trustReturn = (TrustReturn) this.mmmRepay(request, response, equipmentType, operateType, nid, otherIdNum);
        // 更新资金托管请求参数日志表
        TrustLog trustLog = new TrustLog();
        trustLog.setNid(nid);
        // The raw request parameters are kept as a serialized string so the log shows exactly what
        // the gateway sent.
        trustLog.setReturnContents(new String(new SerializerUtil().serialize(request.getParameterMap())));
        trustLog.setReturnTime(DateUtil.getCurrentTime());
        // The caller's IP is stored as a long through IpUtil.
        trustLog.setReturnIp(IpUtil.ipStrToLong(this.getRemoteIp()));
        if (!trustReturn.isSuccess()) {
            trustLog.setLocalMessage(trustReturn.getErrorMsg());
        } else {
            trustLog.setLocalMessage("Success");
        }
        trustRequestService.updateTrustLog(trustLog);

        // depositCertificate is cleared from the session whether the operation succeeded or
        // failed.
        this.removeSessionAttribute("depositCertificate");
        if (trustReturn.isSuccess()) {
            return this.returnHtml("SUCCESS", "操作成功", attributes, equipmentType, operateType);
        } else
            return this.returnHtml("ERROR", trustReturn.getErrorMsg(), attributes, equipmentType, operateType);
    }

    @SuppressWarnings("unchecked")
    private Object mmmRepay(HttpServletRequest request, HttpServletResponse response, @PathVariable("equipmentType") String equipmentType, @PathVariable("operateType") String operateType,
            @PathVariable("nid") String nid, @PathVariable("otherIdNum") String otherIdNum) throws Exception {
        // Decides whether the current row is written with status 2 or -1.
        boolean isSuccess = true;

        TrustReturn trustReturn = new TrustReturn();

        // 验证签名
        String errorMsg = trustManager.validateReturnNotify(request, operateType, "RETURN");
        // A signature failure returns before any two_hundred_list row is touched.
        if (StringUtils.isNotBlank(errorMsg)) {
            isSuccess = false;
            trustReturn.setSuccess(false);
            trustReturn.setErrorMsg(errorMsg);
            return trustReturn;
        }
        // Always true at this point, because a failed signature check has already returned.
        if (isSuccess) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("operateType", operateType);
            MmmLoanCallback callback = new MmmLoanCallback();
            trustReturn = callback.initReturnData(this.trustManager, request, paramMap);
            // A failed parse does not return early: the row is still updated, with status -1 and
            // the callback's message.
            if (trustReturn == null || trustReturn.isSuccess() == false) {
                isSuccess = false;
                errorMsg = trustReturn.getErrorMsg();
            }
        }
        // otherIdNum is "<otherId>_<num>", so "125_3" gives otherId 125 and num 3. Without an
        // underscore or with non-numeric parts, this throws before any update.
        String[] otherIds = otherIdNum.split("_");
        Long otherId = Long.valueOf(otherIds[0]);
        int num = Integer.valueOf(otherIds[1]);
        // Rows are typed 2 for operateType "repay" and 4 for every other operation.
        int type = "repay".equals(operateType) ? 2 : 4;

        // 更新可以还款的原始文件
        DmlItem dmlItem = new DmlItem();

        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("status", isSuccess ? 2 : -1));
        // On success return_msg holds the full request parameters as JSON; on failure it holds
        // only the error text.
        params.add(new NameValue("return_msg", isSuccess ? new Gson().toJson(request.getParameterMap()) : errorMsg));
        params.add(new NameValue("return_time", DateUtil.getCurrentTime()));
        dmlItem.setParams(params);

        List<Where> whereList = new ArrayList<Where>();
        // The update hits every row matching other_id, num and type, whatever its current status.
        whereList.add(Where.eq("other_id", otherId));
        whereList.add(Where.eq("num", num));
        whereList.add(Where.eq("type", type));
        dmlItem.setWhereList(whereList);

        super.update("trust", "two_hundred_list", dmlItem);

        // 验证完成 取出下次待还款的文件
        QueryItem queryItem = new QueryItem();
        whereList = new ArrayList<Where>();
        whereList.add(Where.eq("other_id", otherId));
        // The next step is the row with num + 1 that is still at status 1; for num 3 that is row
        // 4.
        whereList.add(Where.eq("num", num + 1));
        whereList.add(Where.eq("type", type));
        whereList.add(Where.eq("status", 1));
        queryItem.setWhere(whereList);
        // Only id and send_msg are loaded, since only send_msg is returned.
        queryItem.setFields("id,send_msg");
        TrustTwoHundredList twoHundredList = (TrustTwoHundredList) this.getOneByEntity(queryItem, "trust", "two_hundred_list", TrustTwoHundredList.class);

        // The result is a String when a next row exists and a TrustReturn otherwise, so callers
        // must handle both types.
        return twoHundredList == null ? trustReturn : twoHundredList.getSendMsg();
    }

    @SuppressWarnings("unchecked")
    @ResponseBody
    @RequestMapping(value = "/{equipmentType:trust|phone|wap|wechat}/mmm/{operateType}/notify")
    public Object mmmRepayNotify(HttpServletRequest request, @PathVariable("equipmentType") String equipmentType, @PathVariable("operateType") String operateType) throws Exception {
        // 验证签名
        String errorMsg = trustManager.validateReturnNotify(request, operateType, "NOTIFY");
        // The validation error text becomes the response body; on a pass the body is "SUCCESS". No
        // table is updated here.
        if (StringUtils.isNotBlank(errorMsg)) {
            return errorMsg;
        }
        return "SUCCESS";
    }

}
