/*
 * Serializable wrapper around a list of TVideoFile entries.
 */
package com.bradaTia.database;

import com.Player.Source.TVideoFile;

import java.io.Serializable;
import java.util.List;

public class Eye0823VideoListResult implements Serializable {

    // Video file list
    public List<TVideoFile> multiData;


}
