package com.bradaTia.apptools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bradaTia.helper.storage.prefs.TrafficTotals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Traffic totals shown by the statistics screen: today's restarts each day, the others add up. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	@Test
	public void playedBytesAddUpAndTodayStartsAgainNextDay() {
		Context context = RuntimeEnvironment.getApplication();
		ImageUtils.saveDataCount(context, 1000);
		ImageUtils.saveDataCount(context, 500);
		assertEquals(1500, AppPrefs.getSharedLong(context, AppPrefs.SP_DAY_KEY, -1));
		assertEquals(1500, AppPrefs.getSharedLong(context, AppPrefs.SP_HISTORY_KEY, -1));

		// As if the totals were last counted on another day of this month.
		AppPrefs.putSharedInt(context, AppPrefs.DAY_KEY, 1);
		TrafficTotals.clearKeys(context);
		ImageUtils.saveDataCount(context, 200);
		assertEquals(200, AppPrefs.getSharedLong(context, AppPrefs.SP_DAY_KEY, -1));
		assertEquals(1700, AppPrefs.getSharedLong(context, AppPrefs.SP_MONTH_KEY, -1));
		assertEquals(1700, AppPrefs.getSharedLong(context, AppPrefs.SP_HISTORY_KEY, -1));
	}
}
