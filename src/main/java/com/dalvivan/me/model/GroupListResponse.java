/*
 * Reads a JSON reply for a page of groups into a flag, a page index and a list of GroupListItem
 * rows. The input first goes through JsonUtils.preprocess, and the processed text is logged before
 * parsing. Each "data" element is mapped key by key onto one row. On any exception the error is
 * logged, and the fields keep what was set before it.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;
import com.dalvivan.me.utils.JsonUtils;

public class GroupListResponse {
	private String tag = GroupListResponse.class.getName();
	/**
	 * flag starts as null, not "", so a reply that fails to parse leaves getFlag returning null
	 * while getPageIndex returns "".
	 */
	private String flag;
	private String msg;
	private String pageIndex = "";
	private List items = new ArrayList();
	
	public GroupListResponse(String jsonStr) {
		try {
			String jsonStr1=JsonUtils.preprocess(jsonStr);
			Logger.log(tag, "jsonStr1:"+jsonStr1);
			JSONObject rootObj = new JSONObject(jsonStr1);
			flag=rootObj.optString("flag", "");
			msg=rootObj.optString("msg", "");
			this.pageIndex = rootObj.optString("pi", "");
			
			JSONArray response = rootObj.optJSONArray("data");
			
			if(response!=null&&response.length()!=0){
				for (int i = 0, n = response.length(); i < n; i++) {
					JSONObject item = response.optJSONObject(i);
					
					GroupListItem groupItem=new GroupListItem();
					
					groupItem.setGroupName(item.optString("groupName", ""));
					// The row's groupSign comes from the "signature" key, and groupDetailId below
					// comes from "id", a different key from "groupId".
					groupItem.setGroupSign(item.optString("signature", ""));
					groupItem.setLongitude(item.optString("longitude", ""));
					groupItem.setLatitude(item.optString("latitude", ""));
					groupItem.setGroupId(item.optString("groupId", ""));
					groupItem.setGroupImg(item.optString("groupImg", ""));
					groupItem.setAbbrImgIcon(item.optString("abbrImgIcon", ""));
					groupItem.setIsMember(item.optString("isMember", ""));
					groupItem.setGroupDetailId(item.optString("id", ""));
					items.add(groupItem);
				}
			}
			
		} catch (Exception e) {
			
			Log.e(tag, e.getLocalizedMessage(), e);
		}
		
	}
	public String getPageIndex() {
		return pageIndex;
	}
	public String getFlag() {
		return flag;
	}
	public List getItems() {
		return items;
	}
	
}
