/*
 * Base for trust gateway controllers. After an operation it picks a follow-up page from the
 * operation type and the client kind, puts status, message, URL and type into flash attributes,
 * and redirects to the shared message page. It also holds the gateway configuration in a static
 * field and reports DATETIME as its date format.
 */
package com.dy.core.trust;

import com.dy.core.controller.BaseController;
import com.dy.core.entity.DateFormatType;
import com.dy.core.trust.entity.TrustConfig;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * description: 第三托管控制器父类
 */
public class BaseTrustController extends BaseController {

    /**
     * Being static, one configuration is shared by every controller instance and subclass.
     */
    public static TrustConfig trustConfig;

    /**
     * 返回提示页面信息
     * @param status 操作状态
     * @param msg 提示消息
     * @param attributes
     * @param operateType 操作类型
     * @return
     */
    public final ModelAndView returnHtml(String status, Object msg, RedirectAttributes attributes, String equipmentType, String operateType){
        //是否wap端
        boolean isWap = "wap".equals(equipmentType);
        //默认跳转至会员中心
        String url = "/member/member/center";
        // The first equal operateType wins. For example, 'recharge' gives
        // 'wap/recharge/rechargelog' on wap and '/finance/recharge/log' on other devices. An
        // unmatched type keeps the member-center default, even on wap.
        if("register".equals(operateType) || "corpRegister".equals(operateType))
            url = isWap ? "wap/trust/myTrust" : "/member/member/center";
        else if("tender".equals(operateType))
            url = isWap ? "wap/member/mytender" : "/loan/tender/mytender#?type=tender";
        else if("tenderRoam".equals(operateType))
            url = isWap ? "wap/member/mytender" : "/loan/tender/mytender";
        else if("transfer".equals(operateType))
            url = isWap ? "wap/transfer/mytransfer" : "/loan/transfer/mytransfer#?type=buy";
        else if("recharge".equals(operateType))
            url = isWap ? "wap/recharge/rechargelog" : "/finance/recharge/log";
        else if("withdraw".equals(operateType))
            url = isWap ? "wap/bank/withdrawLog" : "/finance/withdraw/log";
        else if("repay".equals(operateType) || "advanceRepay".equals(operateType))
            url = isWap ? null : "/loan/repay/repayinfoview#?id="+ getSessionAttribute("repayLoanId");
        else if("authorizeAutoTransfer".equals(operateType) || "cancelAuthorizeAutoTransfer".equals(operateType))
            url = isWap ? "wap/trust/myTrust" : "/finance/trust/myTrust";
        else if("authorizeAutoRepayment".equals(operateType) || "cancelAuthorizeAutoRepayment".equals(operateType))
            url = isWap ? "wap/trust/myTrust" : "/loan/autorepay/index";
        else if("bindBankCard".equals(operateType) || "unBindBankCard".equals(operateType))
            url = isWap ? null : "/member/funds/bank";
        else if("buyTransfer".equals(operateType))
            url = isWap ? "wap/transfer/mytransfer" : "loan/transfer/mytransfer?type=buy";
        else if("turn".equals(operateType))
            url = isWap ? null : "finance/turn/log";
        else if("signLoan".equals(operateType)){
            // The active session value is read here and removed on the next line, so it serves
            // only one redirect. If the value is missing, the URL contains 'null'.
            url = isWap ? null : "loan/loan/myloan#?type="+getSessionAttribute("active");
            removeSessionAttribute("active");
        }
        else if("buyHqb".equals(operateType))
            url = isWap ? null : "finance/hqb/index";
        else if("vipApply".equals(operateType))
            url = isWap ? null : "member/vip/log";
        else if("resetMobile".equals(operateType))
            url = isWap ? null : "member/member/center";
        else if("resetPassword".equals(operateType))
            url = isWap ? null : "member/member/center";
        // Types with no wap page map to null and land on the wap member index instead.
        if(url == null)
            url = "wap/member/index?";

        // Flash attributes survive the redirect to the message page for one request.
        attributes.addFlashAttribute("status", status);
        attributes.addFlashAttribute("url", url);
        attributes.addFlashAttribute("message", msg);
        attributes.addFlashAttribute("type", operateType);
        return new ModelAndView("redirect:/public/public/msg");
    }

    /**
     * Dates handled by these controllers use the date-and-time format.
     */
    protected DateFormatType getDateFormatType() {
        return DateFormatType.DATETIME;
    }
}
