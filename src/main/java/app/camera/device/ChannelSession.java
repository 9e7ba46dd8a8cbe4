/*
 * Holds one camera connection and one native list handle for reading a device's channel names or
 * record types. connectDevice opens the connection, queryChannelNames or queryRecordTypes fills
 * the list, and getChannelInfo or getRecordType then step through it until they return null. Only
 * one list exists at a time, and closeSession releases both the list and the connection.
 */
package app.camera.device;

import com.Player.Source.TDevChannelInfo;
import com.Player.Source.TDevRecordType;
import com.stream.ChixiaoProtocol;

public class ChannelSession
{

    public ChixiaoProtocol protocol = null;
    /**
     * Native list handle, 0 when no list is open; both query kinds share it.
     */
    long handle = 0L;

    /**
     * Returns 9 if DeviceClient.clientId is -1, 1 if camera creation fails, 2 if connect does not
     * return a positive value, and 0 on success. Any earlier session is closed first.
     */
    public int connectDevice(int deviceType, String sDevAddr, int iDevPort, String sDevUserName, String sDevPwd)
    {
        this.closeSession();
        if (DeviceClient.clientId == -1L)
        {
            return 9;
        }
        this.protocol = new ChixiaoProtocol();
        if (this.protocol.createCameraOfAddr(deviceType, sDevAddr, iDevPort, sDevUserName, sDevPwd, 0, 1) != 0L)
        {
            return this.protocol.connectCamera() > 0 ? 0 : 2;
        }
        return 1;
    }

    public void closeSession()
    {
        if (this.protocol == null)
        {
            return;
        }
        if (this.handle != 0L)
        {
            this.protocol.releaseList(this.handle);
            this.handle = 0L;
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        // closeCamera is skipped when DeviceClient.clientId is -1; the protocol reference is
        // dropped either way.
        if (DeviceClient.clientId != -1L)
        {
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        this.protocol = null;
    }

    public TDevChannelInfo getChannelInfo()
    {
        if (this.protocol != null && this.handle != 0L)
        {
            // Each call advances the list. The handle does not record which query created it.
            return this.protocol.queryNextChannel(this.handle);
        }
        else
        {
            return null;
        }
    }

    public TDevRecordType getRecordType()
    {
        if (this.protocol != null && this.handle != 0L)
        {
            return this.protocol.queryNextRecordType(this.handle);
        }
        else
        {
            return null;
        }
    }

    public int queryChannelNames(String filePath)
    {
        if (this.protocol == null)
        {
            return 1;
        }
        if (this.handle != 0L)
        {
            this.protocol.releaseList(this.handle);
            this.handle = 0L;
        }
        // Stored even when it is 0, so after a failed query no list is open and later reads return
        // null.
        long listHandle = this.protocol.queryDevChName(filePath);
        this.handle = listHandle;
        if (listHandle != 0)
        {
            this.protocol.moveFirstList(listHandle);
            return 0;
        }
        else
        {
            return 2;
        }
    }

    public int queryRecordTypes(String filePath)
    {
        if (this.protocol == null)
        {
            return 1;
        }
        if (this.handle != 0L)
        {
            this.protocol.releaseList(this.handle);
            this.handle = 0L;
        }
        long listHandle = this.protocol.queryDevRecordType(filePath);
        this.handle = listHandle;
        if (listHandle != 0)
        {
            this.protocol.moveFirstList(listHandle);
            return 0;
        }
        else
        {
            return 2;
        }
    }

}
