/*
 * Launches the app and follows its first-start path: a consent dialog, then, once agreed, the
 * player and push services and a runtime permission request, then the login screen. The consent
 * flag and the time of the last permission request are kept in shared preferences. That is how a
 * later launch skips the dialog and holds back the request. The best-server lookup during start-up
 * sets the payment server address, or leaves it null when the cloud server can't be reached.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.apptools.AppPrefs;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1-3 from the launcher: the privacy consent, the runtime permissions with their re-ask
 * interval, and the best cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsStartTest {
	private final AppDriver driver = new AppDriver();

	/**
	 * An absent key counts as not agreed.
	 */
	private boolean agreed() {
		return AppPrefs.getSharedBoolean(driver.app, "IS_AGREE_PRIVACY_POLICY", false);
	}

	@Test
	public void declineClosesTheAppWithServicesOff() {
		driver.launch();
		assertTrue(driver.waitFor(() -> driver.dialog() != null, 3000));
		driver.click("Decline");
		// No activity left in front means the app has closed.
		assertTrue(driver.waitFor(() -> driver.current() == null, 1000));
		assertFalse(agreed());
		assertNull(((Eye0823Application) driver.app).getPlayer());
		assertNull(PushManager.getInstance().getClientid(driver.app));
	}

	@Test
	public void agreeAfterReadingThePolicyStartsServicesOnce() {
		driver.launch();
		driver.waitFor(() -> driver.dialog() != null, 3000);
		driver.click("Read the policy");
		driver.waitForScreen(Eye0823Protocol.class, 2000);
		assertTrue(AppDriver.texts(driver.current().getWindow().getDecorView()).toString().contains("privacy policy"));
		// Back from the policy returns to the consent dialog, where Agree is still there to tap.
		driver.back();
		driver.click("Agree");
		assertTrue(agreed());
		assertNotNull(((Eye0823Application) driver.app).getPlayer());
		assertNotNull(PushManager.getInstance().getClientid(driver.app));
		driver.waitFor(() -> driver.askedPermissions() != null, 3000);
		driver.answerPermissions(true);
		driver.waitForScreen(UserEye0823Login.class, 10000);
		driver.launch();
		driver.waitForScreen(UserEye0823Login.class, 10000);
		assertNull(driver.dialog());
	}

	@Test
	public void permissionsAreAskedAgainOnlyAfter48Days() {
		driver.launch();
		driver.waitFor(() -> driver.dialog() != null, 3000);
		driver.click("Agree");
		driver.waitFor(() -> driver.askedPermissions() != null, 3000);
		assertEquals(4, driver.askedPermissions().length);
		driver.answerPermissions(false);
		driver.waitForScreen(UserEye0823Login.class, 10000);
		long asked = AppPrefs.getSharedLong(driver.app, "lastShowPermissionTime", 0);
		assertTrue(asked > 0);

		driver.launch();
		driver.waitForScreen(UserEye0823Login.class, 10000);
		assertNull(driver.askedPermissions());

		// Moves the stored time 49 days back, one past the 48-day interval. The 49L keeps the
		// product a long: it is 4,233,600,000 ms and would overflow an int.
		AppPrefs.putSharedLong(driver.app, "lastShowPermissionTime", asked - 49L * 24 * 3600 * 1000);
		driver.launch();
		assertTrue(driver.waitFor(() -> driver.askedPermissions() != null, 3000));
		driver.answerPermissions(true);
		driver.waitForScreen(UserEye0823Login.class, 10000);
		assertEquals(PackageManager.PERMISSION_GRANTED, driver.app.checkSelfPermission(Manifest.permission.CAMERA));
	}

	@Test
	public void bestServerGivesThePaymentServer() {
		// Cleared first, so only this start-up can set it.
		AppConfig2.payServer = null;
		driver.toLogin();
		assertEquals("http://" + System.getProperty("cloud.server"), AppConfig2.payServer);
	}

	@Test
	public void unreachableServerStillLeadsToLogin() {
		String server = System.getProperty("cloud.server");
		AppConfig2.payServer = null;
		System.setProperty("cloud.server", "127.0.0.1:1");
		try {
			driver.toLogin();
		} finally {
			System.setProperty("cloud.server", server);
		}
		assertNull(AppConfig2.payServer);
	}
}
