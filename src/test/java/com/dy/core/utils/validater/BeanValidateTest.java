/*
 * Fills the nested Apply bean from a map with BeanUtil.map2Bean and checks it with ValidateUtil.
 * check returns the first failing field's message, made of the field name plus the rule text.
 * Fixing one field at a time in formatRules moves the message down the fields in their declared
 * order, so remark's condition is reached only once the fields above it pass.
 */
package com.dy.core.utils.validater;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A bean of its own filled from request values and checked by its annotations.
 */
public class BeanValidateTest {

    public static class Apply {
        @Validate(name = "名称", rule = RuleEnum.REQUIRED)
        private String name;
        @Validate(name = "金额", rule = { RuleEnum.REQUIRED, RuleEnum.MONEY })
        private String amount;
        @Validate(name = "手机", rule = RuleEnum.PHONE)
        private String phone;
        @Validate(name = "电话", rule = RuleEnum.TELPHONE)
        private String tel;
        @Validate(name = "期数", rule = RuleEnum.NUMERIC)
        private Integer period;
        @Validate(name = "备注", rule = RuleEnum.REQUIRED, condition = "type==1")
        private String remark;

        public void setName(String name) {
            this.name = name;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setPeriod(Integer period) {
            this.period = period;
        }
    }

    @Test
    public void missingRequiredField() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("amount", "12.50");
        params.put("period", "3");
        // The text "3" becomes Integer 3, while name, absent from the map, stays null.
        Apply apply = BeanUtil.map2Bean(params, Apply.class);
        assertEquals(Integer.valueOf(3), apply.period);
        assertEquals("名称不能为空", ValidateUtil.getInstance().check(apply));
    }

    @Test
    public void formatRules() {
        ValidateUtil validateUtil = ValidateUtil.getInstance();
        Apply apply = new Apply();
        apply.setName("a");
        // Three decimals break MONEY; 12.34 passes.
        apply.setAmount("12.345");
        assertEquals("金额必须为金额", validateUtil.check(apply));
        apply.setAmount("12.34");
        // empty fields pass the format rules; a condition on a field the bean lacks fails the check
        assertEquals("异常错误", validateUtil.check(apply));
        // Ten digits fail PHONE; the eleven-digit number passes.
        apply.setPhone("1380000000");
        assertEquals("手机不是正确的手机号码", validateUtil.check(apply));
        apply.setPhone("13800000000");
        // "12-34" fails TELPHONE, while an area code with eight digits passes.
        apply.setTel("12-34");
        assertEquals("电话不是正确的电话号码", validateUtil.check(apply));
        apply.setTel("010-12345678");
        // A negative number fails NUMERIC, whose message asks for a positive integer.
        apply.setPeriod(-3);
        assertEquals("期数必须为正整数", validateUtil.check(apply));
    }
}
