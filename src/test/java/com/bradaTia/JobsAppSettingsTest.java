/*
 * Drives the More tab's app-level screens through AppDriver under Robolectric and checks the
 * outcome in shared preferences, static protocol fields, views and Robolectric shadows. Each test
 * builds its own AppDriver and reaches a screen either by starting its activity with an Intent or
 * by logging in and clicking view ids. The @After hook settles the last driver after every test.
 * Tests that change process-wide state, such as the client mode, head type, default locale,
 * logging switch or P2P client, put it back in finally blocks so later tests start from the
 * defaults.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.stream.ChixiaoProtocol;

import app.camera.device.DeviceClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

import stubs.camera.Cameras;

/**
 * The app jobs of the More tab: preferences (64), the hidden head-type switch (13), traffic
 * statistics (65), themes (66), About and Help (67), version (68), share (69), and exit (14).
 */
@RunWith(RobolectricTestRunner.class)
public class JobsAppSettingsTest {

	/**
	 * Looks the view up by its id name through the driver and returns its current text as a
	 * String.
	 */
	private static String text(AppDriver d, String id) {
		return ((TextView) d.view(id)).getText().toString();
	}

	/**
	 * Checked state of the switch or toggle found by id name; the cast fails if the view is not a
	 * CompoundButton.
	 */
	private static boolean checked(AppDriver d, String id) {
		return ((CompoundButton) d.view(id)).isChecked();
	}

	/**
	 * Runs after every test so work the last driver left pending finishes here instead of inside
	 * the next test.
	 */
	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void preferencesAreKeptAndShownAgain() {
		AppDriver d = new AppDriver();
		d.start(new Intent(d.app, NativeEye0823Setting.class));
		// Each click flips its switch, and the reopened screen must show both checked, so both end
		// up on.
		d.click("tgxeyeid0823scale_screen");
		d.click("tgxeyeid0823fluent");
		d.click("layoutxeyeid0823ptz");
		((Eye0823WheelView) d.view("xeyeid0823ptz")).setmf0823currentItem(6);
		d.click("btnxeyeid0823sure");
		assertEquals("7", text(d, "tvxeyeid0823ptz"));
		d.back();

		// A new activity instance proves the values come back from stored preferences and not from
		// the closed screen.
		d.start(new Intent(d.app, NativeEye0823Setting.class));
		assertTrue(checked(d, "tgxeyeid0823scale_screen"));
		assertTrue(checked(d, "tgxeyeid0823fluent"));
		assertEquals("7", text(d, "tvxeyeid0823ptz"));
		// The fluent switch is stored as 1 and the PTZ step as 7; both reads pass 0 as the
		// default, so a missing key fails.
		assertEquals(1, AppPrefs.getSharedInt(d.app, NativeEye0823Setting.PLAY_FLUENT_KEY, 0));
		assertEquals(7, AppPrefs.getSharedInt(d.app, "progresslength", 0));
	}

	@Test
	public void hiddenHeadTypeSwitchRestartsTheConnectionsInTheNewMode() {
		AppDriver d = new AppDriver();
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823settings");
		// The special head view stays GONE before and after each switch, so the switch changes
		// only the mode, not this layout.
		View special = d.view("rlxeyeid0823specialHeadView");
		assertEquals(View.GONE, special.getVisibility());
		// Both ids are kept so the wait below can tell that the websocket session and the device
		// client were each replaced.
		String session = WebSocketManager.sessionId;
		long client = DeviceClient.clientId;
		try {
			// The long press comes before the head-type toggle is clicked, and Sure confirms the
			// change.
			d.longClick("btn_show_function");
			d.click("tgxeyeid0823head_type");
			d.click("Sure");
			// Waits up to 5000 ms for a new non-null session id and a different client id, which
			// together show both connections restarted.
			assertTrue(d.waitFor(() -> WebSocketManager.sessionId != null && !WebSocketManager.sessionId.equals(session) && DeviceClient.clientId != client, 5000));
			assertNotEquals(client, DeviceClient.clientId);
			assertEquals(2, Cameras.get().clientMode(DeviceClient.clientId));
			// The default passed is 1, so this only passes if 2 was actually written.
			assertEquals(2, AppPrefs.getSharedInt(d.app, NativeEye0823Setting.HTTPS_HEAD_KEY, 1));
			assertEquals(View.GONE, special.getVisibility());

			// turned back but cancelled: nothing changes
			d.longClick("btn_show_function");
			d.click("tgxeyeid0823head_type");
			d.click("Cancel");
			assertEquals(2, AppPrefs.getSharedInt(d.app, NativeEye0823Setting.HTTPS_HEAD_KEY, 1));
			// Cancel leaves both the stored head type and the protocol's static client mode at 2.
			assertEquals(2, ChixiaoProtocol.clientMode);
			assertEquals(View.GONE, special.getVisibility());
		} finally {
			// Restores mode 1 in both static fields so later tests in the same JVM run in the
			// default mode.
			ChixiaoProtocol.setClientMode(1);
			NativeEye0823Setting.headType = 1;
		}
	}

	@Test
	public void trafficIsStoredTotalsPlusThisSessionUntilCleared() {
		AppDriver d = new AppDriver();
		// Seeds stored byte totals of 1M for the day, 3M for the month and 10M for history.
		AppPrefs.putSharedLong(d.app, "SP_DAY", 1048576L);
		AppPrefs.putSharedLong(d.app, "SP_MONTH", 3145728L);
		AppPrefs.putSharedLong(d.app, "SP_HISTORY", 10485760L);
		((Eye0823Application) d.app).setTimestamp(524288L);
		d.start(new Intent(d.app, Eye0823Statistics.class));
		// Worked numbers: session 524288 shows "512K"; today 1048576 + 524288 shows "1.5M"; the
		// month gives "3.5M" and history "10.5M".
		assertEquals("512K", text(d, "tvxeyeid0823data"));
		assertEquals("1.5M", text(d, "tvxeyeid0823data_today"));
		assertEquals("3.5M", text(d, "tvxeyeid0823data_month"));
		assertEquals("10.5M", text(d, "tvxeyeid0823data_history"));

		d.click("btnxeyeid0823clear");
		// Cancelling the confirm dialog must leave the history total untouched.
		d.click("Cancel");
		assertEquals("10.5M", text(d, "tvxeyeid0823data_history"));
		d.click("btnxeyeid0823clear");
		d.confirm();
		assertEquals("0", text(d, "tvxeyeid0823data_today"));
		assertEquals("0", text(d, "tvxeyeid0823data_history"));
		d.back();
		d.start(new Intent(d.app, Eye0823Statistics.class));
		// After reopening, the session, month and history all show "0K", so the clear reset the
		// stored totals and the session count, not just the labels.
		assertEquals("0K", text(d, "tvxeyeid0823data"));
		assertEquals("0K", text(d, "tvxeyeid0823data_month"));
		assertEquals("0K", text(d, "tvxeyeid0823data_history"));
	}

	@Test
	public void themeSwitchesBetweenDrawerAndTabHomeScreens() {
		AppDriver d = new AppDriver();
		Eye0823Home home = d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823themes");
		// Choosing the style already in use opens no dialog.
		d.click("btnxeyeid0823style1");
		assertNull("the style in use asks nothing", d.dialog());
		// Confirming the other style replaces the drawer home with MainEye0823Style and finishes
		// the old home; the theme preference becomes 1.
		d.click("btnxeyeid0823style2");
		d.click("OK");
		d.waitForScreen(MainEye0823Style.class, 3000);
		assertTrue(home.isFinishing());
		assertEquals(1, AppPrefs.getSharedInt(d.app, "theme", 0));
		assertEquals(1, ((Eye0823Application) d.app).getRetryCount());

		// The tab screen has its own title id for the More tab; choosing style 1 there leads back
		// to Eye0823Home with theme 0, read with default 1 so a missing key fails.
		d.click("xeyeid0823title_style4");
		d.click("rlxeyeid0823themes");
		d.click("btnxeyeid0823style1");
		d.click("OK");
		d.waitForScreen(Eye0823Home.class, 3000);
		assertEquals(0, AppPrefs.getSharedInt(d.app, "theme", 1));
	}

	private static String asset(AppDriver d, Activity screen) throws Exception {
		// Reads the URL the screen's WebView last loaded and strips the asset prefix to get the
		// asset path. The "\\A" delimiter makes Scanner return the whole UTF-8 stream as a single
		// token.
		String url = shadowOf((WebView) screen.findViewById(com.xvappeye.android.R.id.xeyeid0823webView)).getLastLoadedUrl();
		try (InputStream in = d.app.getAssets().open(url.substring("file:///android_asset/".length()))) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void aboutAndHelpShowTheirPagesInTheUsersLanguage() throws Exception {
		AppDriver d = new AppDriver();
		// Each screen is checked by a phrase its page must contain: the Help class loads the page
		// with the About title, and the About class loads the page with the live view text.
		assertTrue(asset(d, d.start(new Intent(d.app, Eye0823Help.class))).contains("About Eye Camera"));
		assertTrue(asset(d, d.start(new Intent(d.app, HelpEye0823About.class))).contains("Live view"));
		Locale locale = Locale.getDefault();
		try {
			// Changing the default locale makes the same screen load the Chinese page; the finally
			// block restores the locale for other tests.
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			assertTrue(asset(d, d.start(new Intent(d.app, HelpEye0823About.class))).contains("实时预览"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void versionScreenShowsTheInstalledVersion() throws Exception {
		AppDriver d = new AppDriver();
		PackageInfo installed = d.app.getPackageManager().getPackageInfo(d.app.getPackageName(), 0);
		d.start(new Intent(d.app, AboutEye0823Version.class));
		// Only the end of the label is pinned, " name (code)" taken from PackageManager, so any
		// prefix text is allowed.
		assertTrue(text(d, "xeyeid0823tv_version").endsWith(" " + installed.versionName + " (" + installed.versionCode + ")"));
	}

	@Test
	public void shareHandsTheAppsNameToAnotherApp() {
		AppDriver d = new AppDriver();
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823share");
		// The last intent handed out is the share chooser; the SEND intent it wraps sits in
		// EXTRA_INTENT and carries the app's name as its text.
		Intent chooser = d.handedOut.get(d.handedOut.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Eye Camera", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitFromTheDrawerHomeEndsTheProcess() {
		AppDriver d = new AppDriver();
		Eye0823Application app = (Eye0823Application) d.app;
		Eye0823Home home = d.loginAs("demo", "demo1234");
		// The logging switch is saved because exit turns it off; the finally block puts it back.
		boolean logging = app.getAppHelper().isEnabled();
		try {
			d.key(KeyEvent.KEYCODE_BACK);
			// A first Back only shows the warning toast and keeps the home open.
			assertFalse("one Back only warns", home.isFinishing());
			assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
			d.settle();
			// The exit menu item finishes home and kills the process. ShadowProcess only records
			// the kill, so the test goes on to check that play nodes were cleared and logging was
			// disabled.
			d.menu("canvas_state_idxeyeid0823");
			assertTrue(home.isFinishing());
			assertTrue(d.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 3000));
			assertTrue(app.getPlayNodes().isEmpty());
			assertFalse(app.getAppHelper().isEnabled());
		} finally {
			app.getAppHelper().setEnabled(logging);
		}
	}

	@Test
	public void exitFromTheTabHomeReleasesTheDeviceClient() {
		AppDriver d = new AppDriver();
		Eye0823Application app = (Eye0823Application) d.app;
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823themes");
		d.click("btnxeyeid0823style2");
		d.click("OK");
		MainEye0823Style tabs = d.waitForScreen(MainEye0823Style.class, 3000);
		// The P2P handle is read before exit so its mode can be checked once the client is
		// destroyed.
		long client = ChixiaoProtocol.monClientHandle;
		d.settle();
		try {
			d.menu("canvas_state_idxeyeid0823");
			assertTrue(tabs.isFinishing());
			// Releasing the player can take a while, hence the 15 s wait; afterwards the old
			// handle's mode reads 0.
			assertTrue(d.waitFor(() -> app.getPlayer() == null, 15000));
			assertTrue(app.getPlayNodes().isEmpty());
			assertEquals(0, Cameras.get().clientMode(client));
		} finally {
			// the next login makes a new P2P client in place of the destroyed one
			new ChixiaoProtocol().destroyClient();
		}
	}
}
