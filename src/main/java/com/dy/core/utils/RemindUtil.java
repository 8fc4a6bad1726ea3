/*
 * Sends member notifications over three channels: SMS ("phone"), in-site message ("message") and
 * email. insertRemind first asks isRemind whether the remind config and its category are enabled
 * and whether the member opted in for that channel and category. If so, it fills a placeholder map
 * from RemindParam and the site name and substitutes it into the config's message or email
 * template. The result is stored as a message or sent as an email. The phone channel goes through
 * sendSms, which does its own template lookup. Lookup and send failures are logged and not
 * rethrown.
 */
package com.dy.core.utils;

import com.dy.baf.entity.common.MbMessage;
import com.dy.baf.entity.common.MbMessageRemind;
import com.dy.baf.entity.common.MbMessageRemindCategory;
import com.dy.baf.entity.common.MbMessageRemindConfig;
import com.dy.baf.entity.common.SysSystemConfig;
import com.dy.baf.entity.common.SysSystemSmsTemplate;
import com.dy.baf.entity.custom.RemindInfo;
import com.dy.baf.entity.custom.RemindParam;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.Email;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;
import com.dy.core.utils.serializer.SerializerUtil;
import com.dy.core.utils.sms.SmsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * @类名称：RemindUtil.java
 * @类描述：提醒服务
 *
 */
@Repository
public class RemindUtil {
	protected Logger logger = Logger.getLogger(this.getClass());
	@Autowired
	private BaseService baseService;
	@Autowired
	private EmailUtil emailUtil;
	/**
	 * Sends the SMS notifications; it is public, so other code may reach it directly.
	 */
	@Autowired
	public SmsUtil smsUtil;

	/**
	 * type selects the channel. The method returns 0 in every case. If isRemind throws, the error
	 * is logged and no reminder is sent.
	 */
	public int insertRemind(RemindInfo remindInfo, String type) {
		boolean result = false;
		try {
			result = isRemind(remindInfo.getMemberId(), type, remindInfo.getCateId());
		} catch (Exception e) {
			logger.error("判断是否提醒错误", e);
		}
		if (result) {
			MbMessageRemindConfig messageConfig = getRemindConfigById(remindInfo.getCateId());
			RemindParam param = remindInfo.getParam();
			// Each #key# placeholder maps to its RemindParam value, or "-" when that value is
			// null; the site name comes from the system config "site_name".
			Map<String, String> map = new HashMap<String, String>();
			map.put("#username#", param.getUsername() == null ? "-" : param.getUsername());
			map.put("#web_name#", getSysConfig("site_name") == null ? "-" : getSysConfig("site_name"));
			map.put("#title#", param.getTitle() == null ? "-" : param.getTitle());
			map.put("#date#", param.getDate() == null ? "-" : param.getDate());
			map.put("#remark#", param.getRemark() == null ? "-" : param.getRemark());
			map.put("#time#", param.getTime() == null ? "-" : param.getTime());
			map.put("#period#", param.getPeriod() == null ? "-" : param.getPeriod());
			map.put("#account#", param.getAccount() == null ? "-" : param.getAccount());
			map.put("#borrow_member_name#", param.getBorrowMemberName() == null ? "-" : param.getBorrowMemberName());
			map.put("#cash_account#", param.getCashAccount() == null ? "-" : param.getCashAccount());
			map.put("#fee#", param.getFee() == null ? "-" : param.getFee());
			map.put("#content#", param.getContent() == null ? "-" : param.getContent());

			if ("phone".equals(type)) {
				// The phone channel does not use the map above. sendSms builds its own, adding
				// #unit# and #apr#, and sends with the fixed template id, SMS type and immediate
				// mode shown here.
				sendSms(remindInfo, 11L, 8, SmsUtil.SEND_IMMEDIATE);
			}
			if ("message".equals(type)) {
				Long currentTime = DateUtil.getCurrentTime();
				MbMessage message = new MbMessage();
				message.setMemberId(remindInfo.getMemberId());
				message.setMemberName(remindInfo.getMemberName());
				message.setTitle(messageConfig.getName());
				String content = messageConfig.getMessageContents();
				// String.replace substitutes every occurrence of each placeholder; e.g. "Hi
				// #username#" with a null username becomes "Hi -".
				for (String key : map.keySet()) {
					content = content.replace(key, map.get(key));
				}
				message.setContents(content);
				message.setSendTime(currentTime);
				message.setAddTime(currentTime);
				try {
					this.baseService.insert("member", "message", message);
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}
			// Email is sent only when the member has an address; the email type falls back to 5
			// when none is given. Send failures are logged.
			if ("email".equals(type) && remindInfo.getEmail() != null) {

				Email newEmail = new Email();
				newEmail.setMemberId(remindInfo.getMemberId());
				newEmail.setMemberName(remindInfo.getMemberName());
				newEmail.setType(remindInfo.getType() == null ? 5 : remindInfo.getType());
				newEmail.setTo(new String[] { remindInfo.getEmail() });
				newEmail.setSubject(messageConfig.getName());
				String content = messageConfig.getEmailContents();
				for (String key : map.keySet()) {
					content = content.replace(key, map.get(key));
				}
				newEmail.setContent(content);
				try {
					emailUtil.send(newEmail, EmailUtil.SEND_IMMEDIATE);
				} catch (DyServiceException e) {
					logger.error(e.getMessage(),e);
				}
			}
		}
		return 0;
	}

	/**
	 * 用户是否需要通知
	 *
	 * @param memberId
	 * @param type
	 * @param cateId
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public boolean isRemind(Long memberId, String type, Long cateId) throws Exception {

		// cateId is the id of the remindconfig row; its categoryId leads to the remindtype row. A
		// status of -1 on either row turns the reminder off.
		QueryItem configItem = new QueryItem("member", "remindconfig");
		configItem.getWhere().add(Where.eq("id", cateId));
		MbMessageRemindConfig config = this.baseService.getOne(configItem, MbMessageRemindConfig.class);

		QueryItem cateItem = new QueryItem("member", "remindtype");
		cateItem.getWhere().add(Where.eq("id", config.getCategoryId()));
		MbMessageRemindCategory cate = this.baseService.getOne(cateItem, MbMessageRemindCategory.class);

		if (config.getStatus() == -1 || cate.getStatus() == -1) {
			return false;
		}

		QueryItem queryItem = new QueryItem("member", "remind");
		queryItem.setFields("remind");
		queryItem.getWhere().add(Where.eq("member_id", memberId));
		MbMessageRemind messageRemind = this.baseService.getOne(queryItem, MbMessageRemind.class);
		// When the member has no remind setting, only in-site messages are on by default.
		if (messageRemind == null) {
			return "message".equals(type) ? true : false;
		}
		String[] messageArr = null;
		String[] emailArr = null;
		String message = null;
		String email = null;
		String phone = null;
		String mremind = messageRemind.getRemind();
		SerializerUtil serializerUtil = new SerializerUtil();

		// The remind field is a serialized map. message_notice and email_notice are
		// comma-separated lists of config ids, and a phone_notice of "1" enables SMS for every
		// category. Example: email_notice "3,7" and cateId 7 make email true.
		Map<String, Object> configMap = (Map<String, Object>) serializerUtil.unserialize(mremind.getBytes());
		message = (String) configMap.get("message_notice");
		if (message != null) {
			messageArr = message.split(",");
		}
		email = (String) configMap.get("email_notice");
		if (email != null) {
			emailArr = email.split(",");
		}
		phone = (String) configMap.get("phone_notice");

		// Any other type, or a category absent from the chosen list, returns false.
		if ("phone".equals(type)) {
			if ("1".equals(phone)) {
				return true;
			} else {
				return false;
			}
		} else if ("email".equals(type)) {
			if (emailArr != null && new HashSet<String>(Arrays.asList(emailArr)).contains(String.valueOf(cateId))) {
				return true;
			}
		} else if ("message".equals(type)) {
			if (messageArr != null && new HashSet<String>(Arrays.asList(messageArr)).contains(String.valueOf(cateId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 发送短信
	 *
	 * @param remindInfo
	 *            提醒信息
	 * @param tempId
	 *            短信模版id
	 * @param smsType
	 *            短信类型
	 * @param sendType
	 *            发送方式
	 * @return
	 */
	public boolean sendSms(RemindInfo remindInfo, Long tempId, Integer smsType, Integer sendType) {
		// Returns true when nothing is sent because the phone, the template, or an enabled
		// template (status 1) is missing. It returns false only when SmsUtil throws
		// DyServiceException.
		QueryItem queryItem = new QueryItem("system", "smstpl");
		queryItem.getWhere().add(Where.eq("id", tempId));
		SysSystemSmsTemplate template = null;
		try {
			template = this.baseService.getOne(queryItem, SysSystemSmsTemplate.class);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (remindInfo.getPhone() == null || template == null || template.getStatus() != 1) {
			return true;
		}

		RemindParam param = remindInfo.getParam();
		Map<String, String> map = new HashMap<String, String>();
		map.put("#username#", param.getUsername() == null ? "-" : param.getUsername());
		String webName = getSysConfig("site_name");
		map.put("#web_name#", webName == null ? "-" : webName);
		map.put("#title#", param.getTitle() == null ? "-" : param.getTitle());
		map.put("#date#", param.getDate() == null ? "-" : param.getDate());
		map.put("#remark#", param.getRemark() == null ? "-" : param.getRemark());
		map.put("#time#", param.getTime() == null ? "-" : param.getTime());
		map.put("#period#", param.getPeriod() == null ? "-" : param.getPeriod());
		// The period unit falls back to 月 rather than "-".
		map.put("#unit#", param.getUnit() == null ? "月" : param.getUnit());
		map.put("#account#", param.getAccount() == null ? "-" : param.getAccount());
		map.put("#borrow_member_name#", param.getBorrowMemberName() == null ? "-" : param.getBorrowMemberName());
		map.put("#cash_account#", param.getCashAccount() == null ? "-" : param.getCashAccount());
		map.put("#fee#", param.getFee() == null ? "-" : param.getFee());
		map.put("#apr#", param.getApr() == null ? "-" : param.getApr());
		map.put("#content#", param.getContent() == null ? "-" : param.getContent());
		try {
			smsUtil.send(String.valueOf(remindInfo.getPhone()), tempId, map, smsType, sendType, param.getMemberId(), param.getUsername());
		} catch (DyServiceException e) {
			logger.error(e.getMessage(),e);
			return false;
		}
		return true;
	}

	/**
	 * 根据条件查询模版
	 *
	 * @param cateId
	 * @return
	 */
	private MbMessageRemindConfig getRemindConfigById(Long cateId) {
		// Returns null when the query fails; the error is only logged.
		QueryItem item = new QueryItem("member","remindconfig");
		item.getWhere().add(Where.eq("id", cateId));
		MbMessageRemindConfig messageRemindConfig = null;
		try {
			messageRemindConfig = this.baseService.getOne(item,MbMessageRemindConfig.class);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		return messageRemindConfig;
	}

	/**
	 * 根据type查询配置
	 *
	 * @param type
	 * @return
	 */
	private String getSysConfig(String type) {
		// Reads a system config value by nid; returns null when the row is missing or the query
		// fails.
		QueryItem item = new QueryItem("system","config");
		item.getWhere().add(Where.eq("nid", type));
		SysSystemConfig config = null;
		try {
			config = this.baseService.getOne(item,SysSystemConfig.class);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		return config == null?null:config.getValue();
	}
}
