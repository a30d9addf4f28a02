/*
 * One flat row of the HTML error report. The example fills it from an ErrorDetails, lifting column
 * and value out of the nested ErrorRow. JRBeanCollectionDataSource reads it through its getters,
 * so property names must match the field names of the bsr-error-report template.
 */
package com.valrotra.bsr1bsr7.bean;

public class ErrorBsrJasperBean {

	private String errorCode;
	private String errorReason;
	private String column;
	private String value;
	private String expectedValue;
	private String comparedValue;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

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

	public String getExpectedValue() {
		return expectedValue;
	}

	public void setExpectedValue(String expectedValue) {
		this.expectedValue = expectedValue;
	}

	public String getComparedValue() {
		return comparedValue;
	}

	public void setComparedValue(String comparedValue) {
		this.comparedValue = comparedValue;
	}
}
