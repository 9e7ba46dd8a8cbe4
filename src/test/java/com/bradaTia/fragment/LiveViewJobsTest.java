/*
 * Drives the app through AppDriver and checks both ends. The Cameras model reports which device
 * sessions send video, and the LivePlayFragment's Eye0823PlayLayout gives each CanvasView's title,
 * state and bitmap. login sets driver, live and layout, which every other helper reads, so it must
 * run before startWatching, pick, current or awaitState. Most waits poll driver.waitFor with a
 * timeout and then assert, so a slow result fails showing the last value seen. After each test,
 * stopLiveView stops all canvases.
 */
package com.bradaTia.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradaTia.AppDriver;
import com.bradaTia.Eye0823Home;
import com.bradaTia.StreamEye0823Select;
import com.bradaTia.database.CanvasView;
import com.bradaTia.database.Eye0823PlayLayout;
import com.bradaTia.database.StoragePaths;
import com.xvappeye.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.camera.device.PlayerController;
import stubs.camera.Cameras;

/**
 * Live view (jobs 23-32 and 71): from the start through the channel list to the live tab, with
 * the stand-in cloud server and camera; results read from the stand-in camera, the canvases and
 * the files written.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewJobsTest {
	/**
	 * UMIDs of the seeded camera and DVR, as Cameras.sessions matches them.
	 */
	private static final String CAM = "EYE0823CAM01", DVR = "EYE0823DVR02";
	/**
	 * These fields are set by login and shared by the helpers; layout stays null if a test never
	 * logs in.
	 */
	private AppDriver driver;
	private LivePlayFragment live;
	private Eye0823PlayLayout layout;

	/** From the start to the live tab, logged in as the user. */
	private void login(String user, String password) {
		driver = new AppDriver();
		// The home screen's first fragment is the live tab; its playLayout holds the split-screen
		// canvases.
		live = (LivePlayFragment) driver.loginAs(user, password).fragmentList.get(0);
		layout = live.playLayout;
	}

	private void watch(String user, String password, String... rows) {
		login(user, password);
		startWatching(rows);
	}

	/** Watches the named rows of the channel list; a DVR row takes all its channels. */
	private void startWatching(String... rows) {
		// Opens the channel list; its rows load later, which is why pick waits for each one.
		driver.click("menuxeyeid0823btn1");
		for (String row : rows) {
			pick(row);
		}
		// Starting live view returns to Eye0823Home, and the reminder dialog can only be dismissed
		// after that.
		driver.click("startxeyeid0823liveview");
		driver.waitForScreen(Eye0823Home.class, 3000);
		putOffReminder();
	}

	/** Ticks a row of the channel list by its name. */
	private void pick(String name) {
		ListView list = (ListView) driver.view("xeyeid0823lvLive");
		// Waits up to 5 s for the named row to be laid out, then taps that row's select box.
		assertTrue("no row " + name, driver.waitFor(() -> row(list, name) != null, 5000));
		row(list, name).findViewById(R.id.itemxeyeid0823select).performClick();
	}

	/**
	 * Looks only at rows the ListView has laid out, and the name must match exactly, so a row
	 * scrolled out of view gives null.
	 */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.showxeyeid0823name);
			if (name.contentEquals(text.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The stand-in cloud answers that the devices' cloud storage is unpaid; the user says later. */
	private void putOffReminder() {
		// The dialog is optional: if none shows within 3 s, nothing is clicked.
		if (driver.waitFor(() -> driver.dialog() != null, 3000)) {
			driver.click("btxeyeid0823cancel");
		}
	}

	/** The device's sessions sending video, by channel and stream, in channel order. */
	private static List<String> sending(String umid) {
		// Drops sessions that are connected but not sending, then sorts by text. Text order is
		// channel order while channel numbers are one digit ("ch10" would sort before "ch2").
		List<String> list = Cameras.get().sessions(umid);
		list.removeIf(s -> !s.endsWith(" sending"));
		Collections.sort(list);
		return list;
	}

	private void awaitSending(String umid, String... sessions) {
		List<String> expected = Arrays.asList(sessions);
		// Polls up to 10 s for exactly this list, then asserts it. With no sessions given, it
		// waits until the device sends nothing.
		driver.waitFor(() -> sending(umid).equals(expected), 10000);
		assertEquals(expected, sending(umid));
	}

	/** The camera's picture is shown: its size, and not black. */
	private void assertPicture(CanvasView canvas) {
		// The drawable must be a 176x144 bitmap, the frame size the tests expect from the camera
		// model's live video.
		assertTrue(canvas.title + " shows nothing", driver.waitFor(() -> canvas.imageView.getDrawable() != null, 10000));
		Bitmap shown = ((BitmapDrawable) canvas.imageView.getDrawable()).getBitmap();
		assertEquals(176 + "x" + 144, shown.getWidth() + "x" + shown.getHeight());
		int[] pixels = new int[176 * 144];
		shown.getPixels(pixels, 0, 176, 0, 0, 176, 144);
		// Masks off alpha, so a single pixel with any RGB value passes.
		assertTrue("a black picture", Arrays.stream(pixels).anyMatch(p -> (p & 0xffffff) != 0));
	}

	private CanvasView current() {
		// The window the layout has selected, by selectedIndex.
		return layout.canvasViews[layout.selectedIndex];
	}

	/**
	 * The tests use state 2 for a playing window and 4 for a stopped one. The failure message adds
	 * a description of the current screen.
	 */
	private void awaitState(CanvasView canvas, int state) {
		driver.waitFor(() -> canvas.getState() == state, 10000);
		assertEquals(canvas.title + " on " + driver.describe(driver.current()), state, canvas.getState());
	}

	@After
	public void stopLiveView() {
		AppDriver.settleLast();
		// Skipped when no login set layout.
		if (layout != null) {
			layout.stopAllCanvases();
		}
	}

	/** What came in over the time at the rate given a second: at least half, at most all and the slack. */
	private static void assertRate(String what, int got, long ms, int perSecond, int slack) {
		// Bounds use long arithmetic. For 8000 a second over 1000 ms with slack 2000, got must lie
		// between 4000 and 10000.
		assertTrue(got + " " + what + " in " + ms + " ms", got >= ms * perSecond / 2000 && got <= ms * perSecond / 1000 + slack);
	}

	@Test
	public void watchSeveralCamerasInSplitScreensAndPages() {
		// A camera and a four-channel DVR make five windows on a four-window page. Window index 4
		// holds DVR channel ch3, titled "Shop DVR-4".
		watch("demo", "demo1234", "Front door", "Shop DVR");
		assertEquals(4, layout.perPageCount);
		for (int i = 0; i < 4; i++) {
			assertPicture(layout.canvasViews[i]);
		}
		assertEquals("Shop DVR-4", layout.canvasViews[4].title);
		// Only the visible page sends. That is the camera and DVR channels ch0 to ch2, all on
		// stream 1, the sub stream the picker checks by default.
		awaitSending(CAM, "ch0 stream 1 sending");
		awaitSending(DVR, "ch0 stream 1 sending", "ch1 stream 1 sending", "ch2 stream 1 sending");

		// Nine windows show all five, so ch3 starts as well. The choice is saved as
		// VIDEO_ROW_TOTAL = 9 in the fragment's preferences.
		driver.click("liveviewxeyeid0823page_nine_img");
		awaitSending(DVR, "ch0 stream 1 sending", "ch1 stream 1 sending", "ch2 stream 1 sending", "ch3 stream 1 sending");
		assertPicture(layout.canvasViews[4]);
		assertEquals(9, live.getActivity().getSharedPreferences(LivePlayFragment.class.getName(), 0).getInt("VIDEO_ROW_TOTAL", 0));

		// With one window a page, only the shown page plays. Page 0 is the camera, so the DVR
		// stops.
		driver.click("liveviewxeyeid0823page_one_img");
		awaitSending(DVR);
		awaitSending(CAM, "ch0 stream 1 sending");
		// Page 3 is DVR channel ch2, titled "Shop DVR-3" (channel plus one), and the camera stops.
		layout.setCurrentItem(3);
		awaitSending(DVR, "ch2 stream 1 sending");
		awaitSending(CAM);
		assertEquals("Shop DVR-3", ((TextView) driver.view("tvxeyeid0823title")).getText().toString());
	}

	@Test
	public void anEmptyWindowTakesOneCameraAndTellsWhenItIsOffline() {
		login("alice", "alice5678");
		// The empty window's add button opens the channel list for that window. Row 0, Garage for
		// this user, then fills window 1 alone.
		layout.canvasViews[1].addButton.performClick();
		driver.waitFor(() -> row((ListView) driver.view("xeyeid0823lvLive"), "Garage") != null, 5000);
		driver.clickRow("xeyeid0823lvLive", 0);
		driver.waitForScreen(Eye0823Home.class, 3000);
		putOffReminder();
		assertEquals("Garage", layout.canvasViews[1].title);
		// The offline notice is searched for in the current screen's text once the connect attempt
		// fails.
		driver.waitFor(() -> driver.describe(driver.current()).contains("The camera is offline"), 6000);
		assertTrue(driver.describe(driver.current()), driver.describe(driver.current()).contains("The camera is offline"));
	}

	@Test
	public void streamSwitchesWhilePlayingAndBeforePlaying() {
		watch("demo", "demo1234", "Front door");
		awaitSending(CAM, "ch0 stream 1 sending");
		// The quality radios switch a playing window between stream 0 (high) and stream 1 (clear).
		driver.click("playviewxeyeid0823cloud_stream");
		driver.click("xeyeid0823quality_high");
		awaitSending(CAM, "ch0 stream 0 sending");
		driver.click("xeyeid0823quality_clear");
		awaitSending(CAM, "ch0 stream 1 sending");

		// Once the window is stopped, picking high starts it again on stream 0, and its connection
		// parameters carry DevStreamNo=0.
		driver.click("xeyeid0823playview_cloud_stop");
		awaitSending(CAM);
		driver.click("xeyeid0823quality_high");
		awaitSending(CAM, "ch0 stream 0 sending");
		assertTrue(current().playInfo.connParams.contains("DevStreamNo=0"));
	}

	@Test
	public void streamPickerChoosesTheStream() {
		watch("demo", "demo1234", "Front door");
		awaitState(current(), 2);
		// A long press opens StreamEye0823Select with the sub stream checked. Choosing main
		// returns home, plays stream 0 and checks the live tab's high radio.
		driver.view("playviewxeyeid0823cloud_stream").performLongClick();
		driver.waitForScreen(StreamEye0823Select.class, 3000);
		assertTrue(((android.widget.CheckBox) driver.view("ckxeyeid0823sub")).isChecked());
		driver.click("ckxeyeid0823main");
		driver.waitForScreen(Eye0823Home.class, 3000);
		awaitSending(CAM, "ch0 stream 0 sending");
		assertTrue(driver.waitFor(() -> live.qualityHighRadio.isChecked(), 3000));
	}

	/** Taps a button of the PTZ popup; the camera moves. */
	private void ptz(String button) {
		// Waits up to 2 s for any change in the position but asserts nothing; the array checks
		// after each sequence do.
		int[] before = Cameras.get().ptzPosition(CAM, 0);
		driver.click(button);
		driver.waitFor(() -> !Arrays.equals(before, Cameras.get().ptzPosition(CAM, 0)), 2000);
	}

	@Test
	public void ptzPanelAndSwipesMoveTheCamera() {
		login("demo", "demo1234");
		driver.click("playviewxeyeid0823cloud_ptz");
		// With nothing playing, the PTZ button only shows a toast and the PTZ group stays hidden.
		assertEquals("Nothing is playing", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, live.ptzGroup.getVisibility());

		startWatching("Front door");
		awaitState(current(), 2);
		int[] start = Cameras.get().ptzPosition(CAM, 0);
		driver.click("playviewxeyeid0823cloud_ptz");
		// With the page held still, a swipe down and to the right turns the camera that way.
		driver.click("xeyeid0823ptz_auto");
		// The swipe is dispatched to the current page's row layout.
		View page = layout.rowLayouts[layout.getCurrentItem()];
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 200, 0));
		driver.waitFor(() -> !Arrays.equals(start, Cameras.get().ptzPosition(CAM, 0)), 2000);
		// A swipe from (10,10) to (200,200) moves pan by +3 and tilt by -3 and leaves focus,
		// aperture and zoom alone.
		assertArrayEquals(new int[]{start[0] + 3, start[1] - 3, start[2], start[3], start[4]}, Cameras.get().ptzPosition(CAM, 0));

		driver.click("xeyeid0823ptz_control");
		ptz("xeyeid0823ptz_up");
		ptz("xeyeid0823ptz_left");
		ptz("xeyeid0823ptz_left");
		driver.click("xeyeid0823ptz_focus");
		ptz("xeyeid0823ptz_pop_focus_add");
		driver.click("xeyeid0823ptz_aperture");
		ptz("xeyeid0823ptz_pop_aperture_subtract");
		driver.click("xeyeid0823ptz_focal_length");
		ptz("xeyeid0823ptz_pop_focal_length_add");
		// Each tap is one step of 3. Up cancels the swipe's tilt, two lefts take pan from +3 to
		// -3, and focus, aperture and zoom each move once.
		assertArrayEquals(new int[]{start[0] - 3, start[1], start[2] + 3, start[3] - 3, start[4] + 3}, Cameras.get().ptzPosition(CAM, 0));

		// Leave the camera as it was.
		ptz("xeyeid0823ptz_pop_focal_length_subtract");
		driver.click("xeyeid0823ptz_aperture");
		ptz("xeyeid0823ptz_pop_aperture_add");
		driver.click("xeyeid0823ptz_focus");
		ptz("xeyeid0823ptz_pop_focus_subtract");
		driver.click("xeyeid0823ptz_control");
		// One right tap is enough, because up already undid the swipe's tilt.
		ptz("xeyeid0823ptz_right");
		assertArrayEquals(start, Cameras.get().ptzPosition(CAM, 0));
	}

	@Test
	public void soundPlaysAndTalkSendsTheMicrophone() {
		// The phone's microphone: 40 ms of samples a read.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				try {
					// Sleeping sizeInShorts / 8 ms per read gives 8000 samples a second (320
					// samples take 40 ms). Each sample is set to 1000, so the voice is never
					// silent.
					Thread.sleep(sizeInShorts / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
				return sizeInShorts;
			}
		});
		watch("demo", "demo1234", "Front door");
		awaitState(current(), 2);
		// Sound bytes are counted from the tap, and elapsed real time sets the expected range.
		// Over 1000 ms at 8000 a second, that is 4000 to 10000 bytes.
		int sound = Cameras.get().talkAndSoundBytes(CAM)[1];
		long since = System.currentTimeMillis();
		driver.click("playviewxeyeid0823cloud_sound");
		assertTrue(current().isAudioOn());
		driver.run(1000);
		assertRate("bytes of sound", Cameras.get().talkAndSoundBytes(CAM)[1] - sound, System.currentTimeMillis() - since, 8000, 2000);
		driver.click("playviewxeyeid0823cloud_sound");
		assertFalse(current().isAudioOn());
		// 200 ms lets data already under way arrive; after that, the count must stay the same for
		// 500 ms.
		driver.run(200);
		sound = Cameras.get().talkAndSoundBytes(CAM)[1];
		driver.run(500);
		assertEquals(sound, Cameras.get().talkAndSoundBytes(CAM)[1]);

		int talked = Cameras.get().talkAndSoundBytes(CAM)[0];
		driver.click("playviewxeyeid0823cloud_talk");
		View talk = driver.view("xeyeid0823talk");
		assertEquals(View.VISIBLE, talk.getVisibility());
		long t = SystemClock.uptimeMillis();
		since = System.currentTimeMillis();
		// Talk is push to talk: isTalking holds only between the touch down and the touch up one
		// second later.
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(current().isTalking());
		driver.run(1000);
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(current().isTalking());
		assertRate("bytes of voice", Cameras.get().talkAndSoundBytes(CAM)[0] - talked, System.currentTimeMillis() - since, 8000, 700);
		driver.run(200);
		ShadowAudioRecord.clearSource();
	}

	/**
	 * Gives null when the file cannot be read or does not decode, so callers can poll until the
	 * JPEG is complete.
	 */
	private static Bitmap decode(File jpeg) {
		try {
			byte[] bytes = Files.readAllBytes(jpeg.toPath());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}

	@Test
	public void snapshotAndRecordingLandAsFiles() {
		login("demo", "demo1234");
		// With nothing playing, tapping record leaves the record box unchecked.
		driver.click("btnxeyeid0823record");
		assertFalse(live.recordCheckBox.isChecked());
		// pictures and recordings share the device's folder, which the media list reads
		File snaps = new File(StoragePaths.snapPath, "Front door");
		java.io.FileFilter jpeg = file -> file.getName().endsWith(".jpg");
		java.io.FileFilter mp4 = file -> file.getName().endsWith(StoragePaths.videoExt);

		startWatching("Front door");
		assertPicture(current());
		driver.click("btnxeyeid0823snap");
		// Waits until the device folder holds exactly one entry and that JPEG decodes; the
		// snapshot keeps the 176x144 frame size.
		assertTrue(driver.waitFor(() -> snaps.list() != null && snaps.list().length == 1 && decode(snaps.listFiles(jpeg)[0]) != null, 3000));
		Bitmap snap = decode(snaps.listFiles(jpeg)[0]);
		assertEquals(176 + "x" + 144, snap.getWidth() + "x" + snap.getHeight());

		long since = System.currentTimeMillis();
		driver.click("btnxeyeid0823record");
		assertTrue(live.recordCheckBox.isChecked());
		driver.run(2000);
		driver.click("btnxeyeid0823record");
		long recorded = System.currentTimeMillis();
		// The MP4 must parse through PlayerController. For about 2000 ms at 10 frames a second
		// with slack 3, the frame count must fall between 10 and 23.
		assertTrue(driver.waitFor(() -> snaps.listFiles(mp4).length == 1
				&& new PlayerController(driver.app).parseMp4Info(snaps.listFiles(mp4)[0].getPath()) != null, 5000));
		assertRate("frames", new PlayerController(driver.app).parseMp4Info(snaps.listFiles(mp4)[0].getPath()).frameCount, recorded - since, 10, 3);
	}

	@Test
	public void pauseOneWindowAndStopAll() {
		watch("demo", "demo1234", "Front door", "Shop DVR");
		awaitSending(DVR, "ch0 stream 1 sending", "ch1 stream 1 sending", "ch2 stream 1 sending");
		// The window's stop button toggles. The first tap stops the camera window (state 4) while
		// the DVR keeps sending, and the second tap starts it again.
		driver.click("xeyeid0823playview_cloud_stop");
		awaitSending(CAM);
		awaitState(layout.canvasViews[0], 4);
		awaitSending(DVR, "ch0 stream 1 sending", "ch1 stream 1 sending", "ch2 stream 1 sending");
		driver.click("xeyeid0823playview_cloud_stop");
		awaitSending(CAM, "ch0 stream 1 sending");

		// Stop all ends every session on both devices; the same button then starts them all again.
		driver.click("playviewxeyeid0823cloud_stop_all");
		awaitSending(CAM);
		awaitSending(DVR);
		driver.click("playviewxeyeid0823cloud_stop_all");
		if (!driver.waitFor(() -> !sending(CAM).isEmpty(), 3000)) {
			// The live view's state poll can report a window playing from just before the stop, which
			// turns the button back to "stop all"; the user sees it and taps once more.
			driver.click("playviewxeyeid0823cloud_stop_all");
		}
		awaitSending(CAM, "ch0 stream 1 sending");
		awaitSending(DVR, "ch0 stream 1 sending", "ch1 stream 1 sending", "ch2 stream 1 sending");
	}

	/** More, Settings, "Stretch video to fit" switched, back to the live tab. */
	private void toggleStretch() {
		driver.click("xeyeid0823title6");
		driver.click("rlxeyeid0823settings");
		driver.click("tgxeyeid0823scale_screen");
		driver.back();
		driver.click("xeyeid0823title1");
	}

	@Test
	public void stretchPreferenceTakesEffectWhenAPictureStarts() {
		login("demo", "demo1234");
		toggleStretch();
		startWatching("Front door");
		awaitState(current(), 2);
		assertEquals(ImageView.ScaleType.FIT_XY, current().imageView.getScaleType());

		// The stretch switch is turned off while the window plays. FIT_CENTER is checked only
		// after the window is stopped and started again.
		toggleStretch();
		driver.click("xeyeid0823playview_cloud_stop");
		awaitState(current(), 4);
		driver.click("xeyeid0823playview_cloud_stop");
		awaitState(current(), 2);
		assertEquals(ImageView.ScaleType.FIT_CENTER, current().imageView.getScaleType());
	}

	@Test
	public void alarmOutputOfADvrChannelIsSwitched() {
		watch("demo", "demo1234", "Shop DVR");
		awaitState(current(), 2);
		// The alarm output popup lists the DVR's four channels. For channel index 2, open and
		// close must not both be active, and tapping open must bring the "Changed" toast.
		driver.click("playviewxeyeid0823alarm_output");
		RecyclerView channels = (RecyclerView) driver.view("xeyeid0823recycler");
		assertTrue(driver.waitFor(() -> channels.getChildCount() == 4, 5000));
		channels.getChildAt(2).performClick();
		assertFalse(driver.view("mvxeyeid0823close2").isActivated() && driver.view("mvxeyeid0823open").isActivated());
		driver.click("mvxeyeid0823open");
		assertTrue(driver.waitFor(() -> "Changed".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// Read back from the device.
		driver.click("playviewxeyeid0823alarm_output");
		driver.click("playviewxeyeid0823alarm_output");
		assertTrue(driver.waitFor(() -> driver.dialog() == null && channels.getChildCount() == 4, 5000));
		channels.getChildAt(2).performClick();
		assertTrue(driver.view("mvxeyeid0823open").isActivated());
		// Clears the earlier "Changed" so the wait below sees only the toast from closing.
		ShadowToast.reset();
		driver.click("mvxeyeid0823close2");
		assertTrue(driver.waitFor(() -> "Changed".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void playingCamerasAreRememberedForTheNextStart() {
		watch("demo", "demo1234", "Front door");
		awaitState(current(), 2);
		// More, Account, then the remember switch, which is what lets the next login bring the
		// playing cameras back.
		driver.click("xeyeid0823title6");
		driver.click("rlxeyeid0823account");
		driver.click("xeyeid0823ismemory");
		driver.back();
		// The app is closed, and started again.
		layout.stopAllCanvases();

		// This login picks no rows, yet "Front door" returns to window 0 and plays on stream 1.
		live = (LivePlayFragment) driver.loginAs("demo", "demo1234").fragmentList.get(0);
		layout = live.playLayout;
		putOffReminder();
		assertTrue(driver.waitFor(() -> "Front door".equals(layout.canvasViews[0].title), 5000));
		assertPicture(layout.canvasViews[0]);
		awaitSending(CAM, "ch0 stream 1 sending");
	}
}
