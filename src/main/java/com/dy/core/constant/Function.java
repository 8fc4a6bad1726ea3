/*
 * Declares only public static final String keys, grouped in commented blocks by area: content,
 * loan, experience loans, member, questionnaire and member extensions, mall, system, WeChat, trust
 * and stats. There are no methods and no mutable state. Each key is a compile-time constant, so
 * Java copies its value into every class that uses it, and changing a value means recompiling
 * those classes too. Several keys share a value across groups: FN_COMMENTS and LN_COMMENTS are
 * both "comments", and LN_LOAN equals Module.LOAN. A value compared on its own cannot tell such
 * keys apart.
 */
package com.dy.core.constant;

/**
 * Holds only static constants. The implicit public constructor allows instances, but an instance
 * carries nothing, so read the keys through the class name.
 */
public class Function {

    /* ------------------------------------------------------
     *  ----   Content 模块
     *  ------------------------------------------------------
     */
    /*   FN => 模块名称, LN => 功能名称, CT => 引用功能  */
    /*   常规分类   */
    public final static String CT_ADVERTTYPE = "adverttype", CT_ADVERT = "advert",
                                  CT_NOTICE = "notice", CT_ARTICLES = "articles",
                                  CT_AGREEMENT = "agreement", CT_LINKSTYPE = "linkstype",
                                  CT_LINKS = "links";

     /*   会员基础数据   */
    public final static String FN_ACCOUNT = "account", FN_ACCOUNTLOG = "accountlog",
                                  FN_PAYMENT = "payment", FN_RECHARGE = "recharge",
                                  FN_WITHDRAW = "withdraw", FN_FEECONFIG = "feeconfig",
                                  FN_COMMENTS = "comments", FN_FEE = "fee",
                                  FN_LOANAMOUNT = "loanamount", FN_LOANAMOUNTLOG = "loanamountlog",
                                  FN_LOANAMOUNTAPPLY = "loanamountapply", FN_LOANAMOUNTTYPE = "loanamounttype",
                                  FN_BOUNTY = "bounty", FN_BOUNTYTYPE = "bountytype";
    /* 前台账户及账户日志 */
    public final static String FN_CURRENT_ACCOUNT = "current_account", FN_CURRENT_ACCOUNT_LOG = "current_account_log";

    /**
     * The value is the bare word "turn", with no module prefix, and no other key here uses it.
     */
    public final static String FN_TURN = "turn"; //佣金转换记录
    /**
     * Joins FN_CURRENT_ACCOUNT and FN_CURRENT_ACCOUNT_LOG above and SYS_CURRENT_CONFIG below, all
     * of whose values start with "current_".
     */
    public final static String FN_CURRENT_ERROR_LOG = "current_error_log";   //派奖错误日志
    /**
     * There are three distinct tender keys: "tender_log" here, LN_TENDER "tender" and
     * TRUST_TENDERLOG "tenderlog". They differ only by an underscore or a suffix, so use the
     * constant rather than a retyped literal.
     */
    public final static String FN_TENDER_LOG = "tender_log";
    /*   标的   */
    public final static String LN_LOAN = "loan", LN_LOANINFO = "loaninfo",
            LN_LOANFEELOG = "loanfeelog", LN_COMMENTS = "comments",
            LN_APPLY = "apply", LN_AUTOCONFIG = "autoconfig",
            LN_AUTOCONFIGLOG = "autoconfiglog", LN_CATEGORY = "category",
            LN_COUNT = "count", LN_FEEADMINLOG = "feeadminlog",
            LN_FEELOG = "feelog", LN_INFO = "info", LN_PREVIEW = "preview",
            LN_REPAY = "repay", LN_REPAYPERIOD = "repayperiod",
            LN_REPAYTYPE = "repaytype",
            LN_ROAM = "roam", LN_TENDER = "tender", LN_RECOVER = "recover", LN_TRANSFER =
            "transfer",
            LN_NEWREWARDS = "newrewards",
            LN_AUTOREPAYLOG = "autorepaylog",
            LN_AUTOREPAYCONFIG = "autorepayconfig";
    /*   体验标   */
    public final static String LN_EXPERIENCE = "experience",
                                    LN_EXPERIENCELOG = "experiencelog";
    /* ------------------------------------------------------
     *  ----   Member 模块
     *  ------------------------------------------------------
     */
    /*   基础认证   */
    public final static String MB_EMAIL = "email", MB_ID5 = "id5",
            MB_APPROVELOG = "approvelog", MB_PHONE = "phone",
            MB_REALNAME = "realname", MB_VIDEO = "video",
            MB_ATTESTATIONS = "attestations", MB_ATTESTATIONSTYPE =
                                                      "attestationstype",
            MB_CREDITTYPE = "credittype", MB_CREDITLOG = "creditlog",
            MB_RANKCONFIG = "rank_config";

    /*   会员基础信息   */
    public final static String MB_MEMBER = "member", MB_BANK = "bank",
            MB_MEMBERINFO = "memberinfo", MB_MEMBERLOG = "memberlog",
            MB_LOGINLOG = "login_log", MB_REGISTERLOG = "register_log";

    /**
     * This is separate from MB_MEMBER_VIP_CATEGORY_LOG ("member_vip_category_log") further down,
     * although both carry a VIP-log comment.
     */
    public final static String MB_VIPLOG = "vip_log";   //vip日志

    /*   消息   */
    public final static String MB_MESSAGE = "message", MB_MESSAGEMULTI =
                                                               "messagemulti";
    /*   提醒   */
    public final static String MB_REMIND = "remind", MB_REMINDTYPE =
            "remindtype", MB_REMINDCONFIG = "remindconfig";

    /*   评级信息   */
    public final static String MB_RATINGCOMPANY = "ratingcompany",
            MB_RATINGFINANCE = "ratingfinance", MB_RATINGINFO = "ratinginfo";
    /*   推广相关   */
    public final static String MB_SPREADCONFIG = "spreadconfig", MB_SPREADLOG =
            "spreadlog", MB_SPREADRELATION = "spreadrelation",
            MB_SPREADSTATISTICS = "spreadstatistics", MB_SPREADSETTLE =
                                                              "spreadsettle";
    /*   内部消息日志   */
    public final static String MB_EMAILLOG = "emaillog", MB_SMSLOG = "smslog";

    /*  担保机构  */
    public final static String MB_VOUCHCOMPANY = "vouchcompany";

    /* ------------------------------------------------------
     * 问卷调查及会员扩展
     * ------------------------------------------------------
     */
    public final static String MB_MEMBER_QUESTIONNAIRE = "member_member_questionnaire";   //用戶問卷調查記錄
    /**
     * This rating source has three keys (auth, level and user), while the IVS pair below has only
     * level and user.
     */
    public final static String MB_MEMBER_ZHIMA_AUTH = "member_zhima_auth";   //用戶芝麻認證記錄
    public final static String MB_MEMBER_ZHIMA_LEVEL = "member_zhima_level";   //用戶芝麻等級
    /**
     * This user key and MB_MEMBER_IVS_USER share the "member_..._user" form, and only the middle
     * part tells them apart.
     */
    public final static String MB_MEMBER_ZHIMA_USER = "member_zhima_user";  //用戶芝麻記錄
    public final static String MB_MEMBER_IVS_LEVEL = "member_ivs_level";   //用戶IVS等級
    public final static String MB_MEMBER_IVS_USER = "member_ivs_user";  //用戶IVS記錄
    /**
     * This is the first of the member_vip_ keys; setting, category, category log and apply each
     * have their own value.
     */
    public final static String MB_MEMBER_VIP_SETTING = "member_vip_setting";
    public final static String MB_MEMBER_VIP_CATEGORY = "member_vip_category"; //vip类型
    public final static String MB_MEMBER_WATCH_USER = "member_watch_user";
    public final static String MB_MEMBER_VIP_CATEGORY_LOG = "member_vip_category_log"; //vip 日志
    public final static String MB_MEMBER_VIP_APPLY = "member_vip_apply"; //vip 审核
    public final static String MB_MEMBER_FEED_BACK = "member_feed_back";
    /**
     * Unlike its neighbours, this value has no "member_" prefix, while the matching answer key
     * MB_ANSWER does.
     */
    public final static String MB_QUESTION = "question"; //问卷調查問題
    public final static String MB_ANSWER = "member_answer"; //问卷調查答案
    /**
     * Reviews and their results are two keys that differ only by the "_result" suffix.
     */
    public final static String MB_REVIEWS = "member_reviews"; //复评问题
    public final static String MB_REVIEWSRESULT = "member_reviews_result"; //复评结果

    /* ------------------------------------------------------
     *  ----   Mall 积分商城
     *  ------------------------------------------------------
     */
    public final static String ML_TYPE = "type", ML_GOODS = "goods",
            ML_EXCHANGE = "exchange", ML_PRIZE = "prize";


    /* ------------------------------------------------------
     *  ----   System 模块
     *  ------------------------------------------------------
     */
    public final static String SYS_ADMIN = "admin", SYS_ADMINTYPE = "admintype",
            SYS_ADMINLOG = "adminlog", SYS_LOGINLOG = "loginlog",
            SYS_MENUCONFIG = "menuconfig", SYS_APPINFO = "appinfo",
            SYS_MENU = "menu", SYS_ROUTE = "route", SYS_AREAS = "areas",
            SYS_CONFIG = "config", SYS_LINKAGE = "linkage", SYS_SITEPAGE =
                                                                    "sitepage",
            SYS_SMSTPL = "smstpl",  SYS_SMSPORT = "smsport", SYS_FORMAT = "format", SYS_FORMAT_BANNER = "formatbanner",
            SYS_EMAILTEMPLATE = "emailtemplate", SYS_EMAILPORT = "emailport",
            SYS_APILOG = "apilog", SYS_CURRENT_CONFIG = "current_config";
    /* ------------------------------------------------------
     *  ----   微信模块
     *  ------------------------------------------------------
     */
    public final static String SYS_WECHAT_ATTENTION = "wechat_attention", SYS_WECHAT_FOCUSUSERS =
            "wechat_focususers", SYS_WECHAT_MATERIAL = "wechat_material",
            SYS_WECHAT_MENU = "wechat_menu", SYS_WECHAT_RECOVERY =
                                                      "wechat_recovery",
            SYS_WECHAT_SENDMSG = "wechat_sendmsg", SYS_WECHAT_SENDMSG_LOG =
                                                           "wechat_sendmsg_log",
            SYS_WECHAT_SET = "wechat_set", SYS_WECHAT_USERS =
                                                   "wechat_users";


    /********* BEGIN  托管相关    **************/
    public static final String TRUST_LOG = "log";
    /**
     * Trust values carry no "trust_" prefix, unlike the WeChat keys, which all start with
     * "wechat_". TRUST_LOG is just "log".
     */
    public static final String TRUST_LOGCHECK = "logcheck";
    public static final String TRUST_BACKLOG = "backlog"; //托管退款管理
    public static final String TRUST_TENDERLOG = "tenderlog"; //托管投标提醒
    public static final String TRUST_AUTOSERVICE = "autoservice";
    public static final String TRUST_TWO_HUNDRED_LIST = "two_hundred_list";
    /********* END  托管相关  **************/

    /**STATS相关*/
    public static final String FN_STATS_FIELDS = "stats_fields";
    /**
     * Each stats value is its constant name without FN_, in lower case; for example,
     * FN_STATS_WEB_ACCOUNT gives "stats_web_account".
     */
    public static final String FN_STATS_USER = "stats_user";
    public static final String FN_STATS_MEMBER_ACCOUNT = "stats_member_account";
    public static final String FN_STATS_OVERDUE = "stats_overdue";
    /**
     * This is distinct from FN_RECHARGE, whose value is plain "recharge".
     */
    public static final String FN_STATS_RECHARGE = "stats_recharge";
    public static final String FN_STATS_RISK = "stats_risk";
    public static final String FN_STATS_TRANSACTION = "stats_transaction";
    /**
     * This is not the same key as LN_TRANSFER, whose value is plain "transfer".
     */
    public static final String FN_STATS_TRANSFER = "stats_transfer";
    /**
     * "stats_web" is a prefix of "stats_web_account", so prefix matching on these values would
     * catch both.
     */
    public static final String FN_STATS_WEB = "stats_web";
    public static final String FN_STATS_WEB_ACCOUNT = "stats_web_account";
    /**
     * This is not the same key as FN_WITHDRAW, whose value is plain "withdraw".
     */
    public static final String FN_STATS_WITHDRAW = "stats_withdraw";
}
