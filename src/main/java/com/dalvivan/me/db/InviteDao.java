package com.dalvivan.me.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvivan.me.domain.FriendRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友/群组邀请的本地存储. FriendRequest has no id field: the row id travels in its type (set by
 * saveInvite and getAll), which is what NewFriendsMsgAdapter's runnables pass to updateMessage.
 */
public class InviteDao {

	private final DataCleaner helper;

	public InviteDao(Context context) {
		helper = DataCleaner.getInstance(context);
	}

	/** Stores msg and returns its row id. */
	public int saveInvite(FriendRequest msg) {
		ContentValues values = new ContentValues();
		values.put("name", msg.getName());
		values.put("time", msg.getTime());
		values.put("avatar", msg.getAvatarUrl());
		values.put("status", msg.getStatus() == null ? null : Integer.valueOf(msg.getStatus().ordinal()));
		values.put("message", msg.getMessage());
		values.put("note", msg.getNote());
		int id = (int) helper.getWritableDatabase().insert(DataCleaner.INVITES, null, values);
		msg.setType(id);
		return id;
	}

	/** All invitations, newest first. */
	public List<FriendRequest> getAll() {
		List<FriendRequest> list = new ArrayList<FriendRequest>();
		Cursor c = helper.getReadableDatabase().query(DataCleaner.INVITES,
				new String[] { "id", "name", "time", "avatar", "status", "message", "note" }, null, null, null, null, "id DESC");
		while (c.moveToNext()) {
			FriendRequest msg = new FriendRequest();
			msg.setType(c.getInt(0));
			msg.setName(c.getString(1));
			msg.setTime(c.getLong(2));
			msg.setAvatarUrl(c.getString(3));
			if (!c.isNull(4)) {
				msg.setStatus(FriendRequest.RequestStatus.values()[c.getInt(4)]);
			}
			msg.setMessage(c.getString(5));
			msg.setNote(c.getString(6));
			list.add(msg);
		}
		c.close();
		return list;
	}

	/** Sets the given columns (e.g. status) of row id. */
	public void updateMessage(int id, ContentValues values) {
		helper.getWritableDatabase().update(DataCleaner.INVITES, values, "id = ?", new String[] { String.valueOf(id) });
	}

	public void deleteByName(String name) {
		helper.getWritableDatabase().delete(DataCleaner.INVITES, "name = ?", new String[] { name });
	}

	public void deleteInvite(String name) {
		deleteByName(name);
	}

	public void deleteMessage(String name) {
		deleteByName(name);
	}
}
