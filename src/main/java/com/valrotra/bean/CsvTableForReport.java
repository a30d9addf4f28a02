/*
 * One table's error entry in a PDF report. JasperReportCreator repeats tableName, errorType,
 * errorCode and formula on every row it makes from the field list, so these four values read the
 * same for all cells of the entry.
 */
package com.valrotra.bean;

import java.util.ArrayList;
import java.util.List;

public class CsvTableForReport {

	private String tableName;
	private String errorType;
	private String errorCode;
	private String formula;
	/**
	 * Starts empty; an entry with no fields yields no rows, so it does not show in the PDF at all.
	 */
	private List<CsvFieldInfoForReport> fieldInfoForReportList = new ArrayList<>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public List<CsvFieldInfoForReport> getFieldInfoForReportList() {
		return fieldInfoForReportList;
	}

	public void setFieldInfoForReportList(List<CsvFieldInfoForReport> fieldInfoForReportList) {
		this.fieldInfoForReportList = fieldInfoForReportList;
	}
}
