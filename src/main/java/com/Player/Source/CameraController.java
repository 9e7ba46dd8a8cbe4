/*
 * Drives a networked camera through one ChixiaoProtocol object held in the protocol field, which
 * many methods create on first use. Connection values are stored first by login, startStream,
 * startStreamWithCallback or connectDevice. The start methods then build a camera from one of
 * those value sets, connect, pass the device version to listener.frameListener, start live or
 * recorded playback and report progress 0, 30, 60 and 90 through notifyProgress. Many
 * configuration methods open a connection, do one get or set, then disconnect and close, some on
 * the shared protocol and some on a local one. Failures are kept in errorState and errorCode,
 * which getRecordState and getErrorCode combine with the live camera state. reset() tears the
 * session down and drops the buffers that readVideoFrame and readAudioFrame reuse.
 */
package com.Player.Source;

import app.log.LogUtil;
import android.text.TextUtils;

import app.camera.device.DeviceClient;
import app.camera.device.PlayerController;
import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.stream.ChixiaoProtocol;

import java.nio.ByteBuffer;

public class CameraController implements MediaSource {
    /**
     * Compared in getErrorCode with protocol.getPlayState(); a play state of 2 makes getErrorCode
     * return 6. It is static but not final, so a write anywhere in the class would change it for
     * every instance.
     */
    private static int STATUS_CONNECTED = 2;
    private static int MEDIA_TYPE_IPC;
    /**
     * serverName and serverPort come from startStreamWithCallback and feed createCameraOfAddr in
     * startLiveByAddress, getPlayStatus, searchRecordList, deleteVideoFile and the event-type
     * setTime.
     */
    String serverName;
    /**
     * Cloud user name, set only by startStream and passed to createCameraOfCloud by
     * startLiveByCloudId, isVideoAvailable and the cloud configuration methods.
     */
    String userName;
    int serverPort;
    /**
     * Shared by the cloud and server value sets. startStream and startStreamWithCallback both
     * write it, so whichever ran last decides the password that createCameraOfCloud and
     * createCameraOfAddr receive.
     */
    String password;
    String deviceIp;
    /**
     * Filled from iPort by startStream and from iIndex by startStreamWithCallback. The cloud and
     * address connect calls pass it right after deviceIp, except the methods that pass their iFlag
     * there instead.
     */
    int channelIndex;
    /**
     * Defaults to 1 until startStream or startStreamWithCallback stores iChannel.
     */
    int channel = 1;
    /**
     * Handle value from startStream or startStreamWithCallback, passed as the first argument of
     * every createCameraOfCloud and createCameraOfAddr call.
     */
    int loginId;
    /**
     * Copied from the dwPlayPos of each video frame that readVideoFrame obtains, and handed out by
     * getLastError.
     */
    public int playPos; //当前播放位置
    /**
     * Together with lastParamB, records the first two arguments of the latest setRange or
     * setRectangle call.
     */
    int lastParamA = 0; //上次发送的参数
    int lastParamB = 0; //上次发送的参数
    /**
     * One list handle shared by queryChannelNames, queryAlarmTypes and queryRecordTypes. 0 means
     * no list is open, and opening a new list releases the old one first.
     */
    private long currentHandle; //当前查询列表句柄
    /**
     * Scratch value for the command mapping in seekPosition; it is set back to 0 at the start of
     * each call.
     */
    int commandCode = 0; //需要发送的命令号
    /**
     * Set by startStream, startStreamWithCallback and connectDevice. The connect paths, getState
     * and startTalk read it without a null check, so one of those setters has to run first. In the
     * connect paths the NullPointerException is caught by the catch block, and the method reports
     * failure.
     */
    public PlayerController listener; //播放器监听器
    /**
     * address through devicePassword are written only by login and read by startLiveByConnParams
     * and startDemoLive, which pass them to the protocol in different orders.
     */
    public String address;
    public int port;
    public String username;
    public int channelNo;
    public int deviceType;
    public String devicePassword;
    /**
     * Set back to 0 each time a frame is read and again on reset.
     */
    public int pendingBytes = 0;

    public Thread workerThread = null;
    /**
     * Written only through setPlayState.
     */
    public int playState = 0; //播放状态
    /**
     * Stream selector passed as the first argument of every play() call; connectDevice,
     * startStream and startStreamWithCallback overwrite it.
     */
    public int streamType = 1; //码流标识
    /**
     * Second argument of every play() and PlayFile call. The shown methods never assign it, so it
     * stays 0 unless set from outside through this public field.
     */
    public int playFlag = 0; //播放标识
    /**
     * Returned unchanged by getChannelCount.
     */
    public int alarmCount = 0;
    /**
     * Starts at 4 and is overwritten by setErrorCode. getErrorCode returns it only when it is -11,
     * or when the live camera state maps to no code of its own.
     */
    private int errorCode = 4; //错误代码
    /**
     * getRecordState returns any nonzero value in place of the live state. Connect failures store
     * their zero or negative result here, reset() stores 4, switchChannel stores the negated
     * result, and the start methods clear it first.
     */
    private int errorState = 0; //错误状态
    /**
     * Reused video buffer of 1000 * 1024 = 1,024,000 bytes, allocated on the first readVideoFrame
     * and dropped by reset().
     */
    public ByteBuffer frameBuffer = null; //视频流缓存对象
    /**
     * Reused audio buffer of 400 * 512 = 204,800 bytes, allocated on the first readAudioFrame and
     * dropped by reset().
     */
    public ByteBuffer audioBuffer = null; //音频流缓存对象
    /**
     * tokenHigh and tokenLow hold characters 0 to 3 and 4 to 7 of the string given to
     * checkVersion, packed into ints by parseAddressA and parseAddressB.
     */
    public int tokenHigh = 0;  //高字节
    public int tokenLow = 0;  //低字节
    /**
     * Current protocol session. Many methods create it lazily, startPlayback and deleteVideoFile
     * always replace it, and reset() sets it back to null after closing it.
     */
    private ChixiaoProtocol protocol = null;
    public String deviceName = null;
    /**
     * Device identifier from connectDevice, used by createCamera and by the TDevNodeInfor lookups.
     */
    public String cameraId = null;
    public int reservedState = 0;

    public String cachedPath = null;
    public String cachedName = null;

    /**
     * Play-control codes sent through protocol.playControl: resumePlayback sends CMD_PAUSE,
     * pausePlayback sends CMD_STOP and seekToTime sends CMD_SEEK.
     */
    private static int CMD_PAUSE = 1;
    private static int CMD_STOP = 2;
    private static int CMD_RESUME = 3;
    private static int CMD_SEEK = 4;
    private static final int CHANNEL_MAX = 8;
    /**
     * Command code that checkVersion sends through ptzControl together with the two packed tokens.
     */
    private static final int PTZ_PRESET_CALL = 9;
    /**
     * Used as a case label in seekPosition, where input 102 is sent on as command 102.
     */
    private static final int PTZ_CENTER = 102;
    private static final int RESULT_OK = 0;
    private static final int RESULT_ONE = 1;
    private static final int RESULT_TWO = 2;
    /**
     * Error code that many connect paths store when creating a camera, connecting or starting
     * playback fails.
     */
    private static final int RESULT_THREE = 3;
    private static final int ERR_NEG_101 = -101;
    private static final int ERR_NEG_102 = -102;
    private static final int ERR_NEG_111 = -111;
    private static final int ERR_NEG_112 = -112;
    private static final int LEVEL_1 = 1;
    private static final int LEVEL_2 = 2;
    private static final int LEVEL_3 = 3;
    private static final int LEVEL_4 = 4;
    private static final int LEVEL_5 = 5;
    private static final int MODE_1 = 1;
    private static final int MODE_2 = 2;
    /**
     * STATE_3 to STATE_7 and STATE_ONE are compared with the disconnect cause and the media play
     * state in getRecordState and getErrorCode.
     */
    private static int STATE_3 = 3;
    private static int STATE_4 = 4;
    private static int STATE_5 = 5;
    private static int STATE_6 = 6;
    private static int STATE_7 = 7;
    private static int STATE_ONE = 1;
    /**
     * Device command codes that seekPosition maps its input command numbers onto.
     */
    private static int PTZ_STOP = 0;
    private static int PTZ_UP = 21;
    private static int PTZ_DOWN = 22;
    private static int PTZ_LEFT = 23;
    private static int PTZ_RIGHT = 24;
    private static int PTZ_LEFT_UP = 25;
    private static int PTZ_RIGHT_UP = 26;
    private static int PTZ_LEFT_DOWN = 27;
    private static int PTZ_RIGHT_DOWN = 28;
    private static int PTZ_ZOOM_ADD = 11;
    private static int PTZ_ZOOM_SUB = 12;
    private static int PTZ_FOCUS_ADD = 13;
    private static int PTZ_FOCUS_SUB = 14;
    private static int PTZ_APERTURE_ADD = 15;
    private static int PTZ_APERTURE_SUB = 16;

    /**
     * 4字节数组转为整数
     */
    public static int bytesToInt(byte[] b) {
        // Packs up to four bytes big-endian by right-aligning b in a four-byte array. Shorter
        // input is zero-padded at the high end, and longer input keeps only its last four bytes.
        // Example: {0x01, 0x02} becomes {0, 0, 1, 2} and returns 258, and an empty array returns
        // 0.
        byte[] a = new byte[4];
        // i walks a from its last index and j walks b from its last index in step, so the final
        // bytes of b land in the low-order positions.
        int i = a.length - 1, j = b.length - 1;
        // 从b的尾部(即int值的最低位)开始copy数据
        for (; i >= 0; i--, j--) {
            //如果b.length不足4,则将高位补0
            if (j >= 0) {
                a[i] = b[j];
            } else {
                a[i] = 0;
            }
        }
        // Masking with 0xff turns each signed byte into 0 to 255 before shifting, so a byte 0x80
        // adds 128 instead of sign-extending. The four parts never overlap, so the sum equals a
        // bitwise OR; an a[0] of 0x80 or more gives a negative result.
        int v0 = (a[0] & 0xff) << 24;
        int v1 = (a[1] & 0xff) << 16;
        int v2 = (a[2] & 0xff) << 8;
        int v3 = (a[3] & 0xff);
        return v0 + v1 + v2 + v3;
    }

    /**
     * Reads settings: it connects with cameraId, lets protocol.getCameraParam fill param, then
     * disconnects and closes. The result is 0 when createCamera returns 0, the connect result when
     * that is not positive, and otherwise the result of getCameraParam. It is -1 only if an
     * exception is thrown before any of these calls returns.
     */
    @Override
    public int setCameraParam(TCameraParam param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            // Runs on the field protocol, the same object a live session uses, and the closeCamera
            // below is called on that object.
            ret = protocol.createCamera(cameraId);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.getCameraParam(param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    /**
     * Asks for a forced I-frame on the current protocol. protocol must be non-null here, because
     * it is used without a check and no handler surrounds the call.
     */
    @Override
    public void requestKeyFrame() {
        String str = "force IFrame result: " + protocol.requestForceIFrame();
    }

    /**
     * Writes face-detection alarm settings over a temporary cloud connection built from the
     * startStream values. The local protocol shadows the field, so the live session is not
     * touched, and closeCamera runs whether or not createCamera succeeded. It returns 0, the
     * connect result or the setFaceDetectAlarm result, following the same rules as setCameraParam.
     */
    @Override
    public int setMotionDetectParam(TAlarmMotionDetect param) {
        long ret = -1;
        try {
            //使用临时连接创建摄像机
            ChixiaoProtocol protocol = new ChixiaoProtocol();
            ret = protocol.createCameraOfCloud(loginId, userName, password, deviceIp, channelIndex, channel);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.setFaceDetectAlarm(param);
                    protocol.disconnectHsum();
                }
            }
            protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    /**
     * 连接摄像机并启动实时预览
     */
    @Override
    public synchronized boolean startPlayback() {
        // Clearing errorState first keeps an earlier failure from masking this attempt in
        // getRecordState. Each failure returns false and records why. A zero createCamera result
        // stores getLastErrorEx as errorCode and closes the camera, and a non-positive connect
        // result goes to errorState. A non-positive play result sets errorCode 3 and errorState to
        // that result.
        errorState = 0;
        try {
            //创建摄像机
            if (protocol != null && protocol.cameraHandle != 0){
                // An open camera is torn down before a new protocol replaces the field. reset()
                // leaves errorState at 4, which the next line clears again; without that,
                // getRecordState would keep reporting 4.
                reset();
                errorState = 0;
            }
            protocol = new ChixiaoProtocol();
            this.notifyProgress(0);
            long hMonClient = protocol.createCamera(cameraId);
            if (hMonClient != 0) {
                this.notifyProgress(30);
                // Of the start paths, only this one enables the P2P port data callback, and it
                // does so before connecting.
                protocol.enableP2pPortDataCallback();
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //启动实时预览
                    this.notifyProgress(60);
                    // Success is a positive result; 0 or below counts as failure.
                    long ret = protocol.play(streamType, playFlag);
                    if (ret > 0) {
                        this.notifyProgress(90);
                    } else {
                        this.setErrorCode(RESULT_THREE);
                        this.setErrorState((int) ret);
                        return false;
                    }
                } else {
                    this.setErrorState((int) hCamera);
                    return false;
                }
            } else {
                int err = protocol.getLastErrorEx(DeviceClient.clientId);
                this.setErrorCode(err);
                protocol.closeCamera(DeviceClient.clientId);
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 按事件类型回放
     **/
    @Override
    public synchronized boolean saveRecord(TDateTime sTime, TDateTime eTime, int alarmType, int mediaType, int tcpMode, byte[] fileName) {
        // Starts playback of recordings between sTime and eTime, filtered by alarm type. If
        // getRecordState reports 2, the current connection is reused and only the playback request
        // is sent. Otherwise it reconnects with cameraId and reports progress as startPlayback
        // does. Any failure stores the reason and returns false.
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            //已连接时不再重新连接摄像机
            if (this.getRecordState() == 2) {
                // This reuse path sends no progress callbacks. A non-positive result stores
                // errorState and errorCode 3.
                long ret = protocol.startPlaybackByTimeSectEventType(sTime, eTime, alarmType, mediaType, tcpMode, fileName);
                if (ret <= 0) {
                    this.setErrorState((int) ret);
                    this.setErrorCode(RESULT_THREE);
                    return false;
                }
            } else {
                errorState = 0;
                this.notifyProgress(0); //通知视频加载状态
                long hMonClient = protocol.createCamera(cameraId);
                if (hMonClient != 0) {
                    this.notifyProgress(30); //通知视频加载状态
                    //登陆摄像机
                    long hCamera = protocol.connectCamera();
                    if (hCamera > 0) {
                        DevVersionListener listener = this.listener.frameListener;
                        if (listener != null) {
                            listener.onDevVersion(protocol.devVerNo);
                        }
                        this.notifyProgress(60); //通知视频加载状态
                        long ret = protocol.startPlaybackByTimeSectEventType(sTime, eTime, alarmType, mediaType, tcpMode, fileName);
                        if (ret > 0) {
                            this.notifyProgress(90); //通知视频加载结束
                        } else {
                            this.setErrorState((int) ret);
                            this.setErrorCode(RESULT_THREE);
                            return false;
                        }
                    } else {
                        this.setErrorState((int) hCamera);
                        return false;
                    }
                } else {
                    // Here a zero createCamera result stores the fixed code 3 instead of the
                    // getLastErrorEx value that startPlayback uses.
                    this.setErrorCode(RESULT_THREE);
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 按设备地址连接并启动实时预览
     */
    @Override
    public boolean startLiveByConnParams() {
        // Live preview with the values stored by login. Unlike startPlayback, this method is not
        // synchronized. Errors go to errorCode or errorState, but device failures still return
        // true and only an exception returns false. Callers have to read getRecordState or
        // getErrorCode to learn the outcome.
        errorState = 0;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            // Argument order is deviceType, channelNo, address, username, devicePassword, port.
            long hMonClient = protocol.createCameraOfConnParam(deviceType, channelNo, address, username, devicePassword, port);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //启动实时预览
                    long ret = protocol.play(streamType, playFlag);
                    if (ret > 0) {

                    } else {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    this.setErrorState((int) hCamera);
                    return true;
                }
            } else {
                int err = protocol.getLastErrorEx(DeviceClient.clientId);
                this.setErrorCode(err);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int checkVersion(final String sMacAddr) {
        // Starts as 0 and becomes 1 once the background command thread has started; the result of
        // the device call is never waited for.
        int ans = 0;
        // sMacAddr needs at least eight characters. These calls run outside the try, so a shorter
        // string throws StringIndexOutOfBoundsException to the caller and null throws
        // NullPointerException. Both tokens are stored even when protocol is null.
        tokenHigh = this.parseAddressA(sMacAddr);
        tokenLow = this.parseAddressB(sMacAddr);
        try {
            if (protocol == null) {
                return ans;
            }
            // ptzControl runs on a new thread so the caller does not block on the device. The
            // thread reads tokenHigh and tokenLow when it runs, so a second checkVersion call
            // before then can change the values it sends.
            new Thread(new Runnable() {
                @Override
                public synchronized void run() {
                    protocol.ptzControl(PTZ_PRESET_CALL, 0, tokenHigh, tokenLow);
                }
            }).start();
            ans = 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ans;
    }

    /**
     * 设置音频参数
     */
    @Override
    public int setAudioParam(int iRate, int iEnableEncode) {
        // -99 means no protocol exists; otherwise the result of ctrlMediaStream is returned.
        int ans = -99;
        if (protocol != null) {
            ans = protocol.ctrlMediaStream(iRate, iEnableEncode);
        }
        return ans;
    }

    /**
     * Writes probe alarm settings through a connect, set, disconnect and close cycle on the shared
     * protocol, with the same return rules as setCameraParam.
     */
    @Override
    public int setAlarmProbe(TAlarmProbe param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCamera(cameraId);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //设置探头告警
                    ret = protocol.setAlarmProbe(param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    /**
     * Connects with the server values from startStreamWithCallback and returns the getDevChNum
     * result, then disconnects and closes. If an earlier step fails, it returns 0 or the
     * non-positive connect result.
     */
    @Override
    public int getPlayStatus() {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCameraOfAddr(loginId, serverName, serverPort, password, deviceIp, channelIndex, channel);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.getDevChNum();
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    /**
     * 抓图
     */
    @Override
    public int takeSnapshot(TDevSnapShot param) {
        // Runs on whatever protocol exists and creates an unconnected one if needed; no connect
        // step happens here.
        int ret = 0;
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        ret = protocol.takeSnapShot(param);
        return ret;
    }

    /**
     * 发送数据
     */
    @Override
    public int sendData(int iFlagSend, int iFlagRecv, byte[] bData, int iLen) {
        // 140 is returned when no protocol exists, with no device call.
        int ans = 140;
        if (protocol != null) {
            ans = protocol.sendComData(iFlagSend, iFlagRecv, bData, iLen);
        }
        return ans;
    }

    /**
     * 查找录像文件
     */
    @Override
    public boolean findRecordFile(TRecFileInfo fileList, TDateTime sDay, TDateTime eDay) {
        // Connects by cameraId and starts playTimeFile for the day range with flag 0. A failed
        // playTimeFile or createCamera stores errorCode 3. Every device failure still returns
        // true, and only an exception returns false.
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hMonClient = protocol.createCamera(cameraId);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    long ret = protocol.playTimeFile(fileList, sDay, eDay, 0);
                    if (ret > 0) {
                    } else {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                this.setErrorCode(RESULT_THREE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 开始获取告警信息
     */
    @Override
    public int startAlarmInfo() {
        // -1 when no protocol exists; otherwise the startGetAlarmInfo result.
        int ans = -1;
        if (protocol != null) {
            ans = protocol.startGetAlarmInfo();
        }
        return ans;
    }

    @Override
    public byte[] readData(int iFlag, byte[] bResponse) {
        byte[] ans = null;
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        ans = protocol.callCustomFunc(iFlag, bResponse);
        return ans;
    }

    /**
     * Plays the recorded file described by pInfo after connecting with cameraId. Progress steps
     * and failure recording match startPlayback, except that a failed createCamera stores code 3.
     * An existing protocol is reused, not replaced.
     */
    @Override
    public synchronized boolean playVideoFile(TVideoFile pInfo) {
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            this.notifyProgress(0);
            long hMonClient = protocol.createCamera(cameraId);
            if (hMonClient != 0) {
                this.notifyProgress(30);
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    this.notifyProgress(60);
                    long ret = protocol.PlayFile(pInfo, playFlag);
                    if (ret > 0) {
                        this.notifyProgress(90);
                    } else {
                        this.setErrorCode(RESULT_THREE);
                        this.setErrorState((int) ret);
                        return false;
                    }
                } else {
                    this.setErrorState((int) hCamera);
                    return false;
                }
            } else {
                this.setErrorCode(RESULT_THREE);
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public TDevChannelInfo getChannelInfo() {
        TDevChannelInfo ans = null;
        if (protocol == null) {
            return ans;
        }
        // Needs a list opened by queryChannelNames. Returns null when no handle is held.
        if (currentHandle == 0) {
            return ans;
        }
        ans = protocol.queryNextChannel(currentHandle);
        return ans;
    }

    /**
     * Sends play-control code CMD_STOP (2) with attribute 0; does nothing when no protocol exists.
     */
    @Override
    public void pausePlayback() {
        if (protocol != null) {
            protocol.playControl(CMD_STOP, 0);
        }
    }

    @Override
    public TSourceFrame readAudioFrame() {
        // Fills the reused audio buffer from the device and returns a frame whose iData holds a
        // new copy of the first iLen bytes. It returns null when allocation fails, no protocol
        // exists, no frame is ready or the copy fails.
        TSourceFrame stAudioInfo = null;
        try {
            if (audioBuffer != null) {
                // Rewinds an existing buffer; a new one is allocated only when none exists, and an
                // OutOfMemoryError during that allocation returns null.
                audioBuffer.position(0);
            } else {
                audioBuffer = ByteBuffer.allocate(400 * 512);
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (protocol != null) {
            // array() exposes the backing array, so the protocol writes the frame straight into
            // the buffer that the copy below reads.
            stAudioInfo = protocol.getNextAudioFrame(audioBuffer.array());
        }
        if (stAudioInfo == null) {
            return null;
        }
        try {
            pendingBytes = 0;
            if (audioBuffer != null) {
                audioBuffer.position(0);
            } else {
                return null;
            }
            if (audioBuffer != null) {
                try {
                    // If iLen exceeds the 204,800-byte capacity, get throws
                    // BufferUnderflowException and the catch returns null. A negative iLen already
                    // fails at the array allocation and is caught the same way.
                    stAudioInfo.iData = new byte[stAudioInfo.iLen];
                    audioBuffer.get(stAudioInfo.iData, 0, stAudioInfo.iLen);
                    return stAudioInfo;
                } catch (OutOfMemoryError e2) {
                    return null;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e32) {
            e32.printStackTrace();
            return null;
        }
    }

    /**
     * Writes param through setCameraParam in a connect, set, disconnect and close cycle with
     * cameraId, returning values by the same rules as setCameraParam above.
     */
    @Override
    public int setCameraConfig(TCameraParam param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCamera(cameraId);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.setCameraParam(param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int playbackSpeedControl(int iOpt, int iIndex) {
        int ans = -1;
        if (protocol != null) {
            ans = protocol.playBackSpeedControl(iOpt, iIndex);
        }
        return ans;
    }

    @Override
    public int getDownloadPercent(int iIndex) {
        int ans = 222;
        if (protocol == null) {
            return ans;
        }
        ans = protocol.recFileGetPercent(iIndex);
        return ans;
    }

    /**
     * 保存设备地址与登录信息
     */
    @Override
    public boolean login(String sMacAddr, int iPort, String sUserName, int iAccess, int iSubtype, String sPassword) {
        // Only stores the values. They are used later by startLiveByConnParams and startDemoLive,
        // and nothing is sent here.
        boolean ans = true;
        address = sMacAddr;
        port = iPort;
        username = sUserName;
        // iAccess is kept as the channel number, iSubtype as the device type and sMacAddr as the
        // address.
        channelNo = iAccess;
        deviceType = iSubtype;
        devicePassword = sPassword;
        return ans;
    }

    /**
     * 返回摄像机句柄
     */
    @Override
    public long getDuration() {
        return (protocol == null) ? 0 : protocol.cameraHandle;
    }

    @Override
    public int setCodec(TDevCodec param) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        int ret = protocol.setDevCodec(param);
        return ret;
    }

    /**
     * Returns the result of enabling the P2P port data callback, creating an unconnected protocol
     * if needed.
     */
    @Override
    public int getCodecStatus() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        int ret = protocol.enableP2pPortDataCallback();
        return ret;
    }

    /**
     * 保存云端连接参数
     */
    @Override
    public boolean startStream(int hHandle, String sName, String sPassword, String sIP, int iPort, int iChannel, int iStream, PlayerController listener) {
        // Stores the cloud connection values used by startLiveByCloudId and the cloud-session
        // methods. Always returns true.
        boolean ans = true;
        loginId = hHandle;
        userName = sName;
        password = sPassword;
        deviceIp = sIP;
        // iPort is stored as channelIndex, and iStream replaces streamType, so the next play()
        // uses it.
        channelIndex = iPort;
        channel = iChannel;
        streamType = iStream;
        this.listener = listener;
        return ans;
    }

    /**
     * 保存服务器连接参数
     */
    @Override
    public boolean startStreamWithCallback(int hHandle, String sName, int iPort, String sPassword, String sIP, int iIndex, int iChannel, int iStream, PlayerController listener) {
        // Stores the server value set used by createCameraOfAddr. password, deviceIp,
        // channelIndex, channel, streamType and listener are shared with startStream, so whichever
        // of the two ran later wins.
        loginId = hHandle;
        serverName = sName;
        serverPort = iPort;
        password = sPassword;
        deviceIp = sIP;
        channelIndex = iIndex;
        channel = iChannel;
        streamType = iStream;
        this.listener = listener;
        return true;
    }

    /**
     * Sends play-control code CMD_PAUSE (1) with attribute 0; does nothing without a protocol.
     */
    @Override
    public void resumePlayback() {
        if (protocol != null) {
            protocol.playControl(CMD_PAUSE, 0);
        }
    }

    /**
     * 开始对讲
     */
    @Override
    public int startTalk(int iFlag, int iLen) {
        // 0 is returned when no protocol exists.
        int ans = 0;
        if (protocol != null) {
            // Always sends 16 as the second argument along with listener.bitrate, so listener must
            // be set.
            ans = protocol.startTalk(iFlag, 16, listener.bitrate, iLen);
        }
        return ans;
    }

    /**
     * 停止获取告警信息
     */
    @Override
    public int stopAlarmInfo() {
        // -1 when no protocol exists; otherwise the stopGetAlarmInfo result.
        int ans = -1;
        if (protocol != null) {
            ans = protocol.stopGetAlarmInfo();
        }
        return ans;
    }

    /**
     * 设置错误码
     */
    @Override
    public void setErrorCode(int err) {
        // getErrorCode returns this value only when it is -11, or when the live states give no
        // code of their own.
        errorCode = err;
    }

    /**
     * 按服务器地址连接并按事件类型回放
     */
    @Override
    public boolean setTime(TDateTime sTime, TDateTime eTime, int alarmType, int mediaType, int tcpMode, byte[] fileName) {
        // Connects by server address and starts event-type playback, passing mediaType to
        // createCameraOfAddr in the place where the other address paths pass channel. Device
        // failures return true, storing errorCode 3 except after a failed connect; an exception
        // returns false.
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hMonClient = protocol.createCameraOfAddr(loginId, serverName, serverPort, password, deviceIp, channelIndex, mediaType);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    // Success here is a positive return value, as in the "> 0" tests in the
                    // preview paths.
                    long ret = protocol.startPlaybackByTimeSectEventType(sTime, eTime, alarmType, mediaType, tcpMode, fileName);
                    if (ret > 0) {

                    } else {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                this.setErrorCode(RESULT_THREE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int getTrackCount() {
        int ans = 0;
        if (protocol != null) {
            ans = protocol.getAudioFrameLeft();
        }
        return ans;
    }

    /**
     * 云台控制
     */
    @Override
    public void seekPosition(int iCmd, final int iAttr) {
        // Maps the caller's command number to a device command, then sends it with iAttr on a
        // background thread. For example, 9 becomes PTZ_UP (21), 35 becomes PTZ_LEFT_UP (25) and 5
        // becomes PTZ_ZOOM_SUB (12), while 15, 16, 39 and 102 map to 8, 9, 39 and 102. An unlisted
        // input such as 1 stays 0, which equals PTZ_STOP.
        try {
            commandCode = 0;
            // Command codes not listed here leave commandCode at 0. The value is copied before
            // the worker thread is started.
            switch (iCmd) {
                case 0:
                    commandCode = PTZ_STOP;
                    break;
                case 5:
                    commandCode = PTZ_ZOOM_SUB;
                    break;
                case 6:
                    commandCode = PTZ_ZOOM_ADD;
                    break;
                case 7:
                    commandCode = PTZ_FOCUS_ADD;
                    break;
                case 8:
                    commandCode = PTZ_FOCUS_SUB;
                    break;
                case 9:
                    commandCode = PTZ_UP;
                    break;
                case 10:
                    commandCode = PTZ_DOWN;
                    break;
                case 11:
                    commandCode = PTZ_LEFT;
                    break;
                case 12:
                    commandCode = PTZ_RIGHT;
                    break;
                case 13:
                    commandCode = PTZ_APERTURE_ADD;
                    break;
                case 14:
                    commandCode = PTZ_APERTURE_SUB;
                    break;
                case 15:
                    commandCode = 8;
                    break;
                case 16:
                    commandCode = 9;
                    break;
                case 35:
                    commandCode = PTZ_LEFT_UP;
                    break;
                case 36:
                    commandCode = PTZ_RIGHT_UP;
                    break;
                case 37:
                    commandCode = PTZ_LEFT_DOWN;
                    break;
                case 38:
                    commandCode = PTZ_RIGHT_DOWN;
                    break;
                case 39:
                    commandCode = 39;
                    break;
                case PTZ_CENTER:
                    commandCode = 102;
                    break;
            }
            final int cmd = commandCode;
            if (protocol != null) {
                // The call runs off the caller's thread and its result is dropped, so seekPosition
                // returns before the device answers.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        protocol.ptzControl(cmd, iAttr, 0, 0);
                    }
                }).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public byte[] readMediaFrame(int iStream, int iFrame, TMediaFrameInfo stFrame) {
        byte[] ans = null;
        if (protocol == null) {
            return ans;
        }
        ans = protocol.recFileGetFrame(iStream, iFrame, stFrame);
        return ans;
    }

    @Override
    public int setTime(TDateTime param) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.syncTime(param);
    }

    @Override
    public boolean saveVideoFile(TVideoFile pInfo) {
        int recordState = this.getRecordState();
        if (recordState == 2) {
            protocol.stopHsumCamera();
            long ret = protocol.PlayFile(pInfo, playFlag);
            if (ret > 0) {
                return true;
            } else {
                this.setErrorCode(RESULT_THREE);
            }
        }
        return false;
    }

    @Override
    public int writeMotionDetect(TAlarmMotionDetect param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            int state = protocol.getCameraState();
            LogUtil.logDebug("CameraSetAlarmMotion", "CameraSetAlarmMotion camera state:" + state);
            if (state == 2) {
                //获取节点
                TDevNodeInfor node = TDevNodeInfor.changeToTDevNodeInfor(cameraId, 2);
                if (TextUtils.isEmpty(node.pAddress) && TextUtils.isEmpty(node.pDevId)) {
                    ret = protocol.setAlarmMotion(param);
                } else {
                    ret = protocol.setAlarmMotion(param);
                }
            } else {
                // Closes any camera left on the shared protocol before a new one is created.
                protocol.closeCamera(0);
                ret = protocol.createCamera(cameraId);
                if (ret != 0) {
                    ret = protocol.connectCamera();
                    if (ret > 0) {
                        DevVersionListener listener = this.listener.frameListener;
                        if (listener != null) {
                            listener.onDevVersion(protocol.devVerNo);
                        }
                        ret = protocol.setAlarmMotion(param);
                        protocol.disconnectHsum();
                    }
                }
                // Closes the camera only for the connection opened here.
                protocol.closeCamera(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int setAlarmOutput(int iAlarm) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.controlDirection(iAlarm);
    }

    @Override
    public int getDeviceType() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.powerOn();
    }

    /**
     * 保存设备标识与监听器
     */
    @Override
    public boolean connectDevice(String sXmName, int iIndex, PlayerController listener) {
        cameraId = sXmName;
        streamType = iIndex;
        this.listener = listener;
        return false;
    }

    @Override
    public synchronized boolean startLiveByAddress() {
        errorState = 0;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hMonClient = protocol.createCameraOfAddr(loginId, serverName, serverPort, password, deviceIp, channelIndex, channel);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //启动实时预览
                    long ret = protocol.play(streamType, playFlag);
                    if (ret > 0) {

                    } else {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    this.setErrorState((int) hCamera);
                    return false;
                }
            } else {
                int err = protocol.getLastErrorEx(DeviceClient.clientId);
                this.setErrorCode(err);
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reports the connection state. It gives 1 while the protocol is waiting and -10 when the
     * state is 3 with disconnect cause STATE_6. A camera state of -201 becomes 3, and no protocol
     * gives -201. Otherwise it is the camera state itself. Example: state 3 with cause 2 returns
     * 3.
     */
    @Override
    public int getRecordState() {
        // Any nonzero errorState wins over the live state. reset() sets it to 4, and only a fresh
        // connect attempt or switchChannel clears it.
        if (errorState != 0) {
            return errorState;
        }
        if (protocol != null) {
            if (protocol.waiting) {
                return 1;
            } else {
                int state = protocol.getCameraState();
                if (state == 3) {
                    int cause = protocol.getDisconnectCause();
                    //预览断开
                    if (cause == STATE_6) {
                        return -10;
                    }
                } else if (state == -201) {
                    return 3;
                }
                return state;
            }
        } else {
            return -201;
        }
    }

    @Override
    public int getLastError() {
        return playPos;
    }

    @Override
    public TAlarmFrame readAlarmFrame() {
        TAlarmFrame ans = null;
        if (protocol != null) {
            ans = protocol.getAlarmInfo();
        }
        return ans;
    }

    /**
     * Same cycle as setCameraParam, but reads the settings for one index through getCameraParamEx.
     */
    @Override
    public int getCameraParam(int index, TCameraParam param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCamera(cameraId);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.getCameraParamEx(index, param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int setPtzSpeed(int iFlag, int iLen) {
        int ans = 140;
        if (protocol != null) {
            ans = protocol.closeCom(iFlag, iLen);
        }
        return ans;
    }

    @Override
    public TDevCodec getCodec() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.getDevCodec();
    }

    /**
     * 请求
     */
    @Override
    public DevResponse sendRequest(int iHandle, byte[] iStream) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        DevResponse ans = protocol.callCustomFuncExEx(iHandle, iStream);
        return ans;

    }

    /**
     * 按名称查询通道列表
     */
    @Override
    public int queryChannelNames(String sPath) {
        // Opens a channel-name list for sPath in currentHandle and moves it to its first entry for
        // getChannelInfo. Returns 1 without a protocol, 2 when the query yields no handle
        // (currentHandle is then 0), and 0 on success.
        int ans = 1;
        if (protocol == null) {
            return ans;
        }
        if (currentHandle != 0) {
            // The previous list, of whatever kind, is released and forgotten before the new one is
            // opened.
            protocol.releaseList(currentHandle);
            currentHandle = 0;
        }
        currentHandle = protocol.queryDevChName(sPath);
        if (currentHandle == 0) {
            return 2;
        }

        if (protocol == null) {
            return ans;
        }
        protocol.moveFirstList(currentHandle);
        ans = 0;
        return ans;
    }

    @Override
    public int setMotionConfig(TAlarmMotionDetect param) {
        long ret = -1;
        try {
            //使用临时连接创建摄像机
            ChixiaoProtocol protocol = new ChixiaoProtocol();
            ret = protocol.createCameraOfCloud(loginId, userName, password, deviceIp, channelIndex, channel);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //设置移动侦测告警
                    ret = protocol.setAlarmMotion(param);
                    protocol.disconnectHsum();
                }
            }
            protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    /**
     * Same as playControl: forwards iCmd and iAttr, and returns -1 without a protocol.
     */
    public int sendPlayControl(int iCmd, int iAttr) {
        int ans = -1;
        if (protocol != null) {
            ans = protocol.playControl(iCmd, iAttr);
        }
        return ans;
    }

    /**
     * 按服务器地址连接并播放录像文件
     */
    @Override
    public boolean deleteVideoFile(TVideoFile fileList) {
        // Replaces the protocol field with a new object, connects with the server value set and
        // starts PlayFile for fileList. Device failures return true, storing errorCode 3 except
        // after a failed connect; only an exception returns false.
        try {
            //创建摄像机
            protocol = new ChixiaoProtocol();
            long hMonClient = protocol.createCameraOfAddr(loginId, serverName, serverPort, password, deviceIp, channelIndex, channel);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    long ret = protocol.PlayFile(fileList, playFlag);
                    if (ret > 0) {

                    } else {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                this.setErrorCode(RESULT_THREE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int getDownloadState(int iMode) {
        int ans = 222;
        if (protocol == null) {
            return ans;
        }
        ans = protocol.recFileQueryState(iMode);
        return ans;
    }

    /**
     * Any nonzero value makes getRecordState return it until a start method or switchChannel
     * overwrites it.
     */
    public void setErrorState(int state) {
        errorState = state;
    }

    /**
     * 按时间段启动回放
     */
    @Override
    public synchronized boolean hasRecord(TDateTime sTime, TDateTime eTime, int mediaType) {
        // Starts playback of the time section sTime to eTime. As in saveRecord, state 2 reuses the
        // connection; otherwise it reconnects with cameraId and reports progress. Any failure
        // records the reason and returns false.
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }

            //已连接时不再重新连接摄像机
            if (this.getRecordState() == 2) {
                long ret = protocol.startPlaybackByTimeSect(sTime, eTime, mediaType);
                if (ret <= 0) { //失败
                    this.setErrorState((int) ret);
                    this.setErrorCode(RESULT_THREE);
                    return false;
                }
            } else {
                errorState = 0; //错误状态清0
                this.notifyProgress(0); //通知视频加载状态
                long hMonClient = protocol.createCamera(cameraId);
                if (hMonClient != 0) {
                    this.notifyProgress(30); //通知视频加载状态
                    //登陆摄像机
                    long hCamera = protocol.connectCamera();
                    if (hCamera > 0) {
                        DevVersionListener listener = this.listener.frameListener;
                        if (listener != null) {
                            listener.onDevVersion(protocol.devVerNo);
                        }
                        this.notifyProgress(60); //通知视频加载状态
                        //按时间播放
                        long ret = protocol.startPlaybackByTimeSect(sTime, eTime, mediaType);
                        if (ret > 0) {
                            this.notifyProgress(90); //通知视频加载结束
                        } else {
                            this.setErrorState((int) ret);
                            this.setErrorCode(RESULT_THREE);
                            return false;
                        }
                    } else {
                        this.setErrorState((int) hCamera);
                        return false;
                    }
                } else {
                    this.setErrorCode(RESULT_THREE);
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean searchRecordList(TDateTime sTime, TDateTime eTime, int tcpMode) {
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hMonClient = protocol.createCameraOfAddr(loginId, serverName, serverPort, password, deviceIp, channelIndex, channel);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //按时间播放
                    long ret = protocol.startPlaybackByTimeSect(sTime, eTime, tcpMode);
                    // Success is a positive value. Any other value sets errorCode 3 but still returns
                    // true.
                    if (ret > 0) {
                    } else {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                this.setErrorCode(RESULT_THREE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 设置播放状态
     */
    public void setPlayState(int iStatus) {
        playState = iStatus;
    }

    @Override
    public int startRecordDownload(String sName, TDateTime sTime, TDateTime eTime) {
        // Connects with cameraId and asks for a download of sName between sTime and eTime with
        // mode 1. Success returns the nonzero recFileStartDown result, and any failure returns 0.
        // errorCode 3 is stored when the connect or the download request fails, but not when
        // createCamera fails.
        int ans = 0;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hMonClient = protocol.createCamera(cameraId);

            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    int ret = protocol.recFileStartDown(sName, 1, sTime, eTime);
                    if (ret == 0) {
                        this.setErrorCode(RESULT_THREE);
                        return ans;
                    } else {
                        ans = ret;
                    }
                } else {
                    this.setErrorCode(RESULT_THREE);
                    return ans;
                }
            } else {
                return ans;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return ans;
        }
        return ans;
    }

    /**
     * 设置人脸侦测告警
     */
    @Override
    public int getMotionConfig(TAlarmMotionDetect param) {
        // Writes face-detection alarm settings with the same reuse-or-reconnect rules and the same
        // kinds of return values as writeMotionDetect.
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            int state = protocol.getCameraState();
            LogUtil.logDebug("CameraSetFaceDetectAlarm", "CameraSetFaceDetectAlarm camera state:" + state);
            if (state == 2) {
                //获取节点
                TDevNodeInfor node = TDevNodeInfor.changeToTDevNodeInfor(cameraId, 2);
                if (TextUtils.isEmpty(node.pAddress) && TextUtils.isEmpty(node.pDevId)) {
                    ret = protocol.setFaceDetectAlarm(param);
                } else {
                    ret = protocol.setFaceDetectAlarm(param);
                }
            } else {
                protocol.closeCamera(0);
                ret = protocol.createCamera(cameraId);
                if (ret != 0) {
                    ret = protocol.connectCamera();
                    if (ret > 0) {
                        DevVersionListener listener = this.listener.frameListener;
                        if (listener != null) {
                            listener.onDevVersion(protocol.devVerNo);
                        }
                        ret = protocol.setFaceDetectAlarm(param);
                        protocol.disconnectHsum();
                    }
                }
                protocol.closeCamera(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int getState() {
        // Computes the length of listener.currentFile in milliseconds from the differences of its
        // day, hour, minute and second fields. It returns 0 when no file is set, and listener must
        // be non-null.
        int ans = 0;
        TVideoFile stInfo = listener.currentFile;
        if (stInfo != null) {
            // Single parts may be negative and the sum still works out. From 09:59:50 to 10:00:10
            // the parts are 1 hour, -59 minutes and -40 seconds: 3600 - 3540 - 40 = 20 s, or
            // 20,000 ms. Month and year fields are not used.
            int iDay = stInfo.eday - stInfo.sday;
            int iHour = stInfo.ehour - stInfo.shour;
            int iMinute = stInfo.eminute - stInfo.sminute;
            int iSecond = stInfo.esecond - stInfo.ssecond;
            // The product is an int, so spans longer than about 24.8 days (2^31 ms) overflow.
            // Example: 10:00:00 to 10:05:30 on the same day gives 330 * 1000 = 330,000.
            ans = (iDay * 24 * 3600 + iHour * 3600 + iMinute * 60 + iSecond) * 1000;
        }
        return ans;
    }

    @Override
    public int getStatus() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.powerOff();
    }

    @Override
    public int getBitrate() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.ledOn();
    }

    @Override
    public int lockControl(int iFlag, TLockControl ctrl) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.setLock(iFlag, ctrl);
    }

    /**
     * 将地址前4个字符转为整数
     */
    public int parseAddressA(String sAddr) {
        // Takes the low eight bits of each of the first four characters as bytes and packs them
        // big-endian with bytesToInt. "ABCD" gives 0x41424344 = 1,094,861,636. A string shorter
        // than four characters throws StringIndexOutOfBoundsException, and characters above 0xFF
        // lose their high bits.
        byte[] bAData = new byte[4];
        bAData[0] = (byte) Integer.valueOf(sAddr.charAt(0)).intValue();
        bAData[1] = (byte) Integer.valueOf(sAddr.charAt(1)).intValue();
        bAData[2] = (byte) Integer.valueOf(sAddr.charAt(2)).intValue();
        bAData[3] = (byte) Integer.valueOf(sAddr.charAt(3)).intValue();
        return bytesToInt(bAData);
    }

    @Override
    public void setRange(final int iMin, final int iMax) {
        lastParamA = iMin;
        lastParamB = iMax;
        try {
            if (protocol != null) {
                new Thread(new Runnable() {
                    @Override
                    public synchronized void run() {
                        protocol.ptzControl(iMin, iMax, 0, 0);
                    }
                }).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isVideoAvailable(TVideoFile fileList) {
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hMonClient = protocol.createCameraOfCloud(loginId, userName, password, deviceIp, channelIndex, channel);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    long ret = protocol.PlayFile(fileList, playFlag);
                    if (ret > 0) {

                    } else {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                this.setErrorCode(RESULT_THREE);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 将地址第5到第8个字符转为整数
     */
    public int parseAddressB(String sAddr) {
        // Same packing as parseAddressA, applied to characters 4 to 7, so the string needs at
        // least eight characters. "ABCDEFGH" packs "EFGH" and gives 0x45464748.
        byte[] bAData = new byte[4];
        bAData[0] = (byte) Integer.valueOf(sAddr.charAt(4)).intValue();
        bAData[1] = (byte) Integer.valueOf(sAddr.charAt(5)).intValue();
        bAData[2] = (byte) Integer.valueOf(sAddr.charAt(6)).intValue();
        bAData[3] = (byte) Integer.valueOf(sAddr.charAt(7)).intValue();
        return bytesToInt(bAData);
    }

    @Override
    public int setProbeConfig(int iFlag, TAlarmProbe param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCamera(cameraId);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.getAlarmProbeEx(iFlag, param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    public byte[] intToBytes(int value) {
        // count is the number of bytes value needs in two's complement, (40 - leading zeros) / 8,
        // computed on ~value for negatives. Only those low bytes are written, right-aligned, and
        // the rest stay 0. Example: 258 has 23 leading zeros, so count is (40 - 23) / 8 = 2 and
        // the result is {0, 0, 1, 2}. 255 needs 2 bytes and gives {0, 0, 0, -1}, and -2 needs 1
        // byte and gives {0, 0, 0, -2}.
        int count = 0;
        if (value < 0) {
            count = (40 - Integer.numberOfLeadingZeros(value ^ -1)) / 8;
        } else {
            count = (40 - Integer.numberOfLeadingZeros(value)) / 8;
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < count; i++) {
            bytes[3 - i] = (byte) (value >>> (i * 8));
        }
        return bytes;
    }

    /**
     * 获取节点信息
     */
    @Override
    public TDevNodeInfor getNodeInfo() {
        // Returns the node information from queryChInfo, creating an unconnected protocol if
        // needed.
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.queryChInfo();
    }

    /**
     * 获取录像类型
     */
    @Override
    public TDevRecordType getRecordType() {
        TDevRecordType ans = null;
        if (protocol == null) {
            return ans;
        }
        // Needs a list opened by queryRecordTypes. With a handle from another query it still reads
        // from that handle.
        if (currentHandle == 0) {
            return ans;
        }
        ans = protocol.queryNextRecordType(currentHandle);
        return ans;
    }

    /**
     * 通知进展
     */
    void notifyProgress(int iValue) {
        // Reads the field once into a local, so the null check and the call use the same listener
        // even if the field changes in between.
        PlayerController listener = this.listener;
        if (listener != null) {
            listener.onElapsed(iValue);
        }
    }

    @Override
    public int readImageColor(TImageColor param) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.getVideoImageColor(param);
    }

    @Override
    public synchronized boolean startDemoLive() {
        errorState = 0;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hCamera = 0;
            // Builds the camera from the login values in the order address, port, username,
            // channelNo, deviceType, devicePassword. Failures are recorded as in
            // startLiveByConnParams, and device failures also return true.
            long hMonClient = protocol.createDemoCamera(address, port, username, channelNo, deviceType, devicePassword);
            if (hMonClient != 0) {
                //登陆摄像机
                hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //启动实时预览
                    long ret = protocol.play(streamType, playFlag);
                    // A result of 0 or below counts as failure here. It is recorded and still
                    // returns true.
                    if (ret <= 0) {
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    this.setErrorState((int) hCamera);
                    return true;
                }
            } else {
                int err = protocol.getLastErrorEx(DeviceClient.clientId);
                this.setErrorCode(err);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String getDeviceName() {
        String ans = "";
        if (protocol != null) {
            ans = protocol.getConnectedType();
        }
        return ans;
    }

    @Override
    public boolean seekToTime(int iTime, int iLen) {
        if (protocol != null) {
            // Sends CMD_SEEK (4) with iTime. iLen is not used, and the result is true whenever a
            // protocol exists.
            protocol.playControl(CMD_SEEK, iTime);
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean startLiveByCloudId() {
        errorState = 0;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            long hMonClient = protocol.createCameraOfCloud(loginId, userName, password, deviceIp, channelIndex, channel);
            if (hMonClient != 0) {
                //登陆摄像机
                long hCamera = protocol.connectCamera();
                if (hCamera > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //启动实时预览
                    long ret = protocol.play(streamType, playFlag);
                    if (ret > 0) {
                    } else {
                        this.setErrorState((int) ret);
                        this.setErrorCode(RESULT_THREE);
                        return true;
                    }
                } else {
                    this.setErrorState((int) hCamera);
                    return true;
                }
            } else {
                int err = protocol.getLastErrorEx(DeviceClient.clientId);
                this.setErrorCode(err);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public int getAlarmProbe(TAlarmProbe param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCamera(cameraId);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //获取探头告警
                    ret = protocol.getAlarmProbe(param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int setMotionDetectChannel(int iFlag, TAlarmMotionDetect param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCameraOfCloud(loginId, userName, password, deviceIp, iFlag, channel);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.getAlarmMotionEx(iFlag, param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int getAlarmState() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.ledOff();
    }

    @Override
    public int getTotalFrames() {
        int ans = 0;
        if (protocol == null) {
            return ans;
        }
        ans = protocol.getVideoFrameLeft();
        return ans;
    }

    /**
     * 获取告警事件
     */
    @Override
    public TDevAlarmEvent getAlarmEvent() {
        TDevAlarmEvent ans = null;
        if (protocol == null) {
            return ans;
        }
        // Needs a list opened by queryAlarmTypes. Returns null when no handle is held.
        if (currentHandle == 0) {
            return ans;
        }
        ans = protocol.queryNextAlarmType(currentHandle);
        return ans;
    }

    @Override
    public int getChannelCount() {
        return alarmCount;
    }

    @Override
    public int switchChannel(int iIndex, int iAttr) {
        int ans = -1;
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        ans = protocol.switchChannel(iIndex, iAttr);
        if (ans == 19) {
            ans = 151;
        }
        setErrorState(-ans);
        return ans;
    }

    @Override
    public int getMotionStatus(TAlarmMotionDetect param) {
        long ret = -1;
        try {
            //使用临时连接创建摄像机
            ChixiaoProtocol protocol = new ChixiaoProtocol();
            ret = protocol.createCamera(cameraId);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.getAlarmMotion(param);
                }
                protocol.disconnectHsum();
            }
            protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int setSchedule(int iFlag, int iLen, int iGap, int iPos, int iStep, int iType) {
        int ans = 140;
        if (protocol != null) {
            ans = protocol.openCom(iFlag, iLen, iGap, iPos, iStep, iType);
        }
        return ans;
    }

    @Override
    public int writeImageColor(TImageColor param) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.setVideoImageColor(param);
    }

    @Override
    public int stopTalk() {
        int ans = 0;
        if (protocol != null) {
            ans = protocol.stopTalk();
        }
        return ans;
    }

    @Override
    public int stopRecordDownload(int iType) {
        int ans = 222;
        if (protocol == null) {
            return ans;
        }
        ans = protocol.recFileStopDown(iType);
        return ans;
    }

    @Override
    public int setChannelMask(int iCtrl) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.setMonitorMode(iCtrl);
    }

    /**
     * 获取移动侦测告警
     */
    @Override
    public int readMotionDetect(int iFlag, TAlarmMotionDetect param) {
        // Returns -1 on an early exception, 0 if createCamera fails, and otherwise the connect or
        // getAlarmMotionEx result.
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            // State 2 reuses the live connection. A connection opened here is closed after the
            // query.
            int state = protocol.getCameraState();
            LogUtil.logDebug("CameraGetAlarmMotionEx", "CameraGetAlarmMotionEx camera state:" + state);
            if (state == 2) {
                //获取节点
                TDevNodeInfor node = TDevNodeInfor.changeToTDevNodeInfor(cameraId, 2);
                // When the node has an address or a device id, its own channel number iChNo
                // replaces iFlag in the query.
                if (TextUtils.isEmpty(node.pAddress) && TextUtils.isEmpty(node.pDevId)) {
                    ret = protocol.getAlarmMotionEx(iFlag, param);
                } else {
                    ret = protocol.getAlarmMotionEx(node.iChNo, param);
                }
            } else {
                protocol.closeCamera(0);
                ret = protocol.createCamera(cameraId);
                if (ret != 0) {
                    ret = protocol.connectCamera();
                    if (ret > 0) {
                        DevVersionListener listener = this.listener.frameListener;
                        if (listener != null) {
                            listener.onDevVersion(protocol.devVerNo);
                        }
                        //获取节点
                        TDevNodeInfor node = TDevNodeInfor.changeToTDevNodeInfor(cameraId, 2);
                        if (TextUtils.isEmpty(node.pAddress) && TextUtils.isEmpty(node.pDevId)) {
                            ret = protocol.getAlarmMotionEx(iFlag, param);
                        } else {
                            ret = protocol.getAlarmMotionEx(node.iChNo, param);
                        }
                        protocol.disconnectHsum();
                    }
                }
                protocol.closeCamera(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public TSourceFrame readVideoFrame() {
        // Same copy scheme as readAudioFrame, with a 1,024,000-byte buffer. It also stores the
        // frame's dwPlayPos in playPos before copying.
        TSourceFrame stVideoInfo = null;
        try {
            if (this.frameBuffer != null) {
                this.frameBuffer.position(0);
            } else {
                // Before the first allocation it requests garbage collection and waits 50 ms. An
                // interrupt during the wait is printed, and the allocation still goes ahead.
                System.gc();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.frameBuffer = ByteBuffer.allocate(1000 * 1024);
            }
        } catch (OutOfMemoryError e2) {
            return null;
        }
        if (protocol != null) {
            stVideoInfo = protocol.getNextVideoFrame(this.frameBuffer.array());
        }
        if (stVideoInfo == null) {
            return null;
        }
        try {
            playPos = stVideoInfo.dwPlayPos;
            pendingBytes = 0;
            if (this.frameBuffer != null) {
                this.frameBuffer.position(0);
            } else {
                return null;
            }
            if (this.frameBuffer != null) {
                try {
                    // An iLen larger than the buffer makes get throw BufferUnderflowException,
                    // which leads to null.
                    stVideoInfo.iData = new byte[stVideoInfo.iLen];
                    this.frameBuffer.get(stVideoInfo.iData, 0, stVideoInfo.iLen);
                    return stVideoInfo;
                } catch (OutOfMemoryError e3) {
                    return null;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e42) {
            e42.printStackTrace();
            return null;
        }
    }

    @Override
    public int getDiskStatus() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.getWorkState();
    }

    @Override
    public int sendTalkData(ByteBuffer param, int iLen, int iTime) {
        int ans = 0;
        if (protocol != null) {
            ans = protocol.sendVocData(param.array(), iLen, 100);
        }
        return ans;
    }

    /**
     * 按名称查询告警类型列表
     */
    @Override
    public int queryAlarmTypes(String sName) {
        // Returns 1 without a protocol, 2 when no list could be opened, and 0 after moving the new
        // alarm-type list to its first entry for getAlarmEvent.
        int ans = 1;
        if (protocol == null) {
            return ans;
        }
        // Shares currentHandle with queryChannelNames and queryRecordTypes. Querying alarm types
        // discards any channel or record-type list held before.
        if (currentHandle != 0) {
            protocol.releaseList(currentHandle);
            currentHandle = 0;
        }
        //获取告警类型
        currentHandle = protocol.queryDevAlarmType(sName);
        if (currentHandle == 0) {
            return 2;
        }

        if (protocol == null) {
            return ans;
        }
        protocol.moveFirstList(currentHandle);
        ans = 0;
        return ans;
    }

    @Override
    public int setSubStreamMode(int iPlay) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.setWorkState(iPlay);
    }

    @Override
    public int getVersion() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.getPowerState();
    }

    @Override
    public int sendKeyboardCommand(TKeyboardCmd param) {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.sendKeyboard(param);
    }

    @Override
    public int getLinkStatus() {
        if (protocol == null) {
            protocol = new ChixiaoProtocol();
        }
        return protocol.getBatteryState();
    }

    /**
     * 发送播放控制命令
     */
    @Override
    public int playControl(int iCmd, int iAttr) {
        // -1 when no protocol exists; otherwise the result of protocol.playControl.
        int ans = -1;
        if (protocol != null) {
            ans = protocol.playControl(iCmd, iAttr);
        }
        return ans;
    }

    @Override
    public int setAlarmProbeLimit(int iFlag, TAlarmProbe param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCameraOfCloud(loginId, userName, password, deviceIp, iFlag, channel);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    ret = protocol.getAlarmProbeEx(iFlag, param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int setRectangle(int x, int y, int w, int h) {
        int ans = -1;
        lastParamA = x;
        lastParamB = y;
        try {
            if (protocol != null) {
                ans = protocol.ptzControl(x, y, w, h);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ans;
    }

    @Override
    public int setAlarmProbeEnable(int iFlag, TAlarmProbe param) {
        long ret = -1;
        try {
            //创建摄像机
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            ret = protocol.createCameraOfCloud(loginId, userName, password, deviceIp, iFlag, channel);
            if (ret != 0) {
                //登陆摄像机
                ret = protocol.connectCamera();
                if (ret > 0) {
                    DevVersionListener listener = this.listener.frameListener;
                    if (listener != null) {
                        listener.onDevVersion(protocol.devVerNo);
                    }
                    //设置探头告警
                    ret = protocol.setAlarmProbe(param);
                    protocol.disconnectHsum();
                    protocol.closeCamera(DeviceClient.clientId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (int) ret;
    }

    @Override
    public int getErrorCode() {
        if (errorCode == -11) {
            return errorCode;
        }
        if (protocol != null) {
            int state = protocol.getCameraState(); //摄像机预览状态
            int stateEx = protocol.getPlayState(); //媒体服务预览
            if (state < 0) {    //摄像机未连接
                return 3;
            }
            if (state == 0) {
                return 3;
            } else if (state == 3) { //预览断开
                int cause = protocol.getDisconnectCause();
                if (cause == STATE_6) {
                    return -10;
                } else if (cause == 2) {
                    return 3;
                } else if (cause == STATE_4) {
                    return 3;
                } else if (cause == STATE_3) {
                    return 3;
                } else if (cause == STATE_5) {
                    return 3;
                } else if (cause == STATE_7) {
                    return 3;
                }
                // Example: state 3 with a cause of 9 matches none of the branches above and
                // returns -10.
                return -10;
            } else {
                if (stateEx == STATE_ONE) {
                    return 1;
                } else if (stateEx == STATUS_CONNECTED) {
                    return 6;
                }
            }
        } else {
            return 4;
        }
        return errorCode;
    }

    @Override
    public synchronized void reset() {
        try {
            pendingBytes = 0;
            errorState = 4;
            setErrorCode(2);
            if (protocol != null) {
                protocol.stopHsumCamera();
                protocol.disconnectHsum();
                protocol.closeCamera(DeviceClient.clientId);
                protocol = null;
            }
            frameBuffer = null;
            audioBuffer = null;
            pendingBytes = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int queryRecordTypes(String sPath) {
        int ans = 1;
        if (protocol == null) {
            return ans;
        }
        // Same handle rules as queryChannelNames: the old list is released first, then 1 means no
        // protocol, 2 a failed query and 0 success.
        if (currentHandle != 0) {
            protocol.releaseList(currentHandle);
            currentHandle = 0;
        }
        currentHandle = protocol.queryDevRecordType(sPath);
        if (currentHandle == 0) {
            return 2;
        }

        if (protocol == null) {
            return ans;
        }
        protocol.moveFirstList(currentHandle);
        ans = 0;
        return ans;
    }

    @Override
    public boolean setSource(String path, PlayerController listener) {
        return false;
    }

    @Override
    public TMp4FileInfo getFileInfo(String name) {
        return null;
    }

    @Override
    public int setPlaySpeed(int speed) {
        return 0;
    }

    /**
     * Splits a string of the form host[:port][/path] into its parts. Without a ':' the port is 80,
     * and without a '/' the path is "/". For example, "cam:8080/live" gives host "cam", port 8080
     * and path "/live", while "cam/live" gives port 80 and path "/live".
     */
    protected static class UrlAddress {
        String host;
        int port;
        String path;
        boolean valid = false;

        public UrlAddress(String url) {
            int start = 0;
            // Only the first ':' and the first '/' are used. A ':' after the first '/' makes the
            // substring end fall before its start and throws StringIndexOutOfBoundsException. A
            // non-numeric port throws NumberFormatException.
            int pos1 = url.indexOf(':');
            int pos2 = url.indexOf('/');
            if (pos1 == -1) {
                port = 80;
                if (pos2 == -1) {
                    path = "/";
                    host = url;
                } else {
                    path = url.substring(pos2);
                    host = url.substring(start, pos2);
                }
            } else {
                host = url.substring(start, pos1);
                if (pos2 == -1) {
                    port = Integer.parseInt(url.substring(pos1 + 1));
                    path = "/";
                } else {
                    port = Integer.parseInt(url.substring(pos1 + 1, pos2));
                    path = url.substring(pos2);
                }
            }
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getPath() {
            return path;
        }
    }
}
