/*
 * Plays a media URL through an Mp4StreamParser under the MediaSource contract, answering most
 * device, alarm and record operations with fixed values. Callers first use setSource to store the
 * URL and controller, then startPlayback, which resets any earlier session, allocates a 1 MiB
 * video and a 20480-byte audio buffer, and prepares and starts a new parser. readVideoFrame and
 * readAudioFrame then pull one frame at a time into those buffers and copy it out, while pause,
 * resume, seek, range and speed go to the parser. Start, frame reads, reset and release share this
 * object's lock, so a teardown cannot interleave with them.
 */
package com.Player.Source;

import app.camera.device.PlayerController;
import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.stream.Mp4StreamParser;

import java.nio.ByteBuffer;

public class Mp4MediaSource implements MediaSource {

    /**
     * Assigned only in setSource; connectDevice and the stream-start methods ignore the controller
     * they receive.
     */
    public PlayerController callback;
    /**
     * Only ever set to 0 in this class: on each successful frame read and in reset and release.
     */
    public int frameCount = 0;
    /**
     * Passed to prepare, seek and setRange; setMode changes it, but prepare sees a new value only
     * on the next startPlayback.
     */
    public int mode = 0;
    public int track = 1;
    /**
     * Cached by getChannelCount while a parser exists, so after reset it still returns the last
     * count read.
     */
    public int channelCount = 0;
    /**
     * Starts at 104; reset and release set it to 2. getErrorCode shows it only while no parser
     * exists or when it holds -11.
     */
    private int errorCode = 104;
    /**
     * Allocated by startPlayback and set to null by reset and release; readVideoFrame returns null
     * while it is null. Frame bytes are copied out before returning, so each read reuses the same
     * buffer.
     */
    public ByteBuffer videoBuffer = null;
    public ByteBuffer audioBuffer = null;
    /**
     * Created in startPlayback right after reset has dropped the previous one, so each start
     * prepares a fresh parser; most controls do nothing while it is null.
     */
    private Mp4StreamParser parser = null;
    public String url = null;
    public int offset = 0;
    public String userName = null;
    public String password = null;
    public int streamType = 0;
    String label = null;
    public boolean enabled = true;
    /**
     * Defaults to 100; updated by setPlaySpeed and by startPlayback when the controller's
     * playSpeed is nonzero.
     */
    public int speed = 100;

    public int setVideoParams(int param1, int param2, int param3, int param4, int param5, int param6) {
        return 0;
    }

    public int checkParam(int param1) {
        return 0;
    }

    public int getNoValue() {
        return -1;
    }

    public Mp4MediaSource(int param1) {
        this.streamType = param1;
    }

    /**
     * Every call begins with reset, so any running session is stopped and errorCode becomes 2
     * before a new parser is prepared with url, offset, credentials, mode and track. Returns false
     * when prepare or play returns 0 or less, or on any exception, which is printed; the buffers
     * and the new parser then stay in place until the next reset or release.
     */
    @Override
    public synchronized boolean startPlayback() {
        try{
            this.reset();
            this.videoBuffer = ByteBuffer.allocate(1024*1024);
            this.audioBuffer = ByteBuffer.allocate(20480);
            if(this.parser == null) {
                this.parser = new Mp4StreamParser();
            }

            if(this.parser == null) {
                this.setErrorCode(3);
                return false;
            }

            // A failed prepare leaves errorCode at 2, so getErrorCode reports the parser's own
            // code for the failure.
            int prepareRet = this.parser.prepare(this.url, this.offset, this.userName, this.password, this.mode, this.track);
            if(prepareRet <= 0){
                return false;
            }

            // Both 200 ms sleeps happen while holding this object's lock, so a full start holds it
            // for at least 400 ms, blocking frame reads, reset and release meanwhile.
            Thread.sleep(200L);
            // callback must have been set through setSource first, or this throws
            // NullPointerException, which the catch below turns into a false return. A nonzero
            // callback.playSpeed is used as the initial play speed and is also stored in speed.
            int channelIndex = callback.playSpeed;
            if(channelIndex != 0){
                this.speed = channelIndex;

                this.parser.setPlaySpeed(channelIndex);
            }

            int ret = this.parser.play();

            if(ret <= 0){
                return false;
            }

            Thread.sleep(200L);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Accepts any arguments and stores nothing; the parser gets its credentials from the userName
     * and password fields.
     */
    @Override
    public boolean login(String param1, int param2, String param3, int param4, int param5, String param6) {
        return true;
    }

    /**
     * Parses "host[:port][/path]"; the port defaults to 80 and the path to "/".
     */
    protected static class ServerAddress {

        String host;
        int port;
        String path;
        boolean secure;

        /**
         * For "host:8080/live" the colon branch gives host "host", port 8080 and path "/live"; for
         * "host:8080" the path is "/". A port text that is not a valid int makes Integer.parseInt
         * throw NumberFormatException out of the constructor.
         */
        public ServerAddress(String param1) {
            this.secure = false;
            int indexOf = param1.indexOf(':');
            int indexOfs = param1.indexOf('/');
            // With no colon the port is 80 and the text from the first slash on is the path, so
            // "host/a/b" gives host "host" and path "/a/b".
            if(indexOf == -1) {
                this.port = 80;
                if(indexOfs == -1) {
                    this.path = "/";
                    this.host = param1;
                }else{
                    this.path = param1.substring(indexOfs);
                    this.host = param1.substring(0, indexOfs);
                }
            }else {
                this.host = param1.substring(0, indexOf);
                // Moves past the colon so the port text starts at the character after it.
                indexOf = indexOf + 1;
                if(indexOfs == -1) {
                    this.port = Integer.parseInt(param1.substring(indexOf));
                    this.path = "/";
                }else{
                    this.port = Integer.parseInt(param1.substring(indexOf, indexOfs));
                    this.path = param1.substring(indexOfs);
                }
            }
        }

        public String getHost() {
            return this.host;
        }

        public int getPort() {
            return this.port;
        }

        public String getPath() {
            return this.path;
        }
    }

    /**
     * Returns null, so callers must handle a missing codec.
     */
    @Override
    public TDevCodec getCodec() {
        return null;
    }

    @Override
    public boolean hasRecord(TDateTime s1, TDateTime s2, int s3) {
        return false;
    }

    /**
     * Returns true without touching the parser; playback is started only by startPlayback.
     */
    @Override
    public synchronized boolean playVideoFile(TVideoFile videoFile) {
        return true;
    }

    @Override
    public boolean setTime(TDateTime s1, TDateTime s2, int s3, int s4, int s5, byte[] s6) {
        return false;
    }

    @Override
    public int getAlarmProbe(TAlarmProbe s1) {
        return 0;
    }

    @Override
    public byte[] readMediaFrame(int i, int i1, TMediaFrameInfo s) {
        return null;
    }

    @Override
    public DevResponse sendRequest(int s1, byte[] s2) {
        return null;
    }

    @Override
    public int setMotionDetectChannel(int s1, TAlarmMotionDetect s2) {
        return 0;
    }

    @Override
    public int setTime(TDateTime s) {
        return 0;
    }

    /**
     * Returns the parser's result when a parser exists, otherwise 0.
     */
    @Override
    public int setPlaySpeed(int param) {
        // The speed is stored even with no parser; startPlayback does not reapply it on its own
        // and only sets a new speed from callback.playSpeed when that is nonzero.
        this.speed = param;
        if(this.parser != null) {
            return this.parser.setPlaySpeed(param);
        }
        return 0;
    }

    @Override
    public TAlarmFrame readAlarmFrame() {
        return null;
    }

    @Override
    public boolean saveRecord(TDateTime s1, TDateTime s2, int s3, int s4, int s5, byte[] s6) {
        return false;
    }

    @Override
    public boolean startLiveByConnParams() {
        return false;
    }

    @Override
    public boolean startLiveByAddress() {
        return false;
    }


    @Override
    public int playbackSpeedControl(int s1, int s2) {
        return 0;
    }

    @Override
    public boolean startStream(int param1, String param2, String param3, String param4, int param5, int param6, int param7, PlayerController param8) {
        return false;
    }

    @Override
    public int setAlarmProbe(TAlarmProbe s) {
        return 0;
    }

    @Override
    public int getPlayStatus() {
        return 0;
    }

    @Override
    public int queryRecordTypes(String s) {
        return 0;
    }

    @Override
    public int getLastError() {
        return 0;
    }

    /**
     * Passes audioBuffer to the parser, which reports the frame in a TSourceFrame, then copies
     * iLen bytes out of the buffer. Returns null when no buffer exists, the frame has zero length,
     * or any exception occurs.
     */
    @Override
    public synchronized TSourceFrame readAudioFrame() {
        try {
            if(this.audioBuffer != null){
                this.audioBuffer.position(0);
                TSourceFrame ret = this.parser.readAudioFrame(this.audioBuffer);
                if(ret.iLen == 0) {
                    return null;
                }

                this.frameCount = 0;
                if(this.audioBuffer != null){
                    // Rewinds again so get copies from index 0 whatever position the parser left.
                    this.audioBuffer.position(0);
                    if(this.audioBuffer != null){
                        // Frames over 10240 bytes are only copied for encode type 10.
                        if(ret.iLen <=10240 || ret.EncodeType == 10){
                            ret.iData = new byte[ret.iLen];
                            this.audioBuffer.get(ret.iData, 0, ret.iLen);
                        }else{
                        }

                        // Reached on both branches; for example iLen 12000 with EncodeType 7 skips
                        // the copy and returns the frame with whatever iData the parser set.
                        return ret;
                    }
                }
            }

            return null;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int playControl(int s1, int s2) {
        return 0;
    }

    @Override
    public void requestKeyFrame() {

    }

    /**
     * Does nothing when no parser exists; pausePlayback behaves the same way.
     */
    @Override
    public void resumePlayback() {
        if(this.parser != null) {
            this.parser.resume();
        }

    }

    @Override
    public int getCameraParam(int s1, TCameraParam s2) {
        return 0;
    }

    @Override
    public int readMotionDetect(int s1, TAlarmMotionDetect s2) {
        return 0;
    }

    @Override
    public int setCameraParam(TCameraParam s) {
        return 0;
    }

    @Override
    public int setCameraConfig(TCameraParam s) {
        return 0;
    }

    @Override
    public TDevRecordType getRecordType() {
        return null;
    }

    @Override
    public int getDownloadState(int s) {
        return 0;
    }

    @Override
    public boolean deleteVideoFile(TVideoFile s) {
        return false;
    }

    @Override
    public int getTrackCount() {
        return this.parser != null ? this.parser.getTrackCount() : 0;
    }

    @Override
    public int startRecordDownload(String s1, TDateTime s2, TDateTime s3) {
        return 0;
    }

    /**
     * Uses the current mode field; any exception from the parser is printed rather than passed on.
     */
    @Override
    public void seekPosition(int param1, int param2) {
        try{
            if(this.parser != null){
                this.parser.seek(param1, param2, this.mode);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getDeviceType() {
        return 0;
    }

    @Override
    public int checkVersion(String s) {
        return 1;
    }

    @Override
    public int setAudioParam(int s1, int s2) {
        return 0;
    }

    /**
     * Only stores the URL and controller and returns false; nothing is opened until startPlayback.
     */
    @Override
    public boolean setSource(String s, PlayerController e) {
        this.callback = e;
        this.url = s;
        return false;
    }

    public synchronized boolean isReady() {
        return true;
    }

    @Override
    public void setRange(int param1, int param2) {
        try{
            if(this.parser != null){
                this.parser.setRange(param1, param2, this.mode);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setErrorCode(int param1) {
        this.errorCode = param1;
    }

    @Override
    public int getState() {
        return 0;
    }

    /**
     * Like setRange, but uses the given third argument instead of the mode field and leaves mode
     * unchanged.
     */
    public void setRangeWithMode(int param1, int param2, int param3) {
        try{
            if(this.parser != null){
                this.parser.setRange(param1, param2, param3);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean saveVideoFile(TVideoFile s) {
        return false;
    }

    @Override
    public int setRectangle(int s1, int s2, int s3, int s4) {
        return 0;
    }

    /**
     * Same copy steps as readAudioFrame, but every non-empty frame is copied regardless of size,
     * and an exception from the parser is not caught here and reaches the caller. Example: a frame
     * with iLen 5000 yields a new 5000-byte iData.
     */
    @Override
    public synchronized TSourceFrame readVideoFrame() {
        if(this.videoBuffer != null){
            this.videoBuffer.position(0);
            TSourceFrame ret = this.parser.readVideoFrame(this.videoBuffer);
            if(ret.iLen== 0) {
                return null;
            }

            this.frameCount = 0;
            if(this.videoBuffer != null){
                this.videoBuffer.position(0);
                if(this.videoBuffer != null){
                    ret.iData = new byte[ret.iLen];
                    this.videoBuffer.get(ret.iData, 0, ret.iLen);
                    return ret;
                }
            }
        }

        return null;
    }

    public void setMode(int param1) {
        this.mode = param1;
    }

    @Override
    public int startTalk(int s1, int s2) {
        return 0;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    /**
     * A stored -11 always wins; otherwise a live parser's code is returned, so the stored 2 or 104
     * shows only with no parser. Example: right after reset the parser is null and this returns 2.
     */
    @Override
    public int getErrorCode() {
        if (this.errorCode == -11) {
            return this.errorCode;
        }else{
            return this.parser != null ? this.parser.getErrorCode() : this.errorCode;
        }
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    @Override
    public boolean startLiveByCloudId() {
        return false;
    }

    /**
     * Stops and then releases the parser before dropping it, and clears both buffers so frame
     * reads return null until the next startPlayback; errors are printed. release runs the same
     * steps.
     */
    @Override
    public synchronized void reset() {
        try{
            this.frameCount = 0;
            if(this.parser != null){
                this.parser.stop();
                this.parser.release();
                this.parser = null;
            }
            this.setErrorCode(2);
            this.videoBuffer = null;
            this.audioBuffer = null;
            this.frameCount = 0;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        try{
            this.frameCount = 0;
            if(this.parser != null){
                this.parser.stop();
                this.parser.release();
                this.parser = null;
            }
            this.setErrorCode(2);
            this.videoBuffer = null;
            this.audioBuffer = null;
            this.frameCount = 0;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int setCodec(TDevCodec s) {
        return 0;
    }

    @Override
    public void pausePlayback() {
        if(this.parser != null){
            this.parser.pause();
        }
    }

    @Override
    public int setProbeConfig(int s1, TAlarmProbe s2) {
        return 0;
    }

    @Override
    public int sendTalkData(ByteBuffer s1, int s2, int s3) {
        return 0;
    }

    @Override
    public int setMotionDetectParam(TAlarmMotionDetect s) {
        return 0;
    }

    @Override
    public int getAlarmState() {
        return 0;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public int getMotionStatus(TAlarmMotionDetect s) {
        return 0;
    }

    @Override
    public int writeMotionDetect(TAlarmMotionDetect s) {
        return 0;
    }

    @Override
    public int getCodecStatus() {
        return 0;
    }

    @Override
    public int setSubStreamMode(int s) {
        return 0;
    }

    @Override
    public boolean startStreamWithCallback(int s1, String s2, int s3, String s4, String s5, int s6, int s7, int s8, PlayerController s9) {
        return false;
    }

    @Override
    public int sendData(int s1, int s2, byte[] s3, int s4) {
        return 0;
    }

    @Override
    public int getLinkStatus() {
        return 0;
    }

    @Override
    public int readImageColor(TImageColor s) {
        return 0;
    }

    @Override
    public int stopAlarmInfo() {
        return 0;
    }

    @Override
    public int lockControl(int s1, TLockControl s2) {
        return 0;
    }

    @Override
    public int getDiskStatus() {
        return 0;
    }

    @Override
    public int takeSnapshot(TDevSnapShot s) {
        return 0;
    }

    @Override
    public int startAlarmInfo() {
        return 0;
    }

    @Override
    public int getDownloadPercent(int s) {
        return 0;
    }

    @Override
    public int stopRecordDownload(int s) {
        return 0;
    }

    @Override
    public boolean searchRecordList(TDateTime param1, TDateTime param2, int param3) {
        return false;
    }

    @Override
    public int setAlarmProbeLimit(int s1, TAlarmProbe s2) {
        return 0;
    }

    /**
     * Reports success without starting anything.
     */
    @Override
    public boolean startDemoLive() {
        return true;
    }

    @Override
    public int setSchedule(int param1, int param2, int param3, int param4, int param5, int param6) {
        return 0;
    }

    @Override
    public int setPtzSpeed(int param1, int param2) {
        return 0;
    }

    @Override
    public int getRecordState() {
        return 0;
    }

    @Override
    public int queryChannelNames(String s) {
        return 0;
    }

    @Override
    public int setAlarmOutput(int s) {
        return 0;
    }

    public int getConnectState() {
        return 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    public int getChannelMask() {
        return 0;
    }

    @Override
    public int setAlarmProbeEnable(int s1, TAlarmProbe s2) {
        return 0;
    }

    @Override
    public int writeImageColor(TImageColor s) {
        return 0;
    }

    @Override
    public boolean findRecordFile(TRecFileInfo s1, TDateTime s2, TDateTime s3) {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int queryAlarmTypes(String s) {
        return 0;
    }

    @Override
    public TDevChannelInfo getChannelInfo() {
        return null;
    }

    @Override
    public TMp4FileInfo getFileInfo(String param1) {
        return this.parser != null ? this.parser.getFileInfo(param1) : null;
    }

    @Override
    public int setChannelMask(int s) {
        return 0;
    }

    /**
     * Splits the first argument as seconds: 3725 gives hour 1, minute 2, second 5, and 90000 gives
     * hour 25, which wraps to 1. Date fields are zero, and the result is true only when a parser
     * exists to receive the seek.
     */
    @Override
    public boolean seekToTime(int param1, int param2) {
        long hours = param1 / 3600L;
        long minutes = param1 % 3600L / 60L;
        long seconds = param1 % 60L;
        Date_Time time = new Date_Time();
        time.year = 0;
        time.month = 0;
        time.day = 0;
        time.hour = (byte)(hours % 24L);
        time.minute = (byte)minutes;
        time.second = (byte)seconds;
        time.minsecond = 0;
        if(this.parser != null){
            this.parser.seekToTime(time);
            return true;
        }

        return false;
    }

    @Override
    public int getTotalFrames() {
        return this.parser != null ? this.parser.getTotalFrames() : 0;
    }

    public int getMaxChannels() {
        return 5;
    }

    @Override
    public int stopTalk() {
        return 0;
    }

    /**
     * Refreshes the cached count from a live parser and otherwise returns the last cached value, 0
     * before any parser has reported.
     */
    @Override
    public int getChannelCount() {
        if(this.parser != null) {
            this.channelCount = this.parser.getChannelCount();
        }
        return this.channelCount;
    }

    public void logMessage(String s) {
    }

    @Override
    public int getMotionConfig(TAlarmMotionDetect s) {
        return 0;
    }

    @Override
    public int switchChannel(int s1, int s2) {
        return 0;
    }

    @Override
    public boolean connectDevice(String s, int s1, PlayerController e) {
        return false;
    }

    @Override
    public TDevAlarmEvent getAlarmEvent() {
        return null;
    }

    @Override
    public TDevNodeInfor getNodeInfo() {
        return null;
    }

    @Override
    public int setMotionConfig(TAlarmMotionDetect s) {
        return 0;
    }

    @Override
    public byte[] readData(int s1, byte[] s2) {
        return null;
    }

    @Override
    public int sendKeyboardCommand(TKeyboardCmd s) {
        return 0;
    }

    @Override
    public boolean isVideoAvailable(TVideoFile s){
        return false;
    }

}
