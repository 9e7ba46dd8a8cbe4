/*
 * Manages one native port server through static ChixiaoProtocol DNP calls, tracked by a handle in
 * which 0 means none. createPortServer replaces any existing server. Every other method returns 0
 * without a native call while no handle is held.
 */
package app.camera.device;

import com.stream.ChixiaoProtocol;

public class PortServer
{
    long handle;

    public PortServer()
    {
        this.handle = 0L;
    }

    public int addPort(String inDeviceAddress)
    {
        return this.handle != 0 ? ChixiaoProtocol.DNPAddPort(this.handle, inDeviceAddress) : 0;
    }

    public int addPortByChannel(String devAddr, int channel)
    {
        if (this.handle != 0L)
        {
            return ChixiaoProtocol.DNPAddPortByChNo(this.handle, devAddr, channel);
        }
        else
        {
            return 0;
        }
    }

    public int checkConnState()
    {
        return this.handle != 0 ? ChixiaoProtocol.DNPCheckSrvConnState(this.handle) : 0;
    }

    public long createPortServer(String deviceAddress, int vendorPort, String devUserName, String devPwd)
    {
        destroyPortServer();
        this.handle = ChixiaoProtocol.DNPCreatePortServer(deviceAddress, vendorPort, devUserName, devPwd);
        return handle;
    }

    public int delPort(int index)
    {
        // Returns 0 for an index of 0 or below as well as when no server exists.
        return (index > 0 && this.handle != 0) ? ChixiaoProtocol.DNPDelPort(this.handle, index) : 0;
    }

    public int destroyPortServer()
    {
        System.out.println("jiPortSrvHandle is " + this.handle);
        int result = this.handle != 0 ? ChixiaoProtocol.DNPDestroyPortServer(this.handle) : 0;
        // Cleared whatever the destroy call returned, so a second call makes no native call and
        // returns 0.
        this.handle = 0L;
        return result;
    }

}
