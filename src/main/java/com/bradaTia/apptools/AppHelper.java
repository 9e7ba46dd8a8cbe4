/*
 * Runs as a background thread that drains log text from the WebSocketManager and writes each
 * entry, plus the platform line separator, to a timestamped .txt file in the log directory.
 * openLogStream caps that directory at maxFiles by deleting the oldest file before a new one is
 * created. The static enabled flag is shared by every instance, and run keeps looping only while
 * it stays true.
 */
package com.bradaTia.apptools;

import android.text.TextUtils;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.database.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppHelper extends Thread {
    static final String threadTag = "Eye0823WriteLogThread";
    static final String logDir = StoragePaths.logDirName;

    static boolean enabled = true;

    FileOutputStream output;
    int maxFiles = 10;

    public AppHelper() {
        if(!ImageUtils.isLogEnabled()){
            enabled = false;
        }
    }

    /**
     * Picks the file with the largest lastModified. Because the test is <= and the start is 0, a
     * non-empty listing always yields a file, and on a tie the later entry wins. A missing,
     * unreadable or empty directory throws FileNotFoundException instead.
     */
    public static String getLatestLogFile() throws FileNotFoundException {
        File dir = new File(logDir);
        File[] files = dir.listFiles();

        if(files != null && files.length > 0) {
            File latestFile = null;
            long latestTime = 0;

            for(File file: files) {
                if (latestTime <= file.lastModified()) {
                    latestTime = file.lastModified();
                    latestFile = file;
                }
            }

            if(latestFile != null)
                return latestFile.getAbsolutePath();
        }

        throw new FileNotFoundException("error file");
    }

    // Opens a new log file, deleting the oldest one once the directory holds maxFiles files
    FileOutputStream openLogStream(String dirName, String fileName) {
        FileOutputStream output = null;
        String logDir = dirName + "/" + fileName;

        try {
            File logFile = new File(logDir);

            File logDirect = new File(dirName);

            if(!logDirect.exists()) {
                logDirect.mkdirs();
            }

            File[] files = logDirect.listFiles();

            // Deletes only one file per call. With 10 files present, one goes, leaving 9, and the
            // new file brings the count back to 10.
            if(files != null && files.length >= maxFiles) {
                File oldestFile = null;

                for(int i = 0; i < files.length; i++) {
                    if(i == 0) {
                        oldestFile = files[i];
                    } else {
                        if(oldestFile.lastModified() > files[i].lastModified()) {
                            oldestFile = files[i];
                        }
                    }
                }

                if(oldestFile != null)
                    oldestFile.delete();
            }

            if(!logFile.exists()) {
                logFile.createNewFile();
            }

            // This constructor overwrites rather than appends. Any IOException leaves output null,
            // which callers treat as failure.
            output = new FileOutputStream(logFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return output;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        AppHelper.enabled = enabled;
    }

    /**
     * Writes the raw bytes with no line separator. Returns false when there is no stream, for a
     * null or empty line, or when the write fails.
     */
    public boolean writeLine(String line) {
        if(output == null)
            return false;

        if(TextUtils.isEmpty(line))
            return false;

        try {
            output.write(line.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void run() {
        try {
            String line = System.getProperty("line.separator");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
            String format = simpleDateFormat.format(new Date());
            String fileName = format + ".txt";

            output = openLogStream(logDir, fileName);

            // Without a stream the loop below is skipped. Clearing the shared flag here also ends
            // the loop of any other running instance.
            if(output == null)
                enabled = false;

            // The flag is re-read on each pass, so setEnabled(false) from another thread ends the
            // loop once the current poll returns.
            while (enabled) {
                WebSocketManager manager = WebSocketManager.getInstance();

                if(manager != null) {
                    String log = manager.pollLog(1000);

                    if(!TextUtils.isEmpty(log)) {
                        log += line;
                        output.write(log.getBytes());
                    }
                }
            }

            if(output != null) {
                output.flush();
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
