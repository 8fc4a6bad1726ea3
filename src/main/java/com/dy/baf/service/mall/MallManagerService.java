package com.dy.baf.service.mall;

import com.dy.baf.entity.common.MallExchange;
import com.dy.baf.entity.common.MallType;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

/**
 * 积分商城管理
 */
public interface MallManagerService extends BaseService {
    /**
     * 新增商城类型
     *
     * @param record 商城类型对象
     * @return 主键Id
     * @throws com.dy.core.exception.DyServiceException
     */
    int insertType(MallType record) throws DyServiceException;

    /**
     * 新增积分兑换记录
     *
     * @param record 积分兑换记录对象
     * @return 主键Id
     * @throws com.dy.core.exception.DyServiceException
     */
    int insertExchange(MallExchange record) throws DyServiceException;
}
