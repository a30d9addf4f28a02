/*
 * A column name and value pair naming the cell of an ErrorDetails.
 */
package com.valrotra.bsr1bsr7.bean;

public class ErrorRow {

	private String column;
	private String value;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
