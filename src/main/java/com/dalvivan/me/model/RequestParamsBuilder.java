/*
 * Builds request parameters. getParams packs funid, inv, userId and mac into a JSON object and
 * stores its string form under the single key "params". funId starts as "112" and can be changed
 * with setFunId before getParams is called.
 */
package com.dalvivan.me.model;

import android.content.Context;

import org.json.JSONObject;

import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestParams;
import com.dalvivan.net.RequestProvider;

public class RequestParamsBuilder implements RequestProvider {
  public static String defaultSetting = AppConfig.defaultSetting;
  
  private Context context;
  
  private String userId;
  
  private String mac;
  
  private String funId = "112";

  public RequestParamsBuilder(Context context) {
    this.context = context;
  }

  public void setFunId(String funId) {
    this.funId = funId;
  }
  
  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public RequestParams getParams() {
    RequestParams params = new RequestParams();
    JSONObject json = new JSONObject();
    try {
      json.put("funid", funId);
      json.put("inv", AppConfig.inv);
      
      // org.json's put with a null value removes the key, so an unset userId, or mac while
      // unassigned, is left out of the JSON.
      json.put("userId", userId);
      
      json.put("mac", mac);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    params.put("params", json.toString());
    
    return params;
  }
}
