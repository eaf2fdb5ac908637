/*
 * Serializable record of a coupon held by a user. It holds the coupon's ids, code, description,
 * state, creation and expiry times, and an integer fee. Fields are set independently through plain
 * setters, and no method compares times or checks the state. Only the fee and the user id are
 * ints; everything else is text.
 */
package com.evnerel.entity;

import java.io.Serializable;

public class UserCoupon implements Serializable {
	private String user_coupon_Id;

	private String coupon_code;

	private String coupon_introl;
	
	/**
	 * The state is a String, so any state checks rest on text comparison by callers.
	 */
	private String coupon_state;

	/**
	 * Expiry and creation times are Strings, so working out whether a coupon has expired needs
	 * parsing elsewhere.
	 */
	private String coupon_outdate_time;
	
	private String coupon_create_time;
	
	/**
	 * This user id is an int, while user_coupon_Id is a String. An unset user id reads as 0.
	 */
	private int super_nanny_user_id;

	/**
	 * The fee is an int amount, so an unset coupon reads as a fee of 0 rather than null.
	 */
	private int coupon_fee;
	
	public int getCoupon_fee() {
		return coupon_fee;
	}

	public void setCoupon_fee(int coupon_fee) {
		this.coupon_fee = coupon_fee;
	}

	public int getSuper_nanny_user_id() {
		return super_nanny_user_id;
	}

	public void setSuper_nanny_user_id(int super_nanny_user_id) {
		this.super_nanny_user_id = super_nanny_user_id;
	}

	public String getUser_coupon_Id() {
		return user_coupon_Id;
	}

	public void setUser_coupon_Id(String user_coupon_Id) {
		this.user_coupon_Id = user_coupon_Id;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public String getCoupon_introl() {
		return coupon_introl;
	}

	public void setCoupon_introl(String coupon_introl) {
		this.coupon_introl = coupon_introl;
	}

	public String getCoupon_state() {
		return coupon_state;
	}

	public void setCoupon_state(String coupon_state) {
		this.coupon_state = coupon_state;
	}

	public String getCoupon_outdate_time() {
		return coupon_outdate_time;
	}

	public void setCoupon_outdate_time(String coupon_outdate_time) {
		this.coupon_outdate_time = coupon_outdate_time;
	}

	public String getCoupon_create_time() {
		return coupon_create_time;
	}

	public void setCoupon_create_time(String coupon_create_time) {
		this.coupon_create_time = coupon_create_time;
	}
	
	
}
