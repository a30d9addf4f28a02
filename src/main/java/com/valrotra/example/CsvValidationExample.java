/*
 * Builds the R337 record and a single mandatory rule by hand and runs CSVBusinessValidationService
 * over them. It then prints the error count and the codes per table, and exports the result as a
 * PDF. Next it writes a two-line R252 file and runs both label checks of CsvLabelCheckValidator on
 * it. The findings are flattened into ErrorBsrJasperBean rows and exported as HTML. Both parts
 * share one MetaInfoForReport and one LabelForReport, changed in between.
 */
package com.valrotra.example;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvFieldValidateRule;
import com.valrotra.bean.CsvValidationFormula;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.bean.Return;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bsr1bsr7.bean.ErrorBsrJasperBean;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.csvProcessing.bean.CSVDataRecord;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.service.CSVBusinessValidationService;
import com.valrotra.validator.CsvLabelCheckValidator;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import service.JasperReportExporter;

/**
 * Validates a small R337 return and a small R252 file, and writes their error reports under
 * target/example.
 */
public class CsvValidationExample {

	public static void main(String[] args) throws Exception {
		// createDirectories does not fail when the directory already exists, so the example can be
		// rerun.
		Path outputDir = Files.createDirectories(Paths.get("target", "example"));

		// 1. An R337 return: a "cr" row whose Dr column is not "0", and a row with a blank column 2.
		String[] headers = {"Sr. No.", "Account Head", "Type", "Cr", "Dr", "Branch", "Currency", "Opening", "Closing", "Remarks"};
		String[][] rows = {{"1", "Deposits", "cr", "5000", "250", "Main", "INR", "0", "5000", "-"}, {"2", "", "dr", "0", "1200", "Main", "INR", "0", "1200", "-"}};
		CSVDataRecord accounts = new CSVDataRecord();
		// Header names go into headerData under row 1 and cell values into tabularData under their
		// own row, both with 1-based "<row>_<column>" keys; column 2 of row 2 becomes "2_2" with
		// an empty value.
		for (int col = 1; col <= headers.length; col++) {
			accounts.getHeaderData().put("1_" + col, headers[col - 1]);
			for (int row = 1; row <= rows.length; row++) {
				accounts.getTabularData().put(row + "_" + col, rows[row - 1][col - 1]);
			}
		}
		// Counts the two data rows; the header row is not included.
		accounts.setTotalRowCount((long) rows.length);
		CSVFileExtractorResult extracted = new CSVFileExtractorResult();
		// The same code keys the record, the mandatory formula and the ReturnTableMap, so the
		// service can match them.
		extracted.getCsvDataRecords().put("R337-T002", accounts);

		CsvElement accountHeadRequired = new CsvElement();
		accountHeadRequired.setErrCode("ER337T00001");
		accountHeadRequired.setErrType("Error");
		// Set to "2"; column 2, Account Head, is the one that row 2 leaves blank.
		accountHeadRequired.setFormula("2");
		CsvValidationFormula mandatory = new CsvValidationFormula();
		mandatory.setTableCode("R337-T002");
		mandatory.setFormulaType("mandatory");
		mandatory.getElement().add(accountHeadRequired);
		CsvFieldValidateRule rule = new CsvFieldValidateRule();
		rule.getFormula().add(mandatory);

		ReturnTableMap accountTable = new ReturnTableMap();
		accountTable.setTableCode("R337-T002");
		accountTable.setTableName("Account details");
		// Both maps are keyed by error code. The first gives the message, and the second gives the
		// business label that is also handed to the exporter. Map.of builds immutable maps and
		// rejects duplicate keys and nulls.
		Map<String, String> labels = Map.of("ER337T00001", "Account Head is mandatory", "ER337T00018", "Dr must be 0 on a cr row",
				"ER337T00024", "Columns 1 to 10 are mandatory");
		Map<String, String> businessLabels = Map.of("ER337T00001", "ER337T00001 Account Head", "ER337T00018", "ER337T00018 Cr row",
				"ER337T00024", "ER337T00024 Mandatory columns");

		CsvFormulaResult result = new CsvFormulaResult();
		// The service fills result in place, adding table results and raising the counters.
		new CSVBusinessValidationService().validateCSVBusinessRule(rule, extracted, result, "example", Set.of(accountTable), labels, businessLabels);
		System.out.println("R337 errors: " + result.getErrorCount());
		// Prints each table code with the error codes of all its findings, in the order the
		// findings were filed.
		result.getCsvTableResults().forEach((table, tableResult) -> {
			List<String> codes = new ArrayList<>();
			tableResult.getCsvValidationResults().forEach(validation -> validation.getElement().forEach(element -> codes.add(element.getErrCode())));
			System.out.println("  " + table + ": " + codes);
		});

		MetaInfoForReport metaInfo = new MetaInfoForReport();
		metaInfo.setHeader("Validation report");
		metaInfo.setReturnCode("R337");
		metaInfo.setReturnName("Example return");
		metaInfo.setReportingEntityCode("B001");
		metaInfo.setReportingEntityName("Example Bank");
		metaInfo.setReturnStartDateValue("01/04/2026");
		metaInfo.setReturnEndDateValue("30/06/2026");
		LabelForReport labelInfo = new LabelForReport();
		labelInfo.setReportTitle("CSV validation errors");
		Return r337 = new Return();
		r337.setReturnCode("R337");
		String pdf = outputDir.resolve("R337-errors.pdf").toString();
		new JasperReportExporter().prepareAndExportReport("csv", result, metaInfo, labelInfo, pdf, r337, businessLabels);
		System.out.println("PDF report: " + pdf);

		// 2. An R252 file of type A002 whose second line has one wrong label.
		Path r252 = outputDir.resolve("R252-A002.txt");
		// The first line carries the return code and file type, and the second the tab-separated
		// column labels that the label checks inspect.
		Files.writeString(r252, "R252\tA002\nGL_SUB_HEAD_CODE\tGL_SUB_HEAD_DESC\tDEL_FLAG\tGL_CODE\tGL_DESC\n");
		HeaderDetail fileType = new HeaderDetail();
		fileType.setHeaderVal("A002");
		// Both checks receive the file type A002 through this map under key 6.
		Map<Integer, HeaderDetail> headerData = Map.of(6, fileType);
		CsvLabelCheckValidator labelCheck = new CsvLabelCheckValidator();
		// Copied into a new ArrayList so the count finding can be appended.
		List<ErrorDetails> errors = new ArrayList<>(labelCheck.validateR252LabelValues(r252.toString(), headerData));
		ErrorDetails countError = labelCheck.validateR252LabelValuesCount(r252.toString(), headerData);
		// A null error code means the count check found nothing to report.
		if (countError.getErrorCode() != null) {
			errors.add(countError);
		}
		List<ErrorBsrJasperBean> beans = new ArrayList<>();
		// Each finding becomes one bean; getErrorHeader is read without a null check.
		for (ErrorDetails error : errors) {
			ErrorBsrJasperBean bean = new ErrorBsrJasperBean();
			bean.setErrorCode(error.getErrorCode());
			bean.setErrorReason(error.getErrorReason());
			bean.setColumn(error.getErrorHeader().getColumn());
			bean.setValue(error.getErrorHeader().getValue());
			bean.setExpectedValue(error.getExpectedValue());
			bean.setComparedValue(error.getComparedValue());
			beans.add(bean);
		}
		System.out.println("R252 errors: " + beans.size());
		// The R337 report is already written, so changing the code and title here only affects the
		// R252 report; entity and date fields carry over.
		metaInfo.setReturnCode("R252");
		labelInfo.setReportTitle("R252 label errors");
		String html = outputDir.resolve("R252-errors.html").toString();
		new JasperReportExporter().prepareAndExportReport(beans, metaInfo, labelInfo, html);
		System.out.println("HTML report: " + html);
	}
}
