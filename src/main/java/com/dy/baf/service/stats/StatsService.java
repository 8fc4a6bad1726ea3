package com.dy.baf.service.stats;

import com.dy.core.entity.Page;

import java.util.Date;
import java.util.Map;

/**
 * 站点运营统计接口
 */
public interface StatsService {
    /**
     * Values for the statsType argument of getStatsInfo, per its doc. Interface fields are
     * implicitly public static final, so the modifiers here add nothing. Only the string value is
     * passed on, so editing a value changes which statistic is requested, while renaming a
     * constant does not.
     */
    public static final String WEBINCOME = "webincome";//网站收入
    /**
     * The name is spelt MEMBER_ACCOOUNT but the value is memberAccount; keep the value as it is.
     */
    public static final String MEMBER_ACCOOUNT = "memberAccount";//会员资金
    public static final String FINANCE = "finance";//金融机构
    public static final String RECHARGE = "recharge";//充值
    public static final String WITHDRAW = "withdraw";//提现
    public static final String TRANSACTION = "transaction";//交易
    public static final String TRANSFER = "transfer";//转账
    public static final String OVERDUE = "overdue";//逾期
    public static final String RISK = "risk";//风险
    public static final String USER = "user";//用户

    /**
     * 获取首页统计数据
     * @return stats
     * @throws Exception
     */
    public Map<String,String> getIndexStatsInfo() throws Exception;
    
    /**
     * 获取统计数据
     * @param statsDate 统计日期
     * @param memberId 会员ID
     * @param statsType 统计类型（WEBINCOME-网站收入，WITHDRAW-提现）
     * @param statsKey 统计键
     * @return stats
     * @throws Exception
     */
    public Map<String,Object> getStatsInfo(Date statsDate, Long memberId, String statsType, String statsKey) throws Exception;
    
    /**
     * 获取会员资金统计
     * @param pageNo
     *            页数
     * @param pageSize
     *            每页数据条数
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param memberName
     *            会员名字
     * @param accountType
     *            类型
     * @return 会员资金统计对象
     */
    public Page<Map> getMemberAccountData(Integer pageNo, Integer pageSize,
                                       String startTime, String endTime, String memberName,
                                          String accountType);

    /**
     * 会员资金合计
     * @param pageNo
     *            页数
     * @param pageSize
     *            每页数据条数
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param memberName
     *            会员名字
     * @param accountType
     *            类型
     * @return 会员资金统计对象
     */
    public Map getMemberAccountSumData(Integer pageNo, Integer pageSize,
                                       String startTime, String endTime, String memberName, String accountType);
}
