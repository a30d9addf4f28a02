/*
 * Describes one validation element, used both as a configured rule inside a CsvValidationFormula
 * and as a reported finding inside a CsvValidationResult. As a rule it carries the error code,
 * error type and formula text. As a finding it also carries CsvElementData entries that name the
 * failing cell or table. The error code is the key that the example's label maps are looked up by.
 */
package com.valrotra.bean;

import com.valrotra.bean.output.CsvElementData;
import java.util.ArrayList;
import java.util.List;

public class CsvElement {

	private String errCode;
	/**
	 * Kept as text; the helper and the example both write "Error" here, while the error and
	 * warning totals are raised separately through the CsvErrorType enum.
	 */
	private String errType;
	private String formulaVals;
	private String businessErrorCodeLabel;
	private String formula;
	private String condition;
	private String formulaTag;
	private String conditionTag;
	private Integer minLength;
	private Integer maxLength;
	/**
	 * Starts empty so callers can add findings through the getter without a null check;
	 * addTableNotFoundError appends one entry this way.
	 */
	private List<CsvElementData> elementDataList = new ArrayList<>();

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrType() {
		return errType;
	}

	public void setErrType(String errType) {
		this.errType = errType;
	}

	public String getFormulaVals() {
		return formulaVals;
	}

	public void setFormulaVals(String formulaVals) {
		this.formulaVals = formulaVals;
	}

	public String getBusinessErrorCodeLabel() {
		return businessErrorCodeLabel;
	}

	public void setBusinessErrorCodeLabel(String businessErrorCodeLabel) {
		this.businessErrorCodeLabel = businessErrorCodeLabel;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getFormulaTag() {
		return formulaTag;
	}

	public void setFormulaTag(String formulaTag) {
		this.formulaTag = formulaTag;
	}

	public String getConditionTag() {
		return conditionTag;
	}

	public void setConditionTag(String conditionTag) {
		this.conditionTag = conditionTag;
	}

	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public List<CsvElementData> getElementDataList() {
		return elementDataList;
	}

	public void setElementDataList(List<CsvElementData> elementDataList) {
		this.elementDataList = elementDataList;
	}
}
