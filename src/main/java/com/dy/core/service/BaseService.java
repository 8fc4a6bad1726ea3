package com.dy.core.service;

import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.exception.DyServiceException;

import java.util.List;
import java.util.Map;

/**
 * 基础数据服务：按 (module, function) 对应的表读写
 */
public interface BaseService {

    /**
     * 查询一条记录，无记录返回null
     */
    <T> T getOne(QueryItem queryItem, Class<T> clazz) throws DyServiceException;

    /**
     * 查询一条记录（列名为键）
     */
    Map<String, Object> getOne(QueryItem queryItem) throws DyServiceException;

    <T> List<T> getList(QueryItem queryItem, Class<T> clazz) throws DyServiceException;

    /**
     * 新增记录
     * @return 新记录主键
     */
    Long insert(String module, String function, Object entity) throws DyServiceException;

    /**
     * 按主键或条件更新
     * @return 更新条数
     */
    Integer update(DmlItem dmlItem) throws DyServiceException;

    /**
     * 更新实体（按id，只写非空属性）或DmlItem
     */
    Integer update(String module, String function, Object entity) throws DyServiceException;

    /**
     * 按id更新实体的非空属性
     */
    Integer updateById(String module, String function, Object entity) throws DyServiceException;
}
