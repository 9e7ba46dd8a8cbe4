/*
 * Drives the cloud client WebSocketManager against the CloudServer started in setUp: login and
 * register codes, the device tree and device states, local mode, and the cloud-storage expiry
 * query. Every request takes a Handler, and reply blocks until that Handler gets its message,
 * idling the main looper so the message is delivered. The manager is a singleton, so setUp resets
 * its server config, mode and session before each test to keep the tests independent.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import stubs.cloud.CloudServer;

/**
 * The cloud jobs' client side against the stand-in cloud server: login, register, device list
 * and states, local mode, and the cloud-storage expiry check.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {
	private WebSocketManager manager;

	@Before
	public void setUp() throws Exception {
		// The static enabled flag is set first, before getInstance and init configure the shared
		// manager.
		WebSocketManager.enabled = true;
		manager = WebSocketManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		// CloudServer.start supplies the server address, so each run talks to a freshly started
		// server.
		manager.initServerConfig(CloudServer.start(), 0, "test-client", 0, "vendor", "app", "", "");
		manager.setLocalMode(false);
		// clearSession logs out any user left by an earlier test, which loginChecksUserAndPassword
		// relies on when it asserts isLoggedIn is false.
		manager.clearSession();
	}

	/**
	 * Runs the request and turns the main looper until its Handler gets the reply.
	 */
	private static Object reply(Consumer<Handler> request) throws InterruptedException {
		// One-element arrays act as mutable holders the anonymous Handler can write, since
		// captured locals must be effectively final.
		final Object[] got = new Object[1];
		final boolean[] done = new boolean[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = msg.obj;
				done[0] = true;
			}
		});
		// Idles the main looper every 10 ms for up to 10 s until handleMessage has run; a reply
		// whose obj is null still fails, with "no answer from the server".
		for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no reply", done[0]);
		assertNotNull("no answer from the server", got[0]);
		return got[0];
	}

	private int login(String user, String password) throws InterruptedException {
		// Every reply is cast to ResponseCommon here, so only header.code is read.
		return ((ResponseCommon) reply(h -> manager.login("", user, password, h))).header.code;
	}

	@Test
	public void loginChecksUserAndPassword() throws Exception {
		// An unknown user gets 406 and a wrong password 512, and neither leaves the manager logged
		// in.
		assertEquals(406, login("nobody", "demo1234"));
		assertEquals(512, login("demo", "wrong"));
		assertFalse(manager.isLoggedIn());
		assertEquals(200, login("demo", "demo1234"));
		assertTrue(manager.isLoggedIn());
		assertEquals("demo", manager.getUserInfo().getFullName());
	}

	@Test
	public void registerRefusesTakenNameAndAcceptsNewOne() throws Exception {
		// alice already exists, so registering that name gives 409, while the new name bob gets
		// 200.
		assertEquals(409, ((ResponseCommon) reply(h -> manager.registerUser("alice", "secret1", "a@example.com", "", "", "", h))).header.code);
		assertEquals(200, ((ResponseCommon) reply(h -> manager.registerUser("bob", "secret2", "b@example.com", "", "", "", h))).header.code);
		assertEquals(200, login("bob", "secret2"));
		// A newly registered account starts with an empty device list.
		assertTrue(((ResponseDevList) reply(h -> manager.requestDeviceList(false, "", 0, 0, h))).body.nodes.isEmpty());
	}

	@Test
	public void deviceListCarriesConnectStringsAndStatesComeByUmid() throws Exception {
		assertEquals(200, login("demo", "demo1234"));
		ResponseDevList list = (ResponseDevList) reply(h -> manager.requestDeviceList(false, "", 0, 0, h));
		assertEquals(200, list.header.code);
		// a camera, a DVR and the DVR's four channels
		assertEquals(6, list.body.nodes.size());
		DevItemInfo dvr = list.body.nodes.get(1);
		assertEquals(1, dvr.node_type);
		// Asking with the DVR's node_id as parent returns just its four channel nodes.
		List<DevItemInfo> channels = ((ResponseDevList) reply(h -> manager.requestDeviceList(false, dvr.node_id, 0, 0, h))).body.nodes;
		assertEquals(4, channels.size());
		// Each channel's connect string carries its own DevChNo, here 3 for the fourth channel.
		assertTrue(channels.get(3).conn_params.contains("DevId=EYE0823DVR02,DevUserName=admin,DevUserPwd=,DevChNo=3,"));

		// States come back in the order of the umids asked for: 1 for CAM01 and 0 for CAM03.
		ResponseDevState states = (ResponseDevState) reply(h -> manager.requestDevStates(Arrays.asList("EYE0823CAM01", "EYE0823CAM03"), h));
		assertEquals(1, states.body.devs.get(0).state);
		assertEquals(0, states.body.devs.get(1).state);
	}

	@Test
	public void localModeKeepsDevicesOnThePhone() throws Exception {
		manager.setLocalMode(true);
		// In local mode the same login call answers with isLocalLogin set instead of asking the
		// cloud.
		ResponseCommon login = (ResponseCommon) reply(h -> manager.login("", "nologinuser", "nologinuser", h));
		assertTrue(login.isLocalLogin);
		assertEquals(200, ((ResponseCommon) reply(h -> manager.addDevice("admin", "", 2, 2, 1009, "EYE0823CAM09", "", 0, "pw", "Hall", 1, 1, 2, 0, 0, h))).header.code);
		// Passing true lists the phone-held nodes, and the added device is the last of them.
		List<DevItemInfo> nodes = ((ResponseDevList) reply(h -> manager.requestDeviceList(true, "", 0, 0, h))).body.nodes;
		assertEquals("Hall", nodes.get(nodes.size() - 1).node_name);
		assertEquals(200, ((ResponseCommon) reply(h -> manager.deleteNode(nodes.get(nodes.size() - 1).node_id, 2, 2, h))).header.code);
		// nodes was read before the delete, so the list must now be one shorter than it was.
		assertEquals(nodes.size() - 1, ((ResponseDevList) reply(h -> manager.requestDeviceList(true, "", 0, 0, h))).body.nodes.size());
	}

	@Test
	public void cloudStorageAnswersExpiredUntilPaid() throws Exception {
		// Query body for the cloud-storage date endpoint; the reply's data is a JSON array with
		// one entry per uid.
		String query = "{\"user_id\":\"demo\",\"uids\":[\"EYE0823CAM01\"]}";
		ResponseNewBaseDictionary unpaid = (ResponseNewBaseDictionary) reply(h -> manager.sendRequest("1.0.1", "/iot/uid/date/query", query, h));
		// Before an expiry is set, the camera's entry has state 3.
		assertEquals(3, JSON.parseArray(unpaid.data.toString()).getJSONObject(0).getIntValue("state"));
		CloudServer.setCloudExpiry("EYE0823CAM01", "2099-01-01 00:00:00");
		ResponseNewBaseDictionary paid = (ResponseNewBaseDictionary) reply(h -> manager.sendRequest("1.0.1", "/iot/uid/date/query", query, h));
		JSONObject entry = JSON.parseArray(paid.data.toString()).getJSONObject(0);
		// With a far-future expiry set on the server, the state turns to 1.
		assertEquals(1, entry.getIntValue("state"));
		// Overwrites the far-future expiry so it does not remain in the server's state after this
		// test.
		CloudServer.setCloudExpiry("EYE0823CAM01", "2024-01-01 00:00:00");
	}
}
