/*
 * Compiles a JRXML template from the classpath on every call, fills it from one of two data
 * sources and exports the print. The HTML branch feeds ErrorBsrJasperBean objects straight in. The
 * PDF branch flattens the CsvReportInput tree into one map per cell. Both branches pass the title
 * and nine header parameters through putHeader, with nulls turned into empty strings.
 */
package com.valrotra.processor;

import com.valrotra.bean.CsvFieldInfoForReport;
import com.valrotra.bean.CsvHeaderInfoForReport;
import com.valrotra.bean.CsvReportInput;
import com.valrotra.bean.CsvTableForReport;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.bsr1bsr7.bean.ErrorBsrJasperBean;

import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.apache.commons.lang3.StringUtils;

/**
 * Writes the error reports: the CSV errors as a PDF and the BSR errors as an HTML file, each from
 * its JRXML template on the classpath.
 */
public class JasperReportCreator {

	/**
	 * The order must match the argument order of both putHeader calls; the ninth entry is the
	 * image path.
	 */
	private static final String[] HEADER_PARAMETERS = {"headerContent", "subHeaderContent", "returnCode", "returnName", "entityCode", "entityName",
			"reportingStartDate", "reportingEndDate", "headerImagePath"};

	/**
	 * isHtml false: one PDF row per CsvFieldInfoForReport of csvReportInputList, under the header
	 * fields of its first entry. isHtml true: one HTML row per ErrorBsrJasperBean, under the header
	 * fields of metaInfo.
	 */
	public static void jasperReportCreator(String outputFile, Boolean isHtml, LabelForReport labelInfo, MetaInfoForReport metaInfo,
			List<CsvReportInput> csvReportInputList, List<ErrorBsrJasperBean> bsrJasperBeans) throws JRException, IOException {
		Map<String, Object> parameters = new HashMap<>();
		// defaultString turns a null title into an empty string.
		parameters.put("reportTitle", StringUtils.defaultString(labelInfo.getReportTitle()));
		// A null isHtml takes the PDF branch.
		if (Boolean.TRUE.equals(isHtml)) {
			// The image path is passed as null, so the HTML header always shows it blank.
			putHeader(parameters, metaInfo.getHeader(), metaInfo.getSubHeader(), metaInfo.getReturnCode(), metaInfo.getReturnName(),
					metaInfo.getReportingEntityCode(), metaInfo.getReportingEntityName(), metaInfo.getReturnStartDateValue(), metaInfo.getReturnEndDateValue(), null);
			JasperPrint jasperPrint = fill("/reports/bsr-error-report.jrxml", parameters, new JRBeanCollectionDataSource(bsrJasperBeans));
			JasperExportManager.exportReportToHtmlFile(jasperPrint, outputFile);
			// Returning here means csvReportInputList is not read in the HTML branch.
			return;
		}
		// Walks inputs, formula groups, tables and fields, making one row per field. For example,
		// one input with one group of two tables holding three fields each gives six rows.
		List<Map<String, ?>> rows = new ArrayList<>();
		for (CsvReportInput csvReportInput : csvReportInputList) {
			for (CsvHeaderInfoForReport headerInfo : csvReportInput.getCsvHeaderInfoForReportList()) {
				for (CsvTableForReport table : headerInfo.getCsvTableForReportList()) {
					for (CsvFieldInfoForReport field : table.getFieldInfoForReportList()) {
						// The keys must match the field names of the csv-error-report template.
						Map<String, String> row = new HashMap<>();
						row.put("formulaType", headerInfo.getFormulaType());
						row.put("tableName", table.getTableName());
						row.put("errorType", table.getErrorType());
						row.put("errorCode", table.getErrorCode());
						row.put("formula", table.getFormula());
						row.put("row", field.getRow());
						row.put("elementHeader", field.getElementHeader());
						row.put("elementValue", field.getElementValue());
						rows.add(row);
					}
				}
			}
		}
		// An empty list yields a header of blanks; a null list would already have failed in the
		// loop above.
		CsvReportInput first = csvReportInputList.isEmpty() ? new CsvReportInput() : csvReportInputList.get(0);
		putHeader(parameters, first.getHeaderContent(), first.getSubHeaderContent(), first.getReturnCode(), first.getReturnName(), first.getEntityCode(),
				first.getEntityName(), first.getReportingStartDate(), first.getReportingEndDate(), first.getHeaderImagePath());
		JasperPrint jasperPrint = fill("/reports/csv-error-report.jrxml", parameters, new JRMapCollectionDataSource(rows));
		JasperExportManager.exportReportToPdfFile(jasperPrint, outputFile);
	}

	/**
	 * Passes the header fields in the order of HEADER_PARAMETERS; a missing one prints as blank.
	 */
	private static void putHeader(Map<String, Object> parameters, String... values) {
		for (int i = 0; i < HEADER_PARAMETERS.length; i++) {
			// values must have at least as many entries as HEADER_PARAMETERS, or this throws
			// ArrayIndexOutOfBoundsException.
			parameters.put(HEADER_PARAMETERS[i], StringUtils.defaultString(values[i]));
		}
	}

	private static JasperPrint fill(String template, Map<String, Object> parameters, JRDataSource dataSource) throws JRException, IOException {
		// getResourceAsStream returns null when the template is not on the classpath;
		// try-with-resources closes the stream after compiling.
		try (InputStream jrxml = JasperReportCreator.class.getResourceAsStream(template)) {
			// Compiles the template on every call, then fills it with the parameters and data
			// source.
			return JasperFillManager.fillReport(JasperCompileManager.compileReport(jrxml), parameters, dataSource);
		}
	}
}
