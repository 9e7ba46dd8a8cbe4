/*
 * Records a live stream to temporary files and then turns them into an MP4. prepareTempFiles opens
 * append-mode streams under one millisecond-stamped set of names. The video write methods append
 * frames, some behind a small fixed header, and count them. The audio write methods put a one-time
 * header before the first chunk, and the WithTs variants also log positive timestamps to separate
 * files. PlayerController.sDefaultAudioOn decides whether timestamp files are created and whether
 * the finish step runs an ffmpeg stream-copy command or the helper's writemp4Ex. Both finishing
 * methods close every stream first and re-arm the audio header, and writeMp4Async also opens a
 * fresh set of files at once.
 */
package app.mp4.writer;

import android.content.Context;
import android.text.TextUtils;

import app.camera.device.PlayerController;
import app.log.AppEnvironment;
import com.Player.Source.PlayerLogger;
import com.video.h264.ChixiaoMakeMP4;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp4Writer {

    /**
     * Set only by prepareTempFiles and reused by writeMp4Async to open the next session's files,
     * so prepareTempFiles must have run once before writeMp4Async.
     */
    Context context;

    /**
     * Streams of the current session, null until prepareTempFiles opens them; every write method
     * skips a stream while it is null.
     */
    FileOutputStream videoTmpStream = null;
    FileOutputStream audioTmpStream = null;

    /**
     * Timestamp side files, opened only when sDefaultAudioOn is false at prepare time.
     */
    FileOutputStream videoTsStream=null;
    FileOutputStream audioTsStream=null;

    /**
     * Paths of the current session; prepareTempFiles gives all of them the same millisecond
     * suffix.
     */
    String videoTmpPath="";
    String audioTmpPath="";

    String videoTsPath="";
    String audioTsPath="";

    /**
     * Video frames written since the last prepare or finish; it is copied into the audio header at
     * the moment the first audio chunk arrives.
     */
    int frameCount=0;

    /**
     * Set by setStreamParams; codecType picks the three tag bytes of the audio header and timeBase
     * is written into it, so both must be set before a session's first audio write to take effect.
     */
    int codecType=0;
    int timeBase=0;
    int reserved=0;

    /**
     * True until the first audio chunk of a session writes the header; both finishing methods set
     * it back to true, prepareTempFiles does not.
     */
    boolean headerPending=true;

    String mp4Path="";
    /**
     * The default of 15 is used in the mux step unless setFrameRate or a header-writing video call
     * has replaced it.
     */
    int frameRate=15;

    /**
     * Receives the outcome of the ffmpeg command started in muxMp4; failure and success both clear
     * the temp files through deleteTempFiles, and progress is only logged.
     */
    ChixiaoMakeMP4.ExecuteListener progressListener = new ChixiaoMakeMP4.ExecuteListener() {

        @Override
        public void onProgress(float progress) {
            PlayerLogger.logRed("ffmpegExecute","onProgress()="+progress);
        }

        @Override
        public void onFailure() {
            PlayerLogger.logRed("ffmpegExecute","onFailure()");
            deleteTempFiles();
        }

        @Override
        public void onSuccess() {
            PlayerLogger.logBlue("ffmpegExecute","onSuccess()");
            deleteTempFiles();
        }
    };

    /**
     * Deletes whichever of the four files named by the fields at call time exist; empty paths are
     * skipped, so nothing is attempted before prepareTempFiles has set them.
     */
    private void deleteTempFiles()
    {
        if(!TextUtils.isEmpty(videoTmpPath)) {
            File videoTmpFile=new File(videoTmpPath);
            if(videoTmpFile.exists()){
                videoTmpFile.delete();
            }
        }
        if(!TextUtils.isEmpty(audioTmpPath)) {
            File audioTmpFile=new File(audioTmpPath);
            if(audioTmpFile.exists()){
                audioTmpFile.delete();
            }
        }
        if(!TextUtils.isEmpty(videoTsPath)) {
            File videoTsFile=new File(videoTsPath);
            if(videoTsFile.exists()){
                videoTsFile.delete();
            }
        }
        if(!TextUtils.isEmpty(audioTsPath)) {
            File audioTsFile=new File(audioTsPath);
            if(audioTsFile.exists()){
                audioTsFile.delete();
            }
        }
    }

    /**
     * Finishes the current session on a background thread and immediately starts a new one.
     * Returns false if closing a stream or anything else before the thread starts throws; the
     * result of the export itself is not reported back.
     */
    public boolean writeMp4Async(String mp4File){
        try{
            // Closing flushes every pending byte to disk before another thread reads the files.
            if(audioTmpStream!=null){
                audioTmpStream.close();
            }
            if(videoTmpStream!=null){
                videoTmpStream.close();
            }
            if(audioTsStream!=null){
                audioTsStream.close();
            }
            if(videoTsStream!=null){
                videoTsStream.close();
            }
            mp4Path =mp4File;
            // Snapshot of the finished session's paths; it must be taken before prepareTempFiles
            // below, which overwrites the fields with a new timestamped set.
            final String tmpfile = videoTmpPath;
            final String wavfile = audioTmpPath;
            final String vtsfile = videoTsPath;
            final String atsfile = audioTsPath;
            final String mp4file =mp4Path;
            prepareTempFiles(context);
            // Re-arms the audio header so the new session's audio file starts with its own header.
            headerPending=true;

            new Thread(new Runnable() {
                @Override
                public synchronized  void run() {
                    // Nothing was recorded if the video temp file is absent, so the export stops
                    // before muxing or deleting anything.
                    if(!new File(tmpfile).exists()){
                        return;
                    }

                    // The flag is read when the thread runs. With audio on, the timestamp paths
                    // are replaced by empty strings, so only the video and audio temp files feed
                    // the MP4; with audio off all four files are passed.
                    if(PlayerController.sDefaultAudioOn)
                    {
                        ChixiaoMakeMP4.writemp4ExEx(tmpfile,wavfile,"","",mp4file,frameRate);
                    }
                    else
                    {
                        ChixiaoMakeMP4.writemp4Ex(tmpfile,wavfile,vtsfile,atsfile,mp4file,frameRate);
                    }

                    // The snapshot files are deleted whether or not the helper produced the MP4.
                    new File(tmpfile).delete();
                    new File(wavfile).delete();
                    new File(vtsfile).delete();
                    new File(atsfile).delete();
                }
            }).start();

            // Reset here after the new files are opened, although prepareTempFiles has already
            // zeroed it.
            frameCount=0;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Finishes the current session without opening new files, so prepareTempFiles must be called
     * again before recording more. Returns false when the video temp file is missing or anything
     * throws, and then headerPending and frameCount keep their values.
     */
    public boolean muxMp4(String mp4File) {
        try{
            if(audioTmpStream!=null){
                audioTmpStream.close();
            }
            if(videoTmpStream!=null){
                videoTmpStream.close();
            }
            if(audioTsStream!=null){
                audioTsStream.close();
            }
            if(videoTsStream!=null){
                videoTsStream.close();
            }

            // Without a video file there is nothing to mux; the streams stay closed.
            if(!new File(videoTmpPath).exists()){
                return false;
            }

            // Audio on: build an ffmpeg command whose "-c copy" copies streams without
            // re-encoding; its inputs depend on the state of the audio temp file.
            if(PlayerController.sDefaultAudioOn)
            {
                String command[];
                File audioTmpFile=new File(audioTmpPath);
                if(audioTmpFile.exists()){
                    // An empty audio file means no chunk was written, so it is removed and only
                    // the video is muxed; "-r" before "-i" gives the raw video input its rate,
                    // e.g. frameRate 15 yields "-r","15","-i",videoTmpPath.
                    if(audioTmpFile.length()==0){
                        audioTmpFile.delete();
                        command = new String[]{"ffmpeg","-r", String.valueOf(frameRate),"-i",videoTmpPath,"-c","copy",mp4File};
                    }
                    else
                    {
                        // With audio present both inputs are copied and no rate flag is given.
                        command = new String[]{"ffmpeg","-i",videoTmpPath,"-i",audioTmpPath,"-c","copy",mp4File};
                    }
                }
                else
                {
                    // Audio file absent: video only, with the rate set both for the input and
                    // again for the output.
                    command = new String[]{"ffmpeg","-r", String.valueOf(frameRate),"-i",videoTmpPath,"-r", String.valueOf(frameRate),"-c","copy",mp4File};
                }
                // The listener must be installed before execute so its callbacks delete the temp
                // files.
                ChixiaoMakeMP4.setListener(progressListener);
                ChixiaoMakeMP4.execute(command);
            }
            else
            {
                // Audio off: writemp4Ex also gets the two timestamp files, and all temp files are
                // deleted as soon as it returns.
                ChixiaoMakeMP4.writemp4Ex(videoTmpPath,audioTmpPath,videoTsPath,audioTsPath,mp4File,frameRate);
                deleteTempFiles();
            }
            frameCount=0;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
        // Reached only on success, so the next session's first audio chunk writes a new header.
        headerPending=true;
        return true;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getAudioTmpPath(){
        return audioTmpPath;
    }
    public String getAudioTsPath(){
        return audioTsPath;
    }
    public String getVideoTmpPath(){
        return videoTmpPath;
    }
    public String getVideoTsPath(){
        return videoTsPath;
    }
    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Stores the values for the next audio header without checking them and always returns true;
     * reserved is only stored.
     */
    public boolean setStreamParams(int codecType,int timeBase ,int reserved)
    {
        this.codecType=codecType;
        this.timeBase=timeBase;
        this.reserved=reserved;
        return true;
    }

    /**
     * Starts a session: one millisecond value T names the files, e.g. tempvideoT.mp4 and
     * tempaudioT.mp4, plus tempvideotsT.dat and tempaudiotsT.dat when audio is off, all in the app
     * temp dir. Streams open in append mode, so an existing file of the same name would be
     * extended. Returns false at the first stream that cannot be opened; ones opened before it
     * stay in their fields.
     */
    public boolean prepareTempFiles(Context context){
        this.context=context;
        long time=System.currentTimeMillis();
        videoTmpPath= AppEnvironment.getTempDir(context)+"/tempvideo"+time+".mp4";
        audioTmpPath= AppEnvironment.getTempDir(context)+"/tempaudio"+time+".mp4";

        // Timestamp files are created only when the audio flag is off.
        if(!PlayerController.sDefaultAudioOn) {
            videoTsPath= AppEnvironment.getTempDir(context)+"/tempvideots"+time+".dat";
            audioTsPath= AppEnvironment.getTempDir(context)+"/tempaudiots"+time+".dat";
            try {
                videoTsStream=new FileOutputStream(videoTsPath, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            try {
                audioTsStream=new FileOutputStream(audioTsPath, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }

        // Zeroed before the temp streams open, so the count is reset even if an open fails.
        frameCount=0;
        try {
            videoTmpStream=new FileOutputStream(videoTmpPath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        try {
            audioTmpStream=new FileOutputStream(audioTmpPath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Overwritten by the next writeVideoFrameHeader, writeVideoFrameWithTs or writeVideoFrameNoTs
     * call.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Appends a whole audio chunk, writing the session header first if it is still pending. Write
     * errors are caught and printed, not passed to the caller.
     */
    public void writeAudio(byte[] data) throws IOException {
        try{
            if(audioTmpStream!=null){
                if(headerPending)
                {
                    // one-time header: "audio" tag, three-byte codec tag, then stream parameters
                    byte[] head=new byte[8];
                    // Header layout: eight tag bytes, six ints from ByteUtils.intToBytes, then
                    // these twelve zero bytes.
                    byte[] audioParams=new byte[12];
                    // The first five bytes are the same for every codec.
                    head[0]=0x61;
                    head[1]=0x75;
                    head[2]=0x64;
                    head[3]=0x69;
                    head[4]=0x6f;
                    // Codec types 10, 11, 17, 18 and 14 each select their own three tag bytes; any
                    // other value gets the same bytes as type 10.
                    if(codecType==10) {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    else if(codecType==11) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x61;
                    }
                    else if(codecType==17) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x75;
                    }
                    else if(codecType==18) {
                        head[5]=0x37;
                        head[6]=0x32;
                        head[7]=0x36;
                    }
                    else if(codecType==14) {
                        head[5]=0x61;
                        head[6]=0x61;
                        head[7]=0x63;
                    }
                    else {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    audioTmpStream.write(head);
                    // The ints follow in this order: 0, 0, timeBase, 1, size of this first chunk,
                    // frameCount.
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(timeBase));
                    audioTmpStream.write(ByteUtils.intToBytes(1));
                    // Only the first chunk's size is recorded, e.g. a 320-byte first chunk writes
                    // 320 here; later chunk sizes are not stored.
                    audioTmpStream.write(ByteUtils.intToBytes(data.length));
                    // Number of video frames written before the first audio chunk, e.g. 3 if three
                    // frames came first.
                    audioTmpStream.write(ByteUtils.intToBytes(frameCount));
                    audioTmpStream.write(audioParams);
                    headerPending=false;
                }
                audioTmpStream.write(data);
                // Flushed after every chunk so the bytes reach the file as they arrive.
                audioTmpStream.flush();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as writeAudio but writes only the first length bytes of data, and the header records
     * length instead of the array size.
     */
    public void writeAudioPart(byte[] data,int length) throws IOException {
        try{
            if(audioTmpStream!=null){
                if(headerPending)
                {
                    byte[] head=new byte[8];
                    byte[] audioParams=new byte[12];
                    head[0]=0x61;
                    head[1]=0x75;
                    head[2]=0x64;
                    head[3]=0x69;
                    head[4]=0x6f;
                    if(codecType==10) {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    else if(codecType==11) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x61;
                    }
                    else if(codecType==17) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x75;
                    }
                    else if(codecType==18) {
                        head[5]=0x37;
                        head[6]=0x32;
                        head[7]=0x36;
                    }
                    else if(codecType==14) {
                        head[5]=0x61;
                        head[6]=0x61;
                        head[7]=0x63;
                    }
                    else {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    audioTmpStream.write(head);
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(timeBase));
                    audioTmpStream.write(ByteUtils.intToBytes(1));
                    audioTmpStream.write(ByteUtils.intToBytes(length));
                    audioTmpStream.write(ByteUtils.intToBytes(frameCount));
                    audioTmpStream.write(audioParams);
                    headerPending=false;
                }
                audioTmpStream.write(data,0,length);
                audioTmpStream.flush();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like writeAudioPart, plus one entry in the audio timestamp file when that stream is open and
     * ts is positive; ts of 0 or less writes nothing, so that file can hold fewer entries than
     * there are chunks.
     */
    public void writeAudioWithTs(byte[] data,int length,int ts) throws IOException {
        try{
            if(audioTmpStream!=null){
                if(headerPending)
                {
                    byte[] head=new byte[8];
                    byte[] audioParams=new byte[12];
                    head[0]=0x61;
                    head[1]=0x75;
                    head[2]=0x64;
                    head[3]=0x69;
                    head[4]=0x6f;
                    if(codecType==10) {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    else if(codecType==11) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x61;
                    }
                    else if(codecType==17) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x75;
                    }
                    else if(codecType==18) {
                        head[5]=0x37;
                        head[6]=0x32;
                        head[7]=0x36;
                    }
                    else if(codecType==14) {
                        head[5]=0x61;
                        head[6]=0x61;
                        head[7]=0x63;
                    }
                    else {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    audioTmpStream.write(head);
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(timeBase));
                    audioTmpStream.write(ByteUtils.intToBytes(1));
                    audioTmpStream.write(ByteUtils.intToBytes(length));
                    audioTmpStream.write(ByteUtils.intToBytes(frameCount));
                    audioTmpStream.write(audioParams);
                    headerPending=false;
                }
                audioTmpStream.write(data,0,length);
                audioTmpStream.flush();
            }

            // Checked separately from audioTmpStream, so the timestamp is written even when the
            // audio temp stream is null.
            if(audioTsStream!=null&&ts>0){
                audioTsStream.write(ByteUtils.intToBytes(ts));
                audioTsStream.flush();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the same header and bytes as writeAudioPart and no timestamp entry.
     */
    public void writeAudioPartNoTs(byte[] data,int length,int ts) throws IOException {
        try{
            if(audioTmpStream!=null){
                if(headerPending)
                {
                    byte[] head=new byte[8];
                    byte[] audioParams=new byte[12];
                    head[0]=0x61;
                    head[1]=0x75;
                    head[2]=0x64;
                    head[3]=0x69;
                    head[4]=0x6f;
                    if(codecType==10) {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    else if(codecType==11) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x61;
                    }
                    else if(codecType==17) {
                        head[5]=0x37;
                        head[6]=0x31;
                        head[7]=0x75;
                    }
                    else if(codecType==18) {
                        head[5]=0x37;
                        head[6]=0x32;
                        head[7]=0x36;
                    }
                    else if(codecType==14) {
                        head[5]=0x61;
                        head[6]=0x61;
                        head[7]=0x63;
                    }
                    else {
                        head[5]=0x70;
                        head[6]=0x63;
                        head[7]=0x6d;
                    }
                    audioTmpStream.write(head);
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(0));
                    audioTmpStream.write(ByteUtils.intToBytes(timeBase));
                    audioTmpStream.write(ByteUtils.intToBytes(1));
                    audioTmpStream.write(ByteUtils.intToBytes(length));
                    audioTmpStream.write(ByteUtils.intToBytes(frameCount));
                    audioTmpStream.write(audioParams);
                    headerPending=false;
                }
                audioTmpStream.write(data,0,length);
                audioTmpStream.flush();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends a frame with no header and counts it; if the write throws, the count is not raised.
     */
    public void writeVideoFrame(byte[] data) throws IOException {
        try{
            if(videoTmpStream!=null){
                videoTmpStream.write(data);
                videoTmpStream.flush();
            }
            // Counted even when no video stream is open.
            frameCount++;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores frameRate, then writes a frame header before the data for picture types 2 and 3;
     * other types are written bare. The header is four fixed label bytes, then pictureType,
     * timeStamp and frameRate as ints, then eight zero bytes.
     */
    public void writeVideoFrameHeader(byte[] data,int timeStamp,int frameRate,int pictureType ) throws IOException {
        try {
            this.frameRate = frameRate;
            if(videoTmpStream!=null){
                byte[] label=new byte[4];
                byte[] head=new byte[8];
                // Only these two picture types receive the header.
                if(pictureType==2||
                        pictureType==3){
                    label[0]=0x6d;
                    label[1]=0x6a;
                    label[2]=0x70;
                    label[3]=0x67;
                    videoTmpStream.write(label);
                    videoTmpStream.write(ByteUtils.intToBytes(pictureType));
                    videoTmpStream.write(ByteUtils.intToBytes(timeStamp)); // video frame time stamp
                    videoTmpStream.write(ByteUtils.intToBytes(frameRate));
                    videoTmpStream.write(head); // video reserved
                }
                videoTmpStream.write(data);
                videoTmpStream.flush();
            }
            // Counted only when nothing above threw.
            frameCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like writeVideoFrameHeader, plus the frame's ts appended to the video timestamp file after
     * the frame when that stream is open and ts is positive.
     */
    public void writeVideoFrameWithTs(byte[] data,int timeStamp,int frameRate,int pictureType,int ts) throws IOException {
        try {
            this.frameRate = frameRate;
            if (videoTmpStream != null) {
                byte[] label = new byte[4];
                byte[] head = new byte[8];
                if (pictureType == 2 ||
                        pictureType == 3) {
                    label[0] = 0x6d;
                    label[1] = 0x6a;
                    label[2] = 0x70;
                    label[3] = 0x67;
                    videoTmpStream.write(label);
                    videoTmpStream.write(ByteUtils.intToBytes(pictureType));
                    videoTmpStream.write(ByteUtils.intToBytes(timeStamp)); // video frame time stamp
                    videoTmpStream.write(ByteUtils.intToBytes(frameRate));
                    videoTmpStream.write(head); // video reserved
                }
                videoTmpStream.write(data);
                videoTmpStream.flush();
            }

            // A non-positive ts is skipped, so the timestamp file can hold fewer entries than
            // frameCount.
            if (videoTsStream != null && ts > 0) {
                videoTsStream.write(ByteUtils.intToBytes(ts)); // video frame time stamp
                videoTsStream.flush();
            }
            frameCount++;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the same header and data as writeVideoFrameHeader and no timestamp entry.
     */
    public void writeVideoFrameNoTs(byte[] data,int timeStamp,int frameRate,int pictureType,int ts) throws IOException {
        try {
            this.frameRate = frameRate;
            if (videoTmpStream != null) {
                byte[] label = new byte[4];
                byte[] head = new byte[8];
                if (pictureType == 2 ||
                        pictureType == 3) {
                    label[0] = 0x6d;
                    label[1] = 0x6a;
                    label[2] = 0x70;
                    label[3] = 0x67;
                    videoTmpStream.write(label);
                    videoTmpStream.write(ByteUtils.intToBytes(pictureType));
                    videoTmpStream.write(ByteUtils.intToBytes(timeStamp)); // video frame time stamp
                    videoTmpStream.write(ByteUtils.intToBytes(frameRate));
                    videoTmpStream.write(head); // video reserved
                }
                videoTmpStream.write(data);
                videoTmpStream.flush();
            }

            frameCount++;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
