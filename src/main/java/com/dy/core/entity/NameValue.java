/*
 * A column name paired with a value and a comparison operator. BaseServiceImpl turns it into a
 * bound SQL condition or SET assignment, and the expression flag makes update write the value into
 * the SQL text instead of binding it.
 */
package com.dy.core.entity;

import java.io.Serializable;

/**
 * 名值对：查询条件或更新字段
 */
public class NameValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private Object value;
    // 比较符：=、!=、<、>、in ...
    private String condition = "=";
    /**
     * The bean accessors are isOr and setOr, so the bean property is named "or".
     */
    private boolean isOr;
    // 值为SQL表达式（更新时原样写入SET）
    private boolean expression;

    public NameValue() {
    }

    /**
     * Leaves condition at "=", which makes this an equality test.
     */
    public NameValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public NameValue(String name, Object value, String condition) {
        this(name, value);
        // A null condition is read as "=" by BaseServiceImpl, and surrounding spaces are trimmed
        // there.
        this.condition = condition;
    }

    /**
     * 以SQL表达式作为值，如 count + 1
     */
    public static NameValue setExpression(String name, String sql) {
        // setExpression("count", "count + 1") makes update emit "`count` = count + 1" with no
        // bound parameter.
        NameValue nameValue = new NameValue(name, sql);
        // There is no setter for this flag, so this factory is the only way to turn it on.
        nameValue.expression = true;
        return nameValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isOr() {
        return isOr;
    }

    public void setOr(boolean isOr) {
        this.isOr = isOr;
    }

    public boolean isExpression() {
        return expression;
    }
}
