/*
 * Supplies findFailures for rules that test one column cell by cell, so subclasses only decide
 * whether a single value passes.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.csvProcessing.bean.CSVDataRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column checks: rule.formula is the column number, and every cell of that column in rows
 * 1 to totalRowCount that fails isValid is listed as "row_col" with its value.
 */
public abstract class AbstractCsvColumnValidator extends AbstractCsvFormulaValidator {

	@Override
	protected List<CsvElementData> findFailures(CsvElement rule, CSVDataRecord csvDataRecord) {
		List<CsvElementData> failures = new ArrayList<>();
		// The column is trimmed so that a formula such as " 3 " still builds keys like "1_3",
		// since cells are keyed row_column.
		String column = rule.getFormula().trim();
		for (int row = 1; row <= csvDataRecord.getTotalRowCount(); row++) {
			// A cell missing from the map gives null, and each isValid receives it unchanged.
			String value = csvDataRecord.getTabularData().get(row + "_" + column);
			if (!isValid(value, rule, row)) {
				failures.add(elementData(row + "_" + column, value));
			}
		}
		return failures;
	}

	protected abstract boolean isValid(String value, CsvElement rule, int row);
}
