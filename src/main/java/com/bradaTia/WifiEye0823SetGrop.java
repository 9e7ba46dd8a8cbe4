/*
 * Lets the user pick an SSID from the phone's own Wi-Fi scan, enter a Wi-Fi password plus a device
 * port, user and password, and push that Wi-Fi config to the device at the phone's current DHCP
 * gateway address. onCreate caches the DHCP info, wires the listeners and starts WifiScanTask,
 * which fills the spinner. The confirm button calls connectToWifi, which validates the input,
 * shows the progress dialog and runs setCameraWifiConfig on a worker thread. connectHandler gets
 * the outcome on the UI thread, updates the log and, on success, calls restartDevice, which reuses
 * the address, port and credentials that connectToWifi stored in fields. One lazily built progress
 * dialog serves the scan, the push and the restart, so showLoading must run before any handler
 * dismisses it.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.TDevWifiInfor;
import app.camera.device.DeviceClient;
import com.bradaTia.apptools.Eye0823WifiAdmin;
import com.bradaTia.database.json.Eye0823RestartInfoRet;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.List;

public class WifiEye0823SetGrop extends AppCompatActivity {

	Eye0823Application app;
	//wifi settings
	private WifiManager wifiManager;
	private DhcpInfo dhcpInfo;

	private Spinner ssidSpinner;
	
	private EditText passEdit;
	private CheckBox showPassCheck;
	private Button confirmButton;
	private Button cancelButton;
	private Button backButton;
	private Button restartButton;
	
	/**
	 * The confirm button sets this to true before every push, so pushes from that button always
	 * take connectToWifi's gateway-address branch.
	 */
	boolean useIpMode = false;
	private static final int MSG_IP_SUCCESS = 0;
	private static final int MSG_IP_FAILURE = 1;
	private static final int MSG_UMID_SUCCESS = 2;
	private static final int MSG_UMID_FAILURE = 3;
	private ArrayAdapter<String> ssidAdapter;

	/**
	 * Stays null until the spinner reports a selection; until then connectToWifi stops with the
	 * enter-SSID toast.
	 */
	private String selectedSsid;
	private ProgressDialog2 progressDialog;
	private TextView logView;

	private EditText userEdit;
	private EditText userPassEdit;
	private EditText portEdit;
	/**
	 * deviceId, devicePort, userName and userPassword are written by connectToWifi's gateway
	 * branch and read later by restartDevice, so a restart goes to the same address and
	 * credentials as the last push.
	 */
	private String deviceId;
	private int devicePort;
	private String userName;
	private String userPassword;
	/**
	 * Static and appended from both the UI thread and the push worker; onCreate resets it, so each
	 * opening of the screen starts a new log.
	 */
	static String logText = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_fragment_group_wifi_setting);
		app = (Eye0823Application) getApplicationContext();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Read only once here; its gateway becomes the device address in connectToWifi, so a push
		// always goes to the gateway the phone had when the screen was created.
		dhcpInfo = wifiManager.getDhcpInfo();
		logText = new String();
		userEdit = (EditText)findViewById(R.id.edxeyeid0823wifi_enter_user);
		userPassEdit = (EditText)findViewById(R.id.edxeyeid0823wifi_enter_userpass);
		portEdit = (EditText)findViewById(R.id.edxeyeid0823wifi_enter_port);
		passEdit = (EditText)findViewById(R.id.edxeyeid0823wifi_enter_pass);
		ssidSpinner = (Spinner) findViewById(R.id.spxeyeid0823wifi_enter_ssid);
		showPassCheck = (CheckBox) findViewById(R.id.ckxeyeid0823show_pass_ws);
		confirmButton = (Button) findViewById(R.id.btnxeyeid0823async_sure_ws);
		cancelButton = (Button) findViewById(R.id.btnxeyeid0823async_cancel_ws);
		backButton = (Button) findViewById(R.id.btnxeyeid0823wifigroup_back);
		restartButton = (Button) findViewById(R.id.btnxeyeid0823wifigroup_restart);
		
		logView = (TextView)findViewById(R.id.xeyeid0823showlog);
		bindListeners();
		
		// The scan fills the spinner, and the adapter stays empty until it finishes.
		new WifiScanTask().execute();
	}
	
	 /** 格式化ip地址，最后返回xx.xx.xx.xx形式。 */
	public static String formatIp(long ip) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(ip & 0xFF).append(".");
		strBuff.append((ip >> 8) & 0xFF).append(".");
		strBuff.append((ip >> 16) & 0xFF).append(".");
		strBuff.append((ip >> 24) & 0xFF);
		return strBuff.toString();
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useIpMode = true;
				connectToWifi(selectedSsid, useIpMode);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The restart button is hidden; a restart is started from connectHandler after a
		// successful push instead.
		restartButton.setVisibility(View.GONE);
		restartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		showPassCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

		ssidAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssidSpinner.setAdapter(ssidAdapter);
		ssidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedSsid = (String) ssidSpinner.getItemAtPosition(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The adapter is still empty here; WifiScanTask selects the first entry again once it has
		// added SSIDs.
		ssidSpinner.setSelection(0);

	}
	@SuppressLint("HandlerLeak")
	Handler connectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread for every outcome and dismisses the dialog that connectToWifi
			// showed. The UMID codes only close the dialog and update the log.
			logText += "wifi set end";
			logView.setText(logText);
			progressDialog.dismiss();
			switch (msg.what) {
				case MSG_IP_FAILURE:
					ToastHelper.show(WifiEye0823SetGrop.this,R.string.wifi_eyechar0823set_fail);
					break;
				case MSG_IP_SUCCESS:
					ToastHelper.show(WifiEye0823SetGrop.this, R.string.wifi_eyechar0823set_success);
					// A restart follows only a successful push, to the address, port, user and
					// password that push used.
					restartDevice(true,"");
					break;
				case MSG_UMID_FAILURE:
					break;
				case MSG_UMID_SUCCESS:
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler restartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
				// -1 means unsupported and 1 means success. On success the Result comes from the
				// Eye0823RestartInfoRet in obj and is shown as -2 when obj is null; any other code
				// counts as failure.
				case -1:
					ToastHelper.show(WifiEye0823SetGrop.this, "Not support to RESTART");
					break;
				case 1:
					Eye0823RestartInfoRet ret = (Eye0823RestartInfoRet) msg.obj;
					int result = -2;
					if(ret != null) {
						result = ret.Result;
					}
					ToastHelper.show(WifiEye0823SetGrop.this, "RESTART success"+result);
					break;
				default:
					ToastHelper.show(WifiEye0823SetGrop.this, "Failed to RESTART");
					break;
			}
		}
	};

	public void connectToWifi(final String ssid, boolean ipMode) {
		// The password is read and "start wifi set" is logged before the SSID check, so the log
		// entry appears even when the call stops early.
		final String pass = passEdit.getText().toString();
		logText += "start wifi set\n";
		if(TextUtils.isEmpty(ssid)) {
			ToastHelper.show(this,R.string.wifi_eyechar0823enter_ssid);
			return;
		}
		// showLoading runs only after validation, so rejected input never leaves a dialog open.
		if (!validateInput()) {
			return;
		}
		showLoading("Wait a minuit, setting...");
		final DeviceClient player = app.getPlayer();
		// Both branches send this one record, which carries the chosen SSID and the Wi-Fi password
		// along with fixed flag values.
		final TDevWifiInfor wif = new TDevWifiInfor();
		wif.c = 1;
		wif.o = 1;
		wif.f = 0;
		wif.d = ssid;
		wif.e = pass;

		if (ipMode) {
			// Each chained assignment gives the worker thread a final local copy and also stores
			// the value in a field for restartDevice.
			final String ipAddress = deviceId = formatIp(dhcpInfo.gateway);
			// validateInput only rejects an empty port, so non-numeric text is caught here.
			final int port;
			try {
				port = devicePort = Integer.parseInt(portEdit.getText().toString());
			} catch (NumberFormatException e) {
				// The dialog is already showing at this point, so it has to be dismissed before
				// returning.
				progressDialog.dismiss();
				ToastHelper.show(this, "port is invalid");
				return;
			}
			final String user = userName = userEdit.getText().toString();
			final String pass2 = userPassword = userPassEdit.getText().toString();
			// Runs on a worker thread so the screen stays responsive until the device answers;
			// a result above zero counts as success.
			new Thread() {
				@Override
				public void run() {
					long ret = player.setCameraWifiConfig(ipAddress, port, 1009, user, pass2, wif);
					// The log text is built on the worker thread and only shown when
					// connectHandler runs.
					logText += "current mode is connected to the AP dev by ip(" + ipAddress + "),"
							+ "\nthe return of CameraSetWIFIConfig is " + ret + "." +
							"\nmore info: port = " + port + ",user = " + user + ",user pass = " + pass2 + "," +
							"\ncurrent wifi ssid = " + ssid + ",wifi pass = " + pass;
					if (ret > 0) {
						//Set IP success
						connectHandler.sendEmptyMessage(MSG_IP_SUCCESS);
					} else {
						//Set IP failure
						connectHandler.sendEmptyMessage(MSG_IP_FAILURE);
					}
				}
			}.start();
		}else {
			// The fixed ID and user name are passed as written; unlike the gateway branch, this
			// call runs on the calling thread.
			String umid = "rjksrqghq8yx";
			long ret = player.setWifiConfigChecked(umid, "admin", "", wif);
			if (ret > 0) {
				//set umid success
				connectHandler.sendEmptyMessage(MSG_UMID_SUCCESS);
			} else {
				//set umid failure
				connectHandler.sendEmptyMessage(MSG_UMID_FAILURE);
			}
		}
	}
	/** Creates and connects a camera, pushes the Wi-Fi config to it and releases the connection. */
	public long createAndConnectCamera(String sDevAddr, int iDevPort, int iVendorId, String sDevUserName, 
			String sDevPwd, TDevWifiInfor wifiInfo) {
			long lDevType;
			long nResult;
			DeviceClient player = app.getPlayer();
			// A zero device type means creation failed, and the method returns 0 without touching
			// protocol.
			lDevType = player.createCameraNumber(iVendorId, sDevAddr, iDevPort, sDevUserName, sDevPwd, 0, 1);
			if(lDevType !=0){
				nResult = player.protocol.connectCamera();
					// After a connect result above zero the session is disconnected and destroyed,
					// and the setWifiConfig result, not the connect result, is returned.
					if (nResult > 0){
						long lRet = player.protocol.setWifiConfig(wifiInfo);
						player.protocol.disconnectHsum();
						player.protocol.destroyCamera();
						return lRet;
					}else{
						// After a failed connect the camera is closed by the shared clientId and
						// the connect result, zero or below, is returned.
						player.protocol.closeCamera(DeviceClient.clientId);
					}
			}else{
				nResult =0;
		   }
		return nResult;
	}
	
	/**
	 * Checks the port, then the user name, then the Wi-Fi password, and toasts only the first one
	 * missing. The device password may be empty, and the port is only checked for emptiness here.
	 */
	private boolean validateInput() {
		if(TextUtils.isEmpty(portEdit.getText().toString()) ) {
			ToastHelper.show(this, "port can not be null");
			return false;
		}
		if(TextUtils.isEmpty(userEdit.getText().toString()) ) {
			ToastHelper.show(this, "please input the user name of your dev");
			return false;
		}
		if(TextUtils.isEmpty(passEdit.getText().toString()) ) {
			ToastHelper.show(this,R.string.wifi_eyechar0823enter_pass);
			return false;
		}
		
		return true;
	}

	/**
	 * Started once from onCreate; reads the phone's own scan list through Eye0823WifiAdmin off the
	 * UI thread.
	 */
	public class WifiScanTask extends AsyncTask<Void, Void, List<ScanResult>> {
		private List<ScanResult> scanResults;
		private String currentSsid;
		private Eye0823WifiAdmin admin;

		@Override
		protected void onPreExecute() {
			showLoading(getApplicationContext().getResources().getString(R.string.wifi_eyechar0823searching));
			if (scanResults != null) {
				scanResults.clear();
			}

			// The admin helper is built once per task and kept.
			if (admin == null) {
				admin = new Eye0823WifiAdmin(WifiEye0823SetGrop.this);
			}
			super.onPreExecute();
		}

		@Override
		protected List<ScanResult> doInBackground(Void... params) {
			scanResults = admin.getScanResultList();
			currentSsid = admin.getSSID();
			return scanResults;
		}

		@Override
		protected void onPostExecute(List<ScanResult> result) {
			progressDialog.dismiss();
			// A null result and an empty result get the same toast and leave the spinner empty.
			if (result == null) {
				ToastHelper.show(WifiEye0823SetGrop.this,R.string.wifi_get_eyechar0823failre);
			} else if (result.size() == 0) {
				ToastHelper.show(WifiEye0823SetGrop.this,R.string.wifi_get_eyechar0823failre);
			} else {
				// Each SSID is added as it stands, so duplicate or empty names show up as separate
				// entries.
				for (int i = 0; i < result.size(); i++) {
					String item = result.get(i).SSID;
					ssidAdapter.add(item);
				}
				ssidAdapter.notifyDataSetChanged();
				ssidSpinner.setSelection(0);
			}
			super.onPostExecute(scanResults);
		}
	}

	public void showLoading(String message) {
		// One dialog is created on first use and reused by the scan, the push and the restart;
		// each call replaces its message.
		if(progressDialog == null) {
			progressDialog = new ProgressDialog2(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	private void restartDevice(boolean b, String s) {
		showLoading("设备正在重启，请稍后重连");
		// RestartInfoThread posts its outcome to restartHandler, using the fields set by the last
		// gateway-branch push.
		new RestartInfoThread(this,true,deviceId,devicePort,userName, userPassword, restartHandler).start();

	}
}
