/*
 * Lets the user change one network device's IP settings, its name or its password. The mode comes
 * from the integer "type" extra, and the device record comes from the "node" extra. onCreate shows
 * only the inputs that mode needs and fills them from the record. The save button validates the
 * input, shows a progress dialog and starts a modify task that reports back through resultHandler.
 * On success the handler copies the entered values into the record, publishes it through static
 * fields on ModifyEye0823SearchDevice and SearchEye0823Device, and closes the screen.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bradaTia.apptools.Eye0823SearchDeviceInfo;
import com.bradaTia.apptools.ModifyIpTask;
import com.bradaTia.apptools.ModifyUserTask;
import com.bradaTia.apptools.ModifyPasswordTask;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class ModifyEye0823SearchDeviceParameters extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    EditText valueInput;
    EditText gatewayInput;
    EditText netmaskInput;
    /**
     * Bound only in IP mode, so it stays null otherwise; the save button and resultHandler read it
     * only when type is 1.
     */
    SwitchCompat dhcpSwitch;
    // 1: IP settings, 2: device name, anything else: password
    int type;
    public final int defaultType = 0;
    public final int altType = 1;
    TextView infoText;
    /**
     * Index of deviceInfo in SearchEye0823Device.devices, defaulting to 0; used to write the
     * updated record back on success.
     */
    int position;
    Eye0823SearchDeviceInfo deviceInfo;
    Eye0823Application eyeApplication;
    private ProgressDialog2 progressDialog;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EditText netmask = findViewById(R.id.et2xeyeid0823);
        EditText gateway = findViewById(R.id.et3xeyeid0823);
        if (isChecked) {
            valueInput.setEnabled(false);
            netmask.setEnabled(false);
            gateway.setEnabled(false);
        } else {
            valueInput.setEnabled(true);
            netmask.setEnabled(true);
            gateway.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lmodify_search_device_parameters);
        eyeApplication = (Eye0823Application) getApplication();
        Intent intent = getIntent();
        progressDialog = new ProgressDialog2(this);

        TextView title = findViewById(R.id.titlexeyeid0823name);
        String content = "";
        infoText = findViewById(R.id.xeyeid0823textShow);
        valueInput = findViewById(R.id.xeyeid0823et);

        deviceInfo = (Eye0823SearchDeviceInfo) intent.getSerializableExtra("node");
        position = getIntent().getIntExtra("position", 0);
        // A missing "type" extra falls back to 1, the IP mode, and a missing "position" falls back
        // to 0.
        type = intent.getIntExtra("type", 1);


        if (type == 1) {
            title.setText(getString(R.string.eyechar0823modify_ip));
            content = deviceInfo.mf0823sIpaddr_1;
            infoText.setText(getString(R.string.search_eyechar0823ip));
            findViewById(R.id.xeyeid0823dhcp).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutxeyeid0823mask).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutxeyeid0823gateway).setVisibility(View.VISIBLE);
            netmaskInput = findViewById(R.id.et2xeyeid0823);
            gatewayInput = findViewById(R.id.et3xeyeid0823);
            dhcpSwitch = findViewById(R.id.togglexeyeid0823dhcp);
            // The listener is attached before setChecked so that a stored DHCP flag of 1 flips the
            // switch from its unchecked state, fires onCheckedChanged and disables the fields;
            // with 0 nothing changes and the fields stay editable.
            dhcpSwitch.setOnCheckedChangeListener(this);
            dhcpSwitch.setChecked(deviceInfo.mf0823bIfEnableDhcp == 1);

            netmaskInput.setText(deviceInfo.mf0823sNetmask_1 + "");
            gatewayInput.setText(deviceInfo.mf0823sGateway_1);

        } else if (type == 2) {

            title.setText(getString(R.string.eyechar0823modify_user));
            content = deviceInfo.mf0823sDevName;
            infoText.setText(getString(R.string.eyechar0823modify_user));

        } else {
            title.setText(getString(R.string.eyechar0823modify_pass));
            infoText.setText(getString(R.string.new_eyechar0823password));
            findViewById(R.id.layoutxeyeid0823old_pass).setVisibility(View.VISIBLE);
        }
        // In password mode content is still the empty string, so the new-password input starts
        // blank.
        valueInput.setText(content + "");

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnxeyeid0823save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_value = valueInput.getText().toString();
                if (type == 1) {
                    String netmask = netmaskInput.getText().toString();
                    String gateway = gatewayInput.getText().toString();
                    // Empty fields are rejected only with DHCP off; with DHCP on, the possibly
                    // empty address, netmask and gateway are still passed to ModifyIpTask together
                    // with the true flag.
                    if (!dhcpSwitch.isChecked()) {
                        if (TextUtils.isEmpty(new_value)
                                || TextUtils.isEmpty(netmask)
                                || TextUtils.isEmpty(gateway)) {
                            ToastHelper.show(ModifyEye0823SearchDeviceParameters.this, R.string.input_eyechar0823not_empty);
                            return;
                        }
                    }
                    // The dialog is dismissed in resultHandler, so it stays up until the task
                    // posts a message.
                    progressDialog.show();
                    new ModifyIpTask(eyeApplication.getPlayer(),
                            deviceInfo, resultHandler, new_value, netmask, gateway,
                            dhcpSwitch.isChecked()).start();
                } else if (type == 2) {
                    if (TextUtils.isEmpty(new_value)) {
                        ToastHelper.show(ModifyEye0823SearchDeviceParameters.this, R.string.input_eyechar0823not_empty);
                        return;
                    }
                    progressDialog.show();
                    new ModifyUserTask(eyeApplication.getPlayer(),
                            deviceInfo, resultHandler, new_value).start();
                } else {
                    // The old-password field is made visible only in this mode, and unlike the
                    // other modes neither password is checked for emptiness here.
                    String old_password = ((EditText) findViewById(R.id.et1xeyeid0823)).getText().toString();
                    progressDialog.show();
                    new ModifyPasswordTask(
                            eyeApplication.getPlayer(),
                            deviceInfo, resultHandler, old_password, new_value).start();
                }
            }
        });
    }

    // Result of the modify tasks: 10 = success, 11 = failure
    public Handler resultHandler = new Handler() {
        // Runs on the main thread because a no-argument Handler binds to the looper of the thread
        // that creates it, here the activity's constructor, so it may touch the views. Any what
        // other than 10 or 11 only dismisses the progress dialog.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    ToastHelper.show(ModifyEye0823SearchDeviceParameters.this, R.string.modify_eyechar0823success);
                    // The inputs still hold what was sent, so they are read back here as the
                    // device's new state, with DHCP stored as 1 or 0.
                    if (type == 1) {
                        deviceInfo.mf0823sIpaddr_1 = valueInput.getText().toString();
                        deviceInfo.mf0823sNetmask_1 = netmaskInput.getText().toString();
                        deviceInfo.mf0823sGateway_1 = gatewayInput.getText().toString();
                        deviceInfo.mf0823bIfEnableDhcp = dhcpSwitch.isChecked() ? 1 : 0;
                        ModifyEye0823SearchDevice.deviceInfo = deviceInfo;
                        // The size check skips the list write when the list is null or too short,
                        // for example position 3 in a list of size 3.
                        if (SearchEye0823Device.devices != null && SearchEye0823Device.devices.size() > position) {
                            SearchEye0823Device.devices.set(position, deviceInfo);
                        }
                    } else if (type == 2) {
                        deviceInfo.mf0823sDevName = valueInput.getText().toString();
                        ModifyEye0823SearchDevice.deviceInfo = deviceInfo;
                        if (SearchEye0823Device.devices != null && SearchEye0823Device.devices.size() > position) {
                            SearchEye0823Device.devices.set(position, deviceInfo);
                        }
                    }
                    // Only success closes the screen; on failure the inputs stay filled so the
                    // user can retry. The password mode updates no local state before closing.
                    finish();
                    break;
                case 11:
                    ToastHelper.show(ModifyEye0823SearchDeviceParameters.this, R.string.eyechar0823modify_failed);
                    break;
            }
            // Reached for every message, including after finish, which only schedules the
            // activity's end.
            progressDialog.dismiss();
        }
    };

}
