/*
 * Sends an SMS through the enabled SMS ports and records one log row per recipient. The template
 * overload loads the template text, substitutes its parameters and passes the result to the
 * content overload. The content overload loads the enabled port configurations ordered by
 * sort_index. Unless the send is delayed, it tries each port in turn until one returns an empty
 * result, then increments that port's count. Except in trial mode it then writes a log row for
 * each comma-separated phone, taking the member from the arguments, the Shiro session or a lookup
 * by phone.
 */
package com.dy.core.utils.sms;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbSystemSmsLog;
import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.NameValue;
import com.dy.core.entity.Option;
import com.dy.core.entity.User;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.OptionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SmsUtil {
	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * These names are matched against each port's port_server value to pick the client class, and
	 * getSmsServer uses them as option values.
	 */
	public static final String SMS_YIMEI = "YiMei";
	public static final String SMS_JIANZHOU = "JianZhou";
	public static final String SMS_CHUANGLAN = "ChuangLan";

	/**
	 * SEND_REPEAT tries the ports but writes no log; SEND_IMMEDIATE tries the ports and logs;
	 * SEND_DELAY skips the ports and only logs with status -2.
	 */
	public static final Integer SEND_REPEAT = 0;
	public static final Integer SEND_IMMEDIATE = 1;
	public static final Integer SEND_DELAY = 2;

	@Autowired
	private BaseService baseService;

	public Long send(String phone, Long smsTemplateId, Map<String, String> templateParam, Integer smsType, Integer sendType, Long memberId,
			String memberName) throws DyServiceException {
		//解析消息
		if(smsTemplateId == null) {
			throw new DyServiceException("Sms template id can not be null");
		}
		
		// The template lookup returns "" when the content column is null, so the empty check below
		// also covers a template without text.
		String content = getContentFromTemplate(smsTemplateId);
		if(StringUtils.isEmpty(content)) {
			throw new DyServiceException("Can not get content from sms templdate("+smsTemplateId+"), check it first");
		}else if(templateParam != null && templateParam.size() > 0) {
			// Keys are replaced in map iteration order, so a substituted value that contains a
			// later key is replaced again.
			for(String code : templateParam.keySet()) {
				// Keys and values are copied literally, so $ and \ in a value stay as they are.
				content = content.replace(code, templateParam.get(code));
			}
		}
		
		//发送消息
		return send(phone, content, smsType, sendType, memberId, memberName);
	}
	//发送短信
	public Long send(String phone, String content, Integer smsType, Integer sendType, Long memberId, String memberName) throws DyServiceException {
		if(smsType == null) {
			throw new DyServiceException("Sms type can not be null");
		}else if(StringUtils.isEmpty(phone)){
			throw new DyServiceException("Phone can not be null");
		}else if(StringUtils.isEmpty(content)){
			throw new DyServiceException("Content can not be null");
		}
		
		//获取端口配置
		List<SmsConfig> smsConfigs = getSmsConfig();
		// An empty or null port list falls through to the exception at the end: no enabled port
		// means the service is treated as closed.
		if(smsConfigs != null && smsConfigs.size() > 0) {
			//获取发送方式(0-仅试, 1-立即发送，2-延迟发送 --延迟发送)
			if(sendType == null) {
				// A missing send type means a delayed send: nothing goes out now and the log rows
				// get status -2.
				sendType = SEND_DELAY;
			}
			
			Long sendTime = null;
			Long returnTime = null;
			Long addTime = DateUtil.getCurrentTime();
			
			String returnData = null;
			SmsConfig sendConfig = null;
			
			// 4、使用相应协议发送短信
			if(sendType != SEND_DELAY) {
				for(SmsConfig config : smsConfigs) {
					// Any non-empty result counts as failure. That includes this default for an
					// unmatched port name and the text of a caught exception.
					String result="Unknown sms port server " + config.getPortServer();
					// The times are overwritten on each attempt, so the log holds the timing of
					// the last port tried.
					sendTime = DateUtil.getCurrentTime();
					try {
						if (SMS_YIMEI.equals(config.getPortServer())) {
							result = new YiMeiSms().send(config.getSendUrl(), config.getAccount(), config.getPassword(), config.getSignName(), phone, content);// 发送短信
						} else if (SMS_JIANZHOU.equals(config.getPortServer())) {
							result = new JianZhouSms().send(config.getSendUrl(), config.getAccount(), config.getPassword(), config.getSignName(), phone, content);// 发送短信

						} else if (SMS_CHUANGLAN.equals(config.getPortServer())) {
							result = new ChuangLanSms().send(config.getSendUrl(), config.getAccount(), config.getPassword(), config.getSignName(), phone, content);// 发送短信
						}
					}catch(Exception e) {
						logger.error(e.getMessage(), e);
						//发送失败
						result = String.valueOf(e);
					}
					returnTime = DateUtil.getCurrentTime();
					//有返回内容时记录并尝试下一个端口
					if(!StringUtils.isEmpty(result)) {
						// Only the last failure text is kept. If port A returns "err" and port B
						// returns "", B becomes sendConfig but returnData stays "err".
						returnData = result;
						continue;
					}
					sendConfig = config;
					
					//更新端口发送次数
					DmlItem dmlItem = new DmlItem();
					dmlItem.setModule("system");
					dmlItem.setFunction("smsport");
					// The count is incremented by a database expression. A failure here is only
					// logged and does not undo the successful send.
					dmlItem.setParams(Collections.singletonList(NameValue.setExpression("count", "count + 1")));
					dmlItem.setId(sendConfig.getId());
					try {
						baseService.update(dmlItem);
					}catch(Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
				}
			}
			
			// 5、记录短信发送日志信息
			// 仅试, 不记录日志
			if (sendType == SEND_REPEAT) {
				// Trial mode returns the id of the port that accepted the message, or null if all
				// ports failed.
				return sendConfig == null ? null : sendConfig.getId();
			}
			
			if (null == memberId) {
				Subject subject = SecurityUtils.getSubject();
				Session session = subject.getSession();
				// The session user may be a member or a back-office user. For any other value the
				// member stays unknown and is looked up by phone below.
				Object sessionUser = session.getAttribute("sessionUser");
				if (sessionUser instanceof MbMember) {
					MbMember member = (MbMember) sessionUser;
					memberId = member.getId();
					memberName = member.getName();
				} else if(sessionUser instanceof User) {
					User user = (User) sessionUser;
					memberId = user.getId();
					memberName = user.getUserName();
				}
			}
			
			Map<String, MbMember> phoneMemberMap = new HashMap<>();
			if(memberId == null) {
				QueryItem queryItem = new QueryItem();
				queryItem.setModule("member");
				queryItem.setFunction("member");
				queryItem.setFields("id,name,phone");
				queryItem.setWhere(Where.in("phone", phone));
			
				List<MbMember> memberList = baseService.getList(queryItem, MbMember.class);
				if(memberList != null && memberList.size() > 0) {
					for(MbMember member : memberList) {
						// The map is keyed by the member's phone as text, so it matches the split
						// phone numbers exactly.
						phoneMemberMap.put(member.getPhone().toString(), member);
					}
				}
			}
			
			// Each comma-separated number gets its own row. Long.parseLong throws on any part that
			// is not plain digits, such as one with a leading space.
			for (String temp : phone.split(",")) {
				MbSystemSmsLog smsLog = new MbSystemSmsLog();
				smsLog.setAddTime(addTime);
				smsLog.setContents(content);
				if(memberId == null) {
					MbMember member = phoneMemberMap.get(temp);
					smsLog.setMemberId(member == null ? null : member.getId());
					smsLog.setMemberName(member == null ? null : member.getName());
				}else {
					smsLog.setMemberId(memberId);
					smsLog.setMemberName(memberName);
				}
				smsLog.setPhone(Long.parseLong(temp));
				smsLog.setReturnData(returnData);
				smsLog.setReturnTime(returnTime);
				smsLog.setSendTime(sendTime);
				smsLog.setSendUrl(sendConfig != null ? sendConfig.getSendUrl() : "");
				// Status -2 means a delayed send, -1 means every port failed, and 1 means a port
				// accepted the message.
				smsLog.setStatus(sendType == SEND_DELAY ? -2 : (sendConfig == null ? -1 : 1));
				smsLog.setType(smsType);
				
				try {
					// A failed insert is logged and the loop continues with the next number, so
					// the other rows are still written.
					baseService.insert("member","smslog", smsLog);
				}catch(Exception e) {
					logger.error("Insert sms log fail:", e);
				}
			}
			
			return sendConfig == null ? null : sendConfig.getId();
		}
		
		throw new DyServiceException("短信服务已关闭，请联系客服");
	}
	
	//获取已启动端口配置
	private List<SmsConfig> getSmsConfig() throws DyServiceException{
		QueryItem queryItem = new QueryItem("system", "smsport");
		queryItem.setFields("id,port_server,account,password,send_url,sign_name");
		queryItem.setOrders("sort_index");
		// Only ports with status 1 are returned, and their sort_index order sets the order in
		// which send tries them.
		queryItem.setWhere(new Where("status", 1));
		try {
			return baseService.getList(queryItem, SmsConfig.class);
		}catch(Exception e) {
			throw new DyServiceException("Get sms server config fail", e);
		}
	}
	//获取短信模板对应短信内容
	private String getContentFromTemplate(Long smsTemplateId) throws DyServiceException{
		QueryItem queryItem = new QueryItem("system", "smstpl");
		queryItem.setFields("content");
		queryItem.setWhere(new Where("id", smsTemplateId));
		try {
			// Any exception from the query, including one raised while reading the result, is
			// rethrown as DyServiceException.
			Map result = baseService.getOne(queryItem, Map.class);
			return result.get("content") == null ? "" : result.get("content").toString();
		}catch(Exception e) {
			throw new DyServiceException("Get content from sms template fail", e);
		}
	}

	//获取手机短信服务商名称
	public static List<Option> getSmsServer() {
		OptionUtil optionUtil = new OptionUtil();
		// Values and labels are paired by position, so the two arrays must stay in the same order.
		return optionUtil.generateOption(new String[]{SmsUtil.SMS_JIANZHOU, SmsUtil.SMS_YIMEI, SmsUtil.SMS_CHUANGLAN},
				new String[]{"建周","亿美","创蓝"});
	}
}
