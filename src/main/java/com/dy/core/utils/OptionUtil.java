/*
 * Builds lists of Option objects that describe choices, input fields or tree entries, mostly as
 * value/text pairs. Fixed lists pass parallel value and text arrays, sometimes with a third array
 * of child marks, to the public generateOption overloads, which pair entries by index.
 * Database-backed lists set fields, filters and order on a QueryItem and pass it, with a module
 * and function, to the private generateOption. That method fetches rows through the injected
 * BaseService and maps each row's id and name columns. The autowired baseService is the only state
 * the class holds, and every database-backed method needs it to be injected first.
 */
package com.dy.core.utils;

import com.dy.baf.entity.common.CtAgreement;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.Option;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 
* @ClassName: OptionUtil 
* @Description: 公共配置工具类
 */
@Repository
public class OptionUtil{
	
	/**
	 * Used by getAgreementBorrow, getNavArt and the private generateOption. When it is not
	 * injected, the private generateOption catches the resulting exception and returns an empty
	 * list, while the other two methods throw.
	 */
	@Autowired
	private BaseService baseService;
	
	/**
	 * 
	* @Title: generateOptionList 
	* @Description: 按逗号分隔的值生成选项列表
	* @param name
	* @param prefix
	* @param postfix
	* @return List<Option>
	 */
	public List<Option> generateOptionList(String name,String prefix,String postfix) {
		// Each call returns a new list, and a null or empty name yields an empty list rather than
		// null.
		List<Option> options = new ArrayList<Option>();
		if(org.apache.commons.lang.StringUtils.isEmpty(name)){
			return options;
		}
		Option option = null;
		// Splitting keeps interior empty tokens but drops trailing ones: "3,,6" gives three
		// options, and "3,6," gives two. For example, name "0,3,6" with prefix "m" and postfix
		// "个月" gives texts 不限, 3个月, 6个月, values "0", "3", "6" and names m_0, m_3, m_6.
		for (String temp : name.split(",")) {
			option = new Option();
			// The token "0" always gets the text 不限, and the postfix is ignored for it, while its
			// value stays "0".
			if("0".equals(temp)){
				option.setText("不限");
			}else {
				option.setText(temp+(postfix==null?"":postfix));
			}
			
			// The value is the raw token as a String, not a number, so callers that compare it
			// with numeric ids see a String.
			option.setValue(temp);
			// With a null or empty prefix the name is just the token, and otherwise the prefix and
			// the token are joined by an underscore.
			if(org.apache.commons.lang.StringUtils.isNotEmpty(prefix)){
				option.setName(prefix+"_"+temp);
			}else{
				option.setName(temp);
			}
			options.add(option);
		}
		return options;
	}
	
	/**
	 * Describes one text input per entry, with name[i] paired with unit[i] and every entry sharing
	 * the same verify rule. Both arrays must be non-null, non-empty and of equal length, or the
	 * result is empty; for example, name {"min","max"} and unit {"元","元"} give two inputs.
	 */
	public List<Option> generateOptionList(String verify,String[] name,String[] unit) {
		List<Option> options = new ArrayList<Option>();
		if(name==null||name.length<=0||unit==null||unit.length<=0||name.length!=unit.length){
			return options;
		}
		Option option = null;
		for (int i=0;i<name.length;i++) {
			option = new Option();
			option.setIn_type("text");
			option.setVerify(verify);
			option.setName(name[i]);
			option.setUnit(unit[i]);
			options.add(option);
		}
		return options;
	}
	
	/**
	 * Emits one option per integer from min to max inclusive, so min 1, max 3 and postfix "月" give
	 * values 1, 2, 3 with name and text "1月", "2月", "3月". When min is greater than max the list is
	 * empty. Both bounds are unboxed in the loop test, so they must be non-null.
	 */
	public List<Option> generateOptionList(Integer min,Integer max,String postfix,String unit) {
		List<Option> options = new ArrayList<Option>();
		Integer tempNum = min;
		Option option = null;
		while (tempNum<=max) {
			option = new Option();
			option.setIn_type("text");
			// The value stays an Integer, while the name and text carry the postfix, and every
			// entry shares the same unit.
			option.setValue(tempNum);
			option.setName(tempNum+postfix);
			option.setText(tempNum+postfix);
			option.setUnit(unit);
			options.add(option);
			tempNum++;
		}
		return options;
	}
	
	/**
	 * 
	* @Title: getPhoneStatus 
	* @Description: 生成手机绑定状态列表
 	* @return List<Option>
	 */
	public List<Option> getPhoneStatus(){
		// The values and texts are paired by position, and the array order is the display order.
		// Without the third array, no entry is marked checked and no child mark is set.
		return generateOption(new Object[]{-3,1},
				new String[]{"已解绑","已绑定"});
	}
	
	/**
	 * 
	* @Title: getAttestationStatus 
	* @Description: 生成认证状态列表
	* @return List<Option>
	 */
	public List<Option> getAttestationStatus(){
		return generateOption(new Object[]{-2,-1,1},
			new String[]{"待审核","审核不通过","审核通过"});
	}
	
	/**
	 * 
	 * @Title: getFeeType 
	 * @Description: 借款人费用类型列表
	 * @return List<Option>
	 */
	public List<Option> getFeeType(){
		// The three-array overload marks the first entry, "free", as checked and sets each child
		// mark equal to its value.
		return generateOption(new Object[]{"free","scale","money"},
			new String[]{"免费","按比例","按金额"},new String[]{"free","scale","money"});
	}
	/**
	 * 
	 * @Title: getFeeTrustType 
	 * @Description: 借款人费用类型列表
	 * @return List<Option>
	 */
	public List<Option> getFeeTrustType(){
		// Offers the same options as getFeeType without "money", and "free" is still the
		// preselected first entry.
		return generateOption(new Object[]{"free","scale"},
			new String[]{"免费","按比例"},new String[]{"free","scale"});
	}
	
	/**
	 * 
	* @Title: getDeductFeeWay 
	* @Description: 回款扣除计算方式
	* @return List<Option>
	 */
	public List<Option> getDeductFeeWay(){
		// The two-array form is used here, so none of the three ways is preselected.
		return generateOption(new Object[]{"free","proportion","formula"}, 
				new String[]{"免费","按比例","按比例公式"});
	}
	
	/**
	 * 
	* @Title: getDeductTargetMember 
	* @Description: 回款扣除对象
	* @return List<Option>
	 */
	public List<Option> getDeductTargetMember(){
		return generateOption(new Object[]{1,2},
				new String[]{"借款人","投资人"});
	}
	
	/**
	 * 
	* @Title: getPayTargetMember 
	* @Description: 回款对象
	* @return List<Option>
	 */
	public List<Option> getPayTargetMember(){
		return generateOption(new Object[]{1,2,3},
				new String[]{"借款人","投资人","网站"});
	}

	/**
	 * 
	* @Title: getDeductTarget 
	* @Description: 费用扣除对象
	* @return List<Option>
	 */
	public List<Option> getDeductTarget(){
		return generateOption(new Object[]{1,2,3},
				new String[]{"借款人","投资人","平台"});
	}
	
	/**
	 * 
	 * @Title: getMemberRole 
	 * @Description: 用户角色列表
	 * @return List<Option>
	 */
	public List<Option> getMemberRole(){
		return generateOption(new Object[]{1,2},
				new String[]{"投资人","借款人"});
	}
	
	/**
	 * 
	* @Title: getApproveStatus 
	* @Description: 审核状态列表
	* @return List<Option>
	 */
	public List<Option> getApproveStatus(){
		// The values are listed as 1, -1, -2, and the options appear in that order, not in numeric
		// order.
		return generateOption(new Object[]{1,-1,-2},
				new String[]{"通过","不通过","待审核"});
	}
	
	/**
	 * @Description: 生成借款审核状态列表
	 * @return List<Option>
	 */
	public List<Option> getLoanTrialStatus() {
		// Uses its own codes, 3, -1 and -10, which differ from getApproveStatus even though two of
		// the texts match.
		return generateOption(new Object[] { 3, -1, -10 },
				new String[] { "通过", "不通过", "驳回" });
	}
	
	/**
	 * 
	* @Title: getVerifyStatus 
	* @Description: 审核状态列表
	* @return List<Option>
	 */
	public List<Option> getVerifyStatus(){
		return generateOption(new Object[]{1,-1},
				new String[]{"通过","不通过"});
	}
	
	/**
	 * 
	* @Title: getArticleStatus 
	* @Description: 文章状态列表
	* @return List<Option>
	 */
	public List<Option> getArticleStatus(){
		return generateOption(new Object[]{1,-1,2},
				new String[]{"发布","草稿","等待审核"});
	}
	
	/**
	 * 
	* @Title: getShowHideStatus 
	* @Description: 显示隐藏状态
	* @return List<Option>
	 */
	public List<Option> getShowHideStatus(){
		return generateOption(new Object[]{1,-1},
				new String[]{"显示","隐藏"});
	}
	
	/**
	 * 
	 * @Title: getVouchType 
	 * @Description: 借款担保类型
	 * @return List<Option>
	 */
	public List<Option> getVouchType(){
		return generateOption(new Object[]{-1,1},
				new String[]{"100%本金保障","100%本息保障"});
	}
	
	/**
	 * 
	* @Title: getIsNotStatus 
	* @Description: 是否状态列表
	* @return List<Option>
	 */
	public List<Option> getIsNotStatus(){
		// The codes are 1 for 是 and -1 for 否, the first entry is checked, and the child marks
		// "yes" and "no" go with them.
		return generateOption(new Object[]{1,-1},
				new String[]{"是","否"},new String[]{"yes","no"});
	}
	
	/**
	 * 
	* @Title: getOpenCloseStatus 
	* @Description: 是否开启
	* @return List<Option>
	 */
	public List<Option> getOpenCloseStatus(){
		return generateOption(new Object[]{1,-1},
				new String[]{"开启","关闭"},new String[]{"open","close"});
	}
	
	/**
	 * 
	* @Title: getoverdueSystemProvideStatus 
	* @Description: 网站是否垫付
	* @return List<Option>
	 */
	public List<Option> getoverdueSystemProvideStatus(){
		return generateOption(new Object[]{1, -1},
				new String[]{"垫付","不垫付"}, new String[]{"dianfu","budianfu"});
	}
	
	/**
	 * 
	* @Title: getLockNorStatus 
	* @Description: 锁定正常状态列表
	* @return List<Option>
	 */
	public List<Option> getLockNorStatus(){
		return generateOption(new Object[]{1,-1},
				new String[]{"正常","锁定"});
	}
	
	/**
	 * 
	* @Title: getMemberLockStatus 
	* @Description: 用户锁定状态列表
	* @return List<Option>
	 */
	public List<Option> getMemberLockStatus(){
		// Extends the 1/-1 pattern of getLockNorStatus with -2 for a second kind of lock.
		return generateOption(new Object[]{1,-1,-2},
				new String[]{"正常","系统锁定","登录锁定"});
	}
	
	
	public List<Option> getNormalNotStatus(){
		return generateOption(new Object[]{1,-1},
				new String[]{"正常","禁用"});
	}
	
	/**
	 * 
	 * @Title: getMessageStatus 
	 * @Description: 消息状态列表
	 * @return List<Option>
	 */
	public List<Option> getMessageStatus(){
		return generateOption(new Object[]{1,2,-1},
				new String[]{"发送成功(未阅读)","已阅读","删除"});
	}
	
	/**
	 * 
	 * @Title: getRelationType 
	 * @Description: 银行关联状态列表
	 * @return List<Option>
	 */
	public List<Option>getRelationType(){
		return generateOption(new Object[]{-1,1,-2},
				new String[]{"未关联","已关联","取消关联"});
	}
	
	/**
	 * 
	* @Title: getSpreadType 
	* @Description: 推广类型
	* @return List<Option>
	 */
	public List<Option> getSpreadType(){
		return generateOption(new Object[]{1,2,3},new String[]{"后台关联","注册填写","邀请链接"});
	}
	
	public List<Option> getLogSpreadType(){
		return generateOption(new Object[]{"loan","tender"},new String[]{"借款提成","投资提成"});
	}
	
	/**
	 * 
	* @Title: getLogAmountType 
	* @Description: 账户日志金额类型
	* @return List<Option>
	 */
	public List<Option> getLogAmountType(){
		return generateOption(new Object[]{"amount","interest","principal"},new String[]{"本息","利息","本金"});
	}
	
	/**
	 * 
	* @Title: getSpreadStatus 
	* @Description: 推广提成状态
	* @return List<Option>
	 */
	public List<Option> getSpreadStatus(){
		return generateOption(new Object[]{-1,1,2},new String[]{"未结算","已结算","结算中"});
	}
	
	/**
	 * 
	* @Title: getSpreadVerifyStatus 
	* @Description: 推广提成审核状态
	* @return List<Option>
	 */
	public List<Option> getSpreadVerifyStatus(){
		return generateOption(new Object[]{-1,1,2},new String[]{"待审核","审核通过","审核失败"});
	}
	
	/**
	 * 
	* @Title: getSingleOutStatus 
	* @Description: 提成单笔对账状态
	* @return List<Option>
	 */
	public List<Option> getSingleOutStatus(){
		return generateOption(new Object[]{-1,1},new String[]{"未对账","已对账"});
	}
	
	public List<Option> getSettleStatus(){
		return generateOption(new Object[]{1,2},new String[]{"审核成功","审核失败"});
	}
	
	/**
	 * 
	* @Title: getSmsStatus 
	* @Description: 短信状态
	* @return List<Option>
	 */
	public List<Option> getSmsStatus(){
		return generateOption(new Object[]{1,2,-1,-2},new String[]{"已发送","发送中","发送失败","待发送"});
	}
	
	/**
	 * 
	* @Title: getSmsType 
	* @Description: 短信类型
	* @return List<Option>
	 */
	public List<Option> getSmsType(){
		// The code 16 is absent, and 99 is the catch-all, so the arrays hold 17 values and 17
		// texts that must stay aligned. Adding a value without its text makes generateOption
		// return an empty list instead of failing.
		return generateOption(new Object[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,17,99},
				new String[]{"注册短信","重置密码","手机认证","手机解绑","还款通知",
						"还款成功","申请提现","新标提醒","提现成功","收到还款",
						"充值成功","投标成功","收到提前还款","借款成功","债权转让用户成功",
						"短信登录","其他短信"});
	}
	
	/**
	 * 
	* @Title: getCreditType 
	* @Description: 用户信息变更类型
	* @return List<Option>
	 */
	public List<Option> getCreditType(){
		return generateOption(new Object[]{1,2,3},
				new String[]{"用户信用","材料积分","其他"});
	}
	
	
	/**
	 * 
	* @Title: getNavType 
	* @Description: 导航类型
	* @return List<Option>
	 */
	public List<Option> getNavType(){
		// The values are string keys, not numbers, so they match only string-valued fields.
		return generateOption(new Object[]{"articlelist","page","list","contents","url"},
				new String[]{"文章列表","功能页","页面列表","文章页面","链接"});
	}
	
	/**
	 * 
	* @Title: getNavList 
	* @Description: 导航链接列表
	* @return List<Option>
	 */	
	public List<Option> getNavList(){
		// Each value is a site path, so a selected option carries the link target directly.
		return generateOption(new Object[]{"/","/loan/tender/index","/loan/loan/index","/member/member/center"},
				new String[]{"首页","投资列表","借款标列表","我的账户"});
	}
	
	/**
	 * 
	* @Title: getBountyStatus 
	* @Description: 奖励状态
	* @return List<Option>
	 */
	public List<Option> getBountyStatus(){
		return generateOption(new Object[]{-2,-1,1,2},new String[]{"失效","冻结","待激活","已激活"});
	}
	
	public List<Option> getNewRewards(){
		// Returns a one-entry list, so there is exactly one choice, with value 1.
		return generateOption(new Object[]{1},new String[]{"设置为新手专享 （注：设置后不可撤销）"});
	}
	
	/**
	 * 
	 * @Title: getRemittanceStatus 
	 * @Description: 推荐奖励打款状态
	 * @return List<Option>
	 */
	public List<Option> getRemittanceStatus(){
		return generateOption(new Object[]{-1,1},new String[]{"未打款","已打款"});
	}
	
	/**
	 * Built by hand because both entries also need a name ("1" and "2"), which the two-array
	 * generateOption does not set.
	 */
	public List<Option> getDayMonth(){
		List<Option> options = new ArrayList<Option>();
		Option option = new Option();
		option.setName("1");
		option.setValue(1);
		option.setText("按天");
		options.add(option);
		option = new Option();
		option.setName("2");
		option.setValue(2);
		option.setText("按月");
		options.add(option);
		return options;
	}
	
	/**
	 * 
	* @Title: getBorrowStatus 
	* @Description: 借款状态
	* @return List<Option>
	 */
	public List<Option> getBorrowStatus(){
		// The 18 codes pair with the 18 texts in order: -111 is 已过期, -1 to -10 run through the
		// negative states, and 1 to 7 run through the positive ones. Inserting a code means
		// inserting its text at the same position.
		Object[] value = {-111,-1,-2,-3,-4,-5,-6,-7,-8,-9,-10,1,2,3,4,5,6,7};
		String[] text = {"已过期","初审失败","借款到期未满标","复审失败",
				"用户撤标","过期后台撤标","未过期后台撤标",
				"锁定中","复审失败 后台处理中","后台撤标 后台处理中",
				"驳回","发标待审","初审通过 自动投标中","借款中",
				"满标待审","复审后台处理中","复审通过","已还完"};
		return generateOption(value, text);
	}
	
	/**
	 * 
	 * @Title: getMainBorrowStatus 
	 * @Description: 主借款状态
	 * @return List<Option>
	 */
	public List<Option> getMainBorrowStatus(){
		// Covers a subset of the borrow codes in a custom display order, with 13 values paired
		// with 13 texts. -10 reads 初审驳回 here instead of 驳回.
		Object[] value = {-10,-3,-7,-6,-5,-4,-111,-1,1,3,4,6,7};
		String[] text = {"初审驳回","复审失败","锁定中",
				"后台撤标(未过期)","后台撤标(过期)","用户撤标",
				"已过期","初审失败","发标待审",
				"借款中","满标待审","复审通过","已还完"};
		return generateOption(value, text);
	}
	
	/**
	 * 
	 * @Title: getLoanRepayStatus 
	 * @Description: 还款状态
	 * @return List<Option>
	 */
	public List<Option> getLoanRepayStatus(){
		Object[] value = {1,2,3};
		String[] text = {"正常还款","逾期还款","提前还款"};
		// Codes 1 to 3 map to normal, overdue and early repayment, in that order.
		return generateOption(value, text);
	}
	
	/**
	 * 
	* @Title: getEmailType 
	* @Description: 邮件类型
	* @return List<Option>
	 */
	public List<Option> getEmailType(){
		// The codes jump from 7 to 86, and the 25 values line up by position with the 25 texts, so
		// 86 is 额度审核成功 and 103 is 垫付成功.
		return generateOption(new Object[]{1,2,3,4,5,6,7,86,87,88,89,90,91,92,93,94,95,96,97,98,99,100,101,102,103},
				new String[]{"注册认证","重置密码","重置邮箱","邮箱解绑",
			"重新绑定","找回密码","绑定邮箱","额度审核成功",
			"初审成功","借款成功","流标","还款成功","投标成功",
			"投标流标","收到还款","充值成功","充值失败","提现成功",
			"提现失败","实名认证成功","实名认证失败","提前还款成功",
			"收到提前还款","额度审核失败","垫付成功"});
	}
	
	/**
	 * 
	* @Title: getEmailSendStatus 
	* @Description: 邮件发送状态
	* @return List<Option>
	 */
	public List<Option> getEmailSendStatus(){
		return generateOption(new Object[]{-2,1,-1},
				new String[]{"未发送","已发送","发送失败"});
	}
	
	
	/**
	 * Code 4 means 不限, so callers should not read the codes as counts.
	 */
	public List<Option> getCycle(){
		return generateOption(new Object[]{1,2,
				3,4},
				new String[]{"一次","每天","间隔分钟","不限"});
	}
	
	/**
	 * 
	* @Title: getAgreementList 
	* @Description: 协议书列表
	* @throws DyServiceException
	* @return List<Option>
	 */
	public List<Option> getAgreementList() throws DyServiceException{
		// Only constant arrays are used, so nothing in this body throws the declared exception,
		// although callers must still handle it.
		return generateOption(new Object[]{"borrow","reg","transfer","tender","cert"},
				new String[]{"借款协议","注册协议书","债权转让协议书","投资合同范本","存证云服务协议书"});
	}
	
	/**
	 * 
	 * @Title: getAgreementBorrow 
	 * @Description: 借款协议列表
	 * @throws DyServiceException
	 * @return List<Option>
	 */
	public List<Option> getAgreementBorrow() throws DyServiceException{
		// Reads only id and title from agreement rows whose type is borrow, so the result lists
		// the borrow agreements by title.
		QueryItem item = new QueryItem("content", "agreement");
		item.getWhere().add(Where.eq("type","borrow"));
		item.setFields("id,title");
		// Unlike the private generateOption, this call is not wrapped in a try block, so a service
		// failure propagates to the caller.
		List<CtAgreement> cateList = baseService.getList(item, CtAgreement.class);
		// The arrays are sized from the same list, so their lengths always match and
		// generateOption never rejects them. No rows gives an empty option list.
		Object[] values = new Object[cateList.size()];
		String[] texts = new String[cateList.size()];
		for (int i=0;i<cateList.size();i++) {
			values[i] = cateList.get(i).getId();
			texts[i] = cateList.get(i).getTitle();
		}
		return generateOption(values,texts);
	}
	
	/**
	 * 
	* @Title: getRechargeType 
	* @Description: 充值类型
	* @return List<Option>
	 */
	public List<Option> getRechargeType(){
		return generateOption(new Object[]{"online","quickpay","admin"},
				new String[]{"在线支付","快捷支付","后台转账"});
	}
	
	/**
	 * 
	* @Title: getRechargeStatus 
	* @Description: 充值状态
	* @return List<Option>
	 */
	public List<Option> getRechargeStatus(){
		return generateOption(new Object[]{-1,-2,1},new String[]{"充值失败","待审核","充值成功"});
	}
	
	/**
	 * 
	* @Title: getVeStatus 
	* @Description: 额度认证状态
	* @return List<Option>
	 */
	public List<Option> getVeStatus(){
		// -3 marks a withdrawal by the user, separate from -1, which is a rejection.
		return generateOption(new Object[]{-1,-2,-3,1},
				new String[]{"审核未通过","待审核","用户撤销","审核通过"});
	}
	
	/**
	 * 
	* @Title: getApplyStatus 
	* @Description: 申请状态
	* @return List<Option>
	 */
	public List<Option> getApplyStatus(){
		return generateOption(new Object[]{-1,-2,1,2},
				new String[]{"驳回","审核失败","审核通过","待审核"});
	}
	
	/**
	 * 
	 * @Title: getBorrowApplyStatus 
	 * @Description: 借款列表借款申请状态
	 * @return List<Option>
	 */
	public List<Option> getBorrowApplyStatus(){
		return generateOption(new Object[]{1,-2,-1},
				new String[]{"审核通过","审核不通过","驳回"});
	}
	
	
	public List<Option> getBorrowApplyStatus1(){
		// Offers the same codes as getBorrowApplyStatus but leaves out the -1 (驳回) choice.
		return generateOption(new Object[]{1,-2},
				new String[]{"审核通过","审核不通过"});
	}
	
	/**
	 * 
	* @Title: getAmountType 
	* @Description: 金额变动类型
	* @return List<Option>
	 */
	public List<Option> getAmountType(){
		return generateOption(new Object[]{1,2,3,4,5,6},
				new String[]{"前台申请添加","后台添加","后台扣除","借款冻结","取消借款冻结","成功还款恢复"});
	}

	/**
	 * 
	* @Title: getTransfer 
	* @Description: 转让状态
	* @return List<Option>
	 */
	public List<Option> getTransfer(){
		return generateOption(new Object[]{-1,1,2,3,4},
				new String[]{"撤销","转让中","转让成功","转让给网站待审核","转让网站成功"});
	}
	
	/**
	 * 
	* @Title: getTransferStatus 
	* @Description: 转让状态
	* @return List<Option>
	 */
	public List<Option> getTransferStatus(){
		// The order -2, -1, 1, -3 is the display order, so -3 (撤销) comes last even though it sorts
		// first.
		return generateOption(new Object[]{-2,-1,1,-3},
				new String[]{"转让中","可以转让","已转让","撤销"});
	}
	
	/**
	 * 
	* @Title: getRepayStatus 
	* @Description: 还款状态
	* @return List<Option>
	 */
	public List<Option> getRepayStatus(){
		return generateOption(new Object[]{-1,1},new String[]{"未还","已还"});
	}
	
	/**
	 * 
	* @Title: getAutoRepayStatus 
	* @Description: 还款状态
	* @return List<Option>
	 */
	public List<Option> getAutoRepayStatus(){
		return generateOption(new Object[]{-1,1},new String[]{"还款失败","还款成功"});
	}
	
	/**
	 * 
	* @Title: getRecoverStatus 
	* @Description: 收款状态
	* @return List<Option>
	 */
	public List<Option> getRecoverStatus(){
		return generateOption(new Object[]{-1,1},new String[]{"未回款","已回款"});
	}
	
	/**
	 * 
	* @Title: getTenderStatus 
	* @Description: 投标状态
	* @return List<Option>
	 */
	public List<Option> getTenderStatus(){
		return generateOption(new Object[]{1,-2,-1},new String[]{"成功","待审核","失败"});
	}
	
	/**
	 * 
	* @Title: getSuFailStatus 
	* @Description: 成功失败状态
	* @return List<Option>
	 */
	public List<Option> getSuFailStatus(){
		return generateOption(new Object[]{1,-1},new String[]{"成功","失败"});
	}
	
	/**
	 * 
	* @Title: getAddReduce 
	* @Description: 增加减少状态
	* @return List<Option>
	 */
	public List<Option> getAddReduce(){
		// The values are the string keys "add" and "reduce", not signed numbers.
		return generateOption(new Object[]{"add","reduce"},new String[]{"增加","减少"});
	}
	
	/**
	 * 
	* @Title: getCashStatus 
	* @Description: 提现状态
	* @return List<Option>
	 */
	public List<Option> getCashStatus(){
		return generateOption(new Object[]{1,-1,-2,-3},new String[]{"提现成功","提现失败","待审核","用户撤销"});
	}
	
	/**
	 * 
	* @Title: getAwardStatus 
	* @Description: 奖励类型
	* @return List<Option>
	 */
	public List<Option> getAwardStatus(){
		return generateOption(new Object[]{-1,1,2},new String[]{"不奖励","按金额","按比例"});
	}
	
	/**
	 * 
	* @Title: getGoodsStatus 
	* @Description: 奖品状态
	* @return List<Option>
	 */
	public List<Option> getGoodsStatus(){
		return generateOption(new Object[]{-2,1},new String[]{"下架","上架"});
	}
	
	/**
	 * 
	* @Title: getDateType 
	* @Description: 时间类型
	* @return List<Option>
	 */
	public List<Option> getDateType(){
		return generateOption(new Object[]{"month","week","day"},new String[]{"月","周","日"});
	}
	
	/**
	 * 
	* @Title: getDeliverStatus 
	* @Description: 寄送状态
	* @return List<Option>
	 */
	public List<Option> getDeliverStatus(){
		return generateOption(new Object[]{-2,-1,1},new String[]{"无需寄送","未寄送","已寄送"});
	}
	
	/**
	 * 
	* @Title: getOperateAuth 
	* @Description: 标运营权限
	* @return List<Option>
	 */
	public List<Option> getOperateAuth(){
		// Produces five options with values 1 to 5 and names auth_1 to auth_5. Each text is chosen
		// by its index, so raising the loop bound past 5 would give the extra entries an empty
		// text.
		List<Option> options = new ArrayList<Option>();
		for(int i=1;i<6;i++){
			Option option = new Option();
			option.setName("auth_"+String.valueOf(i));
			option.setValue(i);
			String text = "";
			if(i == 1){
				text = "新手专享";
			}else if(i == 2){
				text = "债权转让";
			}else if(i == 3){
				text = "提前还款";
			}else if(i == 4){
				text = "自动投标";
			}else if(i == 5){
				text = "自动还款";
			}
			option.setText(text);
			options.add(option);
		}
		return options;
	}
	
	/**
	 * 
	* @Title: getCodeList 
	* @Description: 验证码输入框与图片列表
	* @return List<Option>
	 */
	public List<Option> getCodeList(String type){
		// A null, empty or whitespace-only type falls back to "verifycode", so the image path is
		// never built with a blank segment.
		if(org.apache.commons.lang.StringUtils.isBlank(type)){
			type = "verifycode";
		}
		List<Option> options = new ArrayList<Option>();
		// Always yields two entries: first an input named valicode with an empty value, then an
		// image whose value is a path. For example, type "login" gives the image value
		// "common/public/login/1".
		for(int i=0;i<2;i++){
			Option option = new Option();
			if(i == 0){
				option.setType("input");
				option.setName("valicode");
				option.setValue("");
			}
			if(i == 1){
				option.setType("img");
				option.setValue("common/public/"+type+"/1");
			}
			options.add(option);
		}
		return options;
	}
	
	/**
	 * 
	* @Title: getOperateType 
	* @Description: 操作类型
	 */
	public List<Option> getOperateType() {
		return generateOption(new Object[] { "loan_success", "normal_payment", "pre_payment",
				"pre_provide_payment", "post_provide_payment", "repay" },
				new String[] { "借款成功", "正常还款", "提前还款", "逾期还款（垫付前）", "逾期还款（垫付后）", "还款" });
	}
	
	/**
	 * 
	 * @Title: getRepayPeriodType 
	 * @return List<Option>
	 */
	public List<Option> getRepayPeriodType(){
		return generateOption(new Object[]{"1","2","3","4","5"},
				new String[]{"正常还款","逾期还款","提前还款","网站垫付","未还款"});
	}
	
	/**
	 * 
	 * @Title: getOverdueRateWay 
	 * @Description: 逾期利率计算方式
	 * @return List<Option>
	 */
	public List<Option> getOverdueRateWay(){
		return generateOption(new Object[]{"1","2"},
				new String[]{"垫付本金","垫付本息"});
	}
	
	/**
	 * 
	* @Title: getHqbType 
	* @Description: 活期宝类型
	* @return List<Option>
	 */
	public List<Option> getHqbType(){
		return generateOption(new Object[]{1,2,3,4,5},
				new String[]{"购买活期","预估收益","利息收入","赎回活期","赎回费用"});
	}
	
	/**
	 * 
	* @Title: getCreditValue 
	* @return List<Option>
	 */
	public List<Option> getCreditValue(){
		// A single numeric text input named point, with 分 as its unit.
		List<Option> options = new ArrayList<Option>();
		Option option = new Option();
		option.setIn_type("text");
		option.setVerify("number");
		option.setName("point");
		option.setUnit("分");
		options.add(option);
		return options;
	}
	
	/**
	 * 
	* @Title: getCreditPoint 
	* @return List<Option>
	 */
	public List<Option> getCreditPoint(){
		// The same shape as getCreditValue but with a decimal check, the name proportion and a %
		// unit.
		List<Option> options = new ArrayList<Option>();
		Option option = new Option();
		option.setIn_type("text");
		option.setVerify("decimals");
		option.setName("proportion");
		option.setUnit("%");
		options.add(option);
		return options;
	}
	
	/**
	 * 
	* @Title: getCreditStatusList 
	* @Description: 积分类型奖励列表
	* @return List<Option>
	 */
	public List<Option> getCreditStatusList(){
		// Builds two options by hand: "point" is marked checked and "scale" is explicitly
		// unchecked, and each child mark matches its value.
		List<Option> options = new ArrayList<Option>();
		for(int i=0;i<2;i++){
			Option option = new Option();		
			if(i == 0){
				option.setText("积分值");
				option.setValue("point");
				option.setCheckstatu(true);
				option.setChildmark("point");
			}
			if(i == 1){
				option.setText("积分比例");
				option.setValue("scale");
				option.setCheckstatu(false);
				option.setChildmark("scale");
			}
			options.add(option);
		}
		return options;
	}
	
	/**
	 * 
	* @Title: getCreditPoints 
	* @return List<Option>
	 */
	public List<Option> getCreditPoints(){
		return generateOption(new Object[]{"tender"},new String[]{"投资积分"});
	}
	
	/**
	 * 
	* @Title: getMemberGroup 
	* @Description: 用户组
	* @return List<Option>
	 */
	public List<Option> getMemberGroup(){
		// The values are the strings "1" and "3", not integers, so they match only string
		// comparisons.
		return generateOption(new Object[]{"1","3"},
				new String[]{"个人用户","企业用户"});
	}
	
	/**
	 * 
	* @Title: getVipCategoryType 
	* @Description: 会员分类
	* @return List<Option>
	 */
	public List<Option> getVipCategoryType(){
		QueryItem queryItem = new QueryItem();
		// The column ind is aliased to id because the private generateOption reads each row's "id"
		// key for the value and name.
		queryItem.setFields("ind id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"member", "member_vip_category");
	}
	
	/**
	 * 
	* @Title: getCategoryType 
	* @Description: 分类
	* @return List<Option>
	 */
	public List<Option> getCategoryType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"content", "adverttype");
	}
	
	/**
	 * 
	* @Title: getBorrowType 
	* @Description: 借款分类
	* @return List<Option>
 	 */
	public List<Option> getBorrowType(){
		// The Where passed to the constructor restricts rows to status 1, and setLimit caps the
		// list at six categories ordered by id.
		QueryItem queryItem = new QueryItem(new Where("status",1));
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		queryItem.setLimit(6);
		return generateOption(queryItem,"loan", "category");
	}
	
	/**
	 * 
	* @Title: getRepayType 
	* @Description: 还款方式
	* @return List<Option>
	 */
	public List<Option> getRepayType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setWhere(Where.eq("status",1));
		queryItem.setOrders("id");
		return generateOption(queryItem,"loan", "repaytype");
	}
	
	/**
	 * Builds the same query as getRepayType, with an extra condition that the id is in the types
	 * string. The list is still ordered by id.
	 */
	public List<Option> getRepayType(String types){
		QueryItem queryItem = new QueryItem();
		queryItem.setWhere(Where.eq("status",1));
		queryItem.setWhere(Where.in("id",types));
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"loan", "repaytype");
	}
	
	/**
	 * 
	* @Title: getAttestationType 
	* @Description: 认证分类
	* @return List<Option>
	 */
	public List<Option> getAttestationType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"member", "attestationstype");
	}
	
	/**
	 * 
	* @Title: getLinksType 
	* @Description: 链接分类
	* @return List<Option>
	 */
	public List<Option> getLinksType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"content", "linkstype");
	}
	
	/**
	 * 
	* @Title: getArticleType 
	* @Description: 文章分类
	* @return List<Option>
	 */
	public List<Option> getArticleType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		// Restricts site pages to type articlelist, so only article-list pages appear.
		queryItem.setWhere(new Where("type","articlelist"));
		return generateOption(queryItem,"system", "sitepage");
	}
	
	/**
	 * 
	* @Title: getNav 
	* @Description: 功能页面 顶级导航用
	* @return List<Option>
	 */
	public List<Option> getNav() {
		// Returns a fixed first entry built from 0 and 网站, followed by enabled top-level pages
		// (pid 0) ordered by sort_index.
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("sort_index");
		List<Where> where = new ArrayList<Where>();
		where.add(new Where("status", 1));
		where.add(new Where("pid", 0));
		queryItem.setWhere(where);
		List<Option> resultList = new ArrayList<Option>();
		resultList.add(new Option(0,"网站"));
		for(Option option:generateOption(queryItem, "system", "sitepage")){
			// Full-width spaces and ├ indent each page under the 网站 entry. The options come from a
			// new list, so changing their text affects nothing else.
			option.setText("　　├"+option.getText());
			resultList.add(option);
		}
		return resultList;
	}
	
	/**
	 * Same layout as getNav, but it selects enabled pages of type list, whatever their parent.
	 */
	public List<Option> getNavPage() {
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("sort_index");
		List<Where> where = new ArrayList<Where>();
		where.add(new Where("status", 1));
		where.add(new Where("type", "list"));
		queryItem.setWhere(where);
		List<Option> resultList = new ArrayList<Option>();
		resultList.add(new Option(0,"网站"));
		for(Option option:generateOption(queryItem, "system", "sitepage")){
			option.setText("　　├"+option.getText());
			resultList.add(option);
		}
		return resultList;
	}
	
	/**
	 * Builds a two-level tree of article-list pages under a 网站 entry. Rows come ordered by pid,
	 * then sort_index, so all top-level rows (pid 0) come first and each parent's children are
	 * contiguous. Parents go to pList, and children are grouped in map by pid. Unlike the private
	 * generateOption, service failures propagate from here.
	 */
	public List<Option> getNavArt() throws Exception {
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,pid,name");
		queryItem.setOrders("pid,sort_index");
		List<Where> where = new ArrayList<Where>();
		where.add(new Where("status", 1));
		where.add(new Where("type", "articlelist"));
		queryItem.setWhere(where);
		queryItem.setModule("system");
		queryItem.setFunction("sitepage");
		// A null result is replaced by an empty list, so the method then returns only the 网站
		// entry.
		List<Map> items = baseService.getList(queryItem, Map.class);
		if(items == null){
			items = new ArrayList<Map>();
		}
		List<Option> cList = null;
		List<Option> pList = new ArrayList<Option>();
		Map<Object,List> map = new HashMap<Object, List>();
		for(int i=0; i<items.size(); i++){
			Map<String, Object> temp = items.get(i);
			// next is the following row, or the current row itself on the last index, so the
			// lookup never runs past the end.
			Map<String, Object> next = items.get(i>=items.size()-1?i:i+1);
			Option option = new Option();
			option.setValue(temp.get("id"));
			Object pid = temp.get("pid");
			// The pid is cast to Integer and unboxed, so every row needs a non-null pid returned
			// as an Integer, or the cast or the unboxing throws.
			if(((Integer)pid) == 0){
				option.setText("　　├"+temp.get("name").toString());
				pList.add(option);
			}else{
				// Finds the child list for this pid, creating one on the first child. Without a
				// fresh list here, children of different parents would share one list.
				if(map.get(pid) == null){
					cList = new ArrayList<Option>();
				}else{
					cList = map.get(pid);
				}
				// 同一父级下的最后一项使用结束符
				if(temp.get("pid").equals(next.get("pid")) && i<items.size()-1){
					option.setText("　　│　　├"+temp.get("name").toString());
				}else{
					option.setText("　　│　　└"+temp.get("name").toString());
				}
				
				cList.add(option);
				// Re-storing the list is needed only when it was just created, since later
				// additions go into the same list object.
				map.put(pid, cList);
			}
		}
		List<Option> resultList = new ArrayList<Option>();
		resultList.add(new Option(0,"网站"));
		for(Option option:pList){
			resultList.add(option);
			// Children are found by looking up a parent's id among the pid keys, so they attach
			// only when the id and pid objects are equal. Children whose parent is not a pid-0 row
			// never appear in the result.
			if(map.get(option.getValue()) != null){
				resultList.addAll(map.get(option.getValue()));
			}
		}
		return resultList;
	}
	
	public List<Option> getCreditCate(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"member", "credittype");
	}
	
	/**
	 * 
	* @Title: getLinkageList 
	* @Description: 类型 
	* @return List<Option>
	 */
	public List<Option> getLinkageList(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		// The third argument sets the comparison to "<", so only linkage rows whose pid is below 4
		// are listed.
		queryItem.setWhere(new Where("pid", 4, "<"));
		return generateOption(queryItem,"system", "linkage");
	}
	
	/**
	 * 
	* @Title: getProvince 
	* @Description: 省
	* @return List<Option>
	 */
	public List<Option> getProvince(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		// Only rows with pid 0 count as provinces. getCity and getAreas list every areas row
		// instead.
		queryItem.setWhere(new Where("pid", 0));
		return generateOption(queryItem,"system", "areas");
	}

	/**
	 * 
	 * @Title: getAdminType 
	 * @Description: 获得管理员类型列表
	 * @return List<Option>
	 */
	public List<Option> getAdminType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setWhere(Where.eq("status", 1));
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"system", "admintype");
	}
	
	/**
	 * 
	 * @Title: getAllAdminType 
	 * @Description: 获得管理员类型列表(包括禁用)
	 * @return List<Option>
	 */
	public List<Option> getAllAdminType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"system", "admintype");
	}
	
	/**
	 * 
	* @Title: getPayment 
	* @Description: 充值方式
	* @return List<Option>
	 */
	public List<Option> getPayment(){
		QueryItem queryItem = new QueryItem();
		// The nid column is aliased to id, so the payment's nid, not its numeric key, becomes both
		// the value and the name.
		queryItem.setFields("nid id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"finance", "payment");
	}
	
	/**
	 * 
	* @Title: getBank 
	* @Description: 银行列表
	* @return List<Option>
	 */
	public List<Option> getBank(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"system", "linkage");
	}
	
	public List<Option> getCity(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"system", "areas");
	}
	
	/**
	 * 
	* @Title: getFee 
	* @Description: 费用
	* @return List<Option>
	 */
	public List<Option> getFee(){
		QueryItem queryItem = new QueryItem();
		// Conditions are appended to the item's existing where list: enabled fees whose pid is not
		// 0, so top-level fee rows are left out.
		queryItem.getWhere().add(Where.eq("status", 1));
		queryItem.getWhere().add(Where.notEq("pid", 0));
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"finance", "fee");
	}
	
	/**
	 * 
	 * @Title: getAmountCate 
	 * @Description: 信用额度类型列表
	 * @return List<Option>
	 */
	public List<Option> getAmountCate(){
		QueryItem queryItem = new QueryItem(new Where("status",1));
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		// The private generateOption returns a new ArrayList, so inserting at index 0 is allowed.
		List<Option> result = generateOption(queryItem,"finance", "loanamounttype");
		Option option = new Option();
		option.setValue(-1);
		option.setText("无");
		// The 无 entry with value -1 is prepended so that it comes first. Unlike the database rows,
		// it has no name.
		result.add(0,option);
		return result;
	}

	/**
	 * 
	 * @Title: getLoanSer 
	 * @Description: 借款序号
	 * @return List<Option>
	 */
	public List<Option> getLoanSer(){
		QueryItem queryItem = new QueryItem();
		// serialno is aliased to name, so each loan shows its serial number as the text while its
		// id stays the value.
		queryItem.setFields("id,serialno name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"loan", "loan");
	}
	
	/**
	 * 
	 * @Title: getUserName 
	 * @Description: 用户名
	 * @return List<Option>
	 */
	public List<Option> getUserName(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"member", "member");
	}
	
	/**
	 * 获取额度类型下拉表
	 * @return List<Option>
	 */
	public List<Option> getQuotaType() {
		QueryItem amtTypeQryItem=new QueryItem();
		amtTypeQryItem.setFields("id, name");
		amtTypeQryItem.getWhere().add(Where.eq("status", 1));
		amtTypeQryItem.setOrders("id asc");
		return generateOption(amtTypeQryItem, "finance", "loanamounttype");
	}
	
	/**
	 * 获取类型下拉表
	 * @return List<Option>
	 */
	public List<Option> getLinkage() {
		QueryItem eduQryItem=new QueryItem();
		eduQryItem.setFields("id, name");
		eduQryItem.setOrders("id asc");
		return generateOption(eduQryItem, "system", "linkage");
	}
	
	/**
	 * 获取地区下拉表
	 * @return List<Option>
	 */
	public List<Option> getAreas() {
		QueryItem areasQryItem=new QueryItem();
		areasQryItem.setFields("id, name");
		areasQryItem.setOrders("id asc");
		return generateOption(areasQryItem, "system", "areas");
	}
	
	/**
	 * 获取证书类型
	 * @return List<Option>
	 */
	public List<Option> getUseType() {
		QueryItem useTypeQueryItem=new QueryItem();
		useTypeQueryItem.setFields("id,name");
		useTypeQueryItem.getWhere().add(Where.eq("status", 1));
		// Restricts the list to enabled linkage rows under parent 101, ordered by sort_index.
		useTypeQueryItem.getWhere().add(Where.eq("pid",101));
		useTypeQueryItem.setOrders("sort_index");
		return generateOption(useTypeQueryItem, "system","linkage");
	}
	
	/**
	 * 
	 * @Title: getLoanCategory 
	 * @Description: 获取借款标分类
	 * @return List<Option>
	 */
	public List<Option> getLoanCategory(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.getWhere().add(Where.eq("status", 1));
		queryItem.setOrders("id");
		return generateOption(queryItem,"loan", "category");
	}
	
	public List<Option> getLoanCategoryExceptRoam(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.getWhere().add(Where.eq("status", 1));
		// Same query as getLoanCategory, plus is_roam equal to -1.
		queryItem.getWhere().add(Where.eq("is_roam", -1));
		queryItem.setOrders("id");
		return generateOption(queryItem,"loan", "category");
	}
	
	/**
	 * con must be non-null. Each of is_roam and is_vouch becomes a filter only when its value is
	 * not blank, and its string value is used as given. The status 1 filter always applies.
	 */
	public List<Option> getLoanCategorySelect(Map<String,String> con){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		if(org.apache.commons.lang.StringUtils.isNotBlank(con.get("is_roam"))){
			queryItem.getWhere().add(Where.eq("is_roam", con.get("is_roam")));
		}
		if(org.apache.commons.lang.StringUtils.isNotBlank(con.get("is_vouch"))){
			queryItem.getWhere().add(Where.eq("is_vouch", con.get("is_vouch")));
		}
		queryItem.getWhere().add(Where.eq("status", 1));
		queryItem.setOrders("id");
		return generateOption(queryItem,"loan", "category");
	}
	
	/**
	 * 
	* @Title: getBountyCategory 
	* @Description: 奖品分类 
	* @return List<Option>
	 */
	public List<Option> getBountyCategory(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		List<Option> list = generateOption(queryItem,"finance", "bountytype");
		//追加手动赠送
		Option option = new Option();
		option.setValue(0);
		option.setText("手动赠送红包");
		option.setName("0");
		list.add(option);
		return list;
	}
	
	/**
	 * 
	* @Title: getBountyType 
	* @Description: 奖品类型
	* @return List<Option>
	 */
	public List<Option> getBountyType(){
		return generateOption(new Object[]{"1","2",
				"3","4"},
				new String[]{"注册红包","推荐红包","标最高投资红包","标最后投资红包"});
	}
	
	/**
	 * 
	* @Title: getRedStatus 
	* @Description: 红包状态
	* @return List<Option>
	 */
	public List<Option> getRedStatus(){
		return generateOption(new Object[]{"-1",
				"1","2",
				"3"},
				new String[]{"已过期","未使用","已冻结","已使用"});
	}
	
	/**
	 * 
	* @Title: getUser 
	* @Description: 可分配用户
	* @return List<Option>
	 */
	public List<Option> getUser(){
		return generateOption(new Object[]{"1","2"},
				new String[]{"部分用户","所有用户"},new String[]{"many","all"});
	}
	
	/**
	 * 
	* @Title: getMallType 
	* @Description: 分类 
	* @return List<Option>
	 */
	public List<Option> getMallType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.getWhere().add(Where.eq("pid", "0"));
		queryItem.getWhere().add(Where.eq("status", "1"));
		return generateOption(queryItem,"mall", "type");
	}
	
	public List<Option> getAllMallType(){
		QueryItem queryItem = new QueryItem();
		// The field list is an SQL expression: top-level types (pid 0) keep their name, and child
		// types are indented with two full-width spaces. Ordering by sort then shows children
		// under their parents.
		queryItem.setFields("id,case pid when 0 then name else concat('　　',name) end name");
		queryItem.getWhere().add(Where.eq("status", "1"));
		queryItem.setOrders("sort");
		return generateOption(queryItem,"mall", "type");
	}
	
	/**
	 * 
	* @Title: getSmsServer 
	* @Description: 短信接口
	* @return List<Option>
	 */
	public List<Option> getSmsServer(String status){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		// A null or empty status lists every SMS port, and otherwise the status string goes into
		// an IN condition.
		if(org.apache.commons.lang.StringUtils.isNotEmpty(status)){
			queryItem.getWhere().add(Where.in("status", status));
		}
		queryItem.setOrders("sort_index");
		return generateOption(queryItem,"system", "smsport");
	}
	
	/**
	 * 
	 * @Title: getRemindType 
	 * @Description: 提醒类型
	 * @return List<Option>
	 */
	public List<Option> getRemindType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"member", "remindtype");
	}

	/**
	* @Title: generateOption 
	* @Description: 生成列表
	* @param value	值
	* @param text	标题
	* @return List<Option>
	 */
	public List<Option> generateOption(Object[] value,String[] text){
		// Returns an empty list when either array is null or the lengths differ, so a miscounted
		// constant list fails silently. Each value keeps its type, so 1 and "1" are different
		// values to callers.
		if(value == null || text == null || value.length != text.length){
			return new ArrayList<Option>();
		}else{
			List<Option> options = new ArrayList<Option>();
			for(int i=0; i<value.length; i++){
				Option option = new Option();
				option.setValue(value[i]);
				option.setText(text[i]);
				options.add(option);
			}
			return options;
		}
	}
	
	/**
	* @Title: generateOption 
	* @Description: 生成列表，首项默认选中
	* @param value	值
	* @param text	标题
	* @param name	子标识
	* @return List<Option>
	 */
	public List<Option> generateOption(Object[] value,String[] text,String[] name){
		// All three arrays must be non-null and of equal length. Only the first option is marked
		// checked, and each option's child mark comes from name at the same index.
		if(value == null || text == null || name == null 
				|| value.length != text.length || value.length != name.length){
			return new ArrayList<Option>();
		}else{
			List<Option> options = new ArrayList<Option>();
			for(int i=0; i<value.length; i++){
				Option option = new Option();
				option.setValue(value[i]);
				option.setText(text[i]);
				if(i == 0){
					option.setCheckstatu(true);
				}
				option.setChildmark(name[i]);
				options.add(option);
			}
			return options;
		}
	}
	
	/**
	 * Sets module and function on the caller's QueryItem, then turns each returned row map into an
	 * option whose value is the id column, whose name is that value as a string and whose text is
	 * the name column. Any exception is caught and printed, and the options built so far are
	 * returned, so a failure can give an empty or partial list instead of throwing.
	 */
	@SuppressWarnings({ "rawtypes"})
	private List<Option> generateOption(QueryItem queryItem, String module, String function) {
		List<Option> options = new ArrayList<Option>();
		try {
			queryItem.setModule(module);
			queryItem.setFunction(function);
			List<Map> dataList = baseService.getList(queryItem, Map.class);
			if(dataList == null){
				dataList = new ArrayList<Map>();
			}
			for (Map<String,Object> map : dataList) {
				Object value = map.get("id");
				// A Double id is truncated to an int, so 3.0 becomes the value 3 and the name "3"
				// rather than "3.0".
				if(value instanceof Double){
					value = ((Double)value).intValue();
				}
				Option option = new Option();
				option.setValue(value); 	// id
				// A row without an id makes toString throw, and the catch below then ends the
				// loop, keeping only the earlier rows.
				option.setName(value.toString());
				// A missing name becomes an empty text instead of null.
				option.setText(map.get("name") == null ? "":map.get("name").toString()); // name
				options.add(option);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options;
	}
	
	/**
	 * 
	 * @Title: getAppInfoType 
	 * @Description: APP版本类型
	 * @return List<Option>
	 */
	public List<Option> getAppInfoType(){
		// The values double as child marks, and the first, ios, is preselected.
		return generateOption(new Object[]{"ios","andriod"},new String[]{"苹果","安卓"},new String[]{"ios","andriod"});
	}
	
	//微信菜单类型
	public List<Option> getWechatMenuType(){
		return generateOption(new Object[]{1,2},new String[]{"事件","链接"},new String[]{"event","link"});
	}
	
	//微信菜单链接类型
	public List<Option> getWechatMenuLinkType(){
		// 是 maps to the child mark inner and 否 to outer, with 是 preselected.
		return generateOption(new Object[]{1,2},new String[]{"是","否"},new String[]{"inner","outer"});
	}
	
	public List<Option> getWechatFatherMenu(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		// Only menus whose fid is "0" are listed, that is, those with no parent menu.
		queryItem.getWhere().add(Where.eq("fid", "0"));
		queryItem.setOrders("id");
		return generateOption(queryItem,"system", "wechat_menu");
	}
	
	
	public List<Option> getMaterialType(){
		return generateOption(new Object[]{1,2},new String[]{"消息","图文"},new String[]{"msg","imgage"});
	}
	
	public List<Option> getWechatSex(){
		// 0 is listed last and stands for 未知.
		return generateOption(new Object[]{1,2,0},new String[]{"男","女","未知"});
	}
	
	/**
	 * 
	 * @Title: getReplyType 
	 * @Description: 回复类型（2是 1否）
	 * @return List<Option>
	 */
	public List<Option> getReplyType(){
		// The codes are reversed from the usual 1/-1 pattern, with 2 meaning 是 and 1 meaning 否,
		// and 是 is listed first.
		return generateOption(new Object[]{2,1},new String[]{"是","否"});
	}

	/**
	 * 
	* @Title: getExperienceType 
	* @Description: 体验标类型
	* @return List<Option>
	 */
	public List<Option> getExperienceType(){
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"loan", "experience");
	}
	
	/**
	 * 
	* @Title: getExperienceStatus 
	* @Description: 体验金状态
	* @return List<Option>
	 */
	public List<Option> getExperienceStatus(){
		// 0 is a real state here (冻结), between -1 for expired and the positive usage states.
		return generateOption(new Object[]{-1,0,1,2,3},
				new String[]{"过期","冻结","待使用","已使用","已收益"});
	}
	
	//前后台
	public List<Option> getPlat(){
		return generateOption(new Object[]{1,2},new String[]{"前台","后台"});
	}

	public List<Option> getzhimaLevel() {
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"member", "member_zhima_level");				
	}
	
	public List<Option> getzhimaCheatLevel() {
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		return generateOption(queryItem,"member", "member_ivs_level");
	}

	//证件类型
	public List<Option> getCredentialstype() {
		// The codes 0 to 8 line up with nine document types, with 0 for the identity card.
		return generateOption(new Object[] {0,1,2,3,4,5,6,7,8 }, 
				new String[] { "身份证", "户口簿", "军官证", "士兵证","港澳居民来往内地通行证","台湾同胞来往内地通行证","临时身份证","外国人居留证","警官证"});    
	}

	public List<Option> getBizType(){
		return generateOption(new Object[]{1},new String[]{"贷款"});
	}
	
	/**
	 * 
	* @Title: getOrderStatus 
	* @Description: 订单状态
	* @return List<Option>
	 */
	public List<Option> getOrderStatus(){
		// The codes are strings with leading zeros, so they must be compared as strings, not
		// numbers.
		return generateOption(new Object[]{"01","02","03","04"},
				new String[]{"审批通过","审批否决","用户放弃","已放款"});
	}
	
	/**
	 * 
	* @Title: getZmOperation 
	* @Description: 芝麻认证操作
	* @return List<Option>
	 */
	public List<Option> getZmOperation(){
		return generateOption(new Object[]{-1,1},
				new String[]{"未提交","已提交"});
	}

	/**
	 * Follows the same rejection rules as generateOptionList(String, String[], String[]). Only the
	 * entry named "score" becomes a text input with the shared verify rule, and every other entry
	 * is an input type with a name and unit but no verify rule.
	 */
	public List<Option> generateOptionRiskList(String verify, String[] name, String[] unit) {
		List<Option> options = new ArrayList<Option>();
		if(name==null||name.length<=0||unit==null||unit.length<=0||name.length!=unit.length){
			return options;
		}
		Option option = null;
		for (int i=0;i<name.length;i++) {
			option = new Option();
			if("score".equals(name[i])){
				option.setIn_type("text");
				option.setVerify(verify);
				option.setName(name[i]);
				option.setUnit(unit[i]);
			}else{
				option.setType("input");
				option.setName(name[i]);
				option.setUnit(unit[i]);
			}
			options.add(option);
		}
		return options;
	}

	public List<Option> getRiskRecordStatus() {
		return generateOption(new Object[]{-1,1},
				new String[]{"未评估","已评估"});
	}

	public List<Option> getRiskRecordResult() {
		QueryItem queryItem = new QueryItem();
		queryItem.setFields("id,name");
		queryItem.setOrders("id");
		// Read from member_reviews_result, so the choices follow that table's rows, ordered by id.
		return generateOption(queryItem,"member", "member_reviews_result");
	}
}
