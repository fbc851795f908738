package com.my.pulltorefresh.feed;

/**
 * 列表分段: the base of one section of a paged list (ListChunk adds its rows).
 */
public class ListSection {
}
