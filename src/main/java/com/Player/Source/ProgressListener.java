package com.Player.Source;

import app.camera.device.PlayerController;

/**
 * Told the state changes of a player.
 */
public interface ProgressListener {
    void onProgress(PlayerController controller, int state);
}
