/*
 * Serializable record of one service order. It holds the ids and names of the company, nanny and
 * user, the address and service area, and the type, code and state. It also holds payment state
 * and way, mobile number, hours, appointment time, total fee, a fig string and the nanny's task.
 * Each field is settable on its own and nothing checks that related fields agree. The user id is
 * the only int; every other value, including hours, fee and dates, is text.
 */
package com.evnerel.entity;

import java.io.Serializable;

public class SuperNannyOrder implements Serializable {
	private String order_Id;
	
	/**
	 * Payment state is tracked apart from order_State, so the two can be updated independently.
	 */
	private String pay_state;

	private String order_Address;

	private String company_Id;

	private String company_Name;

	private String nanny_Id;

	private String name;

	/**
	 * The creation date is a String, and no parsing or ordering of dates happens here.
	 */
	private String create_Date;

	/**
	 * This is an int while the other ids are Strings, so an unset user id reads as 0.
	 */
	private int user_Id;

	private String user_Name;

	private String service_area;

	private String order_type;

	private String order_Code;

	private String order_State;

	private String pay_way;

	private String mobile_Number;

	/**
	 * Hours and total_Fee are Strings, so computing a fee from hours needs both parsed first.
	 */
	private String total_Hours;

	private String appointment_time;

	private String total_Fee;
	
	private String fig;
	
	/**
	 * This is free text set by the caller and is kept as given.
	 */
	private String nanny_task;
	
	public String getPay_state() {
		return pay_state;
	}

	public void setPay_state(String pay_state) {
		this.pay_state = pay_state;
	}

	public String getOrder_Id() {
		return order_Id;
	}

	public void setOrder_Id(String order_Id) {
		this.order_Id = order_Id;
	}

	public String getOrder_Address() {
		return order_Address;
	}

	public void setOrder_Address(String order_Address) {
		this.order_Address = order_Address;
	}

	public String getCompany_Id() {
		return company_Id;
	}

	public void setCompany_Id(String company_Id) {
		this.company_Id = company_Id;
	}

	public String getCompany_Name() {
		return company_Name;
	}

	public void setCompany_Name(String company_Name) {
		this.company_Name = company_Name;
	}

	public String getNanny_Id() {
		return nanny_Id;
	}

	public void setNanny_Id(String nanny_Id) {
		this.nanny_Id = nanny_Id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_Date() {
		return create_Date;
	}

	public void setCreate_Date(String create_Date) {
		this.create_Date = create_Date;
	}

	public int getUser_Id() {
		return user_Id;
	}

	public void setUser_Id(int user_Id) {
		this.user_Id = user_Id;
	}

	public String getUser_Name() {
		return user_Name;
	}

	public void setUser_Name(String user_Name) {
		this.user_Name = user_Name;
	}

	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getOrder_Code() {
		return order_Code;
	}

	public void setOrder_Code(String order_Code) {
		this.order_Code = order_Code;
	}

	public String getOrder_State() {
		return order_State;
	}

	public void setOrder_State(String order_State) {
		this.order_State = order_State;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public String getMobile_Number() {
		return mobile_Number;
	}

	public void setMobile_Number(String mobile_Number) {
		this.mobile_Number = mobile_Number;
	}

	public String getTotal_Hours() {
		return total_Hours;
	}

	public void setTotal_Hours(String total_Hours) {
		this.total_Hours = total_Hours;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getTotal_Fee() {
		return total_Fee;
	}

	public void setTotal_Fee(String total_Fee) {
		this.total_Fee = total_Fee;
	}

	public String getFig() {
		return fig;
	}

	public void setFig(String fig) {
		this.fig = fig;
	}

	public String getNanny_task() {
		return nanny_task;
	}

	public void setNanny_task(String nanny_task) {
		this.nanny_task = nanny_task;
	}
	
}
