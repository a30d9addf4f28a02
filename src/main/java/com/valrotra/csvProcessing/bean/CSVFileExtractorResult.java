/*
 * Extracted records keyed by table code; the code must match the tableCode of the formulas run
 * against it.
 */
package com.valrotra.csvProcessing.bean;

import java.util.HashMap;
import java.util.Map;

public class CSVFileExtractorResult {

	private Map<String, CSVDataRecord> csvDataRecords = new HashMap<>();

	public Map<String, CSVDataRecord> getCsvDataRecords() {
		return csvDataRecords;
	}

	public void setCsvDataRecords(Map<String, CSVDataRecord> csvDataRecords) {
		this.csvDataRecords = csvDataRecords;
	}
}
