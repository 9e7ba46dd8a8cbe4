package com.Player.Source;

/**
 * Motion detection settings of a channel: bIfEnable 1 = on, iLevel the sensitivity.
 */
public class TAlarmMotionDetect {
    public int bIfEnable;
    public int iLevel;
}
