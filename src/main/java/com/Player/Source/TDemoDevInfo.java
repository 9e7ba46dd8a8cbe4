package com.Player.Source;

import java.io.Serializable;

/**
 * Record of the camera SDK for a demo device; held by Eye0823DemoInfo, which is Serializable.
 */
public class TDemoDevInfo implements Serializable {
}
