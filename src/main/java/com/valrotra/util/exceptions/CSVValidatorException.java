/*
 * A checked exception that carries a machine-readable error code beside its message, which is
 * passed to Exception.
 */
package com.valrotra.util.exceptions;

public class CSVValidatorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public CSVValidatorException(String errorCode, String errorMsg) {
		super(errorMsg);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
