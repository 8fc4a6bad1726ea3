/*
 * Validates a bean by reading each field marked with Validate and calling, through reflection, the
 * rule methods whose names the RuleEnum values give. check gets the cached fields, and excute
 * walks them in the order getDeclaredFields returns, stopping at the first non-null message, which
 * becomes the result; null means every rule passed. match tests conditions against other fields of
 * the same bean. Each rule method takes the field value and its annotation and returns a message
 * or null.
 */
package com.dy.core.utils.validater;

import com.dy.core.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;

public class ValidateUtil {
	private static ValidateUtil validateUtil = new ValidateUtil();
	private static Map<String, Method> methodMap = new HashMap<String, Method>();
	// 按方法名登记校验方法，规则名即方法名
	static {
		// Every declared method is registered under its name, so a rule's string must equal its
		// method name and that method must take the value and the annotation.
		Method[] methods = validateUtil.getClass().getDeclaredMethods();
		for (Method method : methods) {
			methodMap.put(method.getName(), method);
		}
	}

	/**
	 * Returns null for a null bean or one with no declared fields; any exception raised while
	 * validating becomes the generic message instead of propagating.
	 */
	public String check(Object obj) {
		if (null == obj) {
			return null;
		}
		Class<?> clazz = obj.getClass();
		Field[] fields = get(clazz);
		if (null == fields || 0 == fields.length) {
			return null;
		}
		String message = null;
		try {
			message = excute(obj, fields);
		} catch (Exception e) {
			message = "异常错误";
		}
		return message;
	}

	private String excute(Object obj, Field[] fields) throws Exception { 
		// Fields are indexed by name so conditions such as name==1 can read a sibling field's
		// value.
		Map<String, Field> fieldMap = new HashMap<String, Field>();
		for (Field field : fields) {
			fieldMap.put(field.getName(), field);
		}
		Validate validate = null;
		RuleEnum[] rule = null;
		Object result = null;
		for (Field field : fields) {
			validate = field.getAnnotation(Validate.class);
			if (null != validate) {
				rule = validate.rule();
				for (RuleEnum ruleName : rule) {
					// A rule with no method, such as NORMAL, is skipped; a condition list is
					// satisfied when any one entry matches.
					Method method = methodMap.get(ruleName.toString());
					if (null != method) {
						if (validate.condition().length == 0 || match(obj, fieldMap, validate.condition())) {
							result = method.invoke(this, field.get(obj), validate);
						}
					}
					// The first non-null message ends both loops, so later rules and fields are
					// not checked.
					if (null != result) {
						break;
					}
				}
				if (null != result) {
					break;
				}
			}
		}
		return null == result ? null : result.toString();
	}

	protected boolean match(Object obj, Map<String, Field> fieldMap, String[] condition) throws Exception {
		for (String item : condition) {
			// Entries that do not split into exactly two parts are ignored; the right side is
			// compared with the field value's toString, so name==1 matches both the String 1 and
			// the Integer 1.
			String[] nameAndValue = item.split("==");
			if (2 == nameAndValue.length) {
				Field conditionField = fieldMap.get(nameAndValue[0]);
				Object val = conditionField.get(obj);
				if (null != val && nameAndValue[1].equals(val.toString())) {
					return true;
				}
			}
		}
		return false;
	}

	public Field[] get(Class<?> clazz) {
		return CacheUtil.get(clazz);
	}

	public static ValidateUtil getInstance() {
		return validateUtil;
	}

	private boolean isNotBlank(Object value) {
		return null != value && StringUtils.isNotBlank(value.toString());
	}

	protected String required(Object value, Validate validate) {
		StringBuilder message = null;
		if (!isNotBlank(value)) {
			message = new StringBuilder();
			message.append(validate.name()).append("不能为空");
		}
		return null == message ? null : message.toString();
	}

	/**
	 * The format rules below skip blank values, leaving emptiness to required.
	 */
	protected String isMoney(Object value, Validate validate) {
		StringBuilder message = null;
		if (validateUtil.isNotBlank(value)) {
			if (!StringUtils.isMoney(value.toString())) {
				message = new StringBuilder();
				message.append(validate.name()).append("必须为金额");
			}
		}
		return null == message ? null : message.toString();
	}

	protected String isNumeric(Object value, Validate validate) {
		StringBuilder message = null;
		if (validateUtil.isNotBlank(value)) {
			if (!StringUtils.isNumeric(value.toString())) {
				message = new StringBuilder();
				message.append(validate.name()).append("必须为正整数");
			}
		}
		return null == message ? null : message.toString();
	}

	protected String isNumber(Object value, Validate validate) {
		StringBuilder message = null;
		if (validateUtil.isNotBlank(value)) {
			if (!NumberUtils.isNumber(value.toString())) {
				message = new StringBuilder();
				message.append(validate.name()).append("必须是数字");
			}
		}
		return null == message ? null : message.toString();
	}

	protected String phone(Object value, Validate validate) {
		StringBuilder message = null;
		if (validateUtil.isNotBlank(value)) {
			if (!StringUtils.checkPhone(value.toString())) {
				message = new StringBuilder();
				message.append(validate.name()).append("不是正确的手机号码");
			}
		}
		return null == message ? null : message.toString();
	}

	protected String telPhone(Object value, Validate validate) {
		StringBuilder message = null;
		if (validateUtil.isNotBlank(value)) {
			if (!StringUtils.checkTelPhone(value.toString())) {
				message = new StringBuilder();
				message.append(validate.name()).append("不是正确的电话号码");
			}
		}
		return null == message ? null : message.toString();
	}

	protected String url(Object value, Validate validate) {
		StringBuilder message = null;
		if (validateUtil.isNotBlank(value)) {
			if (!StringUtils.checkUrl(value.toString())) {
				message = new StringBuilder();
				message.append(validate.name()).append("不是正确的URL");
			}
		}
		return null == message ? null : message.toString();
	}

	protected String length(Object value, Validate validate) {
		StringBuilder message = null;
		int[] length = validate.length();
		// Null counts as length zero, so with bounds 5 to 10 it fails; the text 是是是 has length 3
		// and yields 描述长度必须在5到10之间.
		if (null == value) {
			value = "";
		}
		if (2 == length.length) {
			Integer minLength = length[0];
			Integer maxLength = length[1];
			String val = value.toString();
			if (minLength > val.length() || maxLength < val.length()) {
				message = new StringBuilder();
				message.append(validate.name()).append("长度必须在").append(minLength).append("到").append(maxLength)
						.append("之间");
			}
		}
		return null == message ? null : message.toString();
	}

	protected String range(Object value, Validate validate) {
		StringBuilder message = null;
		long[] range = validate.range();
		// Unlike the format rules, range does not skip blanks: null becomes an empty string and
		// faces the same numeric test before the bounds apply.
		if (null == value) {
			value = "";
		}
		if (!StringUtils.isNumeric(value.toString())) {
			return validate.name() + "不是正确的数值!";
		}
		if (2 == range.length) {
			BigDecimal min = new BigDecimal(range[0]);
			BigDecimal max = new BigDecimal(range[1]);
			BigDecimal val = new BigDecimal(value.toString());
			// compareTo returns -1, 0 or 1; with range 0 to 20 and value 21, max compared with 21
			// gives -1, producing 年龄不能小于0或大于20.
			if (min.compareTo(val) == 1 || max.compareTo(val) == -1) {
				message = new StringBuilder();
				message.append(validate.name()).append("不能小于").append(min).append("或大于").append(max);
			}
		}
		return null == message ? null : message.toString();
	}

	private ValidateUtil() {

	}
}
