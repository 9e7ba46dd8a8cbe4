package app.mp4.writer;

/**
 * Byte helpers of the MP4 writer.
 */
public class ByteUtils {
	/**
	 * Offset of the first 00 00 00 01 start code, or 0 when the buffer holds none.
	 */
	public static int findFirstNalOffset(byte[] buffer) {
		int start = nextStartCode(buffer, 0);
		return start < 0 ? 0 : start;
	}

	/**
	 * The length of the NAL unit that starts at offset: the bytes up to the next 00 00 00 01 start
	 * code, or to the end of the buffer.
	 */
	public static int readInt(byte[] buffer, int offset) {
		int next = nextStartCode(buffer, offset);
		return (next < 0 ? buffer.length : next) - offset;
	}

	/** value as 4 big-endian bytes, the byte order of MP4 boxes. */
	public static byte[] intToBytes(int value) {
		return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}

	private static int nextStartCode(byte[] buffer, int from) {
		for (int i = from; i + 3 < buffer.length; i++) {
			if (buffer[i] == 0 && buffer[i + 1] == 0 && buffer[i + 2] == 0 && buffer[i + 3] == 1) {
				return i;
			}
		}
		return -1;
	}
}
