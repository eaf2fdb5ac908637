/*
 * Profile of the current user, held in memory by UserKeeper and persisted in DataHelper's user
 * table. The icon is a drawable here and PNG bytes in the table.
 */
package com.evnerel.entity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 当前登录用户。userId 由服务器给出整数，调用方以文本使用；头像由 AsyncFigLoader 下载后设置，
 * 地址由 DataHelper 从本地库还原。flag：0 手机注册，1 微博，2 QQ；gender 1 为男。
 */
public class UserInfo {

	/**
	 * Stored as text even though setUserId takes an int. For example, setUserId(42) gives "42",
	 * which DataHelper then uses as the row key.
	 */
	private String userId;

	private String nickName;

	private String uid;

	private int gender;

	private int flag;

	private String pwd;

	private String mobileNumber;

	/**
	 * SaveUserInfo does not write this field. DataHelper stores it through updateUserAddress and
	 * reads it back in getUserInfo.
	 */
	private String userAddress;

	/**
	 * Typed as Drawable but set only through a BitmapDrawable, which is what DataHelper builds
	 * from the stored bytes.
	 */
	private Drawable userIcon;

	public String getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		// String.valueOf turns negative ids into text as well, for example -1 becomes "-1".
		this.userId = String.valueOf(userId);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public Drawable getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(BitmapDrawable userIcon) {
		this.userIcon = userIcon;
	}
}
