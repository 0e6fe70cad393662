/*
 * Renders text as a square QR bitmap. Each public method fixes a side length and an error
 * correction level and passes them to createCode. createCode encodes with a one-module margin and
 * maps each matrix cell to an opaque black or white pixel.
 */
package com.lannelor.changda.view.card.qrcode.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（UTF-8 编码）。名片二维码中间叠放头像，故用最高纠错级别。
 */
public class MikeQrCode {

	/** 公司名片二维码 */
	public Bitmap CreateTwoDCode(String content) throws WriterException {
		return createCode(content, 300, ErrorCorrectionLevel.H);
	}

	/** 确认单二维码 */
	public Bitmap CreateTwoDCode2(String content) throws WriterException {
		return createCode(content, 400, ErrorCorrectionLevel.M);
	}

	/** 个人名片（安全码）二维码 */
	public Bitmap CreateTwoDCode_new(String content) throws WriterException {
		return createCode(content, 400, ErrorCorrectionLevel.H);
	}

	private Bitmap createCode(String content, int size, ErrorCorrectionLevel level) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, level);
		// The margin is counted in modules; one module leaves a narrow quiet zone, so more of the
		// side goes to the code itself.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		// Sizes are read back from the matrix because the writer may return one larger than
		// requested when the content needs more modules.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
