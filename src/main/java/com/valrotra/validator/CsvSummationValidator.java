/*
 * Checks an additive expression in every row and provides the shared arithmetic that
 * CsvChildTotalValidator reuses with literal cell names. findFailures builds each row's cell keys
 * by putting the row number in front of the column. addIfUnbalanced then evaluates the expression
 * on those cells and adds at most one failure per call.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.csvProcessing.bean.CSVDataRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.apache.commons.lang3.StringUtils;

/**
 * "summation": rule.formula such as "5 #= 3 #+ 4 #- 6" says that, in every row, column 5 equals
 * column 3 plus column 4 minus column 6. A failing row is listed by its number, with the
 * left-hand value and every operand's cell.
 */
public class CsvSummationValidator extends AbstractCsvFormulaValidator {

	@Override
	protected List<CsvElementData> findFailures(CsvElement rule, CSVDataRecord csvDataRecord) {
		String[] tokens = tokens(rule);
		List<CsvElementData> failures = new ArrayList<>();
		for (int row = 1; row <= csvDataRecord.getTotalRowCount(); row++) {
			String rowPrefix = row + "_";
			addIfUnbalanced(failures, tokens, column -> rowPrefix + column, csvDataRecord.getTabularData(), String.valueOf(row));
		}
		return failures;
	}

	/**
	 * Checks "left #= a #+ b #- c" on the cells that cellKey names for the operands, compared as
	 * decimals with a blank cell counted as 0. When it does not add up, or a cell is not a number,
	 * adds a failure whose relativeField lists every operand's cell in formula order.
	 */
	protected static void addIfUnbalanced(List<CsvElementData> failures, String[] tokens, UnaryOperator<String> cellKey, Map<String, String> cells, String elementInfo) {
		// The failure is built up front so relativeField can collect cells as they are read; it is
		// dropped when the sums agree.
		CsvElementData failure = elementData(elementInfo, cells.get(cellKey.apply(tokens[0])));
		BigDecimal left = null;
		BigDecimal sum = BigDecimal.ZERO;
		boolean numbers = true;
		// Even indexes hold operands and odd ones hold operators, so i steps by two.
		for (int i = 0; i < tokens.length; i += 2) {
			String key = cellKey.apply(tokens[i]);
			String value = cells.get(key);
			failure.getRelativeField().put(key, value);
			try {
				BigDecimal number = StringUtils.isBlank(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
				if (i == 0) {
					left = number;
				} else {
					// Any operator other than "#-" adds. For "5 #= 3 #+ 4 #- 6" with cells 10, 7,
					// 5 and 2, the sum is 7 + 5 - 2 = 10, so the row passes.
					sum = "#-".equals(tokens[i - 1]) ? sum.subtract(number) : sum.add(number);
				}
			} catch (NumberFormatException e) {
				numbers = false;
			}
		}
		// compareTo ignores scale, so "10" equals "10.00". When any cell is not a number, the
		// failure is added without comparing, and this also covers a null left.
		if (!numbers || left.compareTo(sum) != 0) {
			failures.add(failure);
		}
	}
}
