/*
 * Holds a device-ability request with only operation and request type integers, both 0 until set.
 * It has no result or value field.
 */
package com.bradaTia.database.json;

import com.bradaTia.database.Eye0823BaseCommandModel;

public class Eye0823ReqDevAbilityLevel extends Eye0823BaseCommandModel {

    private int Operation;
    private int Request_Type;

    public int getOperation() {
        return Operation;
    }

    public int getRequest_Type() {
        return Request_Type;
    }

    public void setOperation(int operation) {
        Operation = operation;
    }

    public void setRequest_Type(int request_Type) {
        Request_Type = request_Type;
    }


}
