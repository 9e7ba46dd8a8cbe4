/*
 * Tests the More tab's account screens by view id through AppDriver. Every test except the
 * password-rule one logs in first. Outcomes are read from toasts, the current screen, shared
 * preferences and the websocket manager's login state. The password test changes the shared
 * login's password and changes it back at its end, and the info test puts AppConfig2.userId back,
 * since later tests rely on both.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.fragment.LivePlayFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The account jobs of the More tab: change the password (8), account information (9), the
 * auto-login and remember-layout switches (10), log out (11).
 */
@RunWith(RobolectricTestRunner.class)
public class JobsMoreAccountTest {

	private static void openAccount(AppDriver d) {
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823account");
	}

	/**
	 * A successful change sends the app to the login screen, so waiting for that screen is the
	 * success check.
	 */
	private static void changePassword(AppDriver d, String old, String password) {
		openAccount(d);
		d.click("rlxeyeid0823changepassword");
		d.type("xeyeid0823old_password", old);
		d.type("xeyeid0823new_password", password);
		d.type("xeyeid0823again_password", password);
		d.click("xeyeid0823btnSave");
		d.waitForScreen(UserEye0823Login.class, 5000);
	}

	/**
	 * Types and clicks only; callers do their own waiting.
	 */
	private static void logIn(AppDriver d, String user, String password) {
		d.type("etxeyeid0823user", user);
		d.type("xeyeid0823et_password", password);
		d.click("btnxeyeid0823login");
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void changedPasswordIsTheOneTheCloudTakesNext() {
		AppDriver d = new AppDriver();
		Eye0823Home home = d.loginAs("demo", "demo1234");
		changePassword(d, "demo1234", "Pass-2468-Abcde");
		assertEquals("Changed", ShadowToast.getTextOfLatestToast());
		// Success finishes both the home screen and the account screen.
		assertTrue(home.isFinishing());
		assertTrue(((android.app.Activity) Eye0823Account.currentActivity).isFinishing());

		// The old password is now refused with a toast and the login screen stays.
		logIn(d, "demo", "demo1234");
		d.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertTrue(d.current() instanceof UserEye0823Login);
		logIn(d, "demo", "Pass-2468-Abcde");
		d.waitForScreen(Eye0823Home.class, 15000);
		// Restores the original password so other tests can still log in with it.
		changePassword(d, "Pass-2468-Abcde", "demo1234");
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndTwoEqualNewOnes() {
		AppDriver d = new AppDriver();
		// Sets the stored current password directly, so the screen can be checked without logging
		// in.
		AppConfig2.password = "demo1234";
		d.start(new Intent(d.app, ModifyEye0823Password.class));
		// Three refusals: a wrong old password, two new entries that differ, and a blank new
		// password, which gets the wrong-password toast. After each, no dialog is open and the
		// screen stays.
		String[][] entries = {{"demo1235", "Pass-2468", "Pass-2468", "Wrong password"},
				{"demo1234", "Pass-2468", "Pass-2469", "The two passwords differ"},
				{"demo1234", "   ", "   ", "Wrong password"}};
		for (String[] entry : entries) {
			ShadowToast.reset();
			d.type("xeyeid0823old_password", entry[0]);
			d.type("xeyeid0823new_password", entry[1]);
			d.type("xeyeid0823again_password", entry[2]);
			d.click("xeyeid0823btnSave");
			assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
			assertNull("nothing is sent", d.dialog());
			assertTrue(d.current() instanceof ModifyEye0823Password);
		}
	}

	@Test
	public void accountInformationShowsTheCloudsRecordOfTheUser() {
		AppDriver d = new AppDriver();
		d.loginAs("demo", "demo1234");
		openAccount(d);
		d.click("rlxeyeid0823showuserinfo");
		// The fields fill in only when the cloud answers, so this waits for the mail field.
		d.waitFor(() -> ((TextView) d.view("exeyeid0823mail")).length() > 0, 5000);
		assertEquals("demo", ((TextView) d.view("xeyeid0823userId")).getText().toString());
		assertEquals("demo@example.com", ((TextView) d.view("exeyeid0823mail")).getText().toString());
		assertEquals("5550100", ((TextView) d.view("xeyeid0823phone")).getText().toString());

		// a user the cloud doesn't know closes the screen
		d.back();
		// An id the cloud does not know closes the info screen back to the account screen; the id
		// is set back afterwards.
		AppConfig2.userId = "nobody";
		d.click("rlxeyeid0823showuserinfo");
		d.waitForScreen(Eye0823Account.class, 5000);
		AppConfig2.userId = "demo";
	}

	@Test
	public void switchesLogInOnTheNextStartAndBringBackTheLiveDevices() {
		AppDriver d = new AppDriver();
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title3");
		d.waitFor(() -> ((ListView) d.view("xeyeid0823lvLive")).getCount() > 0, 5000);
		d.clickRow("xeyeid0823lvLive", 0);
		// A dialog may or may not come up after clicking the row, so it is cancelled only if it
		// appears within 2 s.
		if (d.waitFor(() -> d.dialog() != null, 2000)) {
			d.click("Cancel");
		}
		List<Eye0823PlayNode> playing = ((Eye0823Home) d.current()).getPlayLayout().getmf0823nodeList();
		// Waits up to 10 s for the first playing node to reach state 2 before the layout is
		// remembered.
		assertTrue(d.waitFor(() -> playing.get(0).mf0823nodeState == 2, 10000));
		openAccount(d);
		d.click("xeyeid0823auto_login");
		d.click("xeyeid0823ismemory");
		// Auto-login is stored as LOGIN_AUTO in "Eye0823Account", and the remember-layout switch
		// as ACCOUNT_DATA in "memorydemo".
		assertEquals(1, d.app.getSharedPreferences("Eye0823Account", Context.MODE_PRIVATE).getInt("LOGIN_AUTO", 0));
		assertEquals(1, d.app.getSharedPreferences("memorydemo", Context.MODE_PRIVATE).getInt("ACCOUNT_DATA", 0));

		// With the session cleared, the relaunch reaches home only through auto-login, and the
		// remembered layout brings back its single node.
		WebSocketManager.getInstance().clearSession();
		d.launch();
		Eye0823Home home = d.waitForScreen(Eye0823Home.class, 15000);
		LivePlayFragment live = (LivePlayFragment) home.fragmentList.get(0);
		// reading the node list refills it from the canvases, which would empty it while it is restored
		assertTrue(d.waitFor(() -> live.getPlayLayout().isCurrentLive(), 3000));
		assertEquals(1, live.getPlayLayout().getmf0823nodeList().size());
		assertEquals("Front door", live.getPlayLayout().getmf0823nodeList().get(0).mf0823getName());
	}

	@Test
	public void logOutEndsTheSessionAndStopsAutoLogin() {
		AppDriver d = new AppDriver();
		d.loginAs("demo", "demo1234");
		// Sets auto-login to 1 so the test can see logout turn it to 0; the read passes default 1,
		// so a missing key fails.
		d.app.getSharedPreferences("Eye0823Account", Context.MODE_PRIVATE).edit().putInt("LOGIN_AUTO", 1).commit();
		d.click("xeyeid0823title6");
		d.click("morexeyeid0823logout");
		d.waitForScreen(UserEye0823Login.class, 5000);
		// Running 500 ms more shows that auto-login does not take the app back to home after
		// logout.
		d.run(500);
		assertTrue(d.current() instanceof UserEye0823Login);
		assertFalse(WebSocketManager.getInstance().isLoggedIn());
		assertTrue(((Eye0823Application) d.app).getPlayNodes().isEmpty());
		assertEquals(0, d.app.getSharedPreferences("Eye0823Account", Context.MODE_PRIVATE).getInt("LOGIN_AUTO", 1));
	}
}
