/*
 * Checks a single total across named cells rather than row by row, reusing the summation
 * arithmetic with the tokens taken as literal cell keys.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.csvProcessing.bean.CSVDataRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * "childTotal": rule.formula such as "5_4 #= 2_4 #+ 3_4 #+ 4_4" names cells; the total cell must
 * equal the sum of the child cells. A failure is listed by the total's cell and value, with the
 * child cells.
 */
public class CsvChildTotalValidator extends CsvSummationValidator {

	@Override
	protected List<CsvElementData> findFailures(CsvElement rule, CSVDataRecord csvDataRecord) {
		String[] tokens = tokens(rule);
		List<CsvElementData> failures = new ArrayList<>();
		// The identity key makes each token a whole cell name, and the element info is the total's
		// own cell.
		addIfUnbalanced(failures, tokens, UnaryOperator.identity(), csvDataRecord.getTabularData(), tokens[0]);
		// The total's cell is removed from relativeField, so only the child cells remain listed
		// there.
		failures.forEach(failure -> failure.getRelativeField().remove(tokens[0]));
		return failures;
	}
}
