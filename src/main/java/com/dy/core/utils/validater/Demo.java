/*
 * Runs ValidateUtil on three sample beans to show how the required, number, conditional range and
 * length rules report only the first failing field's message.
 */
package com.dy.core.utils.validater;

public class Demo {
	@Validate(name = "名称", rule = { RuleEnum.REQUIRED, RuleEnum.NUMBER })
	private String name;
	/**
	 * Age is range checked only when name equals 1 or 2; the value 21 with name 1 lies outside 0
	 * to 20.
	 */
	@Validate(name = "年龄", rule = RuleEnum.RANGE, range = { 0, 20 }, condition = { "name==1", "name==2" })
	private String age;
	@Validate(name = "性别", rule = RuleEnum.RANGE, range = { 1, 2 })
	private String sex;
	@Validate(name = "描述", rule = RuleEnum.LENGTH, length = { 5, 10 })
	private String content;  

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static void main(String[] args) {
		Demo demo = new Demo();
		demo.setName("1");
		demo.setAge("21");
		demo.setSex("1");
		demo.setContent("是是是");
		ValidateUtil validateUtil = ValidateUtil.getInstance();
		System.out.println(validateUtil.check(demo));
		// With name 3 neither age condition holds, so age 21 is not range checked.
		demo = new Demo();
		demo.setName("3");
		demo.setAge("21");
		demo.setSex("1");
		demo.setContent("是是是是是是");
		System.out.println(validateUtil.check(demo));
		// A name that is not numeric fails the NUMBER rule.
		demo = new Demo();
		demo.setName("不是数字");
		demo.setAge("21");
		demo.setSex("1");
		demo.setContent("是是是是是是");
		System.out.println(validateUtil.check(demo));
		
	}

}
