/*
 * Holds one saved user address with its ids and a default flag. Unlike the neighbouring entities,
 * it is not Serializable.
 */
package com.evnerel.entity;

import util.StringTool;

public class UserAddress {
	 private String user_Id;
	 
	 private String address_Id;
	 
	 private String address;
	 
	 /**
	  * The flag is a String, not a boolean, so callers compare its text.
	  */
	 private String is_Default;

	 
	 public String getIs_Default() {
		return is_Default;
	}

	public void setIs_Default(String is_Default) {
		this.is_Default = is_Default;
	}

	public String getAddress_Id() {
		return address_Id;
	}

	public void setAddress_Id(String address_Id) {
		this.address_Id = address_Id;
	}

	public String getUser_Id() {
		return user_Id;
	}

	public void setUser_Id(String user_Id) {
		this.user_Id = user_Id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		if(address.indexOf("[LQZW]")!=-1){
			this.address =StringTool.unicodeToGB(address.replace("[LQZW]", "\\"));
		}else{
			this.address = address;
		}
	}
	 
}
