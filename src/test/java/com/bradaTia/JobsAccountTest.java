/*
 * Drives the login screen and the register and forgotten-password screens through AppDriver. It
 * checks toasts, the screen reached, and the play-node list loaded after login. It also checks
 * what is stored for the next start: the AppConfig2 config file and the "Eye0823Account" and
 * "websocket" preferences. Server-side results are checked by calling WebSocketManager directly,
 * with reply turning its Handler callback into a return value.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.database.Eye0823PlayNode;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 4-7 on the login screen and the screens it opens: log in (by hand and automatically with
 * the saved account), local login, register, reset a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsAccountTest {
	private final AppDriver driver = new AppDriver();

	/**
	 * Waits up to 5 s for the latest toast to equal the resource's text, returning whether it did
	 * so a test can assert on it.
	 */
	private boolean toasted(int resId) {
		String text = driver.app.getString(resId);
		return driver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/**
	 * Collects the names of the play nodes the application holds, which are the devices loaded for
	 * the logged-in account.
	 */
	private List<String> nodeNames() {
		List<String> names = new ArrayList<>();
		for (Eye0823PlayNode node : ((Eye0823Application) driver.app).getPlayNodes()) {
			names.add(node.mf0823getName());
		}
		return names;
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void loginRemembersTheAccountForAutomaticLogin() throws Exception {
		driver.toLogin();
		// Ticking "remember" before logging in is what makes the account get written to the config
		// file.
		driver.click("ckxeyeid0823login_remenber");
		driver.enterLogin("alice", "alice5678");
		driver.waitForScreen(Eye0823Home.class, 15000);
		assertEquals(List.of("Garage"), nodeNames());
		String saved = new String(Files.readAllBytes(Paths.get(AppConfig2.configFilePath)));
		// The config file must hold the server from the cloud.server property with alice's name
		// and password as attributes.
		assertTrue(saved, saved.contains("server=\"" + System.getProperty("cloud.server") + "\" username=\"alice\" password=\"alice5678\""));
		// the cloud client's login record keeps the user but not the password
		String record = driver.app.getSharedPreferences("websocket", 0).getString("loginInfoSingle", "");
		assertTrue(record, record.contains("\"alice\"") && !record.contains("alice5678"));

		// a new start reads the saved account back and logs in without the user
		AppConfig2.username = null;
		AppConfig2.password = null;
		WebSocketManager.getInstance().clearSession();
		// The old home activity is kept so the wait below needs a new Eye0823Home, not the one
		// already shown.
		Activity before = driver.current();
		driver.launch();
		assertTrue(driver.waitFor(() -> driver.current() instanceof Eye0823Home && driver.current() != before, 15000));
		assertEquals("alice", AppConfig2.username);
		assertEquals("alice", WebSocketManager.getInstance().getUserInfo().getUserName());
	}

	@Test
	public void loginRejectsEmptyFieldsUnknownUsersAndWrongPasswords() {
		driver.toLogin();
		// Empty fields are caught first, on the screen, with the enter-name toast.
		driver.enterLogin("", "");
		assertTrue(toasted(R.string.enter_eyechar0823user_name));
		driver.enterLogin("nobody", "demo1234");
		assertTrue(toasted(R.string.eyechar0823NPC_D_MPI_MON_ERROR_USERID_ERROR));
		// "remember" is ticked before the wrong password, so the checks below show a refused login
		// stores nothing.
		driver.click("ckxeyeid0823login_remenber");
		driver.enterLogin("demo", "wrong");
		assertTrue(toasted(R.string.eyechar0823NPC_D_MPI_MON_ERROR_USERPWD_ERROR));
		assertTrue(driver.current() instanceof UserEye0823Login);
		assertFalse(WebSocketManager.getInstance().isLoggedIn());
		// with "remember" ticked, a refused login saves no account for the next start
		assertFalse("account saved", Files.exists(Paths.get(AppConfig2.configFilePath)));
		// LOGIN_AUTO stays at its default 0, so the next start will not log in by itself.
		assertEquals(0, driver.app.getSharedPreferences("Eye0823Account", 0).getInt("LOGIN_AUTO", 0));
	}

	@Test
	public void localLoginWorksWithoutNetworkOrAccount() {
		driver.toLogin();
		// With no active network, a cloud login shows the network-error toast and the local-login
		// button is the way in.
		shadowOf(driver.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		driver.enterLogin("demo", "demo1234");
		assertTrue(toasted(R.string.net_eyechar0823error));
		try {
			driver.click("btnxeyeid0823local_login");
			driver.waitForScreen(Eye0823Home.class, 15000);
		} finally {
			// Local mode on the shared WebSocketManager is reset even if the login fails, so later
			// tests log in to the cloud again.
			WebSocketManager.getInstance().setLocalMode(false);
		}
		assertTrue(((Eye0823Application) driver.app).getDatabase().isLocalMode());
		assertTrue(driver.app.getSharedPreferences("Eye0823Account", 0).getBoolean("LOGIN_ISLOCAL", false));
		// Local mode runs as the fixed user nologinuser, with no devices from the cloud.
		assertEquals("nologinuser", WebSocketManager.getInstance().getUserInfo().getUserName());
		assertEquals(List.of(), nodeNames());
	}

	@Test
	public void registerThenLogInAsTheNewUser() throws Exception {
		// nanoTime makes the name unique, so rerunning against the same server does not hit the
		// name-taken error.
		String name = "reg" + System.nanoTime();
		driver.toLogin();
		driver.click("txtxeyeid0823register");
		driver.waitForScreen(UserEye0823Register.class, 2000);
		driver.type("etxeyeid0823user", name);
		driver.type("etxeyeid0823pass", "secret1");
		driver.type("etxeyeid0823pass_confirm", "secret1");
		driver.type("xeyeid0823phone", "5550199");
		driver.type("etxeyeid0823email", name + "@example.com");
		driver.click("ckxeyeid0823register_sure");
		driver.click("btnxeyeid0823register");
		// A successful registration returns to the login screen with the new name filled in, so
		// only the password is typed.
		UserEye0823Login login = driver.waitForScreen(UserEye0823Login.class, 5000);
		assertEquals(driver.app.getString(R.string.register_eyechar0823success), ShadowToast.getTextOfLatestToast());
		assertEquals(name, login.userNameEdit.getText().toString());
		driver.type("xeyeid0823et_password", "secret1");
		driver.click("btnxeyeid0823login");
		driver.waitForScreen(Eye0823Home.class, 15000);
		// Queries the server's record of the logged-in user to prove the phone and email were sent
		// with the registration.
		ResponseQueryUserInfo info = (ResponseQueryUserInfo) reply(h -> WebSocketManager.getInstance().queryUserInfo("", h));
		assertEquals(name + "@example.com", info.body.email);
		assertEquals("5550199", info.body.user_phone);
	}

	@Test
	public void registerChecksAgreementPasswordAndTakenName() {
		driver.toLogin();
		driver.click("txtxeyeid0823register");
		UserEye0823Register register = driver.waitForScreen(UserEye0823Register.class, 2000);
		driver.type("etxeyeid0823user", "demo");
		driver.type("etxeyeid0823pass", "short");
		driver.type("etxeyeid0823pass_confirm", "short");
		driver.type("etxeyeid0823email", "demo@example.com");
		// Checks run in order: the agreement box first as a toast, then the password rule as a
		// field error, then the taken name as a toast.
		driver.click("btnxeyeid0823register");
		assertTrue(toasted(R.string.privacy_hinteyechar0823));
		driver.click("ckxeyeid0823register_sure");
		driver.click("btnxeyeid0823register");
		// "short" (5 chars) is refused on the field, while "longer1" (7 chars) passes and lets the
		// taken name be reported.
		assertEquals(driver.app.getString(R.string.error_eyechar0823invalid_password), register.passwordEdit.getError().toString());
		driver.type("etxeyeid0823pass", "longer1");
		driver.type("etxeyeid0823pass_confirm", "longer1");
		driver.click("btnxeyeid0823register");
		assertTrue(toasted(R.string.user_eyechar0823name_already_exists));
		assertTrue(driver.current() instanceof UserEye0823Register);
	}

	@Test
	public void forgottenPasswordIsReset() {
		String name = "reset" + System.nanoTime();
		driver.toLogin();
		// Registers the user straight through WebSocketManager, so only the reset goes through the
		// screens.
		reply(h -> WebSocketManager.getInstance().registerUser(name, "before1", name + "@example.com", "", "", "", h));
		// The name typed on the login screen is what the find-password screen sends, since nothing
		// is typed there.
		driver.type("etxeyeid0823user", name);
		driver.click("txtxeyeid0823forget");
		driver.waitForScreen(FindEye0823Password.class, 2000);
		driver.click("btnxeyeid0823find_pass");
		assertTrue(driver.waitFor(() -> driver.dialog() instanceof AlertDialog, 5000));
		// The confirmation dialog's text is send_emaileyechar0823 filled in with the user's name.
		assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains(driver.app.getString(R.string.send_emaileyechar0823, name)));
		driver.confirm();
		driver.waitForScreen(UserEye0823Login.class, 2000);
		driver.enterLogin(name, "before1");
		// After the reset the old password is refused, which shows it was changed.
		assertTrue(toasted(R.string.eyechar0823NPC_D_MPI_MON_ERROR_USERPWD_ERROR));
	}

	@Test
	public void resetNeedsAKnownUser() {
		driver.toLogin();
		driver.click("txtxeyeid0823forget");
		FindEye0823Password find = driver.waitForScreen(FindEye0823Password.class, 2000);
		driver.type("etxeyeid0823user", "");
		driver.click("btnxeyeid0823find_pass");
		assertTrue(toasted(R.string.input_eyechar0823not_empty));
		driver.type("etxeyeid0823user", "nobody");
		driver.click("btnxeyeid0823find_pass");
		assertTrue(toasted(R.string.username_eyechar0823nonexistent));
		// Both refusals leave the same find-password screen instance open.
		assertTrue(driver.current() == find);
	}

	/**
	 * Passes request a Handler on the main looper that stores the message's obj, in a one-element
	 * array because the lambda needs an effectively final holder. Waits up to 5 s for a non-null
	 * reply and returns it; a reply with a null obj makes the wait fail.
	 */
	private Object reply(java.util.function.Consumer<Handler> request) {
		Object[] got = new Object[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg.obj;
			}
		});
		assertTrue(driver.waitFor(() -> got[0] != null, 5000));
		return got[0];
	}
}
