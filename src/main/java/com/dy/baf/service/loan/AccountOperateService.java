package com.dy.baf.service.loan;

import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.math.BigDecimal;

/**
 * 账户操作服务接口
 *
 */
public interface AccountOperateService extends BaseService{

	/**
	 * 增加账户可用余额
	 * @param memberId
	 * @param amount
	 * @param bizId
	 * @param bizType
	 * @param remark
	 * @param adminId
	 * @return
	 * @throws DyServiceException 
	 */
	public int addAmount(Long memberId, BigDecimal amount, Long bizId, String bizType, String remark, Long adminId) throws DyServiceException;

	/**
	 * 减少账户可用余额
	 * @param memberId
	 * @param amount
	 * @param bizId
	 * @param bizType
	 * @param remark
	 * @param adminId
	 * @return
	 * @throws DyServiceException
	 */
	public int reduceAmount(Long memberId, BigDecimal amount, Long bizId, String bizType, String remark, Long adminId) throws DyServiceException;

	/**
	 * 账户冻结操作
	 * @param memberId
	 * @param amount
	 * @param bizId
	 * @param bizType
	 * @param remark
	 * @param adminId
	 * @return
	 */
	public Long freezeAmount(Long memberId, BigDecimal amount, Long bizId, String bizType, String remark, Long adminId) throws DyServiceException;

	/**
	 * 解冻账户余额
	 * @param memberId
	 * @param amount
	 * @param bizId
	 * @param bizType
	 * @param remark
	 * @param id
	 * @return
	 * @throws DyServiceException 
	 */
	public int unfreezeAmount(Long memberId, BigDecimal amount, Long bizId, String bizType, String remark, Long id) throws DyServiceException;

	/**
	 * 回收债权
	 * @param memberId
	 * @param amount
	 * @param bizId
	 * @param bizType
	 * @param remark
	 * @param adminId
	 * @return
	 * @throws DyServiceException
	 */
	public int recoverAmount(Long memberId, BigDecimal amount, Long bizId, String bizType, String remark,
			Long adminId) throws DyServiceException;

	/**
	 * 还款操作
	 * @param memberId
	 * @param amount
	 * @param bizId
	 * @param bizType
	 * @param remark
	 * @param adminId
	 * @return
	 * @throws DyServiceException
	 */
	public int repayAmount(Long memberId, BigDecimal amount, Long bizId, String bizType, String remark, Long adminId) throws DyServiceException;

	/**
	 * 冻结资金
	 * @param memberId
	 * @param accountId
	 * @param amount
	 * @param bizId
	 * @param bizType
	 * @param remark
	 * @param adminId
	 * @return
	 * @throws DyServiceException
	 */
	public Long freezeAmount(Long memberId, Long accountId, BigDecimal amount, Long bizId, String bizType, String remark,
			Long adminId) throws DyServiceException;
}
