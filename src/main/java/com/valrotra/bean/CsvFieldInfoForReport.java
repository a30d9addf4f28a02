/*
 * One cell of a PDF error report; JasperReportCreator turns each instance into one report row,
 * copying header, value and row under keys of the same names.
 */
package com.valrotra.bean;

public class CsvFieldInfoForReport {

	private String elementHeader;
	private String elementValue;
	/**
	 * The row number is kept as text and reaches the report unchanged.
	 */
	private String row;

	public String getElementHeader() {
		return elementHeader;
	}

	public void setElementHeader(String elementHeader) {
		this.elementHeader = elementHeader;
	}

	public String getElementValue() {
		return elementValue;
	}

	public void setElementValue(String elementValue) {
		this.elementValue = elementValue;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}
}
