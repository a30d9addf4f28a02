/*
 * Runs one formula's rules against the formula's table and records what fails. validate looks up
 * the table by code and asks the subclass's findFailures for each rule. It then copies each
 * failing rule into a new CsvElement that carries the failures and the labels, and hands the
 * result on only when at least one rule failed. Subclasses share tokens, which parses expression
 * rules, and elementData, which builds failure entries.
 */
package com.valrotra.validator;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.helper.CsvFormulaValidatorHelper;
import com.valrotra.util.CsvErrorType;
import com.valrotra.util.exceptions.CSVValidatorException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shape every generic validator shares: each CsvElement of the formula is one rule, run on
 * the formula's table. The failing rules go into one CsvValidationResult filed under the table
 * code, and every failing cell or row counts once.
 */
public abstract class AbstractCsvFormulaValidator implements CsvFormulaValidator {

	@Override
	public void validate(CsvValidationFormula formula, CSVFileExtractorResult csvFileExtractorResult, CsvFormulaResult formulaResult, String jobProcessingId,
			Set<ReturnTableMap> returnTableMapsSet, Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap) throws CSVValidatorException {
		String tableCode = formula.getTableCode();
		CSVDataRecord csvDataRecord = csvFileExtractorResult.getCsvDataRecords().get(tableCode);
		// A formula whose table was not extracted is reported as missing, and none of its rules
		// run.
		if (csvDataRecord == null) {
			CsvFormulaValidatorHelper.addTableNotFoundError(tableCode, returnTableMapsSet, formulaResult, errorCodeLabelMap, errorCodeBusinessLabelMap);
			return;
		}
		CsvValidationResult csvValidationResult = new CsvValidationResult();
		csvValidationResult.setFormulaType(formula.getFormulaType());
		for (CsvElement rule : formula.getElement()) {
			List<CsvElementData> failures = findFailures(rule, csvDataRecord);
			if (failures.isEmpty()) {
				continue;
			}
			// A new element is built rather than reusing the rule, so the formula's own rules
			// never get failure lists or labels.
			CsvElement element = new CsvElement();
			element.setErrCode(rule.getErrCode());
			element.setErrType(rule.getErrType());
			element.setFormula(rule.getFormula());
			element.setCondition(rule.getCondition());
			element.setMinLength(rule.getMinLength());
			element.setMaxLength(rule.getMaxLength());
			element.setFormulaTag(rule.getFormulaTag());
			element.setConditionTag(rule.getConditionTag());
			// Both labels are looked up by error code, and a code with no entry leaves the label
			// null.
			element.setFormulaVals(errorCodeLabelMap.get(rule.getErrCode()));
			element.setBusinessErrorCodeLabel(errorCodeBusinessLabelMap.get(rule.getErrCode()));
			element.setElementDataList(failures);
			csvValidationResult.getElement().add(element);
			// The counter is updated once per failure, so three failing cells of an "Error" rule
			// raise the error count by three.
			for (int i = 0; i < failures.size(); i++) {
				CsvFormulaValidatorHelper.updateErrorWarnCounter(CsvErrorType.getErrorType(rule.getErrType()), formulaResult);
			}
		}
		// A formula with no failing rule files nothing for its table.
		if (!csvValidationResult.getElement().isEmpty()) {
			CsvFormulaValidatorHelper.fetchCsvTableResultByTableName(formulaResult, tableCode, csvValidationResult, csvDataRecord);
		}
	}

	/**
	 * The failing cells or rows of one rule, empty when the rule holds.
	 */
	protected abstract List<CsvElementData> findFailures(CsvElement rule, CSVDataRecord csvDataRecord);

	/**
	 * The tokens of an expression rule such as "5 #= 3 #+ 4": operands and '#' operators,
	 * separated by spaces.
	 */
	protected static String[] tokens(CsvElement rule) {
		// Splitting on runs of whitespace turns "5 #= 3" into ["5","#=","3"], so operands sit at
		// even indexes and operators at odd ones.
		return rule.getFormula().trim().split("\\s+");
	}

	protected static CsvElementData elementData(String elementInfo, String elementValue) {
		CsvElementData elementData = new CsvElementData();
		elementData.setElementInfo(elementInfo);
		elementData.setElementValue(elementValue);
		return elementData;
	}
}
