package com.dy.baf.service.member;

import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.baf.entity.custom.SpreadAward;
import com.dy.core.service.BaseService;

/**
 * 推广
 */
public interface SpreadService extends BaseService {
    /**
     * 获取奖励设置
     *
     * @param tender
     * @return spreadAward
     */
    SpreadAward getSpreadAward(FnTender tender);
    /**
     * 偿还返回推广值
     *
     * @param repayInfo
     * @param repayType
     * @return spreadAward
     */
    SpreadAward getRepaySpreadAward(RepayInfo repayInfo, String repayType);
    /**
     * 修改用户推广值
     *
     * @param spreadAward
     */
    int updateSpread(SpreadAward spreadAward); 
}
