package com.dy.baf.service.loan;

import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.custom.TenderVo;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 投标模块service
 *
 */
public interface FnTenderService extends BaseService{

	/**
	 * 手动投标
	 * @param member
	 * @param fnLoan
	 * @param amount
	 * @param orderNo
	 * @param remark 
	 * @param type
	 * @return
	 * @throws Exception 
	 */
	public Long invest(MbMember member, FnLoan fnLoan, BigDecimal amount, Long orderNo, String remark, Integer type) throws DyServiceException, Exception;

	/**
	 * 显示是手动还是自动
	 * @param member
	 * @param fnLoan
	 * @param amount
	 * @param orderNo
	 * @param isAuto
	 * @param isShow
	 * @param type
	 * @return
	 * @throws Exception 
	 */
	public Long invest(MbMember member, FnLoan fnLoan, BigDecimal amount,
			Long orderNo, boolean isAuto, String isShow, Integer type) throws DyServiceException, Exception;

	/**
	 * 投标漫游接口
	 * @param tenderVo
	 * @return
	 * @throws DyServiceException 
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> tenderRoam(TenderVo tenderVo) throws DyServiceException;

	/**
	 * 体验金投资
	 * @param member
	 * @param fnLoan
	 * @param amount
	 * @param orderNo
	 * @param addIp
	 * @param entrustNo
	 * @return
	 * @throws DyServiceException
	 */
	public Map<String, Object> tenderExperience(MbMember member, FnLoan fnLoan,
			BigDecimal amount, Long orderNo, String addIp, String entrustNo) throws DyServiceException;

	/**
	 * 投资入口方法（根据标的的标的类型分发不同的响应标的）
	 * @param member
	 * @param fnLoan
	 * @param amount
	 * @param orderNo
	 * @param nid
	 * @param loanType
	 * @param isShow
	 * @return
	 * @throws Exception
	 */
	public Long invest(MbMember member, FnLoan fnLoan, BigDecimal amount,
			Long orderNo, String nid, Integer loanType, String isShow)
			throws DyServiceException, Exception;

	/**
	 * This returns a raw List<Map>, so nothing in the signature fixes the entry keys or value
	 * types. Every value read from an entry needs a cast, and a wrong key only fails at run time.
	 */
	public List<Map> getTenderMoney(Long loanId);





}
