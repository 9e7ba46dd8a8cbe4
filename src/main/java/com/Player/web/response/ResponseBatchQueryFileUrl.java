/*
 * Reply to batchQueryFileUrl: the header's result code, and a body listing file ids with their
 * URLs.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.util.List;

public class ResponseBatchQueryFileUrl {
    public Header header;
    public Body body;

    public static class Body {
        public List<CloudFiles> file_list;
    }
}
