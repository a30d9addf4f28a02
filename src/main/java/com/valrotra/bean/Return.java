/*
 * Holds a single return code; the example passes one set to "R337" to the report exporter.
 */
package com.valrotra.bean;

public class Return {

	private String returnCode;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
}
