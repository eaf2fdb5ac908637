/*
 * Plain holder that pairs a nanny type code with a head count for one company.
 */
package com.evnerel.entity;

/**
 * 公司某一类保姆（type 为 "0".."4"）的人数。
 */
public class CompanyNannyCount {

	private int count;

	private String type;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
