/*
 * Extracted content of one table: its header row, its cells and its row count.
 */
package com.valrotra.csvProcessing.bean;

import java.util.HashMap;
import java.util.Map;

public class CSVDataRecord {

	/**
	 * Keyed "<row>_<column>", both counted from 1; the example's row 2, column 2 is "2_2".
	 */
	private Map<String, String> tabularData = new HashMap<>();
	/**
	 * Holds the header row under keys "1_<column>".
	 */
	private Map<String, String> headerData = new HashMap<>();
	/**
	 * The example stores the number of data rows here, header excluded: two for its two rows.
	 */
	private Long totalRowCount;

	public Map<String, String> getTabularData() {
		return tabularData;
	}

	public void setTabularData(Map<String, String> tabularData) {
		this.tabularData = tabularData;
	}

	public Map<String, String> getHeaderData() {
		return headerData;
	}

	public void setHeaderData(Map<String, String> headerData) {
		this.headerData = headerData;
	}

	public Long getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(Long totalRowCount) {
		this.totalRowCount = totalRowCount;
	}
}
