/*
 * Holds one header value; the example wraps the file type A002 in one for the R252 label checks.
 */
package com.valrotra.bsr1bsr7.bean;

public class HeaderDetail {

	private String headerVal;

	public String getHeaderVal() {
		return headerVal;
	}

	public void setHeaderVal(String headerVal) {
		this.headerVal = headerVal;
	}
}
