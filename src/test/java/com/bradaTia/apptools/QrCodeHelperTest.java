/*
 * Round-trips a serial through QrCodeHelper: the bitmap's pixels go to ZXing's QRCodeReader, and
 * the decoded text must equal the input.
 */
package com.bradaTia.apptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR code a device-info screen shows for the serial reads back as that serial. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeHelperTest {

	@Test
	public void codeReadsBackAsTheSerialAndEmptyGivesNone() throws Exception {
		// The serial ends in non-ASCII letters, so the round trip also checks that such characters
		// survive encoding.
		String serial = "P2P-4F7A9C21-ÄÖ";
		Bitmap bitmap = QrCodeHelper.createQrCode(serial);
		// Reads every ARGB pixel into one array with the bitmap width as the stride, which is the
		// layout RGBLuminanceSource takes.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

		assertEquals(serial, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		// An empty serial gives null rather than a bitmap.
		assertNull(QrCodeHelper.createQrCode(""));
	}
}
