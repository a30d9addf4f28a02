/*
 * One configured check: the formula type to run against the table filed under tableCode, with the
 * elements it applies to. In the example, "R337-T002" is also the key of the extracted record and
 * of the ReturnTableMap.
 */
package com.valrotra.bean;

import java.util.ArrayList;
import java.util.List;

public class CsvValidationFormula {

	private String tableCode;
	private String formulaType;
	/**
	 * Starts empty; elements are added through the getter.
	 */
	private List<CsvElement> element = new ArrayList<>();

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getFormulaType() {
		return formulaType;
	}

	public void setFormulaType(String formulaType) {
		this.formulaType = formulaType;
	}

	public List<CsvElement> getElement() {
		return element;
	}

	public void setElement(List<CsvElement> element) {
		this.element = element;
	}
}
