/*
 * Forwards smart-home calls to one ChixiaoProtocol created along with the object. No method checks
 * or keeps state of its own, and each returns the protocol's result unchanged. Any required call
 * order is therefore set by the protocol rather than here.
 */
package app.camera.device;

import com.stream.ChixiaoProtocol;

public class SmartHome
{

    /**
     * Created at field initialisation, so every method can use it at once; it is public and
     * callers can replace it.
     */
    public ChixiaoProtocol protocol = new ChixiaoProtocol();


    public int initSmartHome(String deviceAddress, int port, String userName, String password)
    {
        return this.protocol.initSmartHome(deviceAddress, port, userName, password);
    }

    public int addSmartHomeDev()
    {
        return this.protocol.smartHomeAddDev();
    }

    public int connectSmartHome(String uuid)
    {
        return this.protocol.smartHomeConnect(uuid);
    }

    public int[] getSmartHomeDevList()
    {
        return this.protocol.smartHomeGetDevList();
    }

    /**
     * deviceId is passed through without any range check, here and in getSmartHomeUmid.
     */
    public int getSmartHomeType(int deviceId)
    {
        return this.protocol.smartHomeGetType(deviceId);
    }

    public String getSmartHomeUmid(int deviceId)
    {
        return this.protocol.smartHomeGetUmid(deviceId);
    }

    public String getSmartHomeVersion()
    {
        return this.protocol.smartHomeGetVersion();
    }

    public int removeSmartHomeDev()
    {
        return this.protocol.smartHomeRemoveDev();
    }

    public int setSmartHomeDefault()
    {
        return this.protocol.smartHomeSetDefualt();
    }

    public int stopSmartHome()
    {
        return this.protocol.smartHomeStop();
    }

    public int stopSmartHomeAddOrRemove()
    {
        return this.protocol.smartHomeStopAddOrRemove();
    }


}
