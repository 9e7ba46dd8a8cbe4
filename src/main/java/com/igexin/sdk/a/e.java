/*
 * Builds the path of a run.pid file in the app's files directory; b() tests whether it exists and
 * a() creates it empty, ignoring any IOException.
 */
package com.igexin.sdk.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class e {

    private String a;

    public e(Context context) {
        // With a null Context the path stays null, and new File(null) in a() or b() then throws
        // NullPointerException.
        if (context == null) {
            return;
        }
        a = context.getFilesDir().getPath() + "/run.pid";
    }

    public void a() {
        if (!b()) {
            try {
                File pidFile = new File(a);
                pidFile.createNewFile();
            } catch (IOException e) {

                // Ignore
            }
        }
    }

    public boolean b() {
        File pidFile = new File(a);
        return pidFile.exists();
    }

}
