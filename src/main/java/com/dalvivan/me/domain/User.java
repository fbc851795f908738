/*
 * Contact entity that extends the chat SDK's EMContact with a remark and an integer type, and
 * treats two users as equal when their usernames match.
 */
package com.dalvivan.me.domain;

import com.easemob.chat.EMContact;

/**
 * 本类用于配置用户实体
 */
public class User extends EMContact {
	/**
	 * 用户备注
	 */
	private String remark;
	private int type;
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Built from the username alone, the same value equals compares, so users with the same
	 * username always produce the same hash.
	 */
	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o == null ? false : o instanceof User ? getUsername().equals(
				((User) o).getUsername()) : false;
	}

	@Override
	public String toString() {
		return nick==null?username:nick;
	}

}
