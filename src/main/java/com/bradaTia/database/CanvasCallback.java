package com.bradaTia.database;

/**
 * Told when a play canvas has finished starting or stopping; null when there was none.
 */
public interface CanvasCallback {
	void onResult(CanvasView canvasView);
}
