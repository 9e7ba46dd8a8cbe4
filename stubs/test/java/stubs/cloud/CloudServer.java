package stubs.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the cloud service the app's WebSocketManager talks to: accounts (register, login,
 * logout, password reset and change, account info), each user's device tree with the devices'
 * connect strings, device online states, alarms with the pictures it serves, alarm arming (the
 * alarms a device raises go through the push service to the phone that armed it), device super
 * passwords, and the cloud-storage billing query, which answers unpaid (expired) unless code
 * among the tests sets a device paid with setCloudExpiry, with the shop's and the traffic-recharge
 * web pages (payment itself happens in outside apps). Mail and SMS it would send are printed.
 *
 * A small HTTP server on 127.0.0.1, port from the system property cloud.server.port (unset or 0:
 * any free port), all state in memory, seeded from seed.json in the directory named by the system
 * property stubs.data (default stubs/data), which the stand-in camera reads too.
 * POST / takes a message {header:{type, session, ...}, body:{...}} and answers
 * {header:{type, code}, body:{...}}; POST /iot/uid/date/query answers {code, data};
 * GET /img/&lt;picture id&gt;[_s].png serves an alarm picture (_s: small); GET /shopping/*.html and
 * /wechat/* serve the cloud-storage shop's and the traffic-recharge web pages.
 */
public final class CloudServer {
    private static final int LOGOUT = 1, LOGIN = 2, REGISTER = 3, RESET_PASSWORD = 4, MODIFY_PASSWORD = 5,
            BEST_SERVER = 6, SERVER_LIST = 7, USER_INFO = 8, DEVICE_LIST = 9, DEVICE_STATES = 10, ADD_NODES = 11,
            MODIFY_NODE = 12, DELETE_NODE = 13, REGISTER_PUSH = 14, QUERY_ALARMS = 15, FILE_URLS = 16,
            DELETE_ALARM = 17, DELETE_ALL_ALARMS = 18, ALARM_SETTINGS = 19, ALARM_STATE = 20, SUPER_PASSWORD = 21;
    private static final long DAY_MS = 24L * 3600 * 1000;

    private static CloudServer running;

    private final HttpServer http;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<JSONObject> alarms = new ArrayList<>();
    private final Map<String, JSONObject> arming = new HashMap<>();
    private final Map<String, String> cloudExpiry = new HashMap<>();
    private final Set<String> quietClients = new HashSet<>();
    private int nextId = 1;

    /**
     * Starts the server once per class loader and returns its address, "127.0.0.1:port", the value
     * for the app's cloud.server setting.
     */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new CloudServer(Integer.getInteger("cloud.server.port", 0));
        }
        return "127.0.0.1:" + running.http.getAddress().getPort();
    }

    /**
     * Marks a device's cloud storage paid until the date ("yyyy-MM-dd HH:mm:ss"); for tests only.
     */
    public static synchronized void setCloudExpiry(String umid, String date) {
        synchronized (running) {
            running.cloudExpiry.put(umid, date);
        }
    }

    /**
     * The P2P service passes on a phone's push switch (the SDK client's SetClientPush): while it
     * is off, alarms are still listed but not pushed to that push client id.
     */
    public static synchronized void setClientPush(String clientId, boolean enable) {
        if (running != null && clientId != null) {
            synchronized (running) {
                if (enable) {
                    running.quietClients.remove(clientId);
                } else {
                    running.quietClients.add(clientId);
                }
            }
        }
    }

    /**
     * A device reports an alarm on a channel: it joins the alarm list with its picture and, when
     * the device is armed for this alarm type and the phone that armed it takes pushes, goes
     * through the push service to that phone, with the name of that user's node for the device
     * (a DVR's own node, not its channel's) and the channel. For tests and the start runner.
     */
    public static synchronized void raiseAlarm(String umid, int channel, int event) {
        synchronized (running) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            running.addAlarm(running.devices.get(umid), event, time);
            JSONObject state = running.arming.get(umid);
            if (running.armed(umid) && Arrays.asList(state.getString("alarm_types").split(",")).contains(String.valueOf(event))
                    && !running.quietClients.contains(state.getString("token"))) {
                JSONObject push = new JSONObject();
                for (Object o : running.users.get(state.getString("user")).getJSONArray("nodes")) {
                    JSONObject node = (JSONObject) o;
                    if (umid.equals(node.getString("dev_id")) && (!push.containsKey("devName") || node.getIntValue("node_type") == 1)) {
                        push.put("devName", node.getString("node_name"));
                    }
                }
                push.put("alarmTime", time);
                push.put("alarmType", event);
                push.put("alarmChNo", channel);
                PushManager.getInstance().deliver(state.getString("token"), push.toJSONString());
            }
        }
    }

    /** Whether a device is armed, pushing its alarms; for tests only. */
    public static synchronized boolean isArmed(String umid) {
        synchronized (running) {
            return running.armed(umid);
        }
    }

    private CloudServer(int port) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.data", "stubs/data"), "seed.json")), StandardCharsets.UTF_8));
        for (Object o : seed.getJSONArray("devices")) {
            JSONObject device = (JSONObject) o;
            devices.put(device.getString("umid"), device);
            if (device.containsKey("cloud_expire")) {
                cloudExpiry.put(device.getString("umid"), device.getString("cloud_expire"));
            }
            for (Object a : device.getJSONArray("alarms")) {
                addAlarm(device, ((JSONObject) a).getIntValue("event"), ((JSONObject) a).getString("time"));
            }
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            JSONArray nodes = new JSONArray();
            for (Object umid : user.getJSONArray("devices")) {
                addDeviceNodes(nodes, devices.get(umid));
            }
            user.put("nodes", nodes);
            users.put(user.getString("user_name"), user);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private void addAlarm(JSONObject device, int event, String time) {
        JSONObject alarm = new JSONObject();
        alarm.put("alarm_id", "a" + nextId++);
        alarm.put("dev_id", device.getString("umid"));
        alarm.put("dev_name", device.getString("name"));
        alarm.put("alarm_event", event);
        alarm.put("alarm_state", 0);
        alarm.put("alarm_time", time);
        alarm.put("link_img_id", "p" + alarm.getString("alarm_id"));
        alarm.put("file_source_type", 1);
        alarms.add(alarm);
    }

    /**
     * A device's node and, for a DVR, one camera node per channel, with their connect strings; a
     * DVR's own string names its channel count as its channel, as the app expects.
     */
    private void addDeviceNodes(JSONArray nodes, JSONObject device) {
        int channels = device.getIntValue("channels");
        JSONObject node = node("", channels > 1 ? 1 : 2, device.getString("name"), device, channels > 1 ? channels : 0);
        nodes.add(node);
        for (int ch = 0; channels > 1 && ch < channels; ch++) {
            nodes.add(node(node.getString("node_id"), 2, device.getString("name") + "-" + (ch + 1), device, ch));
        }
    }

    private JSONObject node(String parent, int type, String name, JSONObject device, int ch) {
        JSONObject node = new JSONObject();
        node.put("node_id", "n" + nextId++);
        node.put("parent_node_id", parent);
        node.put("node_type", type);
        node.put("dev_id", device.getString("umid"));
        node.put("node_name", name);
        node.put("conn_mode", 2);
        node.put("id_type", 2);
        node.put("vendor_id", device.getIntValue("vendor_id"));
        node.put("is_ptz", device.getIntValue("ptz"));
        node.put("umid", device.getString("umid"));
        node.put("ip", "");
        node.put("port", 0);
        node.put("conn_params", "DevIp=,DevPort=0,DevId=" + device.getString("umid") + ",DevUserName=" + device.getString("user")
                + ",DevUserPwd=" + device.getString("password") + ",DevChNo=" + ch + ",DevStreamNo=1,VendorId=" + device.getIntValue("vendor_id"));
        return node;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
                out = picture(path.substring(5));
                contentType = "image/png";
            } else if ("GET".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    out = page(path, ex.getRequestURI().getQuery());
                }
                if (out == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                contentType = "text/html; charset=utf-8";
            } else {
                JSONObject request = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject answer;
                synchronized (this) {
                    answer = "/iot/uid/date/query".equals(path) ? expiryQuery(request) : message(request, "http://" + ex.getRequestHeaders().getFirst("Host"));
                }
                out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject message(JSONObject request, String base) {
        JSONObject header = request.getJSONObject("header");
        JSONObject body = request.getJSONObject("body") != null ? request.getJSONObject("body") : new JSONObject();
        String session = header.getString("session");
        JSONObject user = session == null ? null : users.get(sessions.get(session));
        int type = header.getIntValue("type");
        JSONObject out = new JSONObject();
        int code;
        switch (type) {
            case LOGIN:
                code = login(body, out);
                break;
            case REGISTER:
                code = register(body);
                break;
            case RESET_PASSWORD:
                code = resetPassword(body);
                break;
            case BEST_SERVER:
                out.put("pay_ip", base.substring(0, base.lastIndexOf(':')));
                out.put("pay_port", Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
                out.put("auth_ip", base.substring("http://".length(), base.lastIndexOf(':')));
                code = 200;
                break;
            case SERVER_LIST:
                out.put("srvs", new String[]{base.substring("http://".length())});
                code = 200;
                break;
            case DEVICE_STATES:
                code = deviceStates(body, out);
                break;
            case SUPER_PASSWORD:
                code = superPassword(body, out);
                break;
            default:
                code = user == null ? 401 : userMessage(type, body, user, session, out, base);
        }
        JSONObject answer = new JSONObject();
        JSONObject head = new JSONObject();
        head.put("type", type);
        head.put("code", code);
        answer.put("header", head);
        answer.put("body", out);
        return answer;
    }

    /**
     * The messages that need a session.
     */
    private int userMessage(int type, JSONObject body, JSONObject user, String session, JSONObject out, String base) {
        JSONArray nodes = user.getJSONArray("nodes");
        switch (type) {
            case LOGOUT:
                sessions.remove(session);
                return 200;
            case MODIFY_PASSWORD:
                if (!user.getString("password").equals(body.getString("old_password"))) {
                    return 512;
                }
                user.put("password", body.getString("new_password"));
                return 200;
            case USER_INFO:
                return userInfo(body.getString("user_id"), user, out);
            case DEVICE_LIST:
                for (Object o : nodes) {
                    JSONObject node = (JSONObject) o;
                    node.put("is_arming", armed(node.getString("dev_id")) ? 1 : 0);
                }
                out.put("nodes", nodes);
                return 200;
            case ADD_NODES:
                nodes.addAll(body.getJSONArray("nodes"));
                return 200;
            case MODIFY_NODE:
                return modifyNode(nodes, body.getJSONObject("node"));
            case DELETE_NODE:
                return deleteNode(nodes, body.getString("node_id"));
            case REGISTER_PUSH:
                user.put("push", body);
                return 200;
            case QUERY_ALARMS:
                JSONArray list = new JSONArray();
                for (JSONObject alarm : alarms) {
                    if (devIds(nodes).contains(alarm.getString("dev_id"))) {
                        JSONObject copy = new JSONObject(alarm);
                        copy.put("alarm_small_img", base + "/img/" + alarm.getString("link_img_id") + "_s.png");
                        copy.put("alarm_big_img", base + "/img/" + alarm.getString("link_img_id") + ".png");
                        list.add(copy);
                    }
                }
                out.put("alarms", list);
                return 200;
            case FILE_URLS:
                JSONArray files = new JSONArray();
                for (Object id : body.getJSONArray("file_ids")) {
                    for (JSONObject alarm : alarms) {
                        if (alarm.getString("link_img_id").equals(id)) {
                            JSONObject file = new JSONObject();
                            file.put("file_id", id);
                            file.put("url", base + "/img/" + id + (body.getIntValue("thumbnail") == 1 ? "_s" : "") + ".png");
                            files.add(file);
                        }
                    }
                }
                out.put("file_list", files);
                return 200;
            case DELETE_ALARM:
                for (JSONObject alarm : alarms) {
                    if (alarm.getString("alarm_id").equals(body.getString("alarm_id")) && devIds(nodes).contains(alarm.getString("dev_id"))) {
                        alarms.remove(alarm);
                        return 200;
                    }
                }
                return 404;
            case DELETE_ALL_ALARMS:
                alarms.removeIf(alarm -> devIds(nodes).contains(alarm.getString("dev_id")));
                return 200;
            case ALARM_SETTINGS:
                String devId = body.getString("dev_id");
                if (!devIds(nodes).contains(devId)) {
                    return 404;
                }
                JSONObject setting = new JSONObject();
                setting.put("dev_id", devId);
                setting.put("is_arming", armed(devId) ? 1 : 0);
                setting.put("alarm_types", arming.containsKey(devId) ? arming.get(devId).getString("alarm_types") : "");
                out.put("devs", new JSONObject[]{setting});
                return 200;
            case ALARM_STATE:
                return alarmState(body, devIds(nodes), user.getString("user_name"));
            default:
                return 400;
        }
    }

    private int login(JSONObject body, JSONObject out) {
        JSONObject user = users.get(body.getString("user_name"));
        if (user == null) {
            return 406;
        }
        if (!user.getString("password").equals(body.getString("password"))) {
            return 512;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.getString("user_name"));
        out.put("session_id", session);
        out.put("user_id", user.getString("user_name"));
        out.put("email", user.getString("email"));
        return 200;
    }

    private int register(JSONObject body) {
        String name = body.getString("user_name");
        if (users.containsKey(name)) {
            return 409;
        }
        JSONObject user = new JSONObject();
        user.put("user_name", name);
        user.put("password", body.getString("password"));
        user.put("email", body.getString("email"));
        user.put("user_phone", body.getString("user_phone"));
        user.put("nodes", new JSONArray());
        users.put(name, user);
        return 200;
    }

    private int resetPassword(JSONObject body) {
        JSONObject user = users.get(body.getString("user_name"));
        if (user == null) {
            return 406;
        }
        user.put("password", UUID.randomUUID().toString().substring(0, 8));
        send(user.getString("email"), "Your new password: " + user.getString("password"));
        return 200;
    }

    private int userInfo(String userId, JSONObject self, JSONObject out) {
        JSONObject user = userId == null || userId.isEmpty() ? self : users.get(userId);
        if (user == null) {
            return 406;
        }
        out.put("user_name", user.getString("user_name"));
        out.put("email", user.getString("email"));
        out.put("user_phone", user.getString("user_phone"));
        return 200;
    }

    private int deviceStates(JSONObject body, JSONObject out) {
        JSONArray states = new JSONArray();
        for (Object umid : body.getJSONArray("umids")) {
            JSONObject state = new JSONObject();
            state.put("dev_id", umid);
            state.put("state", devices.containsKey(umid) && devices.get(umid).getBooleanValue("online") ? 1 : 0);
            states.add(state);
        }
        out.put("devs", states);
        return 200;
    }

    /**
     * Replaces a node; a device's channel nodes take its new connection, keeping their channel
     * and stream.
     */
    private static int modifyNode(JSONArray nodes, JSONObject node) {
        String id = node.getString("node_id");
        int found = 404;
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject old = nodes.getJSONObject(i);
            if (old.getString("node_id").equals(id)) {
                nodes.set(i, node);
                found = 200;
            } else if (id.equals(old.getString("parent_node_id")) && node.getIntValue("node_type") != 0) {
                String conn = node.getString("conn_params");
                for (String keep : new String[]{"DevChNo", "DevStreamNo"}) {
                    conn = conn.replaceAll(keep + "=[^,]*", keep + "=" + connValue(old.getString("conn_params"), keep));
                }
                for (String field : new String[]{"dev_id", "umid", "ip", "port", "vendor_id", "id_type"}) {
                    old.put(field, node.get(field));
                }
                old.put("conn_params", conn);
            }
        }
        return found;
    }

    private static String connValue(String conn, String key) {
        for (String pair : conn.split(",")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private int deleteNode(JSONArray nodes, String nodeId) {
        Set<String> gone = new HashSet<>();
        gone.add(nodeId);
        int before = nodes.size();
        for (boolean changed = true; changed; ) {
            changed = false;
            for (Iterator<Object> it = nodes.iterator(); it.hasNext(); ) {
                JSONObject node = (JSONObject) it.next();
                if (gone.contains(node.getString("node_id")) || gone.contains(node.getString("parent_node_id"))) {
                    gone.add(node.getString("node_id"));
                    it.remove();
                    changed = true;
                }
            }
        }
        return nodes.size() < before ? 200 : 404;
    }

    private static Set<String> devIds(JSONArray nodes) {
        Set<String> ids = new HashSet<>();
        for (Object o : nodes) {
            ids.add(((JSONObject) o).getString("dev_id"));
        }
        return ids;
    }

    private boolean armed(String devId) {
        return arming.containsKey(devId) && arming.get(devId).getIntValue("is_arming") == 1;
    }

    /**
     * Mode 1 arms, 2 disarms the listed devices; 4 disarms all of the user's devices.
     */
    private int alarmState(JSONObject body, Set<String> own, String user) {
        int mode = body.getIntValue("mode");
        List<String> ids = new ArrayList<>();
        if (mode == 4) {
            ids.addAll(own);
        } else {
            for (Object id : body.getJSONArray("dev_ids")) {
                if (!own.contains(id)) {
                    return 404;
                }
                ids.add((String) id);
            }
        }
        for (String id : ids) {
            JSONObject state = new JSONObject();
            state.put("is_arming", mode == 1 ? 1 : 0);
            state.put("alarm_types", body.getString("alarm_types"));
            state.put("token", body.getString("token"));
            state.put("user", user);
            arming.put(id, state);
        }
        return 200;
    }

    private int superPassword(JSONObject body, JSONObject out) {
        String mac = body.getString("mac").replaceAll("[:-]", "");
        for (JSONObject device : devices.values()) {
            if (device.getString("mac").replaceAll("[:-]", "").equalsIgnoreCase(mac)) {
                int notice = body.getIntValue("notice_type");
                if (notice == 0) {
                    out.put("super_password", device.getString("super_password"));
                } else {
                    send(notice == 1 ? body.getString("email") : body.getString("phone_area") + body.getString("phone"),
                            "Super password of " + device.getString("name") + ": " + device.getString("super_password"));
                }
                return 200;
            }
        }
        return 404;
    }

    /**
     * Cloud storage of each uid: state 1 paid, 2 ending within 7 days, 3 expired or never paid.
     */
    private JSONObject expiryQuery(JSONObject request) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray data = new JSONArray();
        for (Object uid : request.getJSONArray("uids")) {
            if (uid == null) {
                continue;
            }
            String expire = cloudExpiry.get(uid);
            long left = expire == null ? -1 : format.parse(expire).getTime() - new Date().getTime();
            JSONObject entry = new JSONObject();
            entry.put("uid", uid);
            entry.put("state", left < 0 ? 3 : left < 7 * DAY_MS ? 2 : 1);
            entry.put("expire_date", expire == null ? "" : expire);
            data.add(entry);
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("data", data);
        return answer;
    }

    /**
     * The web pages the app shows: the cloud-storage shop's product page of a uid (its expiry and
     * links to the statement and to paying in the Alipay app), its orders page and its service
     * statement, and the traffic-recharge page; null for any other path.
     */
    private byte[] page(String path, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            params.put(pair.substring(0, Math.max(pair.indexOf('='), 0)), pair.substring(pair.indexOf('=') + 1));
        }
        String title, body;
        if ("/shopping/product.html".equals(path)) {
            String expire = cloudExpiry.get(params.get("uid"));
            title = "Cloud storage of " + params.get("uid");
            body = "<p>" + (expire == null ? "Not paid" : "Service until " + expire) + "</p><a href=\"more_info.html\">Service statement</a>"
                    + " <a href=\"alipays://platformapi/startApp?appId=20000067\">Pay</a>";
        } else if ("/shopping/order.html".equals(path)) {
            title = "Orders of " + params.get("user");
            body = "<p>No orders</p>";
        } else if ("/shopping/more_info.html".equals(path)) {
            title = "Service statement";
            body = "<p>Recordings are kept in the cloud while the service is paid.</p>";
        } else if (path.startsWith("/wechat/")) {
            title = "Traffic recharge";
            body = "<p>Platform " + params.get("platformId") + "</p>";
        } else {
            return null;
        }
        return ("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A plain picture in a colour of its own for each alarm; 320x180, or 160x90 for "_s".
     */
    private static byte[] picture(String name) throws IOException {
        boolean small = name.endsWith("_s.png");
        BufferedImage image = new BufferedImage(small ? 160 : 320, small ? 90 : 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.replace("_s", "").hashCode() | 0x404040));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(String to, String text) {
        System.out.println("CloudServer: message to " + to + ": " + text);
    }
}
