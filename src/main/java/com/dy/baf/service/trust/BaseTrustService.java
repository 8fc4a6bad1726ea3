package com.dy.baf.service.trust;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.TrustBackLog;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.common.TrustTenderLog;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

/**
 * 资金托管基础服务
 */
public interface BaseTrustService extends BaseService {
    /**
     * 添加资金托管操作日志
     *
     * @param log 托管操作日志
     * @return 主键ID
     * @throws com.dy.core.exception.DyServiceException 业务异常
     */
    Long addTrustLog(TrustLog log) throws DyServiceException;

    /**
     * 添加标的资金托管操作日志
     *
     * @param tenderLog 标的资金托管操作日志
     * @return 主键ID
     * @throws com.dy.core.exception.DyServiceException 业务异常
     */
    Long addTrustTenderLog(TrustTenderLog tenderLog) throws DyServiceException;

    /**
     * 更新资金托管操作日志
     *
     * @param log 托管操作日志
     * @return 成功条数
     * @throws com.dy.core.exception.DyServiceException 业务异常
     */
    Integer updateTrustLog(TrustLog log) throws DyServiceException;

    /**
     * 添加资金托管回调日志
     *
     * @param log 回调日志
     * @return 主键ID
     * @throws com.dy.core.exception.DyServiceException 业务异常
     */
    Long addTrustBackLog(TrustBackLog log) throws DyServiceException;

    /**
     * 根据用户名获取会员信息
     *
     * @param userNmae 用户名
     * @return 会员对象
     */
    MbMember getMemberByName(String userNmae);

    /**
     * 根据用户ID获取存管账号
     *
     * @param memberId 用户Id
     * @return 存管账号
     */
    String getTrustAccount(Long memberId);

    /**
     * 根据用户ID获取银行卡信息
     *
     * @param memberId 会员ID
     * @return 银行卡信息
     */
    MbMemberBank getMemberBindBank(Long memberId);

    /**
     * 开启事务
     *
     * @param memberId
     * @param dealNid  2 充值(线下)，3 提现，4 一键自动出借签约，5 一键自动出借取消签约，6 3000元体验金提现
     * @param logId    手动充值日志ID
     * @param ip
     * @return 操作Id
     */
    int turnSubmit(Long memberId, Integer dealNid, Long logId, String ip) throws DyServiceException;

    /**
     * The trust status is passed on exactly as given. Unlike the log
     * methods and turnSubmit, this method declares no DyServiceException. Callers get no checked
     * failure, so they must rely on the returned int or on unchecked exceptions.
     */
    int updateTenderTrustStatus(Long tenderId, String trustStatus);
}
