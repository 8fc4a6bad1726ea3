/*
 * Date formats a controller can report; BaseController defaults to DATE.
 */
package com.dy.core.entity;

/**
 * 日期格式类型
 */
public enum DateFormatType {
    DATE, DATETIME
}
