package stubs.camera;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cameras and DVRs, and the P2P service between them and the app, that the
 * camera SDK's native library reaches. The JNI shadows (ShadowChixiaoProtocol and friends) work on
 * this one model.
 *
 * Devices are the seed file's devices (seed.json in the directory named by the system property
 * stubs.data, default stubs/data; the stand-in cloud server reads the same file), reached by UMID
 * or by LAN address (or, for a camera in AP mode, its hotspot address) and port (a device without
 * a LAN address is not on the LAN), with user and password. Recordings are files under records/,
 * live video is live.h264 (see Recording, H264Stream). The P2P service also lists its system
 * messages (seed "system_messages"). State lives in memory, one model per class loader.
 * Handles for clients, cameras, lists, downloads and searches are distinct non-zero numbers.
 */
public final class Cameras {
    /** Connect results: wrong user or password, device unknown or offline. */
    static final int WRONG_PASSWORD = -102, OFFLINE = -112;
    /** Disconnect cause of a session the device dropped. */
    static final int DROPPED = 6;

    private static Cameras instance;

    final File dataDir;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    final JSONArray wifiAps;
    /** The service's system messages to its users (seed "system_messages"). */
    final List<Object> systemMessages = new ArrayList<>();
    private final Set<Long> clients = new HashSet<>();
    private final Map<Long, Integer> clientModes = new HashMap<>();
    private final Map<Long, Session> sessions = new HashMap<>();
    private final Map<Long, Listing> lists = new HashMap<>();
    private final Map<Integer, Download> downloads = new HashMap<>();
    private final Map<Long, List<Device>> searches = new HashMap<>();
    /** Results of the last LAN search and Wi-Fi scan, read by index. */
    List<Device> searchTable = new ArrayList<>();
    List<JSONObject> wifiTable = new ArrayList<>();
    int lastError;
    private int nextHandle = 1;

    /** A list handed out by handle and read from a cursor. */
    static final class Listing {
        final List<?> items;
        int cursor;

        Listing(List<?> items) {
            this.items = items;
        }

        Object next() {
            return cursor < items.size() ? items.get(cursor++) : null;
        }
    }

    /** A recording being downloaded: its bytes from offset on are still to come. */
    static final class Download {
        final Recording recording;
        final byte[] bytes;
        int offset;

        Download(Recording recording) throws IOException {
            this.recording = recording;
            bytes = Files.readAllBytes(recording.file.toPath());
        }
    }

    public static synchronized Cameras get() {
        if (instance == null) {
            instance = new Cameras(new File(System.getProperty("stubs.data", "stubs/data")));
        }
        return instance;
    }

    private Cameras(File dataDir) {
        this.dataDir = dataDir;
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object o : seed.getJSONArray("devices")) {
            Device d = new Device((JSONObject) o, new File(dataDir, "records"));
            devices.put(d.umid, d);
        }
        wifiAps = seed.getJSONArray("wifi_aps");
        if (seed.containsKey("system_messages")) {
            systemMessages.addAll(seed.getJSONArray("system_messages"));
        }
    }

    private long handle() {
        return nextHandle++;
    }

    H264Stream liveStream() {
        return H264Stream.of(new File(dataDir, "live.h264"));
    }

    // P2P client

    synchronized long createClient(String server, int mode) {
        if (server == null) {
            return 0;
        }
        long h = handle();
        clients.add(h);
        clientModes.put(h, mode);
        return h;
    }

    /** The connection mode (head type) a P2P client was created with, 0 for no such client. */
    public synchronized int clientMode(long h) {
        return clients.contains(h) ? clientModes.get(h) : 0;
    }

    synchronized boolean clientAlive(long h) {
        return clients.contains(h);
    }

    synchronized int destroyClient(long h) {
        return clients.remove(h) ? 0 : -1;
    }

    // Devices and camera sessions

    /** The device with this UMID, LAN address or hotspot address, if any. */
    synchronized Device device(String id) {
        Device d = devices.get(id);
        if (d == null && id != null) {
            for (Device x : devices.values()) {
                if (id.equals(x.ip) || id.equals(x.hotspot)) {
                    return x;
                }
            }
        }
        return d;
    }

    /** A camera handle for the device with this UMID, or this LAN address and port. */
    synchronized long createCamera(long client, String id, int port, String user, String password, int channel, int stream) {
        if (!clients.contains(client) || id == null || id.isEmpty()) {
            return 0;
        }
        long h = handle();
        sessions.put(h, new Session(h, id, port, user, password, channel, stream));
        return h;
    }

    synchronized Session session(long h) {
        return sessions.get(h);
    }

    /** The session's device once connected, else null. */
    synchronized Device connectedDevice(long h) {
        Session s = sessions.get(h);
        return s != null && s.connected() ? s.device : null;
    }

    synchronized int connect(long h) {
        Session s = sessions.get(h);
        if (s == null) {
            return -1;
        }
        Device d = device(s.id);
        int result = 1;
        if (d == null || !d.online || !d.reachable(s.channel) || !d.umid.equals(s.id) && d.port != s.port) {
            result = OFFLINE;
        } else if (!d.user.equals(s.user) || !d.password.equals(s.password == null ? "" : s.password)) {
            result = WRONG_PASSWORD;
        }
        if (result != 1) {
            s.state = Session.DISCONNECTED;
            s.cause = result;
            lastError = result;
            return result;
        }
        s.device = d;
        s.state = Session.CONNECTED;
        s.cause = 0;
        return 1;
    }

    synchronized int disconnect(long h) {
        Session s = sessions.get(h);
        if (s == null) {
            return -1;
        }
        s.stop();
        s.talking = false;
        s.state = Session.DISCONNECTED;
        return 0;
    }

    synchronized int destroyCamera(long h) {
        return sessions.remove(h) != null ? 0 : -1;
    }

    /** The device restarts: every session to it is dropped. */
    synchronized JSONObject restart(Device device) {
        for (Session s : sessions.values()) {
            if (s.device == device) {
                s.stop();
                s.state = Session.DISCONNECTED;
                s.cause = DROPPED;
            }
        }
        return new JSONObject();
    }

    // Lists

    synchronized long openList(List<?> items) {
        long h = handle();
        lists.put(h, new Listing(items));
        return h;
    }

    synchronized Listing list(long h) {
        return lists.get(h);
    }

    synchronized int releaseList(long h) {
        return lists.remove(h) != null ? 0 : -1;
    }

    // Downloads

    synchronized int startDownload(Device device, String fileName) {
        Recording r = device.recording(fileName);
        if (r == null) {
            return 0;
        }
        int h = (int) handle();
        try {
            downloads.put(h, new Download(r));
        } catch (IOException e) {
            return 0;
        }
        return h;
    }

    synchronized Download download(int h) {
        return downloads.get(h);
    }

    synchronized int stopDownload(int h) {
        return downloads.remove(h) != null ? 0 : -1;
    }

    // LAN search: every online device on the LAN answers.

    synchronized long startSearch() {
        long h = handle();
        List<Device> found = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.online && d.ip != null) {
                found.add(d);
            }
        }
        searches.put(h, found);
        return h;
    }

    synchronized int searchTable(long h) {
        List<Device> found = searches.get(h);
        if (found == null) {
            return -1;
        }
        searchTable = found;
        return found.size();
    }

    synchronized int stopSearch(long h) {
        return searches.remove(h) != null ? 0 : -1;
    }

    // The QR code a device shows for recovering its super password

    /**
     * Its text: Base64 of a random 16-byte IV and the AES-128-CBC (PKCS5) cipher text of the JSON
     * {type (0 show, 1 e-mail, 2 message), mac, time (the device's clock), email, area, phone},
     * under the key the devices share with the app.
     */
    public synchronized String superPasswordQrCode(String umid, int type, String email, String area, String phone) throws Exception {
        Device d = devices.get(umid);
        JSONObject info = new JSONObject(true);
        info.put("type", type);
        info.put("mac", d.mac);
        info.put("time", d.localTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        info.put("email", email);
        info.put("area", area);
        info.put("phone", phone);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("eye0823-qr-key16".getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(cipher.doFinal(info.toJSONString().getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // What the tests look at

    /** The device's connected sessions, "ch<channel> stream <stream>", with " sending" while video goes out. */
    public synchronized List<String> sessions(String umid) {
        List<String> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.connected() && s.device.umid.equals(umid)) {
                list.add("ch" + s.channel + " stream " + s.stream + (s.sending() ? " sending" : ""));
            }
        }
        return list;
    }

    /** Pan, tilt, focus, aperture and zoom of the device's channel. */
    public synchronized int[] ptzPosition(String umid, int channel) {
        Device d = devices.get(umid);
        synchronized (d) {
            return d.ptzPosition[channel].clone();
        }
    }

    /** Bytes of the app's voice the device took, and of sound it sent. */
    public synchronized int[] talkAndSoundBytes(String umid) {
        Device d = devices.get(umid);
        synchronized (d) {
            return new int[]{d.talkBytes, d.audioBytes};
        }
    }
}
