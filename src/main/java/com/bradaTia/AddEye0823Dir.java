/*
 * Collects a name and sends it over the WebSocket manager as a new folder or as a rename. onCreate
 * fixes the mode once from the intent and looks up the node. onClick checks the name, shows a wait
 * dialog and picks one of three requests. resultHandler receives the reply, closes the dialog and
 * finishes only on a 200 code.
 */
package com.bradaTia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

/**
 * Makes a new folder under "parentId", or with "isModify" renames the node "currentId": a device
 * (its connection is kept) or, when the app's device list lacks it, a folder. RESULT_OK when the
 * server took it.
 */
public class AddEye0823Dir extends AppCompatActivity implements View.OnClickListener {
	EditText nameEdit;
	/**
	 * Node found for currentId in rename mode. It is null when adding, or when the id is not among
	 * the app's play nodes, which makes onClick send the bare rename instead.
	 */
	Eye0823PlayNode playNode;
	boolean modify;
	/**
	 * A new dialog is created on each save press. resultHandler dismisses it, so a reply can only
	 * be handled after onClick has set it.
	 */
	ProgressDialog2 waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_add_dir);
		nameEdit = (EditText) findViewById(R.id.etxeyeid0823name);
		modify = getIntent().getBooleanExtra("isModify", false);
		if (modify) {
			Eye0823Application app = (Eye0823Application) getApplication();
			playNode = NodeUtils.findPlayNode(app.getPlayNodes(), getIntent().getStringExtra("currentId"));
			((TextView) findViewById(R.id.titlexeyeid0823name)).setText(R.string.eyechar0823rename);
			if (playNode != null) {
				// The current name is filled in only when the node was found; otherwise the field
				// starts empty.
				nameEdit.setText(playNode.mf0823getName());
			}
		}
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view, here the back button, just closes without setting a result.
		if (v.getId() != R.id.menuxeyeid0823btn1) {
			finish();
			return;
		}
		// The name is trimmed, so a name of only spaces counts as empty and is refused below.
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastHelper.show(this, R.string.input_eyechar0823not_empty);
			return;
		}
		waitDialog = new ProgressDialog2(this);
		waitDialog.show();
		WebSocketManager manager = WebSocketManager.getInstance();
		// A found node wins over the modify flag, so its real type, vendor, address, port and
		// credentials are sent back unchanged with the new name.
		if (playNode != null) {
			manager.modifyDevice(playNode.node.dwNodeId, name, playNode.node.iNodeType, playNode.node.id_type, playNode.node.usVendorId,
					playNode.mf0823umid, playNode.mf0823ip, playNode.mf0823port, playNode.mf0823dev_user, playNode.mf0823dev_passaword,
					0, playNode.dev_stream_no, "", 0, resultHandler);
		} else if (modify) {
			// The node is not in the device list, so only the id and the new name carry meaning;
			// every other field is sent as zero or empty.
			manager.modifyDevice(getIntent().getStringExtra("currentId"), name, 0, 0, 0, "", "", 0, "", "", 0, 0, "", 0, resultHandler);
		} else {
			AccountInfo account = ((Eye0823Application) getApplication()).getDatabase();
			// The mode is 2 when a stored account is in local mode, and 1 otherwise, including
			// when no account is stored.
			int localMode = account != null && account.isLocalMode() ? 2 : 1;
			manager.addDevice("", getIntent().getStringExtra("parentId"), localMode, 0, 0, "", "", 0, "", name, 0, 0, 0, 0, 0, resultHandler);
		}
	}

	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			waitDialog.dismiss();
			ResponseCommon res = (ResponseCommon) msg.obj;
			// Success needs a reply with a header whose code is 200. A null reply or any other
			// code shows the failure toast and keeps the screen open for another try.
			if (res != null && res.header != null && res.header.code == 200) {
				ToastHelper.show(AddEye0823Dir.this, R.string.eyechar0823set_ok);
				setResult(RESULT_OK);
				finish();
			} else {
				ToastHelper.show(AddEye0823Dir.this, R.string.eyechar0823set_fail);
			}
		}
	};
}
