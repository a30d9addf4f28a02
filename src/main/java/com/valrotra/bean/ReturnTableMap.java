/*
 * Maps a table code to its display name; addTableNotFoundError uses it to name a missing table and
 * falls back to the code when none matches.
 */
package com.valrotra.bean;

public class ReturnTableMap {

	private String tableCode;
	private String tableName;

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
