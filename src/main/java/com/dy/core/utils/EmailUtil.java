/*
 * Sends emails over SMTP using active mail ports read from the database and logs each send that is
 * not a retry. The public overloads all reach the private send(Email, Integer, List), which fills
 * subject and content from a cached template, checks required fields, then either tries each port
 * in sort order until one succeeds or, for other send types, records it without sending. Each port
 * attempt builds its own JavaMailSenderImpl, and a successful attempt writes the sender address
 * back into the email before the log row is built. Templates are cached per type for the life of
 * the bean.
 */
package com.dy.core.utils;

import com.dy.baf.entity.common.MbSystemEmailLog;
import com.dy.baf.entity.common.SysEmailPort;
import com.dy.baf.entity.common.SysEmailTemplate;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.Email;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Repository;

@Repository
public class EmailUtil {

	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * 发送失败，重复发送
	 */
	public static final Integer SEND_REPEAT=0;
	/**
	 * 手动发送
	 */
	public static final Integer SEND_HAND=1;
	/**
	 * 即时发送
	 */
	public static final Integer SEND_IMMEDIATE=2;
	/**
	 * 延迟发送
	 */
	public static final Integer SEND_DELAY=3;
	@Autowired
	private BaseService baseService;
	
	/**
	 * Filled on first use of each template type; nothing in this class removes entries.
	 */
	private Map<Integer,SysEmailTemplate> emailTemplateMap=new ConcurrentHashMap<Integer,SysEmailTemplate>();
	
	public boolean send(Email email,Integer sendType) throws DyServiceException{
		return send(email,sendType,null);
	}
	
	/**
	 * Ports are loaded once for the whole batch; the result is true whatever each send returns,
	 * but an exception from one email stops the rest.
	 */
	public boolean send(List<Email> emailList,Integer sendType) throws DyServiceException{
		if(emailList==null || emailList.size()<=0){
			return true;
		}
		
		List<SysEmailPort> emailPortList=getEmailPortList();
		for(Email email:emailList){
			send(email,sendType,emailPortList);
		}
		return true;
	}
	
	public boolean send(String mailFrom,String[] mailTo,String subject,String content,Integer sendType) throws DyServiceException{
		Email email=new Email();
		email.setSubject(subject);
		email.setContent(content);
		email.setFrom(mailFrom);
		email.setTo(mailTo);
		return send(email,sendType);
	}
	
	private boolean send(Email email,Integer sendType,List<SysEmailPort> emailPortList) throws DyServiceException{
		// A null email counts as sent.
		if(email==null){
			return true;
		}
		if(email.getTemplateType()!=null){//使用邮件模板
			// A template's title and contents replace any subject and content already on the
			// email.
			SysEmailTemplate emailTemplate=getEmailTemplateType(email.getTemplateType());
			String content=emailTemplate.getContents();
			
			//有模板参数时，进行内容替换
			Map<String,String> paramMap=email.getTemplateParam();
			if(paramMap!=null && paramMap.size()>0 && StringUtils.isNotBlank(content)){
				// Keys are replaced one after another in map order, so text produced by one
				// replacement can be matched by a later key.
				for(String key:paramMap.keySet()){
					// Keys and values are copied literally, so "$" or "\" in either stays as it is.
					content=content.replace(key,paramMap.get(key));
				}
			}
			email.setContent(content);
			email.setSubject(emailTemplate.getTitle());
		}
		
		// Retries skip the type and member-name checks because they write no log row.
		if(sendType!=SEND_REPEAT && email.getType()==null){//非重复发送时，需要对邮件类型进行记录
			throw new DyServiceException("Email type can not be null");
		}
		if(sendType!=SEND_REPEAT && StringUtils.isBlank(email.getMemberName())){//非重复发送时，需要对会员名称进行记录
			throw new DyServiceException("Member name can not be null");
		}
		if(StringUtils.isBlank(email.getSubject())){//邮件主题
			throw new DyServiceException(email.getTemplateType()==null?"Email subject can not be null":"Emaii template's title is null, check it first");
		}
		if(StringUtils.isBlank(email.getContent())){//邮件内容
			throw new DyServiceException(email.getTemplateType()==null?"Email content can not be null":"Emaii template's contents is null, check it first");
		}
		
		// Throws DyServiceException when no active port exists, before anything is sent.
		if(emailPortList==null){
			emailPortList=getEmailPortList();
		}
		boolean sendSuccess=false;
		// Only SEND_REPEAT and SEND_IMMEDIATE contact a server, stopping at the first port that
		// succeeds; any other send type counts as success without sending.
		if(sendType==SEND_REPEAT || sendType==SEND_IMMEDIATE){//立即发送
			for(SysEmailPort emailPort:emailPortList){
				if(send(emailPort,email)){
					sendSuccess=true;
					break;
				}
			}
			if(sendType==SEND_REPEAT){
				return sendSuccess;
			}
		}else{
			sendSuccess=true;
		}
		
		//非重复发送时，记录发送日志
		Long currentTime=DateUtil.getCurrentTime();
		MbSystemEmailLog emailLog=new MbSystemEmailLog();
		emailLog.setAddTime(currentTime);
		emailLog.setContents(email.getContent());
        String emailTo="";
        // Blank recipients are skipped and the leading ";" is cut, e.g. {"a@x", " ", "b@x"} gives
        // "a@x;b@x"; no usable recipient stores null.
        for(String tmp:email.getTo()){
        	if(!StringUtils.isBlank(tmp)){
        		emailTo+=";"+tmp;
        	}
        }
		emailLog.setMemberEmail(StringUtils.isBlank(emailTo)?null:emailTo.substring(1));
		emailLog.setMemberId(email.getMemberId());
		emailLog.setMemberName(email.getMemberName());
		emailLog.setSendEmail(email.getFrom());
		emailLog.setSendTime(currentTime);
		emailLog.setSendType(sendType);
		// -2 marks manual sends, 1 a successful or deferred send, -1 a failed immediate send.
		emailLog.setStatus(sendType==SEND_HAND?-2:(sendSuccess?1:-1));
		emailLog.setTitle(email.getSubject());
		emailLog.setType(email.getType());
		
		// A failed log insert is only logged and does not change the returned result.
		try{
			baseService.insert("member","emaillog",emailLog);
		}catch(Exception e){
			logger.error("Insert record to email log fail:"+e.getMessage());
		}
		return sendSuccess;
	}
	
	/**
	 * 简单邮件发送，手工控制加密协议和SSL端口
	 */
	private boolean send(SysEmailPort emailPort,Email email){
		// A port missing port, host, account or password counts as failed, so the caller moves to
		// the next port.
		if(emailPort.getEmailPort()==null){//端口
			return false;
		}
		if(StringUtils.isBlank(emailPort.getEmailSmtp())){//SMTP服务器地址
			return false;
		}
		if(StringUtils.isBlank(emailPort.getEmailAccount())){//SMTP服务器账号
			return false;
		}
		if(StringUtils.isBlank(emailPort.getEmailPassword())){//SMTP服务器密码
			return false;
		}
		
		//邮件发送者邮箱地址，依次根据邮件本身、邮件端口账号获取，获取失败则返回false
		String from=StringUtils.isBlank(email.getFrom())?emailPort.getEmailAccount():email.getFrom();
		if(StringUtils.isBlank(from)){
			return false;
		}
		//邮件发送者别名，依次根据邮件本身、邮件端口配置获取
		String fromAlais=StringUtils.isBlank(email.getFromAlais())?emailPort.getEmailNickname():email.getFromAlais();
		
		JavaMailSenderImpl mailSender=new JavaMailSenderImpl();
        Properties properties = new Properties();
        // Uses implicit SSL through the socket factory with no plain fallback, and SMTP
        // authentication on.
        properties.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        properties.setProperty("mail.smtp.socketFactory.fallback", "false");
        properties.setProperty("mail.smtp.auth", "true");
        mailSender.setJavaMailProperties(properties);
        mailSender.setHost(emailPort.getEmailSmtp());
        mailSender.setPort(emailPort.getEmailPort());
        mailSender.setUsername(emailPort.getEmailAccount());
        mailSender.setPassword(emailPort.getEmailPassword());
        
        MimeMessage mimeMessage = mailSender.createMimeMessage();
        try{
        	// Multipart mode with UTF-8; the content is sent as HTML because setText gets true.
        	MimeMessageHelper mimeMessageHelper = new MimeMessageHelper(mimeMessage, true, "UTF-8");
        	mimeMessageHelper.setFrom(from,StringUtils.isBlank(fromAlais)?from:fromAlais);
        	mimeMessageHelper.setTo(email.getTo());
        	if(email.getCc()!=null && email.getCc().length>0){
        		mimeMessageHelper.setCc(email.getCc());
        	}
        	mimeMessageHelper.setSubject(email.getSubject());
        	mimeMessageHelper.setText(email.getContent(),true);
        	mailSender.send(mimeMessage);
        	// The sender that sent is written back into the email, so the log sees it; a failed port's
        	// account is not kept for the next port.
        	email.setFrom(from);
        	return true;
        }catch(Exception e){
        	logger.error("Send email fail:"+e.getMessage());
        }
        return false;
	}
	
	private List<SysEmailPort> getEmailPortList() throws DyServiceException{
		List<SysEmailPort> emailPortList=null;
		// Only ports with status 1, ordered by sort_index; query errors are wrapped and an empty
		// result throws.
		QueryItem queryItem=new QueryItem();
		queryItem.setModule("system");
		queryItem.setFunction("emailport");
		queryItem.setOrders("sort_index");
		queryItem.setWhere(new Where("status",1));
		try{
			emailPortList=baseService.getList(queryItem,SysEmailPort.class);
		}catch(Exception e){
			throw new DyServiceException("Get email port fail",e);
		}
		if(emailPortList==null || emailPortList.size()<=0){
			throw new DyServiceException("Can not find any email port information");
		}
		return emailPortList;
	}
	
	private SysEmailTemplate getEmailTemplateType(Integer templateType) throws DyServiceException{
		// The database is queried only on a cache miss, fetching just title and contents; a
		// missing template throws and is not cached.
		SysEmailTemplate emailTemplate=emailTemplateMap.get(templateType);
		if(emailTemplate==null){
			try{
				List<Where> whereList=new ArrayList<Where>();
				whereList.add(new Where("status",1));
				whereList.add(new Where("type",templateType));
				QueryItem queryItem=new QueryItem();
				queryItem.setFields("title,contents");
				queryItem.setWhere(whereList);
				queryItem.setModule("system");
				queryItem.setFunction("emailtemplate");
				emailTemplate=baseService.getOne(queryItem,SysEmailTemplate.class);
			}catch(Exception e){
				throw new DyServiceException("Get email template fail",e);
			}
			if(emailTemplate==null){
				throw new DyServiceException("Can not find email template type "+templateType);
			}
			emailTemplateMap.put(templateType,emailTemplate);
		}
		return emailTemplate;
	}
}
