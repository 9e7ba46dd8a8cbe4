package com.bradaTia.database.json;

/**
 * Content of the QR code a device shows for super-password recovery: how to deliver the
 * password (type 0 shown in the app, 1 by email, 2 by message), the device MAC, the device time
 * and the owner's contact.
 */
public class Eye0823DevQRCodeInfo {
    private int type;
    private String mac;
    private String time;
    private String email;
    private String area;
    private String phone;

    public int getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public String getTime() {
        return time;
    }

    public String getEmail() {
        return email;
    }

    public String getArea() {
        return area;
    }

    public String getPhone() {
        return phone;
    }
}
