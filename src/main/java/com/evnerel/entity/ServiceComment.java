/*
 * Serializable record of one service rating. It holds three integer scores plus the ids of the
 * comment, the user, the nanny and the order. It is populated through plain setters with no range
 * checks.
 */
package com.evnerel.entity;

import java.io.Serializable;

public class ServiceComment implements Serializable {
	private String comment_Id;

	/**
	 * The three scores are ints, so any unset one reads as 0.
	 */
	private int pro_score;
	
	private int com_score;
	
	private int ontime_score;
	
	/**
	 * userId is an int here, while NannyComment keeps it as a String, so moving ids between them
	 * needs parsing or formatting.
	 */
	private int userId;
	
	private String nanny_Id;
	
	private String order_Id;

	public String getComment_Id() {
		return comment_Id;
	}

	public void setComment_Id(String comment_Id) {
		this.comment_Id = comment_Id;
	}

	public int getPro_score() {
		return pro_score;
	}

	public void setPro_score(int pro_score) {
		this.pro_score = pro_score;
	}

	public int getCom_score() {
		return com_score;
	}

	public void setCom_score(int com_score) {
		this.com_score = com_score;
	}

	public int getOntime_score() {
		return ontime_score;
	}

	public void setOntime_score(int ontime_score) {
		this.ontime_score = ontime_score;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNanny_Id() {
		return nanny_Id;
	}

	public void setNanny_Id(String nanny_Id) {
		this.nanny_Id = nanny_Id;
	}

	public String getOrder_Id() {
		return order_Id;
	}

	public void setOrder_Id(String order_Id) {
		this.order_Id = order_Id;
	}
	
	
}
