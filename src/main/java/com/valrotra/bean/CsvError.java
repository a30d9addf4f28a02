/*
 * Groups the cells of one error: its type, formula and table, plus one ErrorTableElement per cell
 * giving row number, header name and value, all kept as strings.
 */
package com.valrotra.bean;

import java.util.ArrayList;
import java.util.List;

public class CsvError {

	private String errorType;
	private String formula;
	private String table;
	/**
	 * Starts empty, so cells can be added through the getter straight away.
	 */
	private List<ErrorTableElement> elements = new ArrayList<>();

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public List<ErrorTableElement> getElements() {
		return elements;
	}

	public void setElements(List<ErrorTableElement> elements) {
		this.elements = elements;
	}
}
