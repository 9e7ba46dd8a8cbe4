/*
 * Form screen that adds a device, or edits an existing node when onCreate finds one for the given
 * id. showDevice fills the fields and picks ID or IP mode, and onCheckedChanged swaps the two
 * layouts. A LAN search started from the form refills it through onActivityResult. save checks the
 * input, shows a wait dialog and sends the data either to the server directly or through
 * AddDeviceTask. The replies arrive on the two handlers, and both end in finishSaved.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.ResultCode;
import com.Player.Source.TFileListNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AddDeviceTask;
import com.bradaTia.apptools.Eye0823SearchDeviceInfo;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

/**
 * Adds a camera or DVR under the folder "parentId", by its cloud ID (UMID) or by IP address and
 * port, the fields filled by hand or from a LAN search. With "isModify" it edits the connection of
 * the node "currentId" instead. RESULT_OK when the server took it.
 */
public class AddEye0823Device extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Matched in onActivityResult so that only the LAN search's result refills the form.
	 */
	static final int REQUEST_SEARCH = 1;

	Eye0823Application app;
	EditText nameEdit, umidEdit, ipEdit, portEdit, userEdit, passEdit, channelEdit;
	RadioGroup modeGroup;
	RadioButton dvrRadio;
	/**
	 * Stays null in add mode; a non-null value switches save to the modify call.
	 */
	Eye0823PlayNode playNode;
	/**
	 * Sent with IP-mode adds and with every modify; it is replaced by the edited node's vendor or
	 * by a search result.
	 */
	int vendorId = ResultCode.VENDOR_DEFAULT;
	/**
	 * Created only in save, so finishSaved relies on save having run first.
	 */
	ProgressDialog2 waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_add_device);
		app = (Eye0823Application) getApplication();
		nameEdit = (EditText) findViewById(R.id.etxeyeid0823name);
		umidEdit = (EditText) findViewById(R.id.etxeyeid0823umid);
		ipEdit = (EditText) findViewById(R.id.etxeyeid0823ip);
		portEdit = (EditText) findViewById(R.id.etxeyeid0823port);
		userEdit = (EditText) findViewById(R.id.etxeyeid0823user);
		passEdit = (EditText) findViewById(R.id.etxeyeid0823pass);
		channelEdit = (EditText) findViewById(R.id.etxeyeid0823channels);
		dvrRadio = (RadioButton) findViewById(R.id.rbxeyeid0823dvr);
		modeGroup = (RadioGroup) findViewById(R.id.rgxeyeid0823mode);
		modeGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);
		findViewById(R.id.xeyeid0823search_lan).setOnClickListener(this);

		if (getIntent().getBooleanExtra("isModify", false)) {
			playNode = NodeUtils.findPlayNode(app.getPlayNodes(), getIntent().getStringExtra("currentId"));
		}
		// If isModify is set but no node matches the id, playNode stays null and the screen falls
		// back to a blank add form.
		if (playNode != null) {
			((TextView) findViewById(R.id.titlexeyeid0823name)).setText(R.string.eyechar0823modify_device);
			findViewById(R.id.xeyeid0823search_lan).setVisibility(View.GONE);
			dvrRadio.setEnabled(false);
			findViewById(R.id.rbxeyeid0823camera).setEnabled(false);
			channelEdit.setEnabled(false);
			vendorId = playNode.node.usVendorId;
			// The channel count shown is the number of child nodes, raised to 1 by showDevice; for
			// example, four children show 4. The field is disabled, so save sends it back
			// unchanged.
			showDevice(playNode.mf0823getName(), playNode.mf0823umid, playNode.mf0823ip, playNode.mf0823port,
					NodeUtils.findChildNodes(playNode, app.getPlayNodes()).size(), playNode.mf0823IsDvr());
			userEdit.setText(playNode.mf0823dev_user);
			passEdit.setText(playNode.mf0823dev_passaword);
		} else {
			showDevice("", "", "", 0, 1, false);
			userEdit.setText("admin");
		}
	}

	/**
	 * A port of 0 or less shows an empty field. A true dvr checks the DVR button, but false never
	 * unchecks it.
	 */
	void showDevice(String name, String umid, String ip, int port, int channels, boolean dvr) {
		nameEdit.setText(name);
		umidEdit.setText(umid);
		ipEdit.setText(ip);
		portEdit.setText(port > 0 ? String.valueOf(port) : "");
		channelEdit.setText(String.valueOf(Math.max(channels, 1)));
		if (dvr) {
			dvrRadio.setChecked(true);
		}
		// IP mode is chosen only when there is an IP and no UMID; any other case, including both
		// empty, selects ID mode.
		modeGroup.check(TextUtils.isEmpty(umid) && !TextUtils.isEmpty(ip) ? R.id.rbxeyeid0823by_ip : R.id.rbxeyeid0823by_id);
	}

	boolean byId() {
		return modeGroup.getCheckedRadioButtonId() == R.id.rbxeyeid0823by_id;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current choice, so exactly one of the two layouts stays visible.
		findViewById(R.id.xeyeid0823layout_id).setVisibility(byId() ? View.VISIBLE : View.GONE);
		findViewById(R.id.xeyeid0823layout_ip).setVisibility(byId() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search or one without data leaves the form unchanged.
		if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
			Eye0823SearchDeviceInfo device = (Eye0823SearchDeviceInfo) data.getSerializableExtra("node");
			vendorId = device.mf0823dwVendorId;
			showDevice(data.getStringExtra("deviceName"), data.getStringExtra("umid"), device.getmf0823sIpaddr_1(),
					device.mf0823iDevPort, data.getIntExtra("channels", 1), data.getIntExtra("channels", 1) > 1);
			// Keeps the typed user name when the search found none.
			if (!TextUtils.isEmpty(device.mf0823sDevUserName)) {
				userEdit.setText(device.mf0823sDevUserName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xeyeid0823search_lan:
				startActivityForResult(new Intent(this, SearchEye0823Device.class), REQUEST_SEARCH);
				break;
			case R.id.menuxeyeid0823btn1:
				save();
				break;
			// Any other click, such as the back button, leaves without a result.
			default:
				finish();
				break;
		}
	}

	void save() {
		String name = nameEdit.getText().toString().trim();
		String umid = umidEdit.getText().toString().trim();
		String ip = ipEdit.getText().toString().trim();
		String port = portEdit.getText().toString().trim();
		String user = userEdit.getText().toString().trim();
		// The password is not trimmed and may be empty.
		String pass = passEdit.getText().toString();
		int channels;
		try {
			channels = Integer.parseInt(channelEdit.getText().toString().trim());
			if (!byId()) {
				// Only checks that the port is numeric in IP mode; an empty port lands in the
				// catch and shows the same toast. The value is parsed again when it is sent.
				Integer.parseInt(port);
			}
		} catch (NumberFormatException e) {
			ToastHelper.show(this, R.string.input_eyechar0823not_empty);
			return;
		}
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(user) || (byId() ? TextUtils.isEmpty(umid) : TextUtils.isEmpty(ip)) || channels < 1) {
			ToastHelper.show(this, R.string.input_eyechar0823not_empty);
			return;
		}
		waitDialog = new ProgressDialog2(this);
		waitDialog.show();
		if (playNode != null) {
			// Mode code 2 means by ID and 0 means by IP; the unused address is sent as an empty
			// string and the port as 0.
			WebSocketManager.getInstance().modifyDevice(playNode.node.dwNodeId, name, playNode.node.iNodeType, byId() ? 2 : 0, vendorId,
					byId() ? umid : "", byId() ? "" : ip, byId() ? 0 : Integer.parseInt(port), user, pass, channels, playNode.dev_stream_no, "", 0,
					modifyHandler);
			return;
		}
		// the task reads only the parent's node id
		TFileListNode parent = null;
		String parentId = getIntent().getStringExtra("parentId");
		// Without a parentId, a null parent is passed to the task.
		if (parentId != null) {
			parent = new TFileListNode();
			parent.dwNodeId = parentId;
		}
		AccountInfo account = app.getDatabase();
		// Local mode applies only when an account exists and reports it.
		boolean localMode = account != null && account.isLocalMode();
		// Type 1 stands for DVR, and 2 for every other device.
		int deviceType = dvrRadio.isChecked() ? 1 : 2;
		if (byId()) {
			new AddDeviceTask(this, localMode, parent, addHandler, user, umid, channels, pass, name, deviceType).addDevice();
		} else {
			// The IP constructor takes the port as text, along with the vendor id.
			new AddDeviceTask(this, localMode, parent, addHandler, user, ip, port, vendorId, channels, pass, name, deviceType).addDevice();
		}
	}

	void finishSaved(boolean saved) {
		// Closes the dialog first, so the form stays usable after a failure.
		waitDialog.dismiss();
		if (saved) {
			ToastHelper.show(this, R.string.eyechar0823set_ok);
			setResult(RESULT_OK);
			finish();
		} else {
			ToastHelper.show(this, R.string.eyechar0823set_fail);
		}
	}

	/**
	 * Created with the activity, so messages are handled on the main thread; only
	 * AddDeviceTask.RESULT_OK counts as success.
	 */
	Handler addHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishSaved(msg.what == AddDeviceTask.RESULT_OK);
		}
	};

	Handler modifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResponseCommon res = (ResponseCommon) msg.obj;
			// Success needs a response, a header and code 200; a null response counts as a
			// failure.
			finishSaved(res != null && res.header != null && res.header.code == 200);
		}
	};
}
