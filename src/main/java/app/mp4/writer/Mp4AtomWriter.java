/*
 * Builds the header bytes of a single-track MP4 video file in one in-memory byte array. configure
 * rewinds the counters and writes ftyp, free and an mdat header whose size is still zero.
 * addSample then records each sample's length and the file offset it will have, advancing writePos
 * past the sample without writing its bytes. finalize rewinds to the end of those headers, patches
 * the mdat size and appends the moov tree there. Container boxes write a zero size, their type and
 * their children, then finishBox fills in the real length; Mp4Muxer.useAvc picks avc1/avcC or
 * mp4v/esds and decides whether iods is written.
 */
package app.mp4.writer;

public class Mp4AtomWriter {

	private byte[] decoderConfig;

	/**
	 * Fixed by the constructor; it sets the table lengths, the entry counts of stts, stsz and
	 * stco, and the duration written to mvhd, tkhd and mdhd.
	 */
	public int sampleCount = 0;
	private int timescale = 6;

	private int width = 352;
	private int height = 288;

	/**
	 * Parallel per-sample tables, filled by addSample and read back by writeStsz and writeStco.
	 */
	private int[] sampleSizes;
	private int[] chunkOffsets;

    private byte[] buffer;
	private int writePos;
	/**
	 * Holds the summed byte lengths passed to addSample, not a time; patchMdatAndMoov adds the
	 * 8-byte mdat header to it.
	 */
	private int totalDuration;
	private int sampleIndex; 
	/**
	 * Where the mdat size word sits, so it can be rewritten once all samples are counted.
	 */
	private int mdatOffset;
	
	private byte[] spsBytes;
	private byte[] ppsBytes;

	public byte[] getBuffer() { return this.buffer; }
	public int getPosition() { return this.writePos; }

	/**
	 * The literal 108 must equal the bytes written, which finishBox rewrites anyway: 8 header, 20
	 * for version, flags, times, timescale and duration, 8 for rate and volume, 8 reserved, a
	 * 36-byte matrix, 24 pre-defined and 4 for the next track ID.
	 */
	protected int writeMvhd() {
		int startPos = writePos;

		writeBigEndian32(108);
		writeString("mvhd");

		writeByte(0);
		writeUInt16(0);
		writeBigEndian32(0);
		writeBigEndian32(0);

		writeBigEndian32(timescale);
		writeBigEndian32(sampleCount);

		writeBigEndian32(0x00010000);

		writeBigEndian16(0x0100);
		writeBigEndian16(0);

		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0x00010000);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0x00010000);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0x40000000);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);

		// Next track ID; the only track, written by writeTkhd, uses ID 1.
		writeBigEndian32(2);

		return finishBox(startPos);
	}

	protected int writeMoov() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("moov");
		writeMvhd();
		if (!Mp4Muxer.useAvc) writeIods();
		writeTrak();

		return finishBox(startPos);
	}

	/**
	 * The fixed size 24 is 8 header bytes plus 4, 4, 1, 4 and the 3 that writeUInt16 writes.
	 */
	private void writeIods() {
		writeBigEndian32(24);
		writeString("iods");
		writeBigEndian32(0); // Version
		writeBigEndian32(0x10808080); // Tag
		writeByte(7); // Length
		writeBigEndian32(0x4FFFFF);
		writeUInt16(0xFF5FF);
	}

	protected int writeTrak() {
		int startPos = writePos;

		writeBigEndian32(0);
		writeString("trak");
		writeTkhd();
		writeMdia();

		writeUdta();

		return finishBox(startPos);
	}

	/**
	 * No finishBox here, so 92 must match the bytes written: 12 header and flags, 32 in eight
	 * words, 4 in two halves, a 36-byte matrix and 8 for the size. Width and height are 16.16
	 * fixed point, so 352 becomes 0x01600000.
	 */
	protected int writeTkhd() {
		writeBigEndian32(92);
		writeString("tkhd");

		writeByte(0);
		writeUInt16(0xF);

		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(1);
		writeBigEndian32(0);
		writeBigEndian32(sampleCount);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0); 

		writeBigEndian16(0);
		writeBigEndian16(0);

		writeBigEndian32(0x00010000);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0x00010000);
		writeBigEndian32(0);

		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0x40000000);

		writeBigEndian32(width << 16);
		writeBigEndian32(height << 16);

		return 92;
	}

	protected int writeMdia() {
		int startPos = writePos;

		writeBigEndian32(0);
		writeString("mdia");

		writeMdhd();
		writeHdlr();

		writeMinf();

		return finishBox(startPos);
	}

	/**
	 * Fixed 32 bytes: 8 header, 4 version and flags, two zero times, timescale, duration
	 * (sampleCount) and two zero halves.
	 */
	protected int writeMdhd() {
		writeBigEndian32(32);
		writeString("mdhd");

		writeByte(0);
		writeUInt16(0);

		writeBigEndian32(0);

		writeBigEndian32(0);

		writeBigEndian32(timescale);
		writeBigEndian32(sampleCount);
		writeBigEndian16(0);
		writeBigEndian16(0);

		return 32;
	}

	protected int writeHdlr() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("hdlr");

		writeBigEndian32(0);
		writeBigEndian32(0);
		writeString("vide");
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);

		// The handler name is written with a terminating zero byte; finishBox sizes the box, 45
		// bytes here.
		writeString("VideoHandler");
		writeByte(0);

		return finishBox(startPos);
	}

	protected int writeMinf() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("minf");

		writeVmhd();

		writeDinf();
		writeStbl();

		return finishBox(startPos);
	}

	/**
	 * Fixed 20 bytes; the first word after the header is version 0 with flags 1.
	 */
	protected int writeVmhd() {
		writeBigEndian32(20);
		writeString("vmhd");


		writeBigEndian32(1);
		writeBigEndian32(0);
		writeBigEndian32(0);


		return 20;
	}

	protected int writeDinf() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("dinf");

		writeDref();

		return finishBox(startPos);
	}

	/**
	 * 28 is 8 header, 4 version and flags, 4 entry count and the 12-byte "url " entry, whose flags
	 * value 1 means the media lives in this same file.
	 */
	protected int writeDref() {
		writeBigEndian32(28);
		writeString("dref");

		writeBigEndian32(0);
		writeBigEndian32(1);

		writeBigEndian32(12);
		writeString("url ");


		writeBigEndian32(1);

		return 28;
	}

	/**
	 * Does not clear sampleSizes or chunkOffsets; later addSample calls overwrite them from index
	 * 0.
	 */
	public void resetCounters() {
		this.totalDuration = 0;
		this.writePos = 0;
		this.sampleIndex = 0;
	}
	protected int writeStbl() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("stbl");

		writeStsd();
		writeStts();
		writeStss();
		writeStsc();
		writeStsz();
		writeStco();

		return finishBox(startPos);
	}

	public void setDecoderConfig(byte[] conf) {
		this.decoderConfig = conf;
	}

	public void setParameterSets(byte[] sps, byte[] pps) {
		this.spsBytes = sps;
		this.ppsBytes = pps;
	}

	/**
	 * size becomes sampleCount and the table lengths. Sample bytes are never stored here, so
	 * buffSize only has to hold the headers and the moov tree.
	 */
	public Mp4AtomWriter(int size, int buffSize) {
		this.sampleCount = size;
		this.sampleSizes = new int[size];
		this.chunkOffsets = new int[size];
		this.buffer = new byte[buffSize]; // todo: buffer overruns protection
		
	}

	/**
	 * Must be called before addSample; the position it leaves is the header size that finalize
	 * later expects.
	 */
	public void configure(int timescale2, int width2, int height2) {
		this.timescale = timescale2;
		this.width = width2;
		this.height = height2;
		this.resetCounters();
		this.writeFileHeaders();
		
	}

	protected int writeStsd() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("stsd");

		writeBigEndian32(0);

		writeBigEndian32(1);

		if (Mp4Muxer.useAvc) {
			writeAvc1();
		} else {
			writeMp4vEntry();
		}

		return finishBox(startPos);
	}

	/**
	 * Visual sample entry: reserved bytes and data reference index 1, pre-defined zeros,
	 * dimensions, 72 dpi as 16.16, frame count 1, a 32-byte compressor name, depth 0x18 and
	 * pre-defined 0xFFFF.
	 */
	private int writeMp4vEntry() {
		int startPos = writePos;
		byte[] dummy;
		writeBigEndian32(0);
		writeString("mp4v");

		writeBigEndian32(0);
		writeBigEndian16(0);
		writeBigEndian16(1);

		writeBigEndian16(0);
		writeBigEndian16(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);

		writeBigEndian16(width);
		writeBigEndian16((short) height);

		writeBigEndian32(72 << 16);
		writeBigEndian32(72 << 16);

		writeBigEndian32(0);
		writeBigEndian16(1);

		dummy = new byte[32];
		// The compressor name is a zero length byte plus 31 zero bytes copied from a fresh array.
		writeByte(0);
		System.arraycopy(dummy, 0, this.buffer, this.writePos, 31);
		this.writePos += 31;

		writeBigEndian16(0x18);
		writeBigEndian16(0xFFFF);

		writeEsds();

		return finishBox(startPos);
	}

	protected int writeAvc1() {
		int startPos = writePos;
		byte[] dummy;
		writeBigEndian32(0);
		writeString("avc1");

		writeBigEndian32(0);
		writeBigEndian16(0);
		writeBigEndian16(1);

		writeBigEndian16(0);
		writeBigEndian16(0);
		writeBigEndian32(0);
		writeBigEndian32(0);
		writeBigEndian32(0);

		writeBigEndian16((short) width);
		writeBigEndian16((short) height);

		writeBigEndian32(72 << 16);
		writeBigEndian32(72 << 16);

		writeBigEndian32(0);
		writeBigEndian16(1);

		dummy = new byte[32];
		writeByte(0);
		System.arraycopy(dummy, 0, this.buffer, this.writePos, 31);
		this.writePos += 31;

		writeBigEndian16(0x18);
		writeBigEndian16(0xFFFF);

		writeAvcC();

		return finishBox(startPos);
	}

	/**
	 * Needs setParameterSets to have been called first; each parameter set is written as a 16-bit
	 * length and then its bytes.
	 */
	protected int writeAvcC() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("avcC");

		writeByte(0x01);
		writeByte(0x42);
		writeByte(0xE0);
		writeByte(0x14);
		writeByte(0xFF);

		writeByte(0xE1);

		writeBigEndian16(spsBytes.length);

		System.arraycopy(spsBytes, 0, this.buffer, this.writePos, spsBytes.length);
		this.writePos += spsBytes.length;

		writeByte(0x01);

		writeBigEndian16(ppsBytes.length);

		System.arraycopy(ppsBytes, 0, this.buffer, this.writePos, ppsBytes.length);
		this.writePos += ppsBytes.length;

		return finishBox(startPos);
	}

	private int writeEsds() {
		// Needs setDecoderConfig to have been called first, otherwise this line throws on a null
		// array.
		int confLen = decoderConfig.length;
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("esds");

		writeBigEndian32(0);

		writeByte(0x03);
		writeUInt16(0x808080);
		// The ES descriptor length counts the nested descriptors plus the config bytes. With a
		// 2-byte config it is 34.
		writeByte(confLen + 32);

		writeUInt16(0);

		writeByte(0x04);
		writeUInt16(0x808080);
		// The 18 is 13 fixed bytes (one, one, three, four, four) plus the 5-byte tag and length of
		// the specific-info descriptor that follows.
		writeByte(confLen + 18);

		writeByte(0x20);
		writeByte(0x11);
		writeUInt16(0x0000);

		writeBigEndian32(0);
		writeBigEndian32(0);

		writeByte(0x05);
		writeUInt16(0x808080);
		writeByte(confLen);

		System.arraycopy(decoderConfig, 0, this.buffer, this.writePos, decoderConfig.length);
		this.writePos += decoderConfig.length;

		// The last descriptor is a tag with padded length (4 bytes) and 2 more bytes; these 6
		// complete the confLen + 32 ES count.
		writeBigEndian32(0x06808080);

		writeBigEndian16(0x0102);

		return finishBox(startPos);
	}

	/**
	 * One run: all sampleCount samples last one tick each. With timescale 6, each sample lasts 1/6
	 * second, matching the sampleCount duration in mvhd and mdhd.
	 */
	protected int writeStts() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("stts");

		writeBigEndian32(0);

		writeBigEndian32(1);

		writeBigEndian32(sampleCount);

		writeBigEndian32(1);

		return finishBox(startPos);
	}

	/**
	 * Only sample 1 is listed as a sync sample.
	 */
	protected int writeStss() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("stss");

		writeBigEndian32(0);

		writeBigEndian32(1);

		writeBigEndian32(1);
		return finishBox(startPos);
	}

	/**
	 * One run from chunk 1, with one sample per chunk and description 1, so every sample is its
	 * own chunk; this is why stco has one offset per sample.
	 */
	protected int writeStsc() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("stsc");

		writeBigEndian32(0);

		writeBigEndian32(1);

		writeBigEndian32(1);
		writeBigEndian32(1);

		writeBigEndian32(1);

		return finishBox(startPos);
	}

	protected int writeStsz() {
		int startPos = writePos;
		
		writeBigEndian32(0);
		writeString("stsz");

		// A zero default sample size tells readers that the per-sample list follows.
		writeBigEndian32(0);

		writeBigEndian32(0);
		writeBigEndian32(sampleCount);

		for(int x=0;x<sampleCount;x++) {
			writeBigEndian32(sampleSizes[x]);
		}

		return finishBox(startPos);
	}

	/**
	 * Records only when size is 0, with offset as the sample's byte length. After configure the
	 * headers end at 36 (ftyp 20, free 8, mdat 8), so lengths 100 and 40 get offsets 36 and 136,
	 * ending at writePos 176 with totalDuration 140. It always returns 0.
	 */
	public short addSample(int size, int offset) {

		// A call beyond sampleCount rewinds everything to position 0 and starts the tables over.
		if(this.sampleIndex >= this.sampleCount) {
			this.resetCounters();
		}
		
		
		
			if(size == 0){
				this.sampleSizes[this.sampleIndex] = offset;
				this.chunkOffsets[this.sampleIndex] = this.writePos;
				this.sampleIndex += 1;
			}
			
		
	
		this.writePos += offset;

		this.totalDuration += offset;
		return 0;

	}

	/**
	 * Offsets are absolute file positions, because Mp4Muxer writes the buffer's first headerSize
	 * bytes and then the sample data in this order.
	 */
	protected int writeStco() {
		int startPos = writePos;
		
		writeBigEndian32(0);
		writeString("stco");

		writeBigEndian32(0);

		writeBigEndian32(sampleCount);

		for(int x=0;x<sampleCount;x++) {
			writeBigEndian32(chunkOffsets[x]);
		}
		
		return finishBox(startPos);
	}

	protected int writeSmhd() {
		writeBigEndian32(16);
		writeString("smhd");

		writeBigEndian32(0);
		writeBigEndian32(0);

		return 16;
	}
	
	/**
	 * The udta box holds one 12-byte "name" box with four zero bytes.
	 */
	protected int writeUdta() {
		int startPos = writePos;
		writeBigEndian32(0);
		writeString("udta");
		
		writeBigEndian32(12);
		writeString("name");
		
		writeBigEndian32(0);
		return finishBox(startPos);
	}
	
	protected void writeBytes(byte[] buffer)
    {
        for (int i = 0; i < buffer.length; i++)
            writeByte(buffer[i]);
    }

	/**
	 * Throws ArrayIndexOutOfBoundsException once writePos reaches buffer.length.
	 */
	protected void writeByte(int b) {
		buffer[writePos] = (byte)b;
		writePos++;
	}

	/**
	 * Uses the platform default charset; the shown callers pass only ASCII text, so each character
	 * gives one byte.
	 */
	protected void writeString(String s) {
		if(s == null) return;
		byte[] bytes = s.getBytes();
		for(int x=0;x<bytes.length;x++)
			writeByte(bytes[x]);
	}

	/**
	 * The high byte goes first; writeByte's cast keeps only the low 8 bits of each shift.
	 */
	protected int writeBigEndian32(int s) {
		writeByte(s >> 24);
		writeByte(s >> 16);
		writeByte(s >> 8);
		writeByte(s);

		return 4;
	}

	protected void writeLittleEndian16(int s) {
		writeByte(s);
		writeByte(s >> 8);
	}

	protected void writeLittleEndian24(int s) {
		writeLittleEndian16(s & 0xFFFF);
		writeByte(s >> 16);
	}

	protected void writeLittleEndian32(int s) {
		writeByte(s);
		writeByte(s >> 8);
		writeByte(s >> 16);
		writeByte(s >> 24);
	}

	protected void writeBigEndian16(int s) {
		writeByte(s >> 8);
		writeByte(s);
	} 

	// writes the low 24 bits, big endian
	protected void writeUInt16(int s) {
		writeBigEndian16(s >> 8);
		writeByte(s);
	}

	protected int writeFree() {
		writeBigEndian32(8);
		writeString("free");

		return 8;
	}

	protected int getVersion() {
		return 0;
	}

	// returns the atom size after writing it
	protected int finishBox(int startPos) {
		// Jumps back to overwrite the zero placeholder, then restores the end. A box spanning 100
		// to 145 gets size 45 written at 100.
		int endPos = writePos;
		int size = endPos - startPos;
		writePos = startPos;
		writeBigEndian32(size);
		writePos = endPos;

		return size;
	}

	protected void writeFileHeaders()
    {
        writeFtyp();
        writeFree();

        writeMdatHeader();
    }

	/**
	 * Major brand isom, minor version 512 and one compatible brand mp41, 20 bytes in all.
	 */
	protected int writeFtyp() {
		int start = writePos;
		writeBigEndian32(0);
		writeString("ftyp");
		
		writeString("isom");
		writeBigEndian32(512);
		
	
		writeString("mp41");
		

		
		return finishBox(start);
	}

	protected void writeMdatHeader()
    {
		mdatOffset = writePos;

        writeBigEndian32(0);
        writeString("mdat");
    }

	/**
	 * headerSize must be the position configure left; this drops the sample span skipped by
	 * addSample, so moov starts in the buffer right after the headers.
	 */
	public void finalize(int headerSize) {
	
		writePos = headerSize;

		patchMdatAndMoov();

	}

	// returns # bytes moov atom is
    protected int patchMdatAndMoov()
    {
        int finalPos = writePos;

        // Write out the mdat size first
        writePos = mdatOffset;
        // Payload plus the 8-byte header; with 140 sample bytes this writes 148.
        writeBigEndian32(this.totalDuration + 8);

        // Now write out moov
        writePos = finalPos;
        // moov goes at headerSize; its size is returned.
        return writeMoov();
       
    }

    
    
}
