/*
 * Holds one public integer named Child and prints it for logging.
 */
package com.bradaTia.database.json;

public class Eye0823RestartValueChild {


    public int Child;

    @Override
    public String toString() {
        return "RestartValueChild [Child=" + Child + "]";
    }


}
