/*
 * Checks device settings screens reached from a device's settings hub. Each test opens the hub for
 * an account and list row, and reads or seeds the device value through DeviceClient. It then
 * changes that value on its screen, saves, and reads it back from the device. command sends a JSON
 * request with Operation, Request_Type and Value over a connection string and returns the reply's
 * Value object. Tests that change a device keep the prior value and write it back in a finally
 * block, so later tests find the device as before. openHub and moreSettings leave the driver on
 * the hub with its "More settings" frame shown, the state most tests start from.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Player.Source.TCameraParam;
import com.Player.Source.TDateTime;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.deviceconfig.Eye0823DevInfoNewDev;
import com.bradaTia.deviceconfig.Eye0823DevTimeNewDev;
import com.bradaTia.deviceconfig.Eye0823EditVideoPlanActivity;
import com.bradaTia.deviceconfig.Eye0823SelectPlanTimeActivity;
import com.bradaTia.deviceconfig.Eye0823VideoPlanActivity;
import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;

import app.camera.device.DeviceClient;

/**
 * Device configuration from the settings hub (device list, a device's Edit button): each setting
 * is read from the stand-in camera, changed on its screen, saved, and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {
	/**
	 * Connection strings of the three devices the tests talk to directly, in the key=value form
	 * DeviceClient takes. NVR's password nvr4321 is changed and put back by the password test.
	 */
	static final String CAM = "DevIp=,DevPort=0,DevId=EYE0823CAM01,DevUserName=admin,DevUserPwd=admin123,DevChNo=0,DevStreamNo=1,VendorId=1009";
	static final String DVR = "DevIp=,DevPort=0,DevId=EYE0823DVR02,DevUserName=admin,DevUserPwd=,DevChNo=4,DevStreamNo=1,VendorId=1009";
	static final String NVR = "DevIp=,DevPort=0,DevId=EYE0823NVR06,DevUserName=admin,DevUserPwd=nvr4321,DevChNo=2,DevStreamNo=1,VendorId=1009";

	/** Time allowed for a screen or reply to come (the machine may be busy). */
	static final int WAIT = 15000;

	/**
	 * JUnit creates a new instance per test method, so each test gets its own driver.
	 */
	final AppDriver driver = new AppDriver();

	/** Logs in, opens the device list and the settings hub of the device in that row. */
	ModifyEye0823Device openHub(String user, String password, int row) {
		driver.loginAs(user, password);
		driver.click("xeyeid0823title3");
		// Waits until the list has laid out at least row+1 children, so the row exists before it
		// is tapped.
		driver.waitFor(() -> ((android.widget.ListView) driver.view("xeyeid0823lvLive")).getChildCount() > row, WAIT);
		// Taps the row's settings item rather than the row itself, since tapping a row starts live
		// view instead.
		driver.clickIn("xeyeid0823lvLive", row, "itemxeyeid0823stting");
		ModifyEye0823Device hub = driver.waitForScreen(ModifyEye0823Device.class, WAIT);
		// Waiting until no dialog shows keeps the test's next clicks from landing on a dialog the
		// hub raises while loading.
		driver.waitFor(() -> driver.dialog() == null, WAIT);
		return hub;
	}

	/** Opens the hub's "More settings" section (its state carries over from an earlier hub). */
	void moreSettings() {
		// The frame's shown state carries over from an earlier hub, so the title is clicked only
		// if the frame is hidden. The second check clicks again if it is still hidden after the
		// first. With the frame already shown, neither click happens.
		if (!driver.view("framexeyeid0823dev_remote_config").isShown()) {
			driver.click("xeyeid0823title_dev_remote_config");
		}
		if (!driver.view("framexeyeid0823dev_remote_config").isShown()) {
			driver.click("xeyeid0823title_dev_remote_config");
		}
	}

	String text(String id) {
		return ((TextView) driver.view(id)).getText().toString();
	}

	/**
	 * Polls until the text holds part, then asserts, so a timeout fails with the actual text in
	 * the message.
	 */
	void waitText(String id, String part) {
		driver.waitFor(() -> text(id).contains(part), WAIT);
		assertTrue(text(id) + " should hold " + part, text(id).contains(part));
	}

	/** The device's reply Value to a JSON command, through the app's device client. */
	static JSONObject command(String conn, int op, int type, Object value) {
		JSONObject req = new JSONObject();
		req.put("Operation", op);
		req.put("Request_Type", type);
		req.put("Value", value);
		byte[] reply = new DeviceClient().sendBytesConnected(conn, 66051, req.toJSONString().getBytes());
		return JSON.parseObject(new String(reply).trim()).getJSONObject("Value");
	}

	/**
	 * Puts the channel under both "Channel" and "channel", e.g. channel(1) gives
	 * {"Channel":1,"channel":1}.
	 */
	static JSONObject channel(int ch) {
		return JSON.parseObject("{\"Channel\":" + ch + ",\"channel\":" + ch + "}");
	}

	/** The text a QR code image holds. */
	static String readQr(android.graphics.Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	/**
	 * Turns the device's TDateTime fields into a LocalDateTime so clock skew can be measured with
	 * Duration.
	 */
	static LocalDateTime time(TDateTime d) {
		return LocalDateTime.of(d.iYear, d.iMonth, d.iDay, d.iHour, d.iMinute, d.iSecond);
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void oldFirmwareDvrClockIsSyncedToThePhone() {
		openHub("demo", "demo1234", 1);
		driver.click("Recording plan");
		// This DVR does not offer a recording plan, so the hub shows the not-supported toast
		// instead of opening a screen.
		assertEquals(driver.app.getString(R.string.dev_eyechar0823not_support), ShadowToast.getTextOfLatestToast());
		// Only year, month and day are set, so the device clock becomes 2 February 2020 with hour
		// and minute at the defaults the screen later shows as 0.
		TDateTime skewed = new TDateTime();
		skewed.iYear = 2020;
		skewed.iMonth = skewed.iDay = 2;
		// A positive result from setDevTimeNow is taken as success, so the screen has a known
		// skewed time to show.
		assertTrue(new DeviceClient().setDevTimeNow(DVR, skewed) > 0);
		moreSettings();
		driver.click("Time");
		driver.waitForScreen(DeviceEye0823Time.class, WAIT);
		// The old-firmware screen shows the skewed clock unpadded as d.M.yyyy H:m:, e.g. "2.2.2020
		// 0:0:".
		waitText("xeyeid0823etYear", "2.2.2020 0:0:");
		// Saving from this screen syncs the device to the phone. The device clock must then be
		// within 5 s of now.
		driver.click("menuxeyeid0823btn1");
		driver.waitForScreen(ModifyEye0823Device.class, WAIT);
		LocalDateTime device = time(new DeviceClient().getDevTime(DVR));
		assertTrue(device.toString(), Math.abs(Duration.between(LocalDateTime.now(), device).getSeconds()) < 5);
	}

	@Test
	public void newFirmwareDvrTimeZoneSyncModeServerAndClock() {
		openHub("nvrowner", "owner2468", 0);
		moreSettings();
		driver.click("Time");
		Eye0823DevTimeNewDev screen = driver.waitForScreen(Eye0823DevTimeNewDev.class, WAIT);
		// The screen starts in Manual mode, so the year wheel used next is the manual clock.
		waitText("tvxeyeid0823check_time_type", "Manual");
		driver.click("llxeyeid0823device_time");
		((Eye0823WheelView) driver.view("xeyeid0823year")).setmf0823currentItem(2031 - 2010);
		waitText("tvxeyeid0823device_time", "2031-");
		driver.click("llxeyeid0823time_zone");
		driver.click("GMT-10:00 Hawaii");
		driver.waitForScreen(Eye0823DevTimeNewDev.class, WAIT);
		driver.click("llxeyeid0823check_time_type");
		driver.click("NTP server");
		driver.waitForScreen(Eye0823DevTimeNewDev.class, WAIT);
		driver.click("llxeyeid0823NTP_server");
		driver.click("time.nist.gov:123");
		driver.waitForScreen(Eye0823DevTimeNewDev.class, WAIT);
		driver.click("Save");
		driver.waitForScreen(ModifyEye0823Device.class, WAIT);
		// Saving finishes the time screen and returns to the hub.
		assertTrue(screen.isFinishing());

		// Reads the NVR's time settings directly to check the time zone, the mode and the first
		// NTP server that were saved.
		JSONObject t = command(NVR, 12, 0, null);
		assertEquals("GMT-10:00", t.getString("time_zone"));
		assertEquals(2, t.getIntValue("time_type"));
		assertEquals("time.nist.gov", t.getJSONArray("srv_list").getJSONObject(0).getString("srv_addr"));
		driver.click("Time");
		driver.waitForScreen(Eye0823DevTimeNewDev.class, WAIT);
		waitText("tvxeyeid0823NTP_server", "time.nist.gov:123");
		assertEquals("GMT-10:00", text("tvxeyeid0823time_zone"));
		assertEquals("NTP server", text("tvxeyeid0823check_time_type"));
		// time_stamp is the device's clock in epoch seconds. Adding its offset from the phone to
		// now gives the device's current date, whose year must be the 2031 picked on the wheel, so
		// that year was saved along with the NTP mode.
		assertEquals(2031, LocalDateTime.now().plusSeconds(Long.parseLong(t.getString("time_stamp")) - System.currentTimeMillis() / 1000).getYear());
	}

	@Test
	public void recordingPlanOfTheSecondChannelIsEditedAndCopied() {
		openHub("nvrowner", "owner2468", 0);
		// Channel 0's plan is kept to prove at the end that editing Channel2 left it untouched.
		JSONObject first = command(NVR, 106, 0, channel(0));
		driver.click("Recording plan");
		driver.waitForScreen(Eye0823VideoPlanActivity.class, WAIT);
		// the first channel's plan comes first; a later answer would replace the chosen channel's
		driver.waitFor(() -> driver.dialog() == null, WAIT);
		driver.click("llxeyeid0823channel");
		driver.click("Channel2");
		// Channel2 in the list is channel index 1 on the device, as the read at the end uses.
		waitText("tvxeyeid0823channel", "Channel2");
		driver.waitFor(() -> driver.dialog() == null, WAIT);
		driver.click("Edit");
		driver.waitForScreen(Eye0823EditVideoPlanActivity.class, WAIT);
		driver.click("llxeyeid0823week");
		driver.click("Wednesday");
		waitText("tvxeyeid0823week", "Wednesday");
		// Turns on motion recording for the edited day's time slot.
		driver.click("cbxeyeid0823motion");
		driver.click("llxeyeid0823time");
		driver.waitForScreen(Eye0823SelectPlanTimeActivity.class, WAIT);
		((TimePicker) driver.view("tpxeyeid0823start")).setHour(8);
		((TimePicker) driver.view("tpxeyeid0823start")).setMinute(30);
		((TimePicker) driver.view("tpxeyeid0823end")).setHour(17);
		((TimePicker) driver.view("tpxeyeid0823end")).setMinute(45);
		// Confirming the picker returns to the edit screen, which shows the start as 08:30.
		driver.click("OK");
		waitText("tvxeyeid0823time", "08:30");
		driver.click("llxeyeid0823copy");
		// In the copy list, ticking row 5 copies the slot to week_sect index 5. Wednesday is index
		// 3, and index 4 must stay without motion.
		driver.clickIn("xeyeid0823recycler", 5, "xeyeid0823checkBox");
		driver.click("menuxeyeid0823btn1");
		driver.waitForScreen(Eye0823EditVideoPlanActivity.class, WAIT);
		// The manual main-stream choice is what the read at the end sees as record_state 1.
		driver.click("rbxeyeid0823manual_video_main");
		driver.click("Save");
		driver.waitForScreen(Eye0823VideoPlanActivity.class, WAIT);
		driver.waitFor(() -> driver.dialog() == null, WAIT);

		JSONObject plan = command(NVR, 106, 0, channel(1));
		for (int week : new int[]{3, 5}) {
			JSONObject slot = plan.getJSONObject("plan").getJSONArray("week_sect").getJSONObject(week).getJSONArray("schedule").getJSONObject(0);
			assertEquals(1, slot.getIntValue("ena_motion"));
			// Times are seconds since midnight: 8*3600 + 30*60 = 30600 for 08:30 and 17*3600 +
			// 45*60 = 63900 for 17:45.
			assertEquals(8 * 3600 + 30 * 60, slot.getIntValue("start_time"));
			assertEquals(17 * 3600 + 45 * 60, slot.getIntValue("end_time"));
		}
		assertEquals(0, plan.getJSONObject("plan").getJSONArray("week_sect").getJSONObject(4).getJSONArray("schedule").getJSONObject(0).getIntValue("ena_motion"));
		assertEquals(1, plan.getJSONArray("swtich").getJSONObject(0).getIntValue("record_state"));
		assertEquals(first, command(NVR, 106, 0, channel(0)));
	}

	@Test
	public void devicePasswordIsChangedOnTheDeviceAndInTheCloudThenBack() {
		// The NVR string with the new password, used to check the change and to put the old
		// password back in finally.
		String changed = NVR.replace("nvr4321", "store77");
		try {
			openHub("nvrowner", "owner2468", 0);
			moreSettings();
			driver.click("Device password");
			driver.waitForScreen(DeviceEye0823SetPassword.class, WAIT);
			driver.type("xeyeid0823new_password", "store77");
			driver.type("xeyeid0823again_password", "store78");
			driver.click("xeyeid0823btnSave");
			// Confirmation differs from the new password, so the screen stops with a toast before
			// contacting the device.
			assertEquals(driver.app.getString(R.string.different_eyechar0823password), ShadowToast.getTextOfLatestToast());
			driver.type("xeyeid0823old_password", "wrong");
			driver.type("xeyeid0823again_password", "store77");
			driver.click("xeyeid0823btnSave");
			driver.waitFor(() -> driver.dialog() == null, WAIT);
			// A wrong old password is refused by the device, shown as the reject-access toast once
			// the progress dialog closes.
			assertEquals(driver.app.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS), ShadowToast.getTextOfLatestToast());
			driver.type("xeyeid0823old_password", "nvr4321");
			driver.click("xeyeid0823btnSave");
			driver.waitForScreen(Eye0823Home.class, WAIT);
			// The new password connects (1), and the old one now gives -102.
			assertEquals(1, new DeviceClient().connectCamera(changed));
			assertEquals(-102, new DeviceClient().connectCamera(NVR));
			Eye0823Application app = (Eye0823Application) driver.app;
			// The app's play-node list must come to hold the new password in the device's id
			// string, showing the cloud's copy was updated too.
			assertTrue("the cloud's copy", driver.waitFor(() -> !app.getPlayNodes().isEmpty() && app.getPlayNodes().get(0).mf0823getDeviceId().contains("DevUserPwd=store77,"), WAIT));

			driver.clickIn("xeyeid0823lvLive", 0, "itemxeyeid0823stting");
			driver.waitForScreen(ModifyEye0823Device.class, WAIT);
			driver.waitFor(() -> driver.dialog() == null, WAIT);
			moreSettings();
			driver.click("Device password");
			driver.type("xeyeid0823old_password", "store77");
			driver.type("xeyeid0823new_password", "nvr4321");
			driver.type("xeyeid0823again_password", "nvr4321");
			driver.click("xeyeid0823btnSave");
			driver.waitForScreen(Eye0823Home.class, WAIT);
			// Settling after the change back lets it reach the device before connecting with the
			// original password.
			driver.settle();
			assertEquals(1, new DeviceClient().connectCamera(NVR));
		} finally {
			// Logs in with the changed string and sets the password back to nvr4321, so whichever
			// step failed, later tests find the NVR's original password.
			new DeviceClient().loginCamera(changed, "admin", "store77", "nvr4321");
		}
	}

	@Test
	public void deviceInformationSerialQrCodeAndReboot() throws Exception {
		openHub("demo", "demo1234", 1);
		moreSettings();
		driver.click("Device info");
		driver.waitForScreen(Eye0823DevInfoNewDev.class, WAIT);
		waitText("tvxeyeid0823ch2", "DVR-4CH");
		assertEquals("Shop DVR", text("tvxeyeid0823ch1"));
		assertEquals("4", text("tvxeyeid0823ch6"));
		// The serial tile opens a dialog whose custom frame holds the QR image as its first child,
		// and decoding it gives the device id.
		driver.click("xeyeid0823layout_m_code_8");
		android.widget.ImageView qr = (android.widget.ImageView) ((android.view.ViewGroup) driver.dialog().findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals("EYE0823DVR02", readQr(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap()));
		driver.click("Cancel");

		// A separate connection is opened before the reboot so its camera state can be read once
		// the hub sends the command.
		DeviceClient held = new DeviceClient();
		assertEquals(1, held.connectCamera(DVR));
		driver.click("btnxeyeid0823reboot");
		driver.waitForScreen(ModifyEye0823Device.class, WAIT);
		assertEquals(3, held.protocol.getCameraState());
		held.closeConnection();
	}

	@Test
	public void cameraEncodingIsChosenAndSaved() {
		openHub("demo", "demo1234", 0);
		// Reads channel 0's encoding before the change, so unrelated fields can be compared and
		// the whole object written back in finally.
		JSONObject before = command(CAM, 2, 0, channel(0));
		try {
			driver.click("Encoding");
			driver.waitForScreen(DeviceEye0823Code.class, WAIT);
			waitText("tvxeyeid0823resolution", "VGA");
			driver.click("layoutxeyeid0823m_code_2");
			driver.choose("Sub stream");
			driver.click("layoutxeyeid0823m_code_3");
			driver.choose("CIF");
			driver.click("layoutxeyeid0823m_code_4");
			driver.choose("12");
			driver.click("layoutxeyeid0823m_code_5");
			driver.choose("Highest");
			driver.click("layoutxeyeid0823m_code_6");
			driver.choose("On");
			// The screen must show all four choices before saving: resolution, frame rate, quality
			// and audio.
			assertEquals("CIF 12 Highest On", text("tvxeyeid0823resolution") + " " + text("tvxeyeid0823frame") + " "
					+ text("tvxeyeid0823image_quality") + " " + text("tvxeyeid0823audio"));
			driver.click("btnxeyeid0823_coding_save");
			driver.waitForScreen(ModifyEye0823Device.class, WAIT);

			JSONObject after = command(CAM, 2, 0, channel(0));
			assertEquals(2, after.getIntValue("S_Video_Resolution"));
			assertEquals(12, after.getIntValue("S_Video_FrameRate"));
			assertEquals(1, after.getIntValue("S_Video_Quality"));
			assertTrue(after.getBooleanValue("S_Audio_Enable"));
			assertEquals(before.getIntValue("M_Video_Resolution"), after.getIntValue("M_Video_Resolution"));
		} finally {
			// Request_Type 1 writes the saved value object back to the device.
			command(CAM, 2, 1, before);
		}
	}

	@Test
	public void dvrNetworkSettingsAreCheckedAndSaved() {
		openHub("demo", "demo1234", 1);
		JSONObject before = command(DVR, 1, 0, null);
		try {
			driver.click("Network");
			driver.waitForScreen(DeviceEye0823NetConfig.class, WAIT);
			waitText("edxeyeid0823ip", "192.168.1.21");
			// 300 is not a valid octet, so Save stops with the invalid-gateway toast and nothing
			// is sent.
			driver.type("edxeyeid0823gateway", "192.168.1.300");
			driver.click("btnxeyeid0823ip_save");
			assertEquals(driver.app.getString(R.string.gateway_eyechar0823invalid), ShadowToast.getTextOfLatestToast());
			driver.type("edxeyeid0823gateway", "192.168.1.254");
			driver.type("edxeyeid0823dns_st", "8.8.8.8");
			driver.type("xeyeid0823ed_mtu", "1400");
			driver.click("btnxeyeid0823ip_save");
			driver.waitForScreen(ModifyEye0823Device.class, WAIT);

			JSONObject after = command(DVR, 1, 0, null);
			assertEquals("192.168.1.254 8.8.8.8 1400", after.getString("Net_Gateway") + " " + after.getString("Net_PreferredDNS") + " " + after.getIntValue("Net_MTU"));
			// The address field was left as read, so the device's IP stays 192.168.1.21.
			assertEquals("192.168.1.21", after.getString("Net_IPAddr"));
			// Reset empties the port and MTU fields: Save stops with a toast.
			driver.click("Network");
			driver.waitForScreen(DeviceEye0823NetConfig.class, WAIT);
			waitText("edxeyeid0823ip", "192.168.1.21");
			driver.click("btnxeyeid0823ip_reset");
			driver.click("btnxeyeid0823ip_save");
			assertEquals(driver.app.getString(R.string.input_eyechar0823not_empty), ShadowToast.getTextOfLatestToast());
			// A device with DHCP on keeps it when the screen only shows it.
			driver.back();
			driver.waitForScreen(ModifyEye0823Device.class, WAIT);
			// Turns DHCP on directly on the device, so opening the screen and leaving it can be
			// checked not to turn it off.
			command(DVR, 1, 1, JSON.parseObject("{\"Net_DHCP\":1}"));
			driver.click("Network");
			driver.waitForScreen(DeviceEye0823NetConfig.class, WAIT);
			waitText("edxeyeid0823ip", "192.168.1.21");
			driver.waitFor(() -> driver.dialog() == null, WAIT);
			assertEquals(1, command(DVR, 1, 0, null).getIntValue("Net_DHCP"));
		} finally {
			command(DVR, 1, 1, before);
		}
	}

	@Test
	public void dvrGeneralSettingsAndClockAreSaved() {
		openHub("demo", "demo1234", 1);
		JSONObject before = command(DVR, 3, 0, null);
		try {
			// A 12-hour clock at 14:05 shows the afternoon hour as 2.
			command(DVR, 3, 1, JSON.parseObject("{\"TimeFormat\":1,\"SystemTime\":{\"Year\":2025,\"Month\":5,\"Day\":4,\"Hour\":14,\"Minute\":5,\"Second\":0}}"));
			driver.click("General settings");
			driver.waitForScreen(DevEye0823GeneralConfig.class, WAIT);
			driver.waitFor(() -> driver.dialog() == null, WAIT);
			// 14:05 on a 12-hour clock is shown unpadded as 2:5 with seconds and PM.
			assertTrue(text("edxeyeid0823time_show"), text("edxeyeid0823time_show").matches("2:5:\\d+PM"));
			// a picked date is sent as picked
			driver.click("edxeyeid0823day_config");
			((android.app.DatePickerDialog) driver.dialog()).updateDate(2024, 0, 15);
			driver.click("OK");
			driver.click("btnxeyeid0823general_save");
			driver.waitForScreen(ModifyEye0823Device.class, WAIT);
			JSONObject picked = command(DVR, 3, 0, null).getJSONObject("SystemTime");
			assertEquals("2024 1 15", picked.getIntValue("Year") + " " + picked.getIntValue("Month") + " " + picked.getIntValue("Day"));
			driver.click("General settings");
			driver.waitForScreen(DevEye0823GeneralConfig.class, WAIT);
			driver.waitFor(() -> driver.dialog() == null, WAIT);
			((Spinner) driver.view("xeyeid0823sp_date_format")).setSelection(2);
			((Spinner) driver.view("spxeyeid0823date_separator")).setSelection(1);
			((Spinner) driver.view("spxeyeid0823while_full")).setSelection(1);
			driver.click("ckxeyeid0823general_guide");
			driver.click("btnxeyeid0823general_save");
			driver.waitForScreen(ModifyEye0823Device.class, WAIT);

			JSONObject after = command(DVR, 3, 0, null);
			assertEquals("2 1 1 1", after.getIntValue("DateFormat") + " " + after.getIntValue("Separator") + " "
					+ after.getIntValue("Harddisk") + " " + after.getIntValue("BootWizard"));
			JSONObject t = after.getJSONObject("SystemTime");
			LocalDateTime device = LocalDateTime.of(t.getIntValue("Year"), t.getIntValue("Month"), t.getIntValue("Day"), t.getIntValue("Hour"), t.getIntValue("Minute"), t.getIntValue("Second"));
			// This save sends the phone's current time, unlike the earlier one with a picked date,
			// so the device clock must be within 5 s of now.
			assertTrue(device.toString(), Math.abs(Duration.between(LocalDateTime.now(), device).getSeconds()) < 5);
			driver.click("General settings");
			driver.waitForScreen(DevEye0823GeneralConfig.class, WAIT);
			driver.waitFor(() -> driver.dialog() == null, WAIT);
			assertEquals(2, ((Spinner) driver.view("xeyeid0823sp_date_format")).getSelectedItemPosition());
			// The date field puts the device's day first, e.g. day 7 gives "7-", then the month
			// and a four-digit year.
			assertTrue(text("edxeyeid0823day_config"), text("edxeyeid0823day_config").matches(t.getIntValue("Day") + "-\\d+-\\d{4}"));
		} finally {
			// SystemTime is dropped before restoring, so writing back the old settings does not
			// set the device clock back to the time read at the start.
			before.remove("SystemTime");
			command(DVR, 3, 1, before);
		}
	}

	@Test
	public void videoSettingsScreenOpensFromTheHub() {
		openHub("demo", "demo1234", 1);
		driver.click("Video settings");
		driver.waitForScreen(DeviceEye0823VideoConfig.class, WAIT);
		driver.click("xeyeid0823video_back_btn");
		driver.waitForScreen(ModifyEye0823Device.class, WAIT);
	}

	@Test
	public void cameraImageFlipIsToggled() {
		driver.loginAs("demo", "demo1234");
		TCameraParam param = new TCameraParam();
		// Fills param from the camera, so the flip flag before the test is known and can be
		// restored.
		new DeviceClient().getCameraParamLong(CAM, param);
		int before = param.iIfPictureFlip;
		try {
			// Opens the parameters screen directly with the device's connection string as
			// currentId, not through the hub.
			driver.current().startActivity(new android.content.Intent(driver.current(), DeviceEye0823Parameters.class).putExtra("currentId", CAM));
			driver.waitForScreen(DeviceEye0823Parameters.class, WAIT);
			driver.waitFor(() -> driver.dialog() == null, WAIT);
			assertEquals(before == 1, ((android.widget.Checkable) driver.view("xeyeid0823camera_rotate")).isChecked());
			// Toggling the flip box saves at once and returns to the home screen.
			driver.click("xeyeid0823camera_rotate");
			driver.waitForScreen(Eye0823Home.class, WAIT);
			new DeviceClient().getCameraParamLong(CAM, param);
			driver.settle();
			// 1 - before swaps 0 and 1, so the flag must have flipped whichever value it started
			// with.
			assertEquals(1 - before, param.iIfPictureFlip);
		} finally {
			param.iIfPictureFlip = before;
			new DeviceClient().setCameraParam(CAM, param);
		}
	}
}
