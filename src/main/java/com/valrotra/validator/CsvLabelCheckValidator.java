/*
 * Checks the column-name row of a tab-separated file against a fixed layout, chosen by the file
 * type held in the header map under key 6. One method counts the non-blank fields of the second
 * line and reports a single mismatch against a per-type expected count. The other compares that
 * line field by field with a per-type list of column names and reports one error per differing
 * position. Both read the file as UTF-8, treat its second line as the row of column names, and let
 * I/O failures propagate as IOException.
 */
package com.valrotra.validator;

import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.ErrorRow;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class CsvLabelCheckValidator {

	/**
	 * Reads the file lazily, only as far as the second line. It returns one ErrorDetails, which is
	 * filled in only when the counted fields differ from the expected count for the file type.
	 */
	public ErrorDetails validateR252LabelValuesCount(String csvFilePath, Map<Integer, HeaderDetail> headerData) throws IOException {
		        Path csvFile = Paths.get(csvFilePath);
		        ErrorDetails errorDetails = new  ErrorDetails(); 
		        ErrorRow errorHeader = new ErrorRow();
		        // Each expected count equals the size of the label list built in
		        // validateR252LabelValues for the same type (A001 has 16 names, A008 has 29), so
		        // the two must change together when a layout changes.
		        Map<String, Integer> expectedColumnCounts = new HashMap<>();
		        expectedColumnCounts.put("A001", 16);
		        expectedColumnCounts.put("A002", 5);
		        expectedColumnCounts.put("A003", 6);
		        expectedColumnCounts.put("A004", 5);
		        expectedColumnCounts.put("A005", 20);
		        expectedColumnCounts.put("A006", 17);
		        expectedColumnCounts.put("A007", 4);
		        expectedColumnCounts.put("A008", 29);
		        expectedColumnCounts.put("A009", 5);

		        // Try-with-resources closes the line stream. skip(1) drops the first line so that
		        // findFirst yields the second; an empty Optional means the file has at most one
		        // line, and the returned ErrorDetails then stays empty.
		        try (Stream<String> lines = Files.lines(csvFile, StandardCharsets.UTF_8)) {
		            Optional<String> secondRowOpt = lines.skip(1).findFirst();
		            if (secondRowOpt.isPresent()) {
		                String secondRow = secondRowOpt.get();
		                String[] values = secondRow.split("\t");
		                // Only non-blank fields are counted, so blank columns in the middle are
		                // ignored. For "SOL_ID\t \tDEL_FLG" the split gives three fields and count
		                // is 2; String.split also drops trailing empty fields.
		                long count = Arrays.stream(values).filter(value -> value != null && !value.trim().isEmpty()).count();
		                
		                // The header map must hold an entry under key 6, and its value selects the
		                // layout. Without that entry this line throws NullPointerException.
		                HeaderDetail headerDetail = headerData.get(6);
		    	     	String fileType = headerDetail.getHeaderVal();
		    	     	Integer expectedCount = expectedColumnCounts.get(fileType);
		    	     	// A type absent from the table gives a null expected count, so the check
		    	     	// is skipped and no error is reported. The long count is compared with the
		    	     	// unboxed Integer.
		    	     	if (expectedCount != null && count != expectedCount) {
		    	     		errorDetails.setErrorCode("No_Of_Column_Comparison");
		    				errorDetails.setErrorTarget("doc");
		    				// The counted value goes into the expected-value field and the table
		    				// count into the compared-value field. The reason text names the file
		    				// type.
		    				errorDetails.setExpectedValue(String.valueOf(count));
		    				errorDetails.setComparedValue(String.valueOf(expectedCount));
		    				errorHeader.setColumn("Total Column");
		    				errorHeader.setValue(String.valueOf(count));
		    				errorDetails.setErrorHeader(errorHeader);
		    				errorDetails.setErrorReason(String.format("Number of columns reported for file type %s is not correct", fileType));
		    	     	}
		            }
		        }
		        // When the count matches, this is a fresh ErrorDetails with no fields set. Callers
		        // must tell success from failure by inspecting its fields, not by checking for
		        // null.
		        return errorDetails;
		    }

		    /**
		     * Builds the expected column-name list for the file type, then compares it with the
		     * file's second line position by position. One ErrorDetails is added for each position
		     * whose values differ. An empty list means every position matched or the file has
		     * fewer than two lines.
		     */
		    public List<ErrorDetails> validateR252LabelValues(String csvFilePath, Map<Integer, HeaderDetail> headerData) throws IOException {
		    	HeaderDetail headerDetail = headerData.get(6);
		 		String fileType = headerDetail.getHeaderVal();
		 		List<ErrorDetails> errorDetailsList = new ArrayList<>();
		 		List<String> labels = new ArrayList<>();
		        // Switching on a null type throws NullPointerException. An unrecognised type falls
		        // to default and leaves labels empty, so every non-empty field in the row is then
		        // reported.
		        switch (fileType) {
		            case "A001":
		            	// Each add(index, ...) appends in order, so list position i holds the
		            	// expected name of column i in the row.
		            	labels.add(0, "SOL_ID");
		            	labels.add(1, "DEL_FLG"); 
		                labels.add(2, "SOL_DESC");
		                labels.add(3, "BANK_WORKING_CODE"); 
		                labels.add(4, "UNIFORM_BR_CODE");
		                labels.add(5, "STATE_CODE");
		                labels.add(6, "DISTRICT_CODE");
		                labels.add(7, "DEVELOPMENT_BLOCK_CODE");
		                labels.add(8, "VILLAGE_CODE");
		                labels.add(9, "PIN_CODE");
		                labels.add(10, "POPULATION_GRP");
		                labels.add(11, "MSME_FLAG");
		                labels.add(12, "LATITUDE");
		                labels.add(13, "LONGITUDE");
		                labels.add(14, "SOL_OPEN_DATE");
		                labels.add(15, "SOL_CLOSE_DATE");
		                break;
		            case "A002": 
		            	labels.add(0, "GL_SUB_HEAD_CODE");
		            	labels.add(1, "GL_SUB_HEAD_DESC");
		            	labels.add(2, "DEL_FLG");
		            	labels.add(3, "GL_CODE");
		            	labels.add(4, "GL_DESC"); 
		                break;
		            case "A003": 
		            	labels.add(0, "SCHEME_CODE");
		            	labels.add(1, "SCHEME_DESC");
		            	labels.add(2, "SCHM_TYPE"); 
		            	labels.add(3, "DEL_FLG");
		            	labels.add(4, "STD_SCHEME_CODE_BYRBI");
		            	labels.add(5, "STD_SCHEME_CODE_BYRBI_1");
		                break;
		            case "A004": 
		            	labels.add(0, "ACTIVITY_CODE");
		            	labels.add(1, "DEL_FLG");
		                labels.add(2, "ACTIVITY_DESC"); 
		                labels.add(3, "RBI_BSR_CODE");
		                labels.add(4, "BANK_WORKING_CODE");
		                break;
		            case "A005": 
		            	labels.add(0, "ACID");
		            	labels.add(1, "BENEFICIARIES_COUNT");
		            	labels.add(2, "ACCT_OPEN_DATE");
		            	labels.add(3, "ACC_CLOSE_DATE");
		            	labels.add(4, "DEL_FLG"); 
		                labels.add(5, "TYPE_OF_ACCOUNT");
		                labels.add(6, "BORROWER_CATEGORY");
		                labels.add(7, "ASSET_CLASSIFICATION");
		                labels.add(8, "SECURED_UNSECURED"); 
		                labels.add(9, "TYPE_OF_INTEREST");
		                labels.add(10, "FARMER_TYPE_CD");
		                labels.add(11, "FARMER_TYPE_DESC");
		                labels.add(12, "PLANT_COST"); 
		                labels.add(13, "EQUIP_COST");
		                labels.add(14, "CARD_TYPE");
		                labels.add(15, "LOAN_INSURED"); 
		                labels.add(16, "INSURANCE_SCHEME_NAME");
		                labels.add(17, "COLLATERAL_AMOUNT");
		                labels.add(18, "STD_SCHEME_CODE_BYRBI");
		                labels.add(19, "STD_SCHEME_CODE_BYRBI_1");
		                break;
		            case "A006": 
		            	labels.add(0, "CUST_ID");
		            	labels.add(1, "DEL_FLG");
		            	labels.add(2,"STATE_CODE");
		            	labels.add(3,"DISTRICT_CODE");
		            	labels.add(4,"DEVELOPMENT_BLOCK_CODE");
		            	labels.add(5,"VILLAGE_CODE");
		            	labels.add(6,"CUST_SEX");
		            	labels.add(7,"CUST_GROUP");
		                labels.add(8,"CUST_CASTE");
		                labels.add(9,"CUST_COMMUNITY");
		                labels.add(10,"CUST_CONSTITUTION");
		                labels.add(11,"CUST_OCCUPATION");
		                labels.add(12,"DISABLED_PERSON");
		                labels.add(13,"RSETI_TRAINED");
		                labels.add(14,"CUST_ANNUAL_INCOME");
		                labels.add(15,"NRE_FLG");
		                labels.add(16,"LAND_AREA");
		                break;
		            case "A007": 
		            	labels.add(0, "GL_SUB_HEAD_CODE");
		            	labels.add(1, "DEL_FLG"); 
		                labels.add(2, "AMT_OUTSTANDING");
		                labels.add(3, "REPORTING_DATE"); 
		                break;
		            case "A008": 
		            	labels.add(0, "ACID");
		            	labels.add(1, "CUST_ID");
		            	labels.add(2, "SOL_ID"); 
		            	labels.add(3, "ACTIVITY_CODE");
		            	labels.add(4, "SCHEME_CODE");
		            	labels.add(5, "GL_SUB_HEAD_CODE");
		            	labels.add(6, "POPULATION_GRP_UTILISATION");
		            	labels.add(7, "DISTRICT_CODE_UTILISATION"); 
		            	labels.add(8, "IS_WEAKER_FLG");
		            	labels.add(9, "PRIORITY_NON_PRIORITY");
		            	labels.add(10, "DIRECT_INDIRECT");
		                labels.add(11, "PRIORITY_ITEM_CODE_LEVEL1");
		                labels.add(12, "PRIORITY_ITEM_CODE_LEVEL2"); 
		                labels.add(13, "PRIORITY_ITEM_CODE_LEVEL3");
		                labels.add(14, "PRIORITY_ITEM_CODE_LEVEL4");
		                labels.add(15, "PRIORITY_ITEM_CODE_LEVEL5");
		                labels.add(16, "PRIORITY_ITEM_CODE_LEVEL6"); 
		                labels.add(17, "PRIORITY_ITEM_CODE_LEVEL7");
		                labels.add(18, "AMT_OUTSTANDING");
		                labels.add(19, "AMT_DISBURSE_DURING_MONTH");
		                labels.add(20, "RATE_OF_INTEREST");
		                labels.add(21, "ACCT_SANC_LIMIT");
		                labels.add(22, "TENURE_IN_DAYS");
		                labels.add(23, "REPORTING_DATE");
		                labels.add(24, "ASSET_CLASSIFICATION");
		                labels.add(25, "RESTRUCTURED_ACCOUNT");
		                labels.add(26, "SMA_FLAG");
		                labels.add(27, "OVERDUE_DAYS");
		                labels.add(28, "DISBURSED_ACC");
		                
		                break;
		            case "A009":
		            	labels.add(0, "ITEM_CODE");
		            	labels.add(1, "AMT_OUTSTANDING"); 
		                labels.add(2, "REPORTING_DATE"); 
		                labels.add(3, "BANK_WORKING_CODE");
		                labels.add(4, "AMT_DISBURSED");
		                break;	    
		            default:
		                break;
		        }
		        Path csvFile = Paths.get(csvFilePath);
		        // Unlike the count check, this reads the whole file into memory although only the
		        // second line is used.
		        List<String> lines = Files.readAllLines(csvFile, StandardCharsets.UTF_8);
		        if (lines.size() >= 2) {
		            String secondRow = lines.get(1);
		            // Fields are split on tab with no trimming, so a name with surrounding spaces
		            // does not match. Trailing empty fields are dropped by split.
		            String[] values = secondRow.split("\t");
		            // Pad the shorter of labels and values with empty entries so they can be compared position by position
					int maxSize = Math.max(labels.size(), values.length);
		            // Labels are padded with "" up to maxSize. For example, type A007 has 4 names,
		            // so a 6-field row makes positions 4 and 5 compare "" with whatever the row
		            // holds there.
		            while(labels.size() < maxSize) {
		            	labels.add("");
		            }
		            // A shorter row is copied into a new array of maxSize whose tail is filled
		            // with "". A 3-field A007 row therefore reports position 3, with an empty
		            // reported value against REPORTING_DATE.
		            if(values.length < maxSize ) { 
		            	String[] newArray = new String[maxSize];
		            	System.arraycopy(values,0, newArray, 0, values.length);
		            	Arrays.fill(newArray, values.length, maxSize, "");
		            	values=newArray;
		            }
		            // After padding both sides have maxSize entries, so every position from 0 to
		            // maxSize-1 is compared.
		            if(labels.size() == values.length){
		            	for (int i = 0; i <= values.length-1; i++) {	                	
			                // The comparison is exact and case-sensitive. Each mismatch gets its
			                // own ErrorRow and ErrorDetails, so list entries share no state.
			                if (!(labels.get(i).equals(values[i])))   {
			                	ErrorRow errorHeader = new ErrorRow();
			        			ErrorDetails errorDetails = new ErrorDetails();
			                	errorDetails.setErrorCode("Column_Comparison");
			    				errorDetails.setErrorTarget("doc");
			    				// The row's text is stored as the expected value and the
			    				// configured name as the compared value, and the header value
			    				// repeats the row's text.
			    				errorDetails.setExpectedValue(values[i]);
			    				errorDetails.setComparedValue(labels.get(i));
			    				errorHeader.setColumn("Columns");
			    				errorHeader.setValue(values[i]);
			    				errorDetails.setErrorHeader(errorHeader);
			    				errorDetails.setErrorReason("Column value reported in file is not correct");
			    				errorDetailsList.add(errorDetails);
			                }
			            }
		            }
		        }
				return errorDetailsList;
	}

}
