/*
 * Parses the entrants reply for ActivityNearBy. ApiRequest.parseResponse fills shared static
 * fields, and only when the flag is "1" and data holds at least one element is each element turned
 * into a MoodItem. personalList is not cleared first, so repeated responses keep growing it. After
 * the loop, the count from this response alone decides how many of the five avatar views get an
 * image.
 */
package com.dalvivan.me.activity;

import com.android.volley.Response.Listener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.utils.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the entrants response for ActivityNearBy: appends each entrant to nearBy.personalList, then
 * fills up to five avatar slots.
 */
class NearByEntrantsListener implements Listener<Object> {
	
	final ActivityNearBy nearBy;
	
	NearByEntrantsListener(ActivityNearBy nearBy){
		this.nearBy = nearBy;
	}
	
	
	@Override
	public void onResponse(Object object) {
		handleEntrantsResponse((String) object);
		
	}
	public void handleEntrantsResponse(String response) {
		Logger.debug("yy", "entrants_onResponse:"+response);
		
		ApiRequest.parseResponse(response);
		String msg = ApiRequest.msg;

		// Any other flag, including a null one, skips all work with no error shown and leaves the
		// list and avatars untouched.
		if ("1".equals(ApiRequest.flag)) {

			JSONArray jar = ApiRequest.data;
			// An empty or missing array returns before any avatar is touched, so whatever the
			// slots showed before stays.
			if (jar == null || jar.length() == 0) {
				return;
			}


			// size counts only this response's elements, and the avatar branches below key off it
			// rather than off personalList's total length.
			int size = jar.length();
			for (int i = 0; i < size; i++) {

				JSONObject temp = jar.optJSONObject(i);
				MoodItem moodItem = new MoodItem();
				// optString with an "" default means a missing key gives an empty string, so each
				// field set here is a non-null string.
				moodItem.setUserName(temp.optString("userName", ""));
				moodItem.setUserImg(temp.optString("userImg", ""));		
				moodItem.setIsFriend(temp.optString("isFriend", ""));
				moodItem.setUserId(temp.optString("userId", ""));
				moodItem.setActId(temp.optString("actId", ""));
				moodItem.setGender(temp.optString("gender", ""));
				moodItem.setTime(temp.optString("time", ""));
				moodItem.setLongitude(temp.optString("longitude", ""));
				moodItem.setLatitude(temp.optString("latitude", ""));
				moodItem.setSignature(temp.optString("signature", ""));
				moodItem.setAge(temp.optString("age", ""));
				moodItem.setNick(temp.optString("nick", ""));
				
				Logger.info(ActivityNearBy.logTag, "entrantslistweb_userid:" + moodItem.getUserId());
				

				// Entries are appended in response order, after any entries from earlier
				// responses, which matters for the index-based slot filling below.
				nearBy.personalList.add(moodItem);

			}
			
			// show the avatars of up to five entrants
			if(1 == size){
				// Slots are filled from the start of nearBy.personalList, while size counts only this
				// response. For example, with 3 earlier entries and 2 new ones, slots 1 and 2 show
				// the earlier first two.
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(0)).getUserImg(), nearBy.participantIcon1, true, R.drawable.bg_default_listitem_icon);
			}else if(2 == size){
				// Each branch repeats the previous one and adds one slot. With size 3, slots 1 to
				// 3 are set, and slots 4 and 5 keep whatever they showed before.
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(0)).getUserImg(), nearBy.participantIcon1, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(1)).getUserImg(), nearBy.participantIcon2, true, R.drawable.bg_default_listitem_icon);
			}else if(3 == size){
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(0)).getUserImg(), nearBy.participantIcon1, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(1)).getUserImg(), nearBy.participantIcon2, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(2)).getUserImg(), nearBy.participantIcon3, true, R.drawable.bg_default_listitem_icon);
			}else if(4 == size){
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(0)).getUserImg(), nearBy.participantIcon1, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(1)).getUserImg(), nearBy.participantIcon2, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(2)).getUserImg(), nearBy.participantIcon3, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(3)).getUserImg(), nearBy.participantIcon4, true, R.drawable.bg_default_listitem_icon);
			}else if(5 <= size){
				// Every slot gets the same flag and the same default drawable, so only the image
				// URL and the target view differ between calls.
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(0)).getUserImg(), nearBy.participantIcon1, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(1)).getUserImg(), nearBy.participantIcon2, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(2)).getUserImg(), nearBy.participantIcon3, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(3)).getUserImg(), nearBy.participantIcon4, true, R.drawable.bg_default_listitem_icon);
				ImageLoader2.getInstance().display(((MoodItem) nearBy.personalList.get(4)).getUserImg(), nearBy.participantIcon5, true, R.drawable.bg_default_listitem_icon);
	
			}
			
			
		}
		
	
		
	}

}
