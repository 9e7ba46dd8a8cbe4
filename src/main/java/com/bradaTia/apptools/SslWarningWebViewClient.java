/*
 * Replaces the WebView's default handling of certificate errors with a dialog that lets the user
 * decide. The positive button lets the page load go on through handler.proceed(), while the
 * negative button or dismissing the dialog calls handler.cancel().
 */
package com.bradaTia.apptools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SslWarningWebViewClient extends WebViewClient {
    Context context;

    /**
     * The context must be able to host a dialog, such as an Activity.
     */
    public SslWarningWebViewClient(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = "Warning!  SSL certificate invalid";
        builder.setMessage(message);

        String proceed = "continue";
        String cancel = "cancel";

        builder.setPositiveButton(proceed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });

        builder.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

        // Covers dismissal by back press or outside touch, so the handler still gets an answer and
        // the load is not left waiting.
        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                });

        final AlertDialog dialog = builder.create();

        // show() returns at once, and the user's choice arrives later in one of the listeners
        // above.
        dialog.show();
    }
}
