/*
 * Checks the non-blank cells of one column against a pattern, matching the value untrimmed.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;

import org.apache.commons.lang3.StringUtils;

/**
 * "regex": the whole value must match the Java regular expression in rule.condition.
 */
public class CsvRegexValidator extends AbstractCsvColumnValidator {

	@Override
	protected boolean isValid(String value, CsvElement rule, int row) {
		// String.matches needs the whole value to match, so any leading spaces must be allowed by
		// the pattern itself.
		return StringUtils.isBlank(value) || value.matches(rule.getCondition());
	}
}
