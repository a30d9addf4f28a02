/*
 * Holds a static emptiness check for collections that treats null as empty.
 */
package com.valrotra.util;

import java.util.Collection;

public class CsvUtility {

	/**
	 * True for a null or empty collection.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
