/*
 * Runs the app's alarm screens through AppDriver against the CloudServer: the alarm and system
 * message lists, alarm pictures, going from an alarm to live video, arming and pushed alarm
 * pop-ups, do-not-disturb and voice options, per-channel alarm events and alarm time schedules.
 * Tests log in with an account, raise alarms on the server with CloudServer.raiseAlarm, and then
 * check the screens, saved files and the device's own settings. Device state is read back through
 * DeviceClient or PlayerController using the connect string of a play node found by its name.
 * settleCloud runs AppDriver.settleLast after every test.
 */
package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.device.DeviceClient;
import app.camera.device.PlayerController;

import com.Player.Source.TAlarmMotionDetect;
import com.Player.web.websocket.WebSocketManager;
import com.alibaba.fastjson.JSON;
import com.bradaTia.apptools.AlarmCountLoader;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.apptools.ConfigFileReader;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.Eye0823MessageInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.json.Eye0823AlertOption;
import com.bradaTia.database.json.Eye0823ChannelInfoRep;
import com.bradaTia.deviceconfig.Eye0823GeneralEventActivity;
import com.bradaTia.fragment.LivePlayFragment;
import com.bradaTia.helper.alarm.prefs.AlertOptionStore;
import com.bradaTia.newui.Eye0823ShowAlarmPic;
import com.igexin.sdk.PushManager;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * The alarm jobs: the alarm and system message lists, alarm pictures, from an alarm to live
 * video, push alarms and arming, motion detection, alarm options, general alarm events and the
 * alarm time schedules. Carol owns the camera EYE0823CAM05 ("Porch cam"), Dave the two-channel
 * DVR EYE0823NVR04 ("Office NVR"); the alarms are raised by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
	private static final String CAM = "EYE0823CAM05", NVR = "EYE0823NVR04";
	/**
	 * One driver per test instance, so each test starts its own app session.
	 */
	private final AppDriver d = new AppDriver();

	/** Home's alarm tab, with its list loaded. */
	private ListView alarmTab() {
		d.click("xeyeid0823massage_center");
		// Waits for the loading dialog to go and for more than one row, since after the alarms are
		// cleared one row still remains.
		d.waitFor(() -> d.dialog() == null && ((ListView) d.view("xeyeid0823lvLive")).getCount() > 1, 5000);
		return (ListView) d.view("xeyeid0823lvLive");
	}

	/** The position of the list's first row showing the text, or -1. */
	private static int row(ListView list, String text) {
		// Builds each row view from the adapter and searches all of its texts, so the match is on
		// a whole text such as "Type:Motion detected".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppDriver.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isNew(ListView list, int position) {
		// A row counts as unread while its item_new marker is visible.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.xeyeid0823item_new).getVisibility() == View.VISIBLE;
	}

	/** From Home through the device list to the first device's settings. */
	private void deviceSettings() {
		d.click("xeyeid0823title3");
		d.waitFor(() -> d.dialog() == null, 3000);
		d.click("Edit");
		// Opens the device list tab, waits for its loading dialog to close, and then opens the
		// first device's settings screen through Edit.
		d.waitForScreen(ModifyEye0823Device.class, 3000);
	}

	/** The camera's alarm settings, loaded from the cloud and the camera. */
	private AlertEye0823Settings alarmSettings() {
		deviceSettings();
		d.click("layoutxeyeid0823m_defence_settings");
		AlertEye0823Settings screen = d.waitForScreen(AlertEye0823Settings.class, 3000);
		// The sensor level text is filled only after loading, so waiting for it and for no dialog
		// means both cloud and camera values are on screen.
		d.waitFor(() -> screen.sensorLevelText.getText().length() > 0 && d.dialog() == null, 5000);
		return screen;
	}

	private Eye0823PlayNode node(String name) {
		// Finds the play node by display name; node names such as "Office NVR-1" pick one DVR
		// channel.
		for (Eye0823PlayNode node : ((Eye0823Application) d.app).getPlayNodes()) {
			if (name.equals(node.mf0823getName())) {
				return node;
			}
		}
		throw new AssertionError("no node " + name);
	}

	/** Motion detection of a channel as the device reports it through the app's player. */
	private TAlarmMotionDetect motion(String nodeName) {
		TAlarmMotionDetect detect = new TAlarmMotionDetect();
		// readMotionDetect fills detect for channel 0 of the node's connect string and must return
		// 0.
		assertEquals(0, new PlayerController(d.app).readMotionDetect(0, node(nodeName).mf0823getDeviceId(), detect));
		return detect;
	}

	/** Arms the devices for motion and sensor alarms at the cloud, for this phone's push client id. */
	private void arm(String... umids) {
		boolean[] done = {false};
		// The test uses no shared alarm list across devices; umids are sent as one call and the
		// Handler only marks the reply, whatever its content.
		WebSocketManager.getInstance().setAlarmState(1, PushManager.getInstance().getClientid(d.app), new int[]{2, 5}, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				done[0] = true;
			}
		}, umids);
		d.waitFor(() -> done[0], 3000);
	}

	private String text(String idName) {
		return ((TextView) d.view(idName)).getText().toString();
	}

	/** The text as it reads, a no-break space being a space. */
	private String reads(String idName) {
		// The alarm pop-up's device text can use U+00A0, so it is normalised before being compared
		// with a plain name.
		return text(idName).replace('\u00a0', ' ');
	}

	private static boolean checked(View view) {
		return ((CompoundButton) view).isChecked();
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void alarmListMarksReadAndDeletesOneAndAll() {
		CloudServer.raiseAlarm(CAM, 0, 2);
		CloudServer.raiseAlarm(CAM, 0, 3);
		d.loginAs("carol", "carol2468");
		ListView list = alarmTab();
		// raiseAlarm type 2 shows as "Motion detected" and type 3 as "Video covered", and both
		// rows start unread.
		int moved = row(list, "Type:Motion detected"), covered = row(list, "Type:Video covered");
		assertTrue(AppDriver.texts(list.getAdapter().getView(covered, null, list)).contains("Device:Porch cam"));
		assertTrue(isNew(list, moved) && isNew(list, covered));

		// Opening one row marks only that row read.
		d.clickRow("xeyeid0823lvLive", covered);
		assertFalse(isNew(list, covered));
		assertTrue(isNew(list, moved));
		// List positions run one ahead of getPendingMessages, so covered - 1 picks the same alarm;
		// the saved event file must then show only that alarm as read.
		String read = ((Eye0823Application) d.app).getPendingMessages().get(covered - 1).getmf0823alarmId();
		for (Eye0823MessageInfo saved : ConfigFileReader.loadEvents(AlarmCountLoader.alarmListPath)) {
			assertEquals(!read.equals(saved.getmf0823alarmId()), saved.isUnread());
		}

		int before = list.getAdapter().getCount();
		d.longClickRow("xeyeid0823lvLive", covered);
		d.confirm();
		// A long press and confirm delete the one row, and the read alarm is gone from the pending
		// messages too.
		assertTrue(d.waitFor(() -> list.getAdapter().getCount() == before - 1, 3000));
		for (Eye0823MessageInfo left : ((Eye0823Application) d.app).getPendingMessages()) {
			assertNotEquals(read, left.getmf0823alarmId());
		}

		d.click("menuxeyeid0823btn1");
		d.confirm();
		// The menu's clear-all leaves only the one row that is not an alarm.
		assertTrue(d.waitFor(() -> list.getAdapter().getCount() == 1, 3000));
	}

	@Test
	public void systemMessagesAlarmPictureAndLiveVideoFromAnAlarm() {
		// Type 4 on channel 1 of the NVR shows as "Video lost".
		CloudServer.raiseAlarm(NVR, 1, 4);
		d.loginAs("dave", "dave1357");
		ListView alarms = alarmTab();

		d.click("rbxeyeid0823system");
		// Each system message gives several texts in the list, so the second title is at index 3,
		// after the first title and body.
		List<String> system = AppDriver.texts(d.view("xeyeid0823lvLive"));
		assertEquals("Service notice", system.get(0));
		assertEquals("Cloud maintenance on 2025-06-01 from 02:00 to 04:00.", system.get(1));
		assertEquals("New firmware", system.get(3));
		ListView messages = (ListView) d.view("xeyeid0823lvLive");
		// Clicking a message's unread marker marks only that message read.
		messages.getAdapter().getView(0, null, messages).findViewById(R.id.xeyeid0823item_new).performClick();
		assertFalse(isNew(messages, 0));
		assertTrue(isNew(messages, 1));

		d.click("rbxeyeid0823alarm");
		int lost = row(alarms, "Type:Video lost");
		View item = alarms.getAdapter().getView(lost, null, alarms);
		item.findViewById(R.id.btnxeyeid0823showpic).performClick();
		Eye0823ShowAlarmPic picture = d.waitForScreen(Eye0823ShowAlarmPic.class, 3000);
		ImageView shown = picture.findViewById(R.id.imgxeyeid0823alarm_picshow);
		d.waitFor(() -> shown.getDrawable() != null, 5000);
		Bitmap big = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// The full alarm picture is 160 by 90.
		assertEquals(160, big.getWidth());
		assertEquals(90, big.getHeight());
		d.click("btnxeyeid0823back_pic");
		ImageView thumbnail = alarms.getChildAt(lost).findViewById(R.id.btnxeyeid0823showpic);
		// The thumbnail loads asynchronously; its pixel (8, 8) must match the full picture's
		// centre pixel (80, 45).
		assertTrue(d.waitFor(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(8, 8) == big.getPixel(80, 45), 5000));

		alarms.getChildAt(lost).findViewById(R.id.itemxeyeid0823play).performClick();
		Eye0823Home home = (Eye0823Home) d.current();
		// Lets the live fragment start before its current node is read.
		d.run(500);
		assertEquals("Office NVR", ((LivePlayFragment) home.getSupportFragmentManager().findFragmentById(R.id.xeyeid0823main_layout)).getCurrentNode().mf0823getName());
	}

	@Test
	public void armingPushesAlarmsThatLeadToLiveVideo() {
		d.loginAs("carol", "carol2468");
		AlertEye0823Settings settings = alarmSettings();
		// Notifications start off for this camera, so the click below turns them on.
		assertFalse(checked(settings.notifySwitch));
		d.click("togglexeyeid0823notify");

		// Without a push client id nothing is armed
		PushManager.getInstance().setPrivacyPolicyStrategy(d.app, false);
		d.click("xeyeid0823save_btn");
		d.run(300);
		// With no push client id, saving stays on the settings screen and the camera is not armed.
		assertTrue(d.current() instanceof AlertEye0823Settings);
		assertFalse(CloudServer.isArmed(CAM));

		PushManager.getInstance().setPrivacyPolicyStrategy(d.app, true);
		d.click("rlxeyeid0823sensor_level");
		d.waitForScreen(MotionEye0823Detect.class, 3000);
		// Row 4 shows as "Highest" and reaches the device as iLevel 5, as checked after saving.
		d.clickRow("xeyeid0823list", 4);
		assertEquals("Highest", text("tvxeyeid0823sensor"));
		d.click("togglexeyeid0823action_switch");
		// The switch state after the click is what the device's motion enable must match after
		// saving.
		boolean motionOn = checked(settings.actionSwitch);
		d.click("xeyeid0823save_btn");
		d.waitForScreen(ModifyEye0823Device.class, 5000);
		d.waitFor(() -> CloudServer.isArmed(CAM), 3000);
		assertTrue(CloudServer.isArmed(CAM));
		TAlarmMotionDetect detect = motion("Porch cam");
		assertEquals(5, detect.iLevel);
		assertEquals(motionOn, detect.bIfEnable == 1);

		CloudServer.raiseAlarm(CAM, 0, 2);
		d.waitForScreen(ShowEye0823Alarm.class, 3000);
		assertEquals("Motion detected", text("tvxeyeid0823show_alarm_type"));
		assertEquals("Porch cam", reads("tvxeyeid0823show_alarm_dev"));
		// Alarms on channel 0 are shown as "Channel: 1".
		assertEquals("Channel: 1", text("tvxeyeid0823show_alarm_channel"));
		d.click("btnxeyeid0823cancel_live_alarm");
		// Dismissing returns to the screen the pop-up covered.
		d.waitForScreen(ModifyEye0823Device.class, 3000);

		// Dismissed, the next alarm shows again
		CloudServer.raiseAlarm(CAM, 0, 3);
		d.waitForScreen(ShowEye0823Alarm.class, 3000);
		assertEquals("Video covered", text("tvxeyeid0823show_alarm_type"));
		d.click("btnxeyeid0823to_live_alarm");
		Eye0823Home home = d.waitForScreen(Eye0823Home.class, 3000);
		d.run(500);
		// Going to live from the pop-up opens Home with the alarming camera as the live fragment's
		// current node.
		assertEquals("Porch cam", ((LivePlayFragment) home.getSupportFragmentManager().findFragmentById(R.id.xeyeid0823main_layout)).getCurrentNode().mf0823getName());
	}

	@Test
	public void cancellingAllAlarmsDisarmsEveryDevice() {
		d.loginAs("carol", "carol2468");
		arm(CAM);
		assertTrue(CloudServer.isArmed(CAM));

		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823settings");
		d.waitForScreen(NativeEye0823Setting.class, 3000);
		d.click("layoutxeyeid0823cancel_all_alarm");
		d.confirm();
		// Confirming cancel-all disarms the camera at the cloud and shows a toast.
		assertTrue(d.waitFor(() -> !CloudServer.isArmed(CAM), 3000));
		d.waitFor(() -> "All alarms cancelled".equals(ShadowToast.getTextOfLatestToast()), 3000);

		CloudServer.raiseAlarm(CAM, 0, 2);
		d.run(500);
		// With the camera disarmed, a raised alarm brings up no pop-up and the settings screen
		// stays current.
		assertTrue(d.current() instanceof NativeEye0823Setting);
	}

	/** The user arms the camera, which raises a motion alarm on channel 0: the pop-up names it and the channel. */
	private void assertPopUpNames(String user, String password, String umid, String device) {
		d.loginAs(user, password);
		arm(umid);
		// Type 2 on channel 0, so the pop-up must read "Channel: 1" and the account's own name for
		// the device.
		CloudServer.raiseAlarm(umid, 0, 2);
		d.waitForScreen(ShowEye0823Alarm.class, 3000);
		assertEquals(device, reads("tvxeyeid0823show_alarm_dev"));
		assertEquals("Channel: 1", text("tvxeyeid0823show_alarm_channel"));
		d.click("btnxeyeid0823cancel_live_alarm");
	}

	@Test
	public void pushedAlarmNamesItsDeviceAndChannelWhateverTheName() {
		// Two accounts and devices, so the pop-up must take its device name from the logged-in
		// account's nodes.
		assertPopUpNames("alice", "alice5678", "EYE0823CAM03", "Garage");
		assertPopUpNames("demo", "demo1234", "EYE0823CAM01", "Front door");
	}

	/** The players started on the phone's default notification sound, which the phone has. */
	private List<MediaPlayer> notificationSounds() {
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Gives the player for the default notification URI a 500 ms media entry so it can be
		// prepared, and collects every MediaPlayer created.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d.app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
		List<MediaPlayer> played = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		// The returned list fills as players are created, so callers read its size later.
		return played;
	}

	@Test
	public void doNotDisturbHoldsPushesBackAndAlarmSoundRingsWithThePopUp() {
		List<MediaPlayer> sounds = notificationSounds();
		d.loginAs("carol", "carol2468");
		arm(CAM);
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823settings");
		d.waitForScreen(NativeEye0823Setting.class, 3000);
		// With do-not-disturb on after this click, the type 5 alarm below must not pop up.
		d.click("xeyeid0823cbwurao");
		d.run(500);
		CloudServer.raiseAlarm(CAM, 0, 5);
		d.run(500);
		assertTrue(d.current() instanceof NativeEye0823Setting);

		d.click("xeyeid0823cbvoice");
		// Voice is turned on and do-not-disturb off before the next alarm.
		d.click("xeyeid0823cbwurao");
		d.run(500);
		CloudServer.raiseAlarm(CAM, 0, 2);
		d.waitForScreen(ShowEye0823Alarm.class, 3000);
		// The pop-up starts exactly one notification player.
		assertEquals(1, sounds.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.get(0)).getState());
		d.click("btnxeyeid0823cancel_live_alarm");

		// With voice turned back off, the next pop-up creates no new player, so the count stays 1.
		d.click("xeyeid0823cbvoice");
		CloudServer.raiseAlarm(CAM, 0, 2);
		d.waitForScreen(ShowEye0823Alarm.class, 3000);
		assertEquals(1, sounds.size());
		d.click("btnxeyeid0823cancel_live_alarm");
		d.back();
		// The alarm held back under do-not-disturb still appears in the alarm list as a sensor
		// alarm.
		assertTrue(row(alarmTab(), "Type:Sensor alarm") >= 0);
	}

	@Test
	public void doNotDisturbAndVoiceOptionsAreKept() {
		d.launch();
		d.waitFor(() -> d.dialog() != null, 3000);
		// The launch shows a dialog that must be agreed before the settings screen is opened
		// directly.
		d.click("Agree");
		d.start(new Intent(d.app, NativeEye0823Setting.class));
		// Reads the starting states so the stored values can be checked as their opposites after
		// one click each.
		boolean quiet = checked(d.view("xeyeid0823cbwurao")), voice = checked(d.view("xeyeid0823cbvoice"));
		d.click("xeyeid0823cbwurao");
		d.click("xeyeid0823cbvoice");
		Eye0823AlertOption saved = QrCodeHelper.readAlertOption(AlertOptionStore.ALERT_OPTION_KEY);
		// Stored options use 1 for on, so the flipped state of a box that started off is stored as
		// 1.
		assertEquals(quiet ? 0 : 1, saved.ckwurao);
		assertEquals(voice ? 0 : 1, saved.ckVioce);
		assertEquals(!voice, AppPrefs.getSharedBoolean(d.app, AlertOptionStore.ALERT_VOICE_KEY, voice));

		d.start(new Intent(d.app, NativeEye0823Setting.class));
		// Reopening the screen shows the stored states, proving they are read back and not just
		// held by the old screen.
		assertEquals(!quiet, checked(d.view("xeyeid0823cbwurao")));
		assertEquals(!voice, checked(d.view("xeyeid0823cbvoice")));
		// Clicks both boxes back to the states read at the start.
		d.click("xeyeid0823cbwurao");
		d.click("xeyeid0823cbvoice");
	}

	/** The enable of one channel's alarm event (107 video cover) as the device reports it. */
	private int coverAlarm(String channelNode, int channel) {
		// Builds the Operation 107 read request by hand, Request_Type 0 for one channel, and sends
		// it to the node's connect string.
		String request = "{\"Operation\":107,\"Request_Type\":0,\"Value\":{\"channel\":" + channel + "}}";
		byte[] reply = new DeviceClient().sendBytesConnected(node(channelNode).mf0823getDeviceId(), 0x10203, request.getBytes());
		// The reply lists entries for several channels, so the one with the asked channel is
		// picked, and a missing channel fails the test.
		for (Eye0823ChannelInfoRep.ValueBean value : JSON.parseObject(new String(reply).trim(), Eye0823ChannelInfoRep.class).getValue()) {
			if (value.getChannel() == channel) {
				return value.getEnable();
			}
		}
		throw new AssertionError("no channel " + channel);
	}

	@Test
	public void generalAlarmEventsAreSetPerChannel() {
		d.loginAs("dave", "dave1357");
		deviceSettings();
		d.click("layoutxeyeid0823m_general_event");
		d.waitForScreen(Eye0823GeneralEventActivity.class, 3000);
		d.run(500);
		// Channel 1's motion setting is read before any change, so the end of the test can show it
		// stayed untouched.
		boolean motionCh1 = motion("Office NVR-1").bIfEnable == 1;
		d.click("tgxeyeid0823use_hide_alarm");
		assertTrue(d.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// After the "Saved" toast, the device's cover enable for channel 0 must match the toggle.
		assertEquals(checked(d.view("tgxeyeid0823use_hide_alarm")) ? 1 : 0, coverAlarm("Office NVR-1", 0));

		d.click("llxeyeid0823channel");
		d.click("Channel2");
		d.waitForScreen(Eye0823GeneralEventActivity.class, 3000);
		d.run(500);
		assertEquals("Channel2", text("tvxeyeid0823channel"));
		// On Channel2 the cover toggle shows the device's value for channel 1.
		assertEquals(coverAlarm("Office NVR-2", 1) == 1, checked(d.view("tgxeyeid0823use_hide_alarm")));
		// Clears the earlier "Saved" toast so the wait below sees only the toast from this save.
		ShadowToast.reset();
		d.click("tgxeyeid0823use_motion_alarm");
		assertTrue(d.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals(checked(d.view("tgxeyeid0823use_motion_alarm")), motion("Office NVR-2").bIfEnable == 1);
		// Changing channel 2's motion alarm leaves channel 1's as it was.
		assertEquals(motionCh1, motion("Office NVR-1").bIfEnable == 1);
	}

	@Test
	public void alarmTimeScheduleIsAddedForTheChosenDays() {
		d.loginAs("carol", "carol2468");
		alarmSettings();
		ListView times = (ListView) d.view("xeyeid0823lvLive");
		int before = times.getAdapter().getCount();
		d.click("xeyeid0823add_time");
		d.waitForScreen(AlertEye0823AddTime.class, 3000);
		// Times are typed with seconds, and the list shows only hours and minutes, as
		// "07:15~08:45" below.
		d.type("tvxeyeid0823start", "07:15:00");
		d.type("tvxeyeid0823end", "08:45:30");

		// No day chosen: the screen says so and stays
		d.click("menuxeyeid0823btn1");
		// Saving with no day chosen shows a toast and keeps the add-time screen open.
		assertEquals("Choose at least one day", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof AlertEye0823AddTime);

		d.click("ckxeyeid0823week6");
		d.click("ckxeyeid0823week7");
		d.click("menuxeyeid0823btn1");
		d.waitForScreen(AlertEye0823Settings.class, 3000);
		assertEquals(before + 1, times.getAdapter().getCount());
		// The count grows by one, and the new schedule is at position before - 1, so one
		// non-schedule row stays after the entries.
		List<String> added = AppDriver.texts(times.getAdapter().getView(before - 1, null, times));
		assertEquals("07:15~08:45", added.get(0).trim());
		// Days 6 and 7 are shown as "Sat" and "Sun", with two spaces between them.
		assertEquals("Sat  Sun", added.get(1).trim());
	}
}
