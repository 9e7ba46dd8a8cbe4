/*
 * Drives the login screen's server popup and what follows from it. A typed address is saved into
 * the app's config file whether or not the login then succeeds. The server list screen reports a
 * failure only when the address can't be reached. The cloud session is renewed only after a
 * network loss followed by a return.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppConfig2;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Jobs 12, 70 and 15: the cloud server address typed in the login screen's server popup, the
 * server list, and the cloud link kept across network changes.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsServerTest {
	/**
	 * Loopback port 1. The tests rely on nothing answering there, so a login or list fetch against
	 * it fails.
	 */
	private static final String DEAD_SERVER = "127.0.0.1:1";
	private final AppDriver driver = new AppDriver();

	/**
	 * The popup must be opened by the menu key before its field can be typed in and confirmed.
	 */
	private void setServer(String server) {
		driver.key(KeyEvent.KEYCODE_MENU);
		driver.type("xeyeid0823server_id", server);
		driver.click("xeyeid0823button1_sure");
	}

	private String savedServer() throws Exception {
		String saved = new String(Files.readAllBytes(Paths.get(AppConfig2.configFilePath)));
		return saved.substring(saved.indexOf("server=\"") + 8, saved.indexOf("\" username"));
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void loginGoesToTheServerTypedInThePopup() throws Exception {
		String server = System.getProperty("cloud.server");
		driver.toLogin();
		driver.key(KeyEvent.KEYCODE_MENU);
		// The popup starts with the server the test run was pointed at.
		assertEquals(server, ((TextView) driver.view("xeyeid0823server_id")).getText().toString());
		driver.click("xeyeid0823button2_cancel");
		setServer(DEAD_SERVER);
		driver.enterLogin("demo", "demo1234");
		String failed = driver.app.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
		assertTrue(driver.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The dead address is kept even though the login failed.
		assertEquals(DEAD_SERVER, savedServer());

		// The same host under another name, so the login succeeds while the saved text still
		// changes.
		String sameServer = server.replace("127.0.0.1", "localhost");
		setServer(sameServer);
		driver.enterLogin("demo", "demo1234");
		driver.waitForScreen(Eye0823Home.class, 15000);
		assertEquals(sameServer, savedServer());
	}

	@Test
	public void serverListComesFromTheServer() {
		driver.toLogin();
		driver.key(KeyEvent.KEYCODE_MENU);
		driver.click("xeyeid0823server_list");
		driver.waitForScreen(ServerEye0823Mangaer.class, 2000);
		// waitFor gives false on timeout: with the reachable server, no toast comes within 1.5 s.
		assertFalse(driver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 1500));

		driver.back();
		setServer(DEAD_SERVER);
		driver.key(KeyEvent.KEYCODE_MENU);
		driver.click("xeyeid0823server_list");
		driver.waitForScreen(ServerEye0823Mangaer.class, 2000);
		assertTrue(driver.waitFor(() -> "获取服务器列表失败!".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void networkReturnLogsInAgainAndLossIsShown() {
		driver.loginAs("demo", "demo1234");
		String session = WebSocketManager.sessionId;
		// The first callback the app registered with the connectivity service, called here by
		// hand.
		ConnectivityManager.NetworkCallback callback = shadowOf(driver.app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next();
		Network network = ShadowNetwork.newInstance(1);
		callback.onAvailable(network);
		driver.run(500);
		// Availability with no loss before it keeps the same session.
		assertEquals(session, WebSocketManager.sessionId);
		callback.onLost(network);
		callback.onAvailable(network);
		// A loss then a return makes a new sign-in, with a session id other than the first.
		assertTrue(driver.waitFor(() -> WebSocketManager.sessionId != null && !session.equals(WebSocketManager.sessionId), 5000));
		assertTrue(WebSocketManager.getInstance().isLoggedIn());

		// The broadcast path: the active network is set to disconnected Wi-Fi and
		// CONNECTIVITY_ACTION is sent, after which the app toasts the loss.
		shadowOf(driver.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		driver.run(100);
		assertEquals(driver.app.getString(R.string.your_eyechar0823network_has_disconnected), ShadowToast.getTextOfLatestToast());
	}
}
