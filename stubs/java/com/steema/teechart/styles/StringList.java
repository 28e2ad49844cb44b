// Stand-in for TeeChart (com.steema.teechart), which no registry serves: the labels of a series.
package com.steema.teechart.styles;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

	/** The label at index, "" for a missing or null one. */
	public String getString(int index) {
		if (index < 0 || index >= size() || get(index) == null) {
			return "";
		}
		return get(index);
	}
}
