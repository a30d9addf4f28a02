/*
 * Compares two date columns row by row using an operator taken from the formula. It parses with
 * CsvDateChkValidator.parseDate, so both validators share one notion of a valid date. Only rows
 * where both dates parse are judged, and each failing row becomes one entry.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.csvProcessing.bean.CSVDataRecord;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "dateComp": rule.formula such as "3 #<= 4" compares, in every row, the dates of two columns in
 * the pattern of rule.condition. Blank or unparseable cells are left to dateChk. A failing row is
 * listed by its number, with the left-hand value and both cells.
 */
public class CsvDateCompValidator extends AbstractCsvFormulaValidator {

	@Override
	protected List<CsvElementData> findFailures(CsvElement rule, CSVDataRecord csvDataRecord) {
		String[] tokens = tokens(rule);
		Map<String, String> cells = csvDataRecord.getTabularData();
		List<CsvElementData> failures = new ArrayList<>();
		for (int row = 1; row <= csvDataRecord.getTotalRowCount(); row++) {
			// tokens[0] and tokens[2] are the columns and tokens[1] is the operator; any further
			// tokens are ignored.
			String leftKey = row + "_" + tokens[0];
			String rightKey = row + "_" + tokens[2];
			LocalDate left = CsvDateChkValidator.parseDate(cells.get(leftKey), rule.getCondition());
			LocalDate right = CsvDateChkValidator.parseDate(cells.get(rightKey), rule.getCondition());
			// compareTo is negative, zero or positive when left is earlier, equal or later. For "3
			// #<= 4", a row whose column-3 date is later than its column-4 date fails.
			if (left != null && right != null && !holds(left.compareTo(right), tokens[1])) {
				CsvElementData failure = elementData(String.valueOf(row), cells.get(leftKey));
				failure.getRelativeField().put(leftKey, cells.get(leftKey));
				failure.getRelativeField().put(rightKey, cells.get(rightKey));
				failures.add(failure);
			}
		}
		return failures;
	}

	/**
	 * Whether the comparison of left with right satisfies the operator; an unknown one never does.
	 */
	private static boolean holds(int comparison, String operator) {
		switch (operator) {
			case "#<":
				return comparison < 0;
			case "#<=":
				return comparison <= 0;
			case "#=":
				return comparison == 0;
			case "#>=":
				return comparison >= 0;
			case "#>":
				return comparison > 0;
			default:
				// A misspelt operator therefore fails every row where both dates parse.
				return false;
		}
	}
}
