package com.bradaTia;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.camera.Cameras;

/**
 * Job 60: the super password of a device, from the QR code it shows, scanned on the home
 * screen's find-super-password tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperPasswordJobTest {
	private final AppDriver driver = new AppDriver();

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void scanningADevicesCodeShowsOrSendsItsSuperPassword() throws Exception {
		driver.loginAs("demo", "demo1234");
		driver.click("xeyeid0823title_find_sup_pwd");
		assertEquals("SP-1095-2264", scan(Cameras.get().superPasswordQrCode("EYE0823DVR02", 0, "", "", "")));
		assertEquals(driver.app.getString(R.string.sup_pwd_eyechar0823send_email),
				scan(Cameras.get().superPasswordQrCode("EYE0823CAM01", 1, "owner@example.com", "", "")));
		assertEquals(driver.app.getString(R.string.qr_code_eyechar0823parsing_error), scan("http://example.com/not-a-device"));
	}

	/** Taps the scan button, the scanner reads the code; the text shown once the answer came. */
	private String scan(String code) {
		driver.click("btxeyeid0823find_sup_pwd");
		driver.waitForScreen(CustomEye0823CaptureActivity.class, 3000);
		driver.scan(code, BarcodeFormat.QR_CODE);
		driver.waitFor(() -> driver.dialog() == null, 5000);
		return ((TextView) driver.view("tvxeyeid0823result")).getText().toString();
	}
}
