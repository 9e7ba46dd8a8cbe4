/*
 * Receives broadcasts but takes no action in onReceive.
 */
package com.bradaTia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateEye0823Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
