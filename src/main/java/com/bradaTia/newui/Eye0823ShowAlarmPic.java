/*
 * Activity that downloads one picture from a URL passed in the launching intent and displays it.
 * onCreate wires the image and the back button, then calls loadPic, which shows a progress dialog
 * and starts a worker thread. The worker decodes the image into the bitmap field and posts
 * MSG_SHOW_PIC or MSG_ERROR to the handler. The handler dismisses the dialog and then either
 * displays the bitmap or shows a toast and finishes. Taps on the picture also reach onClick, but
 * only the back button closes the page.
 */
package com.bradaTia.newui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Eye0823ShowAlarmPic extends AppCompatActivity implements View.OnClickListener {
    private URL picUrl;
    private ImageView picView;
    private Bitmap bitmap;
    private static final int MSG_ERROR = 0;
    private static final int MSG_SHOW_PIC = 1;
    public ProgressDialog2 loadingDialog;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity; that
     * is why handleMessage may touch views. The dialog is dismissed first because each message
     * ends the single load.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_ERROR:
                    ToastHelper.show(Eye0823ShowAlarmPic.this, R.string.no_pic_showeyechar0823);
                    finish();
                    break;
                case MSG_SHOW_PIC:
                    // bitmap was set by the worker thread before it posted this message.
                    picView.setImageBitmap(bitmap);
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btnxeyeid0823back_pic) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_page_show_pic);
        picView = (ImageView) findViewById(R.id.imgxeyeid0823alarm_picshow);
        picView.setOnClickListener(this);
        findViewById(R.id.btnxeyeid0823back_pic).setOnClickListener(this);
        loadPic();
    }

    // Downloads the picture given by the "PicUrl" extra on a background thread
    public void loadPic(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // If the "PicUrl" extra is missing, the null string makes the URL constructor
                    // throw, and the catch below reports MSG_ERROR.
                    picUrl = new URL(getIntent().getStringExtra("PicUrl"));
                    HttpURLConnection connection = (HttpURLConnection) picUrl.openConnection();
                    // Only the connect timeout is limited, to 10000 ms or ten seconds; reading the
                    // body has no timeout set here.
                    connection.setConnectTimeout(10000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    InputStream is = connection.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, which is
                    // reported as MSG_ERROR rather than as an exception.
                    bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap != null){
                        handler.sendEmptyMessage(MSG_SHOW_PIC);
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                    is.close();
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_ERROR);
                    e.printStackTrace();
                }
            }
        };
        showLoading("");
        new Thread(runnable).start();
    }

    /**
     * The dialog is built once and reused, and each call updates its message and shows it again.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }
}
