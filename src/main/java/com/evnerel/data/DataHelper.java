/*
 * Owns the app's SQLite file and its three tables. After each SaveUserInfo the user table holds
 * only that user's row. Address and icon are written separately by the update methods and restored
 * by getUserInfo. Every method opens the database and closes it before returning. The two
 * favourite tables are keyed by (item id, user id), so one item is stored once per user.
 */
package com.evnerel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.evnerel.entity.UserInfo;

import java.io.ByteArrayOutputStream;

/**
 * 本地 SQLite 数据库：登录用户的信息（只保留当前用户一行），以及 NannyDao、CompanyDao 的收藏表
 */
public class DataHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "supernanny.db";

	/**
	 * onCreate runs only when the database file does not exist yet. onUpgrade leaves the tables
	 * untouched.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Package-private so NannyDao and CompanyDao can query the same tables.
	 */
	static final String TABLE_USER = "user_info";

	static final String TABLE_NANNY = "store_nanny";

	static final String TABLE_COMPANY = "store_company";

	/**
	 * Used only to get Resources when turning the stored icon bytes back into a drawable.
	 */
	private Context context;

	public DataHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// userId is the primary key, so the table can hold only one row per user.
		db.execSQL("CREATE TABLE " + TABLE_USER + " (userId TEXT PRIMARY KEY, nickName TEXT, uid TEXT, gender INTEGER,"
				+ " flag INTEGER, pwd TEXT, mobileNumber TEXT, userAddress TEXT, icon BLOB)");
		db.execSQL("CREATE TABLE " + TABLE_NANNY + " (nannyId TEXT, userId TEXT, PRIMARY KEY (nannyId, userId))");
		db.execSQL("CREATE TABLE " + TABLE_COMPANY + " (companyId TEXT, userId TEXT, company_Name TEXT, company_Icon TEXT,"
				+ " bao TEXT, grade TEXT, year_ TEXT, renzheng TEXT, PRIMARY KEY (companyId, userId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 登录、注册后保存用户；换了用户时删掉上一个用户，同一用户再次登录时保留已存的地址和头像
	 */
	public void SaveUserInfo(UserInfo user) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", user.getUserId());
		values.put("nickName", user.getNickName());
		values.put("uid", user.getUid());
		values.put("gender", user.getGender());
		values.put("flag", user.getFlag());
		values.put("pwd", user.getPwd());
		values.put("mobileNumber", user.getMobileNumber());
		// Removes every other user's row first. For example, logging in as 7 after 5 deletes row
		// 5, together with its address and icon.
		db.delete(TABLE_USER, "userId <> ?", new String[] { user.getUserId() });
		// Updating before inserting keeps the existing row's userAddress and icon, which values
		// does not contain. The insert runs only when no row matched.
		if (db.update(TABLE_USER, values, "userId = ?", new String[] { user.getUserId() }) == 0)
			db.insert(TABLE_USER, null, values);
		db.close();
	}

	/**
	 * 读取保存的用户（含地址和头像），没有时返回 null
	 */
	public UserInfo getUserInfo() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(TABLE_USER, null, null, null, null, null, null);
		UserInfo user = null;
		if (c.moveToFirst()) {
			user = new UserInfo();
			// The id is stored as text but the setter takes an int, so a non-numeric stored id
			// throws NumberFormatException here.
			user.setUserId(Integer.parseInt(c.getString(c.getColumnIndexOrThrow("userId"))));
			user.setNickName(c.getString(c.getColumnIndexOrThrow("nickName")));
			user.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
			user.setGender(c.getInt(c.getColumnIndexOrThrow("gender")));
			user.setFlag(c.getInt(c.getColumnIndexOrThrow("flag")));
			user.setPwd(c.getString(c.getColumnIndexOrThrow("pwd")));
			user.setMobileNumber(c.getString(c.getColumnIndexOrThrow("mobileNumber")));
			user.setUserAddress(c.getString(c.getColumnIndexOrThrow("userAddress")));
			// getBlob gives null for a NULL column, for example before any icon was saved or after
			// it was cleared.
			byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
			if (icon != null)
				user.setUserIcon(new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(icon, 0, icon.length)));
		}
		c.close();
		db.close();
		return user;
	}

	/**
	 * 保存头像，icon 为 null 时清除
	 */
	public void updateUserInfo(Bitmap icon, String userId) {
		byte[] data = null;
		if (icon != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect. The whole bitmap is stored
			// as a BLOB.
			icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			data = out.toByteArray();
		}
		ContentValues values = new ContentValues();
		// A null data value stores SQL NULL, which getUserInfo reads as no icon.
		values.put("icon", data);
		update(values, userId);
	}

	public void updateUserAddress(String userId, String address) {
		updateColumn("userAddress", address, userId);
	}

	public void updateUserMobile(String userId, String mobile) {
		updateColumn("mobileNumber", mobile, userId);
	}

	public void updateUserNickName(String userId, String nickName) {
		updateColumn("nickName", nickName, userId);
	}

	public void updateUserPWD(String userId, String pwd) {
		updateColumn("pwd", pwd, userId);
	}

	private void updateColumn(String column, String value, String userId) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		update(values, userId);
	}

	private void update(ContentValues values, String userId) {
		SQLiteDatabase db = getWritableDatabase();
		// If userId is not the stored user, no row matches and the change is not applied.
		db.update(TABLE_USER, values, "userId = ?", new String[] { userId });
		db.close();
	}
}
