/*
 * One extension entry, written as a property element whose name and value are XML attributes
 * rather than child elements.
 */
package com.dy.core.trust.yeepay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 易宝请求扩展参数（请求 extend 下的一条 property）
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class YeepayRequestExtend {

    /**
     * A null name or value leaves that attribute off the element.
     */
    @XmlAttribute
    private String name;

    @XmlAttribute
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
