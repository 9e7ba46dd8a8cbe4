/*
 * Robolectric tests of DeviceClient and RecordSearchManager with no camera reachable. JSON
 * commands and record searches report failure, a request serializes to the device's field layout,
 * and getDeviceKind sorts device ids by vendor.
 */
package app.camera.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.Player.Core.CoustomFun.Entity.CustomFunDefine;
import com.Player.Core.CoustomFun.Entity.DevChlidChannel;
import com.Player.Core.CoustomFun.Request.GetCodeConfigRequest;
import com.Player.Source.Date_Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The device layer when no camera answers: every native returns 0 or null, as it does before the
 * P2P client exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.stream"})
public class DeviceClientTest {
	// A key=value device description shared by the tests; its id is one that getDeviceKind maps to
	// VENDOR_DEFAULT.
	private static final String CAMERA = "DevIp=,DevPort=0,DevId=EYE0823CAM01,DevUserName=admin,DevUserPwd=admin123,DevChNo=0,DevStreamNo=1,VendorId=1009";

	@Test
	public void jsonCommandsFailWhenTheCameraCannotBeOpened() {
		DeviceClient client = new DeviceClient();
		assertEquals(-1, client.sendCommand(CAMERA, CustomFunDefine.CUSTOM_FUNC_CMD, "{}".getBytes()).ret);
		assertEquals(CustomFunDefine.RESULT_FAIL, client.getCodeConfig(CAMERA, 0).Result);
		assertEquals(CustomFunDefine.RESULT_FAIL, client.getVideoImgConfig(CAMERA, 2).Result);
		// Even on failure, the reply still carries the requested channel, 2 here.
		assertEquals(2, client.getVideoImgConfig(CAMERA, 2).Value.Channel);
	}

	@Test
	public void commandsUseTheDeviceJsonShape() {
		GetCodeConfigRequest req = new GetCodeConfigRequest();
		req.Operation = CustomFunDefine.OP_CODE_CONFIG;
		req.Request_Type = CustomFunDefine.TYPE_GET;
		req.Value = new DevChlidChannel();
		req.Value.Channel = 3;
		// Fields appear in declaration order with numeric values, since OP_CODE_CONFIG is 2 and
		// TYPE_GET is 0.
		assertEquals("{\"Operation\":2,\"Request_Type\":0,\"Value\":{\"Channel\":3}}", req.toJsonString());
	}

	@Test
	public void vendorFollowsTheDeviceId() {
		DeviceClient client = new DeviceClient();
		// A 16-character id counts as XM, and so does one starting with "xM" in that exact case.
		// "XM1234" and the sample camera id fall back to the default.
		assertEquals(ResultCode.VENDOR_XM, client.getDeviceKind("ABCDEFGHIJKLMNOP"));
		assertEquals(ResultCode.VENDOR_XM, client.getDeviceKind("xM1234"));
		assertEquals(ResultCode.VENDOR_DEFAULT, client.getDeviceKind("XM1234"));
		assertEquals(ResultCode.VENDOR_DEFAULT, client.getDeviceKind("EYE0823CAM01"));
	}

	@Test
	public void recordSearchFailsWithoutCameraAndListsNothing() {
		RecordSearchManager search = new RecordSearchManager(null);
		// The query cursor is null both before any search and after a failed one. A search without
		// a camera returns -1.
		assertNull(search.getNextRecFileByQuery());
		assertEquals(-1L, search.searchRecFileByChannel(CAMERA, new Date_Time(), new Date_Time(), 0, 1, 0, 0));
		assertNull(search.getNextRecFileByQuery());
		search.stopSearch();
	}
}
