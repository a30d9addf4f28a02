/*
 * Groups the report tables found under one formula type; JasperReportCreator copies formulaType
 * into every row it builds from the nested CsvTableForReport list.
 */
package com.valrotra.bean;

import java.util.ArrayList;
import java.util.List;

public class CsvHeaderInfoForReport {

	private String tableName;
	private String formulaType;
	/**
	 * Starts empty; a header with no tables adds no rows to the PDF.
	 */
	private List<CsvTableForReport> csvTableForReportList = new ArrayList<>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFormulaType() {
		return formulaType;
	}

	public void setFormulaType(String formulaType) {
		this.formulaType = formulaType;
	}

	public List<CsvTableForReport> getCsvTableForReportList() {
		return csvTableForReportList;
	}

	public void setCsvTableForReportList(List<CsvTableForReport> csvTableForReportList) {
		this.csvTableForReportList = csvTableForReportList;
	}
}
