/*
 * Holds a display text and an arbitrary attached object; both start as empty strings rather than
 * null, and the setters store whatever they are given, null included.
 */
package com.bradaTia.newui;

public class LabelValue {
    private String text = "";
    private Object extra = "";

    public String getText() {
        return text;
    }
    public Object getExtra() {
        return extra;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
