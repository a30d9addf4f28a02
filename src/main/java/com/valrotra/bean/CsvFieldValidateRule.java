/*
 * Root of the rule tree passed to validateCSVBusinessRule; its list of CsvValidationFormula starts
 * empty and is filled through the getter.
 */
package com.valrotra.bean;

import java.util.ArrayList;
import java.util.List;

public class CsvFieldValidateRule {

	private List<CsvValidationFormula> formula = new ArrayList<>();

	public List<CsvValidationFormula> getFormula() {
		return formula;
	}

	public void setFormula(List<CsvValidationFormula> formula) {
		this.formula = formula;
	}
}
