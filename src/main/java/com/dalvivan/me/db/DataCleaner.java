/*
 * Singleton SQLiteOpenHelper for the database file me.db at version 1, holding the contacts and
 * invites tables that the DAOs name through its constants. getInstance builds it once from the
 * application context, and clear empties both tables.
 */
package com.dalvivan.me.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database (contacts and friend invitations) for ContactDao and InviteDao; clear() empties
 * it on logout (ShareApplication.logout).
 */
public class DataCleaner extends SQLiteOpenHelper {

	static final String CONTACTS = "contacts";
	static final String INVITES = "invites";
	private static DataCleaner instance;

	private DataCleaner(Context context) {
		super(context, "me.db", null, 1);
	}

	public static synchronized DataCleaner getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context means the singleton never holds on to an Activity.
			instance = new DataCleaner(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The username primary key is what lets ContactDao's replace overwrite an existing
		// contact.
		db.execSQL("CREATE TABLE " + CONTACTS + " (username TEXT PRIMARY KEY, nick TEXT)");
		db.execSQL("CREATE TABLE " + INVITES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER,"
				+ " avatar TEXT, status INTEGER, message TEXT, note TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 退出登录时清空本地的联系人和邀请。 */
	public synchronized void clear() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(CONTACTS, null, null);
		db.delete(INVITES, null, null);
	}
}
