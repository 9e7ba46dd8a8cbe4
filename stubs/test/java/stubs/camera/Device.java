package stubs.camera;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the stand-in camera (see Cameras): one camera or DVR as the seed file lists it, with the
 * state its settings calls change: name, password, clock and time zone, network address, the JSON
 * command channel's settings, motion detection, picture flip, Wi-Fi, PTZ position and presets,
 * talk; and the recordings on its storage.
 */
final class Device {
    final String umid, user, mac, build;
    String name;
    final int channels, vendorId, verNo;
    final boolean ptz, online;
    final boolean cloudStorage;
    /** Address on the phone's LAN (null when not on it), and on its own hotspot in AP mode (or null). */
    String ip;
    final String hotspot;
    int port;
    String password;
    /** Device clock minus this machine's clock. */
    long clockOffsetMs;
    String timeZone = TimeZone.getDefault().getID();
    /** JSON command channel settings by "operation" or "operation/channel". */
    final Map<String, JSONObject> settings = new HashMap<>();
    /** Per channel: motion detection on (1) or off, and its level. */
    final int[][] motion;
    int pictureFlip;
    final JSONObject wifi = new JSONObject();
    /** Per channel: pan, tilt, focus, aperture, zoom. */
    final int[][] ptzPosition;
    final Map<Integer, int[]> presets = new HashMap<>();
    int talkBytes;
    /** Bytes of sound sent to the app. */
    int audioBytes;
    final List<Recording> recordings = new ArrayList<>();

    Device(JSONObject seed, File recordDir) {
        umid = seed.getString("umid");
        name = seed.getString("name");
        user = seed.getString("user");
        password = seed.getString("password");
        mac = seed.getString("mac");
        build = seed.getString("build");
        ip = seed.getString("ip");
        hotspot = seed.getString("hotspot");
        port = seed.getIntValue("port");
        channels = seed.getIntValue("channels");
        vendorId = seed.getIntValue("vendor_id");
        verNo = seed.getIntValue("ver_no");
        ptz = seed.getIntValue("ptz") == 1;
        online = seed.getBooleanValue("online");
        cloudStorage = seed.containsKey("cloud_expire");
        motion = new int[channels][];
        for (int ch = 0; ch < channels; ch++) {
            motion[ch] = new int[]{0, 3};
        }
        ptzPosition = new int[channels][5];
        File[] files = new File(recordDir, umid).listFiles();
        if (files != null) {
            for (File f : files) {
                recordings.add(new Recording(f));
            }
            recordings.sort((a, b) -> a.start.compareTo(b.start));
        }
    }

    ZoneId zone() {
        return TimeZone.getTimeZone(timeZone).toZoneId();
    }

    long clockMs() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    LocalDateTime localTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(clockMs()), zone());
    }

    void setLocalTime(LocalDateTime time) {
        setClockMs(time.atZone(zone()).toInstant().toEpochMilli());
    }

    void setClockMs(long ms) {
        clockOffsetMs = ms - System.currentTimeMillis();
    }

    String model() {
        return (channels > 1 ? "DVR-" : "IPC-") + channels + "CH";
    }

    /** The network settings (JSON command operation 1), the address and port among them. */
    JSONObject network() {
        JSONObject net = settings.get("1");
        if (net == null) {
            net = new JSONObject(true);
            net.put("Net_DHCP", 0);
            net.put("Net_Netmask", "255.255.255.0");
            net.put("Net_Gateway", ip == null ? "" : ip.substring(0, ip.lastIndexOf('.')) + ".1");
            net.put("Net_PreferredDNS", net.getString("Net_Gateway"));
            net.put("Net_SpareDNS", "");
            net.put("Net_HTTPPort", 80);
            net.put("Net_ClientPort", port + 1);
            net.put("Net_MTU", 1500);
            settings.put("1", net);
        }
        net.put("Net_Mac", mac);
        net.put("Net_IPAddr", ip);
        net.put("Net_TCPPort", port);
        return net;
    }

    boolean hasChannel(int ch) {
        return ch >= 0 && ch < channels;
    }

    /** A DVR's own node names its channel count as the channel: a session to the whole device. */
    boolean reachable(int ch) {
        return hasChannel(ch) || channels > 1 && ch == channels;
    }

    Recording recording(String fileName) {
        for (Recording r : recordings) {
            if (r.name.equals(fileName)) {
                return r;
            }
        }
        return null;
    }
}
