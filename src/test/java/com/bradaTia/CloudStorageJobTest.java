/*
 * Drives the app under Robolectric through AppDriver to check three things: the cloud-storage
 * reminder dialog raised when live view of a device starts, the cloud-storage shop pages reached
 * from a device's settings, and the traffic-recharge tab. Each test logs in and clicks views by id
 * or text. It waits for screens or dialogs, then asserts on dialog texts, the WebView's last
 * loaded URL, fetched page content or stored preferences. The tests share the CloudServer expiry
 * for CAM and the "showTipTime_" preference for CAM. restore puts both back after each test.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bradaTia.apptools.SharedPrefHelper;
import com.bradaTia.cloudtools.Eye0823CSProductActivity;
import com.bradaTia.cloudtools.Eye0823PayYunServiceActivity;
import com.bradaTia.cloudtools.Eye0823YunServiceStatementActivity;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stubs.cloud.CloudServer;

/**
 * Jobs 61-63: the cloud-storage reminder when a device's live view starts, the cloud-storage shop
 * with its orders and service statement, and the traffic-recharge page.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageJobTest {
	/**
	 * CAM is the device opened from row 0 of demo's list. SEEDED_EXPIRY is the expiry the tests
	 * start from and restore, which the first test sees reformatted as 01/01/2024 00:00:00.
	 */
	private static final String CAM = "EYE0823CAM01", SEEDED_EXPIRY = "2024-01-01 00:00:00";
	private final AppDriver driver = new AppDriver();

	@After
	public void restore() {
		// Settling comes before the resets, so the expiry and preference are restored only after
		// what the test left running has been let finish.
		AppDriver.settleLast();
		CloudServer.setCloudExpiry(CAM, SEEDED_EXPIRY);
		// Clearing the put-off date that a Cancel on the reminder saves lets the next test see the
		// reminder again.
		SharedPrefHelper.putPrefString(driver.app, "showTipTime_" + CAM, null);
	}

	/**
	 * Clears any put-off date first, then logs in as demo, opens the device-list tab and taps row
	 * 0, which starts live view of CAM and with it the reminder check.
	 */
	private void playFrontDoor() {
		SharedPrefHelper.putPrefString(driver.app, "showTipTime_" + CAM, null);
		driver.loginAs("demo", "demo1234");
		driver.click("xeyeid0823title3");
		driver.clickRow("xeyeid0823lvLive", 0);
	}

	private String loadedUrl() {
		// Reads the URL the WebView was last asked to load through Robolectric's shadow, so tests
		// can check the path and query parameters such as pt and uid.
		return shadowOf((WebView) driver.view("xeyeid0823webview")).getLastLoadedUrl();
	}

	@Test
	public void anExpiredDeviceIsRemindedOnPlayAndAgainAfterThePaymentPageUntilPutOff() {
		playFrontDoor();
		// The reminder comes asynchronously after play starts, so the test waits up to 5 s for a
		// dialog before reading it.
		driver.waitFor(() -> driver.dialog() != null, 5000);
		// An expired device gets the date as MM/dd/yyyy HH:mm:ss, the noteeyechar0823 text and
		// both Cancel and OK, in that order of the dialog's texts.
		assertEquals(Arrays.asList("Device ID: " + CAM, "Expiry date: 01/01/2024 00:00:00", driver.app.getString(R.string.noteeyechar0823), "Cancel", "OK"),
				AppDriver.texts(driver.dialog().getWindow().getDecorView()));
		driver.click("btxeyeid0823confirm");
		driver.waitForScreen(Eye0823PayYunServiceActivity.class, 3000);
		// The reminder path opens the shop with pt=103, while the device's settings entry uses
		// pt=101.
		assertTrue(loadedUrl(), loadedUrl().endsWith("/shopping/product.html?pt=103&uid=" + CAM + "&appid=YOUR_APP_ID&user=demo&channel=1&lang=1"));
		driver.click("xeyeid0823back_btn");
		// Returning home from the payment page runs the expiry check again, so the same dialog
		// comes back.
		driver.waitForScreen(Eye0823Home.class, 3000);
		driver.waitFor(() -> driver.dialog() != null, 5000);
		driver.click("btxeyeid0823cancel");
		// Cancel stores today's date as yyyy-MM-dd under showTipTime_CAM, which is what puts the
		// reminder off.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SharedPrefHelper.getPrefString(driver.app, "showTipTime_" + CAM, null));
	}

	@Test
	public void aDeviceEndingWithinAWeekIsRemindedWithoutPutOffAndNotOncePaid() {
		// 3 * 24 * 3600 * 1000L is 259,200,000 ms, so the expiry lies three days ahead, inside the
		// one-week window; the long suffix keeps the product from overflowing int.
		String ending = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L));
		CloudServer.setCloudExpiry(CAM, ending);
		playFrontDoor();
		driver.waitFor(() -> driver.dialog() != null, 5000);
		// The expected text is rebuilt from the yyyy-MM-dd HH:mm:ss string: chars 5-7 give the
		// month, 8-10 the day, 0-4 the year, and from 10 on the space and time, yielding
		// MM/dd/yyyy HH:mm:ss. This case offers only OK, with no Cancel to put it off.
		assertEquals(Arrays.asList("Device ID: " + CAM, "Expiry date: " + ending.substring(5, 7) + "/" + ending.substring(8, 10) + "/" + ending.substring(0, 4) + ending.substring(10),
				driver.app.getString(R.string.note2eyechar0823), "OK"), AppDriver.texts(driver.dialog().getWindow().getDecorView()));
		driver.click("btxeyeid0823confirm");
		driver.waitForScreen(Eye0823PayYunServiceActivity.class, 3000);
		// Moving the expiry far ahead while on the payment page stands for a completed payment, so
		// the check on return has nothing to remind about.
		CloudServer.setCloudExpiry(CAM, "2100-01-01 00:00:00");
		driver.click("xeyeid0823back_btn");
		driver.waitForScreen(Eye0823Home.class, 3000);
		// Running the looper for 1.5 s gives a reminder the time it would need to appear before
		// the test asserts that none did.
		driver.run(1500);
		assertNull(driver.dialog());
	}

	@Test
	public void theDevicesCloudStorageEntryOpensTheShopItsOrdersAndStatement() {
		driver.loginAs("demo", "demo1234");
		driver.click("xeyeid0823title3");
		// On the device list, Edit opens the settings hub, whose "Cloud storage" entry leads to
		// the shop.
		driver.click("Edit");
		driver.waitForScreen(ModifyEye0823Device.class, 3000);
		driver.click("Cloud storage");
		driver.waitForScreen(Eye0823PayYunServiceActivity.class, 3000);
		assertTrue(loadedUrl(), loadedUrl().startsWith("http://127.0.0.1:") && loadedUrl().endsWith("/shopping/product.html?pt=101&uid=" + CAM + "&appid=YOUR_APP_ID&user=demo&channel=1&lang=1"));
		// The fetched shop page carries the seeded expiry, showing the page is built for this
		// device.
		assertTrue(driver.loadPage("xeyeid0823webview").contains("Service until " + SEEDED_EXPIRY));
		assertEquals("Cloud storage of " + CAM, AppDriver.texts(driver.view("tvxeyeid0823title")).get(0));
		// An alipays: link with no app to handle it stays in the app and only shows the
		// not-installed toast.
		driver.followLink("xeyeid0823webview", "alipays://platformapi/startApp?appId=20000067");
		assertEquals(driver.app.getString(R.string.have_eyechar0823not_install), ShadowToast.getTextOfLatestToast());
		// The orders button opens a separate screen, and back returns to the shop screen.
		driver.click("xeyeid0823check_order");
		driver.waitForScreen(Eye0823CSProductActivity.class, 3000);
		assertTrue(driver.loadPage("xeyeid0823webview").contains("<title>Orders of demo</title>"));
		driver.click("xeyeid0823back_btn");
		driver.waitForScreen(Eye0823PayYunServiceActivity.class, 3000);
		// A relative link on the shop page opens the statement screen, whose URL resolves under
		// /shopping on the same local server.
		driver.followLink("xeyeid0823webview", "more_info.html");
		driver.waitForScreen(Eye0823YunServiceStatementActivity.class, 3000);
		assertTrue(loadedUrl(), loadedUrl().matches("http://127.0.0.1:\\d+/shopping/more_info.html"));
		assertTrue(driver.loadPage("xeyeid0823webview").contains("<title>Service statement</title>"));
	}

	@Test
	public void theTrafficRechargeTabOpensItsPage() {
		driver.loginAs("alice", "alice5678");
		driver.click("xeyeid0823title7");
		driver.waitForScreen(WebEye0823Activity.class, 3000);
		// The pattern escapes the ? and the opening brace, so info must be exactly an empty JSON
		// object after platformId and gzhConfigId.
		assertTrue(loadedUrl(), loadedUrl().matches("http://127.0.0.1:\\d+/wechat/2\\?platformId=1&gzhConfigId=2&info=\\{}"));
		assertTrue(driver.loadPage("xeyeid0823webview").contains("<title>Traffic recharge</title>"));
	}
}
