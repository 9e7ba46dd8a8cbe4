/*
 * Mutable record for one media file: display name, path, file name, location, optional bitmaps,
 * flags for selection, and whether it is a video.
 */
package com.bradaTia.database;

import android.graphics.Bitmap;

/**
 * One snapshot or recording file in a list. Both bitmaps may stay null.
 */
public class MediaFileItem {
	/**
	 * All strings start null, so callers must check them before use.
	 */
	public String name   = null;
	public String path   = null;
	public String fileName   = null;
	public String location   = null;
	public Bitmap snapshot  = null;
	public Bitmap thumbnail = null;
	/**
	 * selected and checked are separate flags, and nothing in this class ties one to the other.
	 */
	public boolean selected = false;
	public boolean checked  = false;

	public boolean isVideo = false;

	public String getFileName() {
		return fileName;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public Bitmap getSnapshot() {
		return snapshot;
	}

	public String getLocation() {
		return location;
	}

	public String getPath() { return path; }

	public void setFileName(String fileName) { this.fileName = fileName; }

	public void setThumbnail(Bitmap thumbnail) { this.thumbnail = thumbnail; }

	public void setSnapshot(Bitmap snapshot) { this.snapshot = snapshot; }

	public void setLocation(String location) {
			this.location = location;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
