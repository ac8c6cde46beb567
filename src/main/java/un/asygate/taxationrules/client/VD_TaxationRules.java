/*
 * Sets up the client table editor for taxation rules: five columns with localized headers and
 * format codes, day/month/year patterns for start and end times, and the default page look of
 * background image, grey filter and row sizes.
 */
package un.asygate.taxationrules.client;

import java.awt.Color;

import so.hte.client.VD_HTE;
import so.i18n.IntlObj;
import so.kernel.tableseditor.client.VP_AbstractEditor;
import so.swing.IconResourcer;

import un.asygate.taxationrules.C_TaxationRules;

public class VD_TaxationRules extends VD_HTE implements C_TaxationRules { 

	public void defineClientEditor() {
		addColumnNumeric("RUL_TYP", lng("Rule type"), "0");
		addColumnText("RUL_NAM", lng("Rule name"), "X30");
		addColumnNumeric("RUL_RNK", lng("Rule rank"), "0");
		addColumnText("RUL_DSC", lng("Rule description"), "X4000");
		addColumnNumeric("RUL_PRI", lng("Rule priority"), "0");
		setStartTimePattern("dd/MM/yyyy");
		setEndTimePattern("dd/MM/yyyy");
	}

	public void setVisualPageDefault(VP_AbstractEditor vp) {

		vp.setBackgroundImage(IconResourcer.getIcon("img/Background.jpg"), 
							  3); 
		
		vp.setBackgroundFilter(new Color(204,204,204,255), false); 
		vp.setRowMargin(3);
		vp.setRowHeight(15);
	}
	
	/**
	 * Each label is looked up as a message in the un.asygate message set.
	 */
	public String lng(String property) {		
		return IntlObj.createMessage("un.asygate", property);
	}
}
