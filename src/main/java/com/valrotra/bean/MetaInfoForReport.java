/*
 * Header fields for an error report. JasperReportCreator reads them only in its HTML branch. It
 * maps header, subHeader, returnCode, returnName, the two reporting entity fields and the two date
 * values onto the same template parameters that CsvReportInput feeds, each blank when null. The
 * example fills one instance for the R337 report, then changes returnCode and the title and reuses
 * it for the R252 report, so the entity and date fields carry over.
 */
package com.valrotra.bean;

public class MetaInfoForReport {

	/**
	 * JasperReportCreator's HTML branch does not read this field; it sends a blank image path.
	 */
	private String imagePath;
	private String header;
	private String subHeader;
	private String returnCode;
	private String returnName;
	private String reportingEntityCode;
	private String reportingEntityName;
	/**
	 * Both date values are passed as plain text, in whatever form the caller wrote them.
	 */
	private String returnStartDateValue;
	private String returnEndDateValue;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getSubHeader() {
		return subHeader;
	}

	public void setSubHeader(String subHeader) {
		this.subHeader = subHeader;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnName() {
		return returnName;
	}

	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}

	public String getReportingEntityCode() {
		return reportingEntityCode;
	}

	public void setReportingEntityCode(String reportingEntityCode) {
		this.reportingEntityCode = reportingEntityCode;
	}

	public String getReportingEntityName() {
		return reportingEntityName;
	}

	public void setReportingEntityName(String reportingEntityName) {
		this.reportingEntityName = reportingEntityName;
	}

	public String getReturnStartDateValue() {
		return returnStartDateValue;
	}

	public void setReturnStartDateValue(String returnStartDateValue) {
		this.returnStartDateValue = returnStartDateValue;
	}

	public String getReturnEndDateValue() {
		return returnEndDateValue;
	}

	public void setReturnEndDateValue(String returnEndDateValue) {
		this.returnEndDateValue = returnEndDateValue;
	}
}
