/*
 * Validates the date cells of one column against the rule's pattern; its strict parseDate is also
 * used by the date comparison validator.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.apache.commons.lang3.StringUtils;

/**
 * "dateChk": the value must be a real date in the pattern of rule.condition, such as dd/MM/yyyy.
 */
public class CsvDateChkValidator extends AbstractCsvColumnValidator {

	@Override
	protected boolean isValid(String value, CsvElement rule, int row) {
		// Blank cells pass here, which leaves emptiness to the mandatory check.
		return StringUtils.isBlank(value) || parseDate(value, rule.getCondition()) != null;
	}

	/**
	 * The date, or null for a blank value or one that is not a real date in the pattern. Parsing
	 * would move 31/02/2024 to the last day of February, so the date must also print back as
	 * the value.
	 */
	static LocalDate parseDate(String value, String pattern) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		try {
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
			LocalDate date = LocalDate.parse(value.trim(), formatter);
			// The round trip is compared with the trimmed value, so surrounding spaces are allowed
			// while any date the parser adjusted is rejected.
			return date.format(formatter).equals(value.trim()) ? date : null;
		} catch (DateTimeParseException e) {
			return null;
		}
	}
}
