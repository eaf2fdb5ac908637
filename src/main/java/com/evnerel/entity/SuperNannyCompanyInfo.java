/*
 * Serializable description of a company record. It holds the name, icon, addresses, phone numbers,
 * contact person, service area and project, fees, grade, entry time and further text attributes.
 * It also holds the list of NannyInfo entries attached to the company. Every attribute except that
 * list is a String, so counts, fees and times are kept as text in whatever form they were set. No
 * setter checks or converts anything. Because the list field is not transient, serializing an
 * instance also serializes the list and each NannyInfo in it.
 */
package com.evnerel.entity;

import java.io.Serializable;
import java.util.List;

public class SuperNannyCompanyInfo implements Serializable {
	/**
	 * Fee values here and in year_fee are Strings, so any arithmetic on them needs parsing first.
	 */
	private String bao_fee;
	
	private String renzheng_info;
	
	private String p1;
	private String p2;
	private String p3;
	
	private String grade;
	
	/**
	 * The time is held as text, and no date handling is done in this class.
	 */
	private String entry_time;
	
	private String bao;
	
	private String renzheng;
	
	private String super_Nanny_Company_Id;

	private String company_Name;

	private String introl;

	private String company_Icon;

	private String company_Address;

	/**
	 * The landline and company_mobile are separate Strings, so either may be set without the
	 * other.
	 */
	private String company_Tel;
	
	private String company_communicate_person;
	
	private String company_mobile;

	private String register_Address;
	
	private String service_area;
	
	private String year_fee;
	
	private String service_project;
	
	/**
	 * The count is a String, so a non-numeric value is accepted without complaint.
	 */
	private String employee_number;
	
	private String year_;
	
	/**
	 * This field is typed as List. ViewNannyAdapter takes an ArrayList, so handing this list to it
	 * relies on the runtime type.
	 */
	private List<NannyInfo> nannylist;

	public String getBao_fee() {
		return bao_fee;
	}

	public void setBao_fee(String bao_fee) {
		this.bao_fee = bao_fee;
	}

	public String getRenzheng_info() {
		return renzheng_info;
	}

	public void setRenzheng_info(String renzheng_info) {
		this.renzheng_info = renzheng_info;
	}

	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getP2() {
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getEntry_time() {
		return entry_time;
	}

	public void setEntry_time(String entry_time) {
		this.entry_time = entry_time;
	}

	public String getBao() {
		return bao;
	}

	public void setBao(String bao) {
		this.bao = bao;
	}

	public String getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(String renzheng) {
		this.renzheng = renzheng;
	}

	public String getSuper_Nanny_Company_Id() {
		return super_Nanny_Company_Id;
	}

	public void setSuper_Nanny_Company_Id(String super_Nanny_Company_Id) {
		this.super_Nanny_Company_Id = super_Nanny_Company_Id;
	}

	public String getCompany_Name() {
		return company_Name;
	}

	public void setCompany_Name(String company_Name) {
		this.company_Name = company_Name;
	}

	public String getIntrol() {
		return introl;
	}

	public void setIntrol(String introl) {
		this.introl = introl;
	}

	public String getCompany_Icon() {
		return company_Icon;
	}

	public void setCompany_Icon(String company_Icon) {
		this.company_Icon = company_Icon;
	}

	public String getCompany_Address() {
		return company_Address;
	}

	public void setCompany_Address(String company_Address) {
		this.company_Address = company_Address;
	}

	public String getCompany_Tel() {
		return company_Tel;
	}

	public void setCompany_Tel(String company_Tel) {
		this.company_Tel = company_Tel;
	}

	public String getRegister_Address() {
		return register_Address;
	}

	public void setRegister_Address(String register_Address) {
		this.register_Address = register_Address;
	}

	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public String getYear_fee() {
		return year_fee;
	}

	public void setYear_fee(String year_fee) {
		this.year_fee = year_fee;
	}

	public String getService_project() {
		return service_project;
	}

	public void setService_project(String service_project) {
		this.service_project = service_project;
	}

	public String getEmployee_number() {
		return employee_number;
	}

	public void setEmployee_number(String employee_number) {
		this.employee_number = employee_number;
	}

	public String getYear_() {
		return year_;
	}

	public void setYear_(String year_) {
		this.year_ = year_;
	}

	public String getCompany_mobile() {
		return company_mobile;
	}

	public void setCompany_mobile(String company_mobile) {
		this.company_mobile = company_mobile;
	}

	public String getCompany_communicate_person() {
		return company_communicate_person;
	}

	public void setCompany_communicate_person(String company_communicate_person) {
		this.company_communicate_person = company_communicate_person;
	}

	/**
	 * This returns the stored reference itself, so changes made through it alter this object's
	 * list.
	 */
	public List<NannyInfo> getNannylist() {
		return nannylist;
	}

	/**
	 * The list is stored as given, without copying, and null is accepted.
	 */
	public void setNannylist(List<NannyInfo> nannylist) {
		this.nannylist = nannylist;
	}
	
	
	
}
