/*
 * Manages one native alarm-push server through ChixiaoProtocol, reached through a shared instance
 * created on first use. startServer always stops the current server before starting a new one and
 * keeps its handle. The query methods return null or -1 while no handle is held. Every instance
 * method is synchronized on the instance, so start, stop and queries do not interleave.
 */
package app.camera.device;

import com.Player.Source.TAlarmPushInfor;
import com.stream.ChixiaoProtocol;

/**
 * 云推（云服务器报警推送）
 * <p>
 */

public class AlarmServer {
    public static AlarmServer instance;

    ChixiaoProtocol protocol = new ChixiaoProtocol();
    public long serverHandle = 0;

    public static AlarmServer getInstance() {
        if (null == instance) {
            instance = new AlarmServer();
        }
        return instance;
    }

    public synchronized TAlarmPushInfor getAlarmInfo() {
        // A zero handle means no server was started or the last start failed.
        if (0 == serverHandle || null == protocol) {
            return null;
        }
        return protocol.queryAlarmServerMsg(serverHandle);
    }

    public synchronized int getServerState() {
        if (0 == serverHandle || null == protocol) {
            return -1;
        }
        return protocol.queryAlarmServerState(serverHandle);
    }

    public synchronized boolean startServer(final String ip, int port, final String lanIp, final int lanPort, final String appKey, final String deviceId, final String cachePath, final String deviceStorageType) {
        // stopServer always nulls protocol, so each start builds a fresh ChixiaoProtocol.
        stopServer();
        if (null == protocol) {
            protocol = new ChixiaoProtocol();
        }
        serverHandle = protocol
                .startAlarmServer(ip, port, lanIp, lanPort, appKey, deviceId, cachePath, deviceStorageType);
        // A zero handle is kept as-is, so later queries short-circuit.
        return serverHandle != 0;
    }

    public synchronized void stopServer() {
        if (0 != serverHandle && null != protocol) {
            protocol.stopAlarmServer(serverHandle);
        }
        // Cleared even when no server was running.
        protocol = null;
        serverHandle = 0;
    }
}
