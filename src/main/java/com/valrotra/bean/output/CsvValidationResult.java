/*
 * Findings of one formula type for a table: the type name and the CsvElement entries that failed
 * it; the example prints their error codes per table.
 */
package com.valrotra.bean.output;

import com.valrotra.bean.CsvElement;
import java.util.ArrayList;
import java.util.List;

public class CsvValidationResult {

	private String formulaType;
	private List<CsvElement> element = new ArrayList<>();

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
