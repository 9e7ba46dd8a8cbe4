/*
 * Finds recorded files on a device by time range, date, channel or cloud id, and walks the native
 * search list. Every search method follows the same order: release the old list and close the old
 * connection, build a new ChixiaoProtocol, and apply sessionId through setPlayTimeout when it is
 * not negative. It then creates and connects the camera, runs one query and moves to the first
 * entry. Success returns 1, a failed query returns getCameraLastError, a connect result other than
 * 1 is returned as it stands, and a failed creation gives -1. The getNext methods then yield one
 * TVideoFile per call until null, and stopSearch ends the session.
 */
package app.camera.device;

import android.content.Context;
import android.widget.ImageView;

import com.Player.Source.Date_Time;
import com.Player.Source.PlayerLogger;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TVideoFile;
import com.stream.ChixiaoProtocol;

public class RecordSearchManager
{

    public static final int MODE_DATE_RANGE = 2;
    public static final int MODE_CHANNEL_LIST = 3;
    public static final int QUERY_STATE_IDLE = 0;
    public static final int QUERY_STATE_RUNNING = 1;
    public static final int QUERY_STATE_DONE = 2;
    public static final int QUERY_STATE_FAILED = 3;
    public static final int FILE_FORMAT_H264 = 4;
    public static final int FILE_FORMAT_H265 = 5;
    public static final int FILE_FORMAT_MJPEG = 6;
    public static final int FILE_FORMAT_PCM = 7;
    public static final int FILE_FORMAT_AAC = 8;
    public static final int STREAM_MAIN = 9;
    public static final int STREAM_SUB = 10;
    public static final int STREAM_THIRD = 11;
    public static final int STREAM_AUDIO = 12;
    public static final int STREAM_TEXT = 13;
    public static final int FLAG_MASK_LOW = 14;
    public static final int FLAG_MASK_HIGH = 15;
    /**
     * FLAG_ENABLED through FLAG_MANUAL are single bits 1, 2, 4 and 8. FLAG_MASK_ALL is 0xFF,
     * FLAG_MASK_WIDE is 0xFF00 and FLAG_MASK_NARROW is 0xFE, which is 0xFF without bit 0.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_FIRST = 1;
    public static final int FLAG_MASK_ALL = 255;
    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_ALARM = 2;
    public static final int FLAG_MOTION = 4;
    public static final int FLAG_MANUAL = 8;
    public static final int FLAG_MASK_WIDE = 65280;
    public static final int FLAG_PAGE_SIZE = 256;
    public static final int FLAG_BLOCK_SIZE = 512;
    public static final int FLAG_SPAN = 1024;
    public static final int FLAG_SPAN_LONG = 2048;
    public static final int FLAG_MASK_NARROW = 254;
    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;
    public static final int SORT_NONE = 2;
    public static final int DIRECTION_FORWARD = 0;
    public static final int DIRECTION_BACKWARD = 1;

    int searchMode = 1;
    public String deviceAddress;
    public int channelIndex = 0;
    public String deviceName = "";
    public ChixiaoProtocol protocol = null;
    /**
     * Native search list handle, 0 when none. It belongs to the current protocol, so it is
     * released before that protocol is replaced.
     */
    long handle = 0L;

    /**
     * -1 by default; setPlayTimeout is called only with values of 0 or more.
     */
    private int sessionId = -1;

    public Context context;

    public RecordSearchManager(Context context)
    {
        this.context = context;
    }

    /**
     * This constructor sets only channelIndex, so context stays null.
     */
    public RecordSearchManager(Context context, int channelIndex)
    {
        this.channelIndex = channelIndex;
    }

    public TVideoFile getNextRecFile()
    {
        if (this.protocol == null)
        {
            return null;
        }
        // Returns null when no search has run. The list ends when null comes back, and that end is
        // logged with a fixed message.
        TVideoFile videoFile = this.protocol.getNextFile(this.handle);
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
        if (this.protocol == null)
        {
            return null;
        }
        TVideoFile videoFile = this.protocol.getNextFileDate(this.handle);
        if (videoFile != null)
        {
            PlayerLogger.logBlue("GetNextRecFileDate", "GetNextRecFileDate:" + videoFile.toString());
        }
        else
        {
            PlayerLogger.logBlue("GetNextRecFileDate", "GetNextRecFileDate:结束");
        }
        return videoFile;
    }

    /**
     * Reads through the protocol's getNextRecFile instead of getNextFile, with the same null end
     * marker and logging.
     */
    public TVideoFile getNextRecFileByQuery()
    {
        if (this.protocol == null)
        {
            return null;
        }
        TVideoFile videoFile = this.protocol.getNextRecFile(this.handle);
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

    public void setDeviceAddress(String deviceAddress, ImageView imageView)
    {
        this.deviceAddress = deviceAddress;
    }

    public void setSessionId(int sessionId)
    {
        this.sessionId = sessionId;
    }

    public void stopSearch()
    {
        if (this.protocol == null)
        {
            return;
        }
        if (this.handle != 0L)
        {
            // Lists opened by every search in this class are freed with searchRelease.
            this.protocol.searchRelease(this.handle);
            this.handle = 0L;
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        // protocol stays non-null afterwards, so a later getNext call passes handle 0 to it
        // instead of returning null early.
        this.protocol.closeCamera(DeviceClient.clientId);
    }

    /**
     * Callers must ensure protocol is non-null; every call site here runs inside a protocol !=
     * null check.
     */
    private void releaseHandle()
    {
        if (this.handle != 0L)
        {
            this.protocol.searchRelease(this.handle);
            this.handle = 0L;
        }
    }

    public long searchRecFile(String deviceAddress, Date_Time startTime, Date_Time endTime)
    {
        this.deviceAddress = deviceAddress;
        if (this.protocol != null)
        {
            this.releaseHandle();
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            // The old camera is closed with the shared DeviceClient.clientId before the field is
            // overwritten; without this the old connection would stay open with no reference left
            // to close it.
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if (this.sessionId >= 0)
        {
            // Set on the fresh protocol before createCamera, so the value is in place when the
            // connection is made.
            this.protocol.setPlayTimeout(this.sessionId);
        }
        if (this.protocol.createCamera(this.deviceAddress) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                // -1 is passed as the search flag.
                this.handle = this.protocol.searchRecFile(startTime, endTime, -1);
                if (this.handle != 0L)
                {
                    this.protocol.searchMoveFirst(this.handle);
                    return 1L;
                }
                else
                {
                    // A failed query reports the camera's last error code rather than a fixed -1,
                    // so the result can be any code the protocol returns.
                    return this.protocol.getCameraLastError();
                }
            }
            // Connect results other than 1 pass through unchanged; for example a result of 0 comes
            // back as 0.
            return iret;
        }
        return -1L;
    }

    /**
     * Passes -1 in the channel slot. The remaining arguments shift one position: the caller's
     * channel is passed as streamType, streamType as searchFlag, and searchFlag as sortOrder.
     */
    public long searchRecFileDefault(String deviceAddress, Date_Time startTime, Date_Time endTime, int channel, int streamType, int searchFlag)
    {
        return this.searchRecFileByChannel(deviceAddress, startTime, endTime, -1, channel, streamType, searchFlag);
    }

    public long searchRecFileByChannel(String deviceAddress, Date_Time startTime, Date_Time endTime, int channel, int streamType, int searchFlag, int sortOrder)
    {
        this.deviceAddress = deviceAddress;
        if (this.protocol != null)
        {
            this.releaseHandle();
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if (this.sessionId >= 0)
        {
            this.protocol.setPlayTimeout(this.sessionId);
        }
        if (this.protocol.createCamera(this.deviceAddress) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                // The device's own channel number from queryChInfo fills the third query slot and
                // the caller's channel fills the fourth. A null result makes the method return -1.
                TDevNodeInfor devNodeInfor = this.protocol.queryChInfo();
                if (devNodeInfor != null)
                {
                    this.handle = this.protocol.queryFileTimeRange(startTime, endTime, devNodeInfor.iChNo, channel, streamType, searchFlag, sortOrder);
                    if (this.handle != 0L)
                    {
                        int ret = this.protocol.searchMoveFirst(this.handle);
                        return 1L;
                    }
                    else
                    {
                        return this.protocol.getCameraLastError();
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

    public long searchRecFileByDate(String deviceAddress, Date_Time startTime, Date_Time endTime, int channel, int streamType, int searchFlag, int sortOrder)
    {
        this.deviceAddress = deviceAddress;
        if (this.protocol != null)
        {
            this.releaseHandle();
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if (this.sessionId >= 0)
        {
            this.protocol.setPlayTimeout(this.sessionId);
        }
        if (this.protocol.createCamera(this.deviceAddress) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                TDevNodeInfor devNodeInfor = this.protocol.queryChInfo();
                if (devNodeInfor != null)
                {
                    // Same argument layout as queryFileTimeRange in searchRecFileByChannel, but
                    // uses the date query.
                    this.handle = this.protocol.queryFileDate(startTime, endTime, devNodeInfor.iChNo, channel, streamType, searchFlag, sortOrder);
                    if (this.handle != 0L)
                    {
                        int ret = this.protocol.searchMoveFirst(this.handle);
                        return 1L;
                    }
                    else
                    {
                        return this.protocol.getCameraLastError();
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

    /**
     * Opens the camera with explicit vendor, address, port and credentials rather than
     * createCamera. Returns int, so the long connect result is narrowed below.
     */
    public int searchRecFileByType(int vendorId, String deviceAddr, int devicePort, String deviceUser, String devicePwd, int channel, int streamType, Date_Time startTime, Date_Time endTime, int searchFlag)
    {
        if (this.protocol != null)
        {
            this.releaseHandle();
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if (this.sessionId >= 0)
        {
            this.protocol.setPlayTimeout(this.sessionId);
        }
        if (this.protocol.createCameraOfAddr(vendorId, deviceAddr, devicePort, deviceUser, devicePwd, channel, streamType) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                // Only searchFlag reaches the search itself; channel and streamType are used only
                // at camera creation.
                this.handle = this.protocol.searchRecFile(startTime, endTime, searchFlag);
                if (this.handle != 0L)
                {
                    this.protocol.searchMoveFirst(this.handle);
                    return 1;
                }
                else
                {
                    return this.protocol.getCameraLastError();
                }
            }
            else
            {
                // Narrowed to int to match the return type; values within int range are unchanged.
                return (int) iret;
            }
        }
        return -1;
    }

    public int searchRecFileByIndex(String deviceAddress, Date_Time startTime, Date_Time endTime, int searchFlag)
    {
        this.deviceAddress = deviceAddress;
        if (this.protocol != null)
        {
            this.releaseHandle();
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if (this.sessionId >= 0)
        {
            this.protocol.setPlayTimeout(this.sessionId);
        }
        if (this.protocol.createCamera(this.deviceAddress) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                // The local value is copied to the field at once, so stopSearch and the getNext
                // methods see it, including 0 after a failed query.
                long handle = this.protocol.searchRecFile(startTime, endTime, searchFlag);
                this.handle = handle;
                if (handle != 0L)
                {
                    int ret = this.protocol.searchMoveFirst(handle);
                    return 1;
                }
                else
                {
                    return this.protocol.getCameraLastError();
                }
            }
            else
            {
                return (int) iret;
            }
        }
        return -1;
    }

    public int searchRecFileByPrefix(String deviceUuid, String loginUser, String loginPwd, int devicePort, Date_Time startTime, Date_Time endTime, int searchFlag)
    {
        if (this.protocol != null)
        {
            this.releaseHandle();
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = new ChixiaoProtocol();
        if (this.sessionId >= 0)
        {
            this.protocol.setPlayTimeout(this.sessionId);
        }
        // Checked after the old session is closed and the new protocol is built. A uuid of 2
        // characters or fewer gives -1 without creating a camera, and a null uuid throws.
        if (deviceUuid.length() <= 2)
        {
            return -1;
        }
        int vendorId = ResultCode.VENDOR_DEFAULT;
        String prefix = deviceUuid.substring(0, 2);
        // All four casings of xm in the first two characters select VENDOR_XM: for example "Xmabc"
        // gives VENDOR_XM, while "abxm1" gives VENDOR_DEFAULT because only the prefix is checked.
        if (!prefix.contains("xm") && !prefix.contains("XM") && !prefix.contains("Xm") && !prefix.contains("xM"))
        {
            vendorId = ResultCode.VENDOR_DEFAULT;
        }
        else
        {
            vendorId = ResultCode.VENDOR_XM;
        }
        // Channel number 1 is fixed here, whereas searchRecFileByName in RecordSearch takes it
        // from the caller.
        if (this.protocol.createCameraOfCloud(vendorId, deviceUuid, loginUser, loginPwd, devicePort, 1) != 0L)
        {
            long iret = this.protocol.connectCamera();
            if (iret == 1L)
            {
                this.handle = this.protocol.searchRecFile(startTime, endTime, searchFlag);
                if (this.handle != 0L)
                {
                    this.protocol.searchMoveFirst(this.handle);
                    return 1;
                }
                else
                {
                    return this.protocol.getCameraLastError();
                }
            }
            else
            {
                return (int) iret;
            }
        }
        return -1;
    }

}
