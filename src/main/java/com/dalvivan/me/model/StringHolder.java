/*
 * Serializable holder for four strings that are set and read through accessors, plus a public
 * label field; label starts as "" while the other four start as null.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class StringHolder implements Serializable {
	private String first;
	private String second;
	private String third;
	private String fourth;
	public String label = "";

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public String getFourth() {
		return fourth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

}
