/*
 * Parses a paged list response, all inside the constructor. It takes flag, msg and the page index
 * from the top level, then turns each element of the data array into a MoodItem added to items.
 * Logger calls mark progress before and after the JSON is built. Missing keys become "", and an
 * exception is logged and stops parsing, leaving the fields as they stood.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class PassbyListResponse {
  private String tag = PassbyListResponse.class.getName();

  public String getFlag() {
    return flag;
  }
  
  /**
   * Keeps its "" default when the input is not valid JSON, because the constructor throws before
   * assigning it.
   */
  private String flag = "";

  private String msg = "";

  /**
   * Filled from the "pi" key.
   */
  private String pageIndex = "";

  /**
   * Element count of data as a string; it stays "0" when data is missing or empty.
   */
  private String itemCount = "0";

  /**
   * MoodItem entries in the same order as the data array.
   */
  private List items = new ArrayList();

  public PassbyListResponse(String value) {
    try {
      Logger.log(tag, "PassbyListWeb11");
      JSONObject json = new JSONObject(value);
      Logger.log(tag, "PassbyListWeb22");
      this.flag = json.optString("flag", "");
      this.msg = json.optString("msg", "");
      this.pageIndex = json.optString("pi", "");

      // The datas.
      JSONArray array = json.optJSONArray("data");
      if (array != null && array.length() != 0) {
        for (int i = 0, size = array.length(); i < size; i++) {
          JSONObject item = array.optJSONObject(i);
          MoodItem moodItem = new MoodItem();
          
          moodItem.setUserName(item.optString("userName", ""));

          moodItem.setUserImg(item.optString("userImg", ""));

          moodItem.setAbbrImgIcon(item.optString("abbrImgIcon", ""));
          
          moodItem.setIsFriend(item.optString("isFriend"));

          
          moodItem.setUserId(item.optString("userId", ""));

          moodItem.setActId(item.optString("actId", ""));

          moodItem.setGender(item.optString("gender", ""));

          moodItem.setTime(item.optString("time", ""));

          moodItem.setLongitude(item.optString("longitude", ""));

          moodItem.setLatitude(item.optString("latitude", ""));

          moodItem.setSignature(item.optString("signature", ""));
          
          moodItem.setAge(item.optString("age", ""));
          
          
          
          moodItem.setPollNum(item.optString("pollNum", ""));
          
          moodItem.setNick(item.optString("nick", ""));
          
          moodItem.setGroupNum(item.optString("groupNum", ""));
          
          moodItem.setGroupName(item.optString("groupName", ""));
          
          moodItem.setGroupSign(item.optString("groupSign", ""));
          
          moodItem.setGroupImg(item.optString("groupImg", ""));
          
          // The group icon reads the same abbrImgIcon key as the plain icon above, so the two
          // always match.
          moodItem.setGroupAbbrImgIcon(item.optString("abbrImgIcon", ""));
          
          moodItem.setGroupId(item.optString("groupId", ""));
          
          moodItem.setHostId(item.optString("hostId", ""));
          
          moodItem.setId(item.optString("id", ""));
          
          moodItem.setMaxUsers(item.optString("maxusers", ""));
          
          moodItem.setNumMember(item.optString("numMember", ""));
          // This second pass re-reads keys already set above and gives identical results for most
          // of them. isFriend was first read without a fallback, which org.json also resolves to
          // "" when the key is missing.
          moodItem.setUserName(item.optString("userName", ""));
          
          moodItem.setUserImg(item.optString("userImg", ""));
          
          moodItem.setIsFriend(item.optString("isFriend", ""));
          
          moodItem.setUserId(item.optString("userId", ""));
          
          moodItem.setActId(item.optString("actId", ""));
          
          moodItem.setGender(item.optString("gender", ""));
          
          moodItem.setTime(item.optString("time", ""));
          
          moodItem.setLongitude(item.optString("longitude", ""));
          
          moodItem.setLatitude(item.optString("latitude", ""));
          
          moodItem.setHelpInfo(item.optString("helpInfo", ""));
          
          moodItem.setAge(item.optString("age", ""));
          
          moodItem.setSendNeed(item.optString("sendNeed", ""));
          
          moodItem.setAccPollen(item.optString("accPollen", ""));
          
          // groupNum is overwritten here from "grnum", so the final value ignores "groupNum". With
          // groupNum "12" and no grnum key, it ends as "".
          moodItem.setGroupNum(item.optString("grnum", ""));
          
          moodItem.setGroupMembers(item.optString("grmembers", ""));
          
          moodItem.setGroupSign(item.optString("groupSign", ""));
          
          moodItem.setGroupId(item.optString("groupId", ""));
          
          moodItem.setState(item.optString("state", ""));
          
          moodItem.setNick(item.optString("nick", ""));
          
          moodItem.setTheme(item.optString("theme", ""));
          
          moodItem.setDate(item.optString("date", ""));
          
          // The address comes from the "addrAct" key.
          moodItem.setAddress(item.optString("addrAct", ""));
          
          moodItem.setParticipant(item.optString("participant", ""));
          moodItem.setSignature(item.optString("signature", ""));
          
          items.add(moodItem);
        }
      }

      // This runs only after the loop finishes, so a throw inside the loop keeps itemCount at "0".
      // For example, with three elements where the second is not an object, items holds one
      // MoodItem and itemCount stays "0".
      if (array != null && array.length() != 0) {
        itemCount = "" + array.length();
      }
      Logger.log(tag, items.size()+"");
    } catch (Exception ex) {
      Log.e(tag, ex.getLocalizedMessage(), ex);
    }
  }

  public String getPageIndex() {
    return pageIndex;
  }

  public List getItems() {
    return items;
  }

}
