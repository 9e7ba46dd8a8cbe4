/*
 * Drives one media source (CameraController, Mp4MediaSource or HlsPlaybackSource) together with a
 * VideoDecoder that renders into an ImageView. Each start method first checks and sets the busy
 * flag, then creates or rebinds the decoder and the source, and runs the blocking connect or query
 * call on a worker thread. On success that worker sends a message to resultHandler, which calls
 * onSourceReady on the decoder and clears busy. The flags busy, stopRequested, released,
 * loginPending and retryPending are shared between these workers and the two release methods, and
 * getPlayState combines them with the source's record state into a single code. Many of the
 * remaining methods forward to the current source and return a fixed fallback such as -1, 0, null
 * or 150 when there is none.
 */
package app.camera.device;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import app.log.AppEnvironment;
import app.camera.device.util.FaceSupport;

import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.Player.Source.CameraController;
import com.Player.Source.DevResourceList;
import com.Player.Source.DevVersionListener;
import com.Player.Source.DeviceInfoListener;
import com.Player.Source.GlobalListener;
import com.Player.Source.HlsPlaybackSource;
import com.Player.Source.MediaInfo;
import com.Player.Source.MediaSource;
import com.Player.Source.Mp4MediaSource;
import com.Player.Source.PlayCallback;
import com.Player.Source.PortDataListener;
import com.Player.Source.PlayerLogger;
import com.Player.Source.ProgressListener;
import com.Player.Source.RateFormatter;
import com.Player.Source.RecordListener;
import com.Player.Source.StatusListener;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmProbe;
import com.Player.Source.TCameraParam;
import com.Player.Source.TDateTime;
import com.Player.Source.TDevAlarmEvent;
import com.Player.Source.TDevChannelInfo;
import com.Player.Source.TDevCodec;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TDevRecordType;
import com.Player.Source.TDevSnapShot;
import com.Player.Source.TImageColor;
import com.Player.Source.TKeyboardCmd;
import com.Player.Source.TLockControl;
import com.Player.Source.TMediaFrameInfo;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TRecFileInfo;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TVideoFile;
import com.Player.Source.TalkCallback;
import com.Player.web.request.ConnectInfo;
import com.stream.Mp4StreamParser;
import com.video.h264.CameraCore;
import com.video.h264.DecoderListener;
import com.video.h264.VideoDecoder;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放控制
 */
public class PlayerController {
    public final static int STATE_NONE = -1;
    public final static int STATE_IDLE = 0;
    public final static int STATE_ONE = 1;
    public final static int RESULT_OK = 0;
    public final static int RESULT_BUSY = 1;
    public final static int RESULT_FAIL = 2;
    public static final int MAX_RETRY_CODE = 102;
    public static final int MODE_LIVE = 0;
    public static final int MODE_PLAYBACK = 1;
    public static final int MODE_DOWNLOAD = 2;
    public static final int MODE_LOCAL = 3;
    public static final int MODE_EXTRA = 4;
    public static final int MODE_OTHER = 5;
    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_ALARM = 4;
    public static final byte TYPE_SNAPSHOT = 0;
    public static final byte TYPE_RECORD = 1;
    public static final byte TYPE_AUDIO = 11;
    public static final byte TYPE_TIMER = 12;
    public static final byte TYPE_PTZ = 9;
    public static final byte CMD_PLAY = 10;
    public static final byte CMD_PAUSE = 35;
    public static final byte CMD_STOP = 36;
    public static final byte CMD_SEEK = 37;
    public static final byte FRAME_I = 38;
    public static final byte FRAME_P = 6;
    public static final byte FRAME_B = 5;
    public static final byte FRAME_AUDIO = 7;
    public static final byte TYPE_VIDEO = 8;
    public static final byte ALARM_MOTION = 13;
    public static final byte ALARM_PROBE = 14;
    public static final int CODE_RESUME = 21;
    public static final int CODE_LOST = 20;
    public static final int CODE_CHANNEL = 15;
    public static final int CODE_STREAM = 16;
    public static final int CODE_ERROR = 25;
    public static final int CODE_TIMEOUT = 23;
    public static final int CODE_DISCONNECT = 24;
    public static final int CODE_BUSY = 39;
    public static final int CODE_AUTH = 26;
    public static int DEFAULT_BUFFER_COUNT = 10;
    public static int DEFAULT_TIMEOUT_MS = 30000;
    public static int DEFAULT_TIMEOUT_S = 2;
    public static int DEFAULT_VOLUME = 75;
    /**
     * Static, so one callback set through setDefaultCallback is shared by every controller
     * instance.
     */
    public static GlobalListener sCallback;
    /**
     * Copied into streamTypeSetting when each controller is constructed, so changing it affects
     * only controllers created afterwards.
     */
    public static int sDefaultStreamType = 1;
    public static int sDefaultQuality = 4;
    public static boolean sDefaultAudioOn = true;
    /** Decoding threads each software decoder starts. */
    public static int decodeThreadCount = 2;
    /** Receives the data of P2P ports opened by setP2pPortDataCallback. */
    public static PortDataListener portDataListener;
    /**
     * Stream number passed to every source start and connect call. setConnectInfo derives it from
     * the address, and setStreamType and a successful switchStream overwrite it.
     */
    int streamNo = 1;
    /**
     * Cached device name. It is emptied by most start methods and both releases, and getSessionId
     * refills it lazily from the source.
     */
    public String sessionId = "";
    long lastFrameMs = 0L;
    public long startTimeMs = 0L;
    public int recordHandle = 0;
    /**
     * The current source. It is null until a start, login or parameter method creates one, and
     * null again after a release or closeRecordHandle. Start workers and releases lock on this
     * object.
     */
    private MediaSource sourceHandle = null;
    private ImageView imageView;
    private CameraCore cameraCore;
    public Context context;
    public String deviceAddress;
    /**
     * Selects the talk type in startAudio and startTalk: 3 maps to 23, 4 to 26, 5 to 20, and any
     * other value, including the initial -1, maps to 21.
     */
    public int streamIndex = -1;
    public int streamLimit = 100;
    public int bitrate = 8000;
    public int alarmLimit = 8000;
    public int brightnessLevel = 640;
    /**
     * Set true by a completed release, which makes getPlayState return 4. Most start methods set
     * it back to false before connecting.
     */
    public boolean released = false;
    public boolean sliderEnabled = true;
    /**
     * True while a release is tearing down the source. In that window the start methods return
     * false and getPlayState returns 7. The release clears it again once the source is gone.
     */
    public boolean stopRequested = false;
    public boolean fetchAlarmInfo = false;
    /**
     * Records that startRecordSync's worker called startAlarmInfo, so that a release knows it has
     * to stop alarm info.
     */
    private boolean alarmInfoStarted = false;
    public boolean searchPending = false;
    /**
     * Set false by both releases and never set back to true in this class. After that,
     * getLoginState returns 2 instead of 0 whenever there is no source.
     */
    private boolean running = true;
    private boolean fileMode = false;
    public String channelName = "";
    public String snapshotName = "";
    public boolean autoPlay = true;
    public int elapsedSec = 0;
    public int versionCode = 0;
    /**
     * Replaced by getVersionText whenever versionCode is positive.
     */
    public String versionName = "Unknow";
    public int bufferCount = 6;
    public int sliderValue = 0;
    public int playSpeed = 0;
    public VideoDecoder videoDecoder;
    public DecoderListener decoderListener = null;
    public boolean paused = false;
    public boolean recording = false;
    public boolean snapshotting = false;
    public boolean watching = false;
    public boolean pptAudioOn = false;
    public boolean fullscreen = false;
    public boolean autoReconnect = true;
    public ProgressListener stateListener;
    /**
     * Guards the start methods: while it is true they return at once, most of them returning true.
     * It is cleared by a failing or finishing worker, by resultHandler, or when the start throws.
     */
    private boolean busy = false;
    public String snapshotDir;
    public String recordDir;
    /**
     * Set together with pendingRetry by startLivePlay, startFilePlay and restartPlayer, and
     * cleared by both releases. releasePlayerAsync posts the stored retry only if this is true
     * when its teardown finishes.
     */
    public boolean retryPending = false;
    public String remoteFile = "";
    public String remotePath = "";
    public DevVersionListener frameListener;
    public TVideoFile currentFile;
    public boolean loginPending;
    /**
     * Cleared at the start of every startConnectAsync worker. While it is false, getPlayState maps
     * source state 2 to 10 and getLoginState maps state 1 to 5.
     */
    public boolean errorFlag = false;
    public MediaInfo mediaInfo = null;
    public int streamRate = 0;
    public int retryCount = 0;
    public int errorCount = 0;
    public int quality = 6;
    public int mode = 2;
    public int connectType = 0;
    private String snapshotPath = "";
    public boolean seeking = false;
    public int timeoutMs = 1200;
    public boolean waitFlag = false;
    TDevCodec currentCodec;
    /**
     * Bitrate computed by readFrameTimed. Both releases and startConnectAsync reset it to 0.
     */
    public int bitrateKbps = 0;
    private boolean debugFrames = false;
    private boolean playbackAudio = false;
    public int streamTypeSetting = PlayerController.sDefaultStreamType;
    public boolean stopped = false;
    /**
     * statisMs accumulates read time in milliseconds, statisCount accumulates bytes read, and
     * frameStartMs holds the previous read time; readFrameTimed uses all three.
     */
    public long statisMs = 0L;
    public int statisCount = 0;
    public long frameStartMs = 0L;
    public TDevNodeInfor nodeInfo;
    /**
     * When true, successful connect workers store getNodeInfo() into nodeInfo. switchStream and
     * getStreamTypeNow depend on that cached value.
     */
    public boolean needNodeInfo = false;
    public int zoomLevel = 0;
    public int encodeType = 0;
    public int bufferCapacity = 16384;
    public boolean selected = false;
    public boolean enabled = true;
    public boolean zoomEnabled = false;
    public boolean active = false;
    public String tag = "";
    public boolean loopPlay = false;
    boolean loaded = false;
    boolean muted = false;
    public String name;
    public String description;
    public String remark;
    public int position;
    StatusListener statusListener;
    DeviceInfoListener alarmListener;
    public FaceSupport.Listener faceListener;
    public PlayerStateCallback playerCallback;
    public PlayCallback deviceListener;
    public RecordListener videoCallback;
    /**
     * The most recent retryable start request, captured as a closure over its arguments.
     * releasePlayerAsync replays it on the UI looper.
     */
    private RetryTask pendingRetry;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs
     * this controller, so the controller must be created on a thread that has a looper.
     */
    private Handler uiHandler = new Handler();
    /**
     * Exists only while the progress counter runs from 30 to 60. It is created by
     * startScheduleTimer and cancelled when onElapsed sees 60 or more.
     */
    Timer scheduleTimer;

    /**
     * Bound to the constructing thread's looper. Every start worker sends its success signal
     * through this handler, so onSourceReady always runs on that thread.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The field is read once into a local so that a release nulling videoDecoder in
            // between cannot break the check-then-call sequence.
            VideoDecoder player = videoDecoder;
            if (player != null) {
                player.onSourceReady();
                released = false;
                busy = false;
            }
            // busy is cleared even when no decoder exists, so a finished start never leaves later
            // starts blocked.
            busy = false;
            super.handleMessage(msg);
        }
    };

    /**
     * The snapshot and record directories default to the snapshot/ and videorecord/ folders under
     * AppEnvironment's storage path. The setLocalDir* and setRecordDir* family replace them.
     */
    public PlayerController(Context context) {
        this.context = context;
        snapshotDir = getSnapshotDir(context);
        recordDir = getRecordDir(context);
    }

    /**
     * connectType 0 selects CameraController. In startConnectAsync, 2 selects HlsPlaybackSource
     * and any other value selects Mp4MediaSource.
     */
    public PlayerController(Context context, int connectType) {
        this.context = context;
        this.connectType = connectType;
        snapshotDir = getSnapshotDir(context);
        recordDir = getRecordDir(context);
    }

    private PlayerController() {
    }

    public static void setDefaultCallback(GlobalListener callback) {
        sCallback = callback;
    }

    /**
     * The returned path ends with a slash, so a file name can be appended directly.
     */
    public static String getRecordDir(Context context) {
        return AppEnvironment.getStoragePath(context) + "/videorecord/";
    }

    public static String getSnapshotDir(Context context) {
        return AppEnvironment.getStoragePath(context) + "/snapshot/";
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoom) {
        zoomLevel = zoom;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Only switches the decoder's audio output on or off and records the flag. The source's talk
     * session is left alone; startTalk, startAudio and stopTalk manage that.
     */
    public void setPptAudio(boolean on) {
        this.pptAudioOn = on;
        if (on) {
            if (videoDecoder != null) {
                videoDecoder.startAudio();
            }
        } else {
            if (videoDecoder != null) {
                videoDecoder.stopAudio();
            }
        }
    }

    /**
     * Forwards to the source's setCodec and returns its result, or -1 when there is no source.
     */
    public int setCodec(TDevCodec streamMode) {
        if (sourceHandle != null) {
            return sourceHandle.setCodec(streamMode);
        }
        return -1;
    }

    /**
     * Passes subIndex to the source's setSubStreamMode and returns that result, or -1 when there
     * is no source.
     */
    public int getCameraStatus(int subIndex) {
        if (sourceHandle != null) {
            return sourceHandle.setSubStreamMode(subIndex);
        } else {
            return -1;
        }
    }

    public void setBufferCapacity(int bufferSize) {
        this.bufferCapacity = bufferSize;
    }

    /**
     * Forwards the TDevSnapShot request to the source's takeSnapshot and returns its result, or -1
     * when there is no source.
     */
    public int snapshotDevice(TDevSnapShot streamNo) {
        if (sourceHandle != null) {
            return sourceHandle.takeSnapshot(streamNo);
        }
        return -1;
    }

    public int lockControl(int localControl, TLockControl control) {
        if (sourceHandle != null) {
            return sourceHandle.lockControl(localControl, control);
        }
        return -1;
    }

    /**
     * Passes time to the source's setTime and returns its result, or -1 when there is no source.
     */
    public int queryDateTime(TDateTime time) {
        if (sourceHandle != null) {
            return sourceHandle.setTime(time);
        }
        return -1;
    }

    public void setAlarmLimit(int limit) {
        this.alarmLimit = limit;
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public int setImageColor(TImageColor colorStatus) {
        if (sourceHandle != null) {
            return sourceHandle.writeImageColor(colorStatus);
        }
        return -1;
    }

    /**
     * Sends playControl(1, 1) only when getPlayState reports 2; paused is cleared in every case.
     * Start workers also skip their own controlPlayback(1, 1) while paused is true.
     */
    public void resumeIfNeeded() {
        if (isStateError()) {
            controlPlayback(1, 1);
        }
        this.paused = false;
    }

    public void setBrightnessLevel(int level) {
        this.brightnessLevel = level;
    }

    public void setDecoderListener(DecoderListener listener) {
        this.decoderListener = listener;
    }

    public int startAlarmInfo() {
        if (sourceHandle != null) {
            return sourceHandle.startAlarmInfo();
        }
        return -1;
    }

    /**
     * Calls the source's resumePlayback and sets stopped. From then on getPlayState returns 6 for
     * every source state except 11. resetStream and the release methods clear stopped again.
     */
    public void stopPlayer() {
        if (sourceHandle != null) {
            this.sourceHandle.resumePlayback();
            this.stopped = true;
        }
    }

    public void setWatching(boolean flag) {
        this.watching = flag;
    }

    public void setAlarmListener(DeviceInfoListener callback) {
        this.alarmListener = callback;
    }

    public int stopAlarmInfo() {
        if (sourceHandle != null) {
            return sourceHandle.stopAlarmInfo();
        }
        return -1;
    }

    /**
     * Stores a RetryTask that calls restartPlayer again, so a releasePlayerAsync that is still
     * running can replay this restart afterward. The restart itself is delegated to
     * startConnectAsync.
     */
    public boolean restartPlayer() {
        if (pendingRetry != null) {
            pendingRetry = null;
            System.gc();
        }
        pendingRetry = new RetryTask() {
            @Override
            public void run() {
                restartPlayer();
            }
        };
        retryPending = true;

        if (stopRequested) {
            return false;
        }
        // Reached only when no stop is pending. The progress counter is reset before the state
        // check, so even a restart refused because the state is 1 starts counting from zero.
        int result = getPlayState();
        elapsedSec = 0;
        if (result == 1) {
            return false;
        }
        return startConnectAsync();
    }

    public void setWatchingWithName(boolean flag, String channel) {
        this.watching = flag;
        this.channelName = channel;
    }

    /**
     * The listener is stored only when file mode is on; otherwise the previously stored listener
     * stays in place.
     */
    public void setFaceListener(boolean isFileMode, FaceSupport.Listener listener) {
        this.fileMode = isFileMode;
        if (isFileMode) {
            this.faceListener = listener;
        }
    }

    /**
     * Returns 1 whenever a source and a cached nodeInfo exist, whatever the switch result was;
     * nodeInfo.streamtype and streamNo change only when switchChannel returns 0. Without a source
     * or nodeInfo it returns -1 and nothing changes.
     */
    public int switchStream(int streamType) {
        if (sourceHandle == null || nodeInfo == null) {
            return -1;
        }
        if (switchChannel(nodeInfo.iChNo, streamType) == 0) {
            nodeInfo.streamtype = streamType;
            this.streamNo = streamType;
        }
        return 1;
    }

    /**
     * Synchronised entry point; all the work is done in startPlaybackAsync.
     */
    public synchronized boolean startPlaybackSync(TVideoFile file) {
        return startPlaybackAsync(file);
    }

    /**
     * A true flag requests a key frame first. Record-off is reported only when a recording was
     * active and the decoder holds no recorder.
     */
    public void setRecording(boolean flag) {
        if (flag) {
            requestKeyFrame();
        }

        if (this.recording) {
            if (this.videoDecoder != null && this.videoDecoder.recorder == null) {
                if (this.videoCallback != null) {
                    this.videoCallback.onRecordStateChanged(false, "");
                }
            }
        }
        this.recording = flag;
        this.snapshotting = false;
    }

    public void setStateListener(ProgressListener listener) {
        this.stateListener = listener;
    }

    public int switchChannel(int channelIndex, int streamType) {
        if (sourceHandle != null) {
            return sourceHandle.switchChannel(channelIndex, streamType);
        }
        return -1;
    }

    /**
     * Returns true only when another start is busy. Otherwise it returns false right after
     * launching the worker, and the outcome arrives later through resultHandler.
     */
    public synchronized boolean startRecordSync(int deviceType, String hostName, int port, String userName,
                                                String password, int channelIndex, int streamMode) {
        try {
            if (busy) {
                return true;
            }
            busy = true;
            // An existing source is torn down first, so this always begins from a fresh
            // CameraController.
            if (sourceHandle != null) {
                releasePlayer();
            }

            released = false;
            sessionId = "";
            // Tested after the release. A completed releasePlayer has already set stopRequested
            // back to false, so this check only stops a start that overlaps a release still in
            // progress.
            if (stopRequested) {
                busy = false;
                return false;
            }

            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            // Rebinding on every start makes the decoder, whether new or reused, render into the
            // current imageView and report to the current cameraCore.
            videoDecoder.bind(this, imageView);
            videoDecoder.setCallback(cameraCore);

            sourceHandle = new CameraController();
            sourceHandle.startStreamWithCallback(deviceType, hostName, port, userName, password, channelIndex, streamMode, streamNo, this);
            // The blocking live start runs off the caller's thread. The synchronized run method
            // locks only this Runnable instance, not the controller.
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    // The source is read into a local once, so a concurrent release that nulls
                    // sourceHandle cannot turn the check-then-call into a null dereference.
                    MediaSource source = sourceHandle;
                    if (source != null && source.startLiveByAddress()) {
                        if (resultHandler != null) {
                            resultHandler.sendMessage(resultHandler.obtainMessage());
                        }
                        if (needNodeInfo) {
                            nodeInfo = getNodeInfo();
                        }
                        // alarmInfoStarted marks alarm info as started; releasePlayer stops it
                        // before tearing down.
                        if (fetchAlarmInfo) {
                            alarmInfoStarted = true;
                            startAlarmInfo();
                        }
                        // Passes hostName as the device id that alarmListener receives, and
                        // userName as the argument of all three device-list queries.
                        if (searchPending) {
                            fetchDeviceLists(hostName, userName);
                        }
                    } else {
                        busy = false;
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
        }
        // Reached on success and on exceptions alike, so the return value only tells whether the
        // call was refused as busy.
        return false;
    }

    /**
     * Works like setRecording except that snapshotting is cleared before the record-off check, and
     * the channel name is stored as well.
     */
    public void setRecordingWithName(boolean isRecording, String channelName) {
        if (isRecording) {
            requestKeyFrame();
        }
        this.snapshotting = false;
        if (this.recording) {
            if (this.videoDecoder != null && this.videoDecoder.recorder == null) {
                if (this.videoCallback != null) {
                    this.videoCallback.onRecordStateChanged(false, "");
                }
            }
        }
        this.recording = isRecording;
        this.channelName = channelName;
    }

    public void setStreamType(int streamModel) {
        this.streamNo = streamModel;
    }

    public void setPlayerCallback(PlayerStateCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * Returns one event per call until the source returns null. fetchDeviceLists drains the events
     * this way after queryAlarmTypes.
     */
    public TDevAlarmEvent nextAlarmEvent() {
        if (sourceHandle != null) {
            return sourceHandle.getAlarmEvent();
        }
        return null;
    }

    /**
     * A new CameraController is created only for connectType 0. For other types the worker uses
     * whatever source already exists, or clears busy if there is none.
     */
    public synchronized boolean startRecordFile(int deviceType, String hostName, int port, String userName,
                                                String password, int channelIndex, int streamNo2, TVideoFile file) {

        try {
            if (busy) {
                return true;
            }
            busy = true;
            this.currentFile = file;

            if (stopRequested) {
                busy = false;
                return false;
            }
            released = false;
            sessionId = "";
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                sourceHandle = new CameraController();
                sourceHandle.startStreamWithCallback(deviceType, hostName, port, userName, password, channelIndex, streamNo2, this.streamNo, this);
            }
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    MediaSource source = sourceHandle;
                    // The success test is the source's deleteVideoFile result for currentFile;
                    // only a true result sends the ready signal.
                    if (source != null && source.deleteVideoFile(currentFile)) {
                        if (resultHandler != null) {
                            resultHandler.sendMessage(resultHandler.obtainMessage());
                        }
                    } else {
                        busy = false;
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
        }
        return false;
    }

    /**
     * A trailing slash is appended when missing, so "rec" becomes "rec/" and "rec/" stays as it
     * is.
     */
    public void setRecordDir(String baseDir) {
        recordDir = baseDir.endsWith("/") ? baseDir : (baseDir + "/");
    }

    /**
     * Sends playControl(0, 1) only while getPlayState reports 2; paused is set in every case.
     */
    public void pauseAll() {
        if (isStateError()) {
            controlPlayback(0, 1);
        }
        this.paused = true;
    }

    /**
     * Checks run in a fixed order: stopRequested gives 7, then released gives 4, and only then
     * is the source queried. Without a source the result is 0. Source states -201 and -222 are
     * also reported as 0.
     */
    public int getPlayState() {
        if (stopRequested) {
            return 7;
        }
        if (released) {
            return 4;
        }

        int success = 0;
        if (sourceHandle != null) {
            int state = sourceHandle.getRecordState();
            // Once stopped is set it takes priority over every source state except 11, which falls
            // through to the checks below.
            if (state != 11 && stopped) {
                return 6;
            }

            // Trace: with stopped and errorFlag both false, source state 2 returns 10. With
            // errorFlag set, the same state returns 2, which is the only value isStateError treats
            // as an error.
            if (state == 2 && !errorFlag) {
                return 10;
            }
            // For example, a source state of 5 is returned as 5, while -201 or -222 leaves success
            // at 0.
            if (state != -201 && state != -222) {
                success = state;
            }
        }
        return success;
    }

    /**
     * True only when no stop is pending, the player is not released, stopped is false, errorFlag
     * is set and the source reports state 2.
     */
    public boolean isStateError() {
        return getPlayState() == 2;
    }

    /**
     * Normalises baseDir to end with a slash, as setRecordDir does, and stores fileName in
     * remotePath.
     */
    public void setDirAndPath(String baseDir, String fileName) {
        recordDir = baseDir.endsWith("/") ? baseDir : (baseDir + "/");
        this.remotePath = fileName;
    }

    public void setVideoCodec(CameraCore cameraCore) {
        this.cameraCore = cameraCore;
    }

    /**
     * playSpeed is stored even when there is no source, in which case the method returns 0.
     * applyFpsFromName also calls this with the frame rate parsed from a file name.
     */
    public int setPlaySpeed(int index) {
        this.playSpeed = index;
        if (sourceHandle != null) {
            return sourceHandle.setPlaySpeed(index);
        }
        return 0;
    }

    /**
     * Returns -22 when there is no source. Start workers call it with (1, 1) unless paused, and
     * pauseAll calls it with (0, 1).
     */
    public int controlPlayback(int action, int direction) {
        if (sourceHandle != null) {
            return sourceHandle.playControl(action, direction);
        }
        return -22;
    }

    public void setRecordDirAndName(String baseDir, String fileName) {
        recordDir = baseDir.endsWith("/") ? baseDir : (baseDir + "/");
        this.remoteFile = fileName;
    }

    /**
     * Copies every start and end field of the TVideoFile plus its name, size, type and params into
     * a new TRecFileInfo. startTimedFile hands the result to findRecordFile.
     */
    public TRecFileInfo toRecFileInfo(TVideoFile file) {
        TRecFileInfo record = new TRecFileInfo();
        record.iEndDay = file.eday;
        record.iEndHour = file.ehour;
        record.iEndMonth = file.emonth;
        record.iEndMinute = file.eminute;
        record.iEndSecond = file.esecond;
        record.iEndYear = file.eyear;
        record.sFileName = file.FileName;
        record.iFileSize = file.nFileSize;
        record.iFileType = file.nFileType;
        record.iParam1 = file.nParam1;
        record.iParam2 = file.nParam2;
        record.iBeginDay = file.sday;
        record.iBeginHour = file.shour;
        record.iBeginMinute = file.sminute;
        record.iBeginMonth = file.smonth;
        record.iBeginSecond = file.ssecond;
        record.iBeginYear = file.syear;
        return record;
    }

    /**
     * With connectType 0 this logs in through CameraController using the given address arguments.
     * Any other type plays deviceAddress through Mp4MediaSource, and the address arguments are
     * then not used.
     */
    public synchronized boolean startLocalPlay(String ipAddress, int port, String deviceId, int channelIndex2,
                                               int streamModel, String password) {
        try {
            if (busy) {
                return true;
            }
            busy = true;

            if (stopRequested) {
                busy = false;
                return false;
            }

            released = false;
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                sourceHandle = new CameraController();
                sourceHandle.login(ipAddress, port, deviceId, channelIndex2, streamModel, password);
            } else {
                sourceHandle = new Mp4MediaSource(streamNo);
                sourceHandle.setSource(deviceAddress, this);
            }

            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    MediaSource source = sourceHandle;
                    // The source's startLiveByConnParams decides success; only a true result sends
                    // the ready signal to resultHandler.
                    if (source != null && source.startLiveByConnParams()) {
                        if (resultHandler != null) {
                            resultHandler.sendMessage(resultHandler.obtainMessage());
                        }
                    } else {
                        busy = false;
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
        }
        return false;
    }

    /**
     * Normalises baseDir to end with a slash and stores fileName in remotePath and path in
     * remoteFile.
     */
    public void setDirPathName(String baseDir, String fileName, String path) {
        recordDir = baseDir.endsWith("/") ? baseDir : (baseDir + "/");
        this.remotePath = fileName;
        this.remoteFile = path;
    }

    /**
     * startConnectAsync shows the image at this path while it connects, provided the file exists.
     */
    public void setSnapshotPath(String path) {
        this.snapshotPath = path;
    }

    /**
     * Returns the source's getCodecStatus value, or 0 when there is no source.
     */
    public int getFrameRateNow() {
        if (sourceHandle != null) {
            return sourceHandle.getCodecStatus();
        }
        return 0;
    }

    /**
     * Passes file to the source's saveVideoFile on a new thread and returns false at once. busy
     * and resultHandler are not involved, so no outcome is reported.
     */
    public synchronized boolean seekFile(TVideoFile file) {
        if (sourceHandle != null) {
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    sourceHandle.saveVideoFile(file);
                }
            }).start();
        }
        return false;
    }

    /**
     * Only stores the two values and always returns 1; the source is not contacted.
     */
    public int setPlaybackParams(int time, boolean flag) {
        this.timeoutMs = time;
        this.waitFlag = flag;
        return 1;
    }

    /**
     * At second 30 a timer starts that adds one second every 500 ms and calls back here each time.
     * Trace: onElapsed(30) leads to ticks 31, 32 and so on up to 60, and the call with 60 cancels
     * the timer. Because the ticks run on the Timer's thread, stateListener is called off the UI
     * thread from then on.
     */
    public void onElapsed(int second) {
        if (second == 30) {
            startScheduleTimer();
        }

        if (second >= 60) {
            if (scheduleTimer != null) {
                scheduleTimer.cancel();
                scheduleTimer = null;
            }
        }
        elapsedSec = second;
        if (this.stateListener != null) {
            this.stateListener.onProgress(this, second);
        }
    }

    /**
     * The source's device name is fetched only while the cache is empty. Without a source, the
     * cached value is returned, which is empty after a start or a release.
     */
    public String getSessionId() {
        if (sourceHandle != null) {
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = sourceHandle.getDeviceName();
            }
        }
        return sessionId;
    }

    /**
     * The retry task is stored before the stop and busy checks, so even a refused call replaces
     * the pending retry. This is how a start made during releasePlayerAsync gets replayed later.
     */
    public synchronized boolean startLivePlay(int deviceType, String deviceId, String userName, String password,
                                              int channelIndex, int streamMode) {
        try {
            if (pendingRetry != null) {
                pendingRetry = null;
                System.gc();
            }
            pendingRetry = new RetryTask() {
                @Override
                public void run() {
                    startLivePlay(deviceType, deviceId, userName, password, channelIndex, streamMode);
                }
            };
            retryPending = true;

            if (stopRequested) {
                return false;
            }
            if (busy) {
                return true;
            }
            busy = true;
            released = false;
            sessionId = "";

            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            // An existing source is only reset, not released, before the new CameraController
            // replaces it; the decoder keeps running.
            if (sourceHandle != null) {
                sourceHandle.reset();
            }
            sourceHandle = new CameraController();
            sourceHandle.startStream(deviceType, deviceId, userName, password, channelIndex, streamMode, streamNo, this);
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    if (sourceHandle != null) {
                        // Locks on the source object so only one login runs per source. The second
                        // worker sees loginPending and leaves. loginPending is reset by releasePlayer,
                        // releasePlayerAsync or a failed connect in startConnectAsync or
                        // startPlaybackAsync.
                        synchronized (sourceHandle) {
                            if (loginPending) {
                                busy = false;
                                return;
                            }
                            loginPending = true;
                            if (sourceHandle != null) {
                                // Connects by cloud id. On success the worker caches nodeInfo if
                                // requested, starts playback unless paused, and then sends the
                                // ready signal.
                                if (sourceHandle.startLiveByCloudId()) {
                                    if (needNodeInfo) {
                                        nodeInfo = getNodeInfo();
                                    }
                                    if (!paused) {
                                        controlPlayback(1, 1);
                                    }
                                    if (resultHandler != null) {
                                        resultHandler.sendMessage(resultHandler.obtainMessage());
                                    }
                                } else {
                                    busy = false;
                                }
                            }
                        }
                    }
                    // busy is cleared on every path out of the lock, so later starts are not
                    // blocked waiting for the handler message.
                    busy = false;
                }
            }).start();
            // Returns false both after launching the worker and on exceptions. Only the busy case
            // returns true.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            return false;
        }
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setRecordListener(RecordListener listener) {
        this.videoCallback = listener;
    }

    /**
     * Formats the decoder's data rate with RateFormatter, formatting 0 when there is no decoder.
     */
    public String getDecoderRateText() {
        if (videoDecoder != null) {
            return RateFormatter.format(videoDecoder.getDataRate());
        }
        return RateFormatter.format(0);
    }

    /**
     * Forwards its arguments to startLivePlay in the order given, with videoUrl as the device id
     * and resolveDeviceType(videoUrl) as the device type.
     */
    public synchronized boolean startLiveWithId(String videoUrl, String password, String deviceId, int port,
                                                int modelNo) {
        return startLivePlay(resolveDeviceType(videoUrl), videoUrl, password, deviceId, port, modelNo);
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setPlayCallback(PlayCallback callback) {
        this.deviceListener = callback;
    }

    public int getDecoderRate() {
        if (videoDecoder != null) {
            return videoDecoder.getDataRate();
        }
        return 0;
    }

    /**
     * Follows the same stored-retry and loginPending pattern as startLivePlay. With connectType 0
     * the device type comes from resolveDeviceType(ipAddress); other connect types keep the
     * current source.
     */
    public synchronized boolean startFilePlay(String ipAddress, String userName, String deviceId, int channelIndex2,
                                              int streamMode, TVideoFile file) {
        try {
            if (pendingRetry != null) {
                pendingRetry = null;
                System.gc();
            }
            pendingRetry = new RetryTask() {
                @Override
                public void run() {
                    startFilePlay(ipAddress, userName, deviceId, channelIndex2, streamMode, file);
                }
            };
            retryPending = true;

            if (stopRequested) {
                return false;
            }
            if (busy) {
                return true;
            }
            busy = true;
            this.currentFile = file;
            released = false;
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                if (sourceHandle != null) {
                    sourceHandle.reset();
                }
                sourceHandle = new CameraController();
                sourceHandle
                        .startStream(resolveDeviceType(ipAddress), ipAddress, userName, deviceId, channelIndex2, streamMode,
                                this.streamNo, this);
            }
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    if (sourceHandle != null) {
                        synchronized (sourceHandle) {
                            if (loginPending) {
                                busy = false;
                                return;
                            }
                            loginPending = true;
                            if (sourceHandle != null) {
                                // Success is the source's isVideoAvailable result for currentFile.
                                // Unlike startPlaybackAsync, a failure here leaves loginPending
                                // set until a release clears it.
                                if (sourceHandle.isVideoAvailable(currentFile)) {
                                    if (resultHandler != null) {
                                        resultHandler.sendMessage(resultHandler.obtainMessage());
                                    }
                                } else {
                                    busy = false;
                                }
                            }
                        }
                    }
                    busy = false;
                }
            }).start();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            return false;
        }
    }

    /**
     * Forwards to startFilePlay with the stream mode fixed at 1.
     */
    public synchronized boolean startFileLive(String videoUrl, String password, String deviceId, int modelNo, TVideoFile file) {
        return startFilePlay(videoUrl, password, deviceId, modelNo, 1, file);
    }

    /**
     * The overloads chain down to startAudio(-1, true, null): model number -1, autoPlay on, no
     * callback.
     */
    public int startAudio() {
        return startAudio(-1);
    }

    public void setFrameCallback(DevVersionListener callback) {
        this.frameListener = callback;
    }

    /**
     * Returns the decoder's render count, or 0 when there is no decoder.
     */
    public int getRenderCount() {
        if (videoDecoder != null) {
            return videoDecoder.getRenderCount();
        }
        return 0;
    }

    public int startAudio(int modelNo) {
        return startAudio(modelNo, true, null);
    }

    public boolean isSnapshotting() {
        return snapshotting;
    }

    /**
     * Splits versionCode by decimal place. 123 gives "v1.2.3", while 1234 gives "v12.3.4" because
     * the hundreds quotient is not capped at one digit. At 0 or below, the previous versionName is
     * returned.
     */
    public String getVersionText() {
        if (versionCode > 0) {
            versionName = "v" + (versionCode / 100) + "." + (versionCode % 100 / 10) + "." + (versionCode % 10);
        }
        return versionName;
    }

    /**
     * connectType 0 logs in with all six arguments. Any other type plays deviceAddress through
     * Mp4MediaSource. Success is decided by the source's startDemoLive on the worker.
     */
    public synchronized boolean startDownload(String videoUrl, int entryPort, String entryUsername, int roomId,
                                              int floorId, String name) {

        try {
            if (busy) {
                return true;
            }
            busy = true;
            if (stopRequested) {
                busy = false;
                return false;
            }
            released = false;
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                sourceHandle = new CameraController();
                sourceHandle.login(videoUrl, entryPort, entryUsername, roomId, floorId, name);
            } else {
                sourceHandle = new Mp4MediaSource(streamNo);
                sourceHandle.setSource(deviceAddress, this);
            }

            // A second stop check after the source is created; when it is set, the worker is never
            // started.
            if (stopRequested) {
                busy = false;
                return false;
            }
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    MediaSource source = sourceHandle;
                    if (source != null && source.startDemoLive()) {
                        if (resultHandler != null) {
                            resultHandler.sendMessage(resultHandler.obtainMessage());
                        }
                    } else {
                        busy = false;
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
        }
        return false;
    }

    /**
     * Returns 1 as soon as the worker is launched, before the talk result is known; the real
     * result reaches connectCallback2. With autoPlay, pptAudioOn is set up front and cleared again
     * if the talk start returns 0 or less.
     */
    public int startAudio(final int modelNo, final boolean autoPlay, final TalkCallback connectCallback2) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            pptAudioOn = true;
        }
        PlayerLogger.logBlue("StartPPTAudio", "StartPPTAudio .........00000000000000\n");
        if (sourceHandle != null) {
            new Thread() {
                @Override
                public void run() {
                    // Trace: streamIndex 4 selects type 26, while streamIndex 2 or the initial -1
                    // leaves type 21.
                    int index = streamIndex;
                    int type = 21;
                    if (index != 2) {
                        if (index == 3) {
                            type = 23;
                        } else if (index == 4) {
                            type = 26;
                        } else if (index == 5) {
                            type = 20;
                        }
                    }
                    long startTime = System.currentTimeMillis();
                    PlayerLogger.logBlue("StartPPTAudio", "StartPPTAudio ....1111111111....." + type);
                    int startPPtRet = sourceHandle.startTalk(type, modelNo);
                    PlayerLogger.logBlue("StartPPTAudio",
                            "StartPPTAudio  startPPtRet=" + startPPtRet + ",coast time="
                            + (System.currentTimeMillis() - startTime));
                    // A result of zero or below counts as failure: the flag is dropped and the
                    // talk started on the source is stopped again. A positive result starts
                    // decoder audio only when autoPlay is set.
                    if (startPPtRet <= 0) {
                        pptAudioOn = false;
                        if (sourceHandle != null) {
                            sourceHandle.stopTalk();
                        }
                    } else {
                        VideoDecoder decoder = videoDecoder;
                        if (decoder != null && autoPlay) {
                            decoder.startAudio();
                        }
                    }
                    if (connectCallback2 != null) {
                        connectCallback2.onResult(startPPtRet);
                    }
                }
            }.start();
            PlayerLogger.logBlue("StartPPTAudio", "StartPPTAudio sucess.........\n");
            return 1;
        }
        // Without a source the callback still receives -1, matching the return value.
        PlayerLogger.logBlue("StartPPTAudio", "StartPPTAudio .........fail 3333\n");
        if (connectCallback2 != null) {
            connectCallback2.onResult(-1);
        }
        return -1;
    }

    public int getStreamLimit() {
        return streamLimit;
    }

    /**
     * Always releases the current source first. Then, for connectType 0 only, it runs
     * searchRecordList on a worker; for any other type it clears busy and starts nothing.
     */
    public synchronized boolean startSearch(int deviceType, String deviceId, int port, String userName, String password, int channelIndex,
                                            TDateTime startTime, TDateTime endTime, int type) {
        try {
            if (busy) {
                return true;
            }
            busy = true;
            if (sourceHandle != null) {
                releasePlayer();
            }
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                sourceHandle = new CameraController();
                // Stream mode -1 is passed here instead of a caller value.
                sourceHandle.startStreamWithCallback(deviceType, deviceId, port, userName, password, channelIndex, -1, streamNo, this);
                new Thread(new Runnable() {
                    @Override
                    public synchronized void run() {
                        MediaSource source = sourceHandle;
                        if (source != null && source.searchRecordList(startTime, endTime, type)) {
                            if (resultHandler != null) {
                                resultHandler.sendMessage(resultHandler.obtainMessage());
                            }
                        } else {
                            busy = false;
                        }
                    }
                }).start();
                return false;
            }
            busy = false;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            return false;
        }
    }

    public int startAudioDefault(TalkCallback connectCallback2) {
        return startAudio(-1, true, connectCallback2);
    }

    /**
     * streamRate is zeroed first, so with no source this formats 0. getRateValue, by contrast,
     * keeps the last stored value.
     */
    public String getRateText() {
        streamRate = 0;
        if (sourceHandle != null) {
            streamRate = sourceHandle.getBitrate();
        }
        return RateFormatter.format(streamRate);
    }

    /**
     * Same flow as startSearch, but the worker's success test is the source's six-argument setTime
     * with the extra params and data.
     */
    public synchronized boolean startSearchEx(int deviceType, String deviceId, int port, String userName, String password,
                                              int channelIndex, TDateTime startTime, TDateTime endTime, int type,
                                              int param1, int param2, byte[] data) {
        try {
            if (busy) {
                return true;
            }
            busy = true;
            if (sourceHandle != null) {
                releasePlayer();
            }
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                sourceHandle = new CameraController();
                sourceHandle.startStreamWithCallback(deviceType, deviceId, port, userName, password, channelIndex, -1, streamNo, this);
                new Thread(new Runnable() {
                    @Override
                    public synchronized void run() {
                        MediaSource source = sourceHandle;
                        if (source != null && source.setTime(startTime, endTime, type, param1, param2, data)) {
                            if (resultHandler != null) {
                                resultHandler.sendMessage(resultHandler.obtainMessage());
                            }
                        } else {
                            busy = false;
                        }
                    }
                }).start();
                return false;
            }
            busy = false;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            return false;
        }
    }

    /**
     * Uses autoPlay true, so a successful talk also sets pptAudioOn.
     */
    public int startTalk(int streamIndex) {
        return startTalk(streamIndex, true);
    }

    /**
     * Without a source, the last stored streamRate is returned unchanged.
     */
    public int getRateValue() {
        if (sourceHandle != null) {
            streamRate = sourceHandle.getBitrate();
        }
        return streamRate;
    }

    /**
     * Asks the source with search type 0, returning false when there is no source.
     */
    public boolean hasRecordInRange(TDateTime startTime, TDateTime endTime) {
        if (sourceHandle != null) {
            return sourceHandle.hasRecord(startTime, endTime, 0);
        }
        return false;
    }

    /**
     * Synchronous counterpart of startAudio: the talk starts on the calling thread. The parameter
     * streamIndex becomes the second startTalk argument, while the field this.streamIndex picks
     * the talk type. Only a result of exactly 1 counts as success; anything else clears pptAudioOn
     * and stops talk.
     */
    public int startTalk(int streamIndex, boolean autoPlay) {
        this.autoPlay = autoPlay;
        MediaSource source = sourceHandle;
        if (source != null) {
            int index = this.streamIndex;
            int type = 21;
            if (index != 2) {
                if (index == 3) {
                    type = 23;
                } else if (index == 4) {
                    type = 26;
                } else if (index == 5) {
                    type = 20;
                }
            }
            int startPlayRet = source.startTalk(type, streamIndex);
            if (startPlayRet == 1) {
                if (autoPlay) {
                    pptAudioOn = true;
                }
                if (videoDecoder != null) {
                    videoDecoder.startAudio();
                }
            } else {
                this.pptAudioOn = false;
                sourceHandle.stopTalk();
            }
            return startPlayRet;
        }
        return -1;
    }

    public int getBitrate() {
        return this.bitrateKbps;
    }

    /**
     * Reuses the existing source if there is one and reconnects it to deviceAddress. The worker
     * then stops the decoder and resets the source before asking hasRecord. loginPending is tested
     * here but not set.
     */
    public synchronized boolean startTimeSearch(TDateTime startTime, TDateTime endTime, int searchType) {

        try {
            if (busy) {
                return true;
            }
            busy = true;
            stopped = false;
            released = false;
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (sourceHandle == null) {
                sourceHandle = new CameraController();
            }
            sourceHandle.connectDevice(deviceAddress, this.streamNo, this);

            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    if (sourceHandle != null) {
                        synchronized (sourceHandle) {
                            if (loginPending) {
                                busy = false;
                                return;
                            }
                            // The decoder is stopped but kept, so the instance bound above stays
                            // in place for the ready signal.
                            if (videoDecoder != null) {
                                videoDecoder.stop();
                            }
                            if (sourceHandle != null) {
                                sourceHandle.reset();
                            }
                            if (sourceHandle.hasRecord(startTime, endTime, searchType)) {
                                if (resultHandler != null) {
                                    resultHandler.sendMessage(resultHandler.obtainMessage());
                                }
                            } else {
                                busy = false;
                            }
                        }
                    }
                    busy = false;
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
        }
        return false;
    }

    /**
     * Counters, the session cache and the snapshot flag are cleared even when there is nothing to
     * release. The method returns early with no source, or while another release is still running.
     */
    public synchronized void releasePlayer() {
        loginPending = false;
        retryPending = false;
        bitrateKbps = 0;
        statisMs = 0L;
        frameStartMs = 0L;
        sessionId = "";
        snapshotting = false;
        if (stopRequested || sourceHandle == null) {
            return;
        }

        // The alarm-info stop runs on a detached thread before the source is released, so it may
        // still find the source or may already see null and get -1.
        if (fetchAlarmInfo && alarmInfoStarted) {
            new Thread() {
                @Override
                public void run() {
                    stopAlarmInfo();
                }
            }.start();
            alarmInfoStarted = false;
        }
        // Set before teardown so that start methods and getPlayState see a release in progress. It
        // goes back to false once the source is gone.
        stopRequested = true;

        try {
            running = false;
            // The decoder is stopped and dropped, so the next start builds a fresh VideoDecoder.
            if (videoDecoder != null) {
                videoDecoder.stop();
                videoDecoder = null;
            }
            MediaSource source = sourceHandle;
            if (source != null) {
                // Locks the same object the start workers lock on, so teardown waits while a
                // worker holding this source's lock is still inside.
                synchronized (source) {
                    if (sourceHandle != null) {
                        stopped = false;
                        sourceHandle.reset();
                        // released true makes getPlayState report 4 until a later start clears
                        // it.
                        released = true;
                        sourceHandle = null;
                        currentCodec = null;
                        bitrateKbps = 0;
                        stopRequested = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBufferCount() {
        return this.bufferCount;
    }

    /**
     * Like startTimeSearch, but the worker does not lock the source and reads it once into a
     * local. Success is decided by the source's saveRecord with the given timeout, result and
     * data.
     */
    public synchronized boolean startTimeSearchData(TDateTime startTime, TDateTime endTime, int searchType, int timeoutMs, int result, byte[] data) {
        try {
            if (busy) {
                return true;
            }
            busy = true;
            stopped = false;
            released = false;
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (sourceHandle == null) {
                sourceHandle = new CameraController();
            }
            sourceHandle.connectDevice(deviceAddress, streamNo, this);

            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    if (loginPending) {
                        busy = false;
                        return;
                    }
                    if (videoDecoder != null) {
                        videoDecoder.stop();
                    }
                    MediaSource source = sourceHandle;
                    if (source != null) {
                        source.reset();
                    }
                    if (source != null && source.saveRecord(startTime, endTime, searchType, timeoutMs, result, data)) {
                        if (resultHandler != null) {
                            resultHandler.sendMessage(resultHandler.obtainMessage());
                        }
                    } else {
                        busy = false;
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
        }
        return false;
    }

    /**
     * Has the same first half as releasePlayer, but the source teardown runs on a new thread and
     * this call returns at once. When teardown finishes, stopRequested is cleared, and a stored
     * retry may be posted to uiHandler.
     */
    public synchronized void releasePlayerAsync() {
        loginPending = false;
        // Cleared here, so a retry is replayed only if a start method was called while this
        // release was still running. Such a call stores its RetryTask and sets retryPending, then
        // returns false because stopRequested is set.
        retryPending = false;
        bitrateKbps = 0;
        statisMs = 0L;
        frameStartMs = 0L;
        sessionId = "";
        snapshotting = false;
        if (stopRequested || sourceHandle == null) {
            return;
        }

        if (fetchAlarmInfo && alarmInfoStarted) {
            new Thread() {
                @Override
                public void run() {
                    stopAlarmInfo();
                }
            }.start();
            alarmInfoStarted = false;
        }
        stopRequested = true;

        try {
            running = false;
            if (videoDecoder != null) {
                videoDecoder.stop();
                videoDecoder = null;
            }
            new Thread() {
                @Override
                public void run() {
                    if (sourceHandle != null) {
                        synchronized (sourceHandle) {
                            if (sourceHandle != null) {
                                stopped = false;
                                sourceHandle.reset();
                                released = true;
                                sourceHandle = null;
                                currentCodec = null;
                                bitrateKbps = 0;
                            }
                            stopRequested = false;
                            if (retryPending) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pendingRetry != null) {
                                            pendingRetry.run();
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // With no source left, only the stop flag is cleared and no retry is
                        // posted.
                        stopRequested = false;
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPptAudioOn() {
        return this.pptAudioOn;
    }

    /**
     * After the busy check the caller's TVideoFile is overwritten with the given times. Year and
     * month are cast to short and the other fields to byte, which keeps only the low 8 bits.
     * Unlike the other start methods, findRecordFile runs on the calling thread.
     */
    public synchronized boolean startTimedFile(TVideoFile file, TDateTime startTime, TDateTime endTime) {
        try {
            if (busy) return true;

            busy = true;
            currentFile = file;

            file.syear = (short) startTime.iYear;
            file.smonth = (short) startTime.iMonth;
            file.sday = (byte) startTime.iDay;
            file.shour = (byte) startTime.iHour;
            file.sminute = (byte) startTime.iMinute;
            file.ssecond = (byte) startTime.iSecond;

            file.eyear = (short) endTime.iYear;
            file.emonth = (short) endTime.iMonth;
            file.eday = (byte) endTime.iDay;
            file.ehour = (byte) endTime.iHour;
            file.eminute = (byte) endTime.iMinute;
            file.esecond = (byte) endTime.iSecond;

            // An existing source is released completely first, so a fresh CameraController
            // connected to deviceAddress does the lookup.
            if (sourceHandle != null) {
                releasePlayer();
            }
            released = false;

            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                sourceHandle = new CameraController();
                sourceHandle.connectDevice(deviceAddress, this.streamNo, this);
                TRecFileInfo record = toRecFileInfo(file);
                if (sourceHandle.findRecordFile(record, startTime, endTime)) {
                    if (resultHandler != null) {
                        resultHandler.sendMessage(resultHandler.obtainMessage());
                    }
                } else {
                    busy = false;
                }
                return false;
            }
            busy = false;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            return false;
        }
    }

    /**
     * Stops talk on the source if there is one, then always clears pptAudioOn and stops decoder
     * audio.
     */
    public void stopTalk() {
        if (sourceHandle != null) {
            sourceHandle.stopTalk();
        }
        pptAudioOn = false;
        if (videoDecoder != null) {
            videoDecoder.stopAudio();
        }
    }

    public boolean isWatching() {
        return watching;
    }

    /**
     * Needs both a source and an open download handle from startRecordDownload; otherwise it
     * returns null.
     */
    public byte[] readFrame(int channelIndex, TMediaFrameInfo frameInfo) {
        if (sourceHandle == null) {
            return null;
        }

        if (recordHandle == 0) {
            return null;
        }
        return sourceHandle.readMediaFrame(recordHandle, channelIndex, frameInfo);
    }

    /**
     * 16-character ids and ids whose first two characters contain "xm" in any case use {@link ResultCode#VENDOR_XM}.
     */
    int resolveDeviceType(String deviceId) {
        if (deviceId.length() == 16) {
            return ResultCode.VENDOR_XM;
        } else {
            // The prefix is exactly two characters, so the four contains checks amount to a
            // case-insensitive match of the whole prefix against xm. An id shorter than two
            // characters makes substring throw StringIndexOutOfBoundsException.
            String prefix = deviceId.substring(0, 2);
            if (prefix.contains("xm") || prefix.contains("XM") || prefix.contains("Xm") || prefix.contains("xM")) {
                return ResultCode.VENDOR_XM;
            } else {
                return ResultCode.VENDOR_DEFAULT;
            }
        }
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Returns -333 without a source and -1 with no open download; otherwise the source's
     * percentage for recordHandle.
     */
    public int getDownloadPercent() {
        if (sourceHandle == null) {
            return -333;
        }
        if (recordHandle == 0) {
            return -1;
        }
        return sourceHandle.getDownloadPercent(recordHandle);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Uses the same -333 and -1 codes as getDownloadPercent, otherwise returns the source's
     * download state for recordHandle.
     */
    public int getDownloadState() {
        if (sourceHandle == null) {
            return -333;
        }
        if (recordHandle == 0) {
            return -1;
        }
        return sourceHandle.getDownloadState(recordHandle);
    }

    public byte[] readData(int index, byte[] data) {
        if (sourceHandle != null) {
            return sourceHandle.readData(index, data);
        }
        return null;
    }

    /**
     * Returns null for a null or empty path without parsing. When the parser returns info, the
     * frame rate and duration may be overridden from the file name.
     */
    public TMp4FileInfo parseMp4Info(String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return null;
        }
        Mp4StreamParser parser = new Mp4StreamParser();
        TMp4FileInfo info = parser.getFileInfo(fullPath);
        if (info != null) {
            applyFpsFromName(info, fullPath);
        }
        return info;
    }

    /**
     * With connectType 0 a fresh CameraController always replaces the current source. An open
     * download is closed before a new one opens. Returns 0 on success, 1 when the source gives
     * handle 0, and 333 when there is no source.
     */
    public int startRecordDownload(String fullPath, TDateTime startTime, TDateTime endTime) {
        if (connectType == 0) {
            if (sourceHandle != null && recordHandle != 0) {
                sourceHandle.stopRecordDownload(recordHandle);
                recordHandle = 0;
            }
            sourceHandle = new CameraController();
            sourceHandle.connectDevice(deviceAddress, streamNo, this);
        }

        if (sourceHandle == null) {
            return 333;
        }
        // Reached with a nonzero handle only when connectType is not 0, because the branch above
        // already closed the handle for type 0.
        if (recordHandle != 0) {
            sourceHandle.stopRecordDownload(recordHandle);
            recordHandle = 0;
        }
        recordHandle = sourceHandle.startRecordDownload(fullPath, startTime, endTime);
        if (recordHandle == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Cancels any previous timer so that only one ticks at a time. The first tick comes after 500
     * ms and then one every 500 ms, so the 30 counted seconds from 30 to 60 pass in about 15 real
     * seconds.
     */
    void startScheduleTimer() {
        Timer timer = scheduleTimer;
        if (timer != null) {
            timer.cancel();
            scheduleTimer = null;
        }
        scheduleTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                int seconds = elapsedSec;
                if (seconds < 60) {
                    seconds++;
                    elapsedSec = seconds;
                    onElapsed(seconds);
                } else {
                    Timer current = scheduleTimer;
                    if (current != null) {
                        current.cancel();
                        scheduleTimer = null;
                    }
                }
            }
        };
        scheduleTimer.schedule(task, 500L, 500L);
    }

    /**
     * With connectType 0 the existing source is reused and reconnected to deviceAddress. Success
     * is the source's playVideoFile result for currentFile.
     */
    private boolean startPlaybackAsync(final TVideoFile file) {
        try {
            if (busy) {
                return true;
            }
            busy = true;
            currentFile = file;

            if (stopRequested) {
                busy = false;
                return false;
            }

            released = false;
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);

            if (connectType == 0) {
                if (sourceHandle == null) sourceHandle = new CameraController();
                sourceHandle.connectDevice(deviceAddress, streamNo, this);
            }
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    if (sourceHandle != null) {
                        synchronized (sourceHandle) {
                            if (loginPending) {
                                busy = false;
                                return;
                            }
                            loginPending = true;
                            if (sourceHandle != null) {
                                if (sourceHandle.playVideoFile(currentFile)) {
                                    if (resultHandler != null) {
                                        resultHandler.sendMessage(resultHandler.obtainMessage());
                                    }
                                } else {
                                    // Cleared on failure, so a later start of the same kind can
                                    // pass the loginPending test.
                                    loginPending = false;
                                    busy = false;
                                }
                            }
                        }
                    }
                    busy = false;
                }
            }).start();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            return false;
        }
    }

    /**
     * Returns true both when another start is busy and when the worker has been launched; it
     * returns false only after an exception.
     */
    private boolean startConnectAsync() {
        try {
            if (busy) {
                return true;
            }
            busy = true;
            bitrateKbps = 0;
            statisMs = 0L;
            frameStartMs = 0L;
            released = false;
            sessionId = "";
            if (videoDecoder == null) {
                videoDecoder = new VideoDecoder();
            }
            videoDecoder.bind(this, this.imageView);
            videoDecoder.setCallback(cameraCore);
            // Show the last snapshot while connecting
            if (!TextUtils.isEmpty(snapshotPath) && new File(snapshotPath).exists()) {
                // Posted through resultHandler, so the bitmap is decoded and shown on that
                // handler's thread while the connect proceeds.
                Handler handler = resultHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView != null) {
                                imageView.setImageBitmap(BitmapFactory.decodeFile(snapshotPath));
                            }
                        }
                    });
                }
            }
            // connectType 0 reuses or creates a CameraController, 2 uses HlsPlaybackSource, and
            // any other value uses Mp4MediaSource; the last two play deviceAddress.
            int type = connectType;
            if (type == 0) {
                if (sourceHandle == null) {
                    sourceHandle = new CameraController();
                }
                sourceHandle.connectDevice(deviceAddress, streamNo, this);
            } else if (type == 2) {
                sourceHandle = new HlsPlaybackSource();
                sourceHandle.setSource(deviceAddress, this);
            } else {
                sourceHandle = new Mp4MediaSource(streamNo);
                sourceHandle.setSource(deviceAddress, this);
            }
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    errorFlag = false;
                    if (sourceHandle != null) {
                        synchronized (sourceHandle) {
                            if (loginPending) {
                                busy = false;
                                return;
                            }
                            loginPending = true;
                            if (sourceHandle != null) {
                                // The source's startPlayback decides success. The ready signal is
                                // sent before nodeInfo is fetched and before playback control is
                                // sent.
                                boolean connected = sourceHandle.startPlayback();
                                if (connected) {
                                    if (resultHandler != null) {
                                        resultHandler.sendMessage(resultHandler.obtainMessage());
                                    }
                                    if (needNodeInfo) {
                                        nodeInfo = getNodeInfo();
                                    }
                                    if (!paused) {
                                        controlPlayback(1, 1);
                                    }
                                } else {
                                    loginPending = false;
                                    busy = false;
                                }
                            }
                        }
                    }
                    busy = false;
                }
            }).start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            return false;
        }
    }

    /**
     * Runs three query-then-drain rounds in a fixed order: channels, record types, alarm types. A
     * nonzero query result ends the method without notifying alarmListener, and everything
     * gathered so far is discarded. Each item is stored through copyOf rather than by reference.
     */
    private void fetchDeviceLists(String deviceId, String userName) {
        List<TDevChannelInfo> channels = new ArrayList<>();
        List<TDevRecordType> recordTypes = new ArrayList<>();
        List<TDevAlarmEvent> alarmEvents = new ArrayList<>();
        if (queryChannels(userName) != 0) {
            return;
        }
        TDevChannelInfo channel;
        while ((channel = nextChannelInfo()) != null) {
            channels.add(TDevChannelInfo.copyOf(channel));
        }
        if (queryRecordTypes(userName) != 0) {
            return;
        }
        TDevRecordType recordType;
        while ((recordType = nextRecordType()) != null) {
            recordTypes.add(TDevRecordType.copyOf(recordType));
        }
        if (queryAlarmTypes(userName) != 0) {
            return;
        }
        TDevAlarmEvent event;
        while ((event = nextAlarmEvent()) != null) {
            alarmEvents.add(TDevAlarmEvent.copyOf(event));
        }
        DevResourceList resources = new DevResourceList();
        resources.channels = channels;
        resources.alarmEvents = alarmEvents;
        resources.recordTypes = recordTypes;
        DeviceInfoListener listener = alarmListener;
        if (listener != null) {
            listener.onDeviceInfo(deviceId, resources);
        }
    }

    /**
     * Forwards framepos and data to the source's sendRequest, returning null when there is no
     * source.
     */
    public DevResponse parseDevResponse(int framepos, byte[] data) {
        if (sourceHandle != null) {
            return sourceHandle.sendRequest(framepos, data);
        }
        return null;
    }

    /**
     * Trace: "cam_01_fps25.mp4" splits into cam, 01 and fps25.mp4, giving fps 25, so 500 frames
     * become 500 / 25 * 1000 = 20000 ms. With 10 frames the result is 400 ms, raised to the 1000
     * ms floor. The split runs on the whole path, so underscores in directory names count too.
     */
    private void applyFpsFromName(TMp4FileInfo info, String fullPath) {
        if (!fullPath.contains("_")) {
            return;
        }
        String[] parts = fullPath.split("_");
        String suffix = parts[parts.length - 1];
        if (suffix.startsWith("fps")) {
            try {
                // A suffix without ".mp4" makes indexOf return -1, so substring throws
                // StringIndexOutOfBoundsException, which this catch handles.
                int fps = Integer.valueOf(suffix.substring(3, suffix.indexOf(".mp4")));
                // The parsed frame rate is also pushed to the source through setPlaySpeed.
                setPlaySpeed(fps);
                int duration = (int) (1.0D * (double) info.frameCount / (double) fps * 1000.0D);
                info.duration = duration;
                if (info.duration < 1000) {
                    info.duration = 1000;
                }
                info.frameRate = fps;
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else if (parts.length == 2) {
            try {
                int fps = Integer.valueOf(suffix.substring(0, suffix.indexOf(".mp4")));
                setPlaySpeed(fps);
                int duration = (int) (1.0D * (double) info.frameCount / (double) fps * 1000.0D);
                info.duration = duration;
                if (info.duration < 1000) {
                    info.duration = 1000;
                }
                info.frameRate = fps;
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the source's next audio frame, or null when there is no source.
     */
    public TSourceFrame readSourceFrame() {
        if (sourceHandle != null) {
            return sourceHandle.readAudioFrame();
        }
        return null;
    }

    /**
     * Drops the source after stopping the download but leaves recordHandle unchanged.
     */
    public void closeRecordHandle() {
        if (sourceHandle == null) {
            return;
        }
        if (recordHandle == 0) {
            return;
        }
        sourceHandle.stopRecordDownload(recordHandle);
        sourceHandle = null;
    }

    /**
     * The argument is handed on to the source's queryAlarmTypes; 0 means the alarm events can be
     * drained with nextAlarmEvent. Returns -1 without a source.
     */
    public int queryAlarmTypes(String remoteDir) {
        if (sourceHandle != null) {
            return sourceHandle.queryAlarmTypes(remoteDir);
        }
        return -1;
    }

    /**
     * Returns one channel per call until null, and always null without a source.
     */
    public TDevChannelInfo nextChannelInfo() {
        if (sourceHandle != null) {
            return sourceHandle.getChannelInfo();
        }
        return null;
    }

    public int queryChannels(String remoteDir) {
        if (sourceHandle != null) {
            return sourceHandle.queryChannelNames(remoteDir);
        }
        return -1;
    }

    public TAlarmFrame readAlarmFrame() {
        if (sourceHandle != null) {
            return sourceHandle.readAlarmFrame();
        }
        return null;
    }

    /**
     * Returns one record type per call until null, and always null without a source.
     */
    public TDevRecordType nextRecordType() {
        if (sourceHandle != null) {
            return sourceHandle.getRecordType();
        }
        return null;
    }

    public int queryRecordTypes(String remoteDir) {
        if (sourceHandle != null) {
            return sourceHandle.queryRecordTypes(remoteDir);
        }
        return -1;
    }

    /**
     * Always replaces the current source with a fresh CameraController connected to url, without
     * resetting the old one, and then writes the motion-detect settings through it.
     */
    public long saveMotionDetect(String url, TAlarmMotionDetect request) {
        sourceHandle = new CameraController();
        sourceHandle.connectDevice(url, streamNo, this);
        return sourceHandle.writeMotionDetect(request);
    }

    /**
     * Meant to be called repeatedly from a read loop. Bytes are summed in statisCount; once more
     * than 4000 ms have accumulated, bitrateKbps becomes bytes * 8 / 4096, so 2,048,000 bytes
     * gives 4000. Time is measured from the previous call, so gaps between calls count too.
     */
    public TSourceFrame readFrameTimed() {
        if (frameStartMs == 0L) {
            statisCount = 0;
            frameStartMs = System.currentTimeMillis();
        }

        TSourceFrame frame = null;
        if (sourceHandle != null) {
            frame = sourceHandle.readVideoFrame();
            if (frame != null) {
                if (debugFrames) {
                }

                // The last frame's encode type is kept for readers of encodeType.
                encodeType = frame.EncodeType;
                statisCount += frame.iLen;
            }
        }

        // Bitrate in kbps, recomputed after more than 4 s of reading
        statisMs += System.currentTimeMillis() - frameStartMs;
        frameStartMs = System.currentTimeMillis();
        if (statisMs > 4000L) {
            bitrateKbps = statisCount * 8 / 4096;
            frameStartMs = 0L;
            statisCount = 0;
            statisMs = 0L;
        }
        return frame;
    }

    /**
     * The body is empty, so a call only waits until the controller's monitor is free.
     */
    public synchronized void noopSync() {
    }

    /**
     * Reuses the current source if there is one, reconnects it to url, then reads the
     * motion-detect settings of the given type.
     */
    public long readMotionDetect(int type, String url, TAlarmMotionDetect request) {
        if (sourceHandle == null) {
            sourceHandle = new CameraController();
        }
        sourceHandle.connectDevice(url, streamNo, this);
        return sourceHandle.readMotionDetect(type, request);
    }

    public boolean isPlaybackAudio() {
        return this.playbackAudio;
    }

    public void requestKeyFrame() {
        if (sourceHandle == null) {
            return;
        }
        sourceHandle.requestKeyFrame();
    }

    public long startMotionDetectLive(String deviceId, String userName, String password, int channelNo,
                                      TAlarmMotionDetect request) {
        sourceHandle = new CameraController();
        sourceHandle.startStream(resolveDeviceType(deviceId), deviceId, userName, password, channelNo, 1, streamNo, this);
        return sourceHandle.setMotionDetectChannel(channelNo, request);
    }

    public boolean isDebugFrames() {
        return this.debugFrames;
    }

    /**
     * Requests a key frame and clears stopped, so getPlayState stops returning 6.
     */
    public void resetStream() {
        if (sourceHandle != null) {
            sourceHandle.requestKeyFrame();
            stopped = false;
        }
    }

    /**
     * Replaces the source with a fresh CameraController connected to url and returns its
     * getAlarmProbe result for the request.
     */
    public long startProbe(String url, TAlarmProbe request) {
        sourceHandle = new CameraController();
        sourceHandle.connectDevice(url, streamNo, this);
        return sourceHandle.getAlarmProbe(request);
    }

    public int getPlayedCount() {
        if (sourceHandle == null) {
            return 0;
        }
        return sourceHandle.getTotalFrames();
    }

    /**
     * Calls the source's seekToTime with level and channelIndex. Only when connectType is 100 is
     * the decoder's speed also set, to level * 1000, so level 2 gives 2000.
     */
    public boolean setVolumeLevel(int level, int channelIndex) {
        if (sourceHandle != null) {
            boolean val = sourceHandle.seekToTime(level, channelIndex);
            if (videoDecoder != null && connectType == 100) {
                videoDecoder.speedLevel = level;
                videoDecoder.setSpeed(level * 1000);
            }
            return val;
        }
        return false;
    }

    /**
     * Replaces the source with a fresh CameraController connected to url and returns its
     * setProbeConfig result for type and request.
     */
    public long startProbeAt(int type, String url, TAlarmProbe request) {
        sourceHandle = new CameraController();
        sourceHandle.connectDevice(url, streamNo, this);
        return sourceHandle.setProbeConfig(type, request);
    }

    public int getSnapshotCount() {
        if (videoDecoder != null) {
            return videoDecoder.getSnapshotCount();
        }
        return 0;
    }

    /**
     * Waits 35 ms, then returns the source's checkVersion result for fullPath. Returns 0 without a
     * source and 1 if the sleep or the call throws.
     */
    public int deleteFile(String fullPath) {
        try {
            if (sourceHandle == null) {
                return 0;
            }
            Thread.sleep(35L);
            return sourceHandle.checkVersion(fullPath);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * False for getPlayState values 0, 1, 2, 4, 7 and 10, and for the source codes -101, -102 and
     * 111. True for anything else, such as 6 after stopPlayer.
     */
    public boolean canPlay() {
        int result = getPlayState();
        if (result == 0 || result == 1 || result == 2 || result == 4
                || result == 10 || result == 7 || result == -101
                || result == -102 || result == 111) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the source with a fresh CameraController started by device id and returns its
     * setAlarmProbeLimit result for the channel.
     */
    public long startProbeLive(String deviceId, String userName, String password, int channelNo, TAlarmProbe request) {
        sourceHandle = new CameraController();
        sourceHandle.startStream(resolveDeviceType(deviceId), deviceId, userName, password, channelNo, 1, streamNo, this);
        return sourceHandle.setAlarmProbeLimit(channelNo, request);
    }

    public int getRecordCount() {
        if (videoDecoder != null) {
            return videoDecoder.getRecordCount();
        }
        return 0;
    }

    /**
     * Any positive result becomes 1; zero or negative results pass through unchanged, and -1 is
     * returned without a source.
     */
    public int sendTalkAudio(ByteBuffer buffer, int size, int count) {
        // The source receives the buffer, size and count unchanged; only the result is normalised.
        if (sourceHandle != null) {
            int result = sourceHandle.sendTalkData(buffer, size, count);
            if (result <= 0) {
                return result;
            }
            return 1;
        }
        return -1;
    }

    /**
     * Replaces the source with a fresh CameraController connected to url and returns its
     * setCameraConfig result.
     */
    public long setCameraParam(String url, TCameraParam request) {
        sourceHandle = new CameraController();
        sourceHandle.connectDevice(url, streamNo, this);
        return sourceHandle.setCameraConfig(request);
    }

    public int getSavedRecordingCount() {
        if (videoDecoder != null) {
            return videoDecoder.getSavedRecordingCount();
        }
        return 0;
    }

    /**
     * Normalises baseDir to end with a slash and clears snapshotName.
     */
    public void setLocalDir(String baseDir) {
        snapshotDir = baseDir.endsWith("/") ? baseDir : (baseDir + "/");
        this.snapshotName = "";
    }

    /**
     * Replaces the source with a fresh CameraController connected to url and returns its
     * getCameraParam result for type and request.
     */
    public long setCameraParamAt(int type, String url, TCameraParam request) {
        sourceHandle = new CameraController();
        sourceHandle.connectDevice(url, streamNo, this);
        return sourceHandle.getCameraParam(type, request);
    }

    public int getSlider() {
        return this.sliderValue;
    }

    public void setLocalDirAndName(String baseDir, String fileName) {
        snapshotDir = baseDir.endsWith("/") ? baseDir : (baseDir + "/");
        this.snapshotName = fileName;
    }

    /**
     * Replaces the source with a fresh CameraController started on the calling thread, then
     * returns its getPlayStatus without a worker or the busy flag.
     */
    public int loginDevice(int deviceType, String deviceId, int port, String userName, String password,
                           int channelIndex, int streamMode) {
        sourceHandle = new CameraController();
        sourceHandle.startStreamWithCallback(deviceType, deviceId, port, userName, password, channelIndex, streamMode, streamNo, this);
        return sourceHandle.getPlayStatus();
    }

    /**
     * Source state 1 with errorFlag clear is reported as 5; other states pass through unchanged.
     * Without a source the result is 0 before any release and 2 after one.
     */
    public synchronized int getLoginState() {
        if (sourceHandle != null) {
            if (sourceHandle.getState() == 1 && !errorFlag) {
                return 5;
            }
            return sourceHandle.getState();
        }
        if (running) {
            return 0;
        }
        return 2;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public TDevCodec getCodec() {
        if (sourceHandle != null) {
            return sourceHandle.getCodec();
        }
        return null;
    }

    /**
     * Always returns 0.
     */
    public int getPlayedSeconds() {
        return 0;
    }

    /**
     * Returns the source's getDuration value, or -1 when there is no source.
     */
    public long getFrameTimestamp() {
        if (sourceHandle != null) {
            return sourceHandle.getDuration();
        }
        return -1L;
    }

    public int getImageColorValue(TImageColor color) {
        if (sourceHandle != null) {
            return sourceHandle.readImageColor(color);
        }
        return -1;
    }

    /**
     * Returns the source's channel count, or 0 when there is no source.
     */
    public int getNodeCount() {
        if (sourceHandle != null) {
            return sourceHandle.getChannelCount();
        }
        return 0;
    }

    /**
     * Forwards to the source's setRange. Exceptions from the source are printed and swallowed.
     */
    public void setImageParam(int index, int value) {
        try {
            if (sourceHandle == null) {
                return;
            }
            sourceHandle.setRange(index, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getRecordTimestamp() {
        if (videoDecoder == null) {
            return 0L;
        }
        return videoDecoder.getRecordTimestamp();
    }

    public void setSnapshotting(boolean flag) {
        this.snapshotting = flag;
    }

    public int sendKeyboardCmd(TKeyboardCmd request) {
        if (sourceHandle != null) {
            return sourceHandle.sendKeyboardCommand(request);
        }
        return -1;
    }

    /**
     * Prefers the stream number that ConnectInfo parses from address; the streamNo argument is
     * used only when parsing throws.
     */
    public void setConnectInfo(String address, int streamNo, ImageView view) {
        this.deviceAddress = address;
        try {
            this.streamNo = ConnectInfo.changetoConnectInfo(address).DevStreamNo;
        } catch (Exception e) {
            this.streamNo = streamNo;
        }
        this.imageView = view;
    }

    public void setStreamTypeSetting(int streamType) {
        this.streamTypeSetting = streamType;
    }

    public int sendControl(int command, int value) {
        if (sourceHandle != null) {
            return sourceHandle.playbackSpeedControl(command, value);
        }
        return -1;
    }

    /**
     * Has no fallback: if parsing throws, the exception propagates after deviceAddress has been
     * set, and imageView is left unchanged.
     */
    public void setConnectInfo(String address, ImageView view) {
        this.deviceAddress = address;
        this.streamNo = ConnectInfo.changetoConnectInfo(address).DevStreamNo;
        this.imageView = view;
    }

    /**
     * Returns 150 without a source. Otherwise it calls seekPosition and returns 0 whatever the
     * source did.
     */
    public int ptzMove(int action, int speed) {
        if (sourceHandle == null) {
            return 150;
        }
        sourceHandle.seekPosition(action, speed);
        return 0;
    }

    /**
     * Passes index to the source's getDownloadPercent and returns that result, or -1 when there is
     * no source.
     */
    public int getChannelState(int index) {
        if (sourceHandle != null) {
            return sourceHandle.getDownloadPercent(index);
        }
        return -1;
    }

    public void setPlaybackAudio(boolean flag) {
        this.playbackAudio = flag;
    }

    public int getStreamNo() {
        return this.streamNo;
    }

    /**
     * Returns 150 without a source; otherwise passes all six parameters to setSchedule and returns
     * its result.
     */
    public int ptzPreset(int param1, int param2, int param3, int param4, int param5, int param6) {
        if (sourceHandle == null) {
            return 150;
        }
        return sourceHandle.setSchedule(param1, param2, param3, param4, param5, param6);
    }

    public int getLinkStatus() {
        if (sourceHandle != null) {
            return sourceHandle.getLinkStatus();
        }
        return -1;
    }

    public void setDebugFrames(boolean flag) {
        this.debugFrames = flag;
    }

    public RecordListener getRecordListener() {
        return videoCallback;
    }

    /**
     * Returns 150 without a source; otherwise passes the data to sendData and returns its result.
     */
    public int ptzCustom(int action, int param, byte[] data, int length) {
        if (sourceHandle == null) {
            return 150;
        }
        return sourceHandle.sendData(action, param, data, length);
    }

    public int getDeviceState() {
        if (sourceHandle != null) {
            return sourceHandle.getDiskStatus();
        }
        return -1;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public PlayCallback getPlayCallback() {
        return deviceListener;
    }

    /**
     * Fetches fresh node info from the source and does not update the cached nodeInfo. Callers
     * assign the result to nodeInfo when needNodeInfo is set.
     */
    public TDevNodeInfor getNodeInfo() {
        TDevNodeInfor nodeInfor;
        if (sourceHandle != null) {
            nodeInfor = sourceHandle.getNodeInfo();
            if (nodeInfor != null) {
                nodeInfor.toString();
            }
        } else {
            nodeInfor = null;
        }
        return nodeInfor;
    }

    public int getFrameStatus() {
        if (sourceHandle != null) {
            return sourceHandle.getTrackCount();
        }
        return -1;
    }

    /**
     * Returns -1 unless both a source and a cached nodeInfo exist. The value comes from the cache,
     * which switchStream updates, not from the source.
     */
    public int getStreamTypeNow() {
        if (sourceHandle != null) {
            if (nodeInfo != null) {
                return nodeInfo.streamtype;
            }
        }
        return -1;
    }

    /**
     * Unlike saveMotionDetect, this reuses an existing source and only reconnects it.
     */
    public long saveMotionDetectOnSource(String filename, TAlarmMotionDetect request) {
        if (sourceHandle == null) {
            sourceHandle = new CameraController();
        }
        sourceHandle.connectDevice(filename, streamNo, this);
        return sourceHandle.writeMotionDetect(request);
    }

    public int getSeekStatus() {
        if (sourceHandle != null) {
            return sourceHandle.getErrorCode();
        }
        return -1;
    }

    /**
     * Returns the source's setAudioParam result, or -1 when there is no source or the call throws.
     */
    public int readParam(int index, int flag) {
        int result = -1;
        try {
            if (sourceHandle == null) {
                return -1;
            }
            result = sourceHandle.setAudioParam(index, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isFileMode() {
        return this.fileMode;
    }

    /**
     * Reuses the current source if there is one, restarts its stream by device id with stream mode
     * 1, then applies setMotionConfig.
     */
    public long startMotionDetectFull(String deviceId, String userName, String password, int channelNo,
                                      TAlarmMotionDetect request) {
        if (sourceHandle == null) {
            sourceHandle = new CameraController();
        }
        sourceHandle.startStream(resolveDeviceType(deviceId), deviceId, userName, password, channelNo, 1, streamNo, this);
        return sourceHandle.setMotionConfig(request);
    }

    public int getZoomStatus() {
        if (sourceHandle != null) {
            return sourceHandle.getAlarmState();
        }
        return -1;
    }

    public void setSlider(int slider) {
        this.sliderValue = slider;
    }

    /**
     * Replaces the source with a fresh CameraController connected to filename and returns its
     * setAlarmProbe result.
     */
    public long startProbeFile(String filename, TAlarmProbe request) {
        sourceHandle = new CameraController();
        sourceHandle.connectDevice(filename, streamNo, this);
        return sourceHandle.setAlarmProbe(request);
    }

    public int getPtzStatus() {
        if (sourceHandle != null) {
            return sourceHandle.getDeviceType();
        }
        return -1;
    }

    /**
     * Index 0 waits 35 ms before clearing seeking; any other index sets seeking at once.
     * Exceptions are printed and swallowed.
     */
    public void setPlayParams(int index, int flag) {
        try {
            if (sourceHandle == null) {
                return;
            }
            sourceHandle.seekPosition(index, flag);
            if (index == 0) {
                Thread.sleep(35L);
                seeking = false;
            } else {
                seeking = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the source with a fresh CameraController started by device id and returns its
     * setAlarmProbeEnable result for the channel.
     */
    public long startProbeFull(String deviceId, String userName, String password, int channelNo,
                               TAlarmProbe request) {
        sourceHandle = new CameraController();
        sourceHandle.startStream(resolveDeviceType(deviceId), deviceId, userName, password, channelNo, 1, streamNo, this);
        return sourceHandle.setAlarmProbeEnable(channelNo, request);
    }

    public int getTimerStatus() {
        if (sourceHandle != null) {
            return sourceHandle.getVersion();
        }
        return -1;
    }

    /**
     * Returns the source's setRectangle result, or -1 when there is no source or the call throws.
     */
    public int setRegion(int type, int x, int y, int someValue) {
        try {
            if (sourceHandle == null) {
                return -1;
            }
            return sourceHandle.setRectangle(type, x, y, someValue);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Replaces the source with a fresh CameraController connected to filename and returns its
     * setCameraParam result.
     */
    public long setCameraParamFile(String filename, TCameraParam request) {
        sourceHandle = new CameraController();
        sourceHandle.connectDevice(filename, streamNo, this);
        return sourceHandle.setCameraParam(request);
    }

    public int getRecordState(int index) {
        if (sourceHandle != null) {
            return sourceHandle.setChannelMask(index);
        }
        return -1;
    }

    /**
     * Uses the same setRectangle call as setRegion, with the last two arguments fixed at 0;
     * nothing is returned.
     */
    public void setChannelParam(int index, int value) {
        try {
            if (sourceHandle == null) {
                return;
            }
            sourceHandle.setRectangle(index, value, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards request to the source's takeSnapshot, the same call snapshotDevice makes, and
     * returns -1 when there is no source.
     */
    public int snapshotToFile(String fileName, TDevSnapShot request) {
        if (sourceHandle != null) {
            return sourceHandle.takeSnapshot(request);
        }
        return -1;
    }
}
