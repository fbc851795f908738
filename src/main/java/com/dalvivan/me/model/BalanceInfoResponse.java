/*
 * Parses a JSON response into a flag, a message and a list that holds at most one BalanceInfo,
 * built from the object under data. When data is absent the list stays empty; when parsing fails
 * the error is logged and the state reached so far is kept.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class BalanceInfoResponse {
	/**
	 * flag and msg have no initial value, so they stay null if the input is not valid JSON.
	 */
	private String flag;
	private String msg;
	private List balanceInfos = new ArrayList();

	private String tag = BalanceInfoResponse.class.getName();

	public BalanceInfoResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
			JSONObject data = root.optJSONObject("data");
			if (data != null) {
				BalanceInfo balanceInfo = new BalanceInfo();
				balanceInfo.setMyPollen(data.optString("myPollen", ""));
				balanceInfo.setMonthEarn(data.optString("monthEarn", ""));
				balanceInfo.setAClassEarn(data.optString("aClassEarn", ""));
				balanceInfo.setBClassEarn(data.optString("bClassEarn", ""));
				// Each construction adds at most one entry, so the list size is 0 or 1.
				this.balanceInfos.add(balanceInfo);
				Logger.info(tag, balanceInfos.size() + "");
			}
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

	public String getFlag() {
		return flag;
	}

	public List getBalanceInfos() {
		return balanceInfos;
	}

}
