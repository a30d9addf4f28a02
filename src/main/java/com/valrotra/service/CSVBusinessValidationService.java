/*
 * Applies business rules to an extracted CSV return. The public entry point takes the rule's
 * formula list and looks at the table code of the first formula. Based on that code it runs
 * hand-written cross-field checks for returns R258, R340, R337, R372, R370 and R369. It then hands
 * every formula to the validator chosen for its formula type. Each check reads cells from a
 * table's tabular map, keyed by "row_column" strings such as "3_17", and groups failing cells as
 * CsvElementData under CsvElement entries carrying an error code and labels from the two label
 * maps. The shared CsvFormulaResult is the only output: CsvFormulaValidatorHelper registers
 * results and error counts in it in place, so special-case findings are already recorded if a
 * later generic validator throws.
 */
package com.valrotra.service;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvFieldValidateRule;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.helper.CsvFormulaValidatorHelper;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.CsvUtility;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import com.valrotra.validator.CsvFormulaValidator;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: everything a call needs arrives through parameters, and the only output
 * is the CsvFormulaResult passed in.
 */
public class CSVBusinessValidationService {
	
	/**
	 * Shared class logger. The special-case checks log each flagged cell at info level, and the
	 * formula loop logs at error level just before throwing.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationService.class);
	
	/**
	 * Returns without touching formulaResult when CsvUtility.isEmpty reports the formula list
	 * empty. That early return is what lets processValidationFormula read formulaList.get(0)
	 * without a size check. CSVValidatorException propagates from the formula loop when a formula
	 * cannot be dispatched.
	 */
	public void validateCSVBusinessRule(CsvFieldValidateRule fieldValidateRule, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		List<CsvValidationFormula> formulaList = fieldValidateRule.getFormula();
		if (CsvUtility.isEmpty(formulaList))
			return;
		processValidationFormula(formulaList, csvFileExtractorResult, formulaResult, jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
	}
	
	/**
	 * Chooses the special-case checks by substring match on the first formula's table code only,
	 * so a code such as R337-T002 selects the R337 group. The branches are independent ifs, so a
	 * code containing two return names would run both groups. elementDatas is one fresh list per
	 * call, handed to several handlers; the R258, R340, R372 and R370 handlers append flagged
	 * cells to it.
	 */
	private void processValidationFormula(List<CsvValidationFormula> formulaList, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		CsvFormulaType formulaType = null;
		List<CsvElementData> elementDatas = new ArrayList<CsvElementData>();
		//validation handle for R258
		if (formulaList.get(0).getTableCode().contains("R258")) {
			// get returns null when the file has no R258-T002 table; the handler's row loop then
			// does not run.
			validationForR258(csvFileExtractorResult.getCsvDataRecords().get("R258-T002"), elementDatas, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);	
		}
		//validation handle for R340
		if (formulaList.get(0).getTableCode().contains("R340")) {
			validationForR340(csvFileExtractorResult.getCsvDataRecords().get("R340-T003"), elementDatas, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}
		//validation handle for R337
		if (formulaList.get(0).getTableCode().contains("R337")) {
			// The R337 group runs in this order: the empty-tables check, then the cr/dr check on
			// T002, then the mandatory-column check across T002 to T004. When all three tables are
			// empty, only the first check can report, because the other two find no rows.
			validationForR337_EmptyTables(csvFileExtractorResult.getCsvDataRecords(), formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
			validationForR337(csvFileExtractorResult.getCsvDataRecords().get("R337-T002"), elementDatas, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
			validateMandatoryFieldsForR337(csvFileExtractorResult.getCsvDataRecords(), formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}
		if (formulaList.get(0).getTableCode().contains("R372")) {
			// R372 runs the bank-name cross-check first, then the column 1 / column 17 pairing
			// checks and the no-reporting-section check.
			validationForR372(csvFileExtractorResult, elementDatas, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
			validatePart1CodeAndTotalForR372(csvFileExtractorResult, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}
		if (formulaList.get(0).getTableCode().contains("R370")) {
			validationForR370(csvFileExtractorResult, elementDatas, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}
		if (formulaList.get(0).getTableCode().contains("R369")) {
			validationForR369(csvFileExtractorResult, elementDatas, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
			// R369 runs the bank-name check against R369-T003, then the filing-date check on
			// R369-T002.
			validateSystemDateForR369(csvFileExtractorResult, formulaResult, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
		}
		// Every formula is dispatched in list order. The first one with an unknown type, no
		// validator instance, or an empty table code throws, so formulas after it are not run.
		// Results already written to formulaResult by earlier steps stay in place.
		for (CsvValidationFormula formula : formulaList) {
			formulaType = CsvFormulaType.getFormulaType(formula.getFormulaType());
			if(formulaType != null) {
				// A type that resolves but has no validator instance is reported with the same
				// FORMULA_TYPE_NOT_SUPPORTED code as an unknown type; only the log text differs.
				CsvFormulaValidator formulaValidator = CsvFormulaValidatorHelper.getValidatorInstance(formulaType);
				if(formulaValidator != null) {
					String tableCode = formula.getTableCode();
					// StringUtils.isEmpty treats null and "" as empty but not whitespace, so a
					// table code made of spaces still reaches the validator.
					if (!StringUtils.isEmpty(tableCode)) {
						formulaValidator.validate(formula, csvFileExtractorResult, formulaResult, jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);
					} else {
						LOGGER.error("Table Code not valid");
						throw new CSVValidatorException(CSVValidatorErrorConstants.TABLE_CODE_NOT_VALID.getCsvErrorCode(), CSVValidatorErrorConstants.TABLE_CODE_NOT_VALID.getCsvErrorMsg());
					}
				}else {
					LOGGER.error("Formula type is not valid.");
					throw new CSVValidatorException(CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorCode(), CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorMsg());
				}
			} else {
				LOGGER.error("Formula type is not supported.");
				throw new CSVValidatorException(CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorCode(), CSVValidatorErrorConstants.FORMULA_TYPE_NOT_SUPPORTED.getCsvErrorMsg());
			}
		}
	}
	
	//Mandatory rule handle for R337
    private void validateMandatoryFieldsForR337(Map<String, CSVDataRecord> csvDataRecords, CsvFormulaResult formulaResult, Set<ReturnTableMap> returnTableMapsSet, 
    		Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) {
        // Collects blank cells per table. R337-T002 needs columns 1 to 10 filled, R337-T003
        // columns 1 to 5, and R337-T004 columns 1 to 4, in every row, judged after trim. Entries
        // are keyed by table code, so each table gets a single ER337T00024 element listing all of
        // its blank cells. The HashMap gives no fixed order across tables.
        Map<String, List<CsvElementData>> tableWiseErrors = new HashMap<>();
        // List of tables to validate
        String[] tableCodes = {"R337-T002", "R337-T003", "R337-T004"};
        for (String tableCode : tableCodes) {
            CSVDataRecord csvDataRecord = csvDataRecords.get(tableCode);
            if (csvDataRecord != null) {
                int mandatoryTillPosition = tableCode.equals("R337-T002") ? 10 : (tableCode.equals("R337-T003") ? 5 : (tableCode.equals("R337-T004") ? 4 : 0));

                // Rows run from 1 to getTotalRowCount, matching the row part of the tabular keys,
                // and a cell missing from the map counts as blank. Example: R337-T003 with two
                // rows where only "2_4" is blank yields one entry, 2_4, and raises the error
                // counter by one.
                for (int row = 1; row <= csvDataRecord.getTotalRowCount(); row++) {
                    for (int col = 1; col <= mandatoryTillPosition; col++) {
                        String value = csvDataRecord.getTabularData().get(row + "_" + col);
                        if (value == null || value.trim().isEmpty()) {
                            // The counter goes up once per blank cell. A CSVValidatorException
                            // from it is printed, and the cell is still recorded.
                            try {
                    			CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
                    		} catch (CSVValidatorException e) {
                				e.printStackTrace();
                    		}
                           CsvElementData elementData = new CsvElementData();
                           elementData.setElementInfo(row + "_" + col);
                           // The stored value is null or the blank text that was found, so the
                           // report shows exactly what the cell held.
                           elementData.setElementValue(value);
                           tableWiseErrors
                               .computeIfAbsent(tableCode, k -> new ArrayList<>())
                               .add(elementData);
                            }
                    }
                }
            }
        }
        // Builds one result per table that has blanks; tables without blanks get nothing. The
        // record passed along is that table's own, and it is non-null here because entries only
        // exist for tables that were found.
        for (Map.Entry<String, List<CsvElementData>> entry : tableWiseErrors.entrySet()) {
            List<CsvElement> csvElements = new ArrayList<CsvElement>();
            CsvElement mandatoryElement = new CsvElement();
            mandatoryElement.setErrCode("ER337T00024");
            mandatoryElement.setErrType("Error");
            mandatoryElement.setFormulaVals(errorCodeLabelMap.get(mandatoryElement.getErrCode()));
            mandatoryElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(mandatoryElement.getErrCode()));
            mandatoryElement.setElementDataList(entry.getValue());
            csvElements.add(mandatoryElement);
            // Populate results
            CsvValidationResult csvValidationResult = new CsvValidationResult();
            csvValidationResult.setFormulaType("Error");
            csvValidationResult.setElement(csvElements);
            CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, entry.getKey(), csvValidationResult, csvDataRecords.get(entry.getKey()));
        }
    }
	
	//No value reported if all tables T002, T003 & T004 are empty
	private void validationForR337_EmptyTables(Map<String, CSVDataRecord> csvDataRecordMap, CsvFormulaResult formulaResult, Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		// Raises ER337T00020 once, at position 1_1 with the text "No value reported", when
		// R337-T002, T003 and T004 are each absent or have zero rows. If any one of them has a
		// row, nothing is reported.
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		List<CsvElementData> errorElements = new ArrayList<>();
        CSVDataRecord t2 = csvDataRecordMap.get("R337-T002");
        CSVDataRecord t3 = csvDataRecordMap.get("R337-T003");
        CSVDataRecord t4 = csvDataRecordMap.get("R337-T004");
        // A table counts as empty only when it is missing from the map or its row count is 0. Cell
        // contents are not inspected, so a table whose rows are all blank is not empty here.
        boolean isT2Empty = (t2 == null) || (t2.getTotalRowCount() == 0);
        boolean isT3Empty = (t3 == null) || (t3.getTotalRowCount() == 0);
        boolean isT4Empty = (t4 == null) || (t4.getTotalRowCount() == 0);
        if (isT2Empty && isT3Empty && isT4Empty) {
        	try {
    			// The counter is raised once for the whole finding, not per table.
    			CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
    		} catch (CSVValidatorException e) {
				e.printStackTrace();
    		}
        	CsvElementData elementData = new CsvElementData();
    		elementData.setElementInfo("1_1");
    		elementData.setElementValue("No value reported");
    		errorElements.add(elementData);
    		CsvElement element = new CsvElement();
    		element.setErrCode("ER337T00020");
    		element.setErrType("Error");
    		element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
    		element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
    		element.setElementDataList(errorElements);
    		csvElements.add(element);
        }
		if (!csvElements.isEmpty()) {
			csvValidationResult.setElement(csvElements);
			// Registered under the EMPTY_TABLES formula type name rather than a table code,
			// attached to the first of T002, T003, T004 that exists. When none exists, the record
			// passed is null.
			CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, CsvFormulaType.EMPTY_TABLES.getFormulaType(), csvValidationResult, t2 != null ? t2 : t3!= null ? t3 : t4);
		}
	}
	
	/**
	 * Checks that cell 3_2 of R369-T002, trimmed, equals today's date in dd/MM/yyyy form, taken
	 * from LocalDate.now() in the system default time zone. A parsed date that differs raises
	 * ER369T00001 for that cell. Nothing is raised when the table is missing or the cell is blank.
	 * Nothing is raised either for text not shaped as two digits, two digits and four digits
	 * joined by slashes, or for a shaped value that fails to parse, such as month 13. The error
	 * counter goes up once, and only when the element is recorded.
	 */
	private void validateSystemDateForR369(CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		CSVDataRecord authorityRecord = csvFileExtractorResult.getCsvDataRecords().get("R369-T002");
		if (authorityRecord != null) {
			String elementKey = "3_2";
			String csvDateValue = authorityRecord.getTabularData().get(elementKey);
			if (csvDateValue != null && !csvDateValue.trim().isEmpty()) {
				csvDateValue = csvDateValue.trim();
				// Validate format dd/mm/yyyy
				if (csvDateValue.matches("\\d{2}/\\d{2}/\\d{4}")) {
					try {
						DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
						// Example: a correctly shaped value one day before today parses and is
						// reported, while today's date passes.
						LocalDate csvDate = LocalDate.parse(csvDateValue, formatter);
						LocalDate systemDate = LocalDate.now();
						if (!csvDate.equals(systemDate)) {
							//validation error code : ER369T00001
							CsvElementData elementData = new CsvElementData();
							elementData.setElementInfo(elementKey);
							elementData.setElementValue(csvDateValue);
							List<CsvElementData> errDataList = new ArrayList<>();
							errDataList.add(elementData);
							CsvElement element = new CsvElement();
							element.setErrCode("ER369T00001");
							element.setErrType(CsvErrorType.ERROR.toString());
							element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
							element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
							element.setElementDataList(errDataList);
							csvElements.add(element);
						}
					}
					catch (Exception e) {
						// an invalid date value is ignored
					}
				}
			}
			if (!csvElements.isEmpty()) {
				csvValidationResult.setElement(csvElements);
				// Registered under the table code with the T002 record; the counter is raised
				// after registration, once for this check.
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R369-T002", csvValidationResult, authorityRecord);
				CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
			}
		}
	}


	/**
	 * Compares the filing bank name in cell 1_3 of R369-T001 with column 1 of every row of
	 * R369-T003, trimmed and ignoring case. Each row that differs gets its own ER372T00154 element
	 * holding both cells; for example, 1_3 "X" against 4_1 "Y" gives one element with 1_3 and 4_1.
	 * Rows with a null name pass. A missing T001 table or cell, or a missing T003 table, skips the
	 * check. The counter goes up once however many rows differ, and element order follows the
	 * tabular map's iteration.
	 */
	private void validationForR369(CSVFileExtractorResult csvFileExtractorResult, List<CsvElementData> elementDatas, CsvFormulaResult formulaResult, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		CSVDataRecord filingInfoRecord = csvFileExtractorResult.getCsvDataRecords().get("R369-T001");
		String filingBankName = (filingInfoRecord != null) ? filingInfoRecord.getTabularData().get("1_3") : null;
		CSVDataRecord fnvcRecord = csvFileExtractorResult.getCsvDataRecords().get("R369-T003");
		if (filingBankName != null && fnvcRecord != null) {
			Map<String, String> fnvcRows = fnvcRecord.getTabularData();
			for (Map.Entry<String, String> entry : fnvcRows.entrySet()) {
				// A key ending in "_1" is the column 1 cell of any row. "2_11" does not match,
				// because the underscore must sit directly before the final 1.
				if (entry.getKey().endsWith("_1")) {
					String rowBankName = entry.getValue();
					if (rowBankName != null && !rowBankName.trim().equalsIgnoreCase(filingBankName.trim())) {
						CsvElementData elementData1 = new CsvElementData();
						elementData1.setElementInfo("1_3");
						elementData1.setElementValue(filingBankName);
						CsvElementData elementData2 = new CsvElementData();
						elementData2.setElementInfo(entry.getKey());
						elementData2.setElementValue(rowBankName);
						//error code for validation : ER372T00154
						List<CsvElementData> errDataList = new ArrayList<CsvElementData>();
						errDataList.add(elementData1);
						errDataList.add(elementData2);
						CsvElement element = new CsvElement();
						element.setErrCode("ER372T00154");
						element.setErrType(CsvErrorType.ERROR.toString());
						element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
						element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
						element.setElementDataList(errDataList);	
						csvElements.add(element);
					}
				}
			}
			if (!csvElements.isEmpty()) {
				csvValidationResult.setElement(csvElements);
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R369-T003", csvValidationResult, fnvcRecord);
				CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
			}
		}	

	}
	
	//validation for Part1 part of R372
	private void validatePart1CodeAndTotalForR372(CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		// The pairing checks run on R372-T003 and R372-T005 first, each registering its own result
		// and counter increment.
		validatePart1AndTotalPairingForR372DetailTable(csvFileExtractorResult, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap, "R372-T003");
		validatePart1AndTotalPairingForR372DetailTable(csvFileExtractorResult, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap, "R372-T005");
		// Then the no-reporting-section rule applies. It fails only when neither detail table has
		// any value in column 1 or 17 and R372-T008 has no value outside column 1.
		boolean branchWiseHasPart1OrTotal = hasPart1OrTotalInR372DetailTable(csvFileExtractorResult, "R372-T003");
		boolean currencyChestHasPart1OrTotal = hasPart1OrTotalInR372DetailTable(csvFileExtractorResult, "R372-T005");
		boolean firCasesHasAnyValue = hasAnyFirCasesDataValueInR372Table(csvFileExtractorResult);
		if(!branchWiseHasPart1OrTotal && !currencyChestHasPart1OrTotal && !firCasesHasAnyValue) {
			// The error is attached to the first table that exists, in the order T003, T005, T008,
			// T001. A T003 or T005 that exists but is entirely blank is still chosen first.
			CSVDataRecord tableRecordForError = csvFileExtractorResult.getCsvDataRecords().get("R372-T003");
			String tableNameForError = "R372-T003";
			if (tableRecordForError == null) {
				tableRecordForError = csvFileExtractorResult.getCsvDataRecords().get("R372-T005");
				tableNameForError = "R372-T005";
			}
			if (tableRecordForError == null) {
				tableRecordForError = csvFileExtractorResult.getCsvDataRecords().get("R372-T008");
				tableNameForError = "R372-T008";
			}
			if (tableRecordForError == null) {
				tableRecordForError = csvFileExtractorResult.getCsvDataRecords().get("R372-T001");
				tableNameForError = "R372-T001";
			}
			CsvValidationResult csvValidationResult = new CsvValidationResult();
			csvValidationResult.setFormulaType("error");
			CsvElement element = new CsvElement();
			element.setErrCode("ER372T00156");
			element.setErrType(CsvErrorType.ERROR.toString());
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(buildR372NoReportingSectionElementData(tableRecordForError, tableNameForError));
			csvValidationResult.setElement(Collections.singletonList(element));
			// With none of the four tables present, the element is built but neither registered
			// nor counted.
			if (tableRecordForError != null) {
				// Registered under the EMPTY_TABLES formula type name, the same way as the R337
				// empty-tables error.
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, CsvFormulaType.EMPTY_TABLES.getFormulaType(),
						csvValidationResult, tableRecordForError);
				CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
			}
			return;
		}
	}

	/**
	 * Requires column 1 and column 17 of the given detail table to be filled together. A table
	 * that is missing or entirely blank is skipped. If column 1 or column 17 is blank in every
	 * row, one ER372T00155 element points at that column in the lowest-numbered row. Then each row
	 * with exactly one of the two filled gets its own ER372T00155 element naming the empty cell.
	 * Example: 2_1 filled, 2_17 blank, row 3 blank in both. Column 17 is empty everywhere, so the
	 * first element lists 2_17, and row 2 yields a second element listing 2_17 again. All elements
	 * share one result and one counter increment.
	 */
	private void validatePart1AndTotalPairingForR372DetailTable(CSVFileExtractorResult csvFileExtractorResult,
			CsvFormulaResult formulaResult, Map<String, String> errorCodeLabelMap,
			Map<String, String> errorCodeBusinessLabelMap, String tableName) throws CSVValidatorException {
		CSVDataRecord tableRecord = csvFileExtractorResult.getCsvDataRecords().get(tableName);
		if (tableRecord == null || tableRecord.getTabularData() == null) {
			return;
		}
		if (!hasAnyValueInR372Table(csvFileExtractorResult, tableName)) {
			return;
		}
		Map<String, String> tableData = tableRecord.getTabularData();
		// Row numbers are the text before the first underscore of each key, collected into a set
		// so each row is visited once. Set order means the per-row elements are not sorted by row.
		Set<String> rows = tableData.keySet().stream()
				.map(key -> key.split("_")[0])
				.collect(Collectors.toSet());
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		boolean tableHasPart1 = hasColumnValueInR372DetailTable(tableData, "1");
		boolean tableHasTotal = hasColumnValueInR372DetailTable(tableData, "17");
		if (!tableHasPart1 || !tableHasTotal) {
			List<CsvElementData> tableErrDataList = new ArrayList<CsvElementData>();
			String referenceRow = resolveR372ReferenceRow(rows);
			if (!tableHasPart1) {
				addR372MissingFieldElementData(tableErrDataList, tableData, referenceRow, "1");
			}
			if (!tableHasTotal) {
				addR372MissingFieldElementData(tableErrDataList, tableData, referenceRow, "17");
			}
			CsvElement tableElement = new CsvElement();
			tableElement.setErrCode("ER372T00155");
			tableElement.setErrType(CsvErrorType.ERROR.toString());
			tableElement.setFormulaVals(errorCodeLabelMap.get(tableElement.getErrCode()));
			tableElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(tableElement.getErrCode()));
			tableElement.setElementDataList(tableErrDataList);
			csvElements.add(tableElement);
		}
		for (String row : rows) {
			String part1Key = row + "_1";
			String totalKey = row + "_17";

			String part1Value = tableData.get(part1Key);
			String totalValue = tableData.get(totalKey);
			boolean part1Empty = (part1Value == null || part1Value.trim().isEmpty());
			boolean totalEmpty = (totalValue == null || totalValue.trim().isEmpty());
			// Both blank is an unused row and both filled is a complete pair; only a half-filled
			// row is an error.
			if ((part1Empty && totalEmpty) || (!part1Empty && !totalEmpty)) {
				continue;
			}
			List<CsvElementData> errDataList = buildMissingPart1TotalElementData(part1Key, part1Value, totalKey, totalValue);
			CsvElement element = new CsvElement();
			element.setErrCode("ER372T00155");
			element.setErrType(CsvErrorType.ERROR.toString());
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(errDataList);
			csvElements.add(element);
		}
		if (!csvElements.isEmpty()) {
			CsvValidationResult csvValidationResult = new CsvValidationResult();
			csvValidationResult.setFormulaType("error");
			csvValidationResult.setElement(csvElements);
			CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableName, csvValidationResult, tableRecord);
			CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
		}
	}

	/**
	 * Lists whichever of the two cells is blank after trim, with its raw value. The caller only
	 * gets here when exactly one is blank, so there the list has a single entry.
	 */
	private List<CsvElementData> buildMissingPart1TotalElementData(
			String part1Key, String part1Value, String totalKey, String totalValue) {
		List<CsvElementData> errDataList = new ArrayList<CsvElementData>();
		boolean part1Empty = (part1Value == null || part1Value.trim().isEmpty());
		boolean totalEmpty = (totalValue == null || totalValue.trim().isEmpty());
		if (part1Empty) {
			CsvElementData elementData = new CsvElementData();
			elementData.setElementInfo(part1Key);
			elementData.setElementValue(part1Value);
			errDataList.add(elementData);
		}
		if (totalEmpty) {
			CsvElementData elementData = new CsvElementData();
			elementData.setElementInfo(totalKey);
			elementData.setElementValue(totalValue);
			errDataList.add(elementData);
		}
		return errDataList;
	}

	/**
	 * Appends the cell row_column with whatever the table holds there, which may be null. This
	 * lets callers point at a cell even when the map has no key for it.
	 */
	private void addR372MissingFieldElementData(List<CsvElementData> errDataList, Map<String, String> tableData, String row, String column) {
		String elementKey = row + "_" + column;
		CsvElementData elementData = new CsvElementData();
		elementData.setElementInfo(elementKey);
		elementData.setElementValue(tableData.get(elementKey));
		errDataList.add(elementData);
	}

	/**
	 * Returns the lowest row number, compared as integers: {"10", "2", "3"} gives "2", where text
	 * order would give "10". When either value of a pair is not a number, plain string order
	 * decides that pair. A null or empty set gives "1".
	 */
	private String resolveR372ReferenceRow(Set<String> rows) {
		if (rows == null || rows.isEmpty()) {
			return "1";
		}
		return rows.stream()
				.sorted((a, b) -> {
					try {
						return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
					}catch(NumberFormatException ex) {
						return a.compareTo(b);
					}
				})
				.findFirst()
				.orElse("1");
	}

	/**
	 * Chooses which cells the no-reporting error points at, and returns an empty list when there
	 * is no table. For R372-T008 it lists columns 2 to 5 of the lowest row, which are among the
	 * columns hasAnyFirCasesDataValueInR372Table inspects. For any other table it lists 1_1 and
	 * 1_17, always row 1 even when the table's rows start later.
	 */
	private List<CsvElementData> buildR372NoReportingSectionElementData(CSVDataRecord tableRecord, String tableNameForError) {
		List<CsvElementData> errDataList = new ArrayList<CsvElementData>();
		if (tableRecord == null) {
			return errDataList;
		}
		// For firCasesData (R372-T008), report fields _2.._5 of the reference row.
		if ("R372-T008".equals(tableNameForError)) {
			String referenceRow = resolveR372ReferenceRow(collectR372Rows(tableRecord.getTabularData()));
			for(int column=2;column<=5;column++) {
				addR372MissingFieldElementData(errDataList, tableRecord.getTabularData(), referenceRow, String.valueOf(column));
			}
			return errDataList;
		}
		// Default for other tables: first row _1 and _17.
		addR372MissingFieldElementData(errDataList, tableRecord.getTabularData(), "1", "1");
		addR372MissingFieldElementData(errDataList, tableRecord.getTabularData(), "1", "17");
		return errDataList;
	}

	/**
	 * Uses the same row extraction as the pairing check. Null or empty data gives an empty set,
	 * which resolveR372ReferenceRow turns into row "1".
	 */
	private Set<String> collectR372Rows(Map<String, String> tableData) {
		if (tableData == null || tableData.isEmpty()) {
			return Collections.emptySet();
		}
		return tableData.keySet().stream().map(key -> key.split("_")[0]).collect(Collectors.toSet());
	}

	/**
	 * Returns true when any cell in the column holds non-blank text. The key is split at its first
	 * underscore only, and the column part must equal the given string exactly, so "4_17" matches
	 * "17" but not "1". Keys without an underscore are skipped.
	 */
	private boolean hasColumnValueInR372DetailTable(Map<String, String> tableData, String column) {
		for (Map.Entry<String, String> entry : tableData.entrySet()) {
			String[] keyParts = entry.getKey().split("_", 2);
			if (keyParts.length < 2 || !column.equals(keyParts[1])) {
				continue;
			}
			String value = entry.getValue();
			if (value != null && !value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true when the table has non-blank text in column 1 or column 17 of any row; a
	 * missing table or null data counts as none.
	 */
	private boolean hasPart1OrTotalInR372DetailTable(CSVFileExtractorResult csvFileExtractorResult, String tableName) {
		CSVDataRecord tableRecord = csvFileExtractorResult.getCsvDataRecords().get(tableName);
		if (tableRecord == null || tableRecord.getTabularData() == null) {
			return false;
		}
		for (Map.Entry<String, String> entry : tableRecord.getTabularData().entrySet()) {
			String[] keyParts = entry.getKey().split("_", 2);
			if (keyParts.length < 2) {
				continue;
			}
			String column = keyParts[1];
			if (!"1".equals(column) && !"17".equals(column)) {
				continue;
			}
			String value = entry.getValue();
			if (value != null && !value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when any cell of the table, in any column, is non-blank after trim. The pairing
	 * check uses it to skip tables that exist but carry nothing.
	 */
	private boolean hasAnyValueInR372Table(CSVFileExtractorResult csvFileExtractorResult, String tableName) {
		CSVDataRecord tableRecord = csvFileExtractorResult.getCsvDataRecords().get(tableName);
		if (tableRecord == null || tableRecord.getTabularData() == null) {
			return false;
		}
		return tableRecord.getTabularData().values().stream()
				.anyMatch(value -> value != null && !value.trim().isEmpty());
	}
	
	/**
	 * Looks only at R372-T008 and ignores column 1, so a table whose only filled cells are in
	 * column 1 counts as having no data.
	 */
	private boolean hasAnyFirCasesDataValueInR372Table(CSVFileExtractorResult csvFileExtractorResult) {
		CSVDataRecord tableRecord = csvFileExtractorResult.getCsvDataRecords().get("R372-T008");
		if (tableRecord == null || tableRecord.getTabularData() == null) {
			return false;
		}
		for (Map.Entry<String, String> entry : tableRecord.getTabularData().entrySet()) {
			String[] keyParts = entry.getKey().split("_", 2);
			if (keyParts.length < 2) {
				continue;
			}
			String column = keyParts[1];
			if ("1".equals(column)) {
				continue;
			}
			String value = entry.getValue();
			if (value != null && !value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Cross-checks the bank name in 1_3 of R372-T001 against 1_2 of R372-T002, trimmed and
	 * ignoring case; if either value is missing, the check is skipped. On a mismatch, both cells
	 * are appended to the caller's elementDatas list, which then becomes the element's data list.
	 * One ER372T00154 element is registered under "R372" with the T001 record, and the counter is
	 * raised once.
	 */
	private void validationForR372(CSVFileExtractorResult csvFileExtractorResult, List<CsvElementData> elementDatas, CsvFormulaResult formulaResult, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		CSVDataRecord filingInfoRecord = csvFileExtractorResult.getCsvDataRecords().get("R372-T001");
		String bankName = (filingInfoRecord != null) ? filingInfoRecord.getTabularData().get("1_3") : null;
		CSVDataRecord authorityInfoRecord = csvFileExtractorResult.getCsvDataRecords().get("R372-T002");
		String nameOfBank = (authorityInfoRecord != null) ? authorityInfoRecord.getTabularData().get("1_2") : null;
		if (bankName != null && nameOfBank != null && !bankName.trim().equalsIgnoreCase(nameOfBank.trim())) {
			// Error --> List of bank names do not match against a bank reported in both FIU Filing Information details (Master)(R372-T001):1_3 and Authority information details(R372-T002):1_2
			CsvElementData elementData1 = new CsvElementData();
			elementData1.setElementInfo("1_3");
			elementData1.setElementValue(bankName);
			CsvElementData elementData2 = new CsvElementData();
			elementData2.setElementInfo("1_2");
			elementData2.setElementValue(nameOfBank);
			elementDatas.add(elementData1);
			elementDatas.add(elementData2);
			CsvElement element = new CsvElement();
			//error code for validation : ER372T00154
			element.setErrCode("ER372T00154");
			element.setErrType(CsvErrorType.ERROR.toString());
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);	
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);
			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R372", csvValidationResult, filingInfoRecord);
				CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R372", returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
			}
		}		
	}
	
	/**
	 * Performs the same bank-name cross-check as the R372 version, reading R370-T001 cell 1_3 and
	 * R370-T002 cell 1_2. It registers under "R370" with the T001 record and reports with the same
	 * ER372T00154 code.
	 */
	private void validationForR370(CSVFileExtractorResult csvFileExtractorResult, List<CsvElementData> elementDatas, CsvFormulaResult formulaResult, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		CSVDataRecord filingInfoRecord = csvFileExtractorResult.getCsvDataRecords().get("R370-T001");
		String bankName = (filingInfoRecord != null) ? filingInfoRecord.getTabularData().get("1_3") : null;
		CSVDataRecord authorityInfoRecord = csvFileExtractorResult.getCsvDataRecords().get("R370-T002");
		String nameOfBank = (authorityInfoRecord != null) ? authorityInfoRecord.getTabularData().get("1_2") : null;
		if (bankName != null && nameOfBank != null && !bankName.trim().equalsIgnoreCase(nameOfBank.trim())) {
			// Error --> List of bank names do not match against a bank reported in both FIU Filing Information details (Master)(R370-T001):1_3 and Authority information details(R370-T002):1_2
			CsvElementData elementData1 = new CsvElementData();
			elementData1.setElementInfo("1_3");
			elementData1.setElementValue(bankName);
			CsvElementData elementData2 = new CsvElementData();
			elementData2.setElementInfo("1_2");
			elementData2.setElementValue(nameOfBank);
			elementDatas.add(elementData1);
			elementDatas.add(elementData2);
			CsvElement element = new CsvElement();
			//error code for validation : ER372T00154
			element.setErrCode("ER372T00154");
			element.setErrType(CsvErrorType.ERROR.toString());
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);	
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);
			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R370", csvValidationResult, filingInfoRecord);
				CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R370", returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
			}
		}		
	}

	/**
	 * Checks each row of R337-T002 by the type text in column 3, matched exactly and
	 * case-sensitively. A "cr" row needs column 5 to be exactly "0", and a "dr" row needs column 4
	 * to be exactly "0". Any other text, including blank or "0.00", flags the row. Rows whose type
	 * is anything else, such as "CR" or blank, are not checked.
	 */
	private void validationForR337(CSVDataRecord csvDataRecord, List<CsvElementData> elementDatas, CsvFormulaResult formulaResult, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		List<CsvElementData> crErrorElements = new ArrayList<>();
		List<CsvElementData> drErrorElements = new ArrayList<>();

		if (csvDataRecord != null) {
			// Get the total row count from the CSVDataRecord
			Long rowCount = csvDataRecord.getTotalRowCount();
			// Each failing row adds its cells 3, 4 and 5 and raises the counter once. Example: row
			// 2 holding "cr", "500", "7" puts 2_3, 2_4 and 2_5 into the cr list.
			for (int row = 1; row <= rowCount; row++) {
				String currentAccountTypeValue = csvDataRecord.getTabularData().get(row + "_3");
				String currentAccountCrValue = csvDataRecord.getTabularData().get(row + "_4");
				String currentAccountDrValue = csvDataRecord.getTabularData().get(row + "_5");
				if ("cr".equals(currentAccountTypeValue) || "dr".equals(currentAccountTypeValue)) {
					if ("cr".equals(currentAccountTypeValue)) {
						if (!"0".equals(currentAccountDrValue)) {
							try {
								CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),
										formulaResult);
							} catch (CSVValidatorException e) {
								e.printStackTrace();
							}
							CsvElementData elementData = new CsvElementData();
							CsvElementData elementData1 = new CsvElementData();
							CsvElementData elementData2 = new CsvElementData();
							elementData.setElementInfo(row + "_3");
							elementData.setElementValue(currentAccountTypeValue);
							crErrorElements.add(elementData);
							elementData1.setElementInfo(row + "_4");
							elementData1.setElementValue(currentAccountCrValue);
							crErrorElements.add(elementData1);
							elementData2.setElementInfo(row + "_5");
							elementData2.setElementValue(currentAccountDrValue);
							crErrorElements.add(elementData2);
							LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
						}
					} else if ("dr".equals(currentAccountTypeValue)) {
						if (!"0".equals(currentAccountCrValue)) {
							try {
								CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),
										formulaResult);
							} catch (CSVValidatorException e) {
								e.printStackTrace();
							}
							CsvElementData elementData = new CsvElementData();
							CsvElementData elementData1 = new CsvElementData();
							CsvElementData elementData2 = new CsvElementData();
							elementData.setElementInfo(row + "_3");
							elementData.setElementValue(currentAccountTypeValue);
							drErrorElements.add(elementData);
							elementData1.setElementInfo(row + "_4");
							elementData1.setElementValue(currentAccountCrValue);
							drErrorElements.add(elementData1);
							elementData2.setElementInfo(row + "_5");
							elementData2.setElementValue(currentAccountDrValue);
							drErrorElements.add(elementData2);
							LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
						}
					}
				}
			}
		}
		
		// cr failures become ER337T00018 and dr failures ER337T00019; each element appears only
		// when its list has entries.
		if (!crErrorElements.isEmpty()) {
			CsvElement crElement = new CsvElement();
			crElement.setErrCode("ER337T00018");
			crElement.setErrType("Error");
			crElement.setFormulaVals(errorCodeLabelMap.get(crElement.getErrCode()));
			crElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(crElement.getErrCode()));
			crElement.setElementDataList(crErrorElements);
			csvElements.add(crElement);
		}
		if (!drErrorElements.isEmpty()) {
			CsvElement drElement = new CsvElement();
			drElement.setErrCode("ER337T00019");
			drElement.setErrType("Error");
			drElement.setFormulaVals(errorCodeLabelMap.get(drElement.getErrCode()));
			drElement.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(drElement.getErrCode()));
			drElement.setElementDataList(drErrorElements);
			csvElements.add(drElement);
		}
		
		if (!csvElements.isEmpty()) {
			csvValidationResult.setElement(csvElements);
			// Registered under "R337" only when some row failed, which also means csvDataRecord
			// was present.
			CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R337", csvValidationResult, csvDataRecord);
		}
	}

	/**
	 * Reports column 2 cells of rows 9 to 12 of R340-T003 that disagree with the answer in 8_2,
	 * raising the counter once per offending cell. The cells are reported together as one
	 * ER340T00001 element under "R340". Emptiness here is not trimmed, so a cell of spaces counts
	 * as filled.
	 */
	private void validationForR340(CSVDataRecord csvDataRecord, List<CsvElementData> elementDatas, CsvFormulaResult formulaResult, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) 
					throws CSVValidatorException {

		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");
		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		String field8 = (csvDataRecord != null) ? csvDataRecord.getTabularData().get("8_2") : null;
		// Cell 8_2 drives rows 9 to 12 of column 2, compared without regard to case. "YES"
		// requires every one to be non-empty and "NO" requires every one to be empty. Any other
		// value, or no R340-T003 table, skips the check.
		if ("YES".equalsIgnoreCase(field8) || "NO".equalsIgnoreCase(field8)) {
		for (int i = 9; i <= 12; i++) { 
			// field8 matched YES or NO, and it is only non-null when a record was found, so
			// csvDataRecord is non-null here.
			String fieldValue = csvDataRecord.getTabularData().get(i + "_2");
			if ("YES".equalsIgnoreCase(field8)) {
				if (fieldValue == null || fieldValue.isEmpty()) {
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),
								formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();
					elementData.setElementInfo(i + "_2");
					elementData.setElementValue(fieldValue);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
				}
			} else if ("NO".equalsIgnoreCase(field8)) {
				if (fieldValue != null && !fieldValue.isEmpty()) {
					try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"),
								formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
					CsvElementData elementData = new CsvElementData();
					elementData.setElementInfo(i + "_2");
					elementData.setElementValue(fieldValue);
					elementDatas.add(elementData);
					LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
				}
			}
		}
		}

		// elementDatas is the list passed in by processValidationFormula, so the element is built
		// from everything in it whenever it is non-empty.
		if (!elementDatas.isEmpty()) {
			CsvElement element = new CsvElement();
			element.setErrCode("ER340T00001");
			element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
			element.setElementDataList(elementDatas);
			csvElements.add(element);
			csvValidationResult.setElement(csvElements);
			if (!csvValidationResult.getElement().isEmpty()) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R340", csvValidationResult, csvDataRecord);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R340", returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
			}
		}
	}
	/**
	 * Checks column 6 of rows 1 and 2 of R258-T002. "O" requires columns 10, 11 and 12 to be
	 * empty, and "D" requires all three to be filled. Each offending cell is counted once and
	 * appended to elementDatas. The collected cells then form one ER258T00903 element registered
	 * under "R258".
	 */
	private void validationForR258(CSVDataRecord csvDataRecord, List<CsvElementData> elementDatas, CsvFormulaResult formulaResult, 
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws CSVValidatorException {

		List<CsvElement> csvElements = new ArrayList<CsvElement>();
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType("error");

		CsvElement element = new CsvElement(); //declared outside the loop; its error code is checked after the loop
        // Only rows 1 and 2 are checked, whatever the table's row count. No R258-T002 table skips the check.
        for (int row = 1; csvDataRecord != null && row <= 2; row++) { 
            String field6 = csvDataRecord.getTabularData().get(row + "_6");
            String field10 = csvDataRecord.getTabularData().get(row + "_10");
            String field11 = csvDataRecord.getTabularData().get(row + "_11");
            String field12 = csvDataRecord.getTabularData().get(row + "_12");
            System.out.println(" row :" + row + "field6 :" + field6 + " field10 :" + field10 +" field11 : "+ field11 + " field112 "+ field12);
            // The outer test ignores case, but the inner branches compare exactly, so a lowercase
            // "o" or "d" passes here and then matches neither branch, leaving the row unchecked.
            // StringUtils treats null and "" as empty and whitespace as a value. Example: row 1
            // with "D", 1_10 "A", 1_11 null and 1_12 "" flags 1_11 and 1_12.
            if ("O".equalsIgnoreCase(field6) || "D".equalsIgnoreCase(field6)) {
            if (field6.equals("O")) {
            	if (StringUtils.isNotEmpty(field10)) {
            		try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
        			CsvElementData elementData = new CsvElementData();
        			elementData.setElementInfo(row + "_10");
        			elementData.setElementValue(field10);
        			elementDatas.add(elementData);
        			LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
            	}
            	if (StringUtils.isNotEmpty(field11)) {
            		try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
        			CsvElementData elementData = new CsvElementData();
        			elementData.setElementInfo(row + "_11");
        			elementData.setElementValue(field11);
        			elementDatas.add(elementData);
        			LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
            	}
            	if (StringUtils.isNotEmpty(field12)) {
            		try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
        			CsvElementData elementData = new CsvElementData();
        			elementData.setElementInfo(row + "_12");
        			elementData.setElementValue(field12);
        			elementDatas.add(elementData);
        			LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
            	}
            }
            else if (field6.equals("D")) {
            	if (StringUtils.isEmpty(field10)) {
            		try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
        			CsvElementData elementData = new CsvElementData();
        			elementData.setElementInfo(row + "_10");
        			elementData.setElementValue(field10);
        			elementDatas.add(elementData);
        			LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
            	}
            	if (StringUtils.isEmpty(field11)) {
            		try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
        			CsvElementData elementData = new CsvElementData();
        			elementData.setElementInfo(row + "_11");
        			elementData.setElementValue(field11);
        			elementDatas.add(elementData);
        			LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
            	}
            	if (StringUtils.isEmpty(field12)) {
            		try {
						CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType("error"), formulaResult);
					} catch (CSVValidatorException e) {
						e.printStackTrace();
					}
        			CsvElementData elementData = new CsvElementData();
        			elementData.setElementInfo(row + "_12");
        			elementData.setElementValue(field12);
        			elementDatas.add(elementData);
        			LOGGER.info("CsvValueChkValidator --> Value check validation error - " + elementData);
            	}
        }
        }
        }
        if (CollectionUtils.isNotEmpty(elementDatas)) {
			// Nothing above sets a code on element, so when CsvElement starts without one, this
			// adds ER258T00903 over all collected cells.
			if (element.getErrCode() == null) {
				element.setErrCode("ER258T00903");
				element.setFormulaVals(errorCodeLabelMap.get(element.getErrCode()));
				element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(element.getErrCode()));
				element.setElementDataList(elementDatas);
				csvElements.add(element);
			}
			csvValidationResult.setElement(csvElements);
			if (CollectionUtils.isNotEmpty(csvValidationResult.getElement())) {
				CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, "R258", csvValidationResult, csvDataRecord);
			} else {
				CsvFormulaValidatorHelper.addTableNotFoundError("R258", returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
			}
		}
	}
}
