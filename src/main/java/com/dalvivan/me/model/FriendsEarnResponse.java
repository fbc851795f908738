/*
 * Parses a JSON reply into a flag, a page index and a list of FriendEarn entries, one for each
 * element of the "data" array, taking isFriend, userName, userImg and pollenEarn from each
 * element. Missing keys become empty strings. Exceptions are caught and logged, and the fields
 * stay as they were set up to that point.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class FriendsEarnResponse {

		private String tag=ActivityListResponse.class.getName();
		private String flag = "";
		private String msg = "";
		private String pageIndex = "";
		/**
		 * Raw List that only ever receives FriendEarn objects; it is empty if "data" is absent or
		 * empty.
		 */
		private List items = new ArrayList();
		
		
		public String getFlag() {
			return flag;
		}
		public String getPageIndex() {
			return pageIndex;
		}
		public List getItems() {
			return items;
		}
		public FriendsEarnResponse(String jsonStr) {
			try {
				
				JSONObject response = new JSONObject(jsonStr);
				
				this.flag = response.optString("flag", "");
				this.msg = response.optString("msg", "");
				this.pageIndex = response.optString("pi", "");
				
				JSONArray jsonArray = response.optJSONArray("data");
				if (jsonArray != null && jsonArray.length()!= 0) {
					for (int i = 0, n = jsonArray.length(); i < n; i++) {
						// An element that is not an object yields a null item, so the next line
						// throws and the catch stops the loop; earlier entries are kept.
						JSONObject item = jsonArray.optJSONObject(i);
						
						FriendEarn activityItem = new FriendEarn();
						
						activityItem.setIsFriend(item.optString("isFriend", ""));
						activityItem.setUserName(item.optString("userName", ""));
						activityItem.setUserImg(item.optString("userImg", ""));
						activityItem.setPollenEarn(item.optString("pollenEarn", ""));
						
						items.add(activityItem);
						// Logs each entry's image value as the entry is added.
						Logger.log(tag, "UserImg:" + item.optString("userImg", ""));

					}
				}

				Logger.log(tag, items.size() + "");
			} catch (Exception e) {
				Log.e(tag, e.getLocalizedMessage(), e);
			}
		}
}
