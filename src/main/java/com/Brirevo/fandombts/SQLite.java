/*
 * Opens the local database 'Bing.db' at version 1, creating the IDData table for the signed-in
 * user's ID and the ReplyOnOff table on first use, and offers small helpers that insert rows or
 * read the first column of a query's first row.
 */
package com.Brirevo.fandombts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//디비를 담당하는 클래스
public class SQLite extends SQLiteOpenHelper {

	public SQLite(Context context) {
		super(context, "Bing.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS IDData (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "ID TEXT)";
		db.execSQL(sql);
		db.execSQL("CREATE TABLE IF NOT EXISTS ReplyOnOff (_id INTEGER PRIMARY KEY AUTOINCREMENT, OnOff INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
	
	/**
	 * The value is bound as a parameter, and the null first column lets AUTOINCREMENT assign _id.
	 */
	public void  PutData(SQLiteDatabase db, String m_Nick)
	{
		String sql;
		sql = "INSERT INTO IDData values(null,?)";
		db.execSQL(sql, new Object[] { m_Nick });
	}
	
	public void  PutDataReply(SQLiteDatabase db)
	{
		String sql;
		sql = "INSERT INTO ReplyOnOff values(null,1)";
		db.execSQL(sql);
	}
	/**
	 * Returns 0 when the query yields no row.
	 */
	public int  SelectIntQuery(SQLiteDatabase db, String value)
	{
		int result = 0;
		Cursor cur = db.rawQuery(value, null);
		if (cur.getCount() == 0) {
			cur.close();
		} else {
			cur.moveToFirst();
			result = cur.getInt(0);
			cur.close();
		}
		return result;
	}
	/**
	 * Returns a single space, not an empty string, when the query has no rows; callers check its
	 * length to detect that case.
	 */
	public String  SelectStringQuery(SQLiteDatabase db, String value)
	{
		String result = "";
		Cursor cur = db.rawQuery(value, null);
		if (cur.getCount() == 0) {
			result = " ";
			cur.close();
		} else {
			cur.moveToFirst();
			result = cur.getString(0);
			cur.close();
		}
		return result;
	}
}
