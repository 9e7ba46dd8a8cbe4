/*
 * Appends timestamped log lines to a file under app storage. setupLogFile must run first: it picks
 * or creates the file and installs the static sink. The color-named methods pass messages to that
 * sink only while enabled is true and a sink exists. Each write opens the file in append mode and
 * closes it again, and the sink ignores the color argument.
 */
package com.Player.Source;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import app.log.AppEnvironment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayerLogger {
    /**
     * Null until setupLogFile runs, so messages logged before then are dropped; each setup call
     * replaces it, and since it is public, callers can swap in another sink.
     */
    public static LogSink sink = null;

    /**
     * Checked first by the log methods; false makes them return before reaching the sink.
     */
    public static boolean enabled = true;

    public static String keyMatch = "keymatch";

    public static String jarName = "NewLivePlayer.jar";
    /**
     * Read by the sink at write time rather than captured, so a later setup redirects output at
     * once; getLogPath and scanLogFile use it too.
     */
    private static File logFile;

    /**
     * Always takes the generated-file path, since it passes no file.
     */
    public static void initLog(Context context) {
        setupLogFile(context, null);
    }

    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    public static void setupLogFile(Context context, File file) {
        try {
            // A supplied file is used only if it already exists; a missing or null one falls back
            // to a new timestamped file in the log directory.
            if ((file != null) && (file.exists())) {
                logFile = file;
            } else {
                // Uses UserLog when AppEnvironment.useUserLog is set, otherwise the app's package
                // name, as a folder under the storage root.
                String dirName = AppEnvironment.useUserLog ? "UserLog" : context.getPackageName();
                String dirPath = AppEnvironment.getStorageRoot(context) + "/" + dirName + "/";
                File logDir = new File(dirPath);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                // remove empty log files left by earlier runs
                File[] files = logDir.listFiles();
                if ((files != null) && (files.length > 0)) {
                    int count = files.length;
                    for (int j = 0; j < count; j++) {
                        File oldFile = files[j];
                        if (oldFile.length() == 0L) {
                            oldFile.delete();
                        }
                    }
                }
                // Created after the sweep above; otherwise the new file, still empty, would be
                // deleted along with the old ones.
                String logPath = dirPath + new SimpleDateFormat("yyyyMMddHHmmssss").format(new Date(System.currentTimeMillis())) + ".log";
                logFile = new File(logPath);
                logFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sink = new LogSink() {
            @Override
            public void write(int color, String tag, String message) {

                // Null or empty messages write nothing.
                if ((logFile == null) || (TextUtils.isEmpty(message))) {
                    return;
                }

                BufferedWriter writer = null;
                FileOutputStream fos = null;
                try {
                    // Opening in append mode and closing after each message keeps earlier lines
                    // and leaves each line on disk once write returns, at the cost of reopening
                    // the file every time.
                    fos = new FileOutputStream(logFile, true);
                    writer = new BufferedWriter(new OutputStreamWriter(fos));
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").
                            format(new Date(System.currentTimeMillis()));
                    // Each line is the time, a colon, the tag, an arrow and the message, ending in
                    // CRLF; e.g. tag Net and message up give <time>:Net-> up.
                    writer.write(time + ":" + tag + "-> " + message);
                    writer.write("\r\n");
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    // Closing the writer flushes its buffer into fos; fos is closed separately in
                    // case the writer was never built.
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
    }

    public static void logOpen(Context context, String message) {
        if (!enabled) {
            return;
        }
    }

    public static void logClose(Context context, String message) {
        if (!enabled) {
            return;
        }
    }

    public static void logBlue(String tag, String message) {
        if (!enabled) {
            return;
        }
        // Copied to a local so a concurrent assignment to sink cannot change it between the null
        // check and the call.
        LogSink current = sink;
        if (current != null) {
            current.write(-16776961, tag, message);
        }
    }

    public static void logPause(Context context, String message) {
        if (!enabled) {
            return;
        }
    }

    public static void logRed(String tag, String message) {
        if (!enabled) {
            return;
        }
        LogSink current = sink;
        if (current != null) {
            current.write(-65536, tag, message);
        }
    }

    public static void checkEnabled(String message) {
    }

    /**
     * Throws NullPointerException if called before a log file has been assigned.
     */
    public static String getLogPath() {
        return logFile.getAbsolutePath();
    }

    public static void logResume(Context context, String message) {
        if (!enabled) {
            return;
        }
    }

    public static void logGreen(String tag, String message) {
        if (!enabled) {
            return;
        }
        LogSink current = sink;
        if (current != null) {
            current.write(-16711936, tag, message);
        }
    }

    /**
     * Asks the media scanner, via a broadcast, to index the log file; it ignores enabled and does
     * nothing before a file is assigned.
     */
    public static void scanLogFile(Context context) {
        if (logFile != null) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(logFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    public static void logOrange(String tag, String message) {
        if (!enabled) {
            return;
        }
        LogSink current = sink;
        if (current != null) {
            // Builds the color from RGB components on each call; the file sink does not use it.
            int color = Color.rgb(172, 116, 3);
            current.write(color, tag, message);
        }
    }
}
