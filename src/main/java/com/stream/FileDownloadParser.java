/*
 * Downloads a media file over HTTP in byte ranges and feeds each chunk to a native parser through
 * a handle. Parsed frames arrive through onFrameReceived, which queues them in synchronized video
 * and audio lists read by two decoder threads. play, pause, resume and stop move a STATE machine
 * (STOP to REFRESH, REFRESH to PLAY on the first frame, PLAY and PAUSE back and forth) and notify
 * the listener. The download thread keeps its byte position, so resume and I/O retries continue
 * where data stopped. setSource must be called before play, because play clears the lists
 * setSource creates.
 */
package com.stream;

import android.widget.ImageView;

import com.Player.Source.FrameData;
import com.video.h264.AudioDecodeThread;
import com.video.h264.VideoDecodeThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Title:
 * 解析网络中的文件帧
 * Description:
 * 解析网络中的文件帧，通过Range分段下载，然后解析,同时支持断点续传.
 * 目前播放提供播放、暂停
 */
public class FileDownloadParser {

    private VideoDecodeThread videoThread;
    private AudioDecodeThread audioThread;
    private ImageView imageView;
    private List<FrameData> videoFrames;
    private List<FrameData> audioFrames;
    /**
     * Native parser handle from ParseOpen; handleOpen records whether ParseClose is still owed on
     * it.
     */
    private long handle;
    private boolean handleOpen;
    private String url;

    public STATE getState() {
        return state;
    }

    /**
     * 设置文件地址和显示视图
     */
    public void setSource(String orgUrl, ImageView imageView) {
        this.url = orgUrl;
        this.imageView = imageView;
        // Synchronized because onFrameReceived adds frames while the decoder threads read them.
        videoFrames = Collections.synchronizedList(new ArrayList<FrameData>());
        audioFrames = Collections.synchronizedList(new ArrayList<FrameData>());
    }

    /**
     * 播放状态
     */
    public enum STATE {
        REFRESH, //刷新状态
        PLAY,   //播放状态
        PAUSE,  //暂停状态
        STOP    //停止状态
    }

    //播放状态
    private STATE state = STATE.STOP;
    //文件下载线程
    private DownloadThread downloadThread;
    //下载位置
    private volatile int downloadPosition;

    static {
        // Loaded when the class is first used so the native Parse methods below can bind.
        System.loadLibrary("ChixiaoProtocol");
    }

    private final String tag = "testDebugUsage";

    /**
     * playLock guards state changes in pause and in the decoder end callbacks. downloadLock makes
     * a new DownloadThread wait until the previous one has released it.
     */
    private ReentrantLock playLock = new ReentrantLock(true);
    private ReentrantLock downloadLock = new ReentrantLock(true);

    /**
     * A download stays active until it is cancelled, even after run has returned, so startDownload
     * creates no new thread until stopDownload has run.
     */
    private boolean isDownloadActive() {
        return downloadThread != null && !downloadThread.cancelled;
    }

    private boolean isVideoActive() {
        return videoThread != null && videoThread.running;
    }

    private boolean isAudioActive() {
        return audioThread != null && audioThread.running;
    }

    public void pause() {
        playLock.lock();
        // Leaves PLAY only when ParseCtrlMedia(handle, 0) returns 0. The download is cancelled but
        // downloadPosition is kept, and the decoders are paused rather than stopped, so resume can
        // continue.
        if (state == STATE.PLAY && ParseCtrlMedia(handle, 0) == 0) {
            this.state = STATE.PAUSE;
            if (stateListener != null) {
                stateListener.onStateChanged(this.state);
            }
            stopDownload();
            if (isVideoActive()) {
                videoThread.paused = true;
            }

            if (isAudioActive()) {
                audioThread.paused = true;
            }
        }

        playLock.unlock();
    }

    public void play() {
        // Any handle left from an earlier session is closed before a new one is opened.
        if (this.state == STATE.STOP) {
            closeHandle();
        }
        // Because of short-circuiting, openHandle runs only in STOP, and REFRESH is entered only
        // when ParseStart returns 0. startDownload(STATE.STOP) makes the thread restart at byte 0.
        if (this.state == STATE.STOP && ParseStart(openHandle(), 1) == 0) {
            this.state = STATE.REFRESH;
            if (stateListener != null) {
                stateListener.onStateChanged(this.state);
            }
            videoFrames.clear();
            audioFrames.clear();
            if (isVideoActive()) {
                videoThread.paused = false;
            }

            if (isAudioActive()) {
                audioThread.paused = false;
            }
            stopDownload();
            startDownload(STATE.STOP);
        } else if (this.state == STATE.STOP) {
            closeHandle();
        }
    }

    private long openHandle() {
        this.handle = ParseOpen(null);
        handleOpen = true;
        return this.handle;
    }

    /**
     * handleOpen makes repeat calls harmless. The ParseClose result is copied into the current
     * thread's closeResult, where 0 ends reading and blocks retries.
     */
    private void closeHandle() {
        if (handleOpen) {
            handleOpen = false;
            int result = ParseClose(this.handle);
            if (downloadThread != null) {
                downloadThread.closeResult = result;
            }
        }
    }

    /**
     * stop always leaves STOP, so play opens a fresh handle and downloads from byte 0 when
     * ParseStart succeeds.
     */
    public void restart() {
        stop();
        play();
    }

    public void resume() {
        //判断当前状态，不是暂停不允许调用resume
        if (state == STATE.PAUSE && (ParseCtrlMedia(handle, 1) == 0)) {
            if (isVideoActive()) {
                videoThread.paused = false;
            }

            if (isAudioActive()) {
                audioThread.paused = false;
            }

            this.state = STATE.REFRESH;
            if (stateListener != null) {
                stateListener.onStateChanged(this.state);
            }
            // The new thread gets STATE.PAUSE, so it keeps downloadPosition and requests the range
            // from there.
            stopDownload();
            startDownload(STATE.PAUSE);
        }

    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void stop() {
        // Does nothing when already in STOP; otherwise it cancels the download and ends both
        // decoders before closing the native handle.
        if (this.state != STATE.STOP) {
            this.state = STATE.STOP;
            if (stateListener != null) {
                stateListener.onStateChanged(this.state);
            }
            stopDownload();
            stopDecoders();
            if (isVideoActive()) {
                videoThread.release();
            }

            closeHandle();
        }
    }

    /**
     * Content length from the latest request; -1 before any response.
     */
    private volatile int fileLength = -1;
    private static final int MAX_RETRIES = 3;

    //文件下载线程，下载出错时从当前位置继续下载
    class DownloadThread extends Thread {
        /**
         * STOP makes run start at byte 0; any other value keeps the stored position.
         */
        STATE state;
        /**
         * Preallocated and thrown to send a bad length into the same retry path as a real I/O
         * error.
         */
        IOException ioException = new IOException();
        boolean cancelled;
        /**
         * Stays -1 until ParseClose or onDecodeError sets it; 0 ends reading and prevents retries.
         */
        int closeResult = -1;
        /** Failed tries since data last came; a download stops after MAX_RETRIES in a row. */
        int retries;

        DownloadThread(STATE state) {
            this.state = state;
        }


        @Override
        public void run() {
            //范围下载
            HttpURLConnection urlConnection = null;
            InputStream is = null;
            boolean retry = false;
            try {
                // Waits for an earlier run to release the lock. stopDownload's interrupt ends the
                // wait with InterruptedException, and then no retry happens.
                downloadLock.lockInterruptibly();
                if (cancelled || closeResult == 0) {
                    return;
                }

                if (state == STATE.STOP) {
                    downloadPosition = 0;
                }

                // The first connection is used only to learn the content length.
                URL baseUrl = new URL(url);
                urlConnection = (HttpURLConnection) baseUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                fileLength = urlConnection.getContentLength();
                // An unknown length, or a stored position past the end, counts as an I/O error and
                // triggers a retry. A position past the end is reset to 0 first, so the retry
                // starts over. A position equal to the length means nothing is left to fetch.
                if (fileLength < 0) {
                    throw ioException;
                } else if (downloadPosition > fileLength) {
                    downloadPosition = 0;
                    throw ioException;
                } else if (fileLength == downloadPosition) {
                    return;
                } else {
                    // Request properties cannot be set on a connection that has already connected,
                    // so a second one is opened.
                    urlConnection.disconnect(); // 先让当前的urlConnection断开
                    urlConnection = (HttpURLConnection) baseUrl.openConnection();
                }

                urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setReadTimeout(20000);
                urlConnection.setConnectTimeout(20000);
                // Example: with position 400 and length 1000 the header is "bytes=400-1000".
                urlConnection.setRequestProperty("Range", "bytes=" + downloadPosition + "-" + fileLength);
                byte[] buffer = new byte[1024];
                is = urlConnection.getInputStream();
                int ret = 0;
                while ((ret = is.read(buffer)) > 0) {
                    if (closeResult == 0) {
                        return;
                    }

                    // Any nonzero parser result stops the whole player and ends the run without
                    // retry.
                    int result = ParseInput(handle, buffer, ret);
                    if (result != 0) {
                        FileDownloadParser.this.stop();
                        return;
                    }
                    // The position advances only after the parser accepts the chunk, for example
                    // 400 plus a 1024-byte read gives 1424. Any data resets the retry count.
                    downloadPosition = downloadPosition + ret;
                    retries = 0;

                    if (cancelled) {
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure marks the run for a retry from downloadPosition in the finally
                // block.
                retry = true;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                // Snapshots of the volatile fields, used for the retry test.
                int position = downloadPosition;
                int length = fileLength;
                // IO出错且未下载完成时，从当前位置重新下载 (at most MAX_RETRIES times in a row)
                if (retry && position != length && closeResult != 0 && retries++ < MAX_RETRIES) {
                    // The retry runs recursively on this thread, which already holds the reentrant
                    // lock, with state PAUSE so the position is kept. With MAX_RETRIES 3, counts
                    // 0, 1 and 2 retry, and a fourth failure in a row stops.
                    if (!cancelled) {
                        FileDownloadParser.this.state = STATE.REFRESH;
                        state = STATE.PAUSE;
                        run();
                    }
                }

                // Each nested run unlocks once for its own lockInterruptibly. An interrupted wait
                // never got the lock, hence the check.
                if (downloadLock.isHeldByCurrentThread()) {
                    downloadLock.unlock();
                }
            }
        }
    }

    /**
     * Starts only decoders that are not running. Each end callback sets STOP only when the other
     * decoder has stopped, so the one that finishes second reports it.
     */
    void startDecoders() {
        if (!isVideoActive()) {
            videoThread = new VideoDecodeThread(videoFrames, imageView, new VideoDecodeThread.VideoEndCallback() {
                @Override
                public void onEnd() {
                    if (!audioThread.running) {
                        playLock.lock();
                        state = STATE.STOP;
                        if (stateListener != null) {
                            stateListener.onStateChanged(state);
                        }

                        playLock.unlock();
                    }
                }
            });
            videoThread.start();
        }

        if (!isAudioActive()) {
            audioThread = new AudioDecodeThread(audioFrames, new AudioDecodeThread.AudioEndCallback() {
                @Override
                public void onEnd() {
                    if (!videoThread.running) {
                        playLock.lock();
                        state = STATE.STOP;
                        if (stateListener != null) {
                            stateListener.onStateChanged(state);
                        }
                        playLock.unlock();
                    }
                }
            });
            audioThread.start();
        }
    }

    void startDownload(STATE state) {
        if (!isDownloadActive()) {
            downloadThread = new DownloadThread(state);
            downloadThread.start();
        }
    }

    void stopDecoders() {
        if (isVideoActive()) {
            videoThread.running = false;
            videoThread.interrupt();
        }

        if (isAudioActive()) {
            audioThread.running = false;
            audioThread.interrupt();
        }
    }

    /**
     * The interrupt ends a thread waiting on downloadLock. A thread that is reading sees cancelled
     * after its current chunk.
     */
    void stopDownload() {
        if (isDownloadActive()) {
            downloadThread.cancelled = true;
            downloadThread.interrupt();
        }
    }

    //解析
    private native long ParseOpen(String inFile);

    //改变状态
    private native int ParseStart(long handle, int isG711a);

    //改变状态
    private native int ParseCtrlMedia(long handle, int isG711a);

    //输入数据
    private native int ParseInput(long handle, byte[] data, int len);

    //关闭解析
    private native int ParseClose(long handle);

    //通过解析到数据回调
    public void onFrameReceived(int type, int isKeyframe, byte[] buffer, int ts, int cts, int seq) {
        // The first frame after REFRESH switches to PLAY and starts the decoders. While in PLAY,
        // the listener is told PLAY again on every frame. Frames that arrive in PAUSE or STOP are
        // still queued.
        playLock.lock();
        if (state != STATE.PAUSE && state != STATE.STOP) {
            state = STATE.PLAY;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }

            startDecoders();
        }
        playLock.unlock();

        FrameData frame = new FrameData();
        frame.type = type;
        frame.keyFrame = isKeyframe;
        frame.data = buffer;
        // Type 0 goes to the video list; every other type is queued as audio with cts and seq.
        if (type == 0) {
            frame.videoTimestamp = ts;
            videoFrames.add(frame);
        } else {
            frame.audioTimestamp = ts;
            frame.cts = cts;
            frame.seq = seq;
            audioFrames.add(frame);
        }
    }

    public void onDecodeError(final int ret) {
        // Only 255 is handled. closeResult 0 stops the current download reading and retrying, and
        // both decoders are set to endOfStream and unpaused; other values are ignored.
        if (ret == 255) {
            if (isDownloadActive()) {
                downloadThread.closeResult = 0;
            }

            stopDownload();

            if (isVideoActive()) {
                videoThread.endOfStream = true;
                videoThread.paused = false;
            }

            if (isAudioActive()) {
                audioThread.endOfStream = true;
                audioThread.paused = false;
            }
        }
    }

    /**
     * May be null; every notification checks it first.
     */
    private StateListener stateListener;

    public interface StateListener {
        void onStateChanged(STATE state);
    }
}
