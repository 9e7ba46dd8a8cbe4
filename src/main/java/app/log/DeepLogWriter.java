/*
 * Runs a background thread that pulls log text from a ChixiaoProtocol instance and appends each
 * non-empty result, one per line, to a .txt file named after its start time in a log directory.
 * The constructor fixes the directory and level. run opens the file, first deleting the oldest
 * entry when the directory is full, then loops until setRunning(false) is called from another
 * thread, and finally flushes and closes the stream. logTag is static, so a non-empty tag passed
 * to any instance replaces it for every instance.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import com.stream.ChixiaoProtocol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeepLogWriter extends Thread {
    /**
     * Cap on directory entries checked before each new file: with 10 entries present the oldest is
     * deleted, leaving 9 plus the new file, so the count settles at 10.
     */
    int maxLogFiles = 10;
    static String logTag = "WriteDeepLogThread";
    String logDir;
    private volatile boolean running = true;
    private int logLevel;
    FileOutputStream outputStream; //输出日志流

    public DeepLogWriter(Context context, String logTag, String logDir, int level){
        this.logLevel = level;
        if (!TextUtils.isEmpty(logTag)){
            DeepLogWriter.logTag = logTag;
        }
        if (!TextUtils.isEmpty(logDir)){
            this.logDir = logDir;
        } else {
            // A null or empty logDir falls back to the app storage path plus a deepLog folder.
            this.logDir = AppEnvironment.getStoragePath(context) + "/deepLog/";
        }
        running = true;
    }

    /**
     * Returns a stream over path/file, or null when an IOException occurs; run treats null as a
     * signal not to write anything.
     */
    FileOutputStream openLogFile(String path, String file){
        FileOutputStream os = null;
        File dirFile = null;
        File logFile = null;
        try {
            logFile = new File(path+"/"+file);
            dirFile = new File(path);
            // A newly created directory holds nothing yet, so pruning is skipped on that branch.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            } else {
                // 日志文件数达到上限时删除最早修改的文件
                File[] files = dirFile.listFiles();
                if (files != null && files.length >= maxLogFiles) {
                    File min = null;
                    // Linear scan keeping the entry with the smallest lastModified; on ties the
                    // earlier-listed entry stays, because only a strictly older one replaces min.
                    for (int i = 0; i < files.length; i++) {
                        if (i == 0) {
                            min = files[i];
                        } else {
                            if (min.lastModified() > files[i].lastModified()) { //该文件的修改时间更早,把该文件设为最小
                                min = files[i];
                            }
                        }
                    }
                    if (min != null) {
                        min.delete();
                    }
                }
            }
            if(!logFile.exists()) {
                logFile.createNewFile();
            }
            os = new FileOutputStream(logFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os;
    }
    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
    @Override
    public void run() {
        try {
            String lineSep = System.getProperty("line.separator");
            String format = "yyyy-MM-dd-HHmmss";
            SimpleDateFormat dataFormat = new SimpleDateFormat(format);
            // The name has one-second resolution, so two writers started within the same second
            // resolve to the same file, and the later stream truncates it.
            String timeNow = dataFormat.format(new Date());
            outputStream = openLogFile(logDir, timeNow+".txt");
            if (outputStream == null) {
                // Clearing running skips the loop below, so the thread ends without writing.
                running = false;
            }
            ChixiaoProtocol chixiaoProtocol = new ChixiaoProtocol();
            // running is volatile, so a setRunning(false) from another thread is seen here.
            while (running){
                // Polled with the argument 1000; an empty or null result is skipped, so the loop
                // keeps polling until running is cleared.
                String json = chixiaoProtocol.CLTGetLogData(1000);
                if (!TextUtils.isEmpty(json)) {
                    //添加新的数据行
                    json += lineSep;
                    // getBytes uses the platform default charset.
                    this.outputStream.write(json.getBytes());

                }
            }
            // On a write exception the stream is closed in the catch block below.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
