package com.Player.web.response;

/**
 * Reply of the path-addressed cloud API: code 200 on success, data the JSON the path answers.
 */
public class ResponseNewBaseDictionary {
    public int code;
    public Object data;
}
