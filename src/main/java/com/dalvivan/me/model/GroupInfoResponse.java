/*
 * Parses a JSON reply for one group. It reads the root's "flag" and "msg", and, when a "groupInfo"
 * object exists, builds a GroupInfo from its keys and takes the raw "perInfo" array nested inside
 * it. Both groupInfo and perInfo stay null if "groupInfo" is absent or not an object, so callers
 * must check them. Exceptions are caught and logged twice, through Android Log and through Logger.
 */
package com.dalvivan.me.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class GroupInfoResponse {
	private String tag = GroupInfoResponse.class.getName();
	/**
	 * These fields have no initial value, so flag and msg remain null when the text fails to parse
	 * as JSON.
	 */
	private String flag ;
	private String msg;
	private GroupInfo groupInfo;
	JSONArray perInfo;
	public GroupInfoResponse(String jsonStr) {
		try {
			JSONObject rootObj = new JSONObject(jsonStr);
			flag=rootObj.optString("flag", "");
			msg=rootObj.optString("msg", "");
			JSONObject response = rootObj.optJSONObject("groupInfo");
			if(response!=null){
				groupInfo=new GroupInfo();
				groupInfo.setGroupName(response.optString("groupName", ""));
				groupInfo.setGroupImgs(response.optString("groupImgs", ""));
				groupInfo.setGroupId(response.optString("groupId", ""));
				groupInfo.setGroupMems(response.optString("groupMems", ""));
				groupInfo.setGroupLev(response.optString("groupLev", ""));
				groupInfo.setGroupMes(response.optString("groupMes", ""));
				groupInfo.setAddress(response.optString("address", ""));
				groupInfo.setLongitude(response.optString("longitude", ""));
				groupInfo.setLatitude(response.optString("latitude", ""));
				groupInfo.setHostId(response.optString("hostId", ""));
				groupInfo.setHostName(response.optString("hostName", ""));
				groupInfo.setHostImg(response.optString("hostImg", ""));
				groupInfo.setTime(response.optString("time", ""));
				groupInfo.setIsMember(response.optString("isMember", ""));
				groupInfo.setGroupNo(response.optString("groupNo", ""));
				// This array is read from inside the groupInfo object, not from the root, and is
				// returned as the raw JSONArray; it is null when missing.
				perInfo=response.optJSONArray("perInfo");
			}
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
			Logger.log(tag, e.getLocalizedMessage());
		}
		
	}
	public String getFlag() {
		return flag;
	}

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}
	public JSONArray getPerInfo() {
		return perInfo;
	}
	
	
}
