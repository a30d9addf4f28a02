/*
 * The contract every generic validator meets: one call per formula, given the extracted tables,
 * the shared result to add findings to, the table-name set and the two error-code label maps.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.Map;
import java.util.Set;

/**
 * Checks one generic formula against the extracted tables and files its findings in
 * formulaResult through CsvFormulaValidatorHelper.
 */
public interface CsvFormulaValidator {

	/**
	 * AbstractCsvFormulaValidator does not read jobProcessingId.
	 */
	void validate(CsvValidationFormula formula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException;
}
