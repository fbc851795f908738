/*
 * Serializable bean holding one goods image reference and price as strings; CommodityListResponse
 * creates one for each data entry.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class CommodityInfoList implements Serializable {
	private String goodsImg;
	private String goodsPrice;

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	@Override
	public String toString() {
		return "CommodityInfoList [goodsImg=" + goodsImg + ", goodsPrice="
				+ goodsPrice + "]";
	}
	
}
