package com.Player.web.websocket;

/**
 * Head of every cloud message. A request fills type, version, session and sign; the reply carries
 * the same type and its result code (200 = success).
 */
public class Header {
    public int type;
    public int version;
    public String session;
    public Rextra sign;
    public int code;
}
