package com.dy.core.utils.validater;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Demo's rules: required number, a range applied only under its conditions, a range, a length.
 */
public class ValidateUtilTest {

    private static Demo demo(String name, String age, String sex, String content) {
        Demo demo = new Demo();
        demo.setName(name);
        demo.setAge(age);
        demo.setSex(sex);
        demo.setContent(content);
        return demo;
    }

    @Test
    public void demoRules() {
        ValidateUtil validateUtil = ValidateUtil.getInstance();
        assertNull(validateUtil.check(demo("1", "20", "1", "是是是是是是")));
        // age 21 is out of 0..20 while name is 1; with name 3 the age rule does not apply
        assertNotNull(validateUtil.check(demo("1", "21", "1", "是是是是是是")));
        assertNull(validateUtil.check(demo("3", "21", "1", "是是是是是是")));
        assertNotNull(validateUtil.check(demo(null, "1", "1", "是是是是是是")));
        assertNotNull(validateUtil.check(demo("不是数字", "1", "1", "是是是是是是")));
        assertNotNull(validateUtil.check(demo("3", "1", "3", "是是是是是是")));
        assertNotNull(validateUtil.check(demo("3", "1", "1", "是是是")));
    }
}
