package app.camera.device;

/**
 * Told the events the SDK reports.
 */
public interface EventCallback {
    void onEvent(boolean success, String message);
}
