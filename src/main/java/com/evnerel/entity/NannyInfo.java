/*
 * Serializable data holder for one nanny, including the fields of the company the nanny belongs
 * to. A single object therefore carries everything the detail and order screens need. All fields
 * are filled through setters after construction. The text fields start as null and age starts at
 * 0. No serialVersionUID is declared, so Java computes one from the class shape.
 */
package com.evnerel.entity;

import java.io.Serializable;

/**
 * 保姆信息，以 Serializable 放进 Intent 传给详情、下单等页面。
 * 除 age 外都是服务器给的文本：fee、grade 为整数文本，bao、renzheng 为 "1" 时显示标志，gender 为 "1" 表示男。
 */
public class NannyInfo implements Serializable {

	/**
	 * Like every id in this class, the nanny id is kept as text.
	 */
	private String supernanny_Id;

	private String name;

	private String gender;

	/**
	 * The only numeric field. As a primitive it reads 0 when never set, not null.
	 */
	private int age;

	private String type;

	/**
	 * Integer text, so callers parse it before doing arithmetic. A non-numeric value fails at that
	 * parse, not here.
	 */
	private String fee;

	private String metric;

	private String state;

	/**
	 * The count is kept as text, exactly as set.
	 */
	private String comment_Number;

	private String fig;

	private String p1;

	private String p2;

	private String p3;

	private String nanny_introl;

	private String service_area;

	private String education;

	private String native_place;

	private String experience;

	private String skill;

	private String is_in_home;

	/**
	 * The fields from here on describe the nanny's company, so the company can be shown without a
	 * separate company lookup.
	 */
	private String supernanny_Company_Id;

	private String company_Name;

	private String company_icon;

	/**
	 * These use the same names as the company columns CompanyDao stores (grade, year_, renzheng,
	 * bao), and all are kept as text.
	 */
	private String grade;

	private String year_;

	private String renzheng;

	private String bao;

	public String getSupernanny_Id() {
		return supernanny_Id;
	}

	public void setSupernanny_Id(String supernanny_Id) {
		// Each setter stores its value as given; nothing is checked, trimmed or converted.
		this.supernanny_Id = supernanny_Id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		// Returns 0 when no age was set.
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getMetric() {
		return metric;
	}

	public void setMetric(String metric) {
		this.metric = metric;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getComment_Number() {
		return comment_Number;
	}

	public void setComment_Number(String comment_Number) {
		this.comment_Number = comment_Number;
	}

	public String getFig() {
		return fig;
	}

	public void setFig(String fig) {
		this.fig = fig;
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

	public String getNanny_introl() {
		return nanny_introl;
	}

	public void setNanny_introl(String nanny_introl) {
		this.nanny_introl = nanny_introl;
	}

	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getNative_place() {
		return native_place;
	}

	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getIs_in_home() {
		return is_in_home;
	}

	public void setIs_in_home(String is_in_home) {
		this.is_in_home = is_in_home;
	}

	public String getSupernanny_Company_Id() {
		return supernanny_Company_Id;
	}

	public void setSupernanny_Company_Id(String supernanny_Company_Id) {
		this.supernanny_Company_Id = supernanny_Company_Id;
	}

	public String getCompany_Name() {
		return company_Name;
	}

	public void setCompany_Name(String company_Name) {
		this.company_Name = company_Name;
	}

	public String getCompany_icon() {
		return company_icon;
	}

	public void setCompany_icon(String company_icon) {
		this.company_icon = company_icon;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getYear_() {
		return year_;
	}

	public void setYear_(String year_) {
		this.year_ = year_;
	}

	public String getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(String renzheng) {
		this.renzheng = renzheng;
	}

	public String getBao() {
		return bao;
	}

	public void setBao(String bao) {
		this.bao = bao;
	}
}
