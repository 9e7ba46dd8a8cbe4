/*
 * Holds a device time-change request with operation and request type integers and a Value
 * describing the time settings. Value carries one server address and port, an update cycle, a time
 * stamp string, a time type and a time zone string. The accessors only store and return values and
 * do no checking or parsing.
 */
package com.bradaTia.database.json;

public class Eye0823DevTimeModify {

    private int Operation;
    private int Request_Type;
    /**
     * Stays null until setValue is called.
     */
    private ValueBean Value;

    public int getOperation() {
        return Operation;
    }

    public int getRequest_Type() {
        return Request_Type;
    }

    public ValueBean getValue() {
        return Value;
    }

    public void setOperation(int Operation) {
        this.Operation = Operation;
    }

    public void setRequest_Type(int Request_Type) {
        this.Request_Type = Request_Type;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    /**
     * Holds a single srv_addr and srv_port pair, whereas the time reply lists several servers.
     */
    public static class ValueBean {
        private int srv_UpdateCycle;
        private String srv_addr;
        private int srv_port;
        /**
         * Stored as given, with no format check, and null until set.
         */
        private String time_stamp;
        private int time_type;
        /**
         * Kept as a string exactly as supplied; nothing here converts it to a zone object.
         */
        private String time_zone;

        public int getSrv_UpdateCycle() {
            return srv_UpdateCycle;
        }

        public String getSrv_addr() {
            return srv_addr;
        }

        public int getSrv_port() {
            return srv_port;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public int getTime_type() {
            return time_type;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public void setSrv_UpdateCycle(int srv_UpdateCycle) {
            this.srv_UpdateCycle = srv_UpdateCycle;
        }

        public void setSrv_addr(String srv_addr) {
            this.srv_addr = srv_addr;
        }

        public void setSrv_port(int srv_port) {
            this.srv_port = srv_port;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }

        public void setTime_type(int time_type) {
            this.time_type = time_type;
        }

        public void setTime_zone(String time_zone) {
            this.time_zone = time_zone;
        }
    }
}
