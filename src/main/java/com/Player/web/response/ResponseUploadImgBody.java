package com.Player.web.response;

/**
 * Body of the reply to an image upload; nothing in it is read.
 */
public class ResponseUploadImgBody {
}
