package com.dy.baf.service.trust;

import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 资金托管请求服务
 */
public interface TrustRequestService extends BaseTrustService {

    /**
     * 充值
     *
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse recharge(Map<String, Object> params) throws Exception;

    /**
     * 提现
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse withdraw(Map<String, Object> params) throws Exception;

    /**
     * 网站会员和商户转账
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse transfer(Map<String, Object> params) throws Exception;

    /**
     * 马上投标
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse tender(Map<String, Object>  params) throws Exception;

    /**
     * 债权转让
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse creditAssignment(Map<String, Object> params) throws Exception;

    /**
     * 网贷还款同步
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse repay(Map<String, Object> params) throws Exception;

    /**
     * 预约还款同步
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse advanceRepay(Map<String, Object> params) throws Exception;


    /**
     * 重置交易密码(回跳接口)
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse resetPassword(Map<String, Object> params) throws Exception;

    /**
     * 授权自动还款
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse authorizeAutoRepayment(Map<String, Object> params) throws Exception;

    /**
     * 取消授权还款
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse cancelAuthorizeAutoRepayment(Map<String, Object> params) throws Exception;

    /**
     * 债权转让
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse tenderRoam(Map<String, Object> params) throws Exception;

    /**
     * 商户充值
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse merchanRecharge(Map<String, Object> params) throws Exception;


    /**
     * 自动投标
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse authorizeAutoTransfer (Map<String, Object> params) throws Exception;

    /**
     * 惠质借还款
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse hqbAutoRepay (Map<String, Object> params) throws Exception;

    /**
     * 购买惠质宝
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse buyHqb (Map<String, Object> params) throws Exception;

    /**
     * 获取网站域名
     * @return siteDomain
     */
    String getSiteDomain();

    /**
     * 会员申请
     * @param params 存管请求参数
     * @return 请求体
     */
    DyResponse vipApply (Map<String, Object> params) throws Exception;

    /**
     * 获取会员费率
     * @param memberId
     * @throws DyServiceException
     */
    BigDecimal getVipFeeScale(Long memberId) throws DyServiceException;

    /**
     * 动态获取最新的 单笔转账限额 单日转帐限额 转账收费规则
     * @throws DyServiceException
     */
    Map<String, Object> getTransferLimiteParam() throws DyServiceException;
}
