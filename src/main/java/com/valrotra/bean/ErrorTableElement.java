/*
 * One cell of a CsvError: its row number, column header and value, all kept as strings.
 */
package com.valrotra.bean;

public class ErrorTableElement {

	private String rowNo;
	private String headerName;
	private String value;

	public String getRowNo() {
		return rowNo;
	}

	public void setRowNo(String rowNo) {
		this.rowNo = rowNo;
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
