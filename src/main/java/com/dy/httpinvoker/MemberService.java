/*
 * Declares member operations that mostly take an MbMember and return an int. The approve and
 * cancel calls work from a member id instead and declare Exception, while sendMessage declares
 * DyServiceException.
 */
package com.dy.httpinvoker;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMessageMulti;
import com.dy.baf.entity.common.SysEmailPort;
import com.dy.baf.entity.common.SysEmailTemplate;
import com.dy.core.entity.Page;
import com.dy.core.entity.User;
import com.dy.core.exception.DyServiceException;

import java.util.Map;

public interface MemberService {

    int successLogin(MbMember user, Long memId);

    int regSubmit(MbMember user, Long spreadId);

    int unbundling(MbMember user);

    int updateUserAndPhone(MbMember user);

    Map getApprove(MbMember user);

    int removeEmail(MbMember user);

    boolean sendEmail(String emailAddress, SysEmailTemplate email, String emailParam, SysEmailPort emailPort);

    /**
     * realnameApprove and phoneApprove share one signature, taking a core User alongside the
     * member id, status and remark.
     */
    int realnameApprove(User user, Long memberId, Integer status, String remark) throws Exception;

    int phoneApprove(User user, Long memberId, Integer status, String remark) throws Exception;

    int phoneCancel(Long memberId) throws Exception;

    int emailCancel(Long memberId)  throws Exception;

    int sendMessage(MbMessageMulti record, String sendTo) throws DyServiceException;

    /**
     * getMessageMulti takes and returns a Page of the same element type.
     */
    Page<MbMessageMulti> getMessageMulti(Page<MbMessageMulti> page);

    int buildSpread(MbMember member, String email, String fee);

    int settle(MbMember member, Long amount);

    int giveExperience(MbMember member);
}
