package com.dy.baf.service.member;

import com.dy.baf.entity.common.MbMessageMulti;
import com.dy.core.entity.Page;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

/**
 * 站内短信业务
 */
public interface MbMessageService extends BaseService {

    /**
     * 发送站内短信
     *
     * @param record     带有标题内容等信息的对象
     * @param sendTo     接收人
     * @return 操作记录
     * @throws com.dy.core.exception.DyServiceException 业务异常
     */
    int sendMessage(MbMessageMulti record, String sendTo) throws DyServiceException;

    /**
     * 通过条件筛选查询站内短信系列列表
     *
     * @param page 分页参数对象
     * @return 分页参数对象
     */
    Page<MbMessageMulti> getMessageMulti(Page<MbMessageMulti> page);
}
