package stubs.camera;

import com.Player.Source.Date_Time;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TSourceFrame;
import com.stream.Mp4StreamParser;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.SeekableDemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.demuxer.PCMMP4DemuxerTrack;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the native MP4 demuxer behind com.stream.Mp4StreamParser, with which the app plays
 * the recordings kept on the phone: JCodec's MP4 demuxer reads the file and hands out its first
 * video track's H.264 frames (Annex B, the parameter sets before each key frame) and, when the file
 * has one, its AAC or PCM audio. Once play() was called frames come no faster than their time
 * stamps (milliseconds from the file's start), or at the frame rate setPlaySpeed gave; pause holds
 * the clock. A read with no frame due gives a frame of length 0; after the last frame, or past the
 * range's end, getErrorCode gives 255. Positions given in seconds are from the file's start.
 */
@Implements(Mp4StreamParser.class)
public class ShadowMp4StreamParser {
    /** TSourceFrame.EncodeType of H.264 video, PCM and AAC audio; Framekind of a key frame. */
    private static final int H264 = 0, PCM = 10, AAC = 14, KEY_FRAME = 1;
    /** getErrorCode: the file could not be read; every frame was handed out. */
    private static final int UNREADABLE = -1, END = 255;

    private SeekableByteChannel channel;
    private SeekableDemuxerTrack video, audio;
    private int audioType;
    private Size size;
    private DemuxerTrackMeta meta;
    private int trackCount, videoTracks;
    /** The next frame of each track, read ahead; null once the track has run out. */
    private Packet nextVideo, nextAudio;
    private boolean playing, paused;
    /** File time (ms) shown at clockMs; frames per second setPlaySpeed gave, 0 for the file's own. */
    private long fileMs, clockMs;
    private int frameRate;
    private long rangeEndMs = -1;
    private int errorCode;

    /** The track's next frame; null at its end, or where the file cannot be read on. */
    private static Packet read(DemuxerTrack track) {
        try {
            return track == null ? null : track.nextFrame();
        } catch (IOException e) {
            return null;
        }
    }

    private static long ms(Packet p) {
        return p.getPts() * 1000 / p.getTimescale();
    }

    /** The file's frames a second, from its frame count and length. */
    private static int fileFrameRate(DemuxerTrackMeta meta) {
        return meta.getTotalDuration() > 0 ? (int) Math.round(meta.getTotalFrames() / meta.getTotalDuration()) : 0;
    }

    /** 1 when the file holds a video track it can play; offset is where to start, in seconds. */
    @Implementation
    protected synchronized int prepare(String path, int offset, String userName, String password, int mode, int track) {
        release();
        try {
            channel = NIOUtils.readableChannel(new File(path));
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            for (DemuxerTrack t : demuxer.getVideoTracks()) {
                if (video == null && t.getMeta().getCodec() == Codec.H264) {
                    video = (SeekableDemuxerTrack) t;
                }
                videoTracks++;
            }
            for (DemuxerTrack t : demuxer.getAudioTracks()) {
                boolean aac = t.getMeta().getCodec() == Codec.AAC;
                if (audio == null && (aac || t instanceof PCMMP4DemuxerTrack)) {
                    audio = (SeekableDemuxerTrack) t;
                    audioType = aac ? AAC : PCM;
                }
            }
            trackCount = demuxer.getTracks().size();
            if (video == null) {
                throw new IOException("no H.264 video in " + path);
            }
            meta = video.getMeta();
            size = meta.getVideoCodecMeta().getSize();
            errorCode = 0;
            seekMs(offset * 1000L);
            return 1;
        } catch (IOException | RuntimeException e) {
            release();
            errorCode = UNREADABLE;
            return UNREADABLE;
        }
    }

    @Implementation
    protected synchronized int play() {
        if (video == null) {
            return UNREADABLE;
        }
        playing = true;
        paused = false;
        clockMs = System.currentTimeMillis();
        return 1;
    }

    /** The file time due now. */
    private long nowMs() {
        if (!playing) {
            return -1;
        }
        long elapsed = (paused ? clockMs : System.currentTimeMillis()) - clockMs;
        int fileRate = fileFrameRate(meta);
        return fileMs + (frameRate > 0 && fileRate > 0 ? elapsed * frameRate / fileRate : elapsed);
    }

    /** Restarts the clock at the file time now shown. */
    private void rebase() {
        long now = nowMs();
        if (now >= 0) {
            fileMs = now;
            clockMs = System.currentTimeMillis();
        }
    }

    @Implementation
    protected synchronized void pause() {
        if (playing && !paused) {
            rebase();
            paused = true;
        }
    }

    @Implementation
    protected synchronized void resume() {
        if (paused) {
            paused = false;
            clockMs = System.currentTimeMillis();
        }
    }

    @Implementation
    protected synchronized void stop() {
        playing = false;
        paused = false;
    }

    @Implementation
    protected synchronized void release() {
        stop();
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                // Nothing more to read from it either way.
            }
        }
        channel = null;
        video = audio = null;
        nextVideo = nextAudio = null;
        trackCount = videoTracks = 0;
        rangeEndMs = -1;
    }

    /** Frames a second to play at; 0 or less plays by the file's own time stamps. */
    @Implementation
    protected synchronized int setPlaySpeed(int speed) {
        rebase();
        frameRate = Math.max(speed, 0);
        return video == null ? UNREADABLE : 0;
    }

    private static boolean isKey(Packet p) {
        return H264Utils.isByteBufferIDRSlice(p.getData().duplicate());
    }

    /**
     * Goes to the key frame at or before the given one, found by its content (the app's own MP4s
     * mark only their first sample as a sync sample), and shows it next; past the last frame, to
     * the end.
     */
    private void seekFrame(long frame) {
        try {
            nextVideo = null;
            for (long f = Math.max(frame, 0); f < meta.getTotalFrames(); f--) {
                video.gotoFrame(f);
                nextVideo = read(video);
                if (f == 0 || nextVideo == null || isKey(nextVideo)) {
                    break;
                }
            }
            fileMs = nextVideo == null ? (long) (meta.getTotalDuration() * 1000) : ms(nextVideo);
            if (audio != null) {
                audio.seek(fileMs / 1000.0);
                nextAudio = read(audio);
            }
            errorCode = nextVideo == null ? END : 0;
        } catch (IOException | RuntimeException e) {
            errorCode = UNREADABLE;
        }
        clockMs = System.currentTimeMillis();
    }

    private void seekMs(long ms) {
        long frame = meta.getTotalFrames();
        if (ms < meta.getTotalDuration() * 1000) {
            try {
                video.seek(Math.max(ms, 0) / 1000.0);
                frame = video.getCurFrame();
            } catch (IOException e) {
                errorCode = UNREADABLE;
                return;
            }
        }
        seekFrame(frame);
    }

    /** Goes to position out of length of the file's frames (key frame at or before). */
    @Implementation
    protected synchronized void seek(int position, int length, int mode) {
        if (video == null || length <= 0) {
            return;
        }
        seekFrame((long) meta.getTotalFrames() * position / length);
    }

    /** The hour, minute and second of time are how far into the file to go (key frame at or before). */
    @Implementation
    protected synchronized void seekToTime(Date_Time time) {
        if (video != null && time != null) {
            seekMs((time.hour * 3600L + time.minute * 60L + time.second) * 1000L);
        }
    }

    /** Plays from start to end (seconds); an end not after the start plays to the file's end. */
    @Implementation
    protected synchronized void setRange(int start, int end, int mode) {
        if (video == null) {
            return;
        }
        seekMs(start * 1000L);
        rangeEndMs = end > start ? end * 1000L : -1;
    }

    /** The packet if its time has come and it is within the range; null otherwise. */
    private Packet due(Packet p) {
        if (p == null || ms(p) > nowMs()) {
            return null;
        }
        return rangeEndMs >= 0 && ms(p) > rangeEndMs ? null : p;
    }

    private static TSourceFrame copy(Packet p, ByteBuffer buffer, TSourceFrame f) {
        ByteBuffer data = p.getData().duplicate();
        ByteBuffer dst = buffer.duplicate();
        dst.clear();
        if (data.remaining() <= dst.remaining()) {
            f.iLen = data.remaining();
            dst.put(data);
        }
        f.iPTS = (int) ms(p);
        f.dwPlayPos = f.iPTS / 1000;
        return f;
    }

    @Implementation
    protected synchronized TSourceFrame readVideoFrame(ByteBuffer buffer) {
        TSourceFrame f = new TSourceFrame();
        Packet p = due(nextVideo);
        if (p == null) {
            if (video != null && (nextVideo == null || rangeEndMs >= 0 && ms(nextVideo) > rangeEndMs)) {
                errorCode = END;
            }
            return f;
        }
        copy(p, buffer, f);
        f.EncodeType = H264;
        f.Framekind = isKey(p) ? KEY_FRAME : 0;
        f.iVideoWidth = size.getWidth();
        f.iVideoHeight = size.getHeight();
        nextVideo = read(video);
        return f;
    }

    @Implementation
    protected synchronized TSourceFrame readAudioFrame(ByteBuffer buffer) {
        TSourceFrame f = new TSourceFrame();
        Packet p = due(nextAudio);
        if (p == null) {
            return f;
        }
        copy(p, buffer, f);
        f.EncodeType = audioType;
        nextAudio = read(audio);
        return f;
    }

    /** Length (ms), frame count and rate, and picture size of the file's video; null if it has none. */
    @Implementation
    protected TMp4FileInfo getFileInfo(String path) {
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(path))) {
            DemuxerTrack track = MP4Demuxer.createMP4Demuxer(in).getVideoTrack();
            if (track == null) {
                return null;
            }
            DemuxerTrackMeta m = track.getMeta();
            TMp4FileInfo info = new TMp4FileInfo();
            info.duration = (int) (m.getTotalDuration() * 1000);
            info.frameCount = m.getTotalFrames();
            info.frameRate = fileFrameRate(m);
            info.width = m.getVideoCodecMeta().getSize().getWidth();
            info.height = m.getVideoCodecMeta().getSize().getHeight();
            return info;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Implementation
    protected synchronized int getTotalFrames() {
        return video == null ? 0 : meta.getTotalFrames();
    }

    @Implementation
    protected synchronized int getTrackCount() {
        return trackCount;
    }

    /** The number of video tracks (camera channels) in the file. */
    @Implementation
    protected synchronized int getChannelCount() {
        return videoTracks;
    }

    @Implementation
    protected synchronized int getErrorCode() {
        return errorCode;
    }
}
