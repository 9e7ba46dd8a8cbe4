/*
 * Downloads a recorded file, or a cloud stream, from a device through ChixiaoProtocol, keeping a
 * download handle and byte counters for progress. openRecord connects by the id given to the
 * one-argument constructor. openLive connects through cloud credentials given to the
 * three-argument constructor. Both first tear down any earlier connection. readFrame pulls frames
 * while a download is open, and closeRecord stops the download and disconnects.
 */
package app.camera.device;

import com.Player.Source.TDateTime;
import com.Player.Source.TDownFrame;
import com.Player.Source.TMediaFrameInfo;
import com.stream.ChixiaoProtocol;

public class RecordSession {

    public static int STATE_IDLE = 1;
    public static int STATE_OPEN = 2;

    public static int TYPE_VIDEO = 10;
    public static int TYPE_AUDIO = 11;
    public static int TYPE_TEXT = 12;

    public static int CMD_START = 20;
    public static int CMD_STOP = 21;
    public static int CMD_PAUSE = 22;
    public static int CMD_RESUME = 23;
    public static int CMD_SEEK = 24;
    public static int CMD_CLOSE = 25;
    public static int CMD_QUERY = 26;

    public static int sessionCount = 0;


    public String account;
    public String password;
    public String token;
    public String url;
    /**
     * Chooses the teardown path: destroyCamera after openLive, closeCamera after openRecord.
     */
    boolean liveMode = false;
    public ChixiaoProtocol protocol = null;
    public long bytesRead = 0;
    public long totalBytes = 0;

    /**
     * 0 means no download is running.
     */
    int handle = 0;

    public RecordSession(String p2pId) {
        // Stored in url and passed to createCamera by openRecord.
        url = p2pId;
    }

    public RecordSession(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    private void resetProtocol() {
        if (protocol == null) {
            // No-op when nothing is connected.
            return;
        }
        protocol.stopHsumCamera();
        protocol.disconnectHsum();
        if (liveMode) {
            protocol.destroyCamera();
        } else {
            protocol.closeCamera(DeviceClient.clientId);
        }
        handle = 0;
        protocol = null;
    }

    public TDownFrame readFrame() {
        TDownFrame frame = new TDownFrame();
        TMediaFrameInfo info = new TMediaFrameInfo();
        // Requires an open session; with protocol null this throws NullPointerException.
        frame.iData = protocol.recFileGetFrame(handle, 10, info);
        frame.iLen = info.length;
        frame.DownOver = info.downOver;
        bytesRead += frame.iLen;
        // When the device reports the end, bytesRead jumps to totalBytes so progress shows
        // complete.
        if (frame.DownOver == 1) {
            bytesRead = totalBytes;
        }
        return frame;
    }

    public int getQueryResult() {
        if (protocol == null || handle == 0) {
            return 0;
        }
        int res = protocol.recFileGetPercent(handle);
        // Negative results are reported as 0.
        if (res < 0) {
            return 0;
        }
        return res;
    }

    public void reset() {
        bytesRead = 0;
        resetProtocol();
    }

    public int openRecord(String remoteFilePath, int fileSize, int streamid, TDateTime stime, TDateTime etime) {
        bytesRead = 0;
        totalBytes = fileSize;
        resetProtocol();
        liveMode = false;
        int result = 0;
        protocol = new ChixiaoProtocol();
        if (protocol.createCamera(url) > 0) {
            if (protocol.connectCamera() > 0) {
                // Returns the download handle, or 0 if creation, connection or starting fails;
                // protocol stays set on failure.
                result = handle = protocol.recFileStartDown(remoteFilePath, streamid, stime, etime);
            }
        }
        return result;
    }

    public long openLive(String liveType, int camType) {
        bytesRead = 0;
        // camType is stored as totalBytes.
        totalBytes = camType;
        resetProtocol();
        liveMode = true;
        long result = 0;
        protocol = new ChixiaoProtocol();
        // Here any nonzero result counts as success, unlike the > 0 test in openRecord.
        if (protocol.createCameraOfCloud(chooseProtocolType(account), account, password, token, 0, 1) != 0) {
            if (protocol.connectCamera() > 0) {
                result = handle = protocol.recFileStartDown(liveType, 0, new TDateTime(), new TDateTime());
            }
        }
        return result;
    }

    public int closeRecord() {
        // Stops the download only when one started, then always tears down and returns 1.
        if (handle != 0)
            protocol.recFileStopDown(handle);
        reset();
        return 1;
    }

    // 16-character ids and ids starting with "xm" use the XM protocol
    int chooseProtocolType(String account) {
        int protocolType;
        // Accounts shorter than two characters throw StringIndexOutOfBoundsException at substring.
        // Only the prefixes xm, Xm and xM match, so "xMcam01" uses XM and "XMcam01" uses the
        // default.
        if (account.length() == 16) {
            protocolType = ResultCode.XM_PROTOCOL;
        } else if (account.substring(0, 2).contains("xm") || account.substring(0, 2).contains("Xm") || account.substring(0, 2).contains("xM")) {
            protocolType = ResultCode.XM_PROTOCOL;
        } else {
            protocolType = ResultCode.DEFAULT_PROTOCOL;
        }
        return protocolType;
    }
}
