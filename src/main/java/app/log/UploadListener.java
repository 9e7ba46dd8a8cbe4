/*
 * Callbacks for an image upload covering start, an integer error code, integer progress, the
 * parsed success response and cancellation.
 */
package app.log;

import com.Player.web.response.ResponseUploadImgBody;

public interface UploadListener {
    void onStart();

    void onError(int error);

    void onProgress(int progress);

    void onSuccess(ResponseUploadImgBody responseUploadImgBody);

    void onCancel();
}
