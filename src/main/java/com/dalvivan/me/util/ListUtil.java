package com.dalvivan.me.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

	/** Consecutive pages of pageSize items, the last one shorter; an empty list gives no pages. */
	public static List split(List list, int pageSize) {
		List pages = new ArrayList();
		for (int i = 0; i < list.size(); i += pageSize) {
			pages.add(new ArrayList(list.subList(i, Math.min(i + pageSize, list.size()))));
		}
		return pages;
	}
}
