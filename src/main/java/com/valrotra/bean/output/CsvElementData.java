/*
 * Details of one finding inside a CsvElement: what the entry refers to, the value shown and any
 * related fields. addTableNotFoundError writes the table name as elementInfo and "Table not found"
 * as elementValue.
 */
package com.valrotra.bean.output;

import java.util.LinkedHashMap;
import java.util.Map;

public class CsvElementData {

	private String elementInfo;
	private String elementValue;
	/**
	 * LinkedHashMap keeps related fields in insertion order.
	 */
	private Map<String, String> relativeField = new LinkedHashMap<>();

	public String getElementInfo() {
		return elementInfo;
	}

	public void setElementInfo(String elementInfo) {
		this.elementInfo = elementInfo;
	}

	public String getElementValue() {
		return elementValue;
	}

	public void setElementValue(String elementValue) {
		this.elementValue = elementValue;
	}

	public Map<String, String> getRelativeField() {
		return relativeField;
	}

	public void setRelativeField(Map<String, String> relativeField) {
		this.relativeField = relativeField;
	}
}
