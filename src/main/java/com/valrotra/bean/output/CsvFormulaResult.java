/*
 * Output of a validation run: findings grouped per table, plus error and warning totals that
 * updateErrorWarnCounter raises one at a time.
 */
package com.valrotra.bean.output;

import java.util.LinkedHashMap;
import java.util.Map;

public class CsvFormulaResult {

	/**
	 * Keyed by table code; a LinkedHashMap keeps tables in the order their first finding arrived.
	 */
	private Map<String, CsvTableResult> csvTableResults = new LinkedHashMap<>();
	/**
	 * Both counters start at zero.
	 */
	private int errorCount;
	private int warningCount;

	public Map<String, CsvTableResult> getCsvTableResults() {
		return csvTableResults;
	}

	public void setCsvTableResults(Map<String, CsvTableResult> csvTableResults) {
		this.csvTableResults = csvTableResults;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public int getWarningCount() {
		return warningCount;
	}

	public void setWarningCount(int warningCount) {
		this.warningCount = warningCount;
	}
}
