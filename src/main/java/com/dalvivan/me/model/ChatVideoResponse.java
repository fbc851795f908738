/*
 * Parses a JSON response string for a chat and video screen, all inside the constructor. It takes
 * flag and msg from the top level. From the data object it builds a list of chat-send entries, a
 * list of followers, one PerInfo profile and an optional video PerInfo. Afterwards the object is
 * only read through getters. Missing string keys become "", and any exception ends parsing early,
 * keeping whatever was filled before it and logging the error.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatVideoResponse {
	

	private String tag = ChatVideoResponse.class.getName();
	/**
	 * Holds at most one PerInfo, built from the fields of the data object itself.
	 */
	private List perInfos = new ArrayList();
	

	/**
	 * ChatSendList entries, one per element of data.chatSend, in array order.
	 */
	private List chatSends = new ArrayList();
	public List getChatSends() {
		return chatSends;
	}

	/**
	 * Stays null unless the data object contains a video object.
	 */
	PerInfo video ;
	
	/**
	 * StringHolder entries, one per element of data.follower, in array order.
	 */
	private List followers = new ArrayList();
	
	
	private String flag;
	
	private String msg;
	
	
	public void setVideo(PerInfo video) {
		this.video = video;
	}

	public String getFlag() {
		return flag;
	}

	public List getFollowers() {
		return followers;
	}

	public List getPerInfos() {
		return perInfos;
	}

	public PerInfo getVideo() {
		return video;
	}
	

	

	public ChatVideoResponse(String value) {
		try {
			JSONObject json = new JSONObject(value);

			flag = json.optString("flag", "");
			msg = json.optString("msg", "");
			

			// When data is missing, json2 is null and the next line throws NullPointerException.
			// The catch below then leaves flag and msg set, every list empty and video null.
			JSONObject  json2 = json.optJSONObject("data");
			
			JSONArray jsonArr =  json2.optJSONArray("chatSend");
			
			JSONArray jsonArr2 = json2.optJSONArray("follower");
			
			JSONObject json3 = json2.optJSONObject("video");
			
			if (jsonArr != null && jsonArr.length() != 0) {
				for (int i = 0, size = jsonArr.length(); i < size; i++) {
					// optJSONObject returns null for an element that is not an object. The
					// optString call below then throws and stops all further parsing, keeping the
					// entries already added.
					JSONObject item = jsonArr.optJSONObject(i);
					ChatSendList chatSendList =  new ChatSendList();
					chatSendList.setSendEmoji(item.optString("sendEmoji", ""));
					chatSendList.setSendNick(item.optString("sendNick", ""));
					chatSendList.setSendPoints(item.optString("sendPoints", ""));
					chatSendList.setSendIcon(item.optString("sendIcon", ""));
					// The entry's userId is kept in sendRemark.
					chatSendList.sendRemark = item.optString("userId", "");
					chatSends.add(chatSendList);
				}
			}
			
			if (jsonArr2 != null && jsonArr2.length() != 0) {
				for (int i = 0, size = jsonArr2.length(); i < size; i++) {
					JSONObject item = jsonArr2.optJSONObject(i);
					// The holder slots map first to userImg, second to nick, third to level and
					// fourth to gender, with userId stored in label.
					StringHolder holder = new StringHolder();
					holder.setFirst(item.optString("userImg", ""));
					holder.setSecond(item.optString("nick", ""));
					holder.setThird(item.optString("level", ""));
					holder.setFourth(item.optString("gender", ""));
					holder.label = item.optString("userId", "");
					followers.add(holder);
				}
			}
			
		
			if (json2!=null) {
				PerInfo perInfo = new PerInfo();
				perInfo.setUserName(json2.optString("userName", ""));
				perInfo.setUserId(json2.optString("userId", ""));
				perInfo.setNick(json2.optString("nick", ""));
				perInfo.setPollUseable(json2.optString("pollUseable", ""));
				perInfo.setIsFriend(json2.optString("isFriend", ""));
				perInfo.setPraise(json2.optString("praise", ""));
				perInfo.setPollean(json2.optString("pollean", ""));
				// In org.json, optString without a fallback still yields "" for a missing key, so
				// this behaves like the other fields.
				perInfo.setPollFreeze(json2.optString("pollFreeze"));

				perInfo.setQrCode(json2.optString("qrCode", ""));
				perInfo.setGender(json2.optString("gender", ""));
				perInfo.setUserImg(json2.optString("userImg", ""));
				perInfo.setLongitude(json2.optString("longitude", ""));
				perInfo.setLatitude(json2.optString("latitude", ""));
				perInfo.setSignature(json2.optString("signature", ""));
				perInfo.setAge(json2.optString("age", ""));
				perInfo.setCharacter(json2.optString("character", ""));
				perInfo.setShape(json2.optString("shape", ""));
				perInfo.setBirth(json2.optString("birth", ""));
				perInfo.setCity(json2.optString("city", ""));
				perInfo.setTheme(json2.optString("theme", ""));
				perInfo.setContImg(json2.optString("contImg", ""));
				perInfo.setContText(json2.optString("contText", ""));
				perInfo.setUserLevel(json2.optString("userLevel", ""));
				perInfo.setEmoState(json2.optString("emoState", ""));
				perInfo.setGender(json2.optString("gender", ""));
				perInfo.setHeight(json2.optString("height", ""));
				perInfo.setMesNum(json2.optString("mesNum", ""));
				perInfo.setPersonlImg(json2.optString("personlImg", ""));
				perInfo.setIsMember(json2.optString("isMember", ""));
				perInfo.setLastLoginTime(json2.optString("lastLoginTime", ""));
				perInfo.setGroupNum(json2.optString("groupNum", ""));
				// contImg and contText are each read twice, so contImg and contentImg hold the
				// same value, as do contText and contentText. Later repeats of gender, height,
				// mesNum, birth and nextExp rewrite the same value.
				perInfo.setContentImg(json2.optString("contImg", ""));
				perInfo.setContentText(json2.optString("contText", ""));
				perInfo.setAffState(json2.optString("affState", ""));
				perInfo.setHeight(json2.optString("height", ""));
				perInfo.setMesNum(json2.optString("mesNum", ""));
				perInfo.setBodyType(json2.optString("bodyType", ""));
				perInfo.setBirth(json2.optString("birth", ""));
				perInfo.setBackground(json2.optString("background", ""));
				perInfo.setMeId(json2.optString("meId", ""));
				perInfo.setHelpInfo(json2.optString("helpInfo", ""));
				perInfo.setIsFuns(json2.optString("isFuns", ""));
				
				perInfo.setIsPraised(json2.optString("isPraised", ""));
				perInfo.setCurExp(json2.optString("curExp", ""));
				perInfo.setNextExp(json2.optString("nextExp", ""));
				

				 perInfo.setNextExp(json2.optString("nextExp", ""));
				 perInfo.actId = json2.optString("actId", "");
				 perInfo.isChargeMobile = json2.optString("isChargeMobile",
				 "");
				 perInfo.isChargeQQ = json2.optString("isChargeQQ", "");
				 perInfo.qq = json2.optString("qq", "");
				 perInfo.mobile = json2.optString("mobile", "");
				 perInfo.mobilePrice = json2.optString("mobilePrice", "");
				 perInfo.qqPrice = json2.optString("qqPrice", "");

				 perInfo.objectType = json2.optString("objectType", "");
				 perInfo.rewardType = json2.optString("rewardType", "");
				 perInfo.rewardMoney = json2.optString("rewardMoney", "");
				 // The "need" key lands in extraInfo.
				 perInfo.extraInfo = json2.optString("need", "");
				
				this.perInfos.add(perInfo);
			}
			
			if (json3!=null) {
				// Only the six video fields are filled; every other PerInfo field keeps its ""
				// default.
				video = new PerInfo();
				video.videoDuration = json3.optString("videoDuration", "");
				video.thumbnail = json3.optString("thumbnail", "");
				video.playCount = json3.optString("playCount", "");
				video.uploadTime = json3.optString("uploadTime", "");
				video.avId = json3.optString("avId", "");
				video.videoIntro = json3.optString("videoIntro", "");
				
              setVideo(video);
			}

		} catch (Exception e) {
			// Malformed input is only logged, and the caller gets the partly filled object. For
			// example, text that is not JSON throws on the first line, so flag is never assigned
			// and getFlag returns null.
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

}
