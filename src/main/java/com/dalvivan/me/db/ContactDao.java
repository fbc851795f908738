/*
 * Stores friends as (username, nick) rows in the contacts table of the shared DataCleaner
 * database, with username as the primary key. saveContactList replaces all rows in one
 * transaction, and saveContact inserts or overwrites a single row. getContacts reads the rows back
 * into a map keyed by username.
 */
package com.dalvivan.me.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvivan.me.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表的本地存储 (username, nick), keyed by username.
 */
public class ContactDao {

	private final DataCleaner helper;

	public ContactDao(Context context) {
		helper = DataCleaner.getInstance(context);
	}

	/** Replaces the stored list with users. */
	public void saveContactList(List<User> users) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and re-insert share one transaction on the singleton helper's database, so a
			// failure midway rolls back and the old list survives.
			db.delete(DataCleaner.CONTACTS, null, null);
			for (User user : users) {
				saveContact(user);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void saveContacts(List<User> users) {
		saveContactList(users);
	}

	/** Adds user, or updates the one with the same username. */
	public void saveContact(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		// replace settles a username conflict by dropping the old row, so a username repeated in a
		// list keeps its last entry.
		helper.getWritableDatabase().replace(DataCleaner.CONTACTS, null, values);
	}

	public Map<String, User> getContacts() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = helper.getReadableDatabase().query(DataCleaner.CONTACTS, new String[] { "username", "nick" },
				null, null, null, null, null);
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUsername(cursor.getString(0));
			user.setNick(cursor.getString(1));
			// Keyed by username; an empty table gives an empty map.
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}
}
