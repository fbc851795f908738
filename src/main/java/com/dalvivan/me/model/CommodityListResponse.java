/*
 * Parses a JSON response of goods into CommodityInfoList objects, then groups them with
 * ListUtil.split into sublists of pageSize entries. getGoods returns those groups, alongside the
 * flag and the extra string.
 */
package com.dalvivan.me.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvivan.me.util.ListUtil;
import com.dalvivan.log.Logger;

public class CommodityListResponse {

	private String tag = CommodityListResponse.class.getName();
	/**
	 * goods holds the grouped result, and goodsList holds the flat list it is built from.
	 */
	private List goods = new ArrayList();
	private List goodsList = new ArrayList();
	private String flag;
	private String msg;
	private String extra;
	public int pageStart = 1;
	/**
	 * pageSize is read once in the constructor, so changing it afterwards does not regroup goods.
	 */
	public int pageSize = 2;

	public CommodityListResponse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			flag = root.optString("flag", "");
			msg = root.optString("msg", "");
			this.extra = root.optString("", "");
			JSONArray array = root.optJSONArray("data");
			// A missing or empty data array leaves goodsList empty before it is grouped.
			if (array != null && array.length() != 0) {
				for (int i = 0, len = array.length(); i < len; i++) {
					JSONObject item = array.optJSONObject(i);
					CommodityInfoList commodityInfoList = new CommodityInfoList();
					commodityInfoList.setGoodsImg(item.optString("goodsImg", ""));
					commodityInfoList.setGoodsPrice(item.optString(
							"goodsPrice", ""));
					goodsList.add(commodityInfoList);
				}
			}
			// groups the goods into sublists of pageSize entries
			goods = ListUtil.split(goodsList, pageSize);
			// The logged count is the flat number of goods, not the number of groups.
			Logger.info(tag, goodsList.size() + "");
		} catch (Exception e) {
			// If parsing throws before the split, goods keeps its initial empty list.
			Log.e(tag, e.getLocalizedMessage(), e);
		}
	}

	public String getFlag() {
		return flag;
	}

	public String getExtra() {
		return extra;
	}

	public List getGoods() {
		return goods;
	}
}
