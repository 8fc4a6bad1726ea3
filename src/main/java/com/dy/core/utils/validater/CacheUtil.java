/*
 * Caches each class's declared fields, keyed by class name, with access already enabled, so
 * validation can read private fields without repeating reflection on later calls.
 */
package com.dy.core.utils.validater;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CacheUtil {
	private static Map<String, Field[]> cacheMap = new HashMap<String, Field[]>();

	protected static Field[] get(Class<?> clazz) {
		if (null == clazz) {
			return null;
		}
		String key = clazz.getName();
		Field[] fields = cacheMap.get(key);
		if (null == fields) {
			fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
			}
			cacheMap.put(key, fields);
		}
		return fields;

	}
}
