/*
 * Stores and reads favourite companies for each user in DataHelper's company table. Each method
 * opens its own database and closes it before returning, so the calls need no setup order. Reads
 * rebuild SuperNannyCompanyInfo objects from the stored columns, in insertion order.
 */
package com.evnerel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnerel.entity.SuperNannyCompanyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户收藏的家政公司（按用户分开保存，存公司 id、名称、图标、保证金、星级、年限、认证）
 */
public class CompanyDao {
	/**
	 * Every call opens and closes the database through this helper.
	 */
	private DataHelper helper;

	public CompanyDao(Context context) {
		helper = new DataHelper(context);
	}

	/**
	 * 收藏公司，已收藏的不重复保存
	 */
	public void insertItem(SuperNannyCompanyInfo company, String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("companyId", company.getSuper_Nanny_Company_Id());
		values.put("userId", userId);
		values.put("company_Name", company.getCompany_Name());
		values.put("company_Icon", company.getCompany_Icon());
		values.put("bao", company.getBao());
		values.put("grade", company.getGrade());
		values.put("year_", company.getYear_());
		values.put("renzheng", company.getRenzheng());
		// The (companyId, userId) primary key makes a repeat insert a no-op, so the company
		// details already stored for that pair are not refreshed.
		db.insertWithOnConflict(DataHelper.TABLE_COMPANY, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		db.close();
	}

	/**
	 * 该用户收藏的公司，没有时为空列表
	 */
	public List<SuperNannyCompanyInfo> getStoreCompany(String userId) {
		List<SuperNannyCompanyInfo> list = new ArrayList<SuperNannyCompanyInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(DataHelper.TABLE_COMPANY, new String[] { "companyId", "company_Name", "company_Icon", "bao",
				"grade", "year_", "renzheng" }, "userId = ?", new String[] { userId }, null, null, "rowid");
		while (c.moveToNext()) {
			SuperNannyCompanyInfo company = new SuperNannyCompanyInfo();
			// The column indexes follow the projection above, from 0 for companyId through 6 for
			// renzheng.
			company.setSuper_Nanny_Company_Id(c.getString(0));
			company.setCompany_Name(c.getString(1));
			company.setCompany_Icon(c.getString(2));
			company.setBao(c.getString(3));
			company.setGrade(c.getString(4));
			company.setYear_(c.getString(5));
			company.setRenzheng(c.getString(6));
			list.add(company);
		}
		c.close();
		db.close();
		return list;
	}
}
