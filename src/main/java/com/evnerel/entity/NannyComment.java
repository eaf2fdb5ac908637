/*
 * Carries one comment tied to an order and a nanny. It holds the writer's id, nickname and picture
 * URL, the date, text, picture, type and an order score. Every field is freely settable and
 * nothing is checked or converted. Implementing Serializable lets instances pass through Java
 * serialization. All fields are Strings except the score.
 */
package com.evnerel.entity;

import java.io.Serializable;

public class NannyComment implements Serializable {
    private String orderId;

    /**
     * This is the only numeric field. An unset score reads as 0, not null, so a missing score
     * cannot be told apart from a zero.
     */
    private int order_Score;

	private String super_Nanny_Comment_Id;

	private String userId;

	private String nickName;

	private String fig_url;

	/**
	 * The date stays a String in whatever form it was set. No parsing or formatting happens in
	 * this class.
	 */
	private String comment_date;

	private String comment_Content;

	/**
	 * This is a single String, so any several pictures would have to be packed into it by whoever
	 * sets it.
	 */
	private String comment_pic;

	private String comment_Type;

	/**
	 * This id links the comment to a nanny, beside orderId, which links it to an order.
	 */
	private String super_Nanny_Id;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrder_Score() {
		return order_Score;
	}

	public void setOrder_Score(int order_Score) {
		this.order_Score = order_Score;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFig_url() {
		return fig_url;
	}

	public void setFig_url(String fig_url) {
		this.fig_url = fig_url;
	}

	public String getComment_date() {
		return comment_date;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public String getSuper_Nanny_Comment_Id() {
		return super_Nanny_Comment_Id;
	}

	public void setSuper_Nanny_Comment_Id(String super_Nanny_Comment_Id) {
		this.super_Nanny_Comment_Id = super_Nanny_Comment_Id;
	}

	public String getComment_Content() {
		return comment_Content;
	}

	public void setComment_Content(String comment_Content) {
		this.comment_Content = comment_Content;
	}

	public String getComment_pic() {
		return comment_pic;
	}

	public void setComment_pic(String comment_pic) {
		this.comment_pic = comment_pic;
	}

	public String getComment_Type() {
		return comment_Type;
	}

	public void setComment_Type(String comment_Type) {
		this.comment_Type = comment_Type;
	}

	public String getSuper_Nanny_Id() {
		return super_Nanny_Id;
	}

	public void setSuper_Nanny_Id(String super_Nanny_Id) {
		this.super_Nanny_Id = super_Nanny_Id;
	}
}
