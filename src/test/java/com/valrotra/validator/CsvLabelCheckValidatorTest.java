/*
 * Tests two label checks on a tab-separated file whose first line names the return and file type,
 * whose second line holds the labels and whose third line holds data. The file type reaches the
 * validator as header entry 6, set to A002.
 */
package com.valrotra.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvLabelCheckValidatorTest {

	private static final String A002_LABELS = "GL_SUB_HEAD_CODE\tGL_SUB_HEAD_DESC\tDEL_FLG\tGL_CODE\tGL_DESC";

	@TempDir
	Path dir;

	private final CsvLabelCheckValidator validator = new CsvLabelCheckValidator();

	private final Map<Integer, HeaderDetail> headerData = Map.of(6, headerDetail("A002"));

	private static HeaderDetail headerDetail(String fileType) {
		HeaderDetail headerDetail = new HeaderDetail();
		headerDetail.setHeaderVal(fileType);
		return headerDetail;
	}

	private String file(String secondLine) throws Exception {
		// Each call overwrites the same temp file and returns its path as a string.
		return Files.writeString(dir.resolve("r252.txt"), "R252\tA002\n" + secondLine + "\n1\t2\t3\t4\t5\n").toString();
	}

	@Test
	void labelCountMustMatchTheFileType() throws Exception {
		assertNull(validator.validateR252LabelValuesCount(file(A002_LABELS), headerData).getErrorCode());
		// With the second label blank, a count error is expected whose expected value is "4" and
		// whose compared value is "5".
		ErrorDetails error = validator.validateR252LabelValuesCount(file("GL_SUB_HEAD_CODE\t\tDEL_FLG\tGL_CODE\tGL_DESC"), headerData);
		assertEquals("No_Of_Column_Comparison", error.getErrorCode());
		assertEquals("4", error.getExpectedValue());
		assertEquals("5", error.getComparedValue());
	}

	@Test
	void labelsMustMatchByPosition() throws Exception {
		assertTrue(validator.validateR252LabelValues(file(A002_LABELS), headerData).isEmpty());
		// Renaming one label gives a single positional error, with the file's "GL_CD" as the
		// expected value and "GL_CODE" as the compared value.
		List<ErrorDetails> errors = validator.validateR252LabelValues(file(A002_LABELS.replace("GL_CODE", "GL_CD")), headerData);
		assertEquals(1, errors.size());
		assertEquals("Column_Comparison", errors.get(0).getErrorCode());
		assertEquals("GL_CD", errors.get(0).getExpectedValue());
		assertEquals("GL_CODE", errors.get(0).getComparedValue());
	}
}
