/*
 * One label-check finding returned by CsvLabelCheckValidator: its code, reason, expected and
 * compared values, and the affected cell in errorHeader. The example treats a null errorCode from
 * the count check as no finding.
 */
package com.valrotra.bsr1bsr7.bean;

public class ErrorDetails {

	private String errorCode;
	private String errorTarget;
	private String expectedValue;
	private String comparedValue;
	private String errorReason;
	/**
	 * The example reads column and value from this without a null check, so every reported finding
	 * needs it set.
	 */
	private ErrorRow errorHeader;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorTarget() {
		return errorTarget;
	}

	public void setErrorTarget(String errorTarget) {
		this.errorTarget = errorTarget;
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

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public ErrorRow getErrorHeader() {
		return errorHeader;
	}

	public void setErrorHeader(ErrorRow errorHeader) {
		this.errorHeader = errorHeader;
	}
}
