package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bradaTia.apptools.SharedPrefHelper;
import com.bradaTia.database.StoragePaths;
import com.bradaTia.fragment.MediaListFragment;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Jobs 33-36: recordings searched on the stand-in camera and played back through the app's
 * player (from the playback tab, the settings hub and the record search page), and the media
 * list of the snapshots and recordings kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsPlaybackTest {
	private final AppDriver d = new AppDriver();

	/**
	 * Each test starts and ends as a new start of the app would find things: the cloud-storage
	 * reminder due (it is put off a day at a time) and the media list not read yet (it is read
	 * once a sign-in).
	 */
	@Before
	@After
	public void asNewStart() {
		SharedPrefHelper.putPrefString(d.app, "showTipTime_EYE0823CAM01", null);
		MediaListFragment.needReload = true;
	}

	/** Turns the five wheels of the time picker in front to the given minute. */
	private void time(int year, int month, int day, int hour, int minute) {
		d.pick("xeyeid0823year", year);
		d.pick("xeyeid0823month", month);
		d.pick("xeyeid0823day", day);
		d.pick("xeyeid0823hour", hour);
		d.pick("xeyeid0823mins", minute);
	}

	/** Sets the start and end fields of a record search screen through their picker dialogs. */
	/** The start picker confirmed with its wheels untouched gives this year. */
	private void startPickerOpensAtThisYear() {
		d.click("etxeyeid0823start");
		d.click("btnxeyeid0823sure");
		String start = ((android.widget.TextView) d.view("etxeyeid0823start")).getText().toString();
		assertTrue(start, start.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
	}

	private void searchRange(int day, int fromHour, int toHour) {
		d.click("etxeyeid0823start");
		time(2025, 5, day, fromHour, 0);
		d.click("btnxeyeid0823sure");
		d.click("etxeyeid0823end");
		time(2025, 5, day, toHour, 59);
		d.click("btnxeyeid0823sure");
	}

	/** The pictures the views under root show, once count of them show one. */
	private List<Bitmap> pictures(View root, int count) {
		List<Bitmap> found = new ArrayList<>();
		d.waitFor(() -> {
			found.clear();
			collect(root, found);
			return found.size() >= count;
		}, 10000);
		assertEquals("pictures shown", count, found.size());
		return found;
	}

	private static void collect(View view, List<Bitmap> found) {
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			found.add(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static String size(Bitmap b) {
		return b.getWidth() + "x" + b.getHeight();
	}

	/** The cloud-storage reminder comes up as playback starts; the user puts it off. */
	private void putOffExpiryReminder() {
		d.waitFor(() -> d.dialog() != null, 5000);
		d.click("btxeyeid0823cancel");
	}

	/** Home, playback tab, picker: the start and end boxes set to the hours of the day in May 2025. */
	private void openPlaybackPicker(int day, int fromHour, int toHour) {
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title2");
		d.click("menuxeyeid0823btn1");
		d.waitForScreen(AddEye0823ToPlayBack.class, 5000);
		d.click("btnxeyeid0823pb_stram_type_0");
		d.click("cboxxeyeid0823time_start");
		time(2025, 5, day, fromHour, 0);
		d.click("cboxxeyeid0823time_end");
		time(2025, 5, day, toHour, 59);
	}

	@After
	public void settleCloud() {
		AppDriver.settleLast();
	}

	@Test
	public void job33PlaysBackTheRecordingsOfTwoCamerasFoundInTheRange() {
		openPlaybackPicker(1, 0, 23);
		// Front door and the whole DVR make five cameras, one more than playback takes.
		d.clickIn("xeyeid0823lvLive", 0, "itemxeyeid0823select");
		d.clickIn("xeyeid0823lvLive", 1, "itemxeyeid0823select");
		d.click("startxeyeid0823liveview");
		assertEquals("At most 4 channels can be chosen", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof AddEye0823ToPlayBack);

		// Only channel 2 of the DVR: its row shows once the DVR is opened.
		d.clickIn("xeyeid0823lvLive", 1, "itemxeyeid0823select");
		d.clickRow("xeyeid0823lvLive", 1);
		d.waitFor(() -> d.describe(d.current()).contains("Shop DVR-2"), 3000);
		d.clickIn("xeyeid0823lvLive", 3, "itemxeyeid0823select");
		d.click("startxeyeid0823liveview");
		Eye0823Home home = d.waitForScreen(Eye0823Home.class, 10000);
		putOffExpiryReminder();
		List<Bitmap> shown = pictures(d.view("playxeyeid0823layout"), 2);
		assertEquals(Arrays.asList("176x144", "176x144"), Arrays.asList(size(shown.get(0)), size(shown.get(1))));
		assertTrue(AppDriver.texts(home.getWindow().getDecorView()).contains("Front door"));
	}

	@Test
	public void job33RangeWithoutRecordingsKeepsThePicker() {
		openPlaybackPicker(1, 13, 14);
		d.clickIn("xeyeid0823lvLive", 0, "itemxeyeid0823select");
		d.click("startxeyeid0823liveview");
		d.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("Front door:No recordings found", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof AddEye0823ToPlayBack);
	}

	/** The files under the device's folder of the media list whose names end so, once count are there. */
	private File[] mediaFiles(String ending, int count) {
		File dir = new File(StoragePaths.snapPath, "Front door");
		d.waitFor(() -> {
			File[] files = dir.listFiles((f, name) -> name.endsWith(ending));
			return files != null && files.length >= count;
		}, 10000);
		File[] files = dir.listFiles((f, name) -> name.endsWith(ending));
		assertEquals(ending + " files in " + dir, count, files == null ? 0 : files.length);
		return files;
	}

	@Test
	public void job34RemotePlaybackFromTheSettingsHubWithASnapshotAndARecording() {
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title3");
		d.clickIn("xeyeid0823lvLive", 0, "itemxeyeid0823stting");
		d.waitForScreen(ModifyEye0823Device.class, 5000);
		d.click("xeyeid0823layout_m_remote");
		d.waitForScreen(RemoteEye0823Search.class, 5000);
		d.click("searchxeyeid0823btn");
		assertEquals("Choose a device", ShadowToast.getTextOfLatestToast());
		startPickerOpensAtThisYear();
		// The four-second recording, a key frame each second.
		searchRange(4, 0, 23);
		d.click("xeyeid0823list_header");
		d.clickIn("lvxeyeid0823device", 1, "ckxeyeid0823select");
		d.click("searchxeyeid0823btn");
		RemoteEye0823Play play = d.waitForScreen(RemoteEye0823Play.class, 5000);
		assertEquals("176x144", size(pictures(play.findViewById(com.xvappeye.android.R.id.imgLivexeyeid0823), 1).get(0)));
		d.click("btnxeyeid0823snap");
		mediaFiles(".jpg", 1);
		d.click("btnxeyeid0823record");
		d.run(1500);
		d.click("btnxeyeid0823record");
		File video = mediaFiles(".mp4", 1)[0];

		while (!(d.current() instanceof Eye0823Home)) {
			d.back();
		}
		d.click("xeyeid0823title4");
		d.waitFor(() -> MediaListFragment.mediaItems != null && MediaListFragment.mediaItems.size() == 2, 5000);
		d.run(500);
		d.clickRow("menuxeyeid0823gridView", 1);
		VideoEye0823Playback player = d.waitForScreen(VideoEye0823Playback.class, 5000);
		assertTrue(AppDriver.texts(player.findViewById(android.R.id.content)).contains(video.getName()));
		assertEquals("176x144", size(pictures(player.findViewById(com.xvappeye.android.R.id.imgLivexeyeid0823), 1).get(0)));
	}

	@Test
	public void job35RecordFileListOnTheTabbedHomePlaysTheChosenFile() {
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823themes");
		d.click("btnxeyeid0823style2");
		d.click("OK");
		d.waitForScreen(MainEye0823Style.class, 5000);
		// a swipe to the left turns to the next page, as its tab does
		ViewPager pager = (ViewPager) d.view("xeyeid0823pager");
		long t = android.os.SystemClock.uptimeMillis();
		float w = pager.getWidth(), y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		d.settle();
		assertEquals(1, pager.getCurrentItem());
		d.click("xeyeid0823title_style3");
		startPickerOpensAtThisYear();
		searchRange(1, 13, 14);
		d.click("xeyeid0823list_header");
		d.clickIn("lvxeyeid0823device", 1, "ckxeyeid0823select");
		d.click("searchxeyeid0823btn");
		d.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("No recordings found", ShadowToast.getTextOfLatestToast());

		searchRange(1, 0, 23);
		// an event type narrows the search: the front door made no alarm recording that day
		Spinner events = (Spinner) d.view("spxeyeid0823event");
		events.setSelection(3);
		ShadowToast.reset();
		d.click("searchxeyeid0823btn");
		d.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("No recordings found", ShadowToast.getTextOfLatestToast());
		events.setSelection(0);
		d.click("searchxeyeid0823btn");
		SearchEye0823RecordResult result = d.waitForScreen(SearchEye0823RecordResult.class, 5000);
		assertEquals(Arrays.asList("Back", "Front door",
				"20250501-081500_ch0_motion.h264", "2025-05-01 08:15:00", "2025-05-01 08:15:01",
				"20250501-120000_ch0_timer.h264", "2025-05-01 12:00:00", "2025-05-01 12:00:01"),
				AppDriver.texts(result.findViewById(android.R.id.content)));
		d.clickRow("lvxeyeid0823Result", 1);
		Eye0823Vod vod = d.waitForScreen(Eye0823Vod.class, 5000);
		assertTrue(AppDriver.texts(vod.findViewById(android.R.id.content)).contains("Front door 20250501-120000_ch0_timer.h264"));
		assertEquals("176x144", size(pictures(vod.findViewById(com.xvappeye.android.R.id.imgLivexeyeid0823), 1).get(0)));
	}

	@Test
	public void job36SnapshotAndRecordingOfAPlaybackAreListedPlayedAndDeleted() {
		// A manual recording of four seconds, a key frame each second.
		openPlaybackPicker(4, 0, 23);
		d.clickIn("xeyeid0823lvLive", 0, "itemxeyeid0823select");
		d.click("startxeyeid0823liveview");
		d.waitForScreen(Eye0823Home.class, 10000);
		putOffExpiryReminder();
		pictures(d.view("playxeyeid0823layout"), 1);
		d.click("btnxeyeid0823snap");
		d.click("btnxeyeid0823record");
		d.run(1200);
		d.click("btnxeyeid0823record");
		File picture = mediaFiles(".jpg", 1)[0];
		File video = mediaFiles(".mp4", 1)[0];

		d.click("xeyeid0823title4");
		d.waitFor(() -> MediaListFragment.mediaItems != null && MediaListFragment.mediaItems.size() == 2, 5000);
		assertEquals(Arrays.asList(picture.getName(), video.getName()).toString(),
				Arrays.asList(MediaListFragment.mediaItems.get(0).fileName, MediaListFragment.mediaItems.get(1).fileName).toString());
		d.run(500);
		d.clickRow("menuxeyeid0823gridView", 0);
		ImageEye0823View viewer = d.waitForScreen(ImageEye0823View.class, 5000);
		pictures(viewer.findViewById(com.xvappeye.android.R.id.imgxeyeid0823), 1);
		assertEquals("1/1", ((android.widget.TextView) d.view("xeyeid0823number_photos")).getText().toString());
		d.back();
		d.clickRow("menuxeyeid0823gridView", 1);
		VideoEye0823Playback player = d.waitForScreen(VideoEye0823Playback.class, 5000);
		assertTrue(AppDriver.texts(player.findViewById(android.R.id.content)).contains(video.getName()));
		assertEquals("176x144", size(pictures(player.findViewById(com.xvappeye.android.R.id.imgLivexeyeid0823), 1).get(0)));
		d.back();

		d.clickIn("menuxeyeid0823gridView", 0, "gpxeyeid0823ck");
		d.click("menuxeyeid0823btn1");
		d.waitFor(() -> MediaListFragment.mediaItems.size() == 1, 5000);
		assertFalse(picture.exists());
		assertEquals(video.getPath(), MediaListFragment.mediaItems.get(0).path);
		d.click("xeyeid0823title6");
		d.click("rlxeyeid0823image");
		d.waitForScreen(ImageEye0823Resource.class, 5000);
		d.waitFor(() -> ImageEye0823Resource.images.size() == 1, 5000);
		assertEquals(video.getName(), ImageEye0823Resource.images.get(0).fileName);
	}
}
