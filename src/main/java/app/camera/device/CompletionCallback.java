/*
 * Callback pair signalled at the start and at the end of an operation.
 */
package app.camera.device;

public interface CompletionCallback {
    public void onStart();

    public void onComplete();
}
