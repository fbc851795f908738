/*
 * Plain bean for one trade record, holding help info, activity id, poll detail and time as
 * strings. Unlike its siblings it is not Serializable, and needSend has no setter, so it stays
 * null and appears only in toString.
 */
package com.dalvivan.me.model;

public class TradeRecList 
{
	private String helpInfo,actId,pollDetail,time,needSend;

	public String getHelpInfo() {
		return helpInfo;
	}


	public void setHelpInfo(String helpInfo) {
		this.helpInfo = helpInfo;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getPollDetail() {
		return pollDetail;
	}

	public void setPollDetail(String pollDetail) {
		this.pollDetail = pollDetail;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "TradeRecList [helpInfo=" + helpInfo + ", actId=" + actId
				+ ", pollDetail=" + pollDetail + ", time=" + time
				+ ", needSend=" + needSend + "]";
	}

}
