package com.bradaTia.database.json;

/**
 * Reply of the device's custom command channel; Result 1 is success.
 */
public class Eye0823DevVideoInfoRet {
    public int Result;
}
