/*
 * Parses a single-user JSON response in the constructor into flag, msg and a MoodItem built from
 * the data object. Missing keys become "", and data stays null when there is no data object. Any
 * exception is silently discarded, leaving the fields as they were when it was thrown.
 */
package com.dalvivan.me.model;

import org.json.JSONObject;

public class UserInfoResponse {

  public String getFlag() {
    return flag;
  }

  public MoodItem getData() {
    return data;
  }
  /**
   * Null when the response has no data object or the input is not valid JSON, so callers need a
   * null check.
   */
  private MoodItem data;

  /**
   * Stays "" if the input is not valid JSON, since the first parse step throws before any
   * assignment.
   */
  private String flag = "";

  private String msg = "";

  private String remark = "";

  /**
   * Nothing is logged on failure. A malformed string yields flag "" and data null, the same result
   * as a valid response that lacks both keys.
   */
  public UserInfoResponse(String value) {
    try {
      JSONObject json = new JSONObject(value);

      flag = json.optString("flag", "");
      msg = json.optString("msg", "");
      JSONObject dataJsonObject = json.optJSONObject("data");
      if (dataJsonObject != null) {
        data = new MoodItem();


        data.setIsFriend(dataJsonObject.optString("isFriend", ""));

        data.setUserId(dataJsonObject.optString("userId", ""));

        data.setActId(dataJsonObject.optString("actId", ""));

        data.setGender(dataJsonObject.optString("gender", ""));

        data.setTime(dataJsonObject.optString("time", ""));

        data.setLongitude(dataJsonObject.optString("longitude", ""));

        data.setLatitude(dataJsonObject.optString("latitude", ""));

        data.setHelpInfo(dataJsonObject.optString("helpInfo", ""));

        data.setAge(dataJsonObject.optString("age", ""));

        data.setSendNeed(dataJsonObject.optString("sendNeed", ""));

        data.setAccPollen(dataJsonObject.optString("accPollen", ""));

        data.setState(dataJsonObject.optString("state", ""));

        data.setNick(dataJsonObject.optString("nick", ""));

        // The address comes from the "address" key, whereas PassbyListResponse reads it from
        // "addrAct".
        data.setAddress(dataJsonObject.optString("address", ""));

        data.setParticipant(dataJsonObject.optString("participant", ""));

        data.setSignature(dataJsonObject.optString("signature", ""));
        
        // Several keys below repeat earlier reads and rewrite the same values. applyNum, date,
        // applyRestriction, theme and city are read only in this second part.
        data.setUserImg(dataJsonObject.optString("userImg", ""));

        data.setUserId(dataJsonObject.optString("userId", ""));

        data.setActId(dataJsonObject.optString("actId", ""));


        data.setTime(dataJsonObject.optString("time", ""));

        data.setLongitude(dataJsonObject.optString("longitude", ""));

        data.setLatitude(dataJsonObject.optString("latitude", ""));

        data.setHelpInfo(dataJsonObject.optString("helpInfo", ""));

        data.setApplyNum(dataJsonObject.optString("applyNum", ""));

        data.setAccPollen(dataJsonObject.optString("accPollen", ""));

        data.setDate(dataJsonObject.optString("date", ""));

        data.setApplyRestriction(dataJsonObject.optString("applyRestriction", ""));

        data.setTheme(dataJsonObject.optString("theme", ""));

        data.setAddress(dataJsonObject.optString("address", ""));

        data.setCity(dataJsonObject.optString("city", ""));

      }

    } catch (Exception ex) {
    }
  }
}
