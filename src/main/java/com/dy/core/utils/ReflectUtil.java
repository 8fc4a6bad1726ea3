/*
 * Reads and writes fields by name through reflection, searching the object's class and then each
 * superclass up to Object. Neither public method throws: a missing or unreadable field reads as
 * null and a write that cannot be done is dropped. A value of the wrong type goes through convert,
 * which parses its trimmed text into a String, Long, Integer, BigDecimal or Double field, boxed or
 * primitive.
 */
package com.dy.core.utils;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * 反射工具类：按字段名读写（含父类字段），字段不存在或类型无法转换时忽略
 */
public class ReflectUtil {

    public static Object getFieldValue(Object obj, String fieldName) {
        Field field = getField(obj, fieldName);
        if (field == null) {
            return null;
        }
        try {
            return field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /** 值类型与字段不符时按字符串转换，转换失败则保留原值 */
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        Field field = getField(obj, fieldName);
        if (field == null) {
            return;
        }
        try {
            // isInstance is false for primitive field types, so even an Integer bound for an int
            // field takes the conversion path; a null value goes straight to set, which throws for
            // a primitive field and is caught below.
            if (value == null || field.getType().isInstance(value)) {
                field.set(obj, value);
            } else {
                Object converted = convert(value.toString().trim(), field.getType());
                if (converted != null) {
                    field.set(obj, converted);
                }
            }
        } catch (Exception e) {
            // 类型不符，忽略
        }
    }

    private static Object convert(String text, Class<?> type) {
        try {
            if (type == String.class) {
                return text;
            } else if (type == Long.class || type == long.class) {
                return Long.valueOf(text);
            } else if (type == Integer.class || type == int.class) {
                return Integer.valueOf(text);
            } else if (type == BigDecimal.class) {
                return new BigDecimal(text);
            } else if (type == Double.class || type == double.class) {
                return Double.valueOf(text);
            }
        } catch (NumberFormatException e) {
            // 无法转换
        }
        return null;
    }

    private static Field getField(Object obj, String fieldName) {
        if (obj == null || fieldName == null) {
            return null;
        }
        // The first declaration found wins, so a subclass field hides a superclass field of the
        // same name.
        for (Class<?> clazz = obj.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 查找父类
            }
        }
        return null;
    }
}
