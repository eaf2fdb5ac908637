/*
 * Stores favourite nanny ids for each user in DataHelper's nanny table. Each method opens and
 * closes the database itself. Unlike CompanyDao only the id is kept, so the nanny's details have
 * to be looked up by the caller.
 */
package com.evnerel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户收藏的保姆（按用户分开保存保姆 id）
 */
public class NannyDao {
	private DataHelper helper;

	public NannyDao(Context context) {
		helper = new DataHelper(context);
	}

	/**
	 * 收藏保姆，已收藏的不重复保存
	 */
	public void insertItem(String nannyId, String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("nannyId", nannyId);
		values.put("userId", userId);
		// The (nannyId, userId) key turns a repeat favourite into a no-op instead of an error or a
		// duplicate row.
		db.insertWithOnConflict(DataHelper.TABLE_NANNY, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		db.close();
	}

	/**
	 * 该用户收藏的保姆 id，没有时为空列表
	 */
	public List<String> getStoreNanny(String userId) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(DataHelper.TABLE_NANNY, new String[] { "nannyId" }, "userId = ?", new String[] { userId },
				null, null, "rowid");
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		db.close();
		return list;
	}
}
