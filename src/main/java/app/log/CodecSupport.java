/*
 * Reports whether the device lists an H.264 or HEVC decoder, other than one whose name starts with
 * OMX.google, that accepts YUV420 planar or semi-planar color. isCodecSupported walks the platform
 * codec list, skips encoders, and returns true at the first decoder that matches.
 */
package app.log;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.HashMap;

public class CodecSupport{

    /**
     * Listener that receives an integer state together with a primary flag.
     */
    public interface  Callback{
        void onStateChanged(int state,boolean primary);
    }

    @SuppressLint("NewApi")
    public static boolean isCodecSupported(boolean is_avc_codec){

        boolean supported = false;
        // The codec list is only scanned above API 15; on older versions the method returns false
        // without looking.
        if(Build.VERSION.SDK_INT>15) {
            int codecCount = MediaCodecList.getCodecCount();
            // Passing true looks for H.264, false for HEVC.
            String mime = is_avc_codec ? "video/avc" : "video/hevc";
            for (int i = 0; i < codecCount; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                // A new map is built for each codec and holds the decoder name plus the most
                // recently stored type, so containsValue skips a type equal to either of them,
                // such as an immediate repeat.
                HashMap<String, String> avcDencoderInfo = new HashMap<String, String>();

                if (codecInfo.isEncoder()) {
                    continue;
                }
                if (codecInfo.getName().startsWith("OMX.google")) {
                    continue;
                }

                avcDencoderInfo.put("decoderName", codecInfo.getName());
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (!avcDencoderInfo.containsValue(types[j])) {
                        avcDencoderInfo.put("decoderType", types[j]);
                        if (mime.equals(types[j])) {

                            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(types[j]);
                            for (int k = 0; k < capabilities.colorFormats.length; k++) {
                                // One of the two YUV420 formats in the type's color list is
                                // enough; other formats leave supported false.
                                if ((MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar == capabilities.colorFormats[k])
                                        ||
                                        (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar == capabilities.colorFormats[k])
                                        ) {
                                    supported = true;
                                    break;
                                }
                            }

                            // Without a usable color format, keep searching the remaining types and decoders
                            if (supported) {
                                return supported;
                            }

                        } else {
                            continue;
                        }
                    }
                }

            }
        }

        // Only ever false here, because a match returns early; this covers no matching decoder and
        // API 15 or below.
        return supported;
    }

}
