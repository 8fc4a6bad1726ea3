/*
 * Common serializable root for entity classes.
 */
package com.dy.core.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
