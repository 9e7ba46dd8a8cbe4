package app.camera.device;

/**
 * A step the player records so it can run it again later.
 */
public interface RetryTask {
    void run();
}
