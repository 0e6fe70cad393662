// Stand-in for the JQ label printer SDK's Page: start clears the page, print hands it to the printer.
package com.jq.printer.jpl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Page {
	public enum PAGE_ROTATE { x0 }

	private final JPL jpl;

	Page(JPL jpl) {
		this.jpl = jpl;
	}

	public boolean start(int x, int y, int width, int height, PAGE_ROTATE rotate) {
		jpl.items.clear();
		return true;
	}

	public boolean end() {
		return true;
	}

	public boolean print() {
		if (!jpl.printer.isOpen) {
			return false;
		}
		List<String> page = new ArrayList<String>(jpl.items);
		JPL.printed.add(page);
		Log.i("JQPrinter", "printed " + page);
		return true;
	}
}
