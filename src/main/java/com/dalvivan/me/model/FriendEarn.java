/*
 * Serializable holder for one friend's earnings entry, with isFriend, pollenEarn, userImg and
 * userName as strings that are filled by setters and read by getters.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class FriendEarn implements Serializable{

	 /**
	  * These fields are package-private, so code in this package can read them directly; isFriend
	  * has no getter and shows up only in toString.
	  */
	 String isFriend;
	 String pollenEarn;
	 String userImg;
	 String userName;
	public String getPollenEarn() {
		return pollenEarn;
	}
	public void setPollenEarn(String pollenEarn) {
		this.pollenEarn = pollenEarn;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setIsFriend(String isFriend){
		this.isFriend = isFriend;
	}
	@Override
	public String toString() {
		return "FriendsEarnList [isFriend=" + isFriend + ", pollenEarn="
				+ pollenEarn + ", userImg=" + userImg + ", userName=" + userName
				+ "]";
	}
	 
	
}
