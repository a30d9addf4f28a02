/*
 * Restricts the cells of one column to a comma-separated list of allowed values.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * "valueChk": the trimmed value must be one of the comma-separated master list in rule.condition.
 */
public class CsvValueChkValidator extends AbstractCsvColumnValidator {

	@Override
	protected boolean isValid(String value, CsvElement rule, int row) {
		// Both sides are trimmed, so "A, B" accepts " B"; the match is case-sensitive.
		return StringUtils.isBlank(value) || Arrays.stream(rule.getCondition().split(",")).anyMatch(master -> master.trim().equals(value.trim()));
	}
}
