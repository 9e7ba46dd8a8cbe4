package com.bradaTia.database.json;

/**
 * Bounds of one play canvas inside the play layout.
 */
public class Eye0823CanvasInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
