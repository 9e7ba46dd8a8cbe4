package app.mp4.writer;

/**
 * A video frame rewritten into MP4 sample form.
 */
public class EncodedFrame {
	/** 0 for a frame holding IDR, SEI, SPS or PPS units, 1 for other slices. */
	public int type;
	public byte[] data;
}
