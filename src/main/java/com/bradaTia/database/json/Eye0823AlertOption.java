/*
 * Holds two integer alert options, each starting at 0, and prints both values for logging.
 */
package com.bradaTia.database.json;

import java.io.Serializable;

public class Eye0823AlertOption implements Serializable {
    public int ckwurao = 0;
    public int ckVioce = 0;

    @Override
    public String toString() {
        return "AlertOption [ckwurao=" + ckwurao + ", ckVioce=" + ckVioce + "]";
    }
}
