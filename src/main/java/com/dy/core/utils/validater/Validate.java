/*
 * Marks a field for ValidateUtil, giving the name used in messages, its rules, optional trigger
 * conditions, and two-element length or range bounds.
 */
package com.dy.core.utils.validater;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validate {
	String name(); // 描述

	RuleEnum[] rule() default RuleEnum.NORMAL; // 验证规则

	String[] condition() default {}; // 触发规则，不填、条件成立时触发。SAMPLE:status==1

	int[] length() default {}; // 长度验证，两个参数

	long[] range() default {}; // 数值范围验证，两个参数
}
