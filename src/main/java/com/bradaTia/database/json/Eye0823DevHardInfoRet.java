package com.bradaTia.database.json;

import com.bradaTia.database.Eye0823DevHardInfo;

/**
 * Reply of the device's custom command channel; Result 1 is success. Value holds the data.
 */
public class Eye0823DevHardInfoRet {
    public int Result;
    public Eye0823DevHardInfo Value;

    @Override
    public String toString() {
        return "DevHardInfoRet{Result=" + Result + ", Value=" + Value + '}';
    }
}
