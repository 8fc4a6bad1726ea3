package com.dy.baf.service.member;

import com.dy.core.entity.User;
import com.dy.core.service.BaseService;

/**
 * 用户认证接口类
 */
public interface AuthenticationService extends BaseService {

    /**
     * 实名认证
     *
     * @param user     当前用户
     * @param memberId 用户Id
     * @param status   状态
     * @param remark   备注
     * @return 实名记录Id
     * @throws Exception
     */
    int realNameApprove(User user, Long memberId, Integer status, String remark) throws Exception;

    /**
     * 手机认证
     *
     * @param user     当前用户
     * @param memberId 用户Id
     * @param status   状态
     * @param remark   备注
     * @return 手机记录Id
     * @throws Exception
     */
    int phoneApprove(User user, Long memberId, Integer status, String remark) throws Exception;

    /**
     * 取消手机验证
     *
     * @param memberId 用户Id
     * @throws Exception
     */
    int phoneCancel(Long memberId) throws Exception;

    /**
     * 取消邮箱验证
     *
     * @param memberId 用户Id
     * @throws Exception
     */
    int emailCancel(Long memberId) throws Exception;
}
