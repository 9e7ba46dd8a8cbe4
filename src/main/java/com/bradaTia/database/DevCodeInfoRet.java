/*
 * Holds one reply: operation and request type codes, a result code, and the Eye0823DevCodeInfo
 * payload, all printed by toString.
 */
package com.bradaTia.database;

public class DevCodeInfoRet {
    public int operation;
    public int requestType;
    public int result;

    public Eye0823DevCodeInfo value;

    @Override
    public String toString() {
        return "DevCodeInfoRet [Operation=" + operation + ", Request_Type=" + requestType
                + ", Result=" + result + ", Value=" + value + "]";
    }
}
