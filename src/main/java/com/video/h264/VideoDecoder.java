package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import app.camera.device.PlayerController;
import app.mp4.writer.Mp4Writer;
import com.Player.Source.TSourceFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Shows what a PlayerController reads: once the source is ready a thread pulls the video frames,
 * decodes them with ChixiaoVideoDecode and puts each picture in the bound ImageView; while audio
 * is on a second thread plays the audio frames. It also takes the snapshot the controller asks
 * for (snapshotting) and records while the controller is recording.
 */
public class VideoDecoder {
    /** The writer of the recording in progress, null while not recording. */
    public Mp4Writer recorder;
    /** The playback speed level the player last set. */
    public int speedLevel;

    private PlayerController controller;
    private ImageView view;
    private CameraCore callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean audioOn;
    private volatile Thread videoThread;
    private Thread stoppedVideoThread;
    private Thread audioThread;
    /** Speed in thousandths of real time; file playback is paced by it. */
    private volatile int speed = 1000;
    private volatile int lastTimestamp;
    private volatile int dataRate;
    private int rateBytes;
    private long rateStart;
    private int snapshotCount;
    private int recordCount;
    private int savedRecordingCount;
    private long recordTimestamp;
    private String recordPath;

    public void bind(PlayerController controller, ImageView view) {
        this.controller = controller;
        this.view = view;
    }

    public void setCallback(CameraCore callback) {
        this.callback = callback;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Starts decoding; a second call while running does nothing. */
    public synchronized void onSourceReady() {
        if (running || controller == null) {
            return;
        }
        running = true;
        final Thread previous = stoppedVideoThread;
        stoppedVideoThread = null;
        videoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                decodeVideo();
            }
        }, "VideoDecoder");
        videoThread.start();
        if (audioOn) {
            startAudioThread();
        }
    }

    public synchronized void startAudio() {
        audioOn = true;
        if (running && audioThread == null) {
            startAudioThread();
        }
    }

    public synchronized void stopAudio() {
        audioOn = false;
        audioThread = null;
    }

    /** Stops both threads; a recording in progress is finished by the video thread. */
    public synchronized void stop() {
        running = false;
        audioOn = false;
        audioThread = null;
        if (videoThread != null) {
            videoThread.interrupt();
            stoppedVideoThread = videoThread;
            videoThread = null;
        }
    }

    /** Bytes per second of video read, over the last two seconds. */
    public int getDataRate() {
        return dataRate;
    }

    /** Time stamp of the picture shown last. */
    public int getRenderCount() {
        return lastTimestamp;
    }

    public int getSnapshotCount() {
        return snapshotCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    /** Recordings written to their MP4 file. */
    public int getSavedRecordingCount() {
        return savedRecordingCount;
    }

    /** When the recording in progress started, 0 while not recording. */
    public long getRecordTimestamp() {
        return recordTimestamp;
    }

    private void startAudioThread() {
        final Thread thread = new Thread("AudioDecoder") {
            @Override
            public void run() {
                AudioPlayer player = new AudioPlayer();
                while (running && audioThread == this) {
                    TSourceFrame frame = controller.readSourceFrame();
                    if (frame == null || frame.iData == null || frame.iLen <= 0) {
                        FrameQueueThread.pause(10);
                        continue;
                    }
                    player.play(frame.iData, frame.iLen);
                }
                player.release();
            }
        };
        audioThread = thread;
        thread.start();
    }

    private void decodeVideo() {
        FrameRenderer renderer = null;
        int previous = -1;
        while (running && videoThread == Thread.currentThread()) {
            TSourceFrame frame = controller.readFrameTimed();
            if (frame == null || frame.iData == null || frame.iLen <= 0) {
                FrameQueueThread.pause(10);
                continue;
            }
            countRate(frame.iLen);
            record(frame);
            if (renderer == null) {
                ChixiaoVideoDecode decode = ChixiaoVideoDecode.create(controller, 0, handler);
                if (decode == null) {
                    break;
                }
                renderer = new FrameRenderer(decode);
            }
            final Bitmap picture = renderer.decode(frame.iData, frame.iLen);
            if (picture == null) {
                continue;
            }
            lastTimestamp = frame.iPTS;
            show(picture);
            controller.errorFlag = true;
            if (controller.snapshotting) {
                saveSnapshot(picture);
            }
            if (controller.isFileMode() && previous >= 0 && frame.iPTS > previous) {
                FrameQueueThread.pause((frame.iPTS - previous) * 1000L / Math.max(speed, 1));
            }
            previous = frame.iPTS;
        }
        if (recorder != null) {
            finishRecord();
        }
        if (renderer != null) {
            renderer.release();
        }
    }

    private void show(final Bitmap picture) {
        final ImageView target = view;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.setImageBitmap(picture);
            }
        });
    }

    private void countRate(int length) {
        long now = System.currentTimeMillis();
        if (rateStart == 0) {
            rateStart = now;
        }
        rateBytes += length;
        if (now - rateStart >= 2000) {
            dataRate = (int) (rateBytes * 1000L / (now - rateStart));
            rateBytes = 0;
            rateStart = now;
        }
    }

    /** Saves the picture as a JPEG named snapshotName, or by the time when it has none. */
    private void saveSnapshot(Bitmap picture) {
        String name = TextUtils.isEmpty(controller.snapshotName) ? String.valueOf(System.currentTimeMillis()) : controller.snapshotName;
        File file = new File(controller.snapshotDir, name.endsWith(".jpg") ? name : name + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            snapshotCount++;
        } catch (IOException e) {
            e.printStackTrace();
        }
        controller.setSnapshotting(false);
    }

    /** Writes the frame while the controller records, and finishes the file when it stops. */
    private void record(TSourceFrame frame) {
        if (!controller.recording) {
            if (recorder != null) {
                finishRecord();
            }
            return;
        }
        if (recorder == null) {
            // A file starts at a key frame (kind 1), which brings the parameter sets along.
            if (frame.Framekind != 1) {
                return;
            }
            Mp4Writer writer = new Mp4Writer();
            if (!writer.prepareTempFiles(controller.context)) {
                return;
            }
            String name = TextUtils.isEmpty(controller.remoteFile) ? String.valueOf(System.currentTimeMillis()) : controller.remoteFile;
            recordPath = new File(controller.recordDir, name.endsWith(".mp4") ? name : name + ".mp4").getPath();
            new File(recordPath).getParentFile().mkdirs();
            recordTimestamp = System.currentTimeMillis();
            recorder = writer;
            recordCount++;
            if (controller.videoCallback != null) {
                controller.videoCallback.onRecordStateChanged(true, recordPath);
            }
        }
        byte[] data = frame.iData.length == frame.iLen ? frame.iData : Arrays.copyOf(frame.iData, frame.iLen);
        try {
            recorder.writeVideoFrame(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void finishRecord() {
        if (recorder.writeMp4Async(recordPath)) {
            savedRecordingCount++;
        }
        recorder = null;
        recordTimestamp = 0;
        if (controller.videoCallback != null) {
            controller.videoCallback.onRecordStateChanged(false, recordPath);
        }
    }
}
