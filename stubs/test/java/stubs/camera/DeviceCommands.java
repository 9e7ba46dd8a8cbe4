package stubs.camera;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

/**
 * Part of the stand-in camera (see Cameras): a device's JSON command channel. A request
 * {"Operation":n,"Request_Type":0 (get) or 1 (set),"Value":{...}} is answered with
 * {"Operation":n,"Request_Type":t,"Result":1 or 0,"Value":{...}}. Set calls change the device's
 * settings and get calls read them back; a setting never set reads as the device's default.
 * Operations: 1 network, 2 encoding (per channel), 3 general with the system time, 7 device
 * information (read only), 11 system control (Child 1 restarts), 12 time, time zone and NTP server,
 * 105 alarm outputs, 106 record plan (per channel), 107 hide alarm, 108 video loss alarm (each
 * an enable per channel), 109 talk abilities (read only). Others answer Result 0.
 */
final class DeviceCommands {
    private static final int GET = 0, SET = 1;

    static String answer(Cameras cameras, Device device, byte[] request) {
        JSONObject req;
        try {
            req = JSON.parseObject(new String(request).trim());
        } catch (RuntimeException e) {
            return null;
        }
        int op = req.getIntValue("Operation");
        int type = req.getIntValue("Request_Type");
        JSONObject value = req.get("Value") instanceof JSONObject ? req.getJSONObject("Value") : new JSONObject();
        Object out;
        switch (op) {
            case 1:
                out = network(device, type, value);
                break;
            case 2:
            case 106:
                out = perChannel(device, op, type, value);
                break;
            case 3:
                out = general(device, type, value);
                break;
            case 7:
                out = type == GET ? info(device) : null;
                break;
            case 11:
                out = type == SET && value.getIntValue("Child") == 1 ? cameras.restart(device) : null;
                break;
            case 12:
                out = time(device, type, value);
                break;
            case 105:
                out = alarmOutputs(device, type, value);
                break;
            case 107:
            case 108:
                out = enables(device, op, type, value);
                break;
            case 109:
                out = type == GET ? abilities(device) : null;
                break;
            default:
                out = null;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("Operation", op);
        reply.put("Request_Type", type);
        reply.put("Result", out != null ? 1 : 0);
        if (out != null) {
            reply.put("Value", out);
        }
        return reply.toJSONString();
    }

    /** The stored setting, or the default when none was set yet. */
    private static JSONObject stored(Device device, String key, JSONObject fallback) {
        JSONObject s = device.settings.get(key);
        if (s == null) {
            s = fallback;
            device.settings.put(key, s);
        }
        return s;
    }

    private static JSONObject network(Device device, int type, JSONObject value) {
        JSONObject net = device.network();
        if (type == SET) {
            value.remove("Net_Mac");
            net.putAll(value);
            device.ip = net.getString("Net_IPAddr");
            device.port = net.getIntValue("Net_TCPPort");
        }
        return net;
    }

    /** Channel number of a request, under "Channel" or "channel". */
    private static int channel(JSONObject value) {
        return value.containsKey("Channel") ? value.getIntValue("Channel") : value.getIntValue("channel");
    }

    private static JSONObject perChannel(Device device, int op, int type, JSONObject value) {
        int ch = channel(value);
        if (!device.hasChannel(ch)) {
            return null;
        }
        JSONObject s = stored(device, op + "/" + ch, op == 2 ? encoding(device, ch) : recordPlan(ch));
        if (type == SET) {
            s.putAll(value);
        }
        return s;
    }

    private static JSONObject encoding(Device device, int ch) {
        JSONObject e = new JSONObject(true);
        e.put("Channel", ch);
        e.put("Chan_Num", device.channels);
        String[] prefixes = {"M_", "S_"};
        for (int i = 0; i < prefixes.length; i++) {
            String p = prefixes[i];
            e.put(p + "Audio_Enable", i == 0);
            e.put(p + "Video_CodecId", 0);
            e.put(p + "Resolution_List", i == 0 ? new int[]{1, 2, 3} : new int[]{1, 2});
            e.put(p + "Video_BitRateControl", 0);
            e.put(p + "Video_BitRate", i == 0 ? 1024 : 256);
            e.put(p + "Video_FrameRate", 1000 / H264Stream.FRAME_MS);
            e.put(p + "Video_GOP", 20);
            e.put(p + "Video_Quality", 3);
            e.put(p + "Video_Resolution", i == 0 ? 3 : 1);
            e.put(p + "Audio_CodecId", 0);
            e.put(p + "Audio_BitRate", 16);
            e.put(p + "Audio_SampleRate", 8000);
        }
        return e;
    }

    private static JSONObject recordPlan(int ch) {
        JSONArray weeks = new JSONArray();
        for (int week = 0; week < 7; week++) {
            JSONObject slot = new JSONObject(true);
            slot.put("ena_general", 1);
            slot.put("ena_motion", 0);
            slot.put("ena_inputalarm", 0);
            slot.put("ena_analyalarm", 0);
            slot.put("start_time", 0);
            slot.put("end_time", 24 * 3600 - 1);
            JSONObject day = new JSONObject(true);
            day.put("week", week);
            day.put("schedule", new JSONArray().fluentAdd(slot));
            weeks.add(day);
        }
        JSONObject plan = new JSONObject(true);
        plan.put("packet_type", 0);
        plan.put("packet_time", 60);
        plan.put("packet_length", 0);
        plan.put("pre_record", 1);
        plan.put("week_sect", weeks);
        JSONArray switches = new JSONArray();
        for (int stream = 0; stream < 2; stream++) {
            JSONObject s = new JSONObject(true);
            s.put("stream", stream);
            s.put("record_state", stream == 0 ? 1 : 0);
            switches.add(s);
        }
        JSONObject v = new JSONObject(true);
        v.put("channel", ch);
        v.put("plan", plan);
        v.put("swtich", switches);
        return v;
    }

    private static JSONObject general(Device device, int type, JSONObject value) {
        JSONObject g = new JSONObject(true);
        g.put("DateFormat", 0);
        g.put("Language", 0);
        g.put("Separator", 0);
        g.put("TimeFormat", 0);
        g.put("VideoFormat", 0);
        g.put("Harddisk", 0);
        g.put("BootWizard", 0);
        g = stored(device, "3", g);
        if (type == SET) {
            JSONObject t = value.getJSONObject("SystemTime");
            if (t != null) {
                device.setLocalTime(LocalDateTime.of(t.getIntValue("Year"), t.getIntValue("Month"), t.getIntValue("Day"),
                        t.getIntValue("Hour"), t.getIntValue("Minute"), t.getIntValue("Second")));
            }
            value.remove("SystemTime");
            g.putAll(value);
        }
        LocalDateTime now = device.localTime();
        JSONObject t = new JSONObject(true);
        t.put("Year", now.getYear());
        t.put("Month", now.getMonthValue());
        t.put("Day", now.getDayOfMonth());
        t.put("Hour", now.getHour());
        t.put("Minute", now.getMinute());
        t.put("Second", now.getSecond());
        JSONObject out = new JSONObject(true);
        out.putAll(g);
        out.put("SystemTime", t);
        return out;
    }

    private static JSONObject info(Device device) {
        String version = "V" + device.verNo / 100 + "." + device.verNo % 100;
        JSONObject i = new JSONObject(true);
        i.put("Dev_Type", device.channels > 1 ? "DVR" : "IPC");
        i.put("Dev_Serial", device.umid);
        i.put("Dev_Model", device.model());
        i.put("Dev_Name", device.name);
        i.put("Channel_Num", device.channels);
        i.put("HDChannel_num", device.channels);
        i.put("IPChannel_num", 0);
        i.put("SYS_Version", version);
        i.put("Sys_Version", version);
        i.put("SYS_Build", device.build);
        i.put("Extern_Version", version);
        i.put("P2P_Version", version);
        i.put("P2p_Version", version);
        i.put("P2p_Serial", device.umid);
        i.put("Cloud_State", device.cloudStorage ? 1 : 0);
        i.put("Cloud_Fail", 0);
        i.put("Publish_Date", "2024-01-01");
        return i;
    }

    /** NTP servers the device offers; the first of srv_list is the one in use. */
    private static final String[] NTP_SERVERS = {"pool.ntp.org", "time.nist.gov", "time.windows.com"};

    /** time_type 1 manual, 2 by NTP server. */
    private static JSONObject time(Device device, int type, JSONObject value) {
        JSONArray servers = new JSONArray();
        for (String addr : NTP_SERVERS) {
            JSONObject server = new JSONObject(true);
            server.put("srv_addr", addr);
            server.put("srv_port", 123);
            servers.add(server);
        }
        JSONObject t = new JSONObject(true);
        t.put("time_type", 1);
        t.put("srv_UpdateCycle", 24);
        t.put("srv_list", servers);
        t = stored(device, "12", t);
        if (type == SET) {
            if (value.containsKey("time_zone")) {
                device.timeZone = value.getString("time_zone");
            }
            if (value.containsKey("time_stamp")) {
                device.setClockMs(Long.parseLong(value.getString("time_stamp")) * 1000);
            }
            if (value.containsKey("srv_addr")) {
                JSONArray list = t.getJSONArray("srv_list");
                list.removeIf(s -> value.getString("srv_addr").equals(((JSONObject) s).getString("srv_addr")));
                JSONObject s = new JSONObject(true);
                s.put("srv_addr", value.getString("srv_addr"));
                s.put("srv_port", value.getIntValue("srv_port"));
                list.add(0, s);
            }
            if (value.containsKey("time_type")) {
                t.put("time_type", value.getIntValue("time_type"));
            }
            if (value.containsKey("srv_UpdateCycle")) {
                t.put("srv_UpdateCycle", value.getIntValue("srv_UpdateCycle"));
            }
        }
        JSONObject out = new JSONObject(true);
        out.putAll(t);
        out.put("time_zone", device.timeZone);
        out.put("time_stamp", String.valueOf(device.clockMs() / 1000));
        return out;
    }

    /** One enable per channel, all off until set, kept under the operation's key. */
    private static JSONArray channelEnables(Device device, int op) {
        JSONObject s = device.settings.get(String.valueOf(op));
        if (s == null) {
            JSONArray list = new JSONArray();
            for (int ch = 0; ch < device.channels; ch++) {
                JSONObject c = new JSONObject(true);
                c.put("channel", ch);
                c.put("enable", 0);
                list.add(c);
            }
            s = new JSONObject();
            s.put("channels", list);
            device.settings.put(String.valueOf(op), s);
        }
        return s.getJSONArray("channels");
    }

    /** Sets one channel's enable; false when the device has no such channel. */
    private static boolean setEnable(Device device, int op, JSONObject value) {
        int ch = channel(value);
        if (!device.hasChannel(ch)) {
            return false;
        }
        channelEnables(device, op).getJSONObject(ch).put("enable", value.getIntValue("enable"));
        return true;
    }

    private static JSONObject alarmOutputs(Device device, int type, JSONObject value) {
        if (type == SET) {
            return setEnable(device, 105, value) ? channelEnables(device, 105).getJSONObject(channel(value)) : null;
        }
        JSONObject out = new JSONObject();
        out.put("channels", channelEnables(device, 105));
        return out;
    }

    private static Object enables(Device device, int op, int type, JSONObject value) {
        if (type == SET && !setEnable(device, op, value)) {
            return null;
        }
        return channelEnables(device, op);
    }

    private static JSONObject abilities(Device device) {
        JSONArray local = new JSONArray(), radio = new JSONArray(), frontEnd = new JSONArray();
        for (int ch = 0; ch < device.channels; ch++) {
            local.add(device.channels == 1 ? 1 : 0);
            radio.add(0);
            frontEnd.add(device.channels > 1 ? 1 : 0);
        }
        JSONObject a = new JSONObject(true);
        a.put("Talk_Local", local);
        a.put("Talk_Radio", radio);
        a.put("Talk_Front_End", frontEnd);
        return a;
    }
}
