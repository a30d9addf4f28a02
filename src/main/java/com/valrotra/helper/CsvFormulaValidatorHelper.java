/*
 * Records findings into a CsvFormulaResult and picks the validator for a formula type.
 * fetchCsvTableResultByTableName files each CsvValidationResult under its table, creating the
 * table result on first use. updateErrorWarnCounter raises the matching total, and
 * addTableNotFoundError uses both to report a missing table as one error. All state lives in the
 * result passed in, so the methods are static and keep none themselves.
 */
package com.valrotra.helper;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.CsvFormulaType;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import com.valrotra.validator.CsvChildTotalValidator;
import com.valrotra.validator.CsvDateChkValidator;
import com.valrotra.validator.CsvDateCompValidator;
import com.valrotra.validator.CsvFormulaValidator;
import com.valrotra.validator.CsvLengthChkValidator;
import com.valrotra.validator.CsvMandatoryValidator;
import com.valrotra.validator.CsvRegexValidator;
import com.valrotra.validator.CsvSeqChkValidator;
import com.valrotra.validator.CsvSummationValidator;
import com.valrotra.validator.CsvValueChkValidator;
import com.valrotra.validator.CsvValueStrChkValidator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The one place where validation findings are written into a CsvFormulaResult.
 */
public class CsvFormulaValidatorHelper {

	/**
	 * Adds one to the error or warning count; a null type is not supported.
	 */
	public static void updateErrorWarnCounter(CsvErrorType errorType, CsvFormulaResult formulaResult) throws CSVValidatorException {
		// Enum constants are compared by identity; any other value, including null, falls through
		// to the exception.
		if (errorType == CsvErrorType.ERROR) {
			formulaResult.setErrorCount(formulaResult.getErrorCount() + 1);
		} else if (errorType == CsvErrorType.WARNING) {
			formulaResult.setWarningCount(formulaResult.getWarningCount() + 1);
		} else {
			throw new CSVValidatorException(CSVValidatorErrorConstants.ERROR_TYPE_NOT_SUPPORTED.getCsvErrorCode(), CSVValidatorErrorConstants.ERROR_TYPE_NOT_SUPPORTED.getCsvErrorMsg());
		}
	}

	/**
	 * Appends the validation result to the table result filed under tableName, which is created
	 * with the record's header row when the table has none yet.
	 */
	public static void fetchCsvTableResultByTableName(CsvFormulaResult formulaResult, String tableName, CsvValidationResult csvValidationResult, CSVDataRecord csvDataRecord) {
		// Looked up by the key given, which addTableNotFoundError passes as the table code.
		CsvTableResult tableResult = formulaResult.getCsvTableResults().get(tableName);
		// Only the first finding for a table creates its result and takes header data from its
		// record; headers of later records are ignored for that table.
		if (tableResult == null) {
			tableResult = new CsvTableResult();
			tableResult.setTableName(tableName);
			// The report reads headers from this map, so it is never left null.
			tableResult.setHeaderData(csvDataRecord != null && csvDataRecord.getHeaderData() != null ? csvDataRecord.getHeaderData() : new HashMap<>());
			// The map is a LinkedHashMap by default, so tables keep the order of their first
			// finding.
			formulaResult.getCsvTableResults().put(tableName, tableResult);
		}
		tableResult.getCsvValidationResults().add(csvValidationResult);
	}

	/**
	 * Files a MISSING_TABLE error under tableCode that names the table, and counts one error.
	 */
	public static void addTableNotFoundError(String tableCode, Set<ReturnTableMap> returnTableMapsSet, CsvFormulaResult formulaResult,
			Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		String tableName = tableCode;
		// The loop does not stop at a match, so if several entries share the code, the last one
		// iterated wins. For "R337-T002" and the example's map the name becomes "Account details";
		// with no match it stays the code.
		for (ReturnTableMap returnTableMap : returnTableMapsSet) {
			if (tableCode.equals(returnTableMap.getTableCode())) {
				tableName = returnTableMap.getTableName();
			}
		}
		CsvElementData elementData = new CsvElementData();
		elementData.setElementInfo(tableName);
		elementData.setElementValue("Table not found");
		CsvElement element = new CsvElement();
		// Only the type is set; the element carries no error code.
		element.setErrType("Error");
		element.getElementDataList().add(elementData);
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(CsvFormulaType.MISSING_TABLE.getFormulaType());
		csvValidationResult.getElement().add(element);
		// Filed under the code, not the display name, and with no record, so the table result gets
		// an empty header map.
		fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, null);
		// Counts exactly one error per call.
		updateErrorWarnCounter(CsvErrorType.ERROR, formulaResult);
	}

	/**
	 * The validator for a generic formula type, or null for a type that has none.
	 */
	public static CsvFormulaValidator getValidatorInstance(CsvFormulaType formulaType) {
		// A null formula type throws NullPointerException at the switch; each call returns a new
		// validator.
		switch (formulaType) {
			case MANDATORY:
				return new CsvMandatoryValidator();
			case LENGTH_CHK:
				return new CsvLengthChkValidator();
			case REGEX:
				return new CsvRegexValidator();
			case DATE_CHK:
				return new CsvDateChkValidator();
			case VALUE_CHK:
				return new CsvValueChkValidator();
			case VALUE_STR_CHECK:
				return new CsvValueStrChkValidator();
			case SEQUENCE_CHECK:
				return new CsvSeqChkValidator();
			case SUMMATION:
				return new CsvSummationValidator();
			case DATE_COMP:
				return new CsvDateCompValidator();
			case CHILD_TOTAL:
				return new CsvChildTotalValidator();
			// Types without a case here, such as MISSING_TABLE, return null, so callers must check
			// before use.
			default:
				return null;
		}
	}
}
