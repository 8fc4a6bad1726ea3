package com.dy.baf.service.member;

import com.dy.baf.entity.common.MbCreditRank;
import com.dy.core.service.BaseService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 会员信用等级接口类
 */
public interface MbMemberCreditRankService extends BaseService {
    /**
     * 查询所有信用等级
     *
     * @return 所有会员信用等级
     * @throws Exception
     */
    List<MbCreditRank> getAllCreditRank() throws Exception;

    /**
     * 会员信用等级
     *
     * @param creditValue     信用积分
     * @param memberCreditRak 所有会员信用等级
     * @return 该会员信用等级
     * @throws Exception
     */
    Map<String, Object> memberRank(Integer creditValue,
                                   List<MbCreditRank> memberCreditRak) throws Exception;

    /**
     * 根据用户信用等级获取手续费比例
     *
     * @param id 会员id
     * @return 相对应的等级手续费
     */
    BigDecimal getRankFee(Integer id);
}
