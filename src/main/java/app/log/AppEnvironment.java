/*
 * Resolves storage paths and provides small helpers that turn bytes, files and videos into bitmaps
 * or byte arrays, and that strip whitespace. Both storage getters read the static
 * useExternalFilesDir flag on every call, so it must be set before any path is built.
 */
package app.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppEnvironment {

    /**
     * When true and external storage is mounted, both storage getters return the app's own
     * external files directory.
     */
    public static boolean useExternalFilesDir = false;
    /** Logs go to a "UserLog" folder instead of one named after the package. */
    public static boolean useUserLog = false;

    /** Scratch files of the MP4 writer. */
    public static String getTempDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Falls back to the system root directory whenever external storage is not in the mounted
     * state.
     */
    public static String getStorageRoot(Context context){
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            if(useExternalFilesDir) {
                return context.getExternalFilesDir(null).getAbsolutePath();
            }else{
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }else{
            return Environment.getRootDirectory().getAbsolutePath();
        }
    }

    /**
     * Makes the same choice as getStorageRoot, but appends "/" and the package name in every case
     * except the app-specific directory.
     */
    public static String getStoragePath(Context context){

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if(useExternalFilesDir) {
                return context.getExternalFilesDir(null).getAbsolutePath();
            }else{
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
            }
        }else{
            return Environment.getRootDirectory().getAbsolutePath() + "/" +context.getPackageName();
        }


    }

    /**
     * A null array gives null, and BitmapFactory also returns null for bytes it cannot decode.
     */
    public static Bitmap decodeBitmap(byte[] img) {

        if (img != null) {
            final Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
            return bmp;
        } else {
            return null;
        }

    }
    /**
     * Any failure while opening or reading the video is printed and yields null; release runs in
     * finally, so the retriever is freed on both paths.
     */
    public static Bitmap extractVideoFrame(String videoPath){

        MediaMetadataRetriever media = new MediaMetadataRetriever();

        try{
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return null;
    }

    /**
     * Copies the file in 1024-byte chunks until read returns -1, so an empty file gives an empty
     * array; the stream closes in finally even if a read throws.
     */
    public static byte[] readFileBytes(String path)throws Exception{
        FileInputStream f = new FileInputStream(path);
        try {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int size = -1;
        while(-1!=(size = f.read(buff))){
            bos.write(buff,0,size);
        }
        bos.close();
        return bos.toByteArray();
        } finally {
            f.close();
        }

    }

    /**
     * The \s* branch already covers tabs and line breaks, so all whitespace is removed: " a b\n"
     * becomes "ab". Null gives an empty string.
     */
    static public String removeWhitespace(String str) {
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            String pattern = m.replaceAll("");
            return pattern;
        }
        return "";
    }
}
