/*
 * Searches a device's recorded files and iterates the resulting native file list. Each search
 * method first tears down any previous protocol (releasing the list, stopping, disconnecting and
 * closing the camera with DeviceClient.clientId). It then builds a fresh ChixiaoProtocol, applies
 * sessionId through setPlayTimeout when it is not negative, creates and connects the camera, and
 * runs queryFile. On success the list is moved to its first entry and 1 is returned, after which
 * getNextRecFile or getNextRecFileDate yield files until null.
 */
package app.camera.device;

import com.Player.Source.Date_Time;
import com.Player.Source.PlayerLogger;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TVideoFile;
import com.stream.ChixiaoProtocol;

public class RecordSearch
{

    public static int MAX_SEARCH_COUNT = 15;
    public static int SEARCH_NONE = 0;
    public static int FILE_TYPE_VIDEO = 1;
    public static int FILE_TYPE_PICTURE = 2;
    public static int SEARCH_FLAG_NONE = 0;
    public static int SEARCH_FLAG_TIME = 1;
    public static int SEARCH_FLAG_CHANNEL = 2;
    public static int SEARCH_FLAG_ALL = 3;
    public static int SEARCH_STATE_IDLE = 0;
    public static int SEARCH_STATE_BUSY = 1;
    public static int SEARCH_STATE_DONE = 2;
    public static int SEARCH_STATE_ERROR = 3;
    public static int RECORD_TYPE_MANUAL = 4;
    public static int RECORD_TYPE_TIMER = 5;
    public static int RECORD_TYPE_MOTION = 6;
    public static int RECORD_TYPE_ALARM = 7;
    public static int RECORD_TYPE_EXTERNAL = 8;
    public static int RECORD_TYPE_SNAPSHOT = 9;
    public static int RECORD_TYPE_CLOUD = 10;
    public static int RECORD_TYPE_LOCAL = 11;
    public static int RECORD_TYPE_SD = 12;
    public static int RECORD_TYPE_NVR = 13;
    public static int RECORD_TYPE_ALL = 14;

    public String deviceAddress;
    public ChixiaoProtocol protocol = null;
    /**
     * Native file list handle from queryFile, 0 when no list is open.
     */
    long handle = 0;

    /**
     * -1 means unset; only values of 0 or more are passed to setPlayTimeout.
     */
    private int sessionId = -1;

    /**
     * Returns null when no search has run. The handle is passed as it stands, so after a failed
     * query it is 0. A null file marks the end of the list and is logged with a fixed message.
     */
    public TVideoFile getNextRecFile()
    {
        if (protocol == null)
        {
            return null;
        }
        TVideoFile videoFile = protocol.getNextFile(this.handle);
        if (videoFile != null)
        {
            PlayerLogger.logBlue("GetNextRecFile", "GetNextRecFile:" + videoFile.toString());
        }
        else
        {
            PlayerLogger.logBlue("GetNextRecFile", "GetNextRecFile:结束");
        }
        return videoFile;
    }

    public TVideoFile getNextRecFileDate()
    {
        if (protocol == null)
        {
            return null;
        }
        TVideoFile videoFile = protocol.getNextFileDate(this.handle);
        if (videoFile != null)
        {
            PlayerLogger.logBlue("GetNextRecFile", "GetNextRecFile:" + videoFile.toString());
        }
        else
        {
            PlayerLogger.logBlue("GetNextRecFile", "GetNextRecFile:结束");
        }
        return videoFile;
    }

    public void setDeviceAddress(String deviceAddress)
    {
        this.deviceAddress = deviceAddress;
    }

    public long searchRecFile(int vendorId, String deviceAddr, int devicePort, String deviceUser, String devicePwd, int channel, int streamType, Date_Time startTime, Date_Time endTime, int fileType, int searchFlag, int sortOrder)
    {
        if (this.protocol != null)
        {
            if (this.handle != 0L)
            {
                this.protocol.fileListRelease(this.handle);
                this.handle = 0L;
            }
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        // Applied before the camera is created, so a sessionId set later only affects the next
        // search.
        if(this.sessionId >= 0){
            this.protocol.setPlayTimeout(this.sessionId);
        }
        // channel and streamType are used both for camera creation and again in queryFile.
        if (this.protocol.createCameraOfAddr(vendorId, deviceAddr, devicePort, deviceUser, devicePwd, channel, streamType) != 0L)
        {
            long iret = this.protocol.connectCamera();
            // Only exactly 1 counts as connected; any other value, such as 0 or a negative code,
            // is returned as it stands. Callers must therefore treat every result except 1 as
            // failure.
            if (iret == 1L)
            {
                this.handle = this.protocol.queryFile(startTime, endTime, channel, streamType, fileType, searchFlag, sortOrder);
                if (this.handle != 0L)
                {
                    // Moves the list to its first entry so the first getNextRecFile yields the
                    // first file; 1 is returned whatever this call reports.
                    int ret2 = this.protocol.fileListMoveFirst(this.handle);
                    return 1L;
                }
                else
                {
                    return -1L;
                }

            }
            else
            {
                return iret;
            }
        }
        return -1L;
    }

    public long searchRecFileByChannel(String deviceAddress, int streamType, Date_Time startTime, Date_Time endTime, int fileType, int searchFlag, int sortOrder)
    {
        // Stored before connecting, so deviceAddress changes even when the search then fails.
        this.deviceAddress = deviceAddress;
        if (this.protocol != null)
        {
            if (this.handle != 0L)
            {
                this.protocol.fileListRelease(this.handle);
                this.handle = 0L;
            }
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if(this.sessionId >= 0){
            this.protocol.setPlayTimeout(this.sessionId);
        }
        // createCamera takes only the address string; no vendor, port or credentials are passed.
        if (this.protocol.createCamera(this.deviceAddress) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                TDevNodeInfor devNodeInfor = this.protocol.queryChInfo();
                // When queryChInfo returns null the method falls through to -1.
                if (devNodeInfor != null)
                {
                    // The channel comes from the connected device's node information, not from the
                    // caller.
                    this.handle = this.protocol.queryFile(startTime, endTime, devNodeInfor.iChNo, streamType, fileType, searchFlag, sortOrder);
                    if (this.handle != 0L)
                    {
                        int ret2 = this.protocol.fileListMoveFirst(this.handle);
                        return 1L;
                    }
                    else
                    {
                        return -1L;
                    }

                }
            }
            else
            {
                return iret;
            }
        }
        return -1L;
    }

    public long searchRecFileByName(String deviceUuid, String loginUser, String loginPwd, int devicePort, int devicePort2, Date_Time startTime, Date_Time endTime, int searchFlag, int channel, int searchState)
    {
        if (this.protocol != null)
        {
            if (this.handle != 0L)
            {
                this.protocol.fileListRelease(this.handle);
                this.handle = 0L;
            }
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if(this.sessionId >= 0){
            this.protocol.setPlayTimeout(this.sessionId);
        }
        // Runs after the old connection is closed and the new protocol is built, so a short uuid
        // still ends the previous search. The uuid needs at least 3 characters.
        if (deviceUuid.length() <= 2)
        {
            return -1L;
        }
        int vendorId = ResultCode.VENDOR_DEFAULT;
        String prefix = deviceUuid.substring(0, 2);
        // All four casings of xm in the first two characters select VENDOR_XM: for example "XMabc"
        // gives VENDOR_XM and "abxm1" gives VENDOR_DEFAULT, since only the prefix is checked.
        if (!prefix.contains("xm") && !prefix.contains("XM") && !prefix.contains("Xm") && !prefix.contains("xM"))
        {
            vendorId = ResultCode.VENDOR_DEFAULT;
        }
        else
        {
            vendorId = ResultCode.VENDOR_XM;
        }
        // devicePort2 fills the channel-number slot of createCameraOfCloud and is used again as
        // the stream argument to queryFile.
        if (this.protocol.createCameraOfCloud(vendorId, deviceUuid, loginUser, loginPwd, devicePort, devicePort2) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                // Arguments go by position: 0 in the channel slot and devicePort2 as the stream
                // type. searchFlag, channel and searchState then fill the file type, search flag
                // and sort order slots.
                this.handle = this.protocol.queryFile(startTime, endTime, 0, devicePort2, searchFlag, channel, searchState);
                if (this.handle != 0L)
                {
                    int ret2 = this.protocol.fileListMoveFirst(this.handle);
                    return 1L;
                }
                else
                {
                    return -1L;
                }

            }
            // Any connect result other than 1 is returned as it stands.
            return iret;
        }

        return -1L;
    }

    public void setSessionId(int id)
    {
        this.sessionId = id;
    }

    /**
     * Releases the file list if one is open, then closes the connection. The protocol field stays
     * set afterwards and the handle is cleared.
     */
    public void stopSearch()
    {
        if (this.protocol == null)
        {
            return;
        }
        if (this.handle != 0L)
        {
            this.protocol.fileListRelease(this.handle);
            this.handle = 0L;
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
    }

}
