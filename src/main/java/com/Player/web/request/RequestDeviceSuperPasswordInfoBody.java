/*
 * Serializable request body for a device super-password check, carrying contact, area, notice
 * type, time and mac as plain public fields.
 */
package com.Player.web.request;

import java.io.Serializable;

/**
 * 发送校验设备超级密码请求体
 */
public class RequestDeviceSuperPasswordInfoBody implements Serializable {
    public String email;
    public String phone;
    public String phone_area;
    public int notice_type;
    public String time;
    public String mac;
}
