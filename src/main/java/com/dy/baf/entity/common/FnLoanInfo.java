/*
 * Holds one loan listing's base settings as a mutable bean: bid limits, freeze and award settings,
 * status codes, the cancel, first-review and second-review trail, guarantor text and
 * interest-subsidy settings. Each field has a plain getter and setter with no cross-field checks,
 * so any rule linking two fields must be kept by the callers that fill it. The only logic is that
 * several String setters trim their input. No call order is needed, and every field starts as null
 * until set. It extends BaseEntity and is Serializable, so instances can be persisted or passed
 * between processes.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
* @ClassName: FnLoanInfo
* @Description: 借款基础信息
*/
public class FnLoanInfo extends BaseEntity implements Serializable {
	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException, so bump it only when the serialized form must break.
	 */
	private static final long serialVersionUID = 1L;
	//借款ID
    private Long id;
    //融资ID
    private Long loanId;
    //借款缩略图,多个以英文逗号分开
    private String thumbs;
    //借款资料ID
    private String attachmentIds;
    /**
     * The field has no note of its own; setPassword trims it, so values differing only in
     * surrounding whitespace are stored the same.
     */
    private String password;
    //使用，1满标暂停，2满标之后还款时使用
    private Integer use;
    //最小投标金额
    private BigDecimal tenderAmountMin;
    //最大投标金额
    private BigDecimal tenderAmountMax;
    //冻结金额
    private BigDecimal freezeAmount;
    //冻结金额占比
    private BigDecimal freezeAmountProportion;
    //冻结周期
    private Integer freezePeriod;
    //是否有投标奖励，0：无，1：有
    private Integer awardStatus;
    //流标是否有投标奖励,0:否,1:是,默认1
    private Integer failAwardStatus;
    //奖励金额
    private BigDecimal awardAmount;
    //奖励百分比
    private BigDecimal awardProportion;
    //奖励金额总额
    private BigDecimal awardAmountTotal;
    //是否有效(0:无效，1：有效），投标金额低于借款最小金额不予放款
    private Integer validate;
    //标的状态（0:投标中，1：还款中，2：已还清,3:流标,4逾期还款,5坏账,6:分期还款中,15:新手标登记中,16:新手标等待生成合同，17：新手标还款中，18：新手标已还款）
    private Integer partStatus;
    //投标记录数
    private Integer tenderCount;
    //评论状态(0:关闭，1：开启）
    private Integer commentStatus;
    //点评记录数
    private Integer commentCount;
    //是否为企业（0：否 1：是）
    private Integer isCompany;
    //企业名称
    private String companyName;
    //金额归类（0：默认资金池；1：自动投标投满；2：四小时P2P；31:限时项目）
    private Integer amountCategoryId;
    //点击次数
    private Integer hits;
    //截标管理员ID
    private Long cancelAdminId;
    //截标备注
    private String cancelRemark;
    //截标时间
    private Long cancelTime;
    //初审管理员ID
    private Long verifyAdminId;
    //初审管理员
    private String verifyAdminName;
    //初审备注
    private String verifyRemark;
    //初审时间
    private Long verifyTime;
    //初审IP
    private Long verifyIp;
    //复审管理员ID
    private Long reverifyAdminId;
    //复审管理员
    private String reverifyAdminName;
    //复审备注
    private String reverifyRemark;
    //复审时间
    private Long reverifyTime;
    //复审IP
    private Long reverifyIp;
    //自动出标时间与剩余投资金额比例
    private BigDecimal autoScale;
    //是否自动出标（0：否，1：是）
    private Integer isAuto;
    //融资描述
    private String contents;
    //担保公司信息
    private String vouchCompanyInfo;
    //担保公司图片
    private String vouchCompanyPic;
    //担保公司代偿能力
    private String vouchCompanyGuaranty;
    //补设置借款配置状态，是否启动补贴 0未启用，1启用
    private Integer additionalStatus;
    //补贴利息
    private BigDecimal additionalApr;
    //allowance_before_, allowance_after_
    private String additionalName;
    //'allowance_before_1.png'
    private String additionalPic;
    //补贴利息最大金额
    private BigDecimal additionalAmountMax;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLoanId() {
        return loanId;
    }

    public void setLoanId(Long loanId) {
        this.loanId = loanId;
    }

    public String getThumbs() {
        return thumbs;
    }

    /**
     * Trims but keeps null, so "  a.png,b.png " is stored as "a.png,b.png", while a blank "   "
     * becomes "" rather than null; spaces inside the list around commas are kept.
     */
    public void setThumbs(String thumbs) {
        this.thumbs = thumbs == null ? null : thumbs.trim();
    }

    public String getAttachmentIds() {
        return attachmentIds;
    }

    public void setAttachmentIds(String attachmentIds) {
        this.attachmentIds = attachmentIds == null ? null : attachmentIds.trim();
    }

    public String getPassword() {
        return password;
    }

    /**
     * Same null-preserving trim as the other text setters: " abc " and "abc" end up equal, and
     * null stays null.
     */
    public void setPassword(String password) {
        this.password = password == null ? null : password.trim();
    }

    public Integer getUse() {
        return use;
    }

    /**
     * Only 1 and 2 are described for this field, but no range is checked here, so 0, negatives or
     * null are stored as given.
     */
    public void setUse(Integer use) {
        this.use = use;
    }

    public BigDecimal getTenderAmountMin() {
        return tenderAmountMin;
    }

    /**
     * The minimum is never compared with tenderAmountMax here; a minimum above the maximum is
     * accepted and must be caught by whoever validates bids.
     */
    public void setTenderAmountMin(BigDecimal tenderAmountMin) {
        this.tenderAmountMin = tenderAmountMin;
    }

    public BigDecimal getTenderAmountMax() {
        return tenderAmountMax;
    }

    public void setTenderAmountMax(BigDecimal tenderAmountMax) {
        this.tenderAmountMax = tenderAmountMax;
    }

    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(BigDecimal freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public BigDecimal getFreezeAmountProportion() {
        return freezeAmountProportion;
    }

    /**
     * Stored exactly as passed, scale included; BigDecimal.equals treats 0.5 and 0.50 as
     * different, so compare proportions with compareTo.
     */
    public void setFreezeAmountProportion(BigDecimal freezeAmountProportion) {
        this.freezeAmountProportion = freezeAmountProportion;
    }

    public Integer getFreezePeriod() {
        return freezePeriod;
    }

    public void setFreezePeriod(Integer freezePeriod) {
        this.freezePeriod = freezePeriod;
    }

    public Integer getAwardStatus() {
        return awardStatus;
    }

    public void setAwardStatus(Integer awardStatus) {
        this.awardStatus = awardStatus;
    }

    public Integer getFailAwardStatus() {
        return failAwardStatus;
    }

    /**
     * The default of 1 in the field note is not applied in this class: a new instance returns null
     * here until the setter is called or the value is loaded.
     */
    public void setFailAwardStatus(Integer failAwardStatus) {
        this.failAwardStatus = failAwardStatus;
    }

    public BigDecimal getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(BigDecimal awardAmount) {
        this.awardAmount = awardAmount;
    }

    public BigDecimal getAwardProportion() {
        return awardProportion;
    }

    public void setAwardProportion(BigDecimal awardProportion) {
        this.awardProportion = awardProportion;
    }

    public BigDecimal getAwardAmountTotal() {
        return awardAmountTotal;
    }

    /**
     * Kept separately from awardAmount and awardProportion; nothing here computes the total from
     * them, so changing either leaves this value stale unless the caller updates it too.
     */
    public void setAwardAmountTotal(BigDecimal awardAmountTotal) {
        this.awardAmountTotal = awardAmountTotal;
    }

    public Integer getValidate() {
        return validate;
    }

    public void setValidate(Integer validate) {
        this.validate = validate;
    }

    public Integer getPartStatus() {
        return partStatus;
    }

    /**
     * Integer wrapper, so an unset status is null; unboxing it into an int or switching on it at a
     * call site throws NullPointerException.
     */
    public void setPartStatus(Integer partStatus) {
        this.partStatus = partStatus;
    }

    public Integer getTenderCount() {
        return tenderCount;
    }

    public void setTenderCount(Integer tenderCount) {
        this.tenderCount = tenderCount;
    }

    public Integer getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(Integer commentStatus) {
        this.commentStatus = commentStatus;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(Integer isCompany) {
        this.isCompany = isCompany;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Trimmed like the other text fields; it is not tied to isCompany, so a name can be present
     * while isCompany is 0 or null.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName == null ? null : companyName.trim();
    }

    public Integer getAmountCategoryId() {
        return amountCategoryId;
    }

    public void setAmountCategoryId(Integer amountCategoryId) {
        this.amountCategoryId = amountCategoryId;
    }

    public Integer getHits() {
        return hits;
    }

    /**
     * Stored as given with no counting here; code that does getHits() + 1 throws
     * NullPointerException while the value is still null.
     */
    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public Long getCancelAdminId() {
        return cancelAdminId;
    }

    public void setCancelAdminId(Long cancelAdminId) {
        this.cancelAdminId = cancelAdminId;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark == null ? null : cancelRemark.trim();
    }

    public Long getCancelTime() {
        return cancelTime;
    }

    /**
     * Held as a raw Long with no unit or conversion applied here; read it with the same unit the
     * writer used.
     */
    public void setCancelTime(Long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public Long getVerifyAdminId() {
        return verifyAdminId;
    }

    public void setVerifyAdminId(Long verifyAdminId) {
        this.verifyAdminId = verifyAdminId;
    }

    public String getVerifyAdminName() {
        return verifyAdminName;
    }

    public void setVerifyAdminName(String verifyAdminName) {
        this.verifyAdminName = verifyAdminName == null ? null : verifyAdminName.trim();
    }

    public String getVerifyRemark() {
        return verifyRemark;
    }

    public void setVerifyRemark(String verifyRemark) {
        this.verifyRemark = verifyRemark == null ? null : verifyRemark.trim();
    }

    public Long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public Long getVerifyIp() {
        return verifyIp;
    }

    /**
     * The address is kept in numeric form; no conversion to or from dotted text happens in this
     * class.
     */
    public void setVerifyIp(Long verifyIp) {
        this.verifyIp = verifyIp;
    }

    public Long getReverifyAdminId() {
        return reverifyAdminId;
    }

    public void setReverifyAdminId(Long reverifyAdminId) {
        this.reverifyAdminId = reverifyAdminId;
    }

    public String getReverifyAdminName() {
        return reverifyAdminName;
    }

    public void setReverifyAdminName(String reverifyAdminName) {
        this.reverifyAdminName = reverifyAdminName == null ? null : reverifyAdminName.trim();
    }

    public String getReverifyRemark() {
        return reverifyRemark;
    }

    public void setReverifyRemark(String reverifyRemark) {
        this.reverifyRemark = reverifyRemark == null ? null : reverifyRemark.trim();
    }

    public Long getReverifyTime() {
        return reverifyTime;
    }

    public void setReverifyTime(Long reverifyTime) {
        this.reverifyTime = reverifyTime;
    }

    public Long getReverifyIp() {
        return reverifyIp;
    }

    /**
     * Same numeric address form as verifyIp, recorded separately for the second review.
     */
    public void setReverifyIp(Long reverifyIp) {
        this.reverifyIp = reverifyIp;
    }

    public BigDecimal getAutoScale() {
        return autoScale;
    }

    /**
     * Accepted as any BigDecimal with no range or scale check.
     */
    public void setAutoScale(BigDecimal autoScale) {
        this.autoScale = autoScale;
    }

    public Integer getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(Integer isAuto) {
        this.isAuto = isAuto;
    }

    public String getContents() {
        return contents;
    }

    /**
     * Only the ends are trimmed, so the first line loses its leading indentation while inner
     * whitespace and line breaks are kept.
     */
    public void setContents(String contents) {
        this.contents = contents == null ? null : contents.trim();
    }

    public String getVouchCompanyInfo() {
        return vouchCompanyInfo;
    }

    public void setVouchCompanyInfo(String vouchCompanyInfo) {
        this.vouchCompanyInfo = vouchCompanyInfo == null ? null : vouchCompanyInfo.trim();
    }

    public String getVouchCompanyPic() {
        return vouchCompanyPic;
    }

    public void setVouchCompanyPic(String vouchCompanyPic) {
        this.vouchCompanyPic = vouchCompanyPic == null ? null : vouchCompanyPic.trim();
    }

    public String getVouchCompanyGuaranty() {
        return vouchCompanyGuaranty;
    }

    /**
     * Null-preserving trim like the other guarantor text setters.
     */
    public void setVouchCompanyGuaranty(String vouchCompanyGuaranty) {
        this.vouchCompanyGuaranty = vouchCompanyGuaranty == null ? null : vouchCompanyGuaranty.trim();
    }

    public Integer getAdditionalStatus() {
        return additionalStatus;
    }

    public void setAdditionalStatus(Integer additionalStatus) {
        this.additionalStatus = additionalStatus;
    }

    public BigDecimal getAdditionalApr() {
        return additionalApr;
    }

    public void setAdditionalApr(BigDecimal additionalApr) {
        this.additionalApr = additionalApr;
    }

    public String getAdditionalName() {
        return additionalName;
    }

    /**
     * Unlike most text setters here, no trim is done, so surrounding whitespace is kept as passed.
     */
    public void setAdditionalName(String additionalName) {
        this.additionalName = additionalName;
    }

    public String getAdditionalPic() {
        return additionalPic;
    }

    /**
     * Also stored untrimmed, so callers must pass the file name exactly as it will be used.
     */
    public void setAdditionalPic(String additionalPic) {
        this.additionalPic = additionalPic;
    }

    public BigDecimal getAdditionalAmountMax() {
        return additionalAmountMax;
    }

    /**
     * Not compared with additionalApr or any amount here; enforcing the cap is left to the code
     * that computes the subsidy.
     */
    public void setAdditionalAmountMax(BigDecimal additionalAmountMax) {
        this.additionalAmountMax = additionalAmountMax;
    }
}
