/*
 * Parses a JSON response whose data array holds comment entries, building one CommentList per
 * element and exposing the list with the response flag. A missing or empty data array leaves the
 * list empty. A parse error is logged and the entries collected so far are kept.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class CommentListResponse {

	private String tag = CommodityListResponse.class.getName();
	private ArrayList comments = new ArrayList();
	private String flag;
	private String msg;
	private String extra;
	/**
	 * pageStart and pageSize are public, but this class does not read them.
	 */
	public int pageStart = 1;
	public int pageSize = 2;

	public CommentListResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
			this.extra = root.optString("", "");
			JSONArray array = root.optJSONArray("data");
			if (array != null && array.length() != 0) {
				for (int i = 0, len = array.length(); i < len; i++) {
					// A non-object element yields null here, so the next call throws and the catch
					// block ends parsing with the entries added so far.
					JSONObject item = array.optJSONObject(i);
					// Setting fields on a fresh CommentList triggers notifications, but no
					// observer is registered on it yet.
					CommentList commentList = new CommentList();
					commentList.setComment(item.optString("nick", ""));
					commentList.setUserName(item.optString("userName", ""));
					commentList.setUserImg(item.optString("userImg", ""));
					commentList.setUserImgAlt(item.optString("", ""));
					commentList.setTime(item.optString("time", ""));
					commentList.setUserId(item.optString("userId", ""));
					 
					comments.add(commentList);
				}
			}
	 
			Logger.info(tag, comments.size() + "");
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

	public List getComments() {
		return comments;
	}

	public String getFlag() {
		return flag;
	}
}
