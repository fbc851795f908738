/*
 * Serializable bean for sender details: emoji, nickname, points and icon. Each starts as an empty
 * string, so its getter returns null only after a setter passes null.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class ChatSendList implements Serializable {
	 private String sendEmoji="" ,sendNick="" ,sendPoints="",sendIcon="";// 发起人参数
	 /**
	  * sendExtra and the public sendRemark have no accessors and are left out of toString.
	  */
	 private String sendExtra="";
	 public String sendRemark="";
	 public String getSendIcon() {
		return sendIcon;
	}
	public void setSendIcon(String sendIcon) {
		this.sendIcon = sendIcon;
	}
	public String getSendEmoji() {
		return sendEmoji;
	}
	public void setSendEmoji(String sendEmoji) {
		this.sendEmoji = sendEmoji;
	}
	public String getSendNick() {
		return sendNick;
	}
	public void setSendNick(String sendNick) {
		this.sendNick = sendNick;
	}
	public String getSendPoints() {
		return sendPoints;
	}
	public void setSendPoints(String sendPoints) {
		this.sendPoints = sendPoints;
	}
	@Override
	public String toString() {
		return "ChatSendList [sendEmoji=" + sendEmoji + ", sendNick="
				+ sendNick + ", sendPoints=" + sendPoints + ", sendIcon="
				+ sendIcon + "]";
	}
	 
}
