/*
 * Input for one PDF error report: report-wide header fields plus the error groups per formula
 * type. JasperReportCreator takes rows from every entry of its input list but header fields only
 * from the first entry. Each field passes through StringUtils.defaultString, so a null prints
 * blank. The fields feed the template parameters headerContent, subHeaderContent, returnCode,
 * returnName, entityCode, entityName, reportingStartDate, reportingEndDate and headerImagePath, in
 * that order.
 */
package com.valrotra.bean;

import java.util.ArrayList;
import java.util.List;

public class CsvReportInput {

	/**
	 * Starts empty; rows come from walking this list down to each CsvFieldInfoForReport.
	 */
	private List<CsvHeaderInfoForReport> csvHeaderInfoForReportList = new ArrayList<>();
	/**
	 * Only the PDF branch of JasperReportCreator passes an image path; the HTML branch always
	 * sends a blank one.
	 */
	private String headerImagePath;
	private String headerContent;
	private String subHeaderContent;
	private String returnCode;
	private String returnName;
	private String entityCode;
	private String entityName;
	/**
	 * Both period bounds are plain text and reach the template unparsed.
	 */
	private String reportingStartDate;
	private String reportingEndDate;

	public List<CsvHeaderInfoForReport> getCsvHeaderInfoForReportList() {
		return csvHeaderInfoForReportList;
	}

	public void setCsvHeaderInfoForReportList(List<CsvHeaderInfoForReport> csvHeaderInfoForReportList) {
		this.csvHeaderInfoForReportList = csvHeaderInfoForReportList;
	}

	public String getHeaderImagePath() {
		return headerImagePath;
	}

	public void setHeaderImagePath(String headerImagePath) {
		this.headerImagePath = headerImagePath;
	}

	public String getHeaderContent() {
		return headerContent;
	}

	public void setHeaderContent(String headerContent) {
		this.headerContent = headerContent;
	}

	public String getSubHeaderContent() {
		return subHeaderContent;
	}

	public void setSubHeaderContent(String subHeaderContent) {
		this.subHeaderContent = subHeaderContent;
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

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getReportingStartDate() {
		return reportingStartDate;
	}

	public void setReportingStartDate(String reportingStartDate) {
		this.reportingStartDate = reportingStartDate;
	}

	public String getReportingEndDate() {
		return reportingEndDate;
	}

	public void setReportingEndDate(String reportingEndDate) {
		this.reportingEndDate = reportingEndDate;
	}
}
