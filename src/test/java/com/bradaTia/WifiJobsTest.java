/*
 * Walks three Wi-Fi paths through the app and checks the result on the device side with
 * DeviceClient. A recorder channel is moved onto a network picked from its scan. The phone's
 * network is encoded as a QR code. A camera in hotspot mode is given a network by the phone joined
 * to it. Every wait allows up to WAIT ms.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Player.Source.TDevWifiInfor;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.camera.device.DeviceClient;

/**
 * Wi-Fi: a device's network from its settings, credentials shown to a new camera as a QR code,
 * and a camera in AP (hotspot) mode given a network and restarted.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {
	/**
	 * The recorder's first channel as comma-separated key=value pairs, used to read back the Wi-Fi
	 * the device was given.
	 */
	static final String NVR_CH1 = "DevIp=,DevPort=0,DevId=EYE0823NVR06,DevUserName=admin,DevUserPwd=nvr4321,DevChNo=0,DevStreamNo=1,VendorId=1009";
	/**
	 * The camera's hotspot address, used both when the phone joins it and when the device is
	 * queried directly.
	 */
	static final String HOTSPOT = "192.168.4.1";

	/** Time allowed for a screen or reply to come (the machine may be busy). */
	static final int WAIT = 15000;

	final AppDriver driver = new AppDriver();

	String text(String id) {
		return ((TextView) driver.view(id)).getText().toString();
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void deviceJoinsANetworkItSees() {
		driver.loginAs("nvrowner", "owner2468");
		driver.click("xeyeid0823title3");
		// The first row is the recorder. Opening it adds its channel rows, so the wait is for more
		// than one child.
		driver.waitFor(() -> ((ListView) driver.view("xeyeid0823lvLive")).getChildCount() > 0, WAIT);
		driver.clickRow("xeyeid0823lvLive", 0);
		driver.waitFor(() -> ((ListView) driver.view("xeyeid0823lvLive")).getChildCount() > 1, WAIT);
		driver.clickIn("xeyeid0823lvLive", 1, "itemxeyeid0823stting");
		driver.waitForScreen(ModifyEye0823Device.class, WAIT);
		// The settings screen is used only once its dialog has gone.
		driver.waitFor(() -> driver.dialog() == null, WAIT);
		driver.click("Wi-Fi");
		driver.waitForScreen(WifiEye0823Settings.class, WAIT);
		driver.click("Refresh");
		ListView aps = (ListView) driver.view("xeyeid0823lvLive");
		driver.waitFor(() -> aps.getCount() == 3, WAIT);
		assertEquals("Office-5G", ((TextView) aps.getAdapter().getView(1, null, aps).findViewById(R.id.showxeyeid0823name)).getText().toString());
		driver.clickRow("xeyeid0823lvLive", 1);
		assertEquals("Office-5G", text("xeyeid0823wifi_enter_ssid"));
		driver.click("btnxeyeid0823async_sure");
		// Confirming with no password is refused with the user/password error toast and leaves the
		// screen open for typing.
		assertEquals(driver.app.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_USER_PWD_ERROR), ShadowToast.getTextOfLatestToast());
		driver.type("xeyeid0823wifi_enter_pass", "office-pw");
		driver.click("btnxeyeid0823async_sure");
		driver.waitForScreen(Eye0823Home.class, WAIT);

		// settle lets queued work finish before the device is read. Fields d and e hold the
		// network name and password, as this check shows.
		driver.settle();
		TDevWifiInfor wifi = new DeviceClient().getWifiInfo(NVR_CH1);
		assertEquals("Office-5G office-pw", wifi.d + " " + wifi.e);
	}

	@Test
	public void networkIsShownAsAQrCode() throws Exception {
		driver.joinWifi("HomeNet", "192.168.1.1");
		driver.start(new android.content.Intent(driver.app, WifiEye0823Tool.class));
		driver.waitFor(() -> !text("txtxeyeid0823wifi_ssid").isEmpty(), WAIT);
		assertEquals("HomeNet", text("txtxeyeid0823wifi_ssid"));
		driver.click("Next");
		// Next with no password stays on this screen.
		assertEquals(WifiEye0823Tool.class, driver.current().getClass());
		driver.type("txtxeyeid0823wifi_pass", "home-pw");
		driver.click("Next");
		driver.waitForScreen(WifiEye0823ScanQr.class, WAIT);
		ImageView qr = (ImageView) driver.view("xeyeid0823qr_image");
		// The standard WIFI: payload, WPA with the typed name and password.
		assertEquals("WIFI:T:WPA;S:HomeNet;P:home-pw;;", DeviceSettingsJobsTest.readQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));
	}

	/** The phone's scan fills the network list after the screen has selected in the empty list, as Android allows. */
	@Test
	public void cameraInHotspotModeGetsTheNetworkAndRestarts() {
		// Set only around this test and cleared in finally, so other tests keep the default
		// spinner behaviour.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			hotspotSetup();
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	void hotspotSetup() {
		driver.loginAs("demo", "demo1234");
		driver.click("xeyeid0823title6");
		driver.click("Camera hotspot setup");
		driver.waitForScreen(ApEye0823WifiSetting.class, WAIT);
		driver.waitFor(() -> driver.askedPermissions() != null, WAIT);
		driver.answerPermissions(false);
		driver.click("xeyeid0823steup_to_connect_wifi");
		// With the permission refused, the connect step only toasts the missing location
		// permission.
		assertEquals("LOCATION" + driver.app.getString(R.string.permission_eyechar0823note_1), ShadowToast.getTextOfLatestToast());
		driver.back();

		// The phone is now on the camera's hotspot and sees three networks, listed in this order.
		driver.joinWifi("IPC-EYE0823CAM07", HOTSPOT, "HomeNet", "Office-5G", "Guest");
		driver.click("Camera hotspot setup");
		driver.waitFor(() -> driver.askedPermissions() != null, WAIT);
		driver.answerPermissions(true);
		assertTrue(text("tvxeyeid0823current_wifi"), text("tvxeyeid0823current_wifi").contains("IPC-EYE0823CAM07"));
		driver.click("xeyeid0823steup_to_connect_wifi");
		driver.waitForScreen(WifiEye0823SetGrop.class, WAIT);
		driver.waitFor(() -> driver.dialog() == null, WAIT);
		((Spinner) driver.view("spxeyeid0823wifi_enter_ssid")).setSelection(2);
		driver.type("edxeyeid0823wifi_enter_port", "34567");
		driver.type("edxeyeid0823wifi_enter_user", "admin");
		driver.click("btnxeyeid0823async_sure_ws");
		assertEquals(driver.app.getString(R.string.wifi_eyechar0823enter_pass), ShadowToast.getTextOfLatestToast());
		driver.type("edxeyeid0823wifi_enter_pass", "guest-pw");
		// A connection opened before the confirmation, whose state is read again after the
		// restart.
		DeviceClient held = new DeviceClient();
		assertEquals(1, held.createCameraStatus(1009, HOTSPOT, 34567, "admin", ""));
		driver.click("btnxeyeid0823async_sure_ws");
		// String.valueOf turns a missing toast into "null", so the poll doesn't throw.
		driver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("RESTART"), WAIT);

		assertEquals("RESTART success1", ShadowToast.getTextOfLatestToast());
		assertEquals(3, held.protocol.getCameraState());
		// Fields d, e and c read back as the network name, the password and 1.
		TDevWifiInfor wifi = new DeviceClient().getWifiInfoAfter(1009, HOTSPOT, 34567, "admin", "");
		assertEquals("Guest guest-pw 1", wifi.d + " " + wifi.e + " " + wifi.c);
	}
}
