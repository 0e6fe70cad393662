// Stand-in for the JQ label printer SDK's Text: adds a line of text to the page.
package com.jq.printer.jpl;

import com.jq.printer.Printer_define;

public class Text {
	public enum TEXT_ENLARGE { x1 }

	private final JPL jpl;

	Text(JPL jpl) {
		this.jpl = jpl;
	}

	public boolean drawOut(Printer_define.ALIGN align, int startX, int endX, int y, String text, int fontHeight,
			boolean bold, boolean reverse, boolean underline, boolean deleteLine,
			TEXT_ENLARGE enlargeX, TEXT_ENLARGE enlargeY, JPL.ROTATE rotate) {
		jpl.items.add(text);
		return true;
	}
}
