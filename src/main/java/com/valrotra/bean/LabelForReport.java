/*
 * Holds the report title; JasperReportCreator passes it as the reportTitle parameter, blank when
 * null.
 */
package com.valrotra.bean;

public class LabelForReport {

	private String reportTitle;

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}
}
