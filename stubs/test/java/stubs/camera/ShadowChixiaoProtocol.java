/*
 * Routes the shadowed natives to the shared model returned by Cameras.get(). Camera handles
 * resolve to a Session, and through it to a Device; client, list, search and download handles
 * resolve to the model's own records. Natives that differ only in name or arguments share one
 * private helper, such as playback, playFile, queryFile, moveFirst and nextNamed. Lists are used
 * in one order: a query opens a list handle, a move-first call resets its cursor, next calls walk
 * it until they return null, and a release call frees it. Frame reads and play control hold the
 * Session's lock, PTZ moves and several device changes hold the Device's lock, and download reads
 * hold the Download's lock.
 */
package stubs.camera;

import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.Player.Source.Date_Time;
import com.Player.Source.DevInfo;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TCameraParam;
import com.Player.Source.TDateTime;
import com.Player.Source.TDevAlarmEvent;
import com.Player.Source.TDevChannelInfo;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TDevRecordType;
import com.Player.Source.TDevSnapShot;
import com.Player.Source.TDevWifiInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TMediaFrameInfo;
import com.Player.Source.TRecFileInfo;
import com.Player.Source.TSearchDev;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TSystemMsg;
import com.Player.Source.TVideoFile;
import com.Player.Source.TWifiApInfor;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.stream.ChixiaoProtocol;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * Stand-in for the camera SDK's native library behind com.stream.ChixiaoProtocol: the natives
 * that the app's jobs reach, answered from the stand-in camera model (Cameras). Natives no job
 * reaches keep Robolectric's default (0, false or null).
 *
 * Result conventions are the callers': camera connect gives 1, or -102 for a wrong user or
 * password and -112 for an unknown or offline device; most other calls give 0 on success and a
 * negative number when the camera handle is not connected.
 */
@Implements(ChixiaoProtocol.class)
public class ShadowChixiaoProtocol {
    private static final int FAIL = -1;
    /** CameraPlayControl commands: pause; play (param 1) or pause (param 0); stop; resume; seek. */
    private static final int CMD_PAUSE = 0, CMD_PLAY = 1, CMD_STOP = 2, CMD_RESUME = 3, CMD_SEEK = 4;
    /** CameraPtzControl commands, as CameraController.seekPosition turns the app's PTZ codes into them. */
    private static final int PTZ_STOP = 0, PTZ_PRESET_SET = 8, PTZ_PRESET_CALL = 9, PTZ_ZOOM_ADD = 11, PTZ_ZOOM_SUB = 12,
            PTZ_FOCUS_ADD = 13, PTZ_FOCUS_SUB = 14, PTZ_APERTURE_ADD = 15, PTZ_APERTURE_SUB = 16, PTZ_UP = 21,
            PTZ_DOWN = 22, PTZ_LEFT = 23, PTZ_RIGHT = 24, PTZ_LEFT_UP = 25, PTZ_RIGHT_UP = 26, PTZ_LEFT_DOWN = 27,
            PTZ_RIGHT_DOWN = 28, PTZ_CENTER = 102;
    /** CLTCheckDevPop authorities: PTZ control and arming. */
    private static final int POP_PTZ = 63, POP_DEFENCE = 65;
    /** Bytes a download hands out per CameraRecFileGetFrame. */
    private static final int CHUNK = 8 * 1024;
    private static final String[] ALARM_TYPES = {"motion", "input alarm", "video loss", "video hidden"};

    private static Cameras cameras() {
        return Cameras.get();
    }

    private static Device connected(long hCamera) {
        return cameras().connectedDevice(hCamera);
    }

    // P2P client

    @Implementation
    protected static long RTSCreateClientEx(String sServerAddr, int iServerPort, boolean bTunnel, int iMode) {
        return cameras().createClient(sServerAddr, iMode);
    }

    /** 2 = connected to the P2P server. */
    @Implementation
    protected int QueryP2pServerConnState(long hClient) {
        return cameras().clientAlive(hClient) ? 2 : 0;
    }

    @Implementation
    protected static int RTSDestroyClient(long hClient) {
        return cameras().destroyClient(hClient);
    }

    @Implementation
    protected static int CLTDestroyClient(long hClient) {
        return cameras().destroyClient(hClient);
    }

    @Implementation
    protected static int CLTGetLastErrorEx(long hClient) {
        return cameras().lastError;
    }

    @Implementation
    protected static String CLTGetLastError(long hClient) {
        return String.valueOf(cameras().lastError);
    }

    /** The service takes the phone's push switch: the cloud stops or starts pushing to its push client id. */
    @Implementation
    protected boolean SetClientPush(long hClient, boolean enable) {
        if (!cameras().clientAlive(hClient)) {
            return false;
        }
        CloudServer.setClientPush(PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication()), enable);
        return true;
    }

    /**
     * 1 when the node's device has the authority: PTZ for a PTZ camera, arming for any device.
     * (CLTCheckGlobalPop keeps its default 0: no authority covers all devices at once.)
     */
    @Implementation
    protected static int CLTCheckDevPop(long hClient, TFileListNode pCurNode, int iAuthType) {
        Device d = pCurNode == null ? null : cameras().device(pCurNode.sDevId);
        if (d == null) {
            return 0;
        }
        return iAuthType == POP_PTZ && d.ptz || iAuthType == POP_DEFENCE ? 1 : 0;
    }

    // Camera sessions

    @Implementation
    protected static long RTSCreateCameraOfCloud(long hClient, int iVendorId, String sDevUmid, String sUserName, String sPwd,
            int iChNo, int iStreamNo) {
        return cameras().createCamera(hClient, sDevUmid, 0, sUserName, sPwd, iChNo, iStreamNo);
    }

    @Implementation
    protected static long RTSCreateCameraOfAddr(long hClient, int iVendorId, String sDevAddr, int iDevPort, String sUserName,
            String sPwd, int iChNo, int iStreamNo) {
        return cameras().createCamera(hClient, sDevAddr, iDevPort, sUserName, sPwd, iChNo, iStreamNo);
    }

    @Implementation
    protected long RTSCreateCameraOfConnParam(long hClient, int iVendorId, int iChNo, String sDevAddr, String sUserName,
            String sPwd, int iDevPort) {
        return cameras().createCamera(hClient, sDevAddr, iDevPort, sUserName, sPwd, iChNo, 0);
    }

    @Implementation
    protected static int CameraConnectAtTimeout(long hCamera, int iTimeout) {
        return cameras().connect(hCamera);
    }

    /** 1 connecting, 2 connected, 3 disconnected. */
    @Implementation
    protected static int CameraGetState(long hCamera) {
        Session s = cameras().session(hCamera);
        return s == null ? FAIL : s.state;
    }

    /** Why the session failed or dropped: the failed connect's result, else 0. */
    @Implementation
    protected static int CameraGetLastError(long hCamera) {
        return CameraGetDisconnectCause(hCamera);
    }

    @Implementation
    protected static int CameraGetDisconnectCause(long hCamera) {
        Session s = cameras().session(hCamera);
        return s == null ? FAIL : s.cause;
    }

    @Implementation
    protected static int HsumCameraStop(long hCamera) {
        Session s = cameras().session(hCamera);
        if (s == null) {
            return FAIL;
        }
        synchronized (s) {
            s.stop();
            s.talking = false;
        }
        return 0;
    }

    @Implementation
    protected static int HsumCameraDisconnect(long hCamera) {
        return cameras().disconnect(hCamera);
    }

    @Implementation
    protected static int RTSDestroyCamera(long hClient, long hCamera) {
        return cameras().destroyCamera(hCamera);
    }

    @Implementation
    protected static int CameraQueryChInfo(long hCamera, TDevNodeInfor pInfo) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected()) {
            return FAIL;
        }
        Device d = s.device;
        pInfo.pAddress = d.ip;
        pInfo.devport = d.port;
        pInfo.pDevId = d.umid;
        pInfo.pDevUser = s.user;
        pInfo.pDevPwd = s.password;
        pInfo.iChNo = s.channel;
        pInfo.streamtype = s.stream;
        pInfo.dwVendorId = d.vendorId;
        pInfo.iConnMode = d.umid.equals(s.id) ? 2 : 1;
        return 0;
    }

    // Live view and playback

    @Implementation
    protected static int CameraPlay(long hCamera, int iStreamNo, int iMode) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected()) {
            return FAIL;
        }
        synchronized (s) {
            s.stream = iStreamNo;
            s.playLive(cameras().liveStream());
        }
        return 0;
    }

    @Implementation
    protected static int CameraSwitchChannel(long hCamera, int iChNo, int iStreamNo) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected() || !s.device.hasChannel(iChNo)) {
            return FAIL;
        }
        synchronized (s) {
            s.channel = iChNo;
            s.stream = iStreamNo;
            s.playLive(cameras().liveStream());
        }
        return 0;
    }

    @Implementation
    protected static int CameraPlayControl(long hCamera, int iCmd, int iParam) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected()) {
            return FAIL;
        }
        synchronized (s) {
            switch (iCmd) {
                case CMD_PAUSE:
                    s.pause(true);
                    return 0;
                case CMD_PLAY:
                    s.pause(iParam == 0);
                    return 0;
                case CMD_STOP:
                    s.stop();
                    return 0;
                case CMD_RESUME:
                    s.pause(false);
                    return 0;
                case CMD_SEEK:
                    return s.seek(iParam) ? 0 : FAIL;
                default:
                    return FAIL;
            }
        }
    }

    @Implementation
    protected static TSourceFrame GetNextAudioFrame(long hCamera, byte[] buffer, TSourceFrame pFrame) {
        Session s = cameras().session(hCamera);
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.nextAudioFrame(buffer, pFrame);
        }
    }

    @Implementation
    protected static TSourceFrame HsumGetNextVideoFrame(ChixiaoProtocol protocol, long hCamera,
            byte[] buffer, TSourceFrame pFrame) {
        Session s = cameras().session(hCamera);
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.nextVideoFrame(buffer, pFrame);
        }
    }

    /**
     * Plays the recordings of the session's channel, of the given event types (bit mask, -1 or 0
     * all), in the range. The camera handle is made for one channel; the channel number callers
     * pass along is their search type (0), so the session's channel is the one played.
     */
    private static int playback(long hCamera, TDateTime begin, TDateTime end, int eventTypes) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected()) {
            return FAIL;
        }
        List<Recording> found = recordings(s.device, s.channel, Recording.time(begin), Recording.time(end), eventTypes, false);
        if (found.isEmpty()) {
            return FAIL;
        }
        synchronized (s) {
            s.playRecordings(found);
        }
        return 0;
    }

    @Implementation
    protected static int CameraStartPlaybackByTimeSect(long hCamera, TDateTime begin, TDateTime end, int iChNo) {
        return playback(hCamera, begin, end, -1);
    }

    @Implementation
    protected static int CameraStartPlaybackByTimeSectEventType(long hCamera, TDateTime begin, TDateTime end, int iChNo,
            int iStreamNo, int iEventType, byte[] extra) {
        return playback(hCamera, begin, end, iEventType);
    }

    /** Plays one recording by name; with from and to only the part between them. */
    private static int playFile(long hCamera, String fileName, LocalDateTime from) {
        Session s = cameras().session(hCamera);
        Recording r = s == null || !s.connected() ? null : s.device.recording(fileName);
        if (r == null) {
            return FAIL;
        }
        synchronized (s) {
            s.playRecordings(Arrays.asList(r));
            if (from != null && from.isAfter(r.start)) {
                s.seek((int) from.atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
            }
        }
        return 0;
    }

    @Implementation
    protected static int CameraPlayFile(long hCamera, int iStreamNo, TVideoFile pFile) {
        return playFile(hCamera, pFile.FileName, null);
    }

    /** Greater than 0 on success. */
    @Implementation
    protected static int CameraPlayTimeFile(long hCamera, TRecFileInfo pFile, TDateTime begin, TDateTime end, int iStreamNo) {
        return playFile(hCamera, pFile.sFileName, Recording.time(begin)) == 0 ? 1 : FAIL;
    }

    // PTZ and talk

    /**
     * The first number is the command, the second its speed: a move goes that many steps;
     * presets are numbered by the third.
     */
    @Implementation
    protected static int CameraPtzControl(long hCamera, int iCommand, int iSpeed, int iParam, int iParam2) {
        Session s = cameras().session(hCamera);
        Device d = connected(hCamera);
        if (d == null || !d.ptz) {
            return FAIL;
        }
        synchronized (d) {
            int[] p = d.ptzPosition[s.channel];
            int step = iSpeed;
            switch (iCommand) {
                case PTZ_UP: p[1] += step; break;
                case PTZ_DOWN: p[1] -= step; break;
                case PTZ_LEFT: p[0] -= step; break;
                case PTZ_RIGHT: p[0] += step; break;
                case PTZ_LEFT_UP: p[0] -= step; p[1] += step; break;
                case PTZ_RIGHT_UP: p[0] += step; p[1] += step; break;
                case PTZ_LEFT_DOWN: p[0] -= step; p[1] -= step; break;
                case PTZ_RIGHT_DOWN: p[0] += step; p[1] -= step; break;
                case PTZ_FOCUS_ADD: p[2] += step; break;
                case PTZ_FOCUS_SUB: p[2] -= step; break;
                case PTZ_APERTURE_ADD: p[3] += step; break;
                case PTZ_APERTURE_SUB: p[3] -= step; break;
                case PTZ_ZOOM_ADD: p[4] += step; break;
                case PTZ_ZOOM_SUB: p[4] -= step; break;
                case PTZ_CENTER: p[0] = 0; p[1] = 0; break;
                case PTZ_PRESET_SET: d.presets.put(s.channel * 1000 + iParam, p.clone()); break;
                case PTZ_PRESET_CALL:
                    int[] preset = d.presets.get(s.channel * 1000 + iParam);
                    if (preset == null) {
                        return FAIL;
                    }
                    System.arraycopy(preset, 0, p, 0, p.length);
                    break;
                case PTZ_STOP:
                    break;
                default:
                    return FAIL;
            }
        }
        return 0;
    }

    /** The PTZ serial port of a PTZ device. */
    @Implementation
    protected static int CameraComOpen(long hCamera, int iDevFuncMode, int iBaudRate, int iDataBit, int iStopBit, int iParity,
            int iFlowCtrl) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected() || !s.device.ptz) {
            return FAIL;
        }
        s.comOpen = true;
        return 0;
    }

    /** The number of bytes sent. */
    @Implementation
    protected static int CameraComSendData(long hCamera, int iDevFuncMode, int iAction, byte[] data, int iDataLen) {
        Session s = cameras().session(hCamera);
        return s == null || !s.comOpen ? FAIL : iDataLen;
    }

    /**
     * Greater than 0 on success. The numbers are as CameraController.startTalk sends them: talk
     * type, audio encoding, sample rate, talk mode; the talk goes to the session's channel.
     */
    @Implementation
    protected static int CameraStartTalk(long hCamera, int iTalkType, int iAudioEncodeType, int iSamplerate, int iMode) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected()) {
            return FAIL;
        }
        s.talking = true;
        return 1;
    }

    /** The number of bytes the device took. */
    @Implementation
    protected static int CameraSendVocData(long hCamera, byte[] data, int iDataLen, int iTimeout) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.talking) {
            return FAIL;
        }
        synchronized (s.device) {
            s.device.talkBytes += iDataLen;
        }
        return iDataLen;
    }

    @Implementation
    protected static int CameraStopTalk(long hCamera) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.talking) {
            return FAIL;
        }
        s.talking = false;
        return 0;
    }

    // Record search

    /**
     * The device's recordings on the channel (any when negative) overlapping the range, of the
     * given types (bit mask; -1, 0 or 255 all), pictures or videos.
     */
    private static List<Recording> recordings(Device d, int channel, LocalDateTime from, LocalDateTime to, int types,
            boolean pictures) {
        List<Recording> found = new ArrayList<>();
        for (Recording r : d.recordings) {
            if ((channel < 0 || r.channel == channel) && r.overlaps(from, to) && r.picture == pictures
                    && (types <= 0 || (types & r.type) != 0)) {
                found.add(r);
            }
        }
        return found;
    }

    /** iType 2 asks for pictures, anything else for videos; iFileType is a record type mask. */
    private static long queryFile(long hCamera, int iChannel, Date_Time begin, Date_Time end, int iType, int iFileType) {
        Device d = connected(hCamera);
        if (d == null) {
            return 0;
        }
        return cameras().openList(recordings(d, iChannel, Recording.time(begin), Recording.time(end), iFileType, iType == 2));
    }

    @Implementation
    protected static long CameraQueryFile(long hCamera, int iChannel, int iDevType, Date_Time begin, Date_Time end, int iType,
            int iFileType, int iMode) {
        return queryFile(hCamera, iChannel, begin, end, iType, iFileType);
    }

    @Implementation
    protected static long CameraQueryFileTimeRange(long hCamera, int iChannel, int iDevType, Date_Time begin, Date_Time end,
            int iType, int iFileType, int iMode) {
        return queryFile(hCamera, iChannel, begin, end, iType, iFileType);
    }

    /** Videos of the session's channel; iChNo carries the record type mask. */
    @Implementation
    protected static long CameraSearchRecFile(long hCamera, Date_Time begin, Date_Time end, int iChNo) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected()) {
            return 0;
        }
        return cameras().openList(recordings(s.device, s.channel, Recording.time(begin), Recording.time(end), iChNo, false));
    }

    private static int moveFirst(long hList) {
        Cameras.Listing list = cameras().list(hList);
        if (list == null) {
            return FAIL;
        }
        list.cursor = 0;
        return 0;
    }

    @Implementation
    protected static int CameraFileListMoveFirst(long hCamera, long hFileList) {
        return moveFirst(hFileList);
    }

    @Implementation
    protected static int CameraSearchMoveFirst(long hCamera, long hSearchList) {
        return moveFirst(hSearchList);
    }

    @Implementation
    protected static int CameraListMoveFirst(long hQueryList) {
        return moveFirst(hQueryList);
    }

    private static Object next(long hList) {
        Cameras.Listing list = cameras().list(hList);
        return list == null ? null : list.next();
    }

    private static TVideoFile nextFile(long hList, TVideoFile pFile) {
        Recording r = (Recording) next(hList);
        return r == null ? null : r.fill(pFile);
    }

    @Implementation
    protected static TVideoFile CameraGetNextFile(long hCamera, long hQueryList, TVideoFile pFile) {
        return nextFile(hQueryList, pFile);
    }

    @Implementation
    protected static TVideoFile CameraGetNextRecFile(long hCamera, long hQueryList, TVideoFile pFile) {
        return nextFile(hQueryList, pFile);
    }

    @Implementation
    protected static int CameraFileListRelease(long hCamera, long hFileList) {
        return cameras().releaseList(hFileList);
    }

    @Implementation
    protected static int CameraSearchRelease(long hCamera, long hSearchList) {
        return cameras().releaseList(hSearchList);
    }

    @Implementation
    protected static int CameraReleaseList(long hQueryList) {
        return cameras().releaseList(hQueryList);
    }

    // Lists of channel names, alarm types and record types

    @Implementation
    protected static long CameraCallCustomFuncQueryDevCHName(String sUserId, long hCamera) {
        Device d = connected(hCamera);
        if (d == null) {
            return 0;
        }
        List<String> names = new ArrayList<>();
        for (int ch = 0; ch < d.channels; ch++) {
            names.add(d.channels > 1 ? d.name + "-" + (ch + 1) : d.name);
        }
        return cameras().openList(names);
    }

    @Implementation
    protected static long CameraCallCustomFuncQueryDevAlarmType(String sUserId, long hCamera) {
        return connected(hCamera) == null ? 0 : cameras().openList(Arrays.asList(ALARM_TYPES));
    }

    @Implementation
    protected static long CameraCallCustomFuncQueryDevRecordType(String sUserId, long hCamera) {
        return connected(hCamera) == null ? 0 : cameras().openList(Arrays.asList(Recording.TYPES));
    }

    /** Fills the name of out with the list's next name; null at the end. */
    private static <T> T nextNamed(long hList, T out) {
        Object name = next(hList);
        if (name == null || out == null) {
            return null;
        }
        try {
            out.getClass().getField("name").set(out, name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Implementation
    protected static TDevChannelInfo CameraListQueryNextChannel(long hQueryList, TDevChannelInfo pChannel) {
        return nextNamed(hQueryList, pChannel);
    }

    @Implementation
    protected static TDevAlarmEvent CameraListQueryNextAlarmType(long hQueryList, TDevAlarmEvent pEvent) {
        return nextNamed(hQueryList, pEvent);
    }

    @Implementation
    protected static TDevRecordType CameraListQueryNextRecordType(long hQueryList, TDevRecordType pType) {
        return nextNamed(hQueryList, pType);
    }

    // System messages of the P2P service

    /** A list of the service's system messages for a client, 0 without one. */
    @Implementation
    protected static long SMLQuerySysMsgList(long hClient, String sUserId) {
        return cameras().clientAlive(hClient) ? cameras().openList(cameras().systemMessages) : 0;
    }

    @Implementation
    protected static int SMLMoveFirstMsg(long hMsgList) {
        return moveFirst(hMsgList);
    }

    /** Fills pMsg with the list's next message; null at the end. */
    @Implementation
    protected static TSystemMsg SMLGetNextMsg(long hMsgList, TSystemMsg pMsg) {
        JSONObject m = (JSONObject) next(hMsgList);
        if (m == null) {
            return null;
        }
        pMsg.id = m.getString("id");
        pMsg.title = m.getString("title");
        pMsg.message = m.getString("message");
        pMsg.time = m.getString("time");
        return pMsg;
    }

    // Download

    /** A download handle for the recording with this name, 0 if the device has none. */
    @Implementation
    protected static int CameraRecFileStartDown(long hCamera, String sFileName, int iChNo, TDateTime begin, TDateTime end) {
        Device d = connected(hCamera);
        return d == null ? 0 : cameras().startDownload(d, sFileName);
    }

    /** The next chunk of the file; downOver is 1 with the last one. */
    @Implementation
    protected static byte[] CameraRecFileGetFrame(long hCamera, int iChNo, int iTimeout, TMediaFrameInfo pInfo) {
        Cameras.Download down = cameras().download(iChNo);
        if (down == null) {
            return null;
        }
        synchronized (down) {
            int n = Math.min(CHUNK, down.bytes.length - down.offset);
            byte[] chunk = Arrays.copyOfRange(down.bytes, down.offset, down.offset + n);
            down.offset += n;
            pInfo.length = n;
            pInfo.downOver = down.offset >= down.bytes.length ? 1 : 0;
            return chunk;
        }
    }

    /** Percent of the file handed out. */
    @Implementation
    protected static int CameraRecFileGetPercent(long hCamera, int iChNo) {
        Cameras.Download down = cameras().download(iChNo);
        if (down == null) {
            return FAIL;
        }
        synchronized (down) {
            return down.bytes.length == 0 ? 100 : (int) (100L * down.offset / down.bytes.length);
        }
    }

    /** 1 while bytes remain, 2 when all were handed out. */
    @Implementation
    protected static int CameraRecFileQueryState(long hCamera, int iChNo) {
        Cameras.Download down = cameras().download(iChNo);
        if (down == null) {
            return FAIL;
        }
        synchronized (down) {
            return down.offset < down.bytes.length ? 1 : 2;
        }
    }

    @Implementation
    protected static int CameraRecFileStopDown(long hCamera, int iChNo) {
        return cameras().stopDownload(iChNo);
    }

    // Device settings

    @Implementation
    protected static TDateTime CameraGetDevTime(long hCamera, TDateTime pTime) {
        Device d = connected(hCamera);
        return d == null ? null : Recording.fill(pTime, d.localTime());
    }

    /** Greater than 0 on success. */
    @Implementation
    protected static int CameraSetDevTime(long hCamera, TDateTime pTime) {
        Device d = connected(hCamera);
        if (d == null) {
            return FAIL;
        }
        d.setLocalTime(Recording.time(pTime));
        return 1;
    }

    @Implementation
    protected int KlSyncTime(long hCamera, TDateTime pTime) {
        return CameraSetDevTime(hCamera, pTime) > 0 ? 0 : FAIL;
    }

    @Implementation
    protected int CameraGetDevInfo(long hCamera, DevInfo pInfo) {
        Device d = connected(hCamera);
        if (d == null) {
            return FAIL;
        }
        pInfo.usDevVerNo = d.verNo;
        return 0;
    }

    /** 1 when changed, 111 when the old password is wrong. */
    @Implementation
    protected static int CameraSetDevPassword(long hCamera, String sUserName, String sOldPwd, String sNewPwd) {
        Device d = connected(hCamera);
        if (d == null) {
            return FAIL;
        }
        synchronized (d) {
            if (!d.user.equals(sUserName) || !d.password.equals(sOldPwd == null ? "" : sOldPwd)) {
                return 111;
            }
            d.password = sNewPwd == null ? "" : sNewPwd;
        }
        return 1;
    }

    @Implementation
    protected static int CameraGetCameraParam(long hCamera, TCameraParam pParam) {
        Device d = connected(hCamera);
        if (d == null) {
            return FAIL;
        }
        pParam.iIfPictureFlip = d.pictureFlip;
        return 0;
    }

    @Implementation
    protected static int CameraSetCameraParam(long hCamera, TCameraParam pParam) {
        Device d = connected(hCamera);
        if (d == null) {
            return FAIL;
        }
        d.pictureFlip = pParam.iIfPictureFlip;
        return 0;
    }

    @Implementation
    protected static int CameraGetAlarmMotionEx(long hCamera, int iChNo, TAlarmMotionDetect pDetect) {
        Device d = connected(hCamera);
        if (d == null || !d.hasChannel(iChNo)) {
            return FAIL;
        }
        pDetect.bIfEnable = d.motion[iChNo][0];
        pDetect.iLevel = d.motion[iChNo][1];
        return 0;
    }

    @Implementation
    protected int CameraGetAlarmMotion(long hCamera, TAlarmMotionDetect pDetect) {
        Session s = cameras().session(hCamera);
        return s == null ? FAIL : CameraGetAlarmMotionEx(hCamera, s.channel, pDetect);
    }

    @Implementation
    protected int CameraSetAlarmMotion(long hCamera, TAlarmMotionDetect pDetect) {
        Session s = cameras().session(hCamera);
        if (s == null || !s.connected() || !s.device.hasChannel(s.channel)) {
            return FAIL;
        }
        s.device.motion[s.channel][0] = pDetect.bIfEnable;
        s.device.motion[s.channel][1] = pDetect.iLevel;
        return 0;
    }

    /** The number of access points the device sees; CLTGetWifiApInfo reads them by index. */
    @Implementation
    protected static int CameraSearchWifiAp(long hCamera) {
        Device d = connected(hCamera);
        if (d == null) {
            return FAIL;
        }
        List<JSONObject> aps = new ArrayList<>();
        for (Object ap : cameras().wifiAps) {
            aps.add((JSONObject) ap);
        }
        cameras().wifiTable = aps;
        return aps.size();
    }

    /** ssid the SSID, b the radio channel, c the encryption, d the authentication, signalLevel the signal. */
    @Implementation
    protected static TWifiApInfor CLTGetWifiApInfo(int iIndex, TWifiApInfor pInfo) {
        List<JSONObject> aps = cameras().wifiTable;
        if (pInfo == null || iIndex < 0 || iIndex >= aps.size()) {
            return null;
        }
        JSONObject ap = aps.get(iIndex);
        pInfo.ssid = ap.getString("ssid");
        pInfo.b = ap.getIntValue("channel");
        pInfo.c = ap.getIntValue("encrypt");
        pInfo.d = ap.getIntValue("auth");
        pInfo.signalLevel = ap.getIntValue("signal");
        return pInfo;
    }

    /** Greater than 0 on success: the device keeps the Wi-Fi switch, SSID, password and mode. */
    @Implementation
    protected static int CameraSetWIFIConfig(long hCamera, TDevWifiInfor pInfo) {
        Device d = connected(hCamera);
        if (d == null || pInfo.d == null || pInfo.d.isEmpty()) {
            return FAIL;
        }
        synchronized (d) {
            d.wifi.put("enable", pInfo.c);
            d.wifi.put("ssid", pInfo.d);
            d.wifi.put("password", pInfo.e);
            d.wifi.put("mode", pInfo.f);
            d.wifi.put("dhcp", pInfo.o);
        }
        return 1;
    }

    /** The Wi-Fi settings CameraSetWIFIConfig left, or null before any. */
    @Implementation
    protected static TDevWifiInfor CameraGetWIFIConfig(long hCamera, TDevWifiInfor pInfo) {
        Device d = connected(hCamera);
        if (d == null || pInfo == null || d.wifi.isEmpty()) {
            return null;
        }
        synchronized (d) {
            pInfo.c = d.wifi.getIntValue("enable");
            pInfo.d = d.wifi.getString("ssid");
            pInfo.e = d.wifi.getString("password");
            pInfo.f = d.wifi.getIntValue("mode");
            pInfo.o = d.wifi.getIntValue("dhcp");
        }
        return pInfo;
    }

    /** A snapshot taken on the device: 0 when the channel exists. */
    @Implementation
    protected int remoteSnapShot(long hCamera, int iChNo, TDevSnapShot pSnapShot) {
        Device d = connected(hCamera);
        return d != null && d.hasChannel(iChNo) ? 0 : FAIL;
    }

    // JSON command channel

    private static String command(long hCamera, byte[] pInBuf) {
        Device d = connected(hCamera);
        if (d == null || pInBuf == null) {
            return null;
        }
        synchronized (d) {
            return DeviceCommands.answer(cameras(), d, pInBuf);
        }
    }

    @Implementation
    protected byte[] CallCustomFunc(long hCamera, int iAction, byte[] pInBuf) {
        String reply = command(hCamera, pInBuf);
        return reply == null ? null : reply.getBytes();
    }

    /** A DevResponse: ret 0 with the reply, or -1 when the camera is not connected. */
    @Implementation
    protected Object CallCustomFuncExEx(long hCamera, int iAction, byte[] pInBuf) {
        DevResponse response = new DevResponse();
        response.responseJson = command(hCamera, pInBuf);
        response.ret = response.responseJson != null ? 0 : FAIL;
        return response;
    }

    // LAN search

    @Implementation
    protected static long CLTStartSearchDev() {
        return cameras().startSearch();
    }

    /** The number of devices that answered. */
    @Implementation
    protected static int CLTGetSearchDevTable(long hSearch) {
        return cameras().searchTable(hSearch);
    }

    @Implementation
    protected static TSearchDev CLTSearchDevByIndex(int iIndex, TSearchDev pDev) {
        List<Device> table = cameras().searchTable;
        if (pDev == null || iIndex < 0 || iIndex >= table.size()) {
            return null;
        }
        Device d = table.get(iIndex);
        pDev.sDevId = d.umid;
        pDev.sDevName = d.name;
        pDev.sDevModel = d.model();
        pDev.sDevUserName = d.user;
        pDev.dwVendorId = d.vendorId;
        pDev.bIfSetPwd = d.password.isEmpty() ? 0 : 1;
        JSONObject net = d.network();
        pDev.bIfEnableDhcp = net.getIntValue("Net_DHCP");
        pDev.sAdapterName_1 = "eth0";
        pDev.sAdapterMac_1 = d.mac;
        pDev.sIpaddr_1 = d.ip;
        pDev.sNetmask_1 = net.getString("Net_Netmask");
        pDev.sGateway_1 = net.getString("Net_Gateway");
        pDev.usChNum = d.channels;
        pDev.iDevPort = d.port;
        pDev.sCloudServerAddr = "";
        return pDev;
    }

    @Implementation
    protected static int CLTStopSearchDev(long hSearch) {
        return cameras().stopSearch(hSearch);
    }

    // Settings of a device on the LAN, addressed by its address and user as a search found them

    private static Device lanDevice(String sAddr, String sUser) {
        Device d = cameras().device(sAddr);
        return d != null && d.online && sAddr.equals(d.ip) && d.user.equals(sUser) ? d : null;
    }

    /** 0 when the device takes the new address, netmask and gateway (the last three places). */
    @Implementation
    protected static int CLTModifyDevIpaddr(int iFuncMode, String sOldAddr, String sOldUser, String sOldPwd, String sIpAddr,
                                            String sNetmask, String sGateway) {
        Device d = lanDevice(sOldAddr, sOldUser);
        String quad = "(\\d{1,3}\\.){3}\\d{1,3}";
        if (d == null || sIpAddr == null || !sIpAddr.matches(quad) || sNetmask == null || !sNetmask.matches(quad)
                || sGateway == null || !sGateway.matches(quad)) {
            return FAIL;
        }
        synchronized (d) {
            JSONObject net = d.network();
            net.put("Net_Netmask", sNetmask);
            net.put("Net_Gateway", sGateway);
            d.ip = sIpAddr;
        }
        return 0;
    }

    /** 0 when the device takes DHCP on (1) or off (0). */
    @Implementation
    protected static int CLTEnableDevDhcp(int iFuncMode, String sIpAddr, String sUserName, String sPwd, int iEnable) {
        Device d = lanDevice(sIpAddr, sUserName);
        if (d == null) {
            return FAIL;
        }
        synchronized (d) {
            d.network().put("Net_DHCP", iEnable == 1 ? 1 : 0);
        }
        return 0;
    }

    @Implementation
    protected static int CLTModifyDevName(int iFuncMode, String sOldAddr, String sOldUser, String sNewName) {
        Device d = lanDevice(sOldAddr, sOldUser);
        if (d == null || sNewName == null || sNewName.isEmpty()) {
            return FAIL;
        }
        synchronized (d) {
            d.name = sNewName;
        }
        return 0;
    }

    /** 0 when changed, -102 when the old password is wrong. */
    @Implementation
    protected static int CLTModifyDevPwd(int iFuncMode, String sOldAddr, String sUserName, String sOldPwd, String sNewPwd) {
        Device d = lanDevice(sOldAddr, sUserName);
        if (d == null) {
            return FAIL;
        }
        synchronized (d) {
            if (!d.password.equals(sOldPwd == null ? "" : sOldPwd)) {
                return Cameras.WRONG_PASSWORD;
            }
            d.password = sNewPwd == null ? "" : sNewPwd;
        }
        return 0;
    }
}
