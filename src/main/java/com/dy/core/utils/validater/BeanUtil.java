package com.dy.core.utils.validater;

import org.apache.commons.beanutils.BeanUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * JavaBean工具类<br>
 * 提供JavaBean的一些自动注入功能
 */
public class BeanUtil {

	/** 单例 */
	private static BeanUtil handler = new BeanUtil();

	/**
	 * map自动注入
	 * 
	 * @param <T>
	 * @param params
	 *            参数map
	 * @param clazz
	 *            目标类型
	 * @return 自动注入之后的类
	 */
	public static <T> T map2Bean(Map<String, Object> params, Class<T> clazz) {
		// 返回的类
		T object = null;
		try {
			// Needs an accessible no-argument constructor; if construction throws, the catch below
			// rethrows it.
			object = clazz.newInstance();
			// Map keys must match bean property names; a failure here is rethrown by the catch below.
			handler.populate(object, params);
		} catch (Exception e) {
			// Failures are rethrown, so callers never get a null or half-filled bean.
			throw new IllegalArgumentException("Can not fill " + clazz.getName() + " from the map", e);
		}
		return object;
	}

	/**
	 * 属性注入<br>
	 * 由于使用了apache commons包方法所以这里抛出异常
	 * 
	 * @param bean
	 * @param params
	 * @throws Exception
	 */
	private void populate(Object bean, Map<String, Object> params) throws Exception {
		// 使用apache进行注入
		BeanUtils.populate(bean, params);
	}

	/**
	 * 移除下划线<br>
	 * 将"aaa_bbb_ccc"转换成"aaaBbbCcc"
	 * 
	 * @param params
	 *            参数
	 * @return 移除下划线之后的参数
	 */

	@Deprecated
	private Map<String, Object> removeUnderline(Map<String, Object> params) {

		// 用来保存处理过的参数
		Map<String, Object> result = new HashMap<String, Object>();

		// 所有的key
		Set<String> keySets = params.keySet();

		// 下划线的位置
		int indexOfUnderline = 0;
		// 旧的字符串
		String oldStr = null;
		// 在key中存在的新字符串
		String newKeyStr = null;
		// 新的key
		String newKey = null;
		// key的长度
		int keyLength = 0;

		// 处理所有key
		for (String keySet : keySets) {
			// 赋值
			newKey = keySet;

			// 下划线在key中出现
			while ((indexOfUnderline = newKey.indexOf("_")) != -1) {
				// 得到key的长度
				keyLength = newKey.length();

				// 判断下划线是否是第一个字符
				if (indexOfUnderline == 0) {
					// 将多余的下划线替换掉
					newKey = newKey.replaceFirst("_", "");
					// 继续解析
					continue;
				}

				// 判断下划线不是尾部，同时key是否长度足够
				if (0 < indexOfUnderline && keyLength >= indexOfUnderline + 2) {
					// 下划线和下划线后的字符
					oldStr = newKey.substring(indexOfUnderline, indexOfUnderline + 2);
					// 将下划线和下划线后的字符转换为大写字母
					newKeyStr = oldStr.toUpperCase().replace("_", "");
					// 将newKeyStr放回原来的字串
					newKey = newKey.replace(oldStr, newKeyStr);
					// 继续解析
					continue;
				} else {
					// 直接去除字符中所有的下划线
					newKey = newKey.replace("_", "");
					// 结束解析
					break;
				}
			}
			// 将新的key与参数放入新的map中
			result.put(newKey, params.get(keySet));
		}
		// 返回
		return result;
	}

	/** 构造函数 */
	private BeanUtil() {
	}

}
