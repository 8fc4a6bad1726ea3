/*
 * Serializable holder for one email's header fields, recipients, body and template settings, with
 * plain getters and setters.
 */
package com.dy.core.entity;

/**
 * 邮件
 */
public class Email implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each field can be null, since it stays unset until its setter is called.
     */
    private String subject;
    private String content;
    private String from;
    private String fromAlais;
    /**
     * Stored by reference. The getter returns the same array, so changing it changes this Email.
     */
    private String[] to;
    /**
     * Shares the array with the caller in the same way as to.
     */
    private String[] cc;
    private Long memberId;
    private String memberName;
    private Integer type;
    private Integer templateType;
    /**
     * The map is kept as given. Serializing this Email also needs the map implementation to be
     * serializable.
     */
    private java.util.Map<String, String> templateParam;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromAlais() {
        return fromAlais;
    }

    public void setFromAlais(String fromAlais) {
        this.fromAlais = fromAlais;
    }

    public String[] getTo() {
        return to;
    }

    public void setTo(String[] to) {
        // No copy is made, so later changes to the passed array are seen here.
        this.to = to;
    }

    public String[] getCc() {
        return cc;
    }

    public void setCc(String[] cc) {
        this.cc = cc;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public void setTemplateType(Integer templateType) {
        this.templateType = templateType;
    }

    public java.util.Map<String, String> getTemplateParam() {
        return templateParam;
    }

    public void setTemplateParam(java.util.Map<String, String> templateParam) {
        // Keeps the caller's map reference.
        this.templateParam = templateParam;
    }
}
