package com.bradaTia;

/**
 * Plays the phone's "_new" recordings, which are plain MP4 files like the others.
 */
public class VideoPlayEye0823back2 extends VideoEye0823Playback {
}
