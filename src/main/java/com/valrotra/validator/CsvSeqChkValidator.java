/*
 * Checks that one column numbers the rows 1, 2, 3 and so on, in order.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;

import org.apache.commons.lang3.StringUtils;

/**
 * "seqChk": the value in row r must be the number r.
 */
public class CsvSeqChkValidator extends AbstractCsvColumnValidator {

	@Override
	protected boolean isValid(String value, CsvElement rule, int row) {
		// The comparison is textual, so "01" in row 1 fails, while blank cells pass.
		return StringUtils.isBlank(value) || value.trim().equals(String.valueOf(row));
	}
}
