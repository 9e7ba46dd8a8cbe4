/*
 * Declares the operations a player uses to drive one media source: starting and controlling
 * playback or live streams, reading audio, video and alarm frames, reporting status and error
 * codes, and reading or writing device settings such as motion detection, alarm probes, codecs and
 * camera parameters. Mp4MediaSource implements it; there setSource must come before startPlayback,
 * which reads the controller given to setSource and allocates the buffers the frame reads need.
 */
package com.Player.Source;

import app.camera.device.PlayerController;
import com.Player.Core.CoustomFun.Entity.DevResponse;

import java.nio.ByteBuffer;

public interface MediaSource {
    int setCameraParam(TCameraParam s);

    void requestKeyFrame();

    int setMotionDetectParam(TAlarmMotionDetect s);

    boolean startPlayback();

    boolean saveRecord(TDateTime s, TDateTime s1, int s2, int s3, int s4, byte[] s5);

    boolean startLiveByConnParams();

    boolean startLiveByAddress();

    int checkVersion(String s);

    int setAudioParam(int s, int s1);

    int setAlarmProbe(TAlarmProbe s);

    int getPlayStatus();

    int getLastError();

    int getRecordState();

    TMp4FileInfo getFileInfo(String s);

    int takeSnapshot(TDevSnapShot s);

    int sendData(int s, int s1, byte[] s2, int s3);

    boolean findRecordFile(TRecFileInfo info, TDateTime s, TDateTime s1);

    /**
     * Mp4MediaSource keeps the string as the URL its parser opens and the controller whose
     * playSpeed startPlayback reads, yet returns false.
     */
    boolean setSource(String s, PlayerController e);

    int startAlarmInfo();

    boolean playVideoFile(TVideoFile s);

    TDevChannelInfo getChannelInfo();

    void pausePlayback();

    /**
     * Mp4MediaSource returns null when no playback buffer exists, the frame is empty or reading
     * fails; otherwise iData holds a copy of iLen bytes, except that audio frames over 10240 bytes
     * are copied only for encode type 10.
     */
    TSourceFrame readAudioFrame();

    int setCameraConfig(TCameraParam s);

    int playbackSpeedControl(int s, int s1);

    int getDownloadPercent(int s);

    boolean login(String s, int s1, String s2, int s3, int s4, String s5);


    long getDuration();

    int setCodec(TDevCodec s);

    int getCodecStatus();

    boolean startStream(int s, String s1, String s2, String s3, int s4, int s5, int s6, PlayerController e);

    boolean startStreamWithCallback(int s, String s1, int s2, String s3, String s4, int s5, int s6, int s7, PlayerController e);

    boolean connectDevice(String s, int s1, PlayerController e);

    void resumePlayback();

    int startTalk(int s, int s2);

    int stopAlarmInfo();

    void setErrorCode(int s);

    int getTrackCount();

    void seekPosition(int s1, int s2);

    /**
     * One of two setTime overloads: this one takes two TDateTime values plus extra arguments and
     * returns boolean, the other takes one TDateTime and returns an int.
     */
    boolean setTime(TDateTime s, TDateTime s1, int s2, int s3, int s4, byte[] s5);

    byte[] readMediaFrame(int s, int s1, TMediaFrameInfo s2);

    int setTime(TDateTime s1);

    byte[] readData(int s, byte[] s2);

    int setSchedule(int s, int s1, int s2, int s3, int s4, int s5);

    boolean saveVideoFile(TVideoFile s);

    int writeMotionDetect(TAlarmMotionDetect s);

    int setAlarmOutput(int s);

    int getDeviceType();


    TAlarmFrame readAlarmFrame();

    int getCameraParam(int s, TCameraParam s1);

    int setPtzSpeed(int s, int s1);

    TDevCodec getCodec();

    DevResponse sendRequest(int s, byte[] s1);

    int queryChannelNames(String s);

    int setMotionConfig(TAlarmMotionDetect s);

    int getDownloadState(int s);

    boolean hasRecord(TDateTime s, TDateTime s1, int s2);

    boolean searchRecordList(TDateTime s, TDateTime s1, int s2);

    int startRecordDownload(String s, TDateTime s1, TDateTime s2);

    int getMotionConfig(TAlarmMotionDetect s);

    int getState();

    int getStatus();

    int getBitrate();

    int lockControl(int s, TLockControl s1);

    void setRange(int s, int s1);

    boolean isVideoAvailable(TVideoFile s);

    boolean deleteVideoFile(TVideoFile s);


    int setPlaySpeed(int s);

    int setProbeConfig(int s, TAlarmProbe s1);

    TDevNodeInfor getNodeInfo();

    TDevRecordType getRecordType();

    int readImageColor(TImageColor s);

    boolean startDemoLive();

    String getDeviceName();

    /**
     * Mp4MediaSource reads the first argument as seconds, wraps the hour at 24 and seeks the
     * parser to that time of day.
     */
    boolean seekToTime(int s, int s1);

    boolean startLiveByCloudId();

    int getAlarmProbe(TAlarmProbe s);

    int setMotionDetectChannel(int s, TAlarmMotionDetect s1);

    int getAlarmState();


    TDevAlarmEvent getAlarmEvent();


    int getTotalFrames();

    int getChannelCount();


    int switchChannel(int s, int s1);

    int getMotionStatus(TAlarmMotionDetect s);

    int writeImageColor(TImageColor s);

    int stopTalk();

    int stopRecordDownload(int streamType);

    int setChannelMask(int s);

    int readMotionDetect(int s, TAlarmMotionDetect s1);


    /**
     * In Mp4MediaSource every non-empty video frame is copied whole, and a parser exception is not
     * caught here, unlike readAudioFrame.
     */
    TSourceFrame readVideoFrame();

    int getDiskStatus();

    int sendTalkData(ByteBuffer s, int s1, int s2);

    int queryAlarmTypes(String s);

    int setSubStreamMode(int s);

    int getVersion();

    int sendKeyboardCommand(TKeyboardCmd s);

    int getLinkStatus();

    int playControl(int s, int s1);

    int setAlarmProbeLimit(int s, TAlarmProbe s1);

    int setRectangle(int s, int s1, int s2, int s3);

    int setAlarmProbeEnable(int s, TAlarmProbe s1);

    /**
     * Mp4MediaSource returns a stored -11 as is; otherwise a live parser's code takes precedence
     * over the stored one.
     */
    int getErrorCode();

    void reset();

    int queryRecordTypes(String s);
}
