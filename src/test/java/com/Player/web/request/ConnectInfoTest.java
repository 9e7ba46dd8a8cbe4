/*
 * Checks how a device's connect string, comma-separated key=value pairs, is parsed into
 * ConnectInfo fields and into a TDevNodeInfor node, including defaults for missing or malformed
 * values.
 */
package com.Player.web.request;

import static org.junit.Assert.assertEquals;

import com.Player.Source.TDevNodeInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connect string of a device node, which every device job opens its session with. */
@RunWith(RobolectricTestRunner.class)
public class ConnectInfoTest {

	@Test
	public void cloudNodeConnectsByUmid() {
		// The password p=1 stays whole, so a pair is split only at its first equals sign.
		ConnectInfo info = ConnectInfo.changetoConnectInfo(
				"DevIp=,DevPort=0,DevId=EYE0823DVR02,DevUserName=admin,DevUserPwd=p=1,DevChNo=3,DevStreamNo=0,VendorId=1009");
		assertEquals("", info.DevIp);
		assertEquals("EYE0823DVR02", info.DevId);
		assertEquals("admin", info.DevUserName);
		assertEquals("p=1", info.DevUserPwd);
		assertEquals(3, info.DevChNo);
		assertEquals(0, info.DevStreamNo);
		assertEquals(1009, info.VendorId);
	}

	@Test
	public void nodeInfoCarriesAddressAndKeepsConnMode() {
		// DevIp becomes pAddress and DevPort devport, while iConnMode takes the 0 given as the
		// second argument.
		TDevNodeInfor node = TDevNodeInfor.changeToTDevNodeInfor(
				"DevIp=192.168.1.9,DevPort=34567,DevId=,DevUserName=u,DevUserPwd=,DevChNo=1,DevStreamNo=1,VendorId=1010", 0);
		assertEquals("192.168.1.9", node.pAddress);
		assertEquals(34567, node.devport);
		assertEquals("u", node.pDevUser);
		assertEquals(1, node.iChNo);
		assertEquals(1, node.streamtype);
		assertEquals(1010, node.dwVendorId);
		assertEquals(0, node.iConnMode);
	}

	@Test
	public void missingOrBadValuesKeepDefaults() {
		// A non-numeric DevStreamNo keeps its default 1, the absent VendorId its default 1009, and
		// the pair-less junk is skipped without an error; a null string yields an empty DevId.
		ConnectInfo info = ConnectInfo.changetoConnectInfo("DevId=abc,DevStreamNo=x,junk");
		assertEquals("abc", info.DevId);
		assertEquals(1, info.DevStreamNo);
		assertEquals(1009, info.VendorId);
		assertEquals("", ConnectInfo.changetoConnectInfo(null).DevId);
	}
}
