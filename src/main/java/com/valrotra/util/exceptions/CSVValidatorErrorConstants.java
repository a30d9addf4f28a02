/*
 * Pairs each validator failure with a fixed code and message. The code is what callers compare;
 * the service tests, for example, match it against CSVValidatorException.getErrorCode.
 */
package com.valrotra.util.exceptions;

public enum CSVValidatorErrorConstants {
	TABLE_CODE_NOT_VALID("CSV_ERR_001", "Table code is not valid"),
	FORMULA_TYPE_NOT_SUPPORTED("CSV_ERR_002", "Formula type is not supported"),
	ERROR_TYPE_NOT_SUPPORTED("CSV_ERR_003", "Error type is not supported");

	private final String csvErrorCode;
	private final String csvErrorMsg;

	private CSVValidatorErrorConstants(String csvErrorCode, String csvErrorMsg) {
		this.csvErrorCode = csvErrorCode;
		this.csvErrorMsg = csvErrorMsg;
	}

	public String getCsvErrorCode() {
		return csvErrorCode;
	}

	public String getCsvErrorMsg() {
		return csvErrorMsg;
	}
}
