/*
 * Serializable holder for a single result string, shown only through toString.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class ApplyAdd2GroupList implements Serializable {
	private String result;

	@Override
	public String toString() {
		return "ApplyAdd2GroupList [result=" + result + "]";
	}
	
}
