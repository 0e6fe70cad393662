// Stand-in for the JQ label printer SDK's Barcode: adds a QR code to the page.
package com.jq.printer.jpl;

public class Barcode {
	public enum QRCODE_ECC { LEVEL_M }

	public enum BAR_UNIT { x4, x6 }

	private final JPL jpl;

	Barcode(JPL jpl) {
		this.jpl = jpl;
	}

	public boolean QRCode(int x, int y, int version, QRCODE_ECC ecc, BAR_UNIT unit, JPL.ROTATE rotate, String text) {
		jpl.items.add("QR:" + text);
		return true;
	}
}
