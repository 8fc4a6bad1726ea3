/*
 * Condition objects for QueryItem and DmlItem. They add comparison factories on top of NameValue,
 * whose name, value and operator BaseServiceImpl turns into bound SQL.
 */
package com.dy.core.dao.query;

import com.dy.core.entity.NameValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件
 */
public class Where extends NameValue {
    private static final long serialVersionUID = 1L;

    // 组合条件
    private List<NameValue> and = new ArrayList<NameValue>();

    public Where(String name, Object value) {
        super(name, value);
    }

    public Where(String name, Object value, String condition) {
        super(name, value, condition);
    }

    /**
     * Relies on the default "=" comparison from NameValue.
     */
    public static Where eq(String name, Object value) {
        return new Where(name, value);
    }

    public static Where notEq(String name, Object value) {
        return new Where(name, value, "!=");
    }

    /**
     * @param values 逗号分隔的值
     */
    public static Where in(String name, String values) {
        // The string is split on commas and each part is trimmed. "1, 2,3" becomes "in (?,?,?)"
        // bound to "1", "2" and "3".
        return new Where(name, values, "in");
    }

    public List<NameValue> getAnd() {
        return and;
    }
}
