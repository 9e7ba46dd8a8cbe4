/*
 * Plays one media source on a SurfaceView through Android's MediaPlayer, using a
 * MediaMetadataRetriever on the same source for duration and frame capture. bindSurface must run
 * first: it sets the source and registers the surface callback. That callback attaches the display
 * and records the surface size. After the surface is destroyed, the next creation re-prepares the
 * player and seeks back to the saved position. resume prepares afresh and starts from the
 * beginning, while resumeIfPaused continues. Position, duration and seeks are scaled by speed
 * whenever applySpeed is set.
 */
package app.camera.device;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TimeUtil;
import com.stream.Mp4StreamParser;

import java.io.IOException;

public class MediaPlayerWrapper {

    private Activity activity;
    private MediaMetadataRetriever metadataRetriever;
    private MediaPlayer mediaPlayer;
    /**
     * Set only when pause() stopped a playing player. Cleared by both resume paths. Read by
     * setSpeed, getPlaybackState and getCurrentTimeText.
     */
    public boolean paused = false;
    public boolean looping = false;
    private int lastPosition = 0;
    private String dataSource = "";
    private SurfaceView surfaceView;
    /**
     * Surface dimensions recorded in surfaceCreated, not the video's. They stay 0 until then,
     * which makes adjustSurfaceSize a no-op.
     */
    private int videoWidth;
    private int videoHeight;
    public boolean fullscreen = true;
    /**
     * Divisor for setSpeedFromProgress; fillFileInfo sets it to the file's frame rate.
     */
    public int maxProgress;
    public float speed = 1.0f;
    public boolean applySpeed = true;
    /**
     * Written only by the error listener and never reset here; 0 until the first error.
     */
    private int errorState;
    /**
     * Set by surfaceDestroyed and consumed by the next surfaceCreated, together with
     * savedPosition.
     */
    private boolean resumeOnSurface = false;
    private int savedPosition;
    /**
     * Stays false when preparation fails, so callers skip start().
     */
    private boolean prepared = false;

    public MediaPlayerWrapper(Activity activity) {
        metadataRetriever = new MediaMetadataRetriever();
        mediaPlayer = new MediaPlayer();
        this.activity = activity;
    }

    private void preparePlayer() {
        try {
            prepared = false;
            // reset() returns the player to idle so a new source can be set. Any current position
            // is lost.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The switch is on extra, not what. Returning false leaves the error
                    // unhandled, so MediaPlayer then calls the completion listener.
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_IO:
                            errorState = -9;
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            errorState = -11;
                            break;
                        default:
                            errorState = 3;
                    }
                    return false;
                }
            });
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Compares the reported frame size with the stored surface size and re-lays
                    // out only when they differ.
                    if (width == videoWidth && height == videoHeight) {
                        return;
                    }
                    adjustSurfaceSize();
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Synchronous prepare; prepared becomes true only if it returns. Only IOException is
            // caught, so state errors from the calls above reach the caller.
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Derives the playback speed and the duration from the frame count and the frame rate
    private void fillFileInfo(TMp4FileInfo info, int maxProgress) {
        try {
            this.maxProgress = maxProgress;
            setSpeedFromProgress(maxProgress);
            // Example: frameCount 250 at maxProgress 25 gives 250 / 25 * 1000 = 10000 ms. Results
            // under 1000 ms are raised to 1000. Because maxProgress is assigned first, the call
            // above always sets speed to maxProgress / maxProgress = 1.0.
            int duration = (int) (info.frameCount * 1.00 / maxProgress * 1000);
            info.duration = duration;
            if (duration < 1000) {
                info.duration = 1000;
            }
            info.frameRate = maxProgress;
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    public Bitmap captureFrame() {
        // MediaPlayer reports milliseconds but the retriever expects microseconds: 5000 ms becomes
        // 5,000,000 µs. The long multiply avoids int overflow.
        return metadataRetriever.getFrameAtTime((mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
    }

    public int getPosition() {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            if (applySpeed) {
                // Reports position in scaled time: at speed 2.0, a player position of 10000 ms
                // reads as 5000. seekTo applies the inverse.
                position = (int) (position / speed);
            }
            return position;
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            // Read from the retriever on every call; parseInt throws NumberFormatException if the
            // duration metadata is missing, and that is not caught here.
            int duration = Integer.parseInt(metadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (applySpeed) {
                duration = (int) (duration / speed);
            }
            return duration;
        } else {
            return 0;
        }
    }

    public int setSpeed(float desiredSpeed) {
        // Stored before validation, so a later resume reapplies it even when it cannot be applied
        // now.
        speed = desiredSpeed;
        if (desiredSpeed <= 0) {
            return 0;
        }
        // PlaybackParams needs API 23. On newer devices this returns 1 even when the player is not
        // playing and nothing was applied.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(speed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    // A nonzero speed makes MediaPlayer play, so the player is paused again if the
                    // paused flag is set.
                    if (paused) {
                        mediaPlayer.pause();
                    }
                }
                return 1;
            } catch (Exception ex) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public int setSpeedFromProgress(int progress) {
        // Example: progress 50 with maxProgress 25 gives speed 2.0.
        speed = (float) progress / maxProgress;
        return setSpeed(speed);
    }

    public String getCurrentTimeText() {
        // Unlike getPosition, this uses the raw player position with no speed scaling. When
        // stopped it shows zero and leaves lastPosition unchanged.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || paused)) {
            lastPosition = mediaPlayer.getCurrentPosition();
            return TimeUtil.formatTime(lastPosition);
        }
        return TimeUtil.formatTime(0);
    }

    public int getErrorState() {
        return errorState;
    }

    public TMp4FileInfo getFileInfo(String remoteFilePath) {
        if (TextUtils.isEmpty(remoteFilePath)) {
            return null;
        }
        Mp4StreamParser parser = new Mp4StreamParser();
        TMp4FileInfo fileInfo = parser.getFileInfo(remoteFilePath);
        if (fileInfo != null) {
            // Passes the file's own frame rate, so speed resets to 1.0 and maxProgress becomes
            // that rate.
            fillFileInfo(fileInfo, fileInfo.frameRate);
        }
        return fileInfo;
    }

    public TMp4FileInfo readFileInfo() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(dataSource);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format;
                String mime;
                format = extractor.getTrackFormat(i);
                mime = format.getString(MediaFormat.KEY_MIME);
                // The first video track that carries a frame rate wins; other tracks are skipped.
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    TMp4FileInfo fileInfo = new TMp4FileInfo();
                    fileInfo.frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    fillFileInfo(fileInfo, fileInfo.frameRate);
                    // MediaFormat durations are microseconds. They are converted to milliseconds
                    // rounded up, replacing the duration fillFileInfo set: 1,500,500 µs becomes
                    // 1501 ms.
                    double milisecondTime = format.getLong(MediaFormat.KEY_DURATION);
                    fileInfo.duration = (int) Math.ceil(milisecondTime / 1000);
                    fileInfo.width = format.getInteger(MediaFormat.KEY_WIDTH);
                    fileInfo.height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    return fileInfo;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            /*
             * Release the MediaExtractor
             */
            extractor.release();
        }
        // Reached when no video track has a frame rate or the source could not be opened.
        return null;
    }

    public int getPlaybackState() {
        if (mediaPlayer != null) {
            // 1 while playing, 6 after pause(), 0 otherwise, including after release.
            if (mediaPlayer.isPlaying()) {
                return 1;
            } else if (paused) {
                return 6;
            }
        }
        return 0;
    }

    public void bindSurface(String dataSource, SurfaceView surfaceView) {
        this.dataSource = dataSource;
        this.surfaceView = surfaceView;
        // Draws the surface above the window with a transparent pixel format.
        this.surfaceView.setZOrderOnTop(true);
        this.surfaceView.setZOrderMediaOverlay(true);
        this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        metadataRetriever.setDataSource(dataSource);
        // Removing before adding keeps the callback registered once when the same view is bound
        // again.
        this.surfaceView.getHolder().removeCallback(surfaceCallback);
        this.surfaceView.getHolder().addCallback(surfaceCallback);
    }

    public void pause() {
        // A player that is not playing is left alone, so paused stays false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            // Re-prepares every time, so playback restarts from the beginning rather than
            // continuing.
            preparePlayer();
            if (!prepared) {
                return;
            }
            mediaPlayer.start();
            paused = false;
            // Reapplied after start() because setSpeed only changes playback parameters while
            // playing.
            setSpeed(speed);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            // Stops, then frees the player and the retriever. The null player turns later calls
            // into no-ops and blocks a second release.
            stopPlayback();
            mediaPlayer.release();
            mediaPlayer = null;
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeIfPaused() {
        if (mediaPlayer != null && paused) {
            // Continues from the paused position without re-preparing, unlike resume().
            mediaPlayer.start();
            paused = false;
            setSpeed(speed);
        }
    }

    public void seekTo(int position) {
        if (position < 0) {
            return;
        }
        if (mediaPlayer != null) {
            if (applySpeed) {
                // Maps scaled time back to player time: seekTo(5000) at speed 2.0 seeks the player
                // to 10000 ms.
                mediaPlayer.seekTo((int) (position * speed));
            } else {
                mediaPlayer.seekTo(position);
            }
        }
    }

    public void setCurrentPosition(int position) {
        // Only the cached value changes; the player does not move, and getCurrentTimeText
        // overwrites it while playing.
        lastPosition = position;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException in states such as idle; it is logged and
                // ignored.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void adjustSurfaceSize() {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // Nothing to lay out once release() has dropped the player.
        if (mediaPlayer == null) {
            return;
        }
        int frameWidth = mediaPlayer.getVideoWidth();
        int frameHeight = mediaPlayer.getVideoHeight();
        // Cleared first so portrait always leaves fullscreen; landscape adds it back only when
        // fullscreen is set.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int surfaceWidth;
        int surfaceHeight;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Fits the frame inside the recorded box while keeping its aspect ratio. Example: a
            // 1920x1080 frame in a 1080x800 box gives ratios 1.778 and 1.35. Dividing by the
            // larger, 1.778, gives 1080x608.
            float ratio = Math.max(frameWidth / (float) videoWidth, frameHeight / (float) videoHeight);
            surfaceWidth = (int) Math.ceil((float) frameWidth / ratio);
            surfaceHeight = (int) Math.ceil((float) frameHeight / ratio);
        } else {
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            surfaceWidth = activity.getResources().getDisplayMetrics().widthPixels;
            surfaceHeight = activity.getResources().getDisplayMetrics().heightPixels;
        }
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = surfaceWidth;
        layoutParams.height = surfaceHeight;
        surfaceView.setLayoutParams(layoutParams);
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }

            // In landscape the recorded width and height are swapped.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoWidth = surfaceView.getWidth();
                videoHeight = surfaceView.getHeight();
            } else {
                videoWidth = surfaceView.getHeight();
                videoHeight = surfaceView.getWidth();
            }

            adjustSurfaceSize();

            // Runs only after surfaceDestroyed stopped a prepared player. A stopped player must be
            // prepared again before start(), and it is started only if it is neither playing nor
            // paused.
            if (mediaPlayer != null && resumeOnSurface) {
                preparePlayer();
                if (prepared && getPlaybackState() == 0) {
                    mediaPlayer.start();
                    setSpeed(speed);
                }
                if (prepared && savedPosition >= 0) {
                    mediaPlayer.seekTo(savedPosition);
                }
                resumeOnSurface = false;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null && prepared) {
                // The position is saved before stop() because the display is going away; the next
                // surfaceCreated seeks back to it.
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                resumeOnSurface = true;
            }
        }
    };
}
