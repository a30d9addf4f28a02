/*
 * Builds validation results with the CSV test helpers and exports them through
 * JasperReportExporter into a JUnit temporary folder. It then checks the written PDF text,
 * extracted page by page with PdfReader and PdfTextExtractor, or the raw HTML for BSR errors. meta
 * and label supply the header, entity name and title that every report is expected to show.
 */
package service;

import static com.valrotra.CsvTestData.formula;
import static com.valrotra.CsvTestData.mandatory;
import static com.valrotra.CsvTestData.rule;
import static com.valrotra.CsvTestData.table;
import static com.valrotra.CsvTestData.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.bean.Return;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bsr1bsr7.bean.ErrorBsrJasperBean;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JasperReportExporterTest {

	/**
	 * JUnit injects a fresh folder for each test and removes it afterwards.
	 */
	@TempDir
	Path dir;

	public static MetaInfoForReport meta() {
		MetaInfoForReport meta = new MetaInfoForReport();
		meta.setHeader("Supervisory returns");
		meta.setReturnCode("R337");
		meta.setReportingEntityName("Example Bank");
		return meta;
	}

	public static LabelForReport label() {
		LabelForReport label = new LabelForReport();
		label.setReportTitle("Validation errors");
		return label;
	}

	/** The text of every page of a PDF. */
	public static String pdfText(Path pdf) throws Exception {
		// PDF page numbers start at 1, hence the inclusive loop. try-with-resources closes the
		// reader even when extraction fails.
		try (PdfReader reader = new PdfReader(pdf.toString())) {
			StringBuilder text = new StringBuilder();
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
			}
			return text.toString();
		}
	}

	@Test
	void csvErrorsOfR337AreDeduplicatedAndPrinted() throws Exception {
		// Before export, the result counts 3 errors.
		CsvFormulaResult result = validate(Set.of(), List.of(mandatory("R337-T002", 2)), "R337-T002", table(2, 10, "1_3", "cr", "1_5", "5", "2_2", ""));
		assertEquals(3, result.getErrorCount());
		Return r337 = new Return();
		r337.setReturnCode("R337");
		Path pdf = dir.resolve("errors.pdf");
		// The map's key is an error code, and its text must appear in the PDF as the error
		// description. The export changes the error count held in the result.
		new JasperReportExporter().prepareAndExportReport("csv", result, meta(), label(), pdf.toString(), r337, Map.of("ER337T00018", "Cr row with Dr value"));
		// 1_3, 1_4, 1_5 of the cr row, and 2_2 once though two rules flag it.
		assertEquals(4, result.getErrorCount());
		String text = pdfText(pdf);
		for (String shown : new String[] {"Validation errors", "Supervisory returns", "Example Bank", "Cr row with Dr value", "R337-T002", "Col 2", "cr"}) {
			assertTrue(text.contains(shown), shown + " in " + text);
		}

		Path empty = dir.resolve("empty.pdf");
		// Exported with the "xml" format, the same result gives a report with its title but no
		// R337-T002 rows. The format argument therefore chooses which results are printed.
		new JasperReportExporter().prepareAndExportReport("xml", result, meta(), label(), empty.toString(), r337, Map.of());
		String emptyText = pdfText(empty);
		assertTrue(emptyText.contains("Validation errors"));
		assertFalse(emptyText.contains("R337-T002"));
		// A report that can't be written is reported to the caller.
		String unwritable = dir.resolve("no-such-folder").resolve("errors.pdf").toString();
		// Any exception type satisfies this check.
		assertThrows(Exception.class, () -> new JasperReportExporter().prepareAndExportReport("csv", result, meta(), label(), unwritable, r337, Map.of()));
	}

	@Test
	void summationAndChildTotalFailuresShowTheirCells() throws Exception {
		// Summation flags row 1, because 11 + 22 = 33 differs from 30. childTotal flags 2_2,
		// because 40 differs from 1_1 + 1_2 = 33.
		CsvFormulaResult result = validate(Set.of(), List.of(formula("R999-T001", "summation", rule("ER_SUM", "3 #= 1 #+ 2", null)),
				formula("R999-T001", "childTotal", rule("ER_CT", "2_2 #= 1_1 #+ 1_2", null))), "R999-T001", table(2, 3, "1_1", "11", "1_2", "22", "1_3", "30", "2_2", "40"));
		Path pdf = dir.resolve("sums.pdf");
		// A null Return is passed and the export is expected to succeed.
		new JasperReportExporter().prepareAndExportReport("csv", result, meta(), label(), pdf.toString(), null, Map.of());
		// The extracted text runs the cells of a row together: "Col 1" then "11" reads "Col 111".
		String text = pdfText(pdf);
		// The formula is printed with column labels. Child-total cells appear as their cell id
		// followed by the value, so "1_1" with "11" reads "1_111".
		for (String shown : new String[] {"Summation Check", "Col 3=Col 1+Col 2", "Col 111", "Col 222", "Col 330",
				"Child Element Total", "Child Element total = Total", "2Col 240", "1_111", "1_222"}) {
			assertTrue(text.contains(shown), shown + " in " + text);
		}
	}

	@Test
	void bsrErrorsAreWrittenAsHtml() throws Exception {
		// Column_Comparison carries the reported value and the value it was compared with.
		// No_Of_Column_Comparison carries only a reason.
		ErrorBsrJasperBean wrongLabel = new ErrorBsrJasperBean();
		wrongLabel.setErrorCode("Column_Comparison");
		wrongLabel.setValue("GL_CD");
		wrongLabel.setComparedValue("GL_CODE");
		ErrorBsrJasperBean wrongCount = new ErrorBsrJasperBean();
		wrongCount.setErrorCode("No_Of_Column_Comparison");
		wrongCount.setErrorReason("Number of columns reported for file type A002 is not correct");
		Path html = dir.resolve("errors.html");
		// This overload takes no format argument and writes HTML, so the file is read back as
		// plain text.
		new JasperReportExporter().prepareAndExportReport(List.of(wrongLabel, wrongCount), meta(), label(), html.toString());
		String text = Files.readString(html);
		for (String shown : new String[] {"Validation errors", "Example Bank", "Column_Comparison", "GL_CD", "GL_CODE", "No_Of_Column_Comparison", "file type A002"}) {
			assertTrue(text.contains(shown), shown);
		}
	}
}
