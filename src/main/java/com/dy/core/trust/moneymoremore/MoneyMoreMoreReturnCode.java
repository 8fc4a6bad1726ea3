/*
 * Holds the result codes the payment service returns for each operation group (registration,
 * recharge, withdrawal, loan transfer, fast pay, authorize and verify), each paired with its
 * Chinese message. The same two-digit code appears in several groups; "88" means success in every
 * one of them. A code alone therefore does not pick a constant, and callers must also supply the
 * group. getMessage builds the constant name as GROUP_CODE and resolves it through the enum's own
 * valueOf, so the naming pattern is the only lookup mechanism.
 */
package com.dy.core.trust.moneymoremore;

public enum MoneyMoreMoreReturnCode {
    /**
     * A number that is missing from a group, such as 21 here, has no constant, so getMessage
     * returns the generic fallback for it.
     */
    REGISTER_88("88", "成功"),
    REGISTER_01("01", "开户类型错误"),
    REGISTER_02("02", "手机号错误"),
    REGISTER_03("03", "邮箱错误"),
    REGISTER_04("04", "真实姓名错误"),
    REGISTER_05("05", "身份证号错误"),
    REGISTER_06("06", "身份证图片错误"),
    REGISTER_07("07", "平台乾多多标识错误"),
    REGISTER_08("08", "签名验证失败"),
    REGISTER_09("09", "手机和邮箱已存在"),
    REGISTER_10("10", "邮箱已存在"),
    REGISTER_11("11", "手机已存在"),
    REGISTER_12("12", "登录密码错误"),
    REGISTER_13("13", "支付密码错误"),
    REGISTER_14("14", "安保问题错误"),
    REGISTER_15("15", "用户网贷平台账号错误"),
    REGISTER_16("16", "网贷平台账号已绑定"),
    REGISTER_17("17", "随机时间戳错误"),
    REGISTER_18("18", "自定义备注错误"),
    REGISTER_19("19", "乾多多账号被禁用"),
    REGISTER_20("20", "乾多多账号未激活"),
    REGISTER_22("22", "手机或邮箱验证码输入错误"),
    REGISTER_23("23", "提交的身份信息与乾多多的信息不符"),
    REGISTER_24("24", "绑定的乾多多账号为平台账号"),
    REGISTER_25("25", "乾多多账号已绑定别的平台"),
    REGISTER_26("26", "密码、手机或邮箱验证码、安保问题错误次数过多，锁定中"),
    REGISTER_27("27", "账户类型错误"),
    REGISTER_28("28", "网贷平台账号已绑定，相同网贷平台账号提交过至少两次不同身份信息"),
    REGISTER_29("29", "乾多多账号已被平台其他用户绑定"),
    REGISTER_30("30", "平台自有账户余额不足"),
    REGISTER_31("31", "身份信息认证失败"),

    /**
     * Codes 89 and 90 in this group are outcomes rather than input errors: 89 means the remittance
     * failed and 90 means the funds arrived.
     */
    RECHARGE_88("88", "成功"),
    RECHARGE_89("89", "汇款充值失败"),
    RECHARGE_90("90", "汇款充值资金到账"),
    RECHARGE_01("01", "充值人乾多多标识错误"),
    RECHARGE_02("02", "平台乾多多标识错误"),
    RECHARGE_03("03", "充值订单号错误"),
    RECHARGE_04("04", "金额错误"),
    RECHARGE_05("05", "签名验证失败"),
    RECHARGE_06("06", "充值失败"),
    RECHARGE_07("07", "充值类型错误"),
    RECHARGE_08("08", "银行卡号错误"),
    RECHARGE_09("09", "没有已绑定的银行卡"),
    RECHARGE_10("10", "随机时间戳错误"),
    RECHARGE_11("11", "自定义备注错误"),
    RECHARGE_12("12", "代扣超过日期"),
    RECHARGE_13("13", "代扣超过限额"),
    RECHARGE_14("14", "乾多多账户余额不足"),
    RECHARGE_15("15", "平台自有账户余额不足"),
    RECHARGE_16("16", "手续费类型错误"),

    /**
     * 90 here means the withdrawal is waiting for platform review, and 89 means the funds were
     * returned.
     */
    WITHDRAW_88("88", "成功"),
    WITHDRAW_89("89", "提现资金退回"),
    WITHDRAW_90("90", "提现待平台审核"),
    WITHDRAW_01("01", "提现人乾多多标识错误"),
    WITHDRAW_02("02", "平台乾多多标识错误"),
    WITHDRAW_03("03", "提现订单号错误"),
    WITHDRAW_04("04", "金额错误"),
    WITHDRAW_05("05", "卡信息错误"),
    WITHDRAW_06("06", "签名验证失败"),
    WITHDRAW_07("07", "余额不足"),
    WITHDRAW_09("09", "支付密码输入错误"),
    WITHDRAW_10("10", "短信验证码输入错误"),
    WITHDRAW_11("11", "安保问题输入错误"),
    WITHDRAW_13("13", "手续费比例错误"),
    WITHDRAW_14("14", "平台自有账户余额不足"),
    WITHDRAW_15("15", "随机时间戳错误"),
    WITHDRAW_16("16", "自定义备注错误"),
    WITHDRAW_17("17", "密码、验证码或安保问题错误次数过多，锁定中"),
    WITHDRAW_18("18", "用户承担的最高手续费错误"),
    WITHDRAW_19("19", "上浮费率错误"),

    LOAN_88("88", "成功"),
    LOAN_01("01", "转账列表错误"),
    LOAN_02("02", "操作类型错误"),
    LOAN_03("03", "转账方式错误"),
    LOAN_04("04", "平台乾多多标识错误"),
    LOAN_05("05", "签名验证失败"),
    LOAN_06("06", "付款人乾多多标识错误"),
    LOAN_07("07", "收款人乾多多标识错误"),
    LOAN_08("08", "平台订单号错误"),
    LOAN_09("09", "平台标号错误"),
    LOAN_10("10", "金额错误"),
    LOAN_11("11", "付款人不唯一"),
    LOAN_13("13", "付款人未绑定乾多多"),
    LOAN_14("14", "付款人乾多多绑定的网贷平台错误"),
    LOAN_16("16", "收款人未绑定乾多多"),
    LOAN_17("17", "收款人乾多多绑定的网贷平台错误"),
    LOAN_18("18", "重复订单"),
    LOAN_21("21", "乾多多账户可用余额不足"),
    LOAN_22("22", "支付密码输入错误"),
    LOAN_23("23", "短信验证码输入错误"),
    LOAN_24("24", "安保问题输入错误"),
    LOAN_25("25", "转账类型错误"),
    LOAN_27("27", "满标标额错误"),
    LOAN_28("28", "投标总金额超过满标标额"),
    LOAN_29("29", "二次分配列表错误"),
    LOAN_30("30", "二次分配金额超过转账金额"),
    LOAN_31("31", "自动转账未授权"),
    LOAN_32("32", "通过是否需要审核参数错误"),
    LOAN_33("33", "随机时间戳错误"),
    LOAN_34("34", "自定义备注错误"),
    LOAN_35("35", "密码、验证码或安保问题错误次数过多，锁定中"),
    LOAN_36("36", "收款人二次分配未授权"),
    LOAN_37("37", "二次分配收款人未实名认证"),
    LOAN_38("38", "流转标标号错误"),
    LOAN_39("39", "垫资标号错误"),
    LOAN_40("40", "流转标金额超过原始标金额"),
    LOAN_41("41", "转账金额超过垫资金额"),
    LOAN_42("42", "转账信息已过期"),

    FASTPAY_88("88", "成功"),
    FASTPAY_89("89", "汇款绑卡已申请"),
    FASTPAY_01("01", "用户乾多多标识错误"),
    FASTPAY_02("02", "操作类型错误"),
    FASTPAY_03("03", "平台乾多多标识错误"),
    FASTPAY_04("04", "签名验证失败"),
    FASTPAY_05("05", "代扣日期错误"),
    FASTPAY_06("06", "单笔代扣限额错误"),
    FASTPAY_07("07", "代扣总限额错误"),
    FASTPAY_08("08", "随机时间戳错误"),
    FASTPAY_09("09", "自定义备注错误"),
    FASTPAY_10("10", "账号已实名认证"),
    FASTPAY_11("11", "银行卡号错误"),
    FASTPAY_12("12", "用户身份证信息错误"),
    FASTPAY_13("13", "登录密码输入错误"),
    FASTPAY_14("14", "短信验证码输入错误"),
    FASTPAY_15("15", "安保问题输入错误"),
    FASTPAY_16("16", "密码、验证码或安保问题错误次数过多，锁定中"),
    FASTPAY_17("17", "快捷支付失败"),
    FASTPAY_18("18", "银行卡已存在"),
    FASTPAY_19("19", "银行卡未授权代扣或正在审核中"),
    FASTPAY_20("20", "汇款绑卡确认的银行卡错误"),
    FASTPAY_21("21", "汇款绑卡金额错误"),

    AUTHORIZE_88("88", "成功"),
    AUTHORIZE_01("01", "乾多多流水号列表错误"),
    AUTHORIZE_02("02", "审核类型错误"),
    AUTHORIZE_03("03", "平台乾多多标识错误"),
    AUTHORIZE_05("05", "签名验证失败"),
    AUTHORIZE_07("07", "随机时间戳错误"),
    AUTHORIZE_08("08", "自定义备注错误"),
    AUTHORIZE_09("09", "操作人不唯一"),
    AUTHORIZE_10("10", "余额不足"),
    AUTHORIZE_12("12", "支付密码输入错误"),
    AUTHORIZE_13("13", "短信验证码输入错误"),
    AUTHORIZE_14("14", "安保问题输入错误"),
    AUTHORIZE_15("15", "密码、验证码或安保问题错误次数过多，锁定中"),

    /**
     * getMessage reaches these constants only when the type upper-cases to exactly VERIRY; any
     * other spelling falls back to the generic message.
     */
    VERIRY_88("88", "成功"),
    VERIRY_01("01", "乾多多流水号列表错误"),
    VERIRY_02("02", "审核类型错误"),
    VERIRY_03("03", "平台乾多多标识错误"),
    VERIRY_05("05", "签名验证失败"),
    VERIRY_07("07", "随机时间戳错误"),
    VERIRY_08("08", "自定义备注错误"),
    VERIRY_09("09", "操作人不唯一"),
    VERIRY_10("10", "余额不足"),
    VERIRY_12("12", "支付密码输入错误"),
    VERIRY_13("13", "短信验证码输入错误"),
    VERIRY_14("14", "安保问题输入错误"),
    VERIRY_15("15", "密码、验证码或安保问题错误次数过多，锁定中");

    /**
     * Both fields are set once in the constructor. Code is not unique across constants, so compare
     * constants and not codes.
     */
    private String code;
    private String message;

    private MoneyMoreMoreReturnCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Only code and message appear, with no group name; REGISTER_09 prints as "09_手机和邮箱已存在".
        return this.code + "_" + this.message;
    }

    // Resolves the constant named TYPE_CODE; unknown combinations fall back to a generic message.
    public static String getMessage(String type, String code) {
        // The value stays null on any lookup failure, so the null check below handles every
        // failure in one place.
        MoneyMoreMoreReturnCode returnCode = null;
        try {
            // Only the type is upper-cased; the code is used exactly as given, so it must be the
            // two-digit form. For example, type "recharge" with code "90" resolves to RECHARGE_90,
            // while code "9" or " 90" matches nothing. A null code becomes the text "null" in the
            // name and matches nothing.
            returnCode = valueOf(type.toUpperCase() + "_" + code);
        } catch (RuntimeException e) {
        }
        if (returnCode == null) {
            // Callers never get null from this method. Unknown or invalid input gets this fixed
            // message instead of an exception.
            return "未知错误";
        }
        return returnCode.message;
    }
}
