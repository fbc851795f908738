package com.dalvivan.me.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 画报行: one row of the commodity list, holding up to two commodities (CommodityInfoList).
 */
public class AllPictorial implements Serializable {
	public List picList = new ArrayList();
}
