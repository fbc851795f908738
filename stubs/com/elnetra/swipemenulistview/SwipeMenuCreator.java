// Stand-in for the swipe-menu list library's SwipeMenuCreator: part of the working replacement; fills a row's menu.
package com.elnetra.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
