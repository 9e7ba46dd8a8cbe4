package com.bradaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradaTia.database.StoragePaths;
import com.bradaTia.fragment.MediaListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 33-36: recordings searched on the stand-in camera and played back through the app's
 * player (from the playback tab, the settings hub and the record search page), and the media
 * list of the snapshots and recordings kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsPlaybackTest {
	private final AppDriver d = new AppDriver();

	/** Turns the five wheels of the time picker in front to the given minute. */
	private void time(int year, int month, int day, int hour, int minute) {
		d.pick("xeyeid0823year", year);
		d.pick("xeyeid0823month", month);
		d.pick("xeyeid0823day", day);
		d.pick("xeyeid0823hour", hour);
		d.pick("xeyeid0823mins", minute);
	}

	/** Sets the start and end fields of a record search screen through their picker dialogs. */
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

	/** Home, playback tab, picker: the start and end boxes set to the hours of 2025-05-01. */
	private void openPlaybackPicker(int fromHour, int toHour) {
		d.loginAs("demo", "demo1234");
		d.click("xeyeid0823title2");
		d.click("menuxeyeid0823btn1");
		d.waitForScreen(AddEye0823ToPlayBack.class, 5000);
		d.click("btnxeyeid0823pb_stram_type_0");
		d.click("cboxxeyeid0823time_start");
		time(2025, 5, 1, fromHour, 0);
		d.click("cboxxeyeid0823time_end");
		time(2025, 5, 1, toHour, 59);
	}

	@Test
	public void job33PlaysBackTheRecordingsOfTwoCamerasFoundInTheRange() {
		openPlaybackPicker(0, 23);
		// Front door and the whole DVR make five cameras, one more than playback takes.
		d.clickInRow("xeyeid0823lvLive", 0, "itemxeyeid0823select");
		d.clickInRow("xeyeid0823lvLive", 1, "itemxeyeid0823select");
		d.click("startxeyeid0823liveview");
		assertEquals("At most 4 channels can be chosen", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof AddEye0823ToPlayBack);

		// Only channel 2 of the DVR: its row shows once the DVR is opened.
		d.clickInRow("xeyeid0823lvLive", 1, "itemxeyeid0823select");
		d.clickRow("xeyeid0823lvLive", 1);
		d.waitFor(() -> d.describe(d.current()).contains("Shop DVR-2"), 3000);
		d.clickInRow("xeyeid0823lvLive", 3, "itemxeyeid0823select");
		d.click("startxeyeid0823liveview");
		Eye0823Home home = d.waitForScreen(Eye0823Home.class, 10000);
		putOffExpiryReminder();
		List<Bitmap> shown = pictures(d.view("playxeyeid0823layout"), 2);
		assertEquals(Arrays.asList("176x144", "176x144"), Arrays.asList(size(shown.get(0)), size(shown.get(1))));
		assertTrue(AppDriver.texts(home.getWindow().getDecorView()).contains("Front door"));
	}

	@Test
	public void job33RangeWithoutRecordingsKeepsThePicker() {
		openPlaybackPicker(13, 14);
		d.clickInRow("xeyeid0823lvLive", 0, "itemxeyeid0823select");
		d.click("startxeyeid0823liveview");
		d.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("Front door:No recordings found", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof AddEye0823ToPlayBack);
	}
}
