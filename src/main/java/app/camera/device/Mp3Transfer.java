/*
 * Holds one ChixiaoProtocol camera connection for MP3 operations on a device, opened by serial
 * number. Every method except open forwards one protocol call and maps its result: 0 on success, 1
 * when no connection exists, 2 when the call returns nonzero. beginTransfer fetches a file-list
 * handle that getInfo walks; the handle is released on the next beginTransfer or on close.
 */
package app.camera.device;

import android.content.Context;

import com.Player.Source.TMp3FileInfo;
import com.Player.Source.TUpMp3Info;
import com.stream.ChixiaoProtocol;

public class Mp3Transfer {

    public Context context;
    public ChixiaoProtocol protocol = null;
    long handle = 0;

    public Mp3Transfer(Context context) {
        this.context = context;
    }

    public int open(String sn) {
        // Any earlier connection is torn down first.
        close();
        if (DeviceClient.clientId == -1) {
            // 9 means DeviceClient.clientId is -1. 1 means the camera could not be created, 2 that
            // it could not be connected. On those failures protocol stays set, so later calls
            // still forward to it.
            return 9;
        }
        protocol = new ChixiaoProtocol();
        if (protocol.createCamera(sn) > 0) {
            if (protocol.connectCamera() > 0) {
                return 0;
            } else {
                return 2;
            }
        }
        return 1;
    }

    public int setParam(String name, int value) {
        if (protocol == null) {
            return 1;
        }
        // Forwards to ctrlVolume.
        if (protocol.ctrlVolume(name, value) != 0) {
            return 2;
        } else {
            return 0;
        }
    }

    public int setPath(String path) {
        if (protocol == null) {
            return 1;
        }
        // Forwards the path to deleteMp3File.
        if (protocol.deleteMp3File(path) != 0) {
            return 2;
        } else {
            return 0;
        }
    }

    public TMp3FileInfo getInfo() {
        if (protocol == null || handle == 0) {
            return null;
        }
        // Returns the next entry of the list opened by beginTransfer, or null when no list is
        // open.
        return protocol.queryNextMp3Node(handle);
    }

    public void close() {
        if (protocol == null) {
            return;
        }
        if (handle != 0) {
            // The list is released while the connection still exists.
            protocol.releaseList(handle);
            handle = 0;
        }
        protocol.stopHsumCamera();
        protocol.disconnectHsum();
        // closeCamera is skipped when DeviceClient.clientId is -1.
        if (DeviceClient.clientId != -1) {
            protocol.closeCamera(DeviceClient.clientId);
        }
        protocol = null;
    }

    public int beginTransfer(String path) {
        if (protocol == null) {
            return 1;
        }
        // Any earlier list is released before a new one is queried.
        if (handle != 0) {
            protocol.releaseList(handle);
            handle = 0;
        }
        handle = protocol.queryMp3FileList();
        if (handle == 0) {
            return 2;
        }
        // Moves to the start of the list so that getInfo begins with the first entry.
        protocol.moveFirstList(handle);
        return 0;
    }

    public int setTarget(String path) {
        if (protocol == null) {
            return 1;
        }
        // Forwards the path to startPlayMp3File.
        if (protocol.startPlayMp3File(path) != 0) {
            return 2;
        } else
            return 0;
    }

    /**
     * Returns the protocol's upload info, or null when not open.
     */
    public TUpMp3Info queryUpload(String path, int size, TUpMp3Info info) {
        if (protocol == null) {
            return null;
        } else
            return protocol.startUploadMp3File(path, size, info);
    }

    public int setDevice(String path) {
        if (protocol == null) {
            return 1;
        }
        // Forwards the path to stopPlayMp3File.
        if (protocol.stopPlayMp3File(path) != 0) {
            return 2;
        } else
            return 0;
    }

    public int setVolume(int volume) {
        if (protocol == null) {
            return 1;
        }
        // Passes volume to stopUploadMp3File.
        if (protocol.stopUploadMp3File(volume) != 0) {
            return 2;
        } else
            return 0;
    }

    public int writeData(int size, byte[] buffer, int length) {
        if (protocol == null) {
            return 1;
        }
        // Forwards the chunk to uploadFileData.
        if (protocol.uploadFileData(size, buffer, length) != 0) {
            return 2;
        } else
            return 0;
    }

}
