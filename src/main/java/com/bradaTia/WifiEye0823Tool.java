/*
 * Provides a screen where the user types a Wi-Fi name and password. Next opens WifiEye0823ScanQr
 * with them as "ssid" and "pass" extras. On creation it runs WifiStateTask: onPreExecute builds
 * the Eye0823WifiAdmin, doInBackground turns Wi-Fi on if the network check fails and reads the
 * current SSID, and onPostExecute writes that SSID into the name field. From onCreate until
 * onDestroy the activity is also published through the static instance field.
 */
package com.bradaTia;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.Eye0823WifiAdmin;
import com.xvappeye.android.R;

/**
 * Asks for the Wi-Fi name and password and passes them on to the QR code screen.
 */
public class WifiEye0823Tool extends AppCompatActivity {
    EditText ssidEdit,passEdit;

    Eye0823WifiAdmin wifiAdmin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lwifi_tool);
        // Held in a static field until onDestroy clears it.
        WifiEye0823Tool.instance = this;
        ssidEdit = (EditText)findViewById(R.id.txtxeyeid0823wifi_ssid);
        passEdit =(EditText)findViewById(R.id.txtxeyeid0823wifi_pass);
        findViewById(R.id.xeyeid0823wifi_tool_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = ssidEdit.getText().toString();
                String pass =passEdit.getText().toString();
                // When either field is empty the click does nothing and shows no message.
                if(!TextUtils.isEmpty(ssid)&&!TextUtils.isEmpty(pass))
                {
                    startActivity(new Intent(WifiEye0823Tool.this,WifiEye0823ScanQr.class).putExtra("ssid",ssid).putExtra("pass",pass));
                }

            }});
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new WifiStateTask().execute();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still points to this activity, so a newer instance set
        // by a later onCreate survives an older one's onDestroy.
        if (WifiEye0823Tool.instance == this) {
            WifiEye0823Tool.instance = null;
        }
        super.onDestroy();
    }

    public static Context instance;

    /**
     * Turns Wi-Fi on if needed and fills in the SSID of the current connection.
     */
    class WifiStateTask extends AsyncTask<Void, Integer, Void>
    {
        String ssid="";
        @Override
        protected Void doInBackground(Void... params) {

            if(!wifiAdmin.checkNetWorkState())
            {
                // onProgressUpdate runs on the UI thread, reads this value and discards it.
                publishProgress(0);
                if(wifiAdmin.OpenWifi())
                {
                    int count=0;
                    // wait up to about 15 seconds while Wi-Fi is being enabled
                    while((wifiAdmin.getWifiState()==WifiManager.WIFI_STATE_ENABLING)&& count < 30)
                    {
                        try {
                            Thread.currentThread();
                            Thread.sleep(500L);
                            count++;

                        } catch (InterruptedException localInterruptedException) {
                        }
                    }
                }
            }

            WifiInfo info= wifiAdmin.getConnectInfo();
            // The scan result is not used here.
            wifiAdmin.getScanResult();
            // When there is no connection info, ssid keeps its initial "" and the name field is
            // left empty.
            if(info!=null)
                ssid = wifiAdmin.getSSID();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            ssidEdit.setText(""+ssid);
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progress[0].intValue();

            super.onProgressUpdate(progress);
        }
        @Override
        protected void onPreExecute() {

            // The admin is created on the UI thread before doInBackground starts and is stored in
            // the activity's field, which doInBackground then reads.
            wifiAdmin=new Eye0823WifiAdmin(WifiEye0823Tool.this);

            super.onPreExecute();
        }
    }
}
