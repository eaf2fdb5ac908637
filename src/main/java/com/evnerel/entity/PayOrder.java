/*
 * Serializable holder for one order to be paid: id, subject, name, fee and a code. PayDemoActivity
 * fills it from Intent extras, and OrderKeeper can hold it for the payment step.
 */
package com.evnerel.entity;

import java.io.Serializable;

/**
 * 待支付的订单，由支付方式（TianliPay）读取；以 Serializable 放进 Intent。
 */
public class PayOrder implements Serializable {

	private String orderId;

	private String subject;

	private String orderName;

	/**
	 * Kept as text; PayDemoActivity shows it after ￥ without any formatting.
	 */
	private String fee;

	/**
	 * PayDemoActivity does not set this, so it stays null on orders built there.
	 */
	private String orderCode;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
