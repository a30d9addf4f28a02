/*
 * Bounds the length of one column's cells, counting characters without trimming, and each limit is
 * optional.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;

import org.apache.commons.lang3.StringUtils;

/**
 * "lengthChk": a value shorter than minLength or longer than maxLength fails; a limit that is
 * null or not above 0 is not checked.
 */
public class CsvLengthChkValidator extends AbstractCsvColumnValidator {

	@Override
	protected boolean isValid(String value, CsvElement rule, int row) {
		// Blank cells pass, leaving emptiness to the mandatory check.
		if (StringUtils.isBlank(value)) {
			return true;
		}
		// With minLength 3 and maxLength 0, "ab" fails as too short and any longer value passes.
		boolean tooShort = rule.getMinLength() != null && rule.getMinLength() > 0 && value.length() < rule.getMinLength();
		boolean tooLong = rule.getMaxLength() != null && rule.getMaxLength() > 0 && value.length() > rule.getMaxLength();
		return !tooShort && !tooLong;
	}
}
