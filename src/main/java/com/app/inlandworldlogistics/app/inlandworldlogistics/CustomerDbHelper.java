/*
 * Stores customer name and code pairs in a local SQLite table named NameCode, which is created on
 * first open and dropped and rebuilt whenever the database version rises, so stored rows do not
 * survive an upgrade. Callers add rows with insertCustomer and empty the table with
 * clearCustomers; each opens the writable database for its one statement and closes it afterward.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import app.bid.CustomerNameCode;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomerDbHelper extends SQLiteOpenHelper{

	private static final int DB_VERSION=1;
	private static final String DB_NAME="CustomerN";

	public CustomerDbHelper(Context context)
	{

		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id column is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out,
		// as insertCustomer does.
		String CREATE_CUSTOMERNAME_TABLE="CREATE TABLE NameCode("+"id INTEGER PRIMARY KEY,"+"name TEXT,"+
                                                           "code TEXT"+")";
		db.execSQL(CREATE_CUSTOMERNAME_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS NameCode");
		onCreate(db);
	}

	void insertCustomer(CustomerNameCode customer)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values=new ContentValues();

		values.put("name", customer.getName());
		values.put("code", customer.getCode());

		db.insert("NameCode",null, values);
		db.close();
	}

	void clearCustomers()
	{
		SQLiteDatabase db=this.getWritableDatabase();
		db.delete("NameCode", null, null);
		db.close();
	}
}
