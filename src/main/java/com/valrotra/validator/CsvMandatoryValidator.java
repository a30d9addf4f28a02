/*
 * Requires every cell of one column to contain at least one non-whitespace character;
 * rule.condition is not read.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;

import org.apache.commons.lang3.StringUtils;

/**
 * "mandatory": a null or blank cell of the column fails.
 */
public class CsvMandatoryValidator extends AbstractCsvColumnValidator {

	@Override
	protected boolean isValid(String value, CsvElement rule, int row) {
		return StringUtils.isNotBlank(value);
	}
}
