/*
 * Pairs a cloud file's id with the URL returned for it.
 */
package com.Player.web.response;

public class CloudFiles {
    public String file_id;
    public String url;
}
