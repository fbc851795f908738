/*
 * Serializable comment record that is also an Observable. Most setters mark the object changed and
 * notify registered observers, so each observer is told once per field update; setComment is the
 * one setter that does not.
 */
package com.dalvivan.me.model;

import java.io.Serializable;
import java.util.Observable;

public class CommentList extends Observable implements  Serializable {
	private String userName;
	private String userImg;
	private String userImgAlt;
	private String time;
	private String userId; 
	private String comment;
	 
 

	public String getComment() {
		return comment;
	}

	/**
	 * Unlike the other setters, this one neither calls setChanged nor notifies observers.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setUserName(String userName) {
		this.userName =  userName;
		// setChanged must come first, because notifyObservers does nothing unless the changed flag
		// is set, and it clears the flag after notifying.
		this.setChanged();
		notifyObservers();
	}
	 
	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg =  userImg;
		this.setChanged();
		notifyObservers();
	}

	public String getUserImgAlt() {
		return userImgAlt;
	}

	public void setUserImgAlt(String userImgAlt) {
		this.userImgAlt =  userImgAlt;
		this.setChanged();
		notifyObservers();
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time =  time;
		this.setChanged();
		notifyObservers();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId =  userId;
		this.setChanged();
		notifyObservers();
	}

	@Override
	public String toString() {
		// userImgAlt is appended with no label, directly after the userImg value.
		return "CommentList [userName=" + userName + ", userImg=" + userImg
				+ "" + userImgAlt + ", time=" + time
				+ ", userId=" + userId + "]";
	}
	
	 
	  
 
}
