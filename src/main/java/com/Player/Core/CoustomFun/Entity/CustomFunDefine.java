package com.Player.Core.CoustomFun.Entity;

/**
 * Codes of the JSON command channel: {"Operation":op,"Request_Type":get or set,"Value":{...}},
 * answered with "Result" 1 on success.
 */
public class CustomFunDefine {
    /** Action code of the JSON command channel. */
    public static final int CUSTOM_FUNC_CMD = 0x10203;
    public static final int RET_OK = 0;

    public static final int TYPE_GET = 0;
    public static final int TYPE_SET = 1;
    /** Result of a reply that was not received or not understood; 1 is success. */
    public static final int RESULT_FAIL = 0;

    public static final int OP_CONFIG = 1;
    public static final int OP_CODE_CONFIG = 2;
    public static final int OP_STORAGE = 5;
    public static final int OP_DEVICE_INFO = 7;
    public static final int OP_SUPPORT_LIST = 8;
    public static final int OP_WIFI = 9;
    public static final int OP_VIDEO_IMG = 10;
    public static final int OP_SYSTEM = 11;
    public static final int OP_RECORD_PLAN = 13;
    public static final int OP_REMOTE_RECORD = 14;
    public static final int OP_REMOTE_SNAP = 15;
    public static final int OP_UPDATE = 16;
    public static final int OP_UPDATE_PROCESS = 17;
    public static final int OP_CHECK_UPDATE = 18;

    /** Child command of OP_SYSTEM. */
    public static final int CHILD_CONTROL = 1;
    /** Child commands of OP_STORAGE. */
    public static final int CHILD_STORAGE_INFO = 1;
    public static final int CHILD_STORAGE_FORMAT = 2;
}
