/*
 * Describes one SQL update for BaseServiceImpl.update. It names the target table through module
 * and function, lists the columns to set in params, and says which rows to change.
 */
package com.dy.core.dao.dml;

import com.dy.core.dao.query.Where;
import com.dy.core.entity.NameValue;

import java.io.Serializable;
import java.util.List;

/**
 * 更新对象：按主键或条件更新params中的字段
 */
public class DmlItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Together with function, this is the key looked up in tables.properties to find the table.
     */
    private String module;
    private String function;
    /**
     * When set, BaseServiceImpl ignores whereList and matches only pkColumn = id.
     */
    private Long id;
    /**
     * Defaults to "id". Change it only for tables whose key column has another name.
     */
    private String pkColumn = "id";
    /**
     * Required: update iterates it without a null check, and each entry becomes one SET assignment
     * in list order.
     */
    private List<NameValue> params;
    /**
     * Consulted only when id is null. It must then be non-empty, or the update is refused.
     */
    private List<Where> whereList;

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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPkColumn() {
        return pkColumn;
    }

    public void setPkColumn(String pkColumn) {
        this.pkColumn = pkColumn;
    }

    public List<NameValue> getParams() {
        return params;
    }

    public void setParams(List<NameValue> params) {
        this.params = params;
    }

    public List<Where> getWhereList() {
        return whereList;
    }

    public void setWhereList(List<Where> whereList) {
        this.whereList = whereList;
    }
}
