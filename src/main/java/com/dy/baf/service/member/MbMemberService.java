package com.dy.baf.service.member;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.SysEmailPort;
import com.dy.baf.entity.common.SysEmailTemplate;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.util.Map;

/**
 * 会员相关功能
 */
public interface MbMemberService extends BaseService {

    /**
     * 登录成功
     *
     * @param user  用户对象
     * @param memId 会员Id
     * @return 登录日志Id
     * @throws Exception
     */
    int successLogin(MbMember user, Long memId) throws Exception;

    /**
     * 注册
     *
     * @param user     用户
     * @param spreadId 推广人Id
     * @throws Exception
     */
    int regSubmit(MbMember user, Long spreadId) throws Exception;


    /**
     * 解绑
     *
     * @param user 用户
     * @throws Exception
     */
    int unbundling(MbMember user) throws Exception;

    /**
     * 更改 用户名和手机号码
     *
     * @param user 用户
     * @throws Exception
     */
    int updateUserAndPhone(MbMember user) throws Exception;


    /**
     * 获取认证信息
     *
     * @param user 用户
     * @throws Exception
     */
    Map getApprove(MbMember user) throws Exception;

    /**
     * 删除用户邮箱
     * @param user 用户
     * @throws Exception
     */
    int removeEmail(MbMember user) throws Exception;

    /**
     * 异步发送邮件
     *
     * @param emailAddress 接收邮件的邮箱地址
     * @param email        邮件模版
     * @param emailParam   邮件内容
     * @param emailPort    邮件端口号
     */
    boolean sendEmail(String emailAddress, SysEmailTemplate email, String emailParam, SysEmailPort emailPort);

    /**
     * 通过用户名获取会员ID
     *
     * @param userName 用户名
     */
    Long getMemberIdByName(String userName);

    /**
     * 根据用户名查询自定义的会员对象
     *
     * @param userName 用户名
     * @return 自定义的会员对象
     */
    MbMember getMember(String userName);

    /**
     * 开通用户推广
     *
     * @param member
     * @param email
     * @param fee
     * @throws DyServiceException
     */
    int buildSpread(MbMember member, String email, String fee) throws DyServiceException;

    /**
     * 点击惠质好标中，该账户注册方式为已清算时，清算费用
     *
     * @param member
     * @param amount
     * @throws com.dy.core.exception.DyServiceException 业务异常
     */
    int settle(MbMember member, Long amount) throws DyServiceException;

    /**
     * 赠送体验金
     *
     * @param member
     * @throws DyServiceException
     */
    int giveExperience(MbMember member) throws DyServiceException;
}
