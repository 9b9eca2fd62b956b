package org.galmera.risale_inur.widget.resimliliste;

/**
 * Class used for storing data items
 */
class WidgetItem {
	/**
	 * Holds one list row; first and second follow the constructor argument order.
	 */
	WidgetItem(String tempOrLabelText, String dayCellText) {
		this.first = tempOrLabelText;
		this.second = dayCellText;
	}

	String first;
	String second;
}
