package com.bradaTia.database.json;

/**
 * Reply of the device's custom command channel; Result 1 is success. Value holds the data.
 */
public class Eye0823DevNetInfoRet {
    public int Result;
    public Eye0823DevIpInfo Value;
}
