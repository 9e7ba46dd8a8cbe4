/*
 * Lets the user read and change a device's network settings: DHCP, address, netmask, gateway, DNS,
 * ports and MTU. onCreate resolves the device from the "currentId" extra and its connection mode.
 * requestIpInfo then reads the settings on a worker thread and posts the reply to resultHandler,
 * which fills the form on the main thread. Saving copies the form into the shared devIpInfo,
 * validates it and sends it through sendByNetAddress or sendByUmid, chosen by connection mode;
 * toggling DHCP sends the changed object at once. Worker threads report back only through
 * resultHandler message codes, so all UI work stays on the main thread.
 */
package com.bradaTia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.DeviceClient;

import com.Player.Source.TDevNodeInfor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.json.Eye0823DevIpInfo;
import com.bradaTia.database.json.Eye0823DevNetInfoRet;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class DeviceEye0823NetConfig extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Set while a DHCP toggle write is in flight, so a success keeps the screen open and re-syncs
	 * the checkbox instead of finishing; a failure clears it.
	 */
	private boolean	restorePending = false;

	Eye0823PlayNode playNode;
	TDevNodeInfor 		devNodeInfo;
	public String devUmid;
	public int vendorId;
	public int devPort;
	String devAddress;
	public String devUser;
	public String devPassword;

	private Eye0823Application	app;
	/**
	 * Settings last read from the device; the save path and the DHCP listener both edit this same
	 * object before sending it, and buildRequestJson serializes it.
	 */
	private Eye0823DevIpInfo		devIpInfo;
	private Eye0823DevIpInfo 		backupIpInfo;

	private CheckBox 	dhcpCheck;
	private EditText 	ipEdit;
	private EditText 	netmaskEdit;
	private EditText 	gatewayEdit;
	private EditText 	dnsStartEdit;
	private EditText 	dnsEndEdit;
	private EditText    clientPortEdit;
	private EditText    mtuEdit;

	private EditText    tcpPortEdit;
	private EditText    httpPortEdit;
	private Button 		spareButton;

	private String 		deviceId;
	public ProgressDialog2 loadingDialog;

	/**
	 * Assigned by the send threads from app.getPlayer(); requestIpInfo uses its own local variable
	 * instead.
	 */
	DeviceClient netConnection;

	/**
	 * Created on the main thread, so handleMessage runs there. Codes: 0 write succeeded, 1 write
	 * failed, 2 read failed, 3 read succeeded with the Eye0823DevIpInfo in msg.obj. Every code
	 * first closes the loading dialog.
	 */
	Handler resultHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
				case 0://success
					ToastHelper.show(DeviceEye0823NetConfig.this, R.string.eyechar0823set_ok);
					// A plain save closes the screen on success. A DHCP toggle stays open and sets
					// the box from the already flipped Net_DHCP, which matches the box, so
					// dhcpListener sends nothing.
					if(!restorePending){
						finish();
					} else {
						dhcpCheck.setChecked((devIpInfo.Net_DHCP==1)?true:false );
						restorePending = false;
					}
					break;
				case 1://failed
					restorePending = false;
					devIpInfo = backupIpInfo;
					ToastHelper.show(DeviceEye0823NetConfig.this, R.string.eyechar0823set_fail);
					break;
				case 2:
					ToastHelper.show(DeviceEye0823NetConfig.this, R.string.geteyechar0823_failed);
					// Without settings to edit the screen has nothing to show, so a failed read
					// closes it.
					finish();
					break;
				case 3:
					devIpInfo = (Eye0823DevIpInfo)(msg.obj);
					if (devIpInfo != null) {
						// setChecked fires dhcpListener when the state changes; it matches the
						// device's value, so nothing is written.
						dhcpCheck.setChecked((devIpInfo.Net_DHCP==1)?true:false );
						showIpInfo(devIpInfo);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_ldev_ip);

		app = (Eye0823Application)DeviceEye0823NetConfig.this.getApplicationContext();
		dhcpCheck = (CheckBox)findViewById(R.id.ckxeyeid0823isauto_get_ip);
		ipEdit = (EditText)findViewById(R.id.edxeyeid0823ip);
		netmaskEdit = (EditText)findViewById(R.id.edxeyeid0823netmask);
		gatewayEdit = (EditText)findViewById(R.id.edxeyeid0823gateway);
		dnsStartEdit = (EditText)findViewById(R.id.edxeyeid0823dns_st);
		dnsEndEdit = (EditText)findViewById(R.id.edxeyeid0823dns_ed);

		tcpPortEdit = (EditText)findViewById(R.id.edxeyeid0823tcp_set);
		httpPortEdit = (EditText)findViewById(R.id.xeyeid0823ed_http_set);
		clientPortEdit = (EditText)findViewById(R.id.xeyeid0823ed_client_port);
		mtuEdit = (EditText)findViewById(R.id.xeyeid0823ed_mtu);

		Intent intent = getIntent();
		deviceId = intent.getStringExtra("currentId");

		// Looks up the node chosen on the previous screen by the "currentId" extra and derives the
		// connection data from its device id and connection mode.
		playNode = NodeUtils.findPlayNode(app.getPlayNodes(), deviceId);
		devNodeInfo = TDevNodeInfor.changeToTDevNodeInfor(playNode.mf0823getDeviceId(), playNode.node.iConnMode);

		// Address mode needs vendor id, address and port; UMID mode needs only the device id. Any
		// other mode leaves both unset, and the later sends then take neither branch.
		if (devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS) {
			vendorId = devNodeInfo.dwVendorId;
			devAddress = devNodeInfo.pAddress;
			devPort = devNodeInfo.devport;
		} else if (devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID) {
			devUmid = devNodeInfo.pDevId;
		}

		devUser = devNodeInfo.pDevUser;
		devPassword = devNodeInfo.pDevPwd;

		findViewById(R.id.xeyeid0823net_back_btn).setOnClickListener(this);
		findViewById(R.id.btnxeyeid0823ip_reset).setOnClickListener(this);
		findViewById(R.id.btnxeyeid0823ip_save).setOnClickListener(this);
		dhcpCheck.setOnCheckedChangeListener(dhcpListener);

		// The DNS and TCP/HTTP fields start blank and stay so until the read reply fills them
		// through showIpInfo.
		clearDnsAndPorts();
		requestIpInfo(0);
	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back hides the dialog with a toast and still goes on to the default handling; the worker
		// thread is not stopped, and its message still reaches resultHandler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				ToastHelper.show(DeviceEye0823NetConfig.this, "已取消远程数据获取");
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xeyeid0823net_back_btn:
				finish();
				break;
			case R.id.btnxeyeid0823ip_save:
				if (devIpInfo != null) {

					backupIpInfo = devIpInfo;
					// Form values are written straight into devIpInfo, so they stay in it even
					// when a later check below stops the save.
					devIpInfo.Net_IPAddr = ipEdit.getText().toString().trim();
					devIpInfo.Net_Netmask = netmaskEdit.getText().toString().trim();
					devIpInfo.Net_Gateway = gatewayEdit.getText().toString().trim();
					devIpInfo.Net_PreferredDNS = dnsStartEdit.getText().toString().trim();
					devIpInfo.Net_SpareDNS = dnsEndEdit.getText().toString().trim();
					// An empty or non-numeric port or MTU field, for example after Reset, stops the
					// save with a toast.
					try {
						devIpInfo.Net_TCPPort = Integer.parseInt(tcpPortEdit.getText().toString().trim());
						devIpInfo.Net_HTTPPort = Integer.parseInt(httpPortEdit.getText().toString().trim());
						devIpInfo.Net_ClientPort = Integer.parseInt(clientPortEdit.getText().toString().trim());
						devIpInfo.Net_MTU = Integer.parseInt(mtuEdit.getText().toString().trim());
					} catch (NumberFormatException e) {
						ToastHelper.show(DeviceEye0823NetConfig.this, R.string.input_eyechar0823not_empty);
						break;
					}

					// invalid DNS entries only produce a warning
					if (isValidIp(devIpInfo.Net_PreferredDNS)) {
						if (isValidIp(devIpInfo.Net_SpareDNS)) {
						} else {
							loadingDialog.dismiss();
							ToastHelper.show(DeviceEye0823NetConfig.this, getResources().getString(R.string.spare_eyechar0823dns_invalid));
						}
					} else {
						loadingDialog.dismiss();
						ToastHelper.show(DeviceEye0823NetConfig.this,	getResources().getString(R.string.main_dns_eyechar0823invalid));
					}

					// IP, netmask and gateway must each pass isValidIp; the first one that fails
					// shows its own toast, and break leaves the switch without sending.
					if (isValidIp(devIpInfo.Net_IPAddr)) {
					} else {
						loadingDialog.dismiss();
						ToastHelper.show(DeviceEye0823NetConfig.this, getResources().getString(R.string.ip_eyechar0823invalid));
						break;
					}

					if (isValidIp(devIpInfo.Net_Netmask)) {
					} else {
						loadingDialog.dismiss();
						ToastHelper.show(DeviceEye0823NetConfig.this, getResources().getString(R.string.netmask_eyechar0823invalid));
						break;
					}

					if (isValidIp(devIpInfo.Net_Gateway)) {
					} else {
						loadingDialog.dismiss();
						ToastHelper.show(DeviceEye0823NetConfig.this, getResources().getString(R.string.gateway_eyechar0823invalid));
						break;
					}
					if (devIpInfo != null) {
						String setInfo = buildRequestJson();

						// The send goes by the connection mode fixed in onCreate; its reply comes
						// back to resultHandler as code 0 or 1.
						if (devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS) {
							sendByNetAddress(vendorId, devAddress, devPort, devUser, devPassword,setInfo);
						} else if (devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID) {
							sendByUmid(devUmid,devUser ,devPassword, setInfo);
						}
					}
				}
				break;

			case R.id.btnxeyeid0823ip_reset:
				resetFields();
				break;
			default:
				break;
		}
	}

	private CompoundButton.OnCheckedChangeListener dhcpListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Only a change away from the device's value is written, so showing that value sends
			// nothing.
			if (devIpInfo != null && isChecked != (devIpInfo.Net_DHCP == 1)) {
				// The dialog stays up until resultHandler gets the reply, and restorePending tells
				// the handler to keep the screen open.
				showLoading("");
				restorePending = true;
				backupIpInfo = devIpInfo;
				// Flips the stored value so the request carries the new mode. For example,
				// Net_DHCP 0 becomes 1 when the box is checked.
				devIpInfo.Net_DHCP = devIpInfo.Net_DHCP == 1 ? 0 : 1;


				// Greys out and disables IP, netmask and gateway while DHCP is on, and enables
				// them when it is off.
				updateEditState();
				String setInfo = buildRequestJson();
				if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS) {
					sendByNetAddress(vendorId, devAddress, devPort, devUser, devPassword, setInfo);
				} else if (devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID) {
					sendByUmid(devUmid, devUser, devPassword, setInfo);
				}
			}
		}
	};

	/**
	 * Reads the checkbox, not devIpInfo, so it must run after the box has its new state.
	 */
	private void updateEditState() {
		if (dhcpCheck.isChecked()) {
			ipEdit.setEnabled(false);
			ipEdit.setTextColor(Color.GRAY);
			netmaskEdit.setEnabled(false);
			netmaskEdit.setTextColor(Color.GRAY);
			gatewayEdit.setEnabled(false);
			gatewayEdit.setTextColor(Color.GRAY);
		} else {
			ipEdit.setEnabled(true);
			ipEdit.setTextColor(getResources().getColor(R.color.front_eyec0823black));
			netmaskEdit.setEnabled(true);
			netmaskEdit.setTextColor(getResources().getColor(R.color.front_eyec0823black));
			gatewayEdit.setEnabled(true);
			gatewayEdit.setTextColor(getResources().getColor(R.color.front_eyec0823black));
		}
	}

	/**
	 * Reads the settings with Request_Type 0 on a new thread. A reply counts only if it is
	 * non-empty, parses as Eye0823DevNetInfoRet and has Result 1. Its Value is then posted as code
	 * 3; anything else is posted as code 2.
	 */
	private void requestIpInfo(final int type)
	{
		showLoading("");
		new Thread() {
			@Override
			public void run() {
				DeviceClient netConnection = app.getPlayer();

				JSONObject requestObj = new JSONObject();
				requestObj.put("Operation", 1);
				requestObj.put("Request_Type", 0);

				String jconfig = requestObj.toString();

				byte[] result;
				// Replaced by the send result in either known connection mode.
				result = new byte[99];
				if (devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS) {
					result = netConnection.sendBytesWithCreate(vendorId, devAddress, devPort, devUser, devPassword,
							0x233333, jconfig.getBytes());
				} else if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID) {
					result = netConnection.sendBytesNow(devUmid, devUser, devPassword, 0x233333, jconfig.getBytes());
				}
				if (result != null && result.length > 0) {
					// The reply is decoded with the platform charset and trimmed before parsing; a
					// JSONException leaves ipInfo null, which falls through to code 2.
					String configGet = new String(result);
					configGet = configGet.trim();
					Eye0823DevNetInfoRet ipInfo = null;
					try {
						ipInfo = JSON.parseObject(configGet, Eye0823DevNetInfoRet.class);
					} catch (JSONException e) {
					}

					if (ipInfo!=null && ipInfo.Result == 1) {

						resultHandler.sendMessage(Message.obtain(resultHandler,3,ipInfo.Value));
					}else{
						resultHandler.sendEmptyMessage(2);
					}
				}else{
					resultHandler.sendEmptyMessage(2);
				}
				super.run();
			}
		}.start();
	}

	private void clearDnsAndPorts() {
		dnsStartEdit.setText("");
		dnsEndEdit.setText("");
		tcpPortEdit.setText("");
		httpPortEdit.setText("");
	}

	/**
	 * Wraps devIpInfo as Value with Request_Type 1, which sets it apart from the read request's 0.
	 * fastjson serializes the object's fields into the request text.
	 */
	private String buildRequestJson() {
		JSONObject requestObj = new JSONObject();
		requestObj.put("Operation", 1);
		requestObj.put("Request_Type", 1);
		requestObj.put("Result", 1);
		requestObj.put("Value", devIpInfo);
		String jconfig = requestObj.toString();
		return jconfig;
	}


	private Boolean isValidIp(String ip) {
		String[] items = ip.split("\\.");

		if (items.length != 4)
			return false;

		for (int i = 0; i < items.length; i++) {
			int itemlength = items[i].length();
			int iparts = 0;
			try {
				iparts = Integer.parseInt(items[i]);
			} catch (NumberFormatException e) {
				return false;
			}
			if (itemlength < 0 || itemlength > 3)
				return false;
			if (itemlength == 2) {
				if (iparts < 10 || iparts > 100)
					return false;
			} else if (itemlength == 3) {
				if (iparts > 255 || iparts < 100)
					return false;
			} else if (itemlength == 1) {
				if (iparts > 10 || iparts < 0)
					return false;
			}
		}

		return true;
	}

	/**
	 * Empties every field. A save right after this stops with a toast.
	 */
	private void resetFields() {
		tcpPortEdit.setText("");
		httpPortEdit.setText("");
		dnsEndEdit.setText("");
		dnsStartEdit.setText("");
		gatewayEdit.setText("");
		netmaskEdit.setText("");
		ipEdit.setText("");
		ipEdit.requestFocus();
		clientPortEdit.setText("");
		mtuEdit.setText("");
	}

	private void sendIpInfo(final int startFlag) {
		new Thread() {
			@Override
			public void run() {


				if (devIpInfo != null) {
					DeviceClient netConnection = app.getPlayer();

					JSONObject requestObj = new JSONObject();
					requestObj.put("Operation", 1);
					requestObj.put("Request_Type", 1);
					requestObj.put("Result", 1);
					requestObj.put("Value", devIpInfo);
					String jconfig = requestObj.toString();

					byte[] result = null;
					if (devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS) {
						result = netConnection.sendBytesWithCreate(vendorId, devAddress, devPort, devUser, devPassword,
								0x233333, jconfig.getBytes());
					} else if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID) {
						result = netConnection.sendBytesNow(devUmid, devUser, devPassword, 0x233333, jconfig.getBytes());
					}
					if (result != null) {
						String configGet = new String(result);
						configGet = configGet.trim();
						Eye0823DevNetInfoRet ipInfo = null;
						try {
							ipInfo = JSON.parseObject(configGet, Eye0823DevNetInfoRet.class);
						} catch (JSONException e) {
						}

						if (ipInfo!=null && ipInfo.Result == 1) {
							resultHandler.sendEmptyMessage(0);
						}else{
							if(ipInfo == null || ipInfo.Result != 200) { resultHandler.sendEmptyMessage(1); }
						}
					}else{
						resultHandler.sendEmptyMessage(1);
					}
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Sends the prepared write JSON in address mode on a new thread. Result 1 posts code 0. A null
	 * reply, unparsable JSON or any Result other than 1 and 200 posts code 1. Result 200 posts
	 * nothing, so the handler is not called and the dialog is left as it is.
	 */
	private void sendByNetAddress(final int iVendorId, final String devAddr, final int devPort,final String devuser,final String devpsw, final String setinfo) {
		new Thread() {
			@Override
			public void run() {
				netConnection = app.getPlayer();
				byte[] result = netConnection.sendBytesWithCreate(iVendorId, devAddr, devPort, devuser, devpsw, 0x233333, setinfo.getBytes());
				if (result != null) {
					String configGet = new String(result);
					configGet = configGet.trim();
					Eye0823DevNetInfoRet ipInfo = null;
					try {
						ipInfo = JSON.parseObject(configGet, Eye0823DevNetInfoRet.class);
					} catch (JSONException e) {
					}

					if (ipInfo!=null && ipInfo.Result == 1) {
						resultHandler.sendEmptyMessage(0);
					}else{
						if(ipInfo == null || ipInfo.Result != 200) { resultHandler.sendEmptyMessage(1); }
					}
				}else{
					resultHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Works like sendByNetAddress, but goes through sendBytesNow with the device id, user and
	 * password only.
	 */
	private void sendByUmid(final String umid, final String devuser, final String devpsw, final String setinfo) {
		new Thread() {
			@Override
			public void run() {
				netConnection = app.getPlayer();
				byte[] result = netConnection.sendBytesNow(umid, devuser, devpsw, 0x233333, setinfo.getBytes());
				if (result != null) {
					String configGet = new String(result);
					configGet = configGet.trim();
					Eye0823DevNetInfoRet ipInfo = null;
					try {
						ipInfo = JSON.parseObject(configGet, Eye0823DevNetInfoRet.class);
					} catch (JSONException e) {
					}

					if (ipInfo!=null && ipInfo.Result == 1) resultHandler.sendEmptyMessage(0);
					else{ if(ipInfo == null || ipInfo.Result != 200) { resultHandler.sendEmptyMessage(1); } }
				}else{
					resultHandler.sendEmptyMessage(1);
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Setting the checkbox here can trigger dhcpListener if its state changes, which then writes
	 * nothing, as the box shows the device's value.
	 */
	protected void showIpInfo(Eye0823DevIpInfo ipInfo) {

		dhcpCheck.setChecked( ipInfo.Net_DHCP==1 ? true : false );
		ipEdit.setText(ipInfo.Net_IPAddr);
		netmaskEdit.setText(ipInfo.Net_Netmask);
		gatewayEdit.setText(ipInfo.Net_Gateway);
		dnsStartEdit.setText(ipInfo.Net_PreferredDNS);
		dnsEndEdit.setText(ipInfo.Net_SpareDNS);

		tcpPortEdit.setText("" + ipInfo.Net_TCPPort);
		httpPortEdit.setText("" + ipInfo.Net_HTTPPort);

		clientPortEdit.setText(""+ipInfo.Net_ClientPort);
		mtuEdit.setText(""+ipInfo.Net_MTU);
	}

	/**
	 * Creates the dialog once and reuses it for every later call; touches outside it do not cancel
	 * it.
	 */
	public void showLoading(String message){
		if(loadingDialog == null){
			loadingDialog = new ProgressDialog2(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}

		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

}
