/*
 * Runs a background thread that starts a logcat process and copies its output line by line into a
 * new .txt file in a log directory. Before creating the file it deletes the least recently
 * modified entry when the directory already holds maxLogFiles or more. Copying ends when logcat's
 * output ends or after setRunning(false), then the finally block closes the writers and reader and
 * destroys the process.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/*
由java调用android工具logcat抓取本程序的所有系统日志
 */
public class LogcatWriter extends Thread {
    int maxLogFiles = 10;
    String logDir;
    private volatile boolean running = true;
    /**
     * Chooses between the unfiltered logcat command and one that embeds this process id.
     */
    private boolean allProcesses;

    public LogcatWriter(Context context, String logDir, boolean allProcesses){
        this.allProcesses = allProcesses;
        if (!TextUtils.isEmpty(logDir)){
            this.logDir = logDir;
        } else {
            // A null or empty logDir falls back to the app storage path plus an allLog folder.
            this.logDir = AppEnvironment.getStoragePath(context) + "/allLog/";
        }
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        // A writer stopped before start returns without touching the directory or starting logcat.
        if (!running){
            return;
        }
        Process process = null;
        FileWriter out = null;
        BufferedWriter bufferOut = null;
        BufferedReader br = null;
        try {
            File f = new File(logDir);
            if (!f.exists()){
                f.mkdirs();
            } else {
                // 日志文件数达到上限时删除最早修改的文件
                File[] files = f.listFiles();
                if (files != null && files.length >= maxLogFiles){
                    File min = null;
                    for (int i=0; i<files.length; i++){
                        if (i == 0) {
                            min = files[i];
                        } else {
                            if (min.lastModified()>files[i].lastModified()){ //该文件的修改时间更早,把该文件设为最小
                                min = files[i];
                            }
                        }
                    }
                    if (min != null){
                        min.delete();
                    }
                }
            }
            // Named by the current epoch milliseconds, so successive runs get distinct,
            // time-ordered names.
            File file = new File(f.getAbsolutePath(), System.currentTimeMillis()+".txt");
            // false opens the file for overwrite rather than append.
            out = new FileWriter(file, false);
            bufferOut = new BufferedWriter(out);
            String cmd = "";
            if (allProcesses) {
                cmd = "logcat -v threadtime";
            } else {
                cmd = "logcat -v threadtime | grep \"("+android.os.Process.myPid()+")\"";
            }
            process = Runtime.getRuntime().exec(cmd);
            // The reader buffers 1024 characters of logcat output.
            br = new BufferedReader(new InputStreamReader(process.getInputStream()),1024);

            String line = null;
            // running is checked only after readLine returns, so a stop request takes effect once
            // logcat emits another line, and that line is discarded.
            while ((line = br.readLine()) != null && running) {
                bufferOut.write(line);
                bufferOut.write("\n");
            }
            // Flush happens only on a normal exit from the loop; on an exception the finally block
            // just closes.
            bufferOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferOut != null){
                try {
                    bufferOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (process!=null) {
                // Destroying the process stops the logcat command, which would otherwise keep
                // producing output after this thread ends.
                process.destroy();
            }

            if(br!=null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
