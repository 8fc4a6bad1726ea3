/*
 * Carries everything BaseServiceImpl.getList needs to build a select: the table key, the select
 * list, conditions, grouping, ordering and paging.
 */
package com.dy.core.dao.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询对象
 */
public class QueryItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String module;
    private String function;
    private String method;
    // 查询字段（原样使用，可带别名）
    private String fields;
    /**
     * Appended verbatim after " order by " when it is not blank.
     */
    private String orders;
    /**
     * Appended verbatim after " group by " when it is not blank.
     */
    private String group;
    /**
     * 1-based. Null or values below 1 count as 1, and the field matters only when limit is set.
     */
    private Integer page;
    /**
     * Paging applies only when this is greater than 0. Page 3 with limit 10 yields "limit 20,10".
     */
    private Integer limit;
    /**
     * Initialized to a list so that setWhere(Where) can add conditions right away.
     */
    private List<Where> where = new ArrayList<Where>();

    public QueryItem() {
    }

    public QueryItem(String module, String function) {
        this.module = module;
        this.function = function;
    }

    public QueryItem(Where where) {
        // The field initializer has already run, so the list exists before this add.
        setWhere(where);
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public List<Where> getWhere() {
        return where;
    }

    public void setWhere(List<Where> where) {
        // The given list is kept as is, not copied, so later setWhere(Where) calls add to the
        // caller's list. Null is replaced with an empty list, so the SQL builder's loop never sees
        // null.
        this.where = where == null ? new ArrayList<Where>() : where;
    }

    /**
     * 追加一个条件
     */
    public void setWhere(Where where) {
        // Successive calls accumulate conditions, which are joined by and.
        this.where.add(where);
    }
}
