/*
 * Serializable value/text pair for select lists and option fields, with extra descriptive strings
 * and a check flag.
 */
package com.dy.core.entity;

/**
 * 下拉/选项
 */
public class Option implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Object value;
    private String text;
    private String name;
    private String type;
    /**
     * The getter is getIn_type, so bean introspection exposes the property as "in_type".
     */
    private String in_type;
    private String verify;
    private String unit;
    private String childmark;
    /**
     * Defaults to false until setCheckstatu is called.
     */
    private boolean checkstatu;

    /**
     * Every field stays null, or false for checkstatu.
     */
    public Option() {
    }

    /**
     * Sets only value and text; the other fields stay null and checkstatu stays false.
     */
    public Option(Object value, String text) {
        this.value = value;
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIn_type() {
        return in_type;
    }

    public void setIn_type(String in_type) {
        this.in_type = in_type;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getChildmark() {
        return childmark;
    }

    public void setChildmark(String childmark) {
        this.childmark = childmark;
    }

    public boolean isCheckstatu() {
        return checkstatu;
    }

    public void setCheckstatu(boolean checkstatu) {
        this.checkstatu = checkstatu;
    }
}
