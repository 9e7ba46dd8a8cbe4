/*
 * Wraps one native H.264 decoder instance, held as a long handle, behind the FrameDecoder
 * interface. create chooses a native decoder type from the requested type, the controller's file
 * mode and codec support, and then initialises the instance. decodeFrame, decodeFrameEx, getYuv
 * and toRgb all work on that handle. Sizes come back in two reused Counters objects, filled from
 * native width and height queries. Most instance methods are synchronized, so calls on one decoder
 * run one at a time. isArmV6 and countCpuCores read Linux system files to detect the CPU.
 */
package com.video.h264;

import android.os.Handler;

import app.camera.device.PlayerController;
import app.log.CodecSupport;
import app.probe.Counters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.regex.Pattern;

public class ChixiaoVideoDecode implements FrameDecoder {

    public static boolean loaded = false;

    static {
        // Loads the shared ffmpeg library first and then the decoder library; an
        // UnsatisfiedLinkError is only printed.
        if(!loaded) {
            try {
                System.loadLibrary("Chixiaoffmpeg");
                System.loadLibrary("ChixiaoVideoDecode");
                loaded = true;
            }catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                loaded = true;
            }
        }
    }
	/**
	 * -1 means no native instance yet; getYuv and toRgb return zeroed counters in that state.
	 */
	private long handle = -1;
    /**
     * Reused on every decodeFrame and toRgb call, so a returned object is overwritten by the next
     * call.
     */
    private Counters decodeInfo = new Counters();
    private Counters yuvInfo = new Counters();
    /**
     * Starts at 2, so core detection in init and initWithType runs only after setCpuCount(0).
     */
    public int cpuCount = 2;
	
	public ChixiaoVideoDecode() {

	}

    /**
     * Returns true only when a Processor line sets the name to ARM and the last parsed version or
     * cpu family is 6. A NumberFormatException from parseInt is caught at the end, so the result
     * then rests on the lines read before it.
     */
    public static boolean isArmV6() {
        String cpuname = null;
        int cpuno = 0;// ARM architecture version, or cpu family for Intel and AMD
        try {
            InputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String nameProcessor = "Processor";
            String nameFeatures = "Features";
            String nameModel = "model name";
            String cpufamily = "cpu family";

            try {
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] pairs = line.split(":");
                    // Lines without exactly one colon are skipped, including lines whose value
                    // contains a colon.
                    if (pairs.length != 2)
                        continue;

                    String key = pairs[0].trim();
                    String val = pairs[1].trim();

                    if (key.compareTo(nameProcessor) == 0) {
                        String armversion = "ARMv";
                        // Example: for "ARMv7 Processor", vstart is 4, the digit loop collects
                        // "7", and cpuno becomes 7.
                        int vstart = val.indexOf(armversion) + armversion.length();
                        String ver = "";
                        if(vstart < val.length()) {
                            for(int i= vstart; i < val.length(); i++) {
                                String vchar = ""+val.charAt(i);
                                if(vchar.matches("\\d")) {
                                    ver += vchar;
                                } else {
                                    break;
                                }
                            }
                        }
                        // /proc/cpuinfo for ARM, for example:
                        // Processor : ARMv7 Processor
                        // ARMv5TEJ
                        // ARMv6

                        cpuname = "ARM";
                        if(ver.length() != 0) {
                            cpuno = Integer.parseInt(ver);
                        }
                    } else if (key.compareToIgnoreCase(nameFeatures) == 0) {
                        // NEON support is checked but not used
                        val.contains("neon");
                    } else if (key.compareToIgnoreCase(nameModel) == 0) {
                        if (val.contains("Intel")) {
                            cpuname = "INTEL";
                        }
                    } else if (key.compareToIgnoreCase(cpufamily) == 0) {
                        // A cpu family line also overwrites cpuno, so whichever of the two keys
                        // comes last decides the value.
                        cpuno = Integer.parseInt(val);
                    }
                }
            } finally {
                // The readers are closed in the finally block, so a parse error inside the loop
                // still closes the file.
                br.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cpuname != null
                && "ARM".equals(cpuname) && cpuno == 6) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose names match cpu followed by exactly one
     * digit, so cpu10 and higher are not counted. If listing fails, for example because listFiles
     * returns null, the exception is caught and 1 is returned.
     */
    private int countCpuCores() {
        int coreCount = 1;

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    // Regex to check for CPU devices
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }

            });

            // Return the number of cores (virtual CPU devices)
            coreCount = files.length;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return coreCount;
    }

    /**
     * Type 2 is treated as 3, and types 1 and 3 are passed straight through. In file mode, type 0
     * becomes native type 5 and type 4 becomes type 6 when CodecSupport allows it; otherwise they
     * keep 0 and 4 and the face listener is switched off. Any other type leaves handle at -1.
     * onDecodeTypeSelected is posted to the handler, so it runs later on that handler's thread.
     */
    public static ChixiaoVideoDecode create(final PlayerController controller, int type, Handler handler) {
        if (type == 2) {
           type = 3;
        }
        int result = -2;

        final ChixiaoVideoDecode decode = new ChixiaoVideoDecode();
        controller.resumeIfNeeded();
        if(controller.isPlaybackAudio()) {
            decode.setLogEnabled(true);
        }

        if(type == 0) {
            if (controller.isFileMode()) {
                if (CodecSupport.isCodecSupported(true)) {
                    result = decode.initWithType(5);
                    if (controller.faceListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                controller.faceListener.onDecodeTypeSelected(5, true);
                            }
                        });
                    }
                } else {
                    result = decode.initWithType(0);
                    if (controller.faceListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                controller.faceListener.onDecodeTypeSelected(5, false);
                            }
                        });
                    }
                    controller.setFaceListener(false,null);
                }
            }else{
                result = decode.initWithType(0);
            }
        }else if(type == 4) {
            if (controller.isFileMode()) {
                if (CodecSupport.isCodecSupported(false)) {
                    result = decode.initWithType(6);
                    if (controller.faceListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                controller.faceListener.onDecodeTypeSelected(6, true);
                            }
                        });
                    }
                } else {
                    controller.setFaceListener(false, null);
                    if (controller.faceListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                controller.faceListener.onDecodeTypeSelected(6, false);
                            }
                        });
                    }
                    result = decode.initWithType(4);
                }
            }else{
                result = decode.initWithType(4);
            }
            // Only the type 4 path can return null; every other path returns the decoder.
            if(result==-1){
                return null;
            }
        }else if(type == 3) {
            result = decode.initWithType(3);
        } else if(type == 1) {
            result = decode.initWithType(1);
        }

		return decode;
	}

    @Override
    public void setLogEnabled(boolean enabled) {
        // The native log switch is static, so it applies to every decoder instance rather than
        // only this one.
        openFFmpegLog( enabled ? 1 : 0 );
    }
	
	@Override
	public synchronized int init() {
        // If the native InitEx entry point cannot be linked, the parameterless Init is used
        // instead; both paths return 0.
        try {
            if (cpuCount == 0) {
                cpuCount = countCpuCores();
            }
            handle = L264Decode_InitEx(cpuCount);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            handle = L264Decode_Init();
        }
		return 0;
	}

    @Override
    public synchronized int getHeight() {
        return GetPictureHeight(handle);
    }

    @Override
    public synchronized int initWithType(int type) {
        try {
            if (cpuCount == 0) {
                cpuCount = countCpuCores();
            }
            // The thread count passed to native code is PlayerController.decodeThreadCount; the
            // cpuCount set just above is not used in this call.
            handle = L264Decode_InitExEx(PlayerController.decodeThreadCount, type);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            handle = L264Decode_Init();
        }
        return 0;
    }

	@Override
	public synchronized void release() {
		L264Decode_End(handle);
	}
	@Override
	public synchronized Counters getYuv(ByteBuffer outBuffer) {
        // A decoder that was never initialised reports all-zero sizes without calling native code.
        if(-1 == handle) {
            yuvInfo.height = 0;
            yuvInfo.frameCount = 0;
            yuvInfo.width = 0;
            return yuvInfo;
        }
        //分别取到YUV的值：Y,U,V
        L264GetYUV(handle,outBuffer.array());
        // Here height holds the picture width, frameCount holds the picture height, and width
        // holds the YUV 4:2:0 byte size; for 640x480 that is 640*480*3/2 = 460800.
        yuvInfo.height = getWidth();
        yuvInfo.frameCount = getHeight();
        yuvInfo.width = yuvInfo.height * yuvInfo.frameCount*3/2;

        return yuvInfo;
	}

    @Override
    public void setCpuCount(int count) {
        this.cpuCount = count;
    }

    @Override
    public synchronized Counters decodeFrame(ByteBuffer inBuffer, int inLen, ByteBuffer outBuffer, int outLen) {
        // The trailing 0 is passed as the timestamp argument.
        int result = L264Decode_DecodeFrame(handle,inBuffer.array(), inLen, outBuffer.array(), outLen, 0);
        if(result > 0) {
            // A positive native result is stored in width, the picture width in height, and the
            // picture height in frameCount; a zero or negative result clears all three.
            decodeInfo.width = result;
            decodeInfo.height = GetPictureWidth(handle);
            decodeInfo.frameCount = GetPictureHeight(handle);
        } else {
            decodeInfo.width = 0;
            decodeInfo.height = 0;
            decodeInfo.frameCount = 0;
        }

        return decodeInfo;
    }

    @Override
    public synchronized int decodeFrameEx(ByteBuffer videoBuffer, int videoLen){
        return L264Decode_DecodeFrameEx(handle,videoBuffer.array(), videoLen);
    }

    @Override
    public synchronized Counters toRgb(ByteBuffer rgbBuffer, int rgbLen) {
        if(-1 == handle) {
            decodeInfo.height = 0;
            decodeInfo.frameCount = 0;
            decodeInfo.width = 0;
            return decodeInfo;
        }
        //分别取到RGB的值：R,G,B
        L264YUV2RGB(handle,rgbBuffer.array(), rgbLen);
        decodeInfo.height = getWidth();
        decodeInfo.frameCount = getHeight();
        // The byte count assumes two bytes per pixel; for 640x480 it gives 640*480*2 = 614400.
        decodeInfo.width = decodeInfo.height * decodeInfo.frameCount * 2;

        return decodeInfo;
    }

    @Override
    public synchronized int getWidth() {
        return GetPictureWidth(handle);
    }

    /**
     * These are static natives, so the decoder instance is chosen only through the handle
     * argument.
     */
    public static native void openFFmpegLog(int aEnable);
    public static native void load_ffmpeg(String dname);

    public static native long L264Decode_Init() ;
    public static native long L264Decode_InitEx(int aDecodeThreadCount);
    public static synchronized native long L264Decode_InitExEx(int aDecodeThreadCount, int type);
    public static native int L264Decode_End(long aInst);

    public static native int GetPictureNum(long aInst);
    public static native int GetPictureType(long aInst);
    public static native int GetPictureWidth(long aInst);
    public static native int GetPictureHeight(long aInst);
    public static native void L264GetYUV(long aInst,byte[] aYUV);
    public static native int L264YUV2RGB(long aInst,byte[] aRGB,int type);

    public static native void YUV2RGB444(long aInst,byte[] aRGB);
    public static native void YUV2RGB555(long aInst,byte[] aRGB);
    public static native void YUV2RGB565(long aInst,byte[] aRGB);
    public static native void YUV2RGB888(long aInst,byte[] aRGB);
    public static native void YUV2RGB32(long aInst,byte[] aRGB);
    public static native void YUV2BGR888(long aInst,byte[] aRGB);
    public static native void YUV2BGR32(long aInst,byte[] aRGB);




    public static native int L264Decode_DecodeFrame(long aInst,byte[] InFrame, int aInFrameSize, byte[] aDstYuv, int DstStride, int timestamp);
    public static native int yuv420PDecodeToRGB565(byte[] srcData, byte[] desData, int width, int height);
    public static native int L264Decode_DecodeFrameEx(long aInst,byte[] InFrame, int aInFrameSize);

}
