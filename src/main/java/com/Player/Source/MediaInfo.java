package com.Player.Source;

/**
 * Facts of the opened media; the player keeps a reference only.
 */
public class MediaInfo {
}
