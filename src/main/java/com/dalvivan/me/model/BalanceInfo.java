/*
 * Serializable bean holding four balance figures as strings. BalanceInfoResponse fills one from
 * the data object of a response, and each value is read back through its plain getter.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class BalanceInfo implements Serializable {
	private String myPollen;
	private String monthEarn;
	private String aClassEarn;
	private String bClassEarn;

	public String getMyPollen() {
		return myPollen;
	}

	public void setMyPollen(String myPollen) {
		this.myPollen = myPollen;
	}

	public String getMonthEarn() {
		return monthEarn;
	}

	public void setMonthEarn(String monthEarn) {
		this.monthEarn = monthEarn;
	}

	public String getAClassEarn() {
		return aClassEarn;
	}

	public void setAClassEarn(String aClassEarn) {
		this.aClassEarn = aClassEarn;
	}

	public String getBClassEarn() {
		return bClassEarn;
	}

	public void setBClassEarn(String bClassEarn) {
		this.bClassEarn = bClassEarn;
	}

	/**
	 * Every field is printed, and a field never set appears as the text null.
	 */
	@Override
	public String toString() {
		return "BalanceInfo [myPollen=" + myPollen + ", monthEarn="
				+ monthEarn + ", aClassEarn=" + aClassEarn + ", bClassEarn="
				+ bClassEarn + "]";
	}

}
