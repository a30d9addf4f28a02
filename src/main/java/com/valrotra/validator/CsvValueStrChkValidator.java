/*
 * Requires each non-blank cell of one column to equal a single expected value.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;

import org.apache.commons.lang3.StringUtils;

/**
 * "valueStrChk": the trimmed value must be the one value in rule.condition.
 */
public class CsvValueStrChkValidator extends AbstractCsvColumnValidator {

	@Override
	protected boolean isValid(String value, CsvElement rule, int row) {
		// Only the cell is trimmed, so the condition must carry no padding of its own.
		return StringUtils.isBlank(value) || value.trim().equals(rule.getCondition());
	}
}
