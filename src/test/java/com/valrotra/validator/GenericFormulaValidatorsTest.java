/*
 * Runs each generic formula type over table R999-T001 and checks which cells or rows it flags. run
 * wraps the given rules in one formula of that type and validates with an empty set as the first
 * argument. findingsOf turns the result into strings of the form "type:code=cells", where a cell
 * is written as row_column. relativeCells reads the cells that the first failure points back to.
 */
package com.valrotra.validator;

import static com.valrotra.CsvTestData.findings;
import static com.valrotra.CsvTestData.formula;
import static com.valrotra.CsvTestData.rule;
import static com.valrotra.CsvTestData.table;
import static com.valrotra.CsvTestData.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Each generic formula type through validateCSVBusinessRule, on a table of a return that has no
 * business rules of its own.
 */
class GenericFormulaValidatorsTest {

	private static CsvFormulaResult run(String formulaType, CSVDataRecord table, CsvElement... rules) throws CSVValidatorException {
		return validate(Set.of(), List.of(formula("R999-T001", formulaType, rules)), "R999-T001", table);
	}

	private static List<String> findingsOf(String formulaType, CSVDataRecord table, CsvElement... rules) throws CSVValidatorException {
		return findings(run(formulaType, table, rules), "R999-T001");
	}

	/**
	 * The list keeps the key order of the relative-field map, and the tests assert that order. If
	 * the table has no failure, a get(0) throws instead of returning an empty list.
	 */
	private static List<String> relativeCells(CsvFormulaResult result) {
		return List.copyOf(result.getCsvTableResults().get("R999-T001").getCsvValidationResults().get(0).getElement().get(0).getElementDataList().get(0).getRelativeField().keySet());
	}

	@Test
	void lengthChkFailsValuesOutsideMinAndMaxLength() throws Exception {
		// With a minimum of 2 and a maximum of 4, "abc" (3) passes while "a" (1) and "abcde" (5)
		// fail. The empty value in row 4 is not reported by this check.
		CsvElement rule = rule("ER_LEN", "1", null);
		rule.setMinLength(2);
		rule.setMaxLength(4);
		assertEquals(List.of("lengthChk:ER_LEN=2_1,3_1"), findingsOf("lengthChk", table(4, 1, "1_1", "abc", "2_1", "a", "3_1", "abcde", "4_1", ""), rule));
	}

	@Test
	void regexMustMatchTheWholeValue() throws Exception {
		// "ABC12" contains a match, yet it is flagged because of the extra digit.
		assertEquals(List.of("regex:ER_RE=2_1,3_1"), findingsOf("regex", table(3, 1, "1_1", "ABC1", "2_1", "AB12", "3_1", "ABC12"), rule("ER_RE", "1", "[A-Z]{3}\\d")));
	}

	@Test
	void dateChkNeedsARealDateInThePattern() throws Exception {
		// 29/02/2024 passes because 2024 is a leap year. 31/02/2024 is no real date, and
		// 2024-01-01 does not fit the pattern.
		assertEquals(List.of("dateChk:ER_DATE=2_1,3_1"),
				findingsOf("dateChk", table(3, 1, "1_1", "29/02/2024", "2_1", "31/02/2024", "3_1", "2024-01-01"), rule("ER_DATE", "1", "dd/MM/yyyy")));
	}

	@Test
	void valueChkNeedsAValueOfTheMasterList() throws Exception {
		// " D " passes, so the spaces around the value and after the comma of "O, D" are not held
		// against it.
		assertEquals(List.of("valueChk:ER_VAL=2_1"), findingsOf("valueChk", table(2, 1, "1_1", " D ", "2_1", "X"), rule("ER_VAL", "1", "O, D")));
	}

	@Test
	void valueStrChkNeedsTheOneValue() throws Exception {
		// The trailing space of "INR " is ignored, so only "USD" fails.
		assertEquals(List.of("valueStrChk:ER_STR=2_1"), findingsOf("valueStrChk", table(2, 1, "1_1", "INR ", "2_1", "USD"), rule("ER_STR", "1", "INR")));
	}

	@Test
	void seqChkNeedsTheRowNumber() throws Exception {
		// Row 2 holds 3 where 2 is expected.
		assertEquals(List.of("seqChk:ER_SEQ=2_1"), findingsOf("seqChk", table(2, 1, "1_1", "1", "2_1", "3"), rule("ER_SEQ", "1", null)));
	}

	@Test
	void summationAddsAndSubtractsColumnsPerRow() throws Exception {
		// For row 1, 10 + 5.0 - blank = 15 passes, so a blank counts as 0 and 5.0 equals 5. For
		// row 2, 1 + 1 - 1 = 1 differs from 5. Row 3 holds a non-number, and the finding names
		// rows, not cells.
		CsvFormulaResult result = run("summation", table(3, 4, "1_1", "10", "1_2", "5.0", "1_3", "15", "1_4", " ", "2_1", "1", "2_2", "1", "2_3", "5", "2_4", "1", "3_1", "x"),
				rule("ER_SUM", "3 #= 1 #+ 2 #- 4", null));
		assertEquals(List.of("summation:ER_SUM=2,3"), findings(result, "R999-T001"));
		// The target cell of the first failing row comes first, then the operands in the order the
		// rule gives them.
		assertEquals(List.of("2_3", "2_1", "2_2", "2_4"), relativeCells(result));
	}

	@Test
	void dateCompComparesTwoColumnsPerRow() throws Exception {
		// Row 2 fails because 05/01 is after 02/01. Row 3 has the unparseable "bad" and is not
		// reported.
		CsvFormulaResult result = run("dateComp", table(3, 2, "1_1", "01/01/2024", "1_2", "02/01/2024", "2_1", "05/01/2024", "2_2", "02/01/2024", "3_1", "bad", "3_2", "01/01/2024"),
				rule("ER_DC", "1 #<= 2", "dd/MM/yyyy"));
		assertEquals(List.of("dateComp:ER_DC=2"), findings(result, "R999-T001"));
		assertEquals(List.of("2_1", "2_2"), relativeCells(result));
	}

	@Test
	void childTotalMustEqualTheSumOfItsChildCells() throws Exception {
		// ER_CT1 passes because 1 + 2 + blank = 3. ER_CT2 fails because 1 + 2 + 3 = 6 is not 7.
		// The failure is listed at the total cell, and its relative cells are only the children.
		CsvFormulaResult result = run("childTotal", table(4, 2, "1_1", "1", "2_1", "2", "3_1", "", "4_1", "3", "1_2", "1", "2_2", "2", "3_2", "3", "4_2", "7"),
				rule("ER_CT1", "4_1 #= 1_1 #+ 2_1 #+ 3_1", null), rule("ER_CT2", "4_2 #= 1_2 #+ 2_2 #+ 3_2", null));
		assertEquals(List.of("childTotal:ER_CT2=4_2"), findings(result, "R999-T001"));
		assertEquals(List.of("1_2", "2_2", "3_2"), relativeCells(result));
	}

	@Test
	void theRuleErrorTypeChoosesTheCounter() throws Exception {
		CsvElement warning = rule("ER_WARN", "1", null);
		warning.setErrType("Warning");
		// Row 2 column 1 is empty. The rule's type sends the failure to the warning count.
		CsvFormulaResult result = run("mandatory", table(2, 1, "2_1", ""), warning);
		assertEquals(0, result.getErrorCount());
		assertEquals(1, result.getWarningCount());
		// The same rule object is reused with a type that the validator rejects with
		// ERROR_TYPE_NOT_SUPPORTED.
		warning.setErrType("Fatal");
		CSVValidatorException e = assertThrows(CSVValidatorException.class, () -> run("mandatory", table(2, 1, "2_1", ""), warning));
		assertEquals(CSVValidatorErrorConstants.ERROR_TYPE_NOT_SUPPORTED.getCsvErrorCode(), e.getErrorCode());
	}
}
