/*
 * Keeps process-wide state behind one private instance: a time offset, an integer state, the
 * account database, a shared Gson and a shared DeviceClient, plus an eight-thread pool.
 * sendDevRequest shows the usual flow, where work runs on the pool and its result is posted back
 * through a Handler to a callback.
 */
package com.bradaTia.apptools;

import android.os.Handler;

import app.camera.device.DeviceClient;
import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.database.Disposable.Callback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xvappeye.android.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncHelper {
    private static final AsyncHelper INSTANCE = new AsyncHelper();

    private static final String TAG = "k";
    /**
     * Created when the class loads. getSdk, setSdk and clearSdk synchronize on the class, and
     * after clearSdk, getSdk returns null until setSdk is called again.
     */
    private static DeviceClient sdk = new DeviceClient();

    private long timeOffset = 0;
    private int state = 0;
    private final Executor executor = Executors.newFixedThreadPool(8);
    private AccountInfo database;
    private final Gson gson = new GsonBuilder().create();

    private AsyncHelper() {
    }

    /**
     * Adds to the stored offset rather than replacing it: an offset of 500 plus -200 becomes 300.
     */
    public static void addTimeOffset(long value) {
        INSTANCE.timeOffset += value;
    }

    public static void sendDevRequest(final String deviceId, final byte[] buf, final Handler handler, final Callback<DevResponse, Integer> callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Uses its own client rather than the shared one, and closes it once the result
                // has been posted to the handler.
                DeviceClient sdk = new DeviceClient();
                final DevResponse response = sdk.sendCommandOrNull(deviceId, 66051, buf);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null response or a ret of -1 reports the connect-failure string
                            // resource id. Anything thrown by the callback is caught and printed,
                            // so it does not escape on the handler's thread.
                            if (response == null || response.ret == -1) {
                                callback.onError(R.string.connect_eyechar0823fail);
                            } else {
                                callback.onSuccess(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                sdk.closeConnection();
            }
        });
    }

    public static long getTimeOffset() {
        return INSTANCE.timeOffset;
    }

    public static Gson getGson() {
        return INSTANCE.gson;
    }

    public static synchronized DeviceClient getSdk() {
        return sdk;
    }

    public static int getState() {
        return INSTANCE.state;
    }

    public static synchronized AccountInfo getDatabase() {
        return INSTANCE.database;
    }

    public static AppHelper createLogWriter() {
        AppHelper.enabled = false;
        return new AppHelper();
    }

    public static synchronized void clearSdk() {
        sdk = null;
    }

    public static void runAsync(Runnable runnable) {
        INSTANCE.executor.execute(runnable);
    }

    public static void setTimeOffset(long timeOffset) {
        INSTANCE.timeOffset = timeOffset;
    }

    public static synchronized void setSdk(DeviceClient sdk) {
        AsyncHelper.sdk = sdk;
    }

    public static void setState(int state) {
        INSTANCE.state = state;
    }

    public static synchronized void setDatabase(AccountInfo database) {
        INSTANCE.database = database;
    }
}
