/*
 * All findings for one table, together with the header row of its record so the report can name
 * columns.
 */
package com.valrotra.bean.output;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsvTableResult {

	private String tableName;
	/**
	 * fetchCsvTableResultByTableName stores the record's own header map here, not a copy, or an
	 * empty map for a missing table; keys follow the "1_<column>" form the example uses.
	 */
	private Map<String, String> headerData = new HashMap<>();
	/**
	 * Results are appended in the order they are found.
	 */
	private List<CsvValidationResult> csvValidationResults = new ArrayList<>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Map<String, String> getHeaderData() {
		return headerData;
	}

	public void setHeaderData(Map<String, String> headerData) {
		this.headerData = headerData;
	}

	public List<CsvValidationResult> getCsvValidationResults() {
		return csvValidationResults;
	}

	public void setCsvValidationResults(List<CsvValidationResult> csvValidationResults) {
		this.csvValidationResults = csvValidationResults;
	}
}
