/*
 * Holds the ability reply in public fields named like the reply's keys; each getter returns its
 * field unchanged, so a list that is never filled stays null.
 */
package com.bradaTia.database.json;

import java.util.List;

/**
 * Reply to the ability query (Operation 109): the talk modes each channel supports.
 */
public class Eye0823DevAbilityLevel {
    /**
     * Result is only stored here; nothing in this class checks it before Value is read.
     */
    public int Result;
    public ValueBean Value;

    public int getResult() {
        return Result;
    }

    public ValueBean getValue() {
        return Value;
    }

    public static class ValueBean {
        public List<Integer> Talk_Local;
        public List<Integer> Talk_Radio;
        public List<Integer> Talk_Front_End;

        public List<Integer> getTalk_Local() {
            return Talk_Local;
        }

        public List<Integer> getTalk_Radio() {
            return Talk_Radio;
        }

        public List<Integer> getTalk_Front_End() {
            return Talk_Front_End;
        }
    }
}
