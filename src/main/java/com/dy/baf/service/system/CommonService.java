/*
 * Groups shared lookups for rank-based fees, member balances and system configuration values.
 */
package com.dy.baf.service.system;

import com.dy.core.service.BaseService;

import java.math.BigDecimal;

/**
 * 公共接口
 */
public interface CommonService  extends BaseService{
    /**
     * 根据用户信用等级获取手续费比例
     *
     * @param id 会员id
     * @return 相对应的等级手续费
     */
    BigDecimal getRankFee(Integer id);

    BigDecimal getMemberBalanceAmount(Long memberId);

    /**
     * Returns the configuration value keyed by nid as a raw String.
     */
    String getSystemConfigByNid(String nid);
}
