/*
 * Maps each formula type to the exact string key that names it. The static lookup turns such a key
 * back into its constant by scanning all constants in declaration order.
 */
package com.valrotra.util;

public enum CsvFormulaType {
	MANDATORY("mandatory"),
	CHILD_TOTAL("childTotal"),
	SUMMATION("summation"),
	REPEAT_SUMMATION("repeatableSummation"),
	LENGTH_CHK("lengthChk"),
	REPEAT_CONDITIONS("repeatableConditions"),
	CONDITIONS("conditions"),
	REGEX("regex"),
	SEQUENCE_CHECK("seqChk"),
	UNIQUE_COL_CHECK("uniqueColChk"),
	VALUE_STR_CHECK("valueStrChk"),
	DATE_CHK("dateChk"),
	MIN_ONE_ELE_MANDATORY("minOneEleMandatory"),
	MANDATORY_IF("mandatoryIf"),
	DUPLICATE_CHECK("duplicateCheck"),
	MANDATORY_IF_CONTAINS("mandatoryIfContains"),
	CUSTOM_VALIDATION_FORMULA("customValidationFormula"),
	VALUE_CHK("valueChk"),
	VALUE_CHK_MANDATORY("valueChkMandatory"),
	/**
	 * Unlike most keys, this one and EMPTY_TABLES are spelled exactly like the constant name, so
	 * lookups must use the upper-case form.
	 */
	MISSING_TABLE("MISSING_TABLE"),
	DATE_COMP("dateComp"),
	ROW_COUNT_COMPARE("rowCountCompare"),
	ACROSS_ROW_SUMMATION("acrossRowSummation"),
	VALUE_CHK_REQ_BODY("valueChkReqBody"),
	DUPLICATE_TABLE_CHECK("duplicateTableCheck"),
	UNIQUE_VALUE_CHECK("uniqueValueCheck"),
	NUMBER_SEQUENCE_CHECK("numberSequenceCheck"),
	CONDITIONAL("conditional"),
	EMPTY_TABLES("EMPTY_TABLES"),;

	
	private final String formulaType;
	
	private CsvFormulaType(String formulaType) {
		this.formulaType = formulaType;
	}
	
	public String getFormulaType() {
		return formulaType;
	}
	
	/**
	 * Matching is exact and case-sensitive. An unknown key or null returns null rather than
	 * throwing, so callers must check the result.
	 */
	public static CsvFormulaType getFormulaType(String formulaType) {
		for(CsvFormulaType ft : CsvFormulaType.values()) {
			if(ft.getFormulaType().equals(formulaType))
				return ft;
		}
		return null;
	}
}
