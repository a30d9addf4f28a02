/*
 * Builds inputs for the service tests and reads their outcome back as short strings. table, rule
 * and formula assemble records and formulas. validate wraps the tables in a
 * CSVFileExtractorResult, runs the business validation service and returns the filled
 * CsvFormulaResult. findings then flattens that result into strings such as
 * "mandatory:ER_MANDATORY=2_1", so one assertEquals can compare a whole outcome.
 */
package com.valrotra;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvFieldValidateRule;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.service.CSVBusinessValidationService;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The tests' one shared builder: small tables, rules and formulas, and a run of the service.
 */
public final class CsvTestData {

	/**
	 * A table of rows x cols cells that all hold "v", with headers "Col 1".. "Col n"; then each
	 * "row_col", value pair of cells overrides one cell (a null value leaves the cell absent).
	 */
	public static CSVDataRecord table(int rows, int cols, String... cells) {
		CSVDataRecord record = new CSVDataRecord();
		for (int c = 1; c <= cols; c++) {
			// Header cells are keyed on row 1 of headerData as "1_c", separately from the data
			// cells.
			record.getHeaderData().put("1_" + c, "Col " + c);
			for (int r = 1; r <= rows; r++) {
				record.getTabularData().put(r + "_" + c, "v");
			}
		}
		// Overrides run after the fill, so table(2, 2, "2_1", "") leaves 2_1 blank and "v"
		// everywhere else; an odd number of cell arguments throws on cells[i + 1].
		for (int i = 0; i < cells.length; i += 2) {
			record.getTabularData().put(cells[i], cells[i + 1]);
		}
		// rows sets the loop bound the validators use, and table(0, n) has headers but no data
		// cells.
		record.setTotalRowCount((long) rows);
		return record;
	}

	public static CsvElement rule(String errCode, String formula, String condition) {
		CsvElement rule = new CsvElement();
		rule.setErrCode(errCode);
		// The type is always "Error", which CsvErrorType's case-insensitive lookup counts as an
		// error.
		rule.setErrType("Error");
		rule.setFormula(formula);
		rule.setCondition(condition);
		return rule;
	}

	public static CsvValidationFormula formula(String tableCode, String formulaType, CsvElement... rules) {
		CsvValidationFormula formula = new CsvValidationFormula();
		formula.setTableCode(tableCode);
		formula.setFormulaType(formulaType);
		formula.setElement(new ArrayList<>(Arrays.asList(rules)));
		return formula;
	}

	/** A "mandatory" formula on one column, error code ER_MANDATORY. */
	public static CsvValidationFormula mandatory(String tableCode, int column) {
		return formula(tableCode, "mandatory", rule("ER_MANDATORY", String.valueOf(column), null));
	}

	/** Runs validateCSVBusinessRule on the tables (code, record, code, record...) with empty label maps. */
	public static CsvFormulaResult validate(Set<ReturnTableMap> tableNames, List<CsvValidationFormula> formulas, Object... tables) throws CSVValidatorException {
		CSVFileExtractorResult extractorResult = new CSVFileExtractorResult();
		// The arguments alternate between code and record; a wrong type in either position throws
		// ClassCastException.
		for (int i = 0; i < tables.length; i += 2) {
			extractorResult.getCsvDataRecords().put((String) tables[i], (CSVDataRecord) tables[i + 1]);
		}
		CsvFieldValidateRule fieldValidateRule = new CsvFieldValidateRule();
		fieldValidateRule.setFormula(formulas);
		CsvFormulaResult result = new CsvFormulaResult();
		// Both label maps are empty, so elements filed by the generic validators carry null
		// labels.
		new CSVBusinessValidationService().validateCSVBusinessRule(fieldValidateRule, extractorResult, result, "job-1", tableNames, new HashMap<>(), new HashMap<>());
		return result;
	}

	/** "formulaType:errCode=cell,cell" for each element filed under the table, in order. */
	public static List<String> findings(CsvFormulaResult result, String tableName) {
		List<String> findings = new ArrayList<>();
		CsvTableResult tableResult = result.getCsvTableResults().get(tableName);
		// A table with nothing filed yields an empty list rather than failing.
		if (tableResult != null) {
			tableResult.getCsvValidationResults().forEach(validationResult -> validationResult.getElement().forEach(element -> {
				List<String> cells = new ArrayList<>();
				for (CsvElementData data : element.getElementDataList()) {
					cells.add(data.getElementInfo());
				}
				// Only each failure's element info is kept, so column checks show cells such as
				// "2_1" and row checks show row numbers.
				findings.add(validationResult.getFormulaType() + ":" + element.getErrCode() + "=" + String.join(",", cells));
			}));
		}
		return findings;
	}

	public static Map<String, List<String>> findings(CsvFormulaResult result) {
		Map<String, List<String>> findings = new HashMap<>();
		// The keys are the names the results were filed under, so a whole outcome can be compared
		// with one Map.of.
		result.getCsvTableResults().keySet().forEach(table -> findings.put(table, findings(result, table)));
		return findings;
	}
}
