/*
 * Wraps an HlsDecode instance as a MediaSource that plays a URL. setSource stores the URL and
 * PlayerController, startPlayback creates the decoder and checks its handle and media info, and
 * readVideoFrame and readAudioFrame then pull frames from it. One int field serves as both the
 * lifecycle state and the error code; the start, pause, resume and reset methods write it, and so
 * does any frame whose status is positive. startPlayback and reset are synchronized with each
 * other. Frame reads, seeks and queries copy the decoder field into a local first and handle it
 * being null. Most of the remaining interface methods return fixed values without using the
 * decoder.
 */
package com.Player.Source;

import app.camera.device.PlayerController;
import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.video.hls.HlsDecode;

import java.nio.ByteBuffer;

public class HlsPlaybackSource
    implements MediaSource
{
    /**
     * Set only by setSource; startPlayback passes it to HlsDecode.create.
     */
    String url;
    /**
     * Set by setSource; startPlayback reads isPlaybackAudio from it and hands it to the decoder,
     * so it must be non-null before playback starts.
     */
    PlayerController options;
    /**
     * Created by startPlayback and cleared by reset; readers copy it to a local before use because
     * the unsynchronized methods may run while reset sets it to null.
     */
    private HlsDecode decoder;
    /**
     * Shared lifecycle and error value: 0 at construction, 5 while the decoder is created, 1 after
     * a successful start or a pause, 6 on resume and 2 on reset. Otherwise it holds whatever
     * setErrorCode last stored, including 3 for a zero handle, -11 for no streams, and negated
     * decoder statuses.
     */
    private int state;

    public HlsPlaybackSource()
    {
        state = 0;
    }

    /**
     * Returns true only when the decoder has a nonzero handle, at least one audio or video stream,
     * and a media-info iRet of 0 or less; each failed check stores an error code and returns
     * false. Any exception, including the one raised when setSource was never called and options
     * is null, is printed and yields false, leaving state at whatever it had reached.
     */
    @Override
    public synchronized boolean startPlayback()
    {
        try {
            boolean bLiveRet = false;
            // An earlier decoder reference is discarded here, so the null check below always
            // passes and each start builds a fresh decoder from the stored URL.
            if (decoder != null) {
                decoder = null;
            }
            // Passes 1 when the controller requests audio playback and 0 otherwise, before the
            // decoder is created.
            HlsDecode.openFFmpegLog(options.isPlaybackAudio() ? 1 : 0);
            if (decoder == null) {
                // State is 5 while creation runs; if create throws, it stays 5 because the catch
                // does not change it.
                state = 5;
                this.decoder = HlsDecode.create(options , url);
            }

            // A zero handle is treated as a failed open: error code 3, false returned, and the
            // decoder field still holds that object.
            if (decoder.getHandle() == 0)
            {
                setErrorCode(3);
                return bLiveRet;
            }

            HlsMediaInfo info = decoder.getMediaInfo();
            // Fails with -11 only when the stream has neither audio nor video, so one track is
            // enough to continue; a null media info throws here and is caught, returning false.
            if ((!info.bHaveAudio) && (!info.bHaveVideo))
            {
                setErrorCode(-11);
                return bLiveRet;
            }

            int iRet = decoder.getMediaInfo().iRet;

            // A positive iRet is stored negated, e.g. iRet 4 gives error code -4; zero or a
            // negative value lets the start succeed.
            if(iRet > 0)
            {
                setErrorCode(-iRet);
                return bLiveRet;
            }

            // Success leaves state at 1, the same value pausePlayback writes.
            state = 1;
            bLiveRet = true;

            return bLiveRet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only stores the arguments for the next startPlayback; nothing is opened, and the return
     * value is always false, so it carries no success signal.
     */
    @Override
    public boolean setSource(String url, PlayerController options)
    {
        this.url = url;
        this.options = options;
        return false;
    }

    /**
     * Returns true without reading videoFile or touching the decoder.
     */
    @Override
    public synchronized boolean playVideoFile(TVideoFile videoFile)
    {
        return true;
    }

    /**
     * Only writes 1 to state; the decoder is not told anything, and frame reads still go through.
     */
    @Override
    public void pausePlayback()
    {
        this.state = 1;
    }

    /**
     * Returns null when there is no decoder or it yields no frame. A positive frame status, e.g.
     * 5, is stored as error code -5, but the frame is still returned, so callers must check
     * getErrorCode or iStatue themselves.
     */
    @Override
    public TSourceFrame readAudioFrame()
    {
        // Read once into a local so the null check and the call see the same reference even if
        // reset clears the field at the same time.
        final HlsDecode current = this.decoder;
        TSourceFrame frame = current != null ? current.readAudioFrame() : null;
        if (frame == null)
        {
            return null;
        }
        int iStatue = frame.iStatue;
        if(iStatue > 0)
        {
            setErrorCode(-iStatue);
        }
        return frame;
    }

    /**
     * Sets state to 6 without contacting the decoder.
     */
    @Override
    public void resumePlayback()
    {
        this.state = 6;
    }

    /**
     * Writes the same field as the lifecycle methods, so a later start, pause, resume or reset
     * overwrites any stored error.
     */
    @Override
    public void setErrorCode(int errorCode)
    {
        this.state = errorCode;
    }

    /**
     * Delegates to the decoder, or returns 0 before startPlayback or after reset.
     */
    public int getChannelNumber()
    {
        final HlsDecode current = this.decoder;
        return current != null ? current.getChannelNumber() : 0;
    }

    /**
     * Always reports true, whatever the state or decoder.
     */
    public synchronized boolean isIdle()
    {
        return true;
    }

    /**
     * Returns the decoder's media time from its media info, not the state field; returns 0 when
     * there is no decoder or no media info.
     */
    @Override
    public int getState()
    {
        final HlsDecode current = this.decoder;
        if (current != null)
        {
            HlsMediaInfo info = current.getMediaInfo();
            if (info != null)
                return info.iMediaTime;
        }
        return 0;
    }

    /**
     * Forwards only time to the decoder and ignores mode; the result is false whether or not a
     * seek was issued.
     */
    @Override
    public boolean seekToTime(int time, int mode)
    {
        final HlsDecode current = this.decoder;
        if(current != null)
        {
            current.seek(time);
        }

        return false;
    }

    /**
     * Same status handling as readAudioFrame: a positive iStatue such as 2 becomes error code -2,
     * and the frame is returned anyway.
     */
    @Override
    public TSourceFrame readVideoFrame()
    {
        final HlsDecode current = this.decoder;
        TSourceFrame frame = current != null ? current.readVideoFrame() : null;
        if (frame == null)
        {
            return null;
        }
        int iStatue = frame.iStatue;
        if(iStatue > 0)
        {
            setErrorCode(-iStatue);
        }

        return frame;
    }

    /**
     * Returns the shared state field, so after a successful start it reads 1, not 0.
     */
    @Override
    public int getErrorCode()
    {
        return this.state;
    }

    /**
     * Stores 2 first, so state is 2 even when no decoder exists; dropping the decoder then makes
     * later reads return null frames and 0 values. Because it is synchronized with startPlayback,
     * a reset cannot fall between creating the decoder and checking it.
     */
    @Override
    public synchronized void reset()
    {
        try
        {
            setErrorCode(2);
            if ((this.decoder == null))
                return;
            this.decoder = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void requestKeyFrame() {

    }

    public int getVersion2()
    {
        return 0;
    }

    public void setDeviceName2(String name)
    {
    }

    @Override
    public int setCameraParam(TCameraParam cameraParam) {
        return 0;
    }

    @Override
    public int setMotionDetectParam(TAlarmMotionDetect motionDetect)
    {
        return 0;
    }

    @Override
    public boolean startLiveByConnParams() {
        return false;
    }

    @Override
    public boolean saveRecord(TDateTime startTime, TDateTime endTime, int channel, int type, int length, byte[] data) {
        return false;
    }

    @Override
    public boolean isVideoAvailable(TVideoFile videoFile)
    {
        return false;
    }

    /**
     * Returns 1 for every version string.
     */
    @Override
    public int checkVersion(String version)
    {
        return 1;
    }

    public int configureDisplay(int x, int y, int width, int height, int mode, int flags)
    {
        return 0;
    }

    @Override
    public int setAudioParam(int channel, int value)
    {
        return 0;
    }

    @Override
    public int setAlarmProbe(TAlarmProbe alarmProbe)
    {
        return 0;
    }

    @Override
    public int getPlayStatus()
    {
        return 0;
    }

    @Override
    public TMp4FileInfo getFileInfo(String path)
    {
        return null;
    }

    @Override
    public int takeSnapshot(TDevSnapShot snapShot)
    {
        return 0;
    }

    @Override
    public int sendData(int channel, int type, byte[] data, int length)
    {
        return 0;
    }

    @Override
    public boolean findRecordFile(TRecFileInfo recFileInfo, TDateTime startTime, TDateTime endTime)
    {
        return false;
    }

    @Override
    public int startAlarmInfo()
    {
        return 0;
    }

    @Override
    public byte[] readData(int type, byte[] data)
    {
        return null;
    }

    @Override
    public TDevChannelInfo getChannelInfo()
    {
        return null;
    }

    @Override
    public int setCameraConfig(TCameraParam cameraParam)
    {
        return 0;
    }

    @Override
    public int playbackSpeedControl(int channel, int value)
    {
        return 0;
    }

    @Override
    public int getDownloadPercent(int channel)
    {
        return 0;
    }

    /**
     * Returns true without using any argument or opening a connection.
     */
    @Override
    public boolean login(String address, int port, String user, int channel, int streamType, String password)
    {
        return true;
    }

    /**
     * Returns 0 whatever the media; getState is where the decoder's media time is exposed.
     */
    @Override
    public long getDuration()
    {
        return 0L;
    }

    @Override
    public int setCodec(TDevCodec codec)
    {
        return 0;
    }

    @Override
    public int getCodecStatus()
    {
        return 0;
    }

    @Override
    public boolean startStreamWithCallback(int channel, String address, int port, String user, String password, int streamType, int mode, int flags, PlayerController controller) {
        return false;
    }

    /**
     * Does nothing; seeking goes through seekToTime.
     */
    @Override
    public void seekPosition(int iChn, int iTime) {

    }

    @Override
    public boolean startStream(int channel, String address, String user, String password, int port, int streamType, int mode, PlayerController controller)
    {
        return false;
    }

    @Override
    public int startTalk(int channel, int value)
    {
        return 0;
    }

    @Override
    public int stopAlarmInfo() {
        return 0;
    }

    @Override
    public boolean setTime(TDateTime startTime, TDateTime endTime, int channel, int type, int length, byte[] data)
    {
        return false;
    }

    @Override
    public int getTrackCount() {
        return 0;
    }

    @Override
    public byte[] readMediaFrame(int channel, int type, TMediaFrameInfo frameInfo)
    {
        return null;
    }

    @Override
    public int setTime(TDateTime time)
    {
        return 0;
    }

    @Override
    public boolean saveVideoFile(TVideoFile videoFile)
    {
        return false;
    }

    @Override
    public int writeMotionDetect(TAlarmMotionDetect motionDetect)
    {
        return 0;
    }

    @Override
    public int setAlarmOutput(int value)
    {
        return 0;
    }

    @Override
    public int getDeviceType()
    {
        return 0;
    }

    @Override
    public boolean connectDevice(String address, int port, PlayerController controller)
    {
        return false;
    }

    @Override
    public boolean startLiveByAddress()
    {
        return false;
    }

    @Override
    public int getRecordState()
    {
        return 0;
    }

    @Override
    public TAlarmFrame readAlarmFrame()
    {
        return null;
    }

    @Override
    public int getCameraParam(int channel, TCameraParam cameraParam)
    {
        return 0;
    }

    @Override
    public int setPtzSpeed(int channel, int speed)
    {
        return 0;
    }

    @Override
    public TDevCodec getCodec()
    {
        return null;
    }

    @Override
    public DevResponse sendRequest(int type, byte[] data)
    {
        return null;
    }

    @Override
    public int queryChannelNames(String path)
    {
        return 0;
    }

    @Override
    public int setMotionConfig(TAlarmMotionDetect motionDetect)
    {
        return 0;
    }

    @Override
    public int getDownloadState(int value)
    {
        return 0;
    }

    @Override
    public boolean deleteVideoFile(TVideoFile videoFile)
    {
        return false;
    }

    /**
     * Fixed -1, unrelated to the error code kept in state; getErrorCode returns the value set by
     * startPlayback and the frame reads.
     */
    public int getLastError()
    {
        return -1;
    }

    @Override
    public boolean hasRecord(TDateTime startTime, TDateTime endTime, int channel)
    {
        return false;
    }

    @Override
    public boolean searchRecordList(TDateTime startTime, TDateTime endTime, int channel)
    {
        return false;
    }

    public int getChannelStatus(int channel)
    {
        return 0;
    }

    @Override
    public int startRecordDownload(String path, TDateTime startTime, TDateTime endTime)
    {
        return 0;
    }

    @Override
    public int getMotionConfig(TAlarmMotionDetect motionDetect)
    {
        return 0;
    }

    @Override
    public int getStatus()
    {
        return 0;
    }

    @Override
    public int getBitrate()
    {
        return 0;
    }

    @Override
    public int lockControl(int channel, TLockControl control)
    {
        return 0;
    }

    public int getPlayFlag()
    {
        return 0;
    }

    @Override
    public void setRange(int start, int end)
    {
    }

    @Override
    public int setPlaySpeed(int speed)
    {
        return 0;
    }

    @Override
    public int setProbeConfig(int channel, TAlarmProbe alarmProbe)
    {
        return 0;
    }

    @Override
    public TDevNodeInfor getNodeInfo()
    {
        return null;
    }

    @Override
    public TDevRecordType getRecordType()
    {
        return null;
    }

    @Override
    public int readImageColor(TImageColor imageColor)
    {
        return 0;
    }

    /**
     * Returns true with no side effects; the HLS decoder is only created by startPlayback.
     */
    @Override
    public boolean startDemoLive()
    {
        return true;
    }

    @Override
    public String getDeviceName()
    {
        return null;
    }

    @Override
    public boolean startLiveByCloudId()
    {
        return false;
    }

    @Override
    public int getAlarmProbe(TAlarmProbe alarmProbe)
    {
        return 0;
    }

    @Override
    public int setMotionDetectChannel(int channel, TAlarmMotionDetect motionDetect)
    {
        return 0;
    }

    @Override
    public int getAlarmState()
    {
        return 0;
    }

    @Override
    public int getTotalFrames()
    {
        return 0;
    }

    @Override
    public TDevAlarmEvent getAlarmEvent()
    {
        return null;
    }

    @Override
    public int getChannelCount()
    {
        return 0;
    }

    @Override
    public int switchChannel(int channel, int volume)
    {
        return 0;
    }

    @Override
    public int getMotionStatus(TAlarmMotionDetect motionDetect)
    {
        return 0;
    }

    @Override
    public int setSchedule(int channel, int day, int startHour, int startMinute, int endHour, int endMinute)
    {
        return 0;
    }

    @Override
    public int writeImageColor(TImageColor imageColor)
    {
        return 0;
    }

    @Override
    public int stopTalk()
    {
        return 0;
    }

    @Override
    public int stopRecordDownload(int streamType)
    {
        return 0;
    }

    @Override
    public int setChannelMask(int mask)
    {
        return 0;
    }

    @Override
    public int readMotionDetect(int channel, TAlarmMotionDetect motionDetect)
    {
        return 0;
    }

    @Override
    public int getDiskStatus()
    {
        return 0;
    }

    @Override
    public int sendTalkData(ByteBuffer buffer, int offset, int length)
    {
        return 0;
    }

    @Override
    public int queryAlarmTypes(String name)
    {
        return 0;
    }

    @Override
    public int setSubStreamMode(int mode)
    {
        return 0;
    }

    @Override
    public int getVersion()
    {
        return 0;
    }

    @Override
    public int sendKeyboardCommand(TKeyboardCmd keyboardCmd)
    {
        return 0;
    }

    @Override
    public int getLinkStatus()
    {
        return 0;
    }

    @Override
    public int playControl(int channel, int timeout)
    {
        return 0;
    }

    @Override
    public int setAlarmProbeLimit(int channel, TAlarmProbe alarmProbe)
    {
        return 0;
    }

    @Override
    public int setRectangle(int x, int y, int width, int height)
    {
        return 0;
    }

    @Override
    public int setAlarmProbeEnable(int channel, TAlarmProbe alarmProbe)
    {
        return 0;
    }

    /**
     * Returns 0; like the other device-query methods here, it does not use the decoder.
     */
    @Override
    public int queryRecordTypes(String path)
    {
        return 0;
    }
}
