/*
 * Holds an alarm-output reply: three integer header values (operation, request type, result) and a
 * Value object whose channels list has one channel number and enable flag per entry. The accessors
 * only store and return what they are given, so the list passed to setChannels is the same list
 * getChannels later returns.
 */
package com.bradaTia.database.json;

import com.bradaTia.database.Eye0823BaseCommandModel;

import java.util.List;

public class Eye0823AlarmOutput extends Eye0823BaseCommandModel {

    /**
     * Until the setters run, these ints stay 0 and Value stays null, so code reading getValue or
     * getChannels must handle null.
     */
    private int Operation;
    private int Request_Type;
    private int Result;
    private ValueBean Value;

    public int getOperation() {
        return Operation;
    }

    public int getRequest_Type() {
        return Request_Type;
    }

    public int getResult() {
        return Result;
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

    public void setResult(int Result) {
        this.Result = Result;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    public static class ValueBean {
        /**
         * Either null or a list that may be empty; an empty list means the reply listed no
         * channels.
         */
        private List<ChannelsBean> channels;

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }

        public static class ChannelsBean {
            private int channel;
            private int enable;

            public int getChannel() {
                return channel;
            }

            public int getEnable() {
                return enable;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }
        }
    }
}
