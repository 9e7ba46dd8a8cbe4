/*
 * Reply to an image upload, where only the header's result code carries information.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

public class ResponseUploadImg {
    public Header header;
    public ResponseUploadImgBody body;
}
