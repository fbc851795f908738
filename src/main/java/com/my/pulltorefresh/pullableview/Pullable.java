package com.my.pulltorefresh.pullableview;

/**
 * 可被 PullToRefreshLayout 拉动的内容视图
 */
public interface Pullable {
	/** 到顶部时可以下拉刷新 */
	boolean canPullDown();

	/** 到底部时可以上拉加载 */
	boolean canPullUp();
}
