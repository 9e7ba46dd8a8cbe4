package app.camera.device.util;

/**
 * Decoder selection in file mode.
 */
public interface FaceSupport {
    interface Listener {
        /** Told which decoder type was chosen and whether hardware decoding is used. */
        void onDecodeTypeSelected(int type, boolean hardware);
    }
}
