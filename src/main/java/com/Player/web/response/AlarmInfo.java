package com.Player.web.response;

/**
 * One alarm a device reported. With file_source_type 1 the picture is a cloud file whose URL is
 * asked for by link_img_id.
 */
public class AlarmInfo {
    public String alarm_id;
    public String dev_id;
    public String dev_name;
    public int alarm_event;
    public int alarm_state;
    public String alarm_time;
    public String alarm_small_img;
    public String alarm_big_img;
    public String link_img_id;
    public int file_source_type;
}
