/*
 * Builds a list of GoodsItem entries from a JSON reply, taking goodsImg and goodsPrice from each
 * element of "data", and records the reply's flag. Missing keys become empty strings. Exceptions
 * are caught and logged, so getItems returns the entries parsed up to the failure.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.log.Logger;

public class GoodsListResponse {

	private String tag = GoodsListResponse.class.getName();
	private String flag = "";
	private String msg = "";
	private String pageIndex = "";
	private String reserved="";
	
	private List items = new ArrayList();

	public String getFlag() {
		return flag;
	}

	public List getItems() {
		return items;
	}

	public GoodsListResponse(String jsonStr) {
		try {
			
			JSONObject response = new JSONObject(jsonStr);
			
			this.flag = response.optString("flag", "");
			this.msg = response.optString("msg", "");
			this.pageIndex = response.optString("pi", "");
			
			JSONArray jsonArray = response.optJSONArray("data");
			if (jsonArray != null && jsonArray.length() != 0) {
				for (int i = 0, n = jsonArray.length(); i < n; i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					
					GoodsItem goodsItem=new GoodsItem();
					
					goodsItem.setGoodsImg(item.optString("goodsImg", ""));
					goodsItem.setGoodsPrice(item.optString("goodsPrice", ""));
					
					items.add(goodsItem);
				}
			}
			
			// This line runs only when parsing reached the end without an exception; after a
			// failure only the error is logged.
			Logger.log(tag, "商品列表长度："+items.size());
		} catch (Exception e) {
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

}
