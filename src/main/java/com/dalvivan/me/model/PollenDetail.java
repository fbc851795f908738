/*
 * Serializable bean for one pollen record, holding activity info, time and pollen value as
 * strings. The package-private pi field has no accessor and appears only in toString.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class PollenDetail implements Serializable{
	String pi,actInfo,time,pollen;

	public String getActInfo() {
		return actInfo;
	}

	public void setActInfo(String actInfo) {
		this.actInfo = actInfo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPollen() {
		return pollen;
	}

	public void setPollen(String pollen) {
		this.pollen = pollen;
	}

	@Override
	public String toString() {
		return "PollenDetail [pi=" + pi + ", actInfo=" + actInfo + ", time="
				+ time + ", pollen=" + pollen + "]";
	}
	
}
