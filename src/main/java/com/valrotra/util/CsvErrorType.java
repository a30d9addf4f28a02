/*
 * Maps the error and warning severities to lower-case codes and back, so a rule's free-text
 * errType can become a constant.
 */
package com.valrotra.util;

public enum CsvErrorType {
	ERROR("error"),
	WARNING("warning");

	private final String errorType;

	private CsvErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}

	/**
	 * Looks up a constant by its code, ignoring case, so both "error" and "Error" give ERROR.
	 * Returns null for an unknown code and for null input.
	 */
	public static CsvErrorType getErrorType(String errorType) {
		// This is a linear scan over both constants, and the codes differ, so at most one can
		// match.
		for(CsvErrorType et : CsvErrorType.values()) {
			if(et.getErrorType().equalsIgnoreCase(errorType))
				return et;
		}
		return null;
	}
}
