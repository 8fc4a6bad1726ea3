/*
 * Declares operations that all declare DyServiceException and return either a String or a raw Map,
 * so callers must cast any values they read from the Map.
 */
package com.dy.httpinvoker;

import com.dy.baf.entity.common.SysWechatSendMsg;
import com.dy.core.exception.DyServiceException;

import java.util.Map;

public interface WechatService {

    String updateToken() throws DyServiceException;

    String createMenu() throws DyServiceException;

    String updateUser() throws DyServiceException;

    Map getGroups() throws DyServiceException;

    /**
     * The group methods take total as a String in updateUserGroup and addGroup, but as an Integer
     * in deleteGroup and updateGroup.
     */
    Map updateUserGroup(String total, String fee) throws DyServiceException;

    Map addGroup(String total) throws DyServiceException;

    Map deleteGroup(Integer total) throws DyServiceException;

    Map updateGroup(Integer total, String fee) throws DyServiceException;

    String getToken() throws DyServiceException;

    String getOpenId(String total) throws DyServiceException;

    Map uploadImage(String total, String fee) throws DyServiceException;

    Map uploadNews(SysWechatSendMsg sendMsg) throws DyServiceException;

    Map massMessage(String total, String fee) throws DyServiceException;

    String getJsApiTicket() throws DyServiceException;
}
