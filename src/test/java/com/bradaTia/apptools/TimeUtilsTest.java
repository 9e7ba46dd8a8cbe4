package com.bradaTia.apptools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Record plan sections are kept as seconds since midnight and shown as "HH:mm" (video plan job). */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

	@Test
	public void planSecondsShowAsHoursAndMinutes() {
		assertEquals("00:00", TimeUtils.formatTime(0));
		assertEquals("09:07", TimeUtils.formatTime(9 * 3600 + 7 * 60 + 59));
		assertEquals("23:59", TimeUtils.formatTime(86340));
		assertEquals("24:00", TimeUtils.formatTime(86400));
	}
}
