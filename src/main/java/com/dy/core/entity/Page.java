/*
 * Holds one page of query results as a list.
 */
package com.dy.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
public class Page<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setItems is called.
     */
    private List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
