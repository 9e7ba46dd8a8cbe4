/*
 * Callback that a frame consumer implements to hear when a decoder's frame is ready or released,
 * and when the source changes.
 */
package com.Player.Source;

import app.camera.device.PlayerController;
import com.video.h264.VideoDecoder;

public abstract interface FrameCallback
{
  public abstract void onFrameReady(PlayerController controller, VideoDecoder decoder);

  public abstract void onFrameReleased(VideoDecoder decoder);

  public abstract void onSourceChanged(PlayerController controller);
}
