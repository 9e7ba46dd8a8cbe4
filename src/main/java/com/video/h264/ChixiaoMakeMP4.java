/*
 * Runs ffmpeg-style command lines one at a time through a native library, and forwards MP4 writing
 * calls to native code. execute adds each command to a shared queue and starts it only when
 * nothing else is queued. The finished command stays at the queue head until ffmpeg_callback
 * removes it and starts the next one. Both methods lock on the TAG string, so the queue and
 * currentCommand change together. The single static listener receives progress reports, and one
 * success or failure call once the queue is empty.
 */
package com.video.h264;

import com.Player.Source.PlayerLogger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ChixiaoMakeMP4 {

    public static boolean loaded = false;

    static {
        // Loads the shared ffmpeg library before the MP4 library; a link failure is printed and
        // does not stop class initialisation.
        if(!loaded) {
            try {
                System.loadLibrary("Chixiaoffmpeg");
                System.loadLibrary("ChixiaoMakeMP4");
                loaded = true;
            }catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                loaded = true;
            }
        }
    }

    /**
     * Pending commands, with the running one kept at the head, so a size of one right after offer
     * means no other command is running.
     */
    private static ConcurrentLinkedQueue<String[]> commandQueue = new ConcurrentLinkedQueue<>();
    /**
     * Command last handed to native code, or null when the queue has drained.
     */
    private static String[] currentCommand = null;

    public static void execute(String[] cmd) {
        if (cmd == null) {
            return;
        }
        synchronized (TAG) {
            commandQueue.offer(cmd);
            // Example: while A runs, execute(B) makes the size 2, so B only waits; ffmpeg_callback
            // starts it after A finishes.
            if (commandQueue.size() == 1) {
                currentCommand = cmd;
                ffmpegExecute(cmd.length, cmd);
            }
            // Logs the last argument as the output path, so cmd must hold at least one element.
            PlayerLogger.logBlue(TAG, "ffmpegExecute queues.size=" + (commandQueue.size()) + ",out=" + cmd[cmd.length - 1]);
        }
    }

    /**
     * Compile-time constant string used both as the log tag and as the lock shared by execute and
     * ffmpeg_callback.
     */
    private final static String TAG = "ChixiaoMakeMP4";

    public static interface ExecuteListener {
        void onSuccess();
        void onFailure();
        void onProgress(float progress);
    };

    /**
     * One listener for all commands; setListener replaces any earlier one.
     */
    private static ExecuteListener listener;

    public static void setListener(ExecuteListener l) {
        listener = l;
    }

    /**
     * The instance wrappers pass their arguments unchanged to the static natives and return the
     * native int result.
     */
    public int writeMp4(String in_file_a, String in_file_b, String out_file, int makeFlag) {
        return writemp4(in_file_a, in_file_b, out_file, makeFlag);
    }

    public int writeMp4Ex(String in_h264_file_a, String in_aac_file_b, String out_mp4_file, String info_data, String un_info_data_size, int makeFlag) {
        return writemp4Ex(in_h264_file_a, in_aac_file_b, out_mp4_file, info_data, un_info_data_size, makeFlag);
    }

    public int writeMp4ExEx(String in_h264_file_a, String in_aac_file_b, String out_mp4_file, String info_data, String un_info_data_size, int makeFlag) {
        return writemp4ExEx(in_h264_file_a, in_aac_file_b, out_mp4_file, info_data, un_info_data_size, makeFlag);
    }

    public static void ffmpeg_callback(int ret) {
        synchronized (TAG) {
            PlayerLogger.logBlue(TAG, " ffmpeg_callback queues size=" + (commandQueue.size()) + ",ffmpeg_callback:" + ret);

            // The head is the command that just ran; if it equals currentCommand a peek fetches
            // the next one, which stays at the head while it runs.
            String[] command = commandQueue.poll();

            if (currentCommand != null && currentCommand.equals(command)) {
                command = commandQueue.peek();
            }
            currentCommand = command;

            // The listener is told only the return code of the command that empties the queue;
            // earlier results are only logged.
            if (currentCommand == null) {
                // Copies the field once, so a concurrent setListener cannot change it between the
                // null check and the call.
                ExecuteListener l = listener;
                if (l != null) {
                    if (ret == 0) {
                        l.onSuccess();
                    } else {
                        l.onFailure();
                    }
                }
            } else {
                // Starting the next command here keeps it at the queue head until its own callback
                // arrives.
                PlayerLogger.logBlue("Streamtomp4", "ffmpeg_callback out=" + command[command.length - 1]);
                ffmpegExecute(command.length, command);
            }
        }
    }

    public static void ffmpeg_progress(float progress) {
        // Same single read of the field as in ffmpeg_callback, which keeps the null check and the
        // call consistent.
        ExecuteListener l = listener;
        if (l != null) {
            l.onProgress(progress);
        }
    }

    public static native void ffmpegExecuteLog(int logEnabled);
    public static native int ffmpegExecute(int argc, String[] argv);

    public static final native int writemp4(String in_file_a, String in_file_b, String out_file, int makeFlag);
    public static final native int writemp4Ex(String in_h264_file_a, String in_aac_file_b, String out_mp4_file, String info_data, String un_info_data_size, int makeFlag);
    public static final native int writemp4ExEx(String in_h264_file_a, String in_aac_file_b, String out_mp4_file, String info_data, String un_info_data_size, int makeFlag);
}
