package stubs.camera;

import com.Player.Source.TSourceFrame;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in camera (see Cameras): one camera handle, a connection to one channel of a
 * device (or to a DVR as a whole, named by its channel count) with the user and password it was
 * created with, and the video it sends: the live sample stream looped, or recordings one after
 * another for playback. Frames are handed out no faster than their time stamps allow, counted
 * from when play started; pausing holds the clock. Live video comes with its sound, G.711 A-law,
 * 8000 samples a second: the quiet of a still room.
 */
final class Session {
    static final int CONNECTING = 1, CONNECTED = 2, DISCONNECTED = 3;
    /** TSourceFrame.EncodeType of H.264, and Framekind of key and other frames. */
    static final int H264 = 0, KEY_FRAME = 1, OTHER_FRAME = 0;
    /** Sound frames: 40 ms of 8000 Hz samples each. */
    static final int AUDIO_FRAME_MS = 40, AUDIO_FRAME_BYTES = 320, AUDIO_BUFFER_FRAMES = 5;
    /** A-law of a zero sample. */
    static final byte SILENCE = (byte) 0xD5;

    final long handle;
    final String id;
    final int port;
    final String user, password;
    int channel, stream;
    Device device;
    int state = CONNECTING;
    int cause;
    boolean talking;
    boolean comOpen;

    /** What plays: one stream looped (live), or recordings in order (playback). */
    private List<Recording> playlist;
    private H264Stream live;
    private boolean playing, paused;
    private long startMs, pausedAtMs;
    /** Frames handed out since play started; the next frame's index. */
    private int sent;
    /** Sound frames handed out since play started. */
    private int audioSent;

    Session(long handle, String id, int port, String user, String password, int channel, int stream) {
        this.handle = handle;
        this.id = id;
        this.port = port;
        this.user = user;
        this.password = password;
        this.channel = channel;
        this.stream = stream;
    }

    boolean connected() {
        return state == CONNECTED;
    }

    /** Whether video is going out: playing and not paused. */
    boolean sending() {
        return playing && !paused;
    }

    void playLive(H264Stream stream) {
        live = stream;
        playlist = null;
        start(0);
    }

    void playRecordings(List<Recording> recordings) {
        live = null;
        playlist = new ArrayList<>();
        for (Recording r : recordings) {
            if (!r.picture) {
                playlist.add(r);
            }
        }
        Collections.sort(playlist, (a, b) -> a.start.compareTo(b.start));
        start(0);
    }

    private void start(int frame) {
        playing = true;
        paused = false;
        sent = frame;
        audioSent = frame * H264Stream.FRAME_MS / AUDIO_FRAME_MS;
        startMs = System.currentTimeMillis() - (long) frame * H264Stream.FRAME_MS;
    }

    void stop() {
        playing = false;
        live = null;
        playlist = null;
    }

    void pause(boolean pause) {
        if (pause && !paused) {
            pausedAtMs = System.currentTimeMillis();
        } else if (!pause && paused) {
            startMs += System.currentTimeMillis() - pausedAtMs;
        }
        paused = pause;
    }

    /** Moves playback to the frame shown at the given time (seconds, as dwPlayPos gives them). */
    boolean seek(int seconds) {
        if (playlist == null) {
            return false;
        }
        int frame = 0;
        for (Recording r : playlist) {
            long into = (seconds - epochSeconds(r.start)) * 1000L;
            if (into >= 0 && into < r.stream().durationMs()) {
                start(frame + (int) (into / H264Stream.FRAME_MS));
                return true;
            }
            frame += r.stream().frames.size();
        }
        return false;
    }

    /**
     * The next frame if its time has come: copied into buf and described in f; null if none is
     * due, play is paused or stopped, or playback has run out.
     */
    TSourceFrame nextVideoFrame(byte[] buf, TSourceFrame f) {
        if (!playing || paused || f == null
                || System.currentTimeMillis() < startMs + (long) sent * H264Stream.FRAME_MS) {
            return null;
        }
        H264Stream s = live;
        int index = sent;
        int playPos = 0;
        if (s != null) {
            index = sent % s.frames.size();
        } else {
            for (Recording r : playlist) {
                if (index < r.stream().frames.size()) {
                    s = r.stream();
                    playPos = (int) (epochSeconds(r.start) + (long) index * H264Stream.FRAME_MS / 1000);
                    break;
                }
                index -= r.stream().frames.size();
            }
            if (s == null) {
                return null;
            }
        }
        byte[] frame = s.frames.get(index);
        if (frame.length > buf.length) {
            return null;
        }
        System.arraycopy(frame, 0, buf, 0, frame.length);
        f.iLen = frame.length;
        f.iVideoWidth = s.width;
        f.iVideoHeight = s.height;
        f.EncodeType = H264;
        f.Framekind = s.keys.get(index) ? KEY_FRAME : OTHER_FRAME;
        f.iPTS = sent * H264Stream.FRAME_MS;
        f.dwPlayPos = playPos;
        f.iStatue = 0;
        sent++;
        return f;
    }

    /**
     * The next sound frame of live video if its time has come, as nextVideoFrame; sound not taken
     * for more than AUDIO_BUFFER_FRAMES frames is dropped, as a device's buffer would.
     */
    TSourceFrame nextAudioFrame(byte[] buf, TSourceFrame f) {
        long due = (System.currentTimeMillis() - startMs) / AUDIO_FRAME_MS;
        if (live == null || !playing || paused || f == null || buf.length < AUDIO_FRAME_BYTES || audioSent > due) {
            return null;
        }
        audioSent = (int) Math.max(audioSent, due - AUDIO_BUFFER_FRAMES);
        Arrays.fill(buf, 0, AUDIO_FRAME_BYTES, SILENCE);
        f.iLen = AUDIO_FRAME_BYTES;
        f.iPTS = audioSent * AUDIO_FRAME_MS;
        audioSent++;
        synchronized (device) {
            device.audioBytes += AUDIO_FRAME_BYTES;
        }
        return f;
    }

    private static long epochSeconds(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
