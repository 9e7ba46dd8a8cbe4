package com.Player.Source;

/**
 * Record of the camera SDK exchanged with its natives; the app reads none of its fields.
 */
public class TVendorInfo {
}
