/*
 * Stores encoded video frames in a temporary file and then assembles an MP4 around them. open
 * records the dimensions and opens the temp path for appending. Each writeFrame turns an Annex B
 * frame into length-prefixed NAL units, capturing SPS and PPS along the way, appends it and notes
 * its length. saveTo then uses Mp4AtomWriter to build the headers, writes them, copies the temp
 * file as mdat payload, deletes it and writes moov last. The static useAvc is read by
 * Mp4AtomWriter too.
 */
package app.mp4.writer;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Mp4Muxer {

	public Mp4AtomWriter writer;

	/**
	 * Static, so it is shared by every muxer and writer instance.
	 */
	public static boolean useAvc = true;

	/**
	 * Filled by toLengthPrefixed when a frame carries type 7 or 8 NAL units; saveTo passes them to
	 * the writer.
	 */
	byte[] sps;
	byte[] pps;

	public int width = 352;
	public int height = 288;

	public int timescale = 5;

	/**
	 * One length per writeFrame call, in order; its size becomes the writer's sampleCount.
	 */
	public List<Integer> sampleSizes;

	byte[] esdsConfig;

	FileOutputStream outputStream;
	String outputPath;
	
	
	public Mp4Muxer() {
		this.sampleSizes = new ArrayList<Integer>();
	}
	
	public boolean setVideoConfig(int width, int height, int timescale) {
		this.width = width;
		this.height = height;
		this.timescale = timescale;
		return true;
	}

	/**
	 * The argument names the final file, while the field outputPath is the temp file from open; it
	 * returns false if the temp file is gone or anything throws.
	 */
	public boolean saveTo(String outputPath) {
		DataOutputStream outStream = null;
		FileInputStream inStream = null;
		try {
			outputStream.close();
			File f1 = new File(this.outputPath);
			if (f1.exists() == false)
				return false;

			outStream = new DataOutputStream(new FileOutputStream(outputPath));
			inStream = new FileInputStream(f1);

			// Each sample adds a 4-byte stsz entry and a 4-byte stco entry; the 10240 covers the
			// fixed boxes.
			this.writer = new Mp4AtomWriter(this.sampleSizes.size(), (this.sampleSizes.size() * 8) + 10240);
			this.writer.configure(this.timescale,this.width,this.height);
			if(useAvc) {
				this.writer.setParameterSets(sps, pps);
			} else {
				this.writer.setDecoderConfig(esdsConfig);
			}
			// Position right after configure, the end of ftyp, free and the mdat header.
			int headerSize = this.getPosition();

			for (int x = 0; x < this.sampleSizes.size(); x++) {
				this.writer.addSample(0, (int) this.sampleSizes.get(x));
			}

			this.writer.finalize(headerSize);
			outStream.write(this.getBuffer(), 0, headerSize);
			outStream.flush();
			
			byte[] temp;
			try {
				temp = new byte[256 * 1024];
			}
			catch(java.lang.OutOfMemoryError ex) {
				ex.printStackTrace();
				return false;
			}
			
			int bytesRead;
			while ((bytesRead = inStream.read(temp)) != -1) {
				outStream.write(temp, 0, bytesRead);
				outStream.flush();
			}
			inStream.close();
			
			
			f1.delete();
			
			// moov was built starting at headerSize, so it follows the copied sample data in the
			// file.
			outStream.write(this.getBuffer(), headerSize, this.getPosition()-headerSize);
			outStream.flush();
			outStream.close();
			
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			closeQuietly(inStream);
			closeQuietly(outStream);
		}

	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public byte[] getBuffer() {
		return this.writer.getBuffer();
	}

	public int getPosition() {
		return this.writer.getPosition();
	}

	public int getSampleCount() {
		return this.sampleSizes.size();
	}

	public byte[] toLengthPrefixed(byte[] buffer, int offset, int length) {
		int currentOffset = offset;

		// Expects each NAL to begin with a 4-byte start code. Measures the NAL that follows it, up to
		// the next start code, and writes that length over the 4 prefix bytes.
		while (currentOffset + 4 < length) {
			// Low five bits of the byte after the 4-byte prefix give the NAL type; any type not
			// listed ends the scan.
			int nalType = buffer[currentOffset + 4] & 0x1F;
			int nalSize = 0;
			byte[] size = null;

			switch (nalType) {
			case 6:
				nalSize = ByteUtils.readInt(buffer, currentOffset + 4);
				size = ByteUtils.intToBytes(nalSize);
				for (int i = 0; i < 4; i++) {
					buffer[currentOffset + i] = size[i];
				}

				currentOffset += 4 + nalSize;
				break;
			case 5:
				nalSize = ByteUtils.readInt(buffer, currentOffset + 4);
				size = ByteUtils.intToBytes(nalSize);
				for (int i = 0; i < 4; i++) {
					buffer[currentOffset + i] = size[i];
				}

				currentOffset += 4 + nalSize;
				break;
			case 1:
				// Coded Slice of a non-IDR picture
				nalSize = ByteUtils.readInt(buffer, currentOffset + 4);
				size = ByteUtils.intToBytes(nalSize);
				for (int i = 0; i < 4; i++) {
					buffer[currentOffset + i] = size[i];
				}
				

				currentOffset += 4 + nalSize;
				break;
			case 7: {
				// SPS NAL
				nalSize = ByteUtils.readInt(buffer, currentOffset + 4);
				
				byte[] SPS = new byte[nalSize];
				System.arraycopy(buffer, currentOffset + 4, SPS, 0, SPS.length);
				this.sps = SPS;
				size = ByteUtils.intToBytes(nalSize);
				for (int i = 0; i < 4; i++) {
					buffer[currentOffset + i] = size[i];
				}
				

				currentOffset += 4 + nalSize;
				break;
			}
			case 8: {
				nalSize = ByteUtils.readInt(buffer, currentOffset + 4);
				// PPS NAL
				byte[] PPS = new byte[nalSize];
				System.arraycopy(buffer, currentOffset + 4, PPS, 0, PPS.length);
				this.pps = PPS;
				size = ByteUtils.intToBytes(nalSize);
				for (int i = 0; i < 4; i++) {
					buffer[currentOffset + i] = size[i];
				}
				

				currentOffset += 4 + nalSize;
				break;
			}

			default:
				currentOffset = length;
			}

		}
		// Drops any bytes before the first start code.
		if (offset > 0) {
			byte[] tmp = new byte[length - offset];
			System.arraycopy(buffer, offset, tmp, 0, length - offset);
			return tmp;
		}

		return buffer;
	}

	
	/**
	 * Scans byte by byte for 00 00 00 01; on each match, the previous start code is overwritten
	 * with the distance between them minus 4, and the last one gets the distance to length. Start
	 * codes at 0 and 10 with length 25 become 6 and 11.
	 */
	public byte[] replaceStartCodes(byte[] buffer, int length) {
		int offset = ByteUtils.findFirstNalOffset(buffer);
		int i = offset;

		byte[] nalLengthBytes;

		int oldNalOffset = 0;

		while(true) {
			if(i+4 > length) {
				// end of buffer :(
				nalLengthBytes = ByteUtils.intToBytes(length - oldNalOffset - 4);
				for(int y=0;y<4;y++) {
					buffer[oldNalOffset + y] = nalLengthBytes[y];
				}
				break;
			}

			byte b1 = buffer[i];
			byte b2 = buffer[i+1];
			byte b3 = buffer[i+2];
			byte b4 = buffer[i+3];
			if(b1 == 0x0 && b2 == 0x0 && b3 == 0x0 && b4 == 0x1) {

				int newNalOffset = i;
				// A start code at position 0 has no earlier one to fill, so only its position is
				// kept.
				if(newNalOffset > 0) {
					nalLengthBytes = ByteUtils.intToBytes(newNalOffset-oldNalOffset-4);
					// replace the start code with nal length
					for(int y=0;y<4;y++) {
						buffer[oldNalOffset + y] = nalLengthBytes[y];
					}
					// now pointing to the last nal found, so let's try keep track of this somehow...
					oldNalOffset = newNalOffset;
				} else {
					oldNalOffset = newNalOffset;
				}

				i += 4;
				continue;
			}
			i += 1;

		}
		if (offset > 0) {
			byte[] tmp = new byte[length - offset];
			System.arraycopy(buffer, offset, tmp, 0, length - offset);
			return tmp;
		}
		return buffer;
	}

	
	/**
	 * Deletes any earlier temp file, then opens in append mode so every frame adds to the end.
	 */
	public boolean open(int width, int height, int timescale, String outputPath) {
		this.width = width;
		this.height = height;
		
		this.timescale = timescale;
		this.outputPath = outputPath;



		File f = new File(this.outputPath);
		if (f.exists())
			f.delete();

		try {
			outputStream = new FileOutputStream(this.outputPath, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void writeFrame(byte[] buffer) throws IOException {
	
		EncodedFrame frame = new EncodedFrame();
		int offset = ByteUtils.findFirstNalOffset(buffer);

		// The type of the first NAL unit chooses the conversion; frame.type is set, but only
		// frame.data is used below.
		int naltype = buffer[offset+4] & 0x1F;
		if(naltype == 5 | naltype == 6 | naltype == 7 | naltype == 8) {
			frame.type = 0;
			frame.data = this.toLengthPrefixed(buffer, offset, buffer.length);
		} else {
			frame.type = 1;
			frame.data = this.replaceStartCodes(buffer, buffer.length);
		}
		
		outputStream.write(frame.data);
		outputStream.flush();
		
		this.sampleSizes.add(frame.data.length);
	}
}
