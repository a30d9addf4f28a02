/*
 * Runs the business validation service end to end through CsvTestData and pins down every finding
 * per table, plus the error count. Each case pairs a plain mandatory formula with tables that also
 * trigger checks filed under keys such as the return code, a table code or EMPTY_TABLES, so a
 * single map comparison covers both.
 */
package com.valrotra.service;

import static com.valrotra.CsvTestData.findings;
import static com.valrotra.CsvTestData.formula;
import static com.valrotra.CsvTestData.mandatory;
import static com.valrotra.CsvTestData.rule;
import static com.valrotra.CsvTestData.table;
import static com.valrotra.CsvTestData.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CSVBusinessValidationServiceTest {

	@Test
	void r258TypeOForbidsAndTypeDRequiresColumns10To12() throws Exception {
		// Column 6 sets each row's type: row 1 is "O" with 1_10 left as "v", and row 2 is "D" with
		// 2_11 blank, which gives the two R258 cells. The " " in 2_1 counts as blank to the
		// mandatory rule.
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R258-T002", 1)), "R258-T002",
				table(2, 12, "1_6", "O", "1_11", "", "1_12", "", "2_6", "D", "2_11", "", "2_1", " "));
		assertEquals(Map.of("R258", List.of("error:ER258T00903=1_10,2_11"), "R258-T002", List.of("mandatory:ER_MANDATORY=2_1")), findings(result));
		assertEquals(3, result.getErrorCount());
		// Absent cells count as empty, and a return without R258-T002 leaves the check to the formulas.
		CsvFormulaResult absent = validate(Set.of(), List.of(mandatory("R258-T002", 1)), "R258-T002", table(2, 12, "1_6", "O", "1_10", null, "1_11", "", "1_12", "", "2_6", "D", "2_12", null));
		assertEquals(Map.of("R258", List.of("error:ER258T00903=2_12")), findings(absent));
		// With no tables, the formula's table is filed as missing under its own code, and no R258
		// entry appears.
		assertEquals(Map.of("R258-T002", List.of("MISSING_TABLE:null=R258-T002")), findings(validate(Set.of(), List.of(mandatory("R258-T002", 1)))));
	}

	@Test
	void r340YesNeedsRows9To12AndNoForbidsThem() throws Exception {
		// "yes" in 8_2 with 10_2 blank flags only 10_2, and the absent 3_1 trips the mandatory
		// rule.
		CsvFormulaResult yes = validate(Set.of(), List.of(mandatory("R340-T003", 1)), "R340-T003", table(12, 2, "8_2", "yes", "10_2", "", "3_1", null));
		assertEquals(Map.of("R340", List.of("error:ER340T00001=10_2"), "R340-T003", List.of("mandatory:ER_MANDATORY=3_1")), findings(yes));
		// "NO" in upper case still counts. With rows 9 and 10 blank, only 11_2 and 12_2 hold
		// values, and both are flagged.
		CsvFormulaResult no = validate(Set.of(), List.of(mandatory("R340-T003", 1)), "R340-T003", table(12, 2, "8_2", "NO", "9_2", "", "10_2", ""));
		assertEquals(Map.of("R340", List.of("error:ER340T00001=11_2,12_2")), findings(no));
		assertEquals(2, no.getErrorCount());
		assertEquals(Map.of("R340-T003", List.of("MISSING_TABLE:null=R340-T003")), findings(validate(Set.of(), List.of(mandatory("R340-T003", 1)))));
	}

	@Test
	void r337AllTablesEmpty() throws Exception {
		// The table has headers but no rows, so mandatory finds nothing and a single empty-tables
		// error remains.
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R337-T002", 2)), "R337-T002", table(0, 10));
		assertEquals(Map.of("EMPTY_TABLES", List.of("error:ER337T00020=1_1")), findings(result));
		assertEquals(1, result.getErrorCount());
	}

	@Test
	void r337CreditDebitRowsAndMandatoryColumns() throws Exception {
		// Column 3 holds cr or dr. Rows 1 and 2 draw one finding each, while row 3 (cr with 3_5
		// "0") draws none. The blank 2_2 and the absent 1_5 of T003 draw ER337T00024, and 2_2 also
		// draws the mandatory error.
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R337-T002", 2)), "R337-T002",
				table(3, 10, "1_3", "cr", "1_5", "5", "2_3", "dr", "2_4", "7", "2_5", "0", "3_3", "cr", "3_5", "0", "2_2", ""), "R337-T003", table(1, 6, "1_5", null));
		assertEquals(Map.of("R337", List.of("error:ER337T00018=1_3,1_4,1_5", "error:ER337T00019=2_3,2_4,2_5"),
				"R337-T002", List.of("Error:ER337T00024=2_2", "mandatory:ER_MANDATORY=2_2"),
				"R337-T003", List.of("Error:ER337T00024=1_5")), findings(result));
		assertEquals(5, result.getErrorCount());
	}

	@Test
	void r372BankNamesAndPart1TotalPairing() throws Exception {
		// The differing bank names in T001 1_3 and T002 1_2 give one finding on both cells, and
		// the blank 2_17 in T003 gives another.
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R372-T001", 1)), "R372-T001", table(1, 3, "1_3", "Bank A", "1_1", ""),
				"R372-T002", table(1, 2, "1_2", "Bank B"), "R372-T003", table(2, 17, "2_17", ""));
		assertEquals(Map.of("R372", List.of("error:ER372T00154=1_3,1_2"), "R372-T003", List.of("error:ER372T00155=2_17"),
				"R372-T001", List.of("mandatory:ER_MANDATORY=1_1")), findings(result));
		assertEquals(3, result.getErrorCount());
	}

	@Test
	void r372WithNoReportingSection() throws Exception {
		// T005 holds only a blank and T008 is blank after column 1, and a single EMPTY_TABLES
		// finding is expected.
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R372-T001", 1)), "R372-T001", table(1, 3),
				"R372-T005", table(1, 1, "1_1", " "), "R372-T008", table(1, 5, "1_2", "", "1_3", "", "1_4", "", "1_5", ""));
		assertEquals(Map.of("EMPTY_TABLES", List.of("error:ER372T00156=1_1,1_17")), findings(result));
		assertEquals(1, result.getErrorCount());
	}

	@Test
	void r370BankNames() throws Exception {
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R370-T002", 1)), "R370-T001", table(1, 3, "1_3", "Bank A"),
				"R370-T002", table(2, 2, "1_2", "Bank B", "2_1", ""));
		assertEquals(Map.of("R370", List.of("error:ER372T00154=1_3,1_2"), "R370-T002", List.of("mandatory:ER_MANDATORY=2_1")), findings(result));
		// " bank a " is expected to match "Bank A", so no finding appears at all.
		CsvFormulaResult same = validate(Set.of(), List.of(mandatory("R370-T002", 1)), "R370-T001", table(1, 3, "1_3", "Bank A"),
				"R370-T002", table(1, 2, "1_2", " bank a "));
		assertEquals(Map.of(), findings(same));
	}

	@Test
	void r369BankNamesAndAuthorityDate() throws Exception {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		// T003's names are compared with T001's: " bank a" matches but "Bank B" in 2_1 does not.
		// Yesterday's date in T002 3_2 draws ER369T00001.
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R369-T003", 2)), "R369-T001", table(1, 3, "1_3", "Bank A"),
				"R369-T002", table(3, 2, "3_2", LocalDate.now().minusDays(1).format(format)), "R369-T003", table(2, 2, "1_1", " bank a", "2_1", "Bank B", "1_2", ""));
		assertEquals(Map.of("R369-T003", List.of("error:ER372T00154=1_3,2_1", "mandatory:ER_MANDATORY=1_2"), "R369-T002", List.of("error:ER369T00001=3_2")),
				findings(result));
		assertEquals(3, result.getErrorCount());
		// Today's date in 3_2 draws nothing.
		CsvFormulaResult today = validate(Set.of(), List.of(mandatory("R369-T002", 2)), "R369-T002", table(3, 2, "3_2", LocalDate.now().format(format)));
		assertEquals(Map.of(), findings(today));
	}

	@Test
	void unsupportedFormulasAndBlankTableCodesThrow() {
		for (String type : new String[] {"noSuchType", "conditions"}) {
			// An unknown type and "conditions" are both rejected with the formula-type code.
			CSVValidatorException e = assertThrows(CSVValidatorException.class, () -> validate(Set.of(), List.of(formula("R999-T001", type)), "R999-T001", table(1, 1)));
			assertEquals(CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorCode(), e.getErrorCode());
		}
		// A blank table code is rejected even though no table is supplied.
		CSVValidatorException e = assertThrows(CSVValidatorException.class, () -> validate(Set.of(), List.of(mandatory("", 1))));
		assertEquals(CSVValidatorErrorConstants.TABLE_CODE_NOT_VALID.getCsvErrorCode(), e.getErrorCode());
	}

	@Test
	void absentTableIsFiledAsMissingAndAnEmptyFormulaListDoesNothing() throws Exception {
		ReturnTableMap branches = new ReturnTableMap();
		branches.setTableCode("R999-T002");
		branches.setTableName("Branch list");
		// The ReturnTableMap name replaces R999-T002's code in its missing-table finding, while
		// R999-T003 has no entry and keeps its code.
		CsvFormulaResult result = validate(Set.of(branches), List.of(mandatory("R999-T002", 1), mandatory("R999-T003", 1)));
		assertEquals(Map.of("R999-T002", List.of("MISSING_TABLE:null=Branch list"), "R999-T003", List.of("MISSING_TABLE:null=R999-T003")), findings(result));
		assertEquals("Table not found", result.getCsvTableResults().get("R999-T002").getCsvValidationResults().get(0).getElement().get(0).getElementDataList().get(0).getElementValue());
		assertEquals(2, result.getErrorCount());
		// With no formulas nothing is filed, even though a cell is blank.
		assertTrue(validate(Set.of(), List.of(), "R999-T002", table(1, 1, "1_1", "")).getCsvTableResults().isEmpty());
	}
}
