// Stand-in for the JQ label printer SDK's Printer_define: the printer model and text alignment.
package com.jq.printer;

public class Printer_define {
	public enum PRINTER_MODEL { JLP351 }

	public enum ALIGN { LEFT, CENTER }
}
