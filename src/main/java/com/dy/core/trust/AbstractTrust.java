/*
 * Shared base for trust-account gateway integrations that implement TrustManager. It routes the
 * preparation of request, return and notification data to a TrustCallback, passing itself so the
 * callback can use the helpers here. It also builds auto-submitting HTML forms or JSON for phone
 * clients, marshals JAXB entities to XML, and generates order numbers. Member identity data,
 * rating company records and trust logs are loaded through the injected TrustRequestService, which
 * must be set before those methods run. The current user is read from the Shiro session, a few
 * interface operations get null-returning defaults, and directLimitTransfer is built on
 * directTransfer.
 */
package com.dy.core.trust;

import com.dy.baf.entity.common.MbApproveRealname;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberInfo;
import com.dy.baf.entity.common.MbRatingCompany;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.User;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;
import com.dy.core.trust.entity.TrustUser;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.IpUtil;
import com.dy.core.utils.JsonUtils;
import com.dy.core.utils.StringUtils;

import java.io.InvalidClassException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;

public abstract class AbstractTrust implements TrustManager {

    private Logger logger = Logger.getLogger(AbstractTrust.class);

    /**
     * Set through the setter. Every database-backed helper here dereferences this field.
     */
    private TrustRequestService trustRequestService;

    public TrustRequestService getTrustRequestService() {
        return trustRequestService;
    }

    public void setTrustRequestService(TrustRequestService trustRequestService) {
        this.trustRequestService = trustRequestService;
    }

    /**
     * The three init methods are final and only hand this instance to the callback, so
     * gateway-specific data shaping lives in the callback while the helpers stay shared.
     */
    public final Object initData(TrustCallback callback, HttpServletRequest request, Map<String, Object> paramMap) {
        return callback.initData(this, request, paramMap);
    }

    public final TrustReturn initReturnData(TrustCallback callback, HttpServletRequest request, Map<String, Object> paramMap) {
        return callback.initReturnData(this, request, paramMap);
    }

    public final TrustNotify initNotifyData(TrustCallback callback, HttpServletRequest request, Map<String, Object> paramMap) {
        return callback.initNotifyData(this, request, paramMap);
    }

    /**
     * 将实体转换成xml格式字符串
     * @param obj
     *            实体
     * @return
     * @throws Exception
     */
    public final String objToXmlStr(Object obj) throws Exception{
        // A null object yields null rather than an empty document.
        if(obj == null)
            return null;
        // The annotation is checked on the runtime class itself. XmlRootElement is not inherited,
        // so an unannotated subclass of an annotated entity is rejected.
        if (obj.getClass().getAnnotation(XmlRootElement.class) == null)
            throw new InvalidClassException("clazz must annotation with @XmlRootElement(name=\"xxxx\")");
        StringWriter writer = new StringWriter();
        // A new JAXBContext is created on every call.
        JAXBContext ctx = JAXBContext.newInstance(obj.getClass());
        Marshaller marshaller = ctx.createMarshaller();
        marshaller.marshal(obj, writer);
        return writer.toString();
    }


    /**
     * 生成提交表单（phone端返回json）
     * @param url
     * @param paramMap
     * @param equipmentType
     * @return
     */
    public final String buildForm(String url, Map<String, String> paramMap, Object equipmentType)
            throws Exception {
        // Phone clients get the parameters as JSON so they can submit them themselves. The
        // caller's map is changed in place.
        if("phone".equals(equipmentType)){
            paramMap.remove("equipmentType");
            // equipmentType is removed and submit_url is added, so the JSON carries the target
            // address instead of the device marker.
            paramMap.put("submit_url", url);
            String req = paramMap.get("req");
            if(StringUtils.isNotBlank(req))
                paramMap.put("req", URLEncoder.encode(req).replaceAll("\\+", "%20"));
            String sign = paramMap.get("sign");
            if(StringUtils.isNotBlank(sign))
                paramMap.put("sign", URLEncoder.encode(sign).replaceAll("\\+", "%20"));
            //处理换行
            if(paramMap.containsKey("SignInfo")){
                // Alternatives are tried left to right, so a \r\n pair is removed as one match.
                // Every line break in SignInfo is stripped.
                Pattern CRLF = Pattern.compile("(\r\n|\r|\n|\n\r)");
                Matcher m = CRLF.matcher(paramMap.get("SignInfo"));
                paramMap.put("SignInfo", m.replaceAll(""));
            }
            return  JsonUtils.object2JsonNoEscaping(paramMap);
        }

        StringBuffer strForm = new StringBuffer();
        // On wap the form submits in the current window. Other devices get target='_blank', so the
        // gateway opens in a new one.
        if("wap".equals(equipmentType))
            strForm.append("<form name='easypaysubmit' id='easypaysubmit' method='post' action='"+escapeHtml(url)+"'>");
        else
            strForm.append("<form name='easypaysubmit' id='easypaysubmit' target='_blank' method='post' action='"+escapeHtml(url)+"'>");
        // Each key and value is escaped for the single-quoted attributes, and fields are written
        // in the map's iteration order.
        for(String key : paramMap.keySet())
            strForm.append("<input name='"+escapeHtml(key)+"' type='hidden' value='"+escapeHtml(paramMap.get(key))+"'/>");
        strForm.append("</form>");
        // The inline script submits the form as soon as the markup is rendered, so the caller only
        // has to write this string into a page.
        strForm.append("<script>document.forms['easypaysubmit'].submit();</script>");
        return strForm.toString();
    }

    //转义html属性值中的特殊字符，浏览器提交时会还原
    private static String escapeHtml(Object value){
        // '&' is replaced first so the entities added afterwards are not escaped again, e.g.
        // "a'b&c" becomes "a&#39;b&amp;c". A null value becomes "null".
        return String.valueOf(value).replace("&", "&amp;").replace("'", "&#39;")
                .replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns null for a null id, for an unknown member, or for any exception, which is logged.
     * Callers must handle null.
     */
    public final TrustUser getTrustUser(Long userId){

        if(userId == null)
            return null;
        try {
            QueryItem queryItem = new QueryItem();
            queryItem.setModule("member");
            queryItem.setFunction("member");
            queryItem.setWhere(Where.eq("id", userId));
            queryItem.setFields("id,name,email,phone,is_realname,trust_account"); //查询member表
            MbMember member = trustRequestService.getOne(queryItem, MbMember.class);

            if(member == null)
                return null;
            TrustUser trustUser = new TrustUser();
            trustUser.setEmail(member.getEmail());
            // The phone is converted to a String here, and null stays null.
            trustUser.setMobile(member.getPhone()==null?null:member.getPhone().toString());
            trustUser.setTrustAccount(member.getTrustAccount());

            // Verified members take their identity from member_info. Otherwise the nickname falls
            // back to the member name, and the newest real-name application with status -2
            // supplies the name and ID card, if there is one.
            if(member.getIsRealname() == 1){//已经实名认证
                queryItem = new QueryItem();
                queryItem.setModule("member");
                queryItem.setFunction("memberinfo");
                queryItem.setWhere(Where.eq("member_id", userId));
                queryItem.setFields("nickname,realname,card_id");//查询member_info表
                MbMemberInfo memberInfo = trustRequestService.getOne(queryItem, MbMemberInfo.class);
                trustUser.setNickName(memberInfo.getNickname());
                trustUser.setRealName(memberInfo.getRealname());
                trustUser.setIdCardNo(memberInfo.getCardId()==null?null:memberInfo.getCardId().toString());

            }else{//未进行实名认证，判断未审核的实名信息中是否存在
                trustUser.setNickName(member.getName());
                queryItem = new QueryItem();
                queryItem.setModule("member");
                queryItem.setFunction("realname");
                List<Where> whereList = new ArrayList<Where>();
                whereList.add(Where.eq("member_id", member.getId()));
                whereList.add(Where.eq("status", -2));
                queryItem.setWhere(whereList);
                queryItem.setFields("realname,card_id"); //查询mb_approve_realname表
                queryItem.setLimit(1);
                // Sorting by id descending with limit 1 picks the most recent application.
                queryItem.setOrders("id desc");
                List<MbApproveRealname> realNameList = trustRequestService.getList(queryItem, MbApproveRealname.class);

                // With no matching application, the real name and ID card stay unset.
                if(realNameList != null && realNameList.size() == 1){
                    MbApproveRealname realName = realNameList.get(0);
                    trustUser.setRealName(realName.getRealname());
                    trustUser.setIdCardNo(realName.getCardId());
                }
            }
            return trustUser;

        }catch (Exception e){
            logger.error("Get member info fail:",e);
            return null;
        }
    }

    /**
     * Unlike getTrustUser, lookup failures propagate to the caller here.
     */
    public final MbRatingCompany getRatingCompany(Long memberId) throws Exception {
        QueryItem companyItem = new QueryItem();
        companyItem.getWhere().add(Where.eq("member_id",memberId));
        companyItem.setModule("member");
        companyItem.setFunction("ratingcompany");
        return trustRequestService.getOne(companyItem,MbRatingCompany.class);
    }

    /**
     * Builds a 20-character order number: 15 timestamp digits down to the millisecond, 3 random
     * digits, then two digits from the user id. Longer ids keep their last two digits (12345 gives
     * '45'), one-digit ids get a random leading digit (7 gives, for example, '37'), and two-digit
     * ids are used as they are.
     */
    public String generateNid(Long userId){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
        String userIdStr = userId.toString();
        if (userIdStr == null || userIdStr.length() == 0)
            userIdStr = random(2);
        else if (userIdStr.length() == 1)
            userIdStr = random(1) + userIdStr;
        else if(userIdStr.length() > 2)
            userIdStr = userIdStr.substring(userIdStr.length() - 2, userIdStr.length());
        return dateFormat.format(new Date()) + random(3) + userIdStr;
    }

    /**
     * Returns length random decimal digits, or an empty string for zero or a negative length. A
     * new Random is created for each digit.
     */
    public final String random(int length){
        StringBuffer result = new StringBuffer();
        for(int i = 0; i < length; i++){
            result.append(new Random().nextInt(9));
        }
        return result.toString();
    }

    /**
     * The send IP is set to loopback and the send time to now, overwriting whatever the caller
     * set. The passed log object is changed in place.
     */
    public Long addTrustLog(TrustLog trustLog){
        trustLog.setSendIp(IpUtil.ipStrToLong("127.0.0.1"));
        trustLog.setSendTime(DateUtil.getCurrentTime());
        Long result = 0L;
        // A failed insert is logged and returns 0 instead of throwing.
        try {
            result = trustRequestService.addTrustLog(trustLog);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Mirrors addTrustLog for the response side. It overwrites the return IP and time, updates the
     * row by id in the trust log table, and returns 0 on failure.
     */
    public Integer updateTrustLog(TrustLog trustLog){
        trustLog.setReturnIp(IpUtil.ipStrToLong("127.0.0.1"));
        trustLog.setReturnTime(DateUtil.getCurrentTime());
        Integer result = 0;
        try {
            result = trustRequestService.updateById("trust", "log", trustLog);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return result;
    }

    /**
     * These interface operations return null here unless a subclass overrides them.
     */
    @Override
    public Object hqbAutoRepay(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        return null;
    }

    @Override
    public Object buyHqb(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        return null;
    }

    @Override
    public Map<String, Object> redeemHqb(String fromTrustAccount, String toTrustAccount, BigDecimal redeemAmount, BigDecimal redeemFee, Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public Object queryCardInfo(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        return null;
    }

    /**
     * Uses the Shiro subject bound to the current thread.
     */
    public Session getSession(){
        return SecurityUtils.getSubject().getSession();
    }

    public Object getSessionAttribute(String attribueName){
        return getSession().getAttribute(attribueName);
    }

    /**
     * The sessionUser attribute may hold an MbMember or a User. Anything else, including no
     * attribute at all, gives null.
     */
    public Long getUserId(){
        Object sessionUser = getSessionAttribute("sessionUser");
        if(sessionUser instanceof MbMember)
            return ((MbMember)sessionUser).getId();
        if(sessionUser instanceof User)
            return ((User)sessionUser).getId();
        return null;
    }

    /**
     * Reads the member's name but the User's nickname.
     */
    public String getUserName(){
        Object sessionUser = getSessionAttribute("sessionUser");
        if(sessionUser instanceof MbMember)
            return ((MbMember)sessionUser).getName();
        if(sessionUser instanceof User)
            return ((User)sessionUser).getNickname();
        return null;
    }

    /**
     * The transfer succeeds or fails as a whole. A non-blank error message from directTransfer
     * gives zero, and otherwise the full amount comes back, so 100.00 with no error returns
     * 100.00.
     */
    @Override
    public BigDecimal directLimitTransfer(String trustAccount, BigDecimal amount, String notifyUrl, Map<String, Object> paramMap) throws Exception {
        String errorMsg = directTransfer(trustAccount, amount.toString(), notifyUrl, paramMap);
        if(StringUtils.isNotBlank(errorMsg))
            return BigDecimal.ZERO;
        return amount;
    }
}
