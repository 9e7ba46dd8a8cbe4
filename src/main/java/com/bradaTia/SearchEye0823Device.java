/*
 * Searches for devices on the local network and lists them. Each search runs LoadDevicesTask,
 * which works in three steps. First, onPreExecute shows a shared progress dialog. Then
 * doInBackground asks the application's DeviceClient for the found devices and copies each into an
 * Eye0823SearchDeviceInfo in the static devices list. Finally, onPostExecute hides the dialog and
 * either fills the adapter or shows a no-data toast. A search starts when the screen opens and
 * again on each tap of the menu button.
 */
package com.bradaTia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.TSearchDev;
import app.camera.device.DeviceClient;
import com.bradaTia.apptools.Eye0823SearchDeviceInfo;
import com.bradaTia.dataadapter.SearchDeviceAdapter;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：搜索本地设备<br>
 */
public class SearchEye0823Device extends AppCompatActivity {

    Eye0823Application app;
    private ListView deviceList;
    private SearchDeviceAdapter deviceAdapter;//设备列表适配器
    /**
     * Static, and replaced by a new list at the start of every search, so readers elsewhere see
     * only the latest search's results.
     */
    public static ArrayList<Eye0823SearchDeviceInfo> devices;
    /**
     * Created by the first search and reused by later ones; onDestroy dismisses it.
     */
    public ProgressDialog2 progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lay_eye0823_lsearch_devce);
        app = (Eye0823Application)getApplication();

        deviceList = (ListView) findViewById(R.id.xeyeid0823lvLive);
        // Stays hidden until a search returns at least one device.
        deviceList.setVisibility(View.INVISIBLE);
        deviceAdapter = new SearchDeviceAdapter(SearchEye0823Device.this);
        deviceList.setAdapter(deviceAdapter);

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchEye0823Device.this.finish();
            }
        });

        findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new LoadDevicesTask().execute();
            }
        });


        // The first search starts as soon as the screen opens, with no tap needed.
        new LoadDevicesTask().execute();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A search still running ends after this screen; its dialog goes with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Redraws the rows from the adapter's current data each time the screen comes back.
        if(null!=deviceAdapter)
            deviceAdapter.notifyDataSetChanged();
        super.onResume();
    }

    public class LoadDevicesTask extends AsyncTask<Void, Void, List<Eye0823SearchDeviceInfo>> {

        @Override
        protected List<Eye0823SearchDeviceInfo> doInBackground(Void... arg0) {
            devices = new ArrayList<Eye0823SearchDeviceInfo>();
            DeviceClient device = app.getPlayer();
            // Indexes 0 to nCount-1 are then read with getSearchDev; a count of zero leaves the
            // new list empty.
            int nCount = device.searchDevices(10);
            for (int i = 0; i < nCount; i++) {
                TSearchDev sdev = device.getSearchDev(i);
                Eye0823SearchDeviceInfo dvInfo = new Eye0823SearchDeviceInfo(sdev.dwVendorId, sdev.sDevName, sdev.sDevId, sdev.sDevUserName, sdev.bIfSetPwd, sdev.bIfEnableDhcp, sdev.sAdapterName_1, sdev.sAdapterMac_1, sdev.sIpaddr_1, sdev.sNetmask_1, sdev.sGateway_1, sdev.usChNum, sdev.iDevPort, sdev.sDevModel);
                devices.add(dvInfo);
            }
            // Stopped only after every result index has been read and copied.
            device.stopSearchDevices();
            return devices;
        }

        @Override
        protected void onPostExecute(List<Eye0823SearchDeviceInfo> result) {
            progressDialog.dismiss();
            // devices and result are the same list here, so an empty search hides the list and
            // shows the toast instead.
            if (devices.size() > 0) {
                deviceList.setVisibility(View.VISIBLE);
                deviceAdapter.setDevices(result);
            } else {
                deviceList.setVisibility(View.INVISIBLE);
                ToastHelper.show(SearchEye0823Device.this, R.string.nodataerroeyechar0823);
            }
            super.onPostExecute(devices);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built once; a repeat search only shows it again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog2(SearchEye0823Device.this);
                progressDialog.setMessage(getResources().getString(R.string.searching_eyechar0823device));
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
