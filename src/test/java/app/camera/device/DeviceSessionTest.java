/*
 * Exercises the camera device layer end to end: connecting and changing a camera password,
 * searching and downloading recordings, reading and writing settings over the JSON command
 * channel, LAN and Wi-Fi scans, and decoding live and recorded frames. Each test builds its target
 * from a connect string made by conn or cam, so the device id and password decide which camera
 * answers and whether it refuses. The logIn step runs before every test because the device
 * sessions take their client from the logged-in WebSocketManager. The live view tests idle the
 * Robolectric main looper through await between checks, so that work posted to it can reach the
 * views.
 */
package app.camera.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.probe.Counters;

import com.Player.Source.Date_Time;
import com.Player.Source.TCameraParam;
import com.Player.Source.TDateTime;
import com.Player.Source.TDownFrame;
import com.Player.Source.TSearchDev;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.Player.web.websocket.WebSocketManager;
import com.alibaba.fastjson.JSON;
import com.bradaTia.database.json.Eye0823ChannelInfoRep;
import com.bradaTia.database.json.Eye0823ChannelInfoReq;
import com.google.gson.Gson;
import com.stream.ChixiaoProtocol;
import com.video.h264.ChixiaoVideoDecode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device jobs through the device layer, against the stand-in camera: connecting, record
 * search, download, settings over the JSON command channel, and live frames decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {
	/**
	 * Relative path of the camera's recording files, resolved against the test's working
	 * directory; the download test compares the downloaded bytes with the file found here.
	 */
	private static final String RECORDS = "stubs/data/records/EYE0823CAM01/";
	private final Context context = RuntimeEnvironment.getApplication();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A device's connect string, as the device list gives it. */
	private static String conn(String ip, String id, String password) {
		return "DevIp=" + ip + ",DevPort=34567,DevId=" + id + ",DevUserName=admin,DevUserPwd=" + password
				+ ",DevChNo=0,DevStreamNo=1,VendorId=1009";
	}

	private static String cam(String password) {
		// Addresses the camera EYE0823CAM01 by its id with no address, so only the password
		// changes between tests.
		return conn("", "EYE0823CAM01", password);
	}

	/**
	 * Year and month are fixed, so callers choose only day, hour and minute; the byte casts hold
	 * because those values fit in a byte.
	 */
	private static Date_Time time(int day, int hour, int minute) {
		Date_Time t = new Date_Time();
		t.year = 2025;
		t.month = 5;
		t.day = (byte) day;
		t.hour = (byte) hour;
		t.minute = (byte) minute;
		return t;
	}

	/** Logging in (here without an account) gives the device sessions their P2P client. */
	@Before
	public void logIn() throws Exception {
		// The manager is a process-wide singleton, so the login done here is the state every test
		// in the class starts from.
		WebSocketManager manager = WebSocketManager.getInstance();
		manager.init(context);
		manager.setLocalMode(true);
		manager.login("", "nologinuser", "nologinuser", new Handler(Looper.getMainLooper()));
		// Polls isLoggedIn every 10 ms for up to 5 s; the loop does not fail on timeout, so a slow
		// login would only show later as connect errors inside the test.
		for (long end = System.currentTimeMillis() + 5000; !manager.isLoggedIn() && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		// Idling the main looper delivers the login reply queued for the Handler above, which the
		// polling loop by itself never runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void connectChecksDeviceAndPasswordAndPasswordChangeTakesEffect() {
		// The id-only string and the address-only string both connect and return 1 when the
		// password is right.
		assertEquals(1, new DeviceClient().connectCamera(cam("admin123")));
		assertEquals(1, new DeviceClient().connectCamera(conn("192.168.1.20", "", "admin123")));
		// A password one character short gives -102, the code the later tests also expect for a
		// wrong password.
		assertEquals(-102, new DeviceClient().connectCamera(cam("admin12")));
		// -112 comes back both for CAM03 and for the unknown id CAM77, whatever password is given.
		assertEquals(-112, new DeviceClient().connectCamera(conn("", "EYE0823CAM03", "garage1")));
		assertEquals(-112, new DeviceClient().connectCamera(conn("", "EYE0823CAM77", "admin123")));

		// loginCamera takes the connect string, the user, the current password and the new one; a
		// wrong current password gives 111, and the next call shows the old password still works.
		DeviceClient client = new DeviceClient();
		assertEquals(111, client.loginCamera(cam("admin123"), "admin", "wrong", "secret9"));
		assertEquals(1, client.loginCamera(cam("admin123"), "admin", "admin123", "secret9"));
		// A fresh client using the old password is now refused, so the change is held by the
		// camera and not by the client that made it.
		assertEquals(-102, new DeviceClient().connectCamera(cam("admin123")));
		// Changes the password back to admin123, connecting with the new one; the
		// getCameraParamLong calls then show that admin123 works again and that a wrong password
		// still gives -102.
		assertEquals(1, client.loginCamera(cam("secret9"), "admin", "secret9", "admin123"));
		TCameraParam param = new TCameraParam();
		assertEquals(-102, client.getCameraParamLong(cam("admin12"), param));
		assertEquals(0, client.getCameraParamLong(cam("admin123"), param));
	}

	/**
	 * Drains the query until getNextRecFileByQuery returns null, then calls stopSearch before the
	 * caller starts the next search on the same manager; each entry reads as name, start and end
	 * as unpadded h:m:s, and file type, e.g. "x.h264 8:15:0-8:15:1 type 1".
	 */
	private static List<String> names(RecordSearchManager search) {
		List<String> names = new ArrayList<>();
		for (TVideoFile f; (f = search.getNextRecFileByQuery()) != null; ) {
			names.add(f.FileName + " " + f.shour + ":" + f.sminute + ":" + f.ssecond + "-" + f.ehour + ":" + f.eminute + ":" + f.esecond
					+ " type " + f.nFileType);
		}
		search.stopSearch();
		return names;
	}

	@Test
	public void recordSearchListsTheRecordingsInTheRange() {
		RecordSearchManager search = new RecordSearchManager(context);
		// The whole of day 1 returns the motion recording at 08:15 with type 1, then the timer
		// recording at 12:00 with type 16.
		assertEquals(1, search.searchRecFileDefault(cam("admin123"), time(1, 0, 0), time(1, 23, 59), 0, 0, 0));
		assertEquals(Arrays.asList("20250501-081500_ch0_motion.h264 8:15:0-8:15:1 type 1",
				"20250501-120000_ch0_timer.h264 12:0:0-12:0:1 type 16"), names(search));
		// Moving the range start to 10:00 leaves the 08:15 recording out.
		assertEquals(1, search.searchRecFileByIndex(cam("admin123"), time(1, 10, 0), time(1, 23, 59), 255));
		assertEquals(Arrays.asList("20250501-120000_ch0_timer.h264 12:0:0-12:0:1 type 16"), names(search));
		// A wrong password fails the search call itself with -102.
		assertEquals(-102, search.searchRecFileDefault(cam("x"), time(1, 0, 0), time(1, 23, 59), 0, 0, 0));

		RecordSearch pictures = new RecordSearch();
		// Picture search on channel -1 lists only the .jpg taken two seconds into the motion
		// recording; getNextRecFile returns null once that list is used up.
		assertEquals(1, pictures.searchRecFileByChannel(cam("admin123"), -1, time(1, 0, 0), time(1, 23, 59),
				RecordSearch.FILE_TYPE_PICTURE, 0, 0));
		assertEquals("20250501-081502_ch0_motion.jpg", pictures.getNextRecFile().FileName);
		assertEquals(null, pictures.getNextRecFile());
		pictures.stopSearch();
	}

	@Test
	public void downloadHandsOutTheRecordingsBytes() throws Exception {
		byte[] file = Files.readAllBytes(Paths.get(RECORDS + "20250501-081500_ch0_motion.h264"));
		RecordSession session = new RecordSession(cam("admin123"));
		// openRecord is given the file's size on disk and returns non-zero for a recording the
		// camera has; a name it lacks returns 0, as checked below.
		assertTrue(session.openRecord("20250501-081500_ch0_motion.h264", file.length, 0, new TDateTime(), new TDateTime()) != 0);
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		// readFrame advances bytesRead, so the loop ends when the chunk lengths add up to
		// totalBytes; only the first iLen bytes of each chunk's iData are data.
		while (session.bytesRead < session.totalBytes) {
			TDownFrame chunk = session.readFrame();
			got.write(chunk.iData, 0, chunk.iLen);
		}
		session.closeRecord();
		assertArrayEquals(file, got.toByteArray());
		assertEquals(0, session.openRecord("20250501-000000_ch0_timer.h264", 1, 0, new TDateTime(), new TDateTime()));
		session.closeRecord();
	}

	/**
	 * Sends an Operation 107 request for one channel to the DVR EYE0823DVR02 through
	 * sendBytesConnected and parses the reply; the settings test uses Request_Type 1 to set the
	 * enable value and 0 to read every channel.
	 */
	private static Eye0823ChannelInfoRep hideAlarm(int type, int channel, int enable) {
		Eye0823ChannelInfoReq req = new Eye0823ChannelInfoReq();
		req.setOperation(107);
		req.setRequest_Type(type);
		Eye0823ChannelInfoReq.ValueBean value = new Eye0823ChannelInfoReq.ValueBean();
		value.setChannel(channel);
		value.setEnable(enable);
		req.setValue(value);
		byte[] reply = new DeviceClient().sendBytesConnected(conn("", "EYE0823DVR02", ""), 0x10203, new Gson().toJson(req).getBytes());
		// String.trim removes leading and trailing chars up to U+0020, NUL among them, so padding
		// around the reply never reaches the JSON parser.
		return JSON.parseObject(new String(reply).trim(), Eye0823ChannelInfoRep.class);
	}

	@Test
	public void settingsSetOnTheDeviceAreReadBack() {
		assertEquals(1, hideAlarm(1, 2, 1).getResult());
		// The read request carries enable 0, yet channel 2 still reads 1, so a read leaves the
		// stored values unchanged.
		Eye0823ChannelInfoRep got = hideAlarm(0, 2, 0);
		assertEquals(1, got.getResult());
		assertEquals(4, got.getValue().size());
		assertEquals(1, got.getValue().get(2).getEnable());
		assertEquals(0, got.getValue().get(1).getEnable());
		// The read lists four channel entries, and a set on channel 4 answers result 0.
		assertEquals(0, hideAlarm(1, 4, 1).getResult());

		TDateTime t = new TDateTime();
		t.iYear = 2030;
		t.iMonth = 2;
		t.iDay = 3;
		t.iHour = 4;
		t.iMinute = 5;
		DeviceClient client = new DeviceClient();
		// Seconds are left unset, so the read-back is compared only to the minute, through the
		// first 16 characters of toString in the form yyyy-MM-dd HH:mm.
		assertTrue(client.setDevTimeNow(cam("admin123"), t) > 0);
		TDateTime read = client.getDevTime(cam("admin123"));
		assertEquals("2030-02-03 04:05", read.toString().substring(0, 16));
	}

	@Test
	public void liveFramesDecodeToTheCamerasPictureSize() throws Exception {
		PlayerController player = new PlayerController(context);
		player.startLivePlay(1009, "EYE0823CAM01", "admin", "admin123", 0, 1);
		TSourceFrame frame = null;
		// readFrameTimed can return null while the stream starts, so it is polled every 20 ms for
		// up to 5 s.
		for (long end = System.currentTimeMillis() + 5000; frame == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			frame = player.readFrameTimed();
		}
		assertNotNull("no frame from the camera", frame);
		ChixiaoVideoDecode decoder = ChixiaoVideoDecode.create(player, 0, new Handler(Looper.getMainLooper()));
		// The buffer holds a 320x240 YUV 4:2:0 picture, 320*240*3/2 = 115200 bytes, more than the
		// 176x144 picture needs.
		ByteBuffer yuv = ByteBuffer.allocate(320 * 240 * 3 / 2);
		// decodeFrame is given the frame's buffer and its valid length iLen; the Counters it
		// returns are checked against 176 and 144.
		Counters picture = decoder.decodeFrame(ByteBuffer.wrap(frame.iData), frame.iLen, yuv, yuv.capacity());
		assertEquals(176, picture.height);
		assertEquals(144, picture.frameCount);
		decoder.release();
		player.releasePlayer();
	}

	@Test
	public void lanSearchFindsTheOnlineDevices() {
		// Shortens the protocol's static search interval to 10 ms so the scan finishes quickly.
		ChixiaoProtocol.searchIntervalMs = 10;
		DeviceClient client = new DeviceClient();
		// searchDevices returns how many devices answered; getSearchDev gives them by index, the
		// camera first and the DVR second, and null past the end.
		assertEquals(2, client.searchDevices(10));
		TSearchDev cam = client.getSearchDev(0), dvr = client.getSearchDev(1);
		// Each entry carries id, LAN address, port and channel count: 1 for the camera and 4 for
		// the DVR.
		assertEquals("EYE0823CAM01 192.168.1.20:34567 1", cam.sDevId + " " + cam.sIpaddr_1 + ":" + cam.iDevPort + " " + cam.usChNum);
		assertEquals("EYE0823DVR02 192.168.1.21:34567 4", dvr.sDevId + " " + dvr.sIpaddr_1 + ":" + dvr.iDevPort + " " + dvr.usChNum);
		assertNull(client.getSearchDev(2));
		assertEquals(0, client.stopSearchDevices());
	}

	@Test
	public void wifiScanListsTheAccessPointsTheCameraSees() {
		DeviceClient client = new DeviceClient();
		// getDevSomething returns 3 for the camera here, and getWifiApInfo answers for indexes 0
		// to 2 and returns null at 3.
		assertEquals(3, client.getDevSomething(cam("admin123")));
		assertEquals("HomeNet", client.getWifiApInfo(0).ssid);
		assertEquals(31, client.getWifiApInfo(2).signalLevel);
		assertNull(client.getWifiApInfo(3));
		assertEquals(-102, client.getDevSomething(cam("wrong")));
	}

	/** Turns the main looper until the condition holds. */
	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		// Checks the condition, then idles the main looper, every 20 ms for up to 10 s; a timeout
		// fails the test with the given message.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue(what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void liveViewConnectsWhenRetriedAfterAWrongPassword() throws Exception {
		ImageView view = new ImageView(context);
		PlayerController live = new PlayerController(context);
		live.setConnectInfo(cam("wrong"), 1, view);
		live.restartPlayer();
		// The wrong password must first bring the play state to -102, so the retry starts only
		// after the refusal has been reported.
		await("wrong password not refused", () -> live.getPlayState() == -102);
		Thread.sleep(200); // the refused attempt's worker finishes
		live.setConnectInfo(cam("admin123"), 1, view);
		// The second restartPlayer on the same controller must connect anew; the test passes only
		// once the view gets a picture after the refusal.
		live.restartPlayer();
		await("no picture after the retry", () -> view.getDrawable() != null);
		live.releasePlayer();
	}

	@Test
	public void liveViewShowsAndRecordsAndTheRecordingPlaysBackFromThePhone() throws Exception {
		ImageView view = new ImageView(context);
		PlayerController live = new PlayerController(context);
		live.setConnectInfo(cam("admin123"), 1, view);
		// Recording target and flag are set before restartPlayer starts the stream.
		live.setRecordDirAndName(folder.getRoot().getPath(), "rec.mp4");
		live.recording = true;
		live.restartPlayer();
		await("no picture shown", () -> view.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(176, shown.getWidth());
		int[] pixels = new int[176 * 144];
		shown.getPixels(pixels, 0, 176, 0, 0, 176, 144);
		// Masking with 0xffffff drops the alpha byte, so an opaque black pixel counts as 0 and
		// only a pixel with some colour passes.
		assertTrue("a black picture", Arrays.stream(pixels).anyMatch(p -> (p & 0xffffff) != 0));
		// About 2.5 s of recording; the at-least-20-frames check below depends on this wait.
		Thread.sleep(2500);
		live.recording = false;
		String mp4 = new File(folder.getRoot(), "rec.mp4").getPath();
		// parseMp4Info is polled until it returns an info object, so the file is complete when its
		// frame count is read.
		await("no recording written", () -> live.parseMp4Info(mp4) != null);
		live.releasePlayer();
		int recorded = live.parseMp4Info(mp4).frameCount;
		assertTrue(recorded + " frames recorded", recorded >= 20);

		// The second constructor argument 1 makes this controller play the file whose path
		// setConnectInfo is given, as the rest of the test relies on.
		PlayerController local = new PlayerController(context, 1);
		local.setConnectInfo(mp4, 0, view);
		local.restartPlayer();
		// The main looper stays still from here, so no decoder takes the frames read below.
		for (long end = System.currentTimeMillis() + 5000; local.getPlayedCount() == 0; Thread.sleep(20)) {
			assertTrue("recording not opened", System.currentTimeMillis() < end);
		}
		// Once non-zero, getPlayedCount must equal the number of frames the recorder wrote.
		assertEquals(recorded, local.getPlayedCount());
		local.setPlaySpeed(100);
		ChixiaoVideoDecode decoder = ChixiaoVideoDecode.create(local, 0, new Handler(Looper.getMainLooper()));
		ByteBuffer yuv = ByteBuffer.allocate(176 * 144 * 3 / 2);
		int read = 0;
		// Reads until getSeekStatus returns 255 or 5 s pass, sleeping 2 ms after a null read; each
		// frame must decode to counters reading 176x144, as the live frames do.
		for (long end = System.currentTimeMillis() + 5000; local.getSeekStatus() != 255 && System.currentTimeMillis() < end; ) {
			TSourceFrame frame = local.readFrameTimed();
			if (frame == null) {
				Thread.sleep(2);
				continue;
			}
			Counters picture = decoder.decodeFrame(ByteBuffer.wrap(frame.iData), frame.iLen, yuv, yuv.capacity());
			assertEquals(176 + "x" + 144, picture.height + "x" + picture.frameCount);
			read++;
		}
		// Every recorded frame must be read exactly once: fewer means frames were dropped, more
		// means some were repeated.
		assertEquals(recorded, read);
		decoder.release();
		local.releasePlayer();
	}
}
