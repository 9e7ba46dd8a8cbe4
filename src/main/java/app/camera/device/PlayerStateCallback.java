package app.camera.device;

/**
 * Listener a player holds for its state.
 */
public interface PlayerStateCallback {
}
