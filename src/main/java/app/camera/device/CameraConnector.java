/*
 * Wraps one ChixiaoProtocol instance, built in the constructor, for client setup, LAN device
 * search, camera creation and device Wi-Fi configuration. A caller first obtains a client through
 * createClient, which stores the id in the static clientId shared by all instances, and
 * searchWifiAps does nothing while that id is 0. Each Wi-Fi method creates a camera, connects,
 * runs one command, then stops and disconnects, so the session lasts for a single call. Device
 * search results are read back by calling searchDevices, then getDevCount, then getSearchDev with
 * an index.
 */
package app.camera.device;

import com.Player.Source.PlayerLogger;
import com.Player.Source.TDevWifiInfor;
import com.Player.Source.TSearchDev;
import com.Player.Source.TWifiApInfor;
import com.stream.ChixiaoProtocol;

public class CameraConnector
{

    /**
     * Static, so every instance shares it. It stays 0 until createClient stores the protocol's
     * result, and searchWifiAps treats 0 as no client.
     */
    public static long clientId = 0L;

    /**
     * Public and reassignable; the methods that return -2 check it for null first.
     */
    public ChixiaoProtocol protocol = null;

    public CameraConnector()
    {
        this.protocol = new ChixiaoProtocol();
    }

    public TWifiApInfor getWifiApInfo(int index)
    {

        return this.protocol.getWifiApInfo(index);
    }

    /**
     * Returns the searchWifiAp result only when both camera creation and connection succeed, and 0
     * otherwise. Channel 0 and stream mode 1 are fixed.
     */
    public long searchWifiAps(int deviceType, String sDevAddr, int iDevPort, String sDevUserName, String sDevPwd)
    {
        long ret = 0L;
        if (clientId != 0)
        {
            ret = this.createCameraSession(deviceType, sDevAddr, iDevPort, sDevUserName, sDevPwd, 0, 1);
            if (ret != 0)
            {
                PlayerLogger.logBlue("CameraSearchWifiAp", "CreateCamera success....address:" + sDevAddr + ",sDevUserName" + sDevUserName + ",sDevPwd:******");
                // Only a positive result counts as connected; 0 or a negative code goes to the
                // failure branch.
                long ret2 = this.protocol.connectCamera();
                if (ret2 > 0)
                {
                    PlayerLogger.logBlue("CameraSearchWifiAp", "Camera_Connect success...");
                    long ret3 = this.protocol.searchWifiAp();
                    // Stop and disconnect run right after the search, whatever its result, so no
                    // connection is left open; ret3 is returned unchanged.
                    this.protocol.stopHsumCamera();
                    this.protocol.disconnectHsum();
                    return ret3;
                }
                else
                {
                    String logMessage = "CameraSearchWifiAp Camera_Connect fail...." + ret2;
                    PlayerLogger.logRed("CameraSearchWifiAp", logMessage);
                    // After a failed connect the camera object is destroyed rather than stopped,
                    // and control falls through to return 0.
                    this.protocol.destroyCamera();
                }
            }
            else
            {
                // Nothing was created, so nothing is released on this path.
                PlayerLogger.logRed("CameraSearchWifiAp", "CameraSearchWifiAp CreateCamera fail....");
            }
        }
        return 0L;
    }

    /**
     * Unlike searchWifiAps, this does not check clientId first. It returns the setWifiConfig
     * result, or 0 on any failure.
     */
    public long setWifiConfig(String deviceIp, int devicePort, int deviceType, String userName, String password, TDevWifiInfor wifiInfor)
    {
        String logMessage = "ClientID is " + clientId + ",iVendorId" + deviceType + ",sDevAddr" + deviceIp + "，iDevPort" + devicePort + "，sDevPwd******";
        PlayerLogger.logBlue("CameraSetWIFIConfig", logMessage);
        // Unlike searchWifiAps this goes through createCamera; both methods forward the same
        // arguments to createCameraOfAddr.
        long ret = this.createCamera(deviceType, deviceIp, devicePort, userName, password, 0, 1);
        if (ret != 0L)
        {
            long ret2 = this.protocol.connectCamera();
            if (ret2 > 0)
            {
                String successMessage = "CameraSetWIFIConfig CreateCamera success....sDevAddr:" + deviceIp + ",sDevUserName:" + userName + ",iDevPort:" + devicePort + "";
                PlayerLogger.logBlue("CameraSetWIFIConfig", successMessage);
                long ret3 = this.protocol.setWifiConfig(wifiInfor);
                // Same teardown as searchWifiAps: the connection is closed right after the single
                // setWifiConfig call.
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                return ret3;
            }
            else
            {
                logMessage = "CameraSetWIFIConfig Camera_Connect fail...." + ret2;
                PlayerLogger.logBlue("CameraSetWIFIConfig", logMessage);
                this.protocol.destroyCamera();
            }
        }
        else
        {
            logMessage = "CameraSetWIFIConfig Camera_Create fail...." + ret;
            PlayerLogger.logBlue("CameraSetWIFIConfig", logMessage);
        }
        return 0L;
    }

    public int getDevCount()
    {
        // Returns the protocol's device table count, meant to be read after searchDevices.
        return this.protocol.getSearchDevTable();
    }

    public long createCamera(int deviceType, String sDevAddr, int iDevPort, String sDevUserName, String sDevPwd, int iDevChNo, int iStreamMode)
    {
        // -2 means there is no protocol object; any other value comes from createCameraOfAddr, and
        // the callers in this class treat 0 as failure.
        return this.protocol == null ? -2 : this.protocol.createCameraOfAddr(deviceType, sDevAddr, iDevPort, sDevUserName, sDevPwd, iDevChNo, iStreamMode);
    }

    /**
     * Same body as createCamera; both names lead to createCameraOfAddr.
     */
    public long createCameraSession(int deviceType, String sDevAddr, int iDevPort, String sDevUserName, String sDevPwd, int iDevChNo, int iStreamMode)
    {
        return this.protocol == null ? -2 : this.protocol.createCameraOfAddr(deviceType, sDevAddr, iDevPort, sDevUserName, sDevPwd, iDevChNo, iStreamMode);
    }

    public long createCloudCamera(int deviceType, String sDevUuid, String sDevUserName, String sDevPwd, int iDevPort, int iDevChNo)
    {
        return this.protocol == null ? -2 : this.protocol.createCameraOfCloud(deviceType, sDevUuid, sDevUserName, sDevPwd, iDevPort, iDevChNo);
    }

    /**
     * synchronized so that concurrent calls cannot interleave writes to the static clientId. The
     * result is stored even when it is 0, which keeps searchWifiAps disabled.
     */
    public synchronized long createClient(String sAddr, int iPort)
    {
        if (this.protocol == null)
        {
            return -2;
        }
        else
        {
            clientId = this.protocol.createClientEx(sAddr, iPort);
            return clientId;
        }
    }

    public int disconnect()
    {
        if (this.protocol == null)
        {
            return -2;
        }
        else
        {
            // Destroys the camera only; the client from createClient remains until destroyClient
            // is called.
            this.protocol.destroyCamera();
            return 0;
        }
    }

    /**
     * Destroys the client and returns that call's result.
     */
    public int destroyClient()
    {
        if (this.protocol == null)
        {
            return -2;
        }
        else
        {
            return this.protocol.destroyClient();
        }
    }

    public int getStatus()
    {
        if (this.protocol == null)
        {
            // Returns 0 here instead of the -2 used by the other guards.
            return 0;
        }
        else
        {
            return this.protocol.queryP2pServerConnState();
        }

    }

    public TSearchDev getSearchDev(int index)
    {
        return this.protocol.searchDevByIndex(index);
    }

    public int searchDevices(int index)
    {
        return this.protocol.searchDev(index);
    }

    public int stopDeviceSearch()
    {
        return this.protocol.stopSearchDev();
    }


    /**
     * Package-private. A uuid of exactly 16 characters maps to ResultCode.VENDOR_XM whatever its
     * content. Otherwise the first two characters are checked for xm, Xm or xM: for example
     * "xMab12" gives VENDOR_XM and "ab1234" gives VENDOR_DEFAULT. A uuid shorter than 2 characters
     * makes substring throw StringIndexOutOfBoundsException, and a null uuid throws
     * NullPointerException.
     */
    int getVendorType(String uuid)
    {
        int vendorType;
        if (uuid.length() == 16)
        {
            vendorType = ResultCode.VENDOR_XM;
        }
        else if (!uuid.substring(0, 2).contains("xm") && !uuid.substring(0, 2).contains("Xm") && !uuid.substring(0, 2).contains("xM"))
        {
            vendorType = ResultCode.VENDOR_DEFAULT;
        }
        else
        {
            vendorType = ResultCode.VENDOR_XM;
        }
        return vendorType;
    }

}
