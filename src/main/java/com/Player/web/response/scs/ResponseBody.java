package com.Player.web.response.scs;

import java.util.HashMap;

/**
 * Body of a cloud message: its fields by wire name.
 */
public class ResponseBody extends HashMap<String, Object> {
}
