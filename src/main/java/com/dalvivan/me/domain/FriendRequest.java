/*
 * Holds one friend-request entry as plain fields read and written through getters and setters,
 * with a status taken from the nested RequestStatus enum.
 */
package com.dalvivan.me.domain;

public class FriendRequest {
	// "name": //名称
	// "time":"选填", //时间
	// "avatarUrl": //头像图片
	// "status":"选填", //状态
	// "type":"选填", //类型
	// "message": //内容
	// "title"： //标题
	// "subtitle"："选填" //副标题
	// "address":"选填" 地址
	// "note": 备注
	private String name = "";
	/**
	 * The String fields start as empty strings, so their getters return non-null until a setter is
	 * given null; time starts at 0 and status at null.
	 */
	private long time;
	private String avatarUrl = "";
	private RequestStatus status;
	private int type;
	private String message = "";
	private String title = "";
	private String subtitle = "";
	private String address = "";
	private String note="";

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public RequestStatus getStatus() {
		return status;
	}

	public void setStatus(RequestStatus status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}


	/**
	 * Values prefixed with BE record an action by the other party (invited, refused, agreed,
	 * applied), while AGREED and REFUSED record the current user's own answer.
	 */
	public enum RequestStatus {
		BEINVITEED, // 对方邀请
		BEREFUSED, // 对方拒绝
		BEAGREED,// 对方同意
		BEAPPLYED,//对方申请
		AGREED,	//我同意
		REFUSED,// 我拒绝
		BEMOVED
	}
}
