package com.Player.Source;

/**
 * Face comparison records returned by the device; errorCode is set when the query fails.
 */
public class FaceContrastRecordResponse {
    public int errorCode;
}
