// Stand-in for the JQ label printer SDK's JPL page language: collects a page's items; each page printed is
// kept in JPL.printed (texts as drawn, QR codes as "QR:" + content).
package com.jq.printer.jpl;

import com.jq.printer.JQPrinter;

import java.util.ArrayList;
import java.util.List;

public class JPL {
	public enum ROTATE { x0 }

	public static final List<List<String>> printed = new ArrayList<List<String>>();

	public Page page;
	public Text text;
	public Barcode barcode;
	final JQPrinter printer;
	final List<String> items = new ArrayList<String>();

	public JPL(JQPrinter printer) {
		this.printer = printer;
		page = new Page(this);
		text = new Text(this);
		barcode = new Barcode(this);
	}

	public boolean feedNextLabelBegin() {
		return printer.isOpen;
	}
}
