package app.mp4.writer;

/**
 * Byte helpers of the MP4 writer.
 */
public class ByteUtils {
	/**
	 * Offset of the first 00 00 00 01 start code, or 0 when the buffer holds none.
	 */
	public static int findFirstNalOffset(byte[] buffer) {
		for (int i = 0; i + 3 < buffer.length; i++) {
			if (buffer[i] == 0 && buffer[i + 1] == 0 && buffer[i + 2] == 0 && buffer[i + 3] == 1) {
			    return i;
			}
		}
		return 0;
	}

	/** The big-endian int at offset. */
	public static int readInt(byte[] buffer, int offset) {
		return (buffer[offset] & 0xFF) << 24 | (buffer[offset + 1] & 0xFF) << 16
			    | (buffer[offset + 2] & 0xFF) << 8 | (buffer[offset + 3] & 0xFF);
	}

	/** value as 4 big-endian bytes, the byte order of MP4 boxes. */
	public static byte[] intToBytes(int value) {
		return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}
}
