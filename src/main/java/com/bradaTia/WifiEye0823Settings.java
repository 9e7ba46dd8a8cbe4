/*
 * Lists the Wi-Fi access points reported by one device and pushes a chosen SSID and password to
 * that device. The device is the play node matching the "currentId" intent extra. The refresh
 * button and the Wi-Fi toggle start WifiApScanTask, which reads the device's AP entries off the UI
 * thread and replaces apInfoList. Tapping a row opens a password dialog, prefilled with that SSID.
 * Confirm fills a static TDevWifiInfor and passes it, with the device id, to WifiConfigThread.
 * connectHandler treats what 0 as success, ending the activity with RESULT_OK, and what 1 as
 * failure.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.TDevWifiInfor;
import com.Player.Source.TVideoFile;
import com.Player.Source.TWifiApInfor;
import app.camera.device.DeviceClient;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.apptools.WifiConfigThread;
import com.bradaTia.dataadapter.WifiListAdapter;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class WifiEye0823Settings extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static TVideoFile videoFile;
    WifiListAdapter apListAdapter;
    ListView apListView;
    
	private Eye0823Application app;
	private Eye0823PlayNode playNode;
	/**
	 * Null until the first scan completes. onPostExecute then replaces it with a new list that the
	 * adapter also holds, so row positions index straight into it.
	 */
	private ArrayList<TWifiApInfor> apInfoList;
    private Dialog passwordDialog; //wifi password input
	private EditText ssidEdit;
	private EditText passEdit;
	private CheckBox showPassCheck;
	private Button confirmButton;
	private Button cancelButton;
	private WifiManager wifiManager = null;
    public ProgressDialog2 loadingDialog;
	String deviceUid;
	/**
	 * Starts true and is flipped by the toggle on every tap.
	 */
	private boolean wifiEnabled = true;

	
	/**
	 * Static, so every instance shares one reference; each confirm builds a new record into it.
	 */
	static TDevWifiInfor wifiInfor ;

	public String currentDeviceId;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lwifi_settings);
		
		app = (Eye0823Application)getApplicationContext();

		//init UI
		currentDeviceId = getIntent().getStringExtra("currentId");
		// The node found here supplies the device id for both the scan and the config push.
		playNode = NodeUtils.findPlayNode(app.getPlayNodes(), currentDeviceId);
        apListView = (ListView) findViewById(R.id.xeyeid0823lvLive);
        apListView.setOnItemClickListener(this);
        apListAdapter = new WifiListAdapter(this);
        apListView.setAdapter(apListAdapter);

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
        findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);
        findViewById(R.id.togglexeyeid0823wifi).setOnClickListener(this);

        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);

	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after a scan, so apInfoList is already set whenever this runs.
        TWifiApInfor tWifiApInfor = apInfoList.get(position);
        showPasswordDialog(tWifiApInfor);
    }

    @Override
	protected void onResume() {
		super.onResume();
	}
	
    void showPasswordDialog(TWifiApInfor tWifiApInfor) {
		// The dialog and its views are built on first use and kept; later calls only refill the
		// SSID field.
		if(passwordDialog == null) {
			passwordDialog = new Dialog(this, R.style.eyestyle0823MMTheme_DataSheet);
			View v = LayoutInflater.from(this).inflate(R.layout.lay_eye0823_layout_dialog_wifi_synac_to_device, null);
			ssidEdit = (EditText)v.findViewById(R.id.xeyeid0823wifi_enter_ssid);
			passEdit = (EditText)v.findViewById(R.id.xeyeid0823wifi_enter_pass);
			showPassCheck = (CheckBox)v.findViewById(R.id.ckxeyeid0823show_pass);


			confirmButton = (Button)v.findViewById(R.id.btnxeyeid0823async_sure);
			confirmButton.setOnClickListener(this);
			cancelButton = (Button)v.findViewById(R.id.btnxeyeid0823async_cancel);
			cancelButton.setOnClickListener(this);
			showPassCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) {
						passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else {
						passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
				}
			});
			passwordDialog.setContentView(v);
			passwordDialog.setCanceledOnTouchOutside(true);
		}
		// Field ssid holds the SSID; the scan keeps only entries where it is not empty.
		ssidEdit.setText(tWifiApInfor.ssid);
		passwordDialog.show();
	}




	@SuppressLint("HandlerLeak")
	Handler connectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// loadingDialog was created by showLoading before the thread started. Code 0 closes
			// the password dialog and finishes with RESULT_OK. Code 1 only shows a toast and
			// leaves the dialog open for another try, and any other code just closes the loading
			// dialog.
			loadingDialog.dismiss();

			switch (msg.what) {
				case 0: {
					ToastHelper.show(WifiEye0823Settings.this,R.string.eyechar0823set_ok);
					if(passwordDialog != null) {
						passwordDialog.dismiss();
					}
					setResult(RESULT_OK);
					finish();
				}
				break;
				case 1:
					ToastHelper.show(WifiEye0823Settings.this,R.string.eyechar0823set_fail);
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.togglexeyeid0823wifi:
			// When the flag is true, the tap turns the phone's Wi-Fi on and scans the device;
			// otherwise it turns the phone's Wi-Fi off and hides the list.
			if(wifiEnabled) {
				wifiEnabled = false;
				wifiManager.setWifiEnabled(true);
				new WifiApScanTask().execute();
			}else {
				wifiEnabled = true;
				wifiManager.setWifiEnabled(false);
				apListView.setVisibility(View.GONE);
			}
			break;
		case R.id.xeyeid0823back_btn:
			WifiEye0823Settings.this.finish();
			break;
		case R.id.menuxeyeid0823btn1: { 
            new WifiApScanTask().execute();
			break;
		}
		case R.id.btnxeyeid0823async_cancel:
			if(passwordDialog != null) {
				passwordDialog.dismiss();
			}
			break;
		case R.id.btnxeyeid0823async_sure:
			// An empty SSID or password shows the user/password error toast and sends nothing.
			wifiInfor = new TDevWifiInfor();
			if(wifiInfor != null) {
				String ssid = ssidEdit.getText().toString();
				String pass = passEdit.getText().toString();
				if(TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pass)) {
					ToastHelper.show(WifiEye0823Settings.this,R.string.eyechar0823NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
				}else {
                    wifiInfor.e = pass;
                    wifiInfor.d = ssid;
                    wifiInfor.f = (0);
						showLoading("");
						// The push runs on WifiConfigThread, and its result reaches
						// connectHandler.
						new WifiConfigThread(app.getPlayer(), playNode.mf0823getDeviceId(), wifiInfor, connectHandler).start();
				}
			}
			break;
		default:
			break;
		}
	}

	public void showLoading(String message) {
		if(loadingDialog == null) {
			loadingDialog = new ProgressDialog2(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
		return;
	}

    public class WifiApScanTask extends AsyncTask<Void, Void, List<TWifiApInfor>> {
    	/**
    	 * Copies the five shown fields into a new record, so the list holds its own objects rather
    	 * than those returned by getWifiApInfo.
    	 */
    	TWifiApInfor copyInfor(TWifiApInfor tFrom) {
    		TWifiApInfor tTo = new TWifiApInfor();
    		tTo.d = tFrom.d;
    		tTo.b = tFrom.b;
    		tTo.c = tFrom.c;
    		tTo.ssid = tFrom.ssid;
    		tTo.signalLevel = tFrom.signalLevel;
    		return tTo;
    	}
    	@Override
        protected void onPreExecute() {
			showLoading(getResources().getString(R.string.wifi_eyechar0823searching));
            // Clearing the old list and passing it to the adapter again empties the rows while the
            // scan runs.
            if (apInfoList != null) {
                apInfoList.clear();
                apListAdapter.setWifiList(apInfoList);
            }
            super.onPreExecute();
        }

        @Override
        protected List<TWifiApInfor> doInBackground(Void... voids) {
        	// The scan fills a local list; the field is replaced on the UI thread in onPostExecute.
        	ArrayList<TWifiApInfor> scanList = new ArrayList<TWifiApInfor>();
            DeviceClient mP = app.getPlayer();
            // The returned count bounds the loop. Reading stops at the first null entry, and
            // entries with an empty SSID are skipped. For example, with a count of 5, entries 0–2
            // present, entry 1's SSID empty and entry 3 null, the list holds entries 0 and 2.
            int i = mP.getDevSomething(playNode.mf0823getDeviceId());
            for (int i2 = 0; i2 < i; i2++) {
                TWifiApInfor recordInfor = mP.getWifiApInfo(i2);
                if(recordInfor == null) {
                	break;
                }
                if (!TextUtils.isEmpty(recordInfor.ssid)) {
                	scanList.add(copyInfor(recordInfor));
                }
            }
            return scanList;
        }

        @Override
        protected void onPostExecute(List<TWifiApInfor> apInfos) {
            loadingDialog.dismiss();
            // doInBackground always returns a list, so this copy never receives null.
            apInfoList = new ArrayList<TWifiApInfor>(apInfos);
            // Reads the field, which now holds the scan result.
            if (apInfoList.size() > 0) {
            	apListView.setVisibility(View.VISIBLE);
            	apListAdapter.setWifiList(apInfoList);
			} else {
				// INVISIBLE keeps the list's space in the layout, unlike the GONE that the toggle
				// uses.
				apListView.setVisibility(View.INVISIBLE);
				ToastHelper.show(WifiEye0823Settings.this,R.string.nodataerroeyechar0823);
			}

            super.onPostExecute(apInfoList);
        }
    }

}
