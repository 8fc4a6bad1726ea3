package com.dy.baf.service.trust;

import com.dy.core.service.BaseService;
import com.dy.core.trust.entity.TrustNotify;

import java.util.Map;

/**
 * 资金托管异步回调服务
 */
public interface TrustNotifyService extends BaseService {
    /**
     * 开户(线下充值服接口)
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object register(TrustNotify notify) throws Exception;

    /**
     * 充值
     *
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object recharge(TrustNotify notify) throws Exception;

    /**
     * 提现
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object withdraw(TrustNotify notify) throws Exception;

    /**
     * 绑卡
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object bindBankCard(TrustNotify notify) throws Exception;

    /**
     * 解绑卡
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object unBindBankCard(TrustNotify notify) throws Exception;

    /**
     * 解绑卡
     * @param notifyParam 回调参数
     * @return boolean
     */
    Object unBindBankCard(Map<String, Object> notifyParam) throws Exception;

    /**
     * 网站会员和商户转账
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object transfer(TrustNotify notify) throws Exception;

    /**
     * 马上投标
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object tender(TrustNotify notify) throws Exception;

    /**
     * 债权转让回调接口
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object tenderRoam(TrustNotify notify) throws Exception;

    /**
     * 流标后的解体和转账
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object completeTransaction(TrustNotify notify) throws Exception;

    /**
     * 满标后的满标审核
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object autoTransaction(TrustNotify notify) throws Exception;

    /**
     * 债权转让
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object creditAssignment(TrustNotify notify) throws Exception;

    /**
     * 网贷还款同步
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object repay(TrustNotify notify) throws Exception;

    /**
     * 网贷还款同步
     * @param notifyParam 回调参数
     * @return boolean
     */
    Object repay(Map<String, Object> notifyParam) throws Exception;

    /**
     * 预约还款同步
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object advanceRepay(TrustNotify notify) throws Exception;

    /**
     * 预约还款同步
     * @param notifyParam 回调参数
     * @return boolean
     */
    Object advanceRepay(Map<String, Object> notifyParam) throws Exception;


    /**
     * 直接发标结果回调
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object directTransfer(TrustNotify notify) throws Exception;

    /**
     * 授权自动投标
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object authorizeAutoTransfer(TrustNotify notify) throws Exception;

    /**
     * 取消自动投标
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object cancelAuthorizeAutoTransfer(TrustNotify notify) throws Exception;

    /**
     * 授权自动还款
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object authorizeAutoRepayment(TrustNotify notify) throws Exception;

    /**
     * 取消自动投标
     * @param notifyParam 回调参数
     * @return boolean
     */
    Object cancelAuthorizeAutoTransfer(Map<String, Object> notifyParam) throws Exception;

    /**
     * 取消自动还款
     * @param notifyParam 回调参数
     * @return boolean
     */
    Object cancelAuthorizeAutoRepayment(Map<String, Object> notifyParam) throws Exception;

    /**
     * 授权
     * @param notify 托管回调请求参数
     * @return boolean
     */
    public Object authorize(TrustNotify notify) throws Exception;


    /**
     * 重置手机号
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object resetMobile(TrustNotify notify) throws Exception;

    /**
     * 自动投标白名单同步
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object autoTender(TrustNotify notify) throws Exception;

    /**
     * 借款签约
     * @param notify 托管回调请求参数
     * @return boolean
     */
    Object signLoan(TrustNotify notify) throws Exception;

    /**
     * 企业开户(线下充值服接口)
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object corpRegister(TrustNotify notify) throws Exception;

    /**
     * 商户充值
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object merchanRecharge(TrustNotify notify) throws Exception;

    /**
     * 商户提现
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object merchanWithdraw(TrustNotify notify) throws Exception;

    /**
     * 惠质借还款回调
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object hqbAutoRepay(TrustNotify notify) throws Exception;


    /**
     * 购买惠质宝
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object buyHqb(TrustNotify notify) throws Exception;

    /**
     * 会员申请
     * @param notify 托管回调请求参数
     * @return 是否成功
     */
    Object vipApply(TrustNotify notify) throws Exception;
}
