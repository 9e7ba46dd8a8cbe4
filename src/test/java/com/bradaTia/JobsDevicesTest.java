/*
 * Tests the device list and device management as a seeded user whose list starts with the rows
 * "Depot DVR", "Garage" and "Shop DVR". Helpers read the ListView through its adapter, building
 * each row's view to take its texts, so checks see what the list would draw without scrolling.
 * Devices and folders are added, edited and deleted through the screens' save buttons and the
 * settings hub, with toasts checked after each save. The resulting connect strings are then tested
 * by calling DeviceClient.getDevInfo directly. Changes to the shared search interval and to the
 * LAN device are undone in finally blocks, and the @After hook settles the driver.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.device.DeviceClient;

import com.Player.Source.DevInfo;
import com.Player.web.websocket.WebSocketManager;
import com.stream.ChixiaoProtocol;
import com.bradaTia.dataadapter.DeviceListAdapter;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.fragment.LivePlayFragment;
import com.bradaTia.deviceconfig.Eye0823DevTimeNewDev;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list and device management jobs, from the home screen's device tab as the seeded
 * user erin (a new-firmware DVR, an offline camera, an old-firmware DVR), against the stand-in
 * cloud server and camera.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsDevicesTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own driver.
	 */
	private final AppDriver driver = new AppDriver();

	/**
	 * Logs in, opens the device tab and waits up to 5 s for the first seeded row before any test
	 * reads the list.
	 */
	private void openDeviceList() {
		driver.loginAs("erin", "erin2468");
		driver.click("xeyeid0823title3");
		assertTrue(driver.waitFor(() -> rows().contains("Depot DVR"), 5000));
	}

	private ListView list() {
		return (ListView) driver.view("xeyeid0823lvLive");
	}

	/** The rows' names as the list shows them. */
	private List<String> rows() {
		// Each row view is built fresh from the adapter (null convertView), and its first text is
		// taken as the name; folder rows show a "(count)" suffix.
		List<String> names = new ArrayList<>();
		ListView list = list();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		return names;
	}

	/**
	 * Drawables loaded from the same resource are different objects that share one ConstantState,
	 * so comparing states matches the icon. A row name that is missing gives index -1 and getView
	 * fails.
	 */
	private boolean icon(String row, int drawable) {
		ListView list = list();
		View view = list.getAdapter().getView(rows().indexOf(row), null, list);
		return ((ImageView) view.findViewById(R.id.itemxeyeid0823img)).getDrawable().getConstantState()
				== driver.app.getResources().getDrawable(drawable).getConstantState();
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void browseDevicesWithChannelsAndOnlineState() {
		openDeviceList();
		assertEquals(List.of("Depot DVR", "Garage", "Shop DVR"), rows());
		// The camera's offline icon may appear only after its online check completes, so this
		// waits.
		assertTrue(driver.waitFor(() -> icon("Garage", R.drawable.list_channel_offlineimg_eyec0823_), 5000));
		assertTrue(icon("Depot DVR", R.drawable.list_equipmentimg_eyec0823_));
		// Clicking the DVR row expands its two channel rows beneath it; the second click collapses
		// the list back to 3 rows.
		driver.clickRow("xeyeid0823lvLive", 0);
		assertEquals(List.of("Depot DVR", "Depot DVR-1", "Depot DVR-2", "Garage", "Shop DVR"), rows());
		assertTrue(icon("Depot DVR-2", R.drawable.list_channelimg_eyec0823_));
		driver.clickRow("xeyeid0823lvLive", 0);
		assertEquals(3, rows().size());
		// the DVR's icon plays its channels on the live tab
		driver.clickIn("xeyeid0823lvLive", 0, "itemxeyeid0823img");
		Eye0823Home home = (Eye0823Home) driver.current();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.xeyeid0823main_layout) instanceof LivePlayFragment);
		// playing asks the cloud for the devices' cloud storage; its answer lands here, not in the next test
		driver.settle();
	}

	/**
	 * Matches the adapter's node by exact stored name. Folder nodes are stored without the "(n)"
	 * the row shows, which is why callers strip it.
	 */
	private Eye0823PlayNode node(String name) {
		for (Eye0823PlayNode node : ((DeviceListAdapter) list().getAdapter()).getNodes()) {
			if (node.mf0823getName().equals(name)) {
				return node;
			}
		}
		throw new AssertionError("no row " + name + " in " + rows());
	}

	/** Opens the settings hub of the row. */
	private void edit(String row) {
		// Clicks the row's own settings button and waits for the device hub screen.
		driver.clickIn("xeyeid0823lvLive", rows().indexOf(row), "itemxeyeid0823stting");
		driver.waitForScreen(ModifyEye0823Device.class, 5000);
	}

	/**
	 * Opens the hub, then one of its rows, and waits for that row's screen.
	 */
	private void fromHub(String row, String hubRow, Class<? extends Activity> screen) {
		edit(row);
		driver.click(hubRow);
		driver.waitForScreen(screen, 5000);
	}

	/**
	 * The list refreshes asynchronously after the confirm, so this waits up to 5 s until the row
	 * is gone.
	 */
	private void delete(String row) {
		edit(row);
		driver.click("xeyeid0823device_delete");
		driver.confirm();
		driver.waitForScreen(Eye0823Home.class, 5000);
		assertTrue(driver.waitFor(() -> !rows().contains(row), 5000));
	}

	private void save(String expectedToast) {
		// Clearing toasts first keeps a toast from an earlier save from satisfying this wait.
		ShadowToast.reset();
		driver.click("menuxeyeid0823btn1");
		assertTrue(driver.waitFor(() -> ShadowToast.showedToast(expectedToast), 5000));
	}

	/** Back on the device list once it shows the row. */
	private void listShows(String row) {
		driver.waitForScreen(Eye0823Home.class, 5000);
		// The current row names are the failure message, so a failed wait shows what the list
		// held.
		assertTrue(rows().toString(), driver.waitFor(() -> rows().contains(row), 5000));
	}

	@Test
	public void createOpenAndRenameFolder() {
		openDeviceList();
		driver.click("xeyeid0823add_dir");
		driver.waitForScreen(AddEye0823Dir.class, 5000);
		// Saving with an empty name is refused with a toast before any request is made; the new
		// folder row then shows "(0)" devices.
		save("Fill in every field");
		driver.type("etxeyeid0823name", "Yard");
		save("Saved");
		listShows("Yard(0)");
		// Opening the folder shows its name as the title and an empty list.
		driver.clickRow("xeyeid0823lvLive", rows().indexOf("Yard(0)"));
		assertEquals("Yard", ((TextView) driver.view("titlexeyeid0823name")).getText().toString());
		assertTrue(rows().isEmpty());
		driver.click("xeyeid0823back_btn");
		// The folder row's settings button leads to the same AddEye0823Dir screen used to create
		// it, here used to rename it.
		driver.clickIn("xeyeid0823lvLive", rows().indexOf("Yard(0)"), "itemxeyeid0823stting");
		driver.waitForScreen(AddEye0823Dir.class, 5000);
		driver.type("etxeyeid0823name", "Back yard");
		save("Saved");
		listShows("Back yard(0)");
		// "Back yard(0)" becomes "Back yard", the name the node is stored under.
		Eye0823PlayNode folder = node("Back yard(0)".replace("(0)", ""));
		// A one-element array because the anonymous Handler can only capture an effectively final
		// local.
		boolean[] done = {false};
		// Deletes the new folder on the cloud directly and waits for the reply on the main looper.
		WebSocketManager.getInstance().deleteNode(folder.node.dwNodeId, 0, 0, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = true;
			}
		});
		assertTrue(driver.waitFor(() -> done[0], 5000));
	}

	@Test
	public void addByIdAndByAddressEditRenameAndDelete() {
		openDeviceList();
		driver.click("xeyeid0823add_device");
		driver.waitForScreen(AddEye0823Device.class, 5000);
		driver.type("etxeyeid0823name", "Porch");
		// A name alone is refused; the ID and password complete the form.
		save("Fill in every field");
		driver.type("etxeyeid0823umid", "EYE0823CAM01");
		driver.type("etxeyeid0823pass", "admin123");
		save("Saved");
		listShows("Porch");

		driver.click("xeyeid0823add_device");
		driver.waitForScreen(AddEye0823Device.class, 5000);
		driver.type("etxeyeid0823name", "Lobby");
		// Choosing add-by-address and the DVR type with 2 channels makes the new row expand into
		// "Lobby-1" and "Lobby-2".
		driver.click("rbxeyeid0823by_ip");
		driver.type("etxeyeid0823ip", "192.168.1.21");
		driver.type("etxeyeid0823port", "34567");
		driver.click("rbxeyeid0823dvr");
		driver.type("etxeyeid0823channels", "2");
		save("Saved");
		listShows("Lobby");
		driver.clickRow("xeyeid0823lvLive", rows().indexOf("Lobby"));
		assertTrue(rows().containsAll(List.of("Lobby-1", "Lobby-2")));
		// both connect strings reach their cameras
		assertEquals(0, new DeviceClient().getDevInfo(node("Porch").mf0823connecParams, new DevInfo()));
		assertEquals(0, new DeviceClient().getDevInfo(node("Lobby-2").mf0823connecParams, new DevInfo()));

		// a wrong password saved on the device's connection, then a new name
		fromHub("Porch", "xeyeid0823layout_m_parameters", AddEye0823Device.class);
		driver.type("etxeyeid0823pass", "nope");
		save("Saved");
		listShows("Porch");
		// Saving is asynchronous, so this waits until the stored connect string carries the new
		// password. With it the connect returns -102 instead of 0.
		assertTrue(driver.waitFor(() -> node("Porch").mf0823connecParams.contains(",DevUserPwd=nope,"), 5000));
		assertEquals(-102, new DeviceClient().getDevInfo(node("Porch").mf0823connecParams, new DevInfo()));
		// Renaming goes through the hub's name row onto AddEye0823Dir. The same -102 afterwards
		// shows the rename kept the stored password.
		fromHub("Porch", "xeyeid0823layout_m_name", AddEye0823Dir.class);
		driver.type("etxeyeid0823name", "Porch cam");
		save("Saved");
		listShows("Porch cam");
		assertEquals(-102, new DeviceClient().getDevInfo(node("Porch cam").mf0823connecParams, new DevInfo()));

		// Deleting both added devices leaves exactly the three seeded rows.
		delete("Porch cam");
		delete("Lobby");
		assertEquals(List.of("Depot DVR", "Garage", "Shop DVR"), rows());
	}

	/** Runs the LAN search screen's search with a short poll, until it lists the devices. */
	private void searchLan(Runnable opensSearch) {
		// A 10 ms poll makes the search finish within the 5 s wait; the finally block restores the
		// old interval even if the wait fails.
		int interval = ChixiaoProtocol.searchIntervalMs;
		ChixiaoProtocol.searchIntervalMs = 10;
		try {
			opensSearch.run();
			driver.waitForScreen(SearchEye0823Device.class, 5000);
			// The search is done when the list is visible and its progress dialog is gone.
			assertTrue(driver.waitFor(() -> list().getVisibility() == View.VISIBLE && driver.dialog() == null, 5000));
		} finally {
			ChixiaoProtocol.searchIntervalMs = interval;
		}
	}

	private String lanRow(int position) {
		// Joins all texts of the row with spaces; an empty text gives the double space seen in the
		// expected rows.
		return String.join(" ", AppDriver.texts(list().getAdapter().getView(position, null, list())));
	}

	@Test
	public void addDeviceFromLanSearch() {
		openDeviceList();
		driver.click("xeyeid0823add_device");
		driver.waitForScreen(AddEye0823Device.class, 5000);
		searchLan(() -> driver.click("xeyeid0823search_lan"));
		assertEquals(2, list().getAdapter().getCount());
		// The row's Add button opens the add screen with the found name and ID already filled, so
		// only the password is typed.
		driver.clickIn("xeyeid0823lvLive", 0, "btnxeyeid0823add");
		driver.waitForScreen(AddEye0823Device.class, 5000);
		assertEquals("Front door", ((TextView) driver.view("etxeyeid0823name")).getText().toString());
		assertEquals("EYE0823CAM01", ((TextView) driver.view("etxeyeid0823umid")).getText().toString());
		driver.type("etxeyeid0823pass", "admin123");
		save("Saved");
		listShows("Front door");
		assertEquals(0, new DeviceClient().getDevInfo(node("Front door").mf0823connecParams, new DevInfo()));
		delete("Front door");
	}

	@Test
	public void changeLanDeviceAddressDhcpNameAndPassword() {
		((Eye0823Application) driver.app).initServices();
		DeviceClient client = ((Eye0823Application) driver.app).getPlayer();
		try {
			// leaving while a search runs takes its dialog away with the screen
			int interval = ChixiaoProtocol.searchIntervalMs;
			// With a 300 ms poll, finishing the screen at once must remove its dialog within 50
			// ms.
			ChixiaoProtocol.searchIntervalMs = 300;
			driver.start(new Intent(driver.app, SearchEye0823Device.class)).finish();
			driver.run(50);
			assertNull(driver.dialog());
			// The extra 1000 ms lets the abandoned search run out before the interval is put back.
			driver.run(1000);
			ChixiaoProtocol.searchIntervalMs = interval;
			searchLan(() -> driver.start(new Intent(driver.app, SearchEye0823Device.class)));
			// Row 1 is the old-firmware DVR with 4 channels.
			assertEquals("Shop DVR 192.168.1.21  EYE0823DVR02  4 Add", lanRow(1));
			driver.clickIn("xeyeid0823lvLive", 1, "xeyeid0823imgArrow");
			driver.waitForScreen(ModifyEye0823SearchDevice.class, 5000);
			driver.click("xeyeid0823layout_m_ip");
			driver.waitForScreen(ModifyEye0823SearchDeviceParameters.class, 5000);
			assertEquals("255.255.255.0", ((TextView) driver.view("et2xeyeid0823")).getText().toString());
			// An empty address is refused with the fill-in toast; a new one is then accepted.
			driver.type("xeyeid0823et", "");
			change("Fill in every field");
			driver.type("xeyeid0823et", "192.168.1.61");
			change("Changed");
			driver.waitForScreen(ModifyEye0823SearchDevice.class, 5000);
			driver.click("xeyeid0823layout_m_name");
			driver.waitForScreen(ModifyEye0823SearchDeviceParameters.class, 5000);
			driver.type("xeyeid0823et", "Shop DVR 2");
			change("Changed");
			driver.waitForScreen(ModifyEye0823SearchDevice.class, 5000);
			driver.click("xeyeid0823layout_m_pass");
			driver.waitForScreen(ModifyEye0823SearchDeviceParameters.class, 5000);
			// A wrong old password fails. The empty old password the device holds succeeds in
			// setting "dvr9", which the finally block undoes.
			driver.type("et1xeyeid0823", "wrong");
			driver.type("xeyeid0823et", "dvr9");
			change("Change failed");
			driver.type("et1xeyeid0823", "");
			change("Changed");
			driver.waitForScreen(ModifyEye0823SearchDevice.class, 5000);
			driver.back();
			// The search screen's menu button reruns the search, so the list shows the device's
			// new name and address.
			searchLan(() -> driver.click("menuxeyeid0823btn1"));
			assertEquals("Shop DVR 2 192.168.1.61  EYE0823DVR02  4 Add", lanRow(1));
			// the device now wants the new password
			assertEquals(-102, client.setDevPassword(0, "192.168.1.61", "admin", "", "x"));

			driver.clickIn("xeyeid0823lvLive", 1, "xeyeid0823imgArrow");
			driver.waitForScreen(ModifyEye0823SearchDevice.class, 5000);
			driver.click("xeyeid0823layout_m_ip");
			driver.waitForScreen(ModifyEye0823SearchDeviceParameters.class, 5000);
			// Turning DHCP on disables the mask field. After saving, a new search and reopening,
			// the toggle reads as checked.
			driver.click("togglexeyeid0823dhcp");
			assertTrue(!driver.view("et2xeyeid0823").isEnabled());
			change("Changed");
			driver.waitForScreen(ModifyEye0823SearchDevice.class, 5000);
			driver.back();
			searchLan(() -> driver.click("menuxeyeid0823btn1"));
			driver.clickIn("xeyeid0823lvLive", 1, "xeyeid0823imgArrow");
			driver.waitForScreen(ModifyEye0823SearchDevice.class, 5000);
			driver.click("xeyeid0823layout_m_ip");
			driver.waitForScreen(ModifyEye0823SearchDeviceParameters.class, 5000);
			assertTrue(((android.widget.Checkable) driver.view("togglexeyeid0823dhcp")).isChecked());
		} finally {
			// Undoes the changes in reverse order. DHCP and the address are reset at the new
			// address, then the name and password at the restored one. Each call reaches the
			// device at the address it has at that point.
			client.setDevDhcp(0, "192.168.1.61", "admin", "", 0);
			client.setDevNetAddress(0, "192.168.1.61", "admin", "", "192.168.1.21", "255.255.255.0", "192.168.1.1");
			client.setDevName(0, "192.168.1.21", "admin", "Shop DVR");
			client.setDevPassword(0, "192.168.1.21", "admin", "dvr9", "");
		}
	}

	private void change(String expectedToast) {
		// Clears toasts first so only a toast from this save can satisfy the wait.
		ShadowToast.reset();
		driver.click("btnxeyeid0823save");
		assertTrue(driver.waitFor(() -> ShadowToast.showedToast(expectedToast), 5000));
	}

	@Test
	public void settingsHubFollowsFirmware() {
		openDeviceList();
		// new firmware (version 545, built 2018-05-02): the remote section opens by itself, the time
		// row leads to the new time screen
		edit("Depot DVR");
		View remote = driver.view("framexeyeid0823dev_remote_config");
		assertTrue(driver.waitFor(() -> remote.getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.VISIBLE, driver.view("layoutxeyeid0823m_netconfig").getVisibility());
		// closing and reopening the section by its title keeps the rows the check allowed
		driver.click("xeyeid0823title_dev_remote_config");
		driver.click("xeyeid0823title_dev_remote_config");
		assertEquals(View.VISIBLE, driver.view("layoutxeyeid0823m_netconfig").getVisibility());
		driver.click("xeyeid0823layout_m_time");
		driver.waitForScreen(Eye0823DevTimeNewDev.class, 5000);
		driver.back();
		driver.waitForScreen(ModifyEye0823Device.class, 5000);
		driver.back();

		// old firmware (version 520, built 2017-11-20)
		edit("Shop DVR");
		// Waits for the check dialog to close, then runs 500 ms more so a late change to the
		// section would show.
		assertTrue(driver.waitFor(() -> driver.dialog() == null, 5000));
		driver.run(500);
		assertEquals(View.GONE, driver.view("framexeyeid0823dev_remote_config").getVisibility());
		ShadowToast.reset();
		// On the older firmware the video plan row only shows the unsupported toast.
		driver.click("layoutxeyeid0823m_video_plan");
		assertEquals("The device does not support this", ShadowToast.getTextOfLatestToast());
		driver.click("xeyeid0823title_dev_remote_config");
		assertEquals(View.GONE, driver.view("layoutxeyeid0823m_netconfig").getVisibility());
		// On the older firmware the time row opens the old time screen instead of the new one.
		driver.click("xeyeid0823layout_m_time");
		driver.waitForScreen(DeviceEye0823Time.class, 5000);
	}
}
