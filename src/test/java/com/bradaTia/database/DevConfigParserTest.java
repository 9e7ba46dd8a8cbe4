/*
 * Feeds XML strings to DevConfigParser.parseXml and reads its public fields back. One test sends a
 * single full Item; the other sends two Items in a row.
 */
package com.bradaTia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved login config that the start screen reads back (job 4, automatic login). */
@RunWith(RobolectricTestRunner.class)
public class DevConfigParserTest {

	@Test
	public void savedItemGivesServerAccountAndRemember() {
		DevConfigParser parser = new DevConfigParser();
		// All values are attributes of the Item element; port is given but not asserted.
		parser.parseXml("<Config><Item server=\"127.0.0.1\" port=\"8080\" username=\"anna\""
				+ " password=\"pw1\" devUUID=\"u-1\" remember=\"TRUE\"/></Config>");
		assertEquals("127.0.0.1", parser.server);
		assertEquals("anna", parser.username);
		assertEquals("pw1", parser.password);
		assertEquals("u-1", parser.devUuid);
		assertTrue(parser.remember);
	}

	@Test
	public void laterItemWinsAndOnlyTrueRemembers() {
		DevConfigParser parser = new DevConfigParser();
		// The second Item's values replace the first's. Remember turns true for "TRUE" above but
		// stays false for "yes" here.
		parser.parseXml("<Config><Item username=\"a\" remember=\"true\"/>"
				+ "<Item username=\"b\" remember=\"yes\"/></Config>");
		assertEquals("b", parser.username);
		assertFalse(parser.remember);
	}
}
