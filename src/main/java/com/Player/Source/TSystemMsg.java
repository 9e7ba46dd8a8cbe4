package com.Player.Source;

/**
 * A system message from the server.
 */
public class TSystemMsg {
    public String id;
    public String title;
    public String message;
    public String time;
}
