/*
 * Carries counts and principal sums for one loan or guarantor id across three stages: in loan,
 * waiting for payment, and paid. Each stage has a period count, a project count and a principal
 * total. Callers fill it through setters and read it back through getters. No method computes or
 * checks the values, so keeping the counts and sums consistent is up to whoever fills it. The type
 * and operateType strings travel alongside as unchecked labels.
 */
package com.dy.baf.entity.custom;

import java.io.Serializable;
import java.math.BigDecimal;

public class CountVo implements Serializable  {

	private Long loanId; 				//标ID

	/**
	 * Nullable wrapper, so an id that was never set reads as null rather than 0.
	 */
	private Long vouchCompanyId;

	private String type;
	
	private String operateType;
	
	/**
	 * The six counters are primitive ints starting at 0, so a count never set reads 0, unlike the
	 * BigDecimal sums below, which read null until set.
	 */
	private int inloanPeriod = 0;
    
    private int waitpayPeriod = 0;
	
	private int payedPeriod = 0;
	
	private int inloanProject = 0;
    
    private int waitpayProject = 0;
	
	private int payedProject = 0;
	
	/**
	 * These three sums have no access modifier, so classes in this same package can read or write
	 * them directly and bypass the setters.
	 */
	BigDecimal intloanSumPrincipal;
	
	BigDecimal waitpaySumPrincipal;
	
	BigDecimal payedSumPrincipal;

    public Long getLoanId() {
        return loanId;
    }

    public void setLoanId(Long loanId) {
        this.loanId = loanId;
    }

    public Long getVouchCompanyId() {
        return vouchCompanyId;
    }

    public void setVouchCompanyId(Long vouchCompanyId) {
        this.vouchCompanyId = vouchCompanyId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	
    public int getInloanPeriod(){
		return inloanPeriod;
	}

	public void setInloanPeriod(int inloanPeriod){
		this.inloanPeriod = inloanPeriod;
	}

	public int getWaitpayPeriod(){
		return waitpayPeriod;
	}

	public void setWaitpayPeriod(int waitpayPeriod){
		this.waitpayPeriod = waitpayPeriod;
	}

	public int getPayedPeriod(){
		return payedPeriod;
	}

	public void setPayedPeriod(int payedPeriod){
		this.payedPeriod = payedPeriod;
	}

	public int getInloanProject(){
		return inloanProject;
	}

	public void setInloanProject(int inloanProject){
		this.inloanProject = inloanProject;
	}

	public int getWaitpayProject(){
		return waitpayProject;
	}

	public void setWaitpayProject(int waitpayProject){
		this.waitpayProject = waitpayProject;
	}

	public int getPayedProject(){
		return payedProject;
	}

	public void setPayedProject(int payedProject){
		this.payedProject = payedProject;
	}

    /**
     * The getter keeps the field's "intloan" spelling, while the matching counters use "inloan";
     * anything that binds by property name must use each spelling as it stands.
     */
    public BigDecimal getIntloanSumPrincipal() {
        return intloanSumPrincipal;
    }

    public void setIntloanSumPrincipal(BigDecimal intloanSumPrincipal) {
        this.intloanSumPrincipal = intloanSumPrincipal;
    }

    public BigDecimal getWaitpaySumPrincipal() {
        return waitpaySumPrincipal;
    }

    public void setWaitpaySumPrincipal(BigDecimal waitpaySumPrincipal) {
        this.waitpaySumPrincipal = waitpaySumPrincipal;
    }

    public BigDecimal getPayedSumPrincipal() {
        return payedSumPrincipal;
    }

    public void setPayedSumPrincipal(BigDecimal payedSumPrincipal) {
        this.payedSumPrincipal = payedSumPrincipal;
    }
}
