/*
 * Creates one shared instance under double-checked locking on the volatile field. The constructor
 * loads one of two native libraries, chosen by useWebRtc2, and getInstance calls the native
 * AcemInit(8000, 320, 30) once on the new object. Every other method is a native entry point.
 */
package com.stream;

public class ChixiaoRtc {
    private static volatile ChixiaoRtc instance ;

    public static boolean useWebRtc2 = false;
    public static boolean enabled = false;

    public static ChixiaoRtc getInstance() {
        if (instance == null ) {
            synchronized(ChixiaoRtc.class) {
                if (instance == null) {
                    instance = new ChixiaoRtc();
                    instance.AcemInit(8000, 320, 30);

                }
            }
        }
        return instance;
    }

    private ChixiaoRtc() {
        // useWebRtc2 must be set before the first getInstance call, because the library is loaded
        // only in this constructor.
        if (!useWebRtc2) {
            System.loadLibrary("ChixiaoRtc");
        } else{
            System.loadLibrary("WebRtc2");
        }

    }



    public static void setInstance(ChixiaoRtc instance) {
    }

    public native int AcemInit(int samplesPerSec,int numChannel,int aecmModel);
    public native int AcemDestory();
    public native int AcemCompareData(byte[] in);
    public native int TestAcem();
    public native int AecmProcess(byte[] in,byte[] out);
}
