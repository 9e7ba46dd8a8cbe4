/*
 * Logging entry points at info, debug, warn and error level, each gated by the shared static
 * enabled flag. The one-argument forms use the static tag field; the two-argument forms take a tag
 * from the caller, which shadows the field in the debug, warn and error versions.
 */
package app.log;

public class LogUtil {
    /**
     * When false, every method returns without building anything.
     */
    public static boolean enabled = true;
    /**
     * Default tag for the one-argument methods; it can be reassigned at runtime.
     */
    public static String tag = "PlayClient";

    public static void logInfo(String msg) {
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("->");
        }
    }

    public static void logInfo(String appTag, String msg) {

        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(appTag).append("->");
        }
    }

    public static void logDebug(String msg) {

        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("->");
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("->");
        }
    }

    public static void logWarn(String msg) {

        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("->");

        }
    }


    public static void logWarn(String tag, String msg) {

        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("->");

        }
    }

    public static void logError(String msg) {

        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("->");

        }
    }

    public static void logError(String tag, String msg) {

        if (enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append("->");

        }
    }

}
