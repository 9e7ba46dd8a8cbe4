package com.bradaTia.database;

import android.graphics.Bitmap;

/**
 * Data for one device card in a list. Both bitmaps may stay null.
 */
public class DeviceCard {
	public String name   = null;
	public String deviceId   = null;
	public String subtitle   = null;
	public String location   = null;
	public Bitmap snapshot  = null;
	public Bitmap thumbnail = null;
	public boolean selected = false;
	public boolean checked  = false;

	public boolean visible = false;

	public String getSubtitle() {
		return subtitle;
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

	public String getDeviceId() { return deviceId; }

	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

	public void setThumbnail(Bitmap thumbnail) { this.thumbnail = thumbnail; }

	public void setSnapshot(Bitmap snapshot) { this.snapshot = snapshot; }

	public void setLocation(String location) {
			this.location = location;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
