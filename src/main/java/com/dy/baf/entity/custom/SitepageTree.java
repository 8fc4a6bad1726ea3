/*
 * An empty entity for a site column tree that declares only its serialization id.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

/**
 * 栏目树
 */
public class SitepageTree extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
