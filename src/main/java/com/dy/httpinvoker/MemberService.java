package com.dy.httpinvoker;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMessageMulti;
import com.dy.baf.entity.common.SysEmailPort;
import com.dy.baf.entity.common.SysEmailTemplate;
import com.dy.core.entity.Page;
import com.dy.core.entity.User;
import com.dy.core.exception.DyServiceException;

import java.util.Map;

/**
 * Most operations return an int, but sendEmail returns a boolean and getApprove a Map.
 */
public interface MemberService {

    int successLogin(MbMember total, Long fee);

    int regSubmit(MbMember total, Long fee);

    int unbundling(MbMember total);

    int updateUserAndPhone(MbMember total);

    Map getApprove(MbMember total);

    int removeEmail(MbMember total);

    boolean sendEmail(String total, SysEmailTemplate fee, String amount, SysEmailPort cash);

    /**
     * realnameApprove and phoneApprove have the same parameter list and both declare the checked
     * Exception.
     */
    int realnameApprove(User total, Long fee, Integer amount, String remark) throws Exception;

    int phoneApprove(User total, Long fee, Integer amount, String remark) throws Exception;

    int phoneCancel(Long total) throws Exception;

    int emailCancel(Long total)  throws Exception;

    int sendMessage(MbMessageMulti total, String fee) throws DyServiceException;

    /**
     * Takes a Page of MbMessageMulti and returns a Page of the same element type.
     */
    Page<MbMessageMulti> getMessageMulti(Page<MbMessageMulti> total);

    int buildSpread(MbMember total, String fee, String amount);

    int settle(MbMember total, Long fee);

    int giveExperience(MbMember total);
}
