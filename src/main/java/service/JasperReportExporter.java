/*
 * Turns CSV validation results into report input beans and passes them to JasperReportCreator,
 * which writes the report to an output file; a second entry point passes BSR error beans for HTML
 * output instead. On the CSV path, R337 and R338 returns are first deduplicated in place by
 * removeMultipleErrors, and then convertObject builds a single CsvReportInput. That input holds
 * one header entry per validation result and one table entry per element, and the field rows of
 * each table entry depend on the formula type. setFormulaType, setFormulaInReport, getFormula and
 * getFormulaForDateComp map formula type codes to display labels and formula text. Throughout, a
 * numeric column token is turned into a header name by looking up "1_" plus the column in the
 * table's header map. The CsvError builders at the end follow the same row and column conventions
 * for raw maps and for typed elements.
 */
package service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.gson.Gson;
import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvError;
import com.valrotra.bean.CsvFieldInfoForReport;
import com.valrotra.bean.CsvHeaderInfoForReport;
import com.valrotra.bean.CsvReportInput;
import com.valrotra.bean.CsvTableForReport;
import com.valrotra.bean.ErrorTableElement;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.bean.Return;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.bsr1bsr7.bean.ErrorBsrJasperBean;
import com.valrotra.processor.JasperReportCreator;
import com.valrotra.util.CsvFormulaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JasperReportExporter {

	private static final Logger LOGGER = LogManager.getLogger(JasperReportExporter.class);

	/**
	 * Builds report input only when reportType equals "csv", ignoring case; for any other value,
	 * null included, the creator receives an empty input list. Deduplication changes
	 * csvFormulaResult itself, so the caller's object keeps the filtered element data and the new
	 * error count afterwards.
	 */
	public void prepareAndExportReport(String reportType, CsvFormulaResult csvFormulaResult, MetaInfoForReport metaInfo,
			LabelForReport labelInfo, String outputFile, Return returnObj,
			Map<String, String> errorCodeBusinessLabelMap) throws JRException, JsonParseException, JsonMappingException, IOException {

		List<CsvReportInput> csvReportInputList = new LinkedList<>();
		LOGGER.info("prepareAndExportReport .reportType ---->  {}", reportType);
		if (StringUtils.equalsIgnoreCase(reportType, "csv")) {
			LOGGER.info("IF condition start---------------------> ");

			// A null returnObj skips deduplication. Deduplication must run before convertObject,
			// because convertObject reads the element data lists that it rewrites.
			if (returnObj != null && ("R337".equalsIgnoreCase(returnObj.getReturnCode())
					|| "R338".equalsIgnoreCase(returnObj.getReturnCode()))) {
				removeMultipleErrors(csvFormulaResult, returnObj.getReturnCode());
			}
			convertObject(csvFormulaResult, csvReportInputList, metaInfo, errorCodeBusinessLabelMap);
			LOGGER.info("IF condition end---------------------> ");
		}
		LOGGER.info("JasperReportCreator start---------------------> ");
		// Failures during report creation, including Errors, are logged and rethrown, so the
		// caller learns that outputFile was not written.
		try {
			// The CSV call passes Boolean.FALSE and a null final argument, while the HTML overload
			// passes TRUE with the BSR beans in that last slot.
			JasperReportCreator.jasperReportCreator(outputFile, Boolean.FALSE, labelInfo, metaInfo, csvReportInputList, null);
		}
		catch (Exception e) {
			LOGGER.error("JasperReportCreator Exception ", e);
			throw e;
		}
		catch (Error e) {
			LOGGER.error("JasperReportCreator Error ", e);
			throw e;
		}
		LOGGER.info("JasperReportCreator end---------------------> ");

	}

	/**
	 * Always appends exactly one CsvReportInput to the list, even when there are no table results;
	 * in that case its header list is empty. Tables are visited in the iteration order of the map
	 * behind getCsvTableResults.
	 */
	private void convertObject(CsvFormulaResult csvFormulaResult, List<CsvReportInput> csvReportInputList,
			MetaInfoForReport metaInfo, Map<String, String> errorCodeBusinessLabelMap) {
		LOGGER.info("convertObject start---------------------> ");
		CsvReportInput csvReportInput = new CsvReportInput();
		List<CsvHeaderInfoForReport> csvHeaderInfoForReportList = new LinkedList<>();

		for (CsvTableResult csvTableResult : csvFormulaResult.getCsvTableResults().values()) {
			for (CsvValidationResult csvValidationResult : csvTableResult.getCsvValidationResults()) {
				CsvHeaderInfoForReport csvHeaderInfoForReport = new CsvHeaderInfoForReport();
				// The header entry gets the fixed text "Return Name" as its table name; the real
				// table name is carried by each table entry below.
				csvHeaderInfoForReport.setTableName("Return Name");

				List<CsvTableForReport> csvTableForReportList = new LinkedList<>();

				// The bean was just constructed, so setFormulaType runs unless the bean's
				// constructor already supplies a non-blank type.
				if (StringUtils.isBlank(csvHeaderInfoForReport.getFormulaType())) {
					setFormulaType(csvHeaderInfoForReport, csvValidationResult);
				}

				for (CsvElement csvElement : csvValidationResult.getElement()) {
					CsvTableForReport csvTableForReport = new CsvTableForReport();
					csvTableForReport.setTableName(csvTableResult.getTableName());
					List<CsvFieldInfoForReport> fieldInfoForReportList = new LinkedList<>();

					if (StringUtils.isBlank(csvTableForReport.getErrorType())) {
						csvTableForReport.setErrorType(csvElement.getErrType());
					}

					// The error code shown is the business label looked up by the element's error
					// code, so it is null when the map has no entry; the map itself must not be
					// null.
					csvTableForReport.setErrorCode(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));

					// Formula text comes from the element's formulaVals when that is non-blank;
					// otherwise setFormulaInReport derives it from the formula type.
					if (StringUtils.isBlank(csvTableForReport.getFormula())) {
						csvTableForReport.setFormula(csvElement.getFormulaVals());
					}
					if (StringUtils.isBlank(csvTableForReport.getFormula())) {
						setFormulaInReport(csvTableForReport, csvElement, csvTableResult.getHeaderData(), csvValidationResult);
					}

					// The formula type is the same for the whole validation result, so every data
					// item of the element takes the same branch.
					for (CsvElementData csvElementData : csvElement.getElementDataList()) {
						if (CsvFormulaType.SUMMATION.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())) {
							for (Map.Entry<String, String> entity : csvElementData.getRelativeField().entrySet()) {
								CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
								// Relative field keys must be "row_column" (an underscore is
								// required); for example, key "3_5" makes the header the value of
								// "1_5" in the table's header data.
								String[] key = entity.getKey().split("_");
								fieldInfoForReport.setElementHeader(csvTableResult.getHeaderData().get("1_" + key[1]));
								fieldInfoForReport.setElementValue(entity.getValue());
								fieldInfoForReport.setRow(csvElementData.getElementInfo());
								fieldInfoForReportList.add(fieldInfoForReport);
							}
						}
						else if (CsvFormulaType.DATE_COMP.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())) {

							for (Map.Entry<String, String> entity : csvElementData.getRelativeField().entrySet()) {
								// The HEADER_KEY entry holds header text rather than a cell, so it
								// is skipped as a row and only used as the header for the
								// condition-tag column.
								if (!entity.getKey().equalsIgnoreCase("HEADER_KEY")) {
									CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
									String[] key = entity.getKey().split("_");
									// For example, key "2_DT" with condition tag "DT" takes its
									// header from HEADER_KEY, because the header data has no
									// usable entry for that column.
									if (key[1].equalsIgnoreCase(csvElement.getConditionTag())) {
										fieldInfoForReport.setElementHeader(
												csvElementData.getRelativeField().get("HEADER_KEY"));
									}
									else {
										fieldInfoForReport
												.setElementHeader(csvTableResult.getHeaderData().get("1_" + key[1]));
									}
									fieldInfoForReport.setElementValue(entity.getValue());
									fieldInfoForReport.setRow(csvElementData.getElementInfo());
									fieldInfoForReportList.add(fieldInfoForReport);
								}

							}

						}
						else if (CsvFormulaType.CHILD_TOTAL.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())) {
							CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
							// elementInfo must be "row_column"; for example, "4_7" gives row "4"
							// and the header of "1_7".
							String[] key = csvElementData.getElementInfo().split("_");
							fieldInfoForReport.setElementHeader(csvTableResult.getHeaderData().get("1_" + key[1]));
							fieldInfoForReport.setElementValue(csvElementData.getElementValue());
							fieldInfoForReport.setRow(key[0]);
							fieldInfoForReportList.add(fieldInfoForReport);

							// Relative fields are added on the same row, but their raw map key is
							// shown as the header, without any header lookup.
							for (Map.Entry<String, String> entity : csvElementData.getRelativeField().entrySet()) {
								CsvFieldInfoForReport relativeFieldInfo = new CsvFieldInfoForReport();
								relativeFieldInfo.setElementHeader(entity.getKey());
								relativeFieldInfo.setElementValue(entity.getValue());
								relativeFieldInfo.setRow(key[0]);
								fieldInfoForReportList.add(relativeFieldInfo);
							}

						}
						else if (CsvFormulaType.MISSING_TABLE.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())
								|| CsvFormulaType.ROW_COUNT_COMPARE.getFormulaType()
										.equalsIgnoreCase(csvValidationResult.getFormulaType())
								|| CsvFormulaType.DUPLICATE_TABLE_CHECK.getFormulaType()
										.equalsIgnoreCase(csvValidationResult.getFormulaType())) {
							CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
							// These checks concern whole tables, so elementInfo itself is shown as
							// the header and the row is the placeholder " - ".
							fieldInfoForReport.setElementHeader(csvElementData.getElementInfo());
							fieldInfoForReport.setElementValue(csvElementData.getElementValue());
							fieldInfoForReport.setRow(" - ");
							fieldInfoForReportList.add(fieldInfoForReport);

						}

						else {
							CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
							// The default branch expects elementInfo as "row_column", like the
							// first entry of the child-total branch.
							String[] key = csvElementData.getElementInfo().split("_");
							fieldInfoForReport.setElementHeader(csvTableResult.getHeaderData().get("1_" + key[1]));
							fieldInfoForReport.setElementValue(csvElementData.getElementValue());
							fieldInfoForReport.setRow(key[0]);
							fieldInfoForReportList.add(fieldInfoForReport);

						}
					}
					csvTableForReport.setFieldInfoForReportList(fieldInfoForReportList);
					csvTableForReportList.add(csvTableForReport);
				}

				csvHeaderInfoForReport.setCsvTableForReportList(csvTableForReportList);
				csvHeaderInfoForReportList.add(csvHeaderInfoForReport);
			}

		}
		csvReportInput.setCsvHeaderInfoForReportList(csvHeaderInfoForReportList);
		// Without metaInfo, the report input keeps no image, header texts, return, entity or date
		// values.
		if (metaInfo != null) {
			csvReportInput.setHeaderImagePath(metaInfo.getImagePath());
			csvReportInput.setHeaderContent(metaInfo.getHeader());
			csvReportInput.setSubHeaderContent(metaInfo.getSubHeader());
			csvReportInput.setReturnCode(metaInfo.getReturnCode());
			csvReportInput.setReturnName(metaInfo.getReturnName());
			csvReportInput.setEntityCode(metaInfo.getReportingEntityCode());
			csvReportInput.setEntityName(metaInfo.getReportingEntityName());
			csvReportInput.setReportingStartDate(metaInfo.getReturnStartDateValue());
			csvReportInput.setReportingEndDate(metaInfo.getReturnEndDateValue());
		}
		// The whole report input is serialised with Gson on every call, even when info logging is
		// disabled, because the argument is built before the call.
		LOGGER.info("csvReportInput : {}", new Gson().toJson(csvReportInput));
		csvReportInputList.add(csvReportInput);
		LOGGER.info("convertObject end---------------------> ");

	}

	/**
	 * Calls equalsIgnoreCase on getFormulaType, so the formula type must not be null. Formula
	 * types not matched here leave the table's formula as the empty string.
	 */
	private void setFormulaInReport(CsvTableForReport csvTableForReport, CsvElement csvElement,
			Map<String, String> headerData, CsvValidationResult csvValidationResult) {
		String formula = "";

		if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.MANDATORY.getFormulaType())) {
			// The element's formula holds a column number here; for example, formula "3" gives
			// "Mandatory value for " plus the header of "1_3" plus " column".
			formula += "Mandatory value for " + headerData.get("1_" + csvElement.getFormula()) + " column";
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.VALUE_CHK.getFormulaType())) {
			formula += "Value Must be in Master List";
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.CHILD_TOTAL.getFormulaType())) {
			formula += "Child Element total = Total";
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.REGEX.getFormulaType())
				|| (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_CHK.getFormulaType()))) {
			// The condition is appended through string concatenation, so a null condition appears
			// as the text "null".
			formula += csvElement.getCondition();
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.SEQUENCE_CHECK.getFormulaType())) {
			formula += "Sequence Check";
		}
		else if (csvValidationResult.getFormulaType()
				.equalsIgnoreCase(CsvFormulaType.VALUE_STR_CHECK.getFormulaType())) {
			formula += "Value Match Check";
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.LENGTH_CHK.getFormulaType())) {

			// Only positive lengths are shown. For example, min 2 and max 10 give "Min Length =
			// 2,Max Length = 10", max 10 alone gives "Max Length = 10", and neither gives "".
			if ((csvElement.getMinLength() != null) && (csvElement.getMinLength() > 0)) {
				formula += "Min Length = " + csvElement.getMinLength();
			}
			if ((csvElement.getMaxLength() != null) && (csvElement.getMaxLength() > 0)) {
				if (!StringUtils.isBlank(formula)) {
					formula = formula + ",";
				}
				formula += "Max Length = " + csvElement.getMaxLength();
			}
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.SUMMATION.getFormulaType())) {
			formula += getFormula(csvElement.getFormula(), headerData);
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_COMP.getFormulaType())) {
			formula += getFormulaForDateComp(csvElement, headerData);

		}

		csvTableForReport.setFormula(formula);

	}

	/**
	 * Maps known formula type codes to display labels and copies any other code through unchanged;
	 * a null formula type throws a NullPointerException.
	 */
	private void setFormulaType(CsvHeaderInfoForReport csvHeaderInfoForReport,
			CsvValidationResult csvValidationResult) {

		if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_CHK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Date Format Validation");
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.MANDATORY.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Mandatory Value Check");
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.SUMMATION.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Summation Check - Inter Table");
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_COMP.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Date Compare");

		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.VALUE_CHK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Value Check");
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.CHILD_TOTAL.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Child Element Total");
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.REGEX.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Data Format Validation");
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.SEQUENCE_CHECK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Sequence Number Check");
		}
		else if (csvValidationResult.getFormulaType()
				.equalsIgnoreCase(CsvFormulaType.VALUE_STR_CHECK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Value Match Check");
		}
		else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.LENGTH_CHK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Length Check");
		} else {
			csvHeaderInfoForReport.setFormulaType(csvValidationResult.getFormulaType());
		}
	}

	/**
	 * Splits on single spaces and skips blank tokens, such as those produced by double spaces.
	 * Parsable numbers become header names, and "#" is removed from any token containing it, so
	 * "#100" stays a literal 100 instead of being looked up as a column. Tokens are joined with no
	 * spaces; for example, "3 + 5 = #100" with 1_3=A and 1_5=B gives "A+B=100". An unknown column
	 * appears as "null".
	 */
	private String getFormula(String formula, Map<String, String> headerData) {
		String formulaWithHeaderVal = "";
		String[] formulaElementArray = formula.split(" ");
		for (String formulaElement : formulaElementArray) {
			if (!StringUtils.isBlank(formulaElement)) {
				if (NumberUtils.isParsable(formulaElement)) {
					formulaWithHeaderVal = formulaWithHeaderVal + headerData.get("1_" + formulaElement);
				}
				else if (formulaElement.contains("#")) {
					formulaWithHeaderVal = formulaWithHeaderVal + formulaElement.replace("#", "");
				}
				else {
					formulaWithHeaderVal = formulaWithHeaderVal + formulaElement;
				}

			}
		}
		return formulaWithHeaderVal;
	}

	/**
	 * With a non-blank formula tag, the formula must have at least three tokens, "first operator
	 * second". A token equal to the condition tag takes its header from HEADER_KEY of the first
	 * element data, so that list must not be empty. For example, "2 > DT" with tag "DT" gives the
	 * header of "1_2" + ">" + the HEADER_KEY value. Without a tag, tokens are resolved exactly as
	 * in getFormula.
	 */
	private String getFormulaForDateComp(CsvElement csvElement, Map<String, String> headerData) {
		String formulaWithHeaderVal = "";

		String[] formulaElementArray = csvElement.getFormula().split(" ");
		if (!StringUtils.isBlank(csvElement.getFormulaTag())) {

			String firstCell = formulaElementArray[0];
			String middleFormula = formulaElementArray[1];
			String secondCell = formulaElementArray[2];

			String firstHeader = null;
			String secondHeader = null;

			if (firstCell.equalsIgnoreCase(csvElement.getConditionTag())) {
				firstHeader = csvElement.getElementDataList().get(0).getRelativeField().get("HEADER_KEY");
			}
			else {
				firstHeader = headerData.get("1_" + firstCell);
			}
			if (secondCell.equalsIgnoreCase(csvElement.getConditionTag())) {
				secondHeader = csvElement.getElementDataList().get(0).getRelativeField().get("HEADER_KEY");
			}
			else {
				secondHeader = headerData.get("1_" + secondCell);
			}

			formulaWithHeaderVal = formulaWithHeaderVal + firstHeader + middleFormula + secondHeader;
		}
		else {
			for (String formulaElement : formulaElementArray) {
				if (!StringUtils.isBlank(formulaElement)) {
					if (NumberUtils.isParsable(formulaElement)) {
						formulaWithHeaderVal = formulaWithHeaderVal + headerData.get("1_" + formulaElement);
					}
					else if (formulaElement.contains("#")) {
						formulaWithHeaderVal = formulaWithHeaderVal + formulaElement.replace("#", "");
					}
					else {
						formulaWithHeaderVal = formulaWithHeaderVal + formulaElement;
					}

				}
			}
		}
		return formulaWithHeaderVal;

	}

	/**
	 * HTML variant: passes the BSR beans instead of CSV input, and does not log exceptions,
	 * unlike the CSV overload.
	 */
	public void prepareAndExportReport(List<ErrorBsrJasperBean> bsrJasperBeans, MetaInfoForReport metaInfo,
			LabelForReport labelInfo, String outputFile) throws JRException, JsonParseException, JsonMappingException, IOException {

		LOGGER.info("HTML creation start ---------------->");

		JasperReportCreator.jasperReportCreator(outputFile, Boolean.TRUE, labelInfo, metaInfo, null, bsrJasperBeans);

		LOGGER.info("HTML creation END ---------------->");
	}

	/**
	 * Works on untyped maps. Each element needs "errType", "formula" and "elementDataList", and
	 * each data item needs "elementInfo", "relativeField" and "elementValue"; any other shape
	 * fails with a ClassCastException.
	 */
	private List<CsvError> prepareCsvErrorList(List elements, Map header, String table) {
		List<CsvError> errorList = new ArrayList<>();
		elements.forEach(x -> {
			Map item = (Map) x;
			CsvError error = new CsvError();
			error.setErrorType((String) item.get("errType"));
			String formula = prepareFormula((String) item.get("formula"), header);
			error.setFormula(formula);
			error.setTable(table);

			List elementList = (List) item.get("elementDataList");
			List<ErrorTableElement> elementDataList = new ArrayList<>();
			elementList.forEach(y -> {
				Map elementItem = (Map) y;
				String elementInfo = (String) elementItem.get("elementInfo");
				// The first part of elementInfo is always the row. The second part is only needed,
				// and then required, when there are no relative fields.
				String[] rowCollArray = elementInfo.split("_");
				Map relativeFieldMap = (Map) elementItem.get("relativeField");
				if (!MapUtils.isEmpty(relativeFieldMap)) {
					relativeFieldMap.entrySet().forEach(entry -> {
						Map.Entry entrySet = (Map.Entry) entry;
						ErrorTableElement et1 = new ErrorTableElement();
						et1.setRowNo(rowCollArray[0]);
						// Here the header is looked up by the raw relative-field key, without the
						// "1_" prefix that the else branch adds.
						et1.setHeaderName((String) header.get(entrySet.getKey()));
						et1.setValue((String) entrySet.getValue());
						elementDataList.add(et1);
					});
				}
				else {
					ErrorTableElement et = new ErrorTableElement();
					et.setRowNo(rowCollArray[0]);
					et.setHeaderName((String) header.get("1_" + rowCollArray[1]));
					String value = (String) elementItem.get("elementValue");
					et.setValue(value);
					elementDataList.add(et);
				}
			});
			error.setElements(elementDataList);
			errorList.add(error);
		});
		return errorList;
	}

	/**
	 * A typed counterpart of prepareCsvErrorList that also accepts elementInfo without an
	 * underscore, taking the column from elsewhere or leaving the header unset.
	 */
	private List<CsvError> prepareCsvErrorListForNonXbrl(List<CsvElement> csvElementList, Map<String, String> headerMap,
			String table) {
		List<CsvError> errorList = new ArrayList<>();

		for (CsvElement csvElement : csvElementList) {

			CsvError csvError = new CsvError();
			csvError.setErrorType(csvElement.getErrType());
			String formula = prepareFormula(csvElement.getFormula(), headerMap);
			csvError.setFormula(formula);
			csvError.setTable(table);

			List<CsvElementData> csvElementDataList = csvElement.getElementDataList();

			List<ErrorTableElement> elementDataList = new ArrayList<>();

			for (CsvElementData csvElementData : csvElementDataList) {
				String elementInfo = csvElementData.getElementInfo();
				String[] rowCollArray = elementInfo.split("_");
				Map<String, String> relativeFieldMap = csvElementData.getRelativeField();
				if (!MapUtils.isEmpty(relativeFieldMap)) {
					for (Map.Entry<String, String> entry : relativeFieldMap.entrySet()) {
						ErrorTableElement et = new ErrorTableElement();
						et.setRowNo(rowCollArray[0]);
						// When elementInfo carries a column, every relative field on it gets that
						// column's header; otherwise, each entry key must be "row_column" and
						// supplies its own column.
						if (rowCollArray.length > 1) {
							et.setHeaderName(headerMap.get("1_" + rowCollArray[1]));
						}
						else {
							String[] entityStrArr = entry.getKey().split("_");
							et.setHeaderName(headerMap.get("1_" + entityStrArr[1]));
						}
						et.setValue(entry.getValue());
						elementDataList.add(et);
					}
				}
				else {
					ErrorTableElement et = new ErrorTableElement();
					et.setRowNo(rowCollArray[0]);
					// With no column in elementInfo and no relative fields, the row is recorded
					// without a header name.
					if (rowCollArray.length > 1) {
						et.setHeaderName(headerMap.get("1_" + rowCollArray[1]));
					}
					String value = csvElementData.getElementValue();
					et.setValue(value);
					elementDataList.add(et);
				}

			}

			csvError.setElements(elementDataList);
			errorList.add(csvError);
		}

		return errorList;
	}

	/**
	 * Unlike getFormula, uses StringUtils.isNumeric, so only pure digit tokens are looked up.
	 * Tokens such as "1.5" or "-1" stay as text, and blank tokens are appended as they are. For
	 * example, "3 + 5" gives header(1_3) + "+" + header(1_5). The formula must not be null.
	 */
	private String prepareFormula(String formula, Map header) {
		String[] formulaParts = formula.split(" ");
		StringBuilder sb = new StringBuilder();
		for (String item : formulaParts) {
			if (!StringUtils.isNumeric(item)) {
				if (item.contains("#")) {
					sb.append(item.replace("#", ""));
				}
				else {
					sb.append(item);
				}

			}
			else {
				sb.append(header.get("1_" + item));
			}
		}
		return sb.toString();
	}

	/**
	 * The seen set is shared across all tables and validation results, keyed by table name and
	 * elementInfo. A cell reported by several rules therefore stays only under the first rule
	 * visited. For R337, every data item is deduplicated. For R338, only items whose elementInfo
	 * contains "_1" are (this substring also matches, for example, "4_1" and "4_15"); all others
	 * are kept.
	 */
	private void removeMultipleErrors(CsvFormulaResult csvFormulaResult, String returnCode) {

		Set<String> seen = new HashSet<>();
		int errorCount = 0;

		boolean isR337 = "R337".equalsIgnoreCase(returnCode);
		boolean isR338 = "R338".equalsIgnoreCase(returnCode);

		for (CsvTableResult tableResult : csvFormulaResult.getCsvTableResults().values()) {
			for (CsvValidationResult validationResult : tableResult.getCsvValidationResults()) {
				List<CsvElement> updatedElements = new ArrayList<>();

				for (CsvElement element : validationResult.getElement()) {
					List<CsvElementData> filteredData = new ArrayList<>();

					for (CsvElementData data : element.getElementDataList()) {
						String key = tableResult.getTableName() + "|" + data.getElementInfo();

						if (isR337) {
							if (!seen.contains(key)) {
								seen.add(key);
								filteredData.add(data);
								errorCount++;
							}
						}
						else if (isR338) {
							if (data.getElementInfo().contains("_1")) {
								if (!seen.contains(key)) {
									seen.add(key);
									filteredData.add(data);
									errorCount++;
								}
							}
							else {
								filteredData.add(data);
								errorCount++;
							}
						}
					}

					// Elements with no remaining data items are dropped, so the report shows no
					// empty tables for them.
					if (!filteredData.isEmpty()) {
						element.setElementDataList(filteredData);
						updatedElements.add(element);
					}
				}

				validationResult.setElement(updatedElements);
			}
		}

		// Replaces any earlier count with the number of data items kept, not the number of
		// elements.
		csvFormulaResult.setErrorCount(errorCount);
	}

}
