/*
 * Plain public-field holder that pairs a title and subtitle with a width, a height and an unread
 * count.
 */
package com.dalvivan.me.domain;

public class Summary {
	
	public int width;

	public String title;

	public String subtitle;

	public int height;

	public int unread;

}
