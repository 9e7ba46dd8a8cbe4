package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.camera.device.DeviceClient;

import com.Player.web.request.P2pConnectInfo;
import com.Player.web.request.RequestDeviceSuperPasswordInfoBody;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseBatchQueryFileUrl;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseDeviceSuperPasswordInfo;
import com.Player.web.response.ResponseGetServerList;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer;
import com.Player.web.response.UserInfo;
import com.Player.web.response.scs.ResponseBody;
import com.Player.web.response.scs.SocketMessage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.stream.ChixiaoProtocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client of the cloud service. Each call is one message, a SocketMessage whose header holds the
 * message type, the session and the request's signature and whose body holds the call's fields,
 * posted as JSON to the server Option names (urlPrefix + aHost[:aPort], or the appointed auth
 * server). The JSON reply is read into the type the caller casts msg.obj to and handed to the
 * caller's Handler with msg.what = the message type; when the server can't be reached msg.obj is
 * null and msg.what is -1. Calls run one after another on one worker thread.
 * In local mode there is no account: login succeeds at once and the device tree is kept on the
 * phone.
 */
public class WebSocketManager {
    private static final int TYPE_LOGOUT = 1;
    private static final int TYPE_LOGIN = 2;
    private static final int TYPE_REGISTER = 3;
    private static final int TYPE_RESET_PASSWORD = 4;
    private static final int TYPE_MODIFY_PASSWORD = 5;
    private static final int TYPE_BEST_SERVER = 6;
    private static final int TYPE_SERVER_LIST = 7;
    private static final int TYPE_USER_INFO = 8;
    private static final int TYPE_DEVICE_LIST = 9;
    private static final int TYPE_DEVICE_STATES = 10;
    private static final int TYPE_ADD_NODES = 11;
    private static final int TYPE_MODIFY_NODE = 12;
    private static final int TYPE_DELETE_NODE = 13;
    private static final int TYPE_REGISTER_PUSH = 14;
    private static final int TYPE_QUERY_ALARMS = 15;
    private static final int TYPE_FILE_URLS = 16;
    private static final int TYPE_DELETE_ALARM = 17;
    private static final int TYPE_DELETE_ALL_ALARMS = 18;
    private static final int TYPE_ALARM_SETTINGS = 19;
    private static final int TYPE_ALARM_STATE = 20;
    private static final int TYPE_SUPER_PASSWORD = 21;

    private static final int PROTOCOL_VERSION = 1;
    private static final int CODE_OK = 200;
    private static final int CODE_NO_SESSION = 401;
    private static final int CODE_NOT_FOUND = 404;
    private static final String ROOT_NODE = "";
    private static final String LOCAL_NODES_KEY = "localNodes";

    /**
     * Nothing is sent before this is set, which the app does once the user agreed to the privacy
     * policy.
     */
    public static boolean enabled;
    public static String sessionId;

    private static WebSocketManager instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final BlockingQueue<String> logs = new LinkedBlockingQueue<>(1000);
    private Context context;
    private boolean localMode;
    private volatile boolean loggedIn;
    private UserInfo userInfo = new UserInfo();
    private Handler eventHandler;
    private String deviceId = "";
    private String clientKey = "";
    private volatile List<DevItemInfo> nodes = new ArrayList<>();
    private P2pConnectInfo[] p2pConnectInfos = new P2pConnectInfo[0];

    private interface OnReply {
        void onReply(JSONObject body);
    }

    private WebSocketManager() {
    }

    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Option.setContext(context);
        UserInfo saved = UserInfo.getUserInfo(this.context);
        if (saved != null) {
            userInfo = saved;
        }
    }

    public void initServerConfig(String host, int port, String clientId, int language, String vendorId, String appCode, String authServer, String backDomainIp) {
        setServer(host, port, clientId, appCode, authServer, backDomainIp);
        Option.setaLangId(language);
        Option.setaCustomFlag(vendorId);
    }

    /**
     * Like initServerConfig, for a server the user typed in; deviceId and clientKey go with the
     * next login.
     */
    public void setConnectionInfo(String host, int port, String clientId, String deviceId, String clientKey, String clientVer, String authServer, String backDomainIp) {
        setServer(host, port, clientId, clientVer, authServer, backDomainIp);
        this.deviceId = deviceId;
        this.clientKey = clientKey;
    }

    /**
     * A port of 0 leaves the port to the host string (e.g. "127.0.0.1:8080") or the scheme.
     */
    private void setServer(String host, int port, String clientId, String clientVer, String authServer, String backDomainIp) {
        Option.setaHost(host);
        Option.setaPort(port);
        Option.setaClientId(clientId);
        Option.setaClientVer(clientVer);
        Option.setAppointAuthServer(authServer);
        Option.setAppointAuthServer(!TextUtils.isEmpty(authServer));
        Option.setsBackDoMainIp(backDomainIp);
        Constants.urlPrefix = Option.isUseHttps() ? "https://" : "http://";
    }

    /**
     * Forgets the P2P server the devices are reached through.
     */
    public void clearConnectParams() {
        Option.setUstServerAddress("");
    }

    /**
     * Sets the P2P server the devices are reached through: the first of the four addresses that is
     * not empty, with its port.
     */
    public void addDeviceNode(String addr1, int port1, String addr2, int port2, String addr3, int port3, String addr4, int port4, boolean needEncrypt) {
        String[] addrs = {addr1, addr2, addr3, addr4};
        int[] ports = {port1, port2, port3, port4};
        for (int i = 0; i < addrs.length; i++) {
            if (!TextUtils.isEmpty(addrs[i])) {
                Option.setUstServerAddress(addrs[i]);
                Option.setUstServerPort(ports[i]);
                break;
            }
        }
        Option.setNeedEncryp(needEncrypt);
    }

    /**
     * Gets the replies that come without a call of their own: those saying the session was lost.
     */
    public void setHandler(Handler handler) {
        eventHandler = handler;
    }

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
        Option.setLocalLogin(localMode);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void clearSession() {
        loggedIn = false;
        sessionId = null;
        Option.setSESSION_ID("");
        nodes = new ArrayList<>();
        userInfo = new UserInfo();
        if (context != null) {
            UserInfo.setUserInfo(context, null);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ResponseServer getResponseServer() {
        return Constants.serverSession.responseServer;
    }

    /**
     * Replies ResponseServer; a 200 reply is kept for getResponseServer.
     */
    public void requestBestServer(Handler handler) {
        send(TYPE_BEST_SERVER, body(), ResponseServer.class, handler, new OnReply() {
            @Override
            public void onReply(JSONObject body) {
                ResponseServer server = new ResponseServer();
                server.header = header(TYPE_BEST_SERVER, CODE_OK);
                server.body = body.toJavaObject(ResponseServer.Body.class);
                Constants.serverSession.responseServer = server;
            }
        });
    }

    /**
     * Replies ResponseGetServerList.
     */
    public void requestServerList(Handler handler) {
        send(TYPE_SERVER_LIST, body(), ResponseGetServerList.class, handler, null);
    }

    /**
     * Replies ResponseCommon: 200, 406 unknown user, 512 wrong password. In local mode the reply
     * is 200 with isLocalLogin set and nothing is sent.
     */
    public void login(final String zone, final String user, final String password, final Handler handler) {
        if (localMode) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    connectP2p();
                    loggedIn = true;
                    saveUser(new UserInfo("", zone, user, password, "", true, false, ""));
                    ResponseCommon res = common(TYPE_LOGIN, CODE_OK);
                    res.isLocalLogin = true;
                    deliver(handler, TYPE_LOGIN, res);
                }
            });
            return;
        }
        ResponseBody body = body("user_name", user, "password", password, "zone", zone,
                "client_id", Option.getaClientId(), "client_ver", Option.getaClientVer(), "lang", Option.getaLangId(), "vendor", Option.getaCustomFlag(),
                "device_id", TextUtils.isEmpty(deviceId) ? DeviceUtil.getDeviceId(context) : deviceId, "client_key", clientKey);
        send(TYPE_LOGIN, body, ResponseCommon.class, handler, new OnReply() {
            @Override
            public void onReply(JSONObject reply) {
                sessionId = reply.getString("session_id");
                Option.setSESSION_ID(sessionId);
                connectP2p();
                loggedIn = true;
                saveUser(new UserInfo(reply.getString("email"), zone, user, password, "", false, false, sessionId));
            }
        });
    }

    /**
     * Once logged in, the device sessions have a client on the P2P server that addDeviceNode set.
     */
    private void connectP2p() {
        DeviceClient.clientId = new ChixiaoProtocol().createClientEx(Option.getUstServerAddress(), Option.getUstServerPort());
        ChixiaoProtocol.connectReady = true;
    }

    /**
     * Logs in again with the account last used, on host when one is given; does nothing unless
     * logged in.
     */
    public void reconnect(String host, Handler handler) {
        if (!TextUtils.isEmpty(host)) {
            Option.setaHost(host);
        }
        if (loggedIn) {
            login(userInfo.getAreaCode(), userInfo.getUserName(), userInfo.getPassword(), handler);
        }
    }

    /**
     * Drops the session and the P2P client and logs in anew, so that both are made again with the
     * current settings (the SDK's client mode); the reply goes to the handler given to setHandler.
     */
    public void restart() {
        sessionId = null;
        new ChixiaoProtocol().destroyClient();
        reconnect("", eventHandler);
    }

    /**
     * Replies ResponseCommon: 200, 409 when the name is taken.
     */
    public void registerUser(String user, String password, String email, String phone, String phoneArea, String nickName, Handler handler) {
        send(TYPE_REGISTER, body("user_name", user, "password", password, "email", email, "phone_area", phoneArea, "user_phone", phone, "nick_name", nickName),
                ResponseCommon.class, handler, null);
    }

    /**
     * Asks the server to mail the user a new password. Replies ResponseCommon: 200, 406 unknown
     * user.
     */
    public void sendResetPassword(String user, String clientInfo, Handler handler) {
        send(TYPE_RESET_PASSWORD, body("user_name", user, "client_info", clientInfo), ResponseCommon.class, handler, null);
    }

    /**
     * Replies ResponseCommon: 200, 512 when the old password is wrong.
     */
    public void modifyPassword(String oldPassword, final String newPassword, Handler handler) {
        send(TYPE_MODIFY_PASSWORD, body("old_password", oldPassword, "new_password", newPassword), ResponseCommon.class, handler, new OnReply() {
            @Override
            public void onReply(JSONObject reply) {
                userInfo.setPassword(newPassword);
                saveUser(userInfo);
            }
        });
    }

    /**
     * Replies ResponseQueryUserInfo: 200, 406 unknown user. An empty userId asks for the logged-in
     * user.
     */
    public void queryUserInfo(String userId, Handler handler) {
        send(TYPE_USER_INFO, body("user_id", userId), ResponseQueryUserInfo.class, handler, null);
    }

    public void setPushToken(String token) {
        Option.setClient_token(token);
    }

    /**
     * Tells the server where to push this user's alarms. Replies ResponseCommon.
     */
    public void registerPush(int enable, String clientId, String token, int osType, int language, int sound, Handler handler) {
        send(TYPE_REGISTER_PUSH, body("enable", enable, "client_id", clientId, "token", token, "os_type", osType, "lang", language, "sound", sound),
                ResponseCommon.class, handler, null);
    }

    public void requestDeviceList(String parentId, int page, int pageSize, Handler handler) {
        requestDeviceList(localMode, parentId, page, pageSize, handler);
    }

    /**
     * Replies ResponseDevList with the nodes under parentId (all nodes when empty), pageSize of
     * them from page (0 first) when pageSize is above 0. In local mode the phone's nodes are
     * listed.
     */
    public void requestDeviceList(boolean local, final String parentId, final int page, final int pageSize, final Handler handler) {
        if (local) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    ResponseDevList res = new ResponseDevList();
                    res.header = header(TYPE_DEVICE_LIST, CODE_OK);
                    res.body = new ResponseDevList.Body();
                    res.body.nodes = select(localNodes(), parentId, page, pageSize);
                    deliver(handler, TYPE_DEVICE_LIST, res);
                }
            });
            return;
        }
        send(TYPE_DEVICE_LIST, body(), ResponseDevList.class, handler, new OnReply() {
            @Override
            public void onReply(JSONObject body) {
                List<DevItemInfo> all = body.getJSONArray("nodes").toJavaList(DevItemInfo.class);
                body.put("nodes", JSON.toJSON(select(all, parentId, page, pageSize)));
            }
        });
    }

    private static List<DevItemInfo> select(List<DevItemInfo> all, String parentId, int page, int pageSize) {
        List<DevItemInfo> list = new ArrayList<>();
        for (DevItemInfo node : all) {
            if (TextUtils.isEmpty(parentId) || parentId.equals(node.parent_node_id)) {
                list.add(node);
            }
        }
        if (pageSize > 0) {
            list = new ArrayList<>(list.subList(Math.min(page * pageSize, list.size()), Math.min((page + 1) * pageSize, list.size())));
        }
        return list;
    }

    /**
     * Keeps the nodes the app shows, for the calls that look nodes up by id, and logs them,
     * perLine nodes to a log line.
     */
    public void keepNodeList(List<DevItemInfo> list, int perLine) {
        nodes = new ArrayList<>(list);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            DevItemInfo node = list.get(i);
            line.append(node.node_id).append(':').append(node.node_name).append(' ');
            if ((i + 1) % perLine == 0 || i == list.size() - 1) {
                log("nodes " + line);
                line.setLength(0);
            }
        }
    }

    /**
     * Replies ResponseDevState with the online state of each UMID.
     */
    public void requestDevStates(List<String> umids, Handler handler) {
        send(TYPE_DEVICE_STATES, body("umids", umids), ResponseDevState.class, handler, null);
    }

    /**
     * Adds a device under parentNodeId ("" = top level), on the phone when localMode is 2, else to
     * the account. sourceType 2 names the device by its UMID, 0 by host and port; vendorId is the
     * device's vendor (connection type). A DVR (nodeType 1) gets one camera node per channel,
     * channelCount of them, or playChannels when that is above 0 and smaller. Replies
     * ResponseCommon.
     */
    public void addDevice(String devUser, String parentNodeId, int localMode, int sourceType, int vendorId, String umid, String host, int port, String devPassword, String name,
                          int channelCount, int playChannels, int nodeType, int latitude, int longitude, final Handler handler) {
        String parent = TextUtils.isEmpty(parentNodeId) ? ROOT_NODE : parentNodeId;
        final List<DevItemInfo> added = new ArrayList<>();
        DevItemInfo device = newNode(parent, nodeType, name, sourceType, vendorId, umid, host, port, connParams(host, port, umid, devUser, devPassword, nodeType == 1 ? channelCount : 0, 1, vendorId));
        device.latitude = latitude;
        device.longitude = longitude;
        added.add(device);
        if (nodeType == 1) {
            int channels = playChannels > 0 ? Math.min(channelCount, playChannels) : channelCount;
            for (int ch = 0; ch < channels; ch++) {
                added.add(newNode(device.node_id, 2, name + "-" + (ch + 1), sourceType, vendorId, umid, host, port, connParams(host, port, umid, devUser, devPassword, ch, 1, vendorId)));
            }
        }
        if (localMode == 2) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    List<DevItemInfo> list = localNodes();
                    list.addAll(added);
                    saveLocalNodes(list);
                    deliver(handler, TYPE_ADD_NODES, common(TYPE_ADD_NODES, CODE_OK));
                }
            });
            return;
        }
        send(TYPE_ADD_NODES, body("nodes", JSON.toJSON(added)), ResponseCommon.class, handler, null);
    }

    private static DevItemInfo newNode(String parent, int nodeType, String name, int sourceType, int vendorId, String umid, String host, int port, String connParams) {
        DevItemInfo node = new DevItemInfo();
        node.node_id = UUID.randomUUID().toString();
        node.parent_node_id = parent;
        node.node_type = nodeType;
        node.dev_id = umid;
        node.node_name = name;
        node.conn_mode = sourceType;
        node.id_type = sourceType;
        node.vendor_id = vendorId;
        node.umid = umid;
        node.ip = host;
        node.port = port;
        node.conn_params = connParams;
        return node;
    }

    private static String connParams(String ip, int port, String umid, String user, String password, int chNo, int streamNo, int vendorId) {
        return "DevIp=" + ip + ",DevPort=" + port + ",DevId=" + umid + ",DevUserName=" + user + ",DevUserPwd=" + password
                + ",DevChNo=" + chNo + ",DevStreamNo=" + streamNo + ",VendorId=" + vendorId;
    }

    /**
     * Rewrites a device node's name and connection; the node keeps its channel. chCount,
     * customParams and modifyMode go to the server as they are. Replies ResponseCommon, 404 for a
     * node not in the list.
     */
    public void modifyDevice(final String nodeId, String name, int nodeType, int idType, int vendorId, String umid, String addr, int port, String user, String password,
                             int chCount, int streamNo, String customParams, int modifyMode, final Handler handler) {
        final List<DevItemInfo> list = localMode ? localNodes() : nodes;
        DevItemInfo old = findNode(list, nodeId);
        if (old == null) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    deliver(handler, TYPE_MODIFY_NODE, common(TYPE_MODIFY_NODE, CODE_NOT_FOUND));
                }
            });
            return;
        }
        final DevItemInfo node = newNode(old.parent_node_id, nodeType, name, old.conn_mode, vendorId, umid, addr, port,
                connParams(addr, port, umid, user, password, channelOf(old.conn_params), streamNo, vendorId));
        node.node_id = nodeId;
        node.id_type = idType;
        node.latitude = old.latitude;
        node.longitude = old.longitude;
        node.is_ptz = old.is_ptz;
        node.is_arming = old.is_arming;
        if (localMode) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    List<DevItemInfo> current = localNodes();
                    int at = current.indexOf(findNode(current, nodeId));
                    if (at >= 0) {
                        current.set(at, node);
                        saveLocalNodes(current);
                    }
                    deliver(handler, TYPE_MODIFY_NODE, common(TYPE_MODIFY_NODE, at >= 0 ? CODE_OK : CODE_NOT_FOUND));
                }
            });
            return;
        }
        send(TYPE_MODIFY_NODE, body("node", JSON.toJSON(node), "ch_count", chCount, "custom_params", customParams, "modify_mode", modifyMode),
                ResponseCommon.class, handler, new OnReply() {
            @Override
            public void onReply(JSONObject reply) {
                List<DevItemInfo> copy = new ArrayList<>(nodes);
                int at = copy.indexOf(findNode(copy, nodeId));
                if (at >= 0) {
                    copy.set(at, node);
                    nodes = copy;
                }
            }
        });
    }

    private static DevItemInfo findNode(List<DevItemInfo> list, String nodeId) {
        for (DevItemInfo node : list) {
            if (node.node_id.equals(nodeId)) {
                return node;
            }
        }
        return null;
    }

    private static int channelOf(String connParams) {
        Matcher m = Pattern.compile("DevChNo=(\\d+)").matcher(connParams == null ? "" : connParams);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /**
     * Deletes a node with everything under it. Replies ResponseCommon, 404 for an unknown node.
     */
    public void deleteNode(final String nodeId, int nodeType, int idType, final Handler handler) {
        if (localMode) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    List<DevItemInfo> list = localNodes();
                    boolean found = removeNode(list, nodeId);
                    saveLocalNodes(list);
                    deliver(handler, TYPE_DELETE_NODE, common(TYPE_DELETE_NODE, found ? CODE_OK : CODE_NOT_FOUND));
                }
            });
            return;
        }
        send(TYPE_DELETE_NODE, body("node_id", nodeId, "node_type", nodeType, "id_type", idType), ResponseCommon.class, handler, new OnReply() {
            @Override
            public void onReply(JSONObject reply) {
                List<DevItemInfo> copy = new ArrayList<>(nodes);
                removeNode(copy, nodeId);
                nodes = copy;
            }
        });
    }

    private static boolean removeNode(List<DevItemInfo> list, String nodeId) {
        int before = list.size();
        Set<String> gone = new HashSet<>(Arrays.asList(nodeId));
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Iterator<DevItemInfo> it = list.iterator(); it.hasNext(); ) {
                DevItemInfo node = it.next();
                if (gone.contains(node.node_id) || gone.contains(node.parent_node_id)) {
                    gone.add(node.node_id);
                    it.remove();
                    changed = true;
                }
            }
        }
        return list.size() < before;
    }

    private List<DevItemInfo> localNodes() {
        return JSON.parseArray(PrefsUtil.getString(context, LOCAL_NODES_KEY, "[]"), DevItemInfo.class);
    }

    private void saveLocalNodes(List<DevItemInfo> list) {
        PrefsUtil.putString(context, LOCAL_NODES_KEY, JSON.toJSONString(list));
    }

    /**
     * Replies ResponseQueryAlarm with the alarms of the user's devices.
     */
    public void queryAlarmList(Handler handler) {
        send(TYPE_QUERY_ALARMS, body(), ResponseQueryAlarm.class, handler, null);
    }

    /**
     * Replies ResponseBatchQueryFileUrl with the URL of each cloud file; thumbnail 1 asks for the
     * small pictures.
     */
    public void batchQueryFileUrl(String[] fileIds, int fileType, int thumbnail, String devId, Handler handler) {
        send(TYPE_FILE_URLS, body("file_ids", fileIds, "file_type", fileType, "thumbnail", thumbnail, "dev_id", devId),
                ResponseBatchQueryFileUrl.class, handler, null);
    }

    /**
     * Replies ResponseCommon.
     */
    public void deleteAlarm(String alarmId, Handler handler) {
        send(TYPE_DELETE_ALARM, body("alarm_id", alarmId), ResponseCommon.class, handler, null);
    }

    /**
     * Replies ResponseCommon.
     */
    public void deleteAllAlarms(Handler handler) {
        send(TYPE_DELETE_ALL_ALARMS, body(), ResponseCommon.class, handler, null);
    }

    /**
     * Replies ResponseQueryAlarmSettings with the arming of the device.
     */
    public void queryAlarmSettings(String devId, Handler handler) {
        send(TYPE_ALARM_SETTINGS, body("dev_id", devId), ResponseQueryAlarmSettings.class, handler, null);
    }

    /**
     * The devices the next setAlarmState is about, with their connect parameters.
     */
    public void setP2pConnectInfos(P2pConnectInfo[] infos) {
        p2pConnectInfos = infos;
    }

    /**
     * The server's id of the device a node shows; the UMID for a node not in the list.
     */
    public String getNodeDevId(String nodeId, String umid, int chNo) {
        DevItemInfo node = findNode(localMode ? localNodes() : nodes, nodeId);
        return node != null ? node.dev_id : umid;
    }

    /**
     * Arms (mode 1) or disarms (mode 2) the alarm push of the devices to the phone with this push
     * token for the given alarm types; mode 4 disarms all the user's devices. Replies
     * ResponseCommon.
     */
    public void setAlarmState(int mode, String token, int[] alarmTypes, Handler handler, String[] devIds) {
        StringBuilder types = new StringBuilder();
        for (int type : alarmTypes) {
            types.append(types.length() > 0 ? "," : "").append(type);
        }
        send(TYPE_ALARM_STATE, body("mode", mode, "token", token, "alarm_types", types.toString(), "dev_ids", devIds, "devices", JSON.toJSON(p2pConnectInfos)),
                ResponseCommon.class, handler, null);
    }

    /**
     * Asks for a device's super password, found by the MAC its QR code shows; noticeType 0 has it
     * in the reply, 1 has it mailed, 2 sent by SMS. Replies ResponseDeviceSuperPasswordInfo.
     */
    public void requestSuperPassword(int noticeType, String mac, String time, String email, String area, String phone, Handler handler) {
        RequestDeviceSuperPasswordInfoBody request = new RequestDeviceSuperPasswordInfoBody();
        request.notice_type = noticeType;
        request.mac = mac;
        request.time = time;
        request.email = email;
        request.phone_area = area;
        request.phone = phone;
        ResponseBody body = body();
        body.putAll((Map<String, Object>) JSON.toJSON(request));
        send(TYPE_SUPER_PASSWORD, body, ResponseDeviceSuperPasswordInfo.class, handler, null);
    }

    /**
     * Sends a message of the given type with an empty body; the logout message (1) also ends the
     * session here. Replies ResponseCommon.
     */
    public void sendRequest(int type, Handler handler) {
        send(type, body(), ResponseCommon.class, handler, null);
        if (type == TYPE_LOGOUT) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    clearSession();
                }
            });
        }
    }

    /**
     * Posts jsonBody to a path of the server's path-addressed API. Replies
     * ResponseNewBaseDictionary.
     */
    public void sendRequest(final String version, final String path, final String jsonBody, final Handler handler) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ResponseNewBaseDictionary res = null;
                try {
                    res = JSON.parseObject(post(serverUrl() + path, jsonBody, version), ResponseNewBaseDictionary.class);
                    log(path + " code " + res.code);
                } catch (Exception e) {
                    log(path + " failed: " + e);
                }
                deliver(handler, res != null ? 0 : -1, res);
            }
        });
    }

    /**
     * The next line of this client's log, waiting up to timeoutMs for one; "" when none came.
     */
    public String pollLog(int timeoutMs) {
        try {
            String line = logs.poll(timeoutMs, TimeUnit.MILLISECONDS);
            return line == null ? "" : line;
        } catch (InterruptedException e) {
            return "";
        }
    }

    private void log(String text) {
        logs.offer(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " cloud: " + text);
    }

    private void saveUser(UserInfo user) {
        userInfo = user;
        UserInfo.setUserInfo(context, user);
    }

    private void send(final int type, final ResponseBody body, final Class<?> replyType, final Handler handler, final OnReply onReply) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Object res = null;
                int what = -1;
                try {
                    JSONObject reply = JSON.parseObject(post(serverUrl() + "/", message(type, body).toJson(), null));
                    int code = reply.getJSONObject("header").getIntValue("code");
                    log("message " + type + " code " + code);
                    if (code == CODE_OK && onReply != null) {
                        onReply.onReply(reply.getJSONObject("body"));
                    }
                    res = reply.toJavaObject(replyType);
                    what = type;
                    if (code == CODE_NO_SESSION) {
                        deliver(eventHandler, type, res);
                    }
                } catch (Exception e) {
                    log("message " + type + " failed: " + e);
                }
                deliver(handler, what, res);
            }
        });
    }

    private SocketMessage message(int type, ResponseBody body) {
        SocketMessage msg = new SocketMessage();
        msg.header = new Header();
        msg.header.type = type;
        msg.header.version = PROTOCOL_VERSION;
        msg.header.session = sessionId;
        msg.header.sign = new Rextra(context, type, PROTOCOL_VERSION, userInfo.getUserName(), sessionId);
        msg.body = body;
        return msg;
    }

    private static String serverUrl() {
        if (Option.isAppointAuthServer()) {
            return Constants.urlPrefix + Option.getAppointAuthServer();
        }
        return Constants.urlPrefix + Option.getaHost() + (Option.getaPort() > 0 ? ":" + Option.getaPort() : "");
    }

    private static String post(String url, String text, String version) throws IOException {
        if (!enabled) {
            throw new IOException("cloud service not enabled");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(Option.getCONNECT_OUTTIME());
            conn.setReadTimeout(Option.getCONNECT_OUTTIME());
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (sessionId != null) {
                conn.setRequestProperty("Session", sessionId);
            }
            if (version != null) {
                conn.setRequestProperty("Version", version);
            }
            OutputStream out = conn.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static ResponseBody body(Object... namesAndValues) {
        ResponseBody body = new ResponseBody();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return body;
    }

    private static Header header(int type, int code) {
        Header header = new Header();
        header.type = type;
        header.code = code;
        return header;
    }

    private static ResponseCommon common(int type, int code) {
        ResponseCommon res = new ResponseCommon();
        res.header = header(type, code);
        return res;
    }

    private static void deliver(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }
}
