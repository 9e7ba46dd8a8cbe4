package com.Player.Source;

/**
 * Record of the camera SDK filled by its natives; the app only logs it.
 */
public class TDevCodeInfo {
}
