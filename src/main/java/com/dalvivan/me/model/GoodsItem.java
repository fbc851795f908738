/*
 * Serializable pair of strings for one goods entry, its image and its price, set and read through
 * plain accessors; the price is kept as text, not as a number.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class GoodsItem implements Serializable{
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
		return "GoodsList [goodsImg=" + goodsImg + ", goodsPrice=" + goodsPrice
				+ "]";
	}
	
}
