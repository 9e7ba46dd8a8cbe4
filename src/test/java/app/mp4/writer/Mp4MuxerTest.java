package app.mp4.writer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Camera frames come with start codes; the MP4 samples need each NAL prefixed by its length. */
@RunWith(RobolectricTestRunner.class)
public class Mp4MuxerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void framesAreWrittenWithNalLengths() throws Exception {
		File raw = folder.newFile("raw.h264");
		Mp4Muxer muxer = new Mp4Muxer();
		muxer.open(352, 288, 5, raw.getPath());
		// key frame: a stray byte, SPS (3 bytes), PPS (2 bytes), IDR slice (4 bytes)
		muxer.writeFrame(bytes(9, 0, 0, 0, 1, 0x67, 0x42, 0x1f, 0, 0, 0, 1, 0x68, 0xce, 0, 0, 0, 1, 0x65, 1, 2, 3));
		// P frame with two slices
		muxer.writeFrame(bytes(0, 0, 0, 1, 0x41, 7, 0, 0, 0, 1, 0x41, 8, 9));
		assertArrayEquals(bytes(0x67, 0x42, 0x1f), muxer.sps);
		assertArrayEquals(bytes(0x68, 0xce), muxer.pps);
		assertEquals(Arrays.asList(21, 13), muxer.sampleSizes);
		assertArrayEquals(bytes(0, 0, 0, 3, 0x67, 0x42, 0x1f, 0, 0, 0, 2, 0x68, 0xce, 0, 0, 0, 4, 0x65, 1, 2, 3,
				0, 0, 0, 2, 0x41, 7, 0, 0, 0, 3, 0x41, 8, 9), Files.readAllBytes(raw.toPath()));
	}
}
