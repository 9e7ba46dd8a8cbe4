/*
 * Local app settings screen covering do-not-disturb and alarm voice switches stored in an
 * Eye0823AlertOption object, video scaling, fluent playback, a hidden server head type, the PTZ
 * step length, and a command that cancels alarms. onCreate loads the stored values first;
 * bindViews then sets every switch from them before attaching listeners, so only user changes are
 * saved. CheckChangeListener persists each switch as it changes. The head type change waits for a
 * confirmation dialog, then reconfigures ChixiaoProtocol and restarts the WebSocket manager.
 * fluentMode and headType are static, so their latest values are visible through the class.
 */
package com.bradaTia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.camera.device.DeviceClient;
import com.jakewharton.rxbinding2.view.RxView;
import app.permission.rx.PermissionChecker;
import io.reactivex.functions.Consumer;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.apptools.DisarmDeviceTask;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.json.Eye0823AlertOption;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.TwoButtonDialog;
import com.bradaTia.helper.alarm.prefs.AlertOptionStore;
import com.bradaTia.newui.component.SingleWheelDialog;
import com.stream.ChixiaoProtocol;
import com.xvappeye.android.R;

public class NativeEye0823Setting extends AppCompatActivity {
    private Button backButton;
    private SwitchCompat wuraoSwitch;
    private SwitchCompat voiceSwitch;
    private SwitchCompat scaleSwitch;
    private SwitchCompat fluentSwitch;
    Eye0823AlertOption alertOption;
    SharedPreferences.Editor prefEditor;
    public static final String VIDEO_SCALE_KEY = "video_scale";
    /**
     * Read from prefs in onCreate only to set the scale switch; the switch writes the preference
     * directly and leaves this field unchanged.
     */
    public int videoScale = 0;

    private Eye0823Application eyeApplication;

    public static final String PLAY_FLUENT_KEY = "PLAY_FLUENT";

    /**
     * Static and updated together with its preference when the fluent switch changes, 1 for on and
     * 0 for off.
     */
    public static int fluentMode = 0;

    public static final String HTTPS_HEAD_KEY = "HTTPS_HEAD";
    /**
     * 1 by default and 2 when the head type switch is checked; it changes only through the
     * confirmed dialog, which also saves it under HTTPS_HEAD_KEY.
     */
    public static int headType = 1;

    private SwitchCompat headTypeSwitch;
    private TwoButtonDialog headTypeDialog;
    // Head type chosen by the latest toggle, applied when the dialog is confirmed
    private int pendingHeadType;
    View specialHeadView;

    /**
     * Stored under "progresslength"; the wheel dialog reports a 0-based choice that is saved plus
     * one.
     */
    private int ptzLength = 4;
    TextView ptzText;
    SingleWheelDialog ptzDialog;

    @SuppressLint({"CheckResult"})
    private void requestStoragePermission(View requester, String permission) {
        final PermissionChecker checker = new PermissionChecker(this);
        RxView.clicks(requester).compose(checker.<Object>ensure(permission)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (!granted) {
                    ToastHelper.show(NativeEye0823Setting.this.getApplicationContext(), com.xvappeye.android.R.string.permission_eyechar0823storage_note_2);
                }
            }
        });
    }

    /**
     * Both the back button and the hardware back key end the screen through here.
     */
    public void closeSettings() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.xvappeye.android.R.layout.lay_eye0823_lnative_setting);
        eyeApplication = (Eye0823Application) getApplication();

        // All stored values are read before bindViews, which sets the switches from them.
        ptzLength = AppPrefs.getSharedInt(this, "progresslength", ptzLength);
        alertOption = QrCodeHelper.readAlertOption(AlertOptionStore.ALERT_OPTION_KEY);

        videoScale = AppPrefs.getSharedInt(this, VIDEO_SCALE_KEY, videoScale);
        fluentMode = AppPrefs.getSharedInt(this, PLAY_FLUENT_KEY, fluentMode);
        headType = AppPrefs.getSharedInt(this, HTTPS_HEAD_KEY, headType);

        bindViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after closing, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSettings();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void bindViews() {
        ClickListener listener                    = new ClickListener();
        backButton                  = findViewById(com.xvappeye.android.R.id.xeyeid0823back_btn);
        headTypeSwitch = findViewById(R.id.tgxeyeid0823head_type);
        fluentSwitch = findViewById(R.id.tgxeyeid0823fluent);
        wuraoSwitch                 = (SwitchCompat) findViewById(com.xvappeye.android.R.id.xeyeid0823cbwurao);
        scaleSwitch = (SwitchCompat) findViewById(R.id.tgxeyeid0823scale_screen);
        voiceSwitch                 = (SwitchCompat) findViewById(com.xvappeye.android.R.id.xeyeid0823cbvoice);
        ptzText = findViewById(R.id.tvxeyeid0823ptz);
        specialHeadView = findViewById(R.id.rlxeyeid0823specialHeadView);
        // Hidden until a long press on btn_show_function reveals it.
        specialHeadView.setVisibility(View.GONE);

        findViewById(com.xvappeye.android.R.id.layoutxeyeid0823ptz).setOnClickListener(listener);
        findViewById(com.xvappeye.android.R.id.layoutxeyeid0823cancel_all_alarm).setOnClickListener(listener);
        findViewById(com.xvappeye.android.R.id.btn_show_function).setOnLongClickListener(new LongClickListener());


        backButton.setOnClickListener(listener);
        ptzText.setText(ptzLength + "");
        // Every switch is set from stored values before any CheckChangeListener is attached below,
        // so the initial values neither save anything nor open the head type dialog.
        if (1 == alertOption.ckwurao) {
            wuraoSwitch.setChecked(true);
        } else {
            wuraoSwitch.setChecked(false);
        }
        if (1 == alertOption.ckVioce) {
            voiceSwitch.setChecked(true);
        } else {
            voiceSwitch.setChecked(false);
        }

        scaleSwitch.setChecked(videoScale == 1);
        fluentSwitch.setChecked(fluentMode == 1);
        // Checked means head type 2; any other stored value shows unchecked.
        headTypeSwitch.setChecked(headType == 2);

        headTypeSwitch.setOnCheckedChangeListener(new CheckChangeListener());


        // Each switch gets a click stream for the storage permission check in addition to its
        // checked-change listener.
        requestStoragePermission(wuraoSwitch, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wuraoSwitch.setOnCheckedChangeListener(new CheckChangeListener());

        requestStoragePermission(voiceSwitch, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        voiceSwitch.setOnCheckedChangeListener(new CheckChangeListener());

        requestStoragePermission(scaleSwitch, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scaleSwitch.setOnCheckedChangeListener(new CheckChangeListener());

        requestStoragePermission(fluentSwitch, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fluentSwitch.setOnCheckedChangeListener(new CheckChangeListener());
    }

    class LongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();

            // A long press reveals the hidden head type setting
            if(id == R.id.btn_show_function){
                if (specialHeadView.getVisibility() == View.GONE
                                || specialHeadView.getVisibility() == View.INVISIBLE) {
                    // The switch is reset to the applied head type, since a cancelled dialog
                    // leaves it showing the rejected choice. Because the listener is attached, a
                    // reset that changes the state fires it and opens the dialog with
                    // pendingHeadType equal to headType, so confirming just closes it.
                    headTypeSwitch.setChecked(headType == 2);
                    specialHeadView.setVisibility(View.VISIBLE);
                }
            }

            return false;
        }
    }

    class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int id = buttonView.getId();


            if (id == com.xvappeye.android.R.id.xeyeid0823cbwurao) {
                // The thread receives the inverse of the switch: turning do-not-disturb on passes
                // false to setClientPush, and turning it off passes true.
                RestartThread restartThread = new RestartThread(!isChecked);
                restartThread.start();
                if (isChecked) {
                    alertOption.ckwurao = 1;
                } else {
                    alertOption.ckwurao = 0;
                }
                // The whole alert option object is rewritten under ALERT_OPTION_KEY on each
                // change.
                QrCodeHelper.saveObject(alertOption, AlertOptionStore.ALERT_OPTION_KEY);
            } else if (buttonView.getId() == com.xvappeye.android.R.id.xeyeid0823cbvoice) {
                if (isChecked) {
                    alertOption.ckVioce = 1;
                } else {
                    alertOption.ckVioce = 0;
                }
                QrCodeHelper.saveObject(alertOption, AlertOptionStore.ALERT_OPTION_KEY);
                // Unlike do-not-disturb, the voice flag is also handed to
                // AlertOptionStore.applyAlertOption right away.
                AlertOptionStore.applyAlertOption(NativeEye0823Setting.this, alertOption);
            } else if (buttonView.getId() == com.xvappeye.android.R.id.tgxeyeid0823scale_screen) {
                AppPrefs.putSharedInt(NativeEye0823Setting.this, VIDEO_SCALE_KEY, isChecked ? 1 : 0);
            } else if (buttonView.getId() == com.xvappeye.android.R.id.tgxeyeid0823fluent) {
                // Both the static field and the preference change, so code reading fluentMode sees
                // the new value without reloading prefs.
                fluentMode = isChecked ? 1 : 0;
                AppPrefs.putSharedInt(NativeEye0823Setting.this, PLAY_FLUENT_KEY, isChecked ? 1 : 0);
            } else if (buttonView.getId() == com.xvappeye.android.R.id.tgxeyeid0823head_type) {
                pendingHeadType = isChecked ? 2 : 1;

                // Built once and reused; its buttons read pendingHeadType when pressed, so the
                // latest toggle is what gets applied. Example: with headType 1, checking the
                // switch sets pending to 2, and Sure then saves 2 and restarts the connection.
                if(headTypeDialog == null){
                    headTypeDialog = new TwoButtonDialog.Builder(NativeEye0823Setting.this)
                            .setTitle("Be careful! \nMake sure that you are changing the connection to server?")
                            .setPositiveButton("Sure", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Choosing the head type already in use changes nothing and just
                            // closes the dialog.
                            if (headType == pendingHeadType) {
                                dialog.dismiss();
                                return;
                            }

                            headType = pendingHeadType;
                            // The new head type is saved before ChixiaoProtocol and the WebSocket
                            // manager are reconfigured.
                            AppPrefs.putSharedInt(NativeEye0823Setting.this, HTTPS_HEAD_KEY, headType);

                            ChixiaoProtocol.setClientMode(headType);
                            WebSocketManager.getInstance().restart();

                            ToastHelper.show(NativeEye0823Setting.this,
                                                      "ClientCore has been restarted! The function of preview and playback may be affected.");
                            specialHeadView.setVisibility(View.GONE);

                            dialog.dismiss();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel only hides the section; headType stays as it was while the
                            // switch keeps the rejected state until the next long press resets it.
                            specialHeadView.setVisibility(View.GONE);

                            dialog.dismiss();

                        }
                    }).create();
                }

                // Repeated toggles while the dialog is open reuse it instead of showing it again.
                if(!headTypeDialog.isShowing()){
                    headTypeDialog.show();
                }
            }
        }
    }

    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.xvappeye.android.R.id.xeyeid0823back_btn) {
                closeSettings();
            } else if (id == com.xvappeye.android.R.id.layoutxeyeid0823ptz) {
                // The wheel dialog is created once, and later opens reuse it after setValue brings
                // it to the current length.
                if (ptzDialog == null) {
                    ptzDialog = new SingleWheelDialog(NativeEye0823Setting.this, com.xvappeye.android.R.style.eyestyle0823MMTheme_DataSheet, getString(R.string.native_eyechar0823ptz), ptzLength, new SingleWheelDialog.SingleValueListener() {
                        @Override
                        public void onValueSelected(int value) {
                            // The wheel value is 0-based, so choosing index 3 shows and stores a
                            // length of 4.
                            ptzText.setText((value + 1 + ""));
                            ptzLength = value + 1;
                            AppPrefs.putSharedInt(NativeEye0823Setting.this, "progresslength", ptzLength);
                        }
                    }, 10);
                }
                ptzDialog.setValue(ptzLength);
                ptzDialog.show();
            } else if (id == com.xvappeye.android.R.id.layoutxeyeid0823cancel_all_alarm) {
                // A confirmation comes first, and only the positive button starts the disarm.
                new AlertDialog.Builder(NativeEye0823Setting.this)
                        .setTitle(getResources().getString(R.string.cancel_all_eyechar0823alarm))
                        .setMessage(getResources().getString(R.string.cancel_all_eyechar0823alarm_message))
                        .setPositiveButton(R.string.eyechar0823positive, new DialogInterface.OnClickListener() {
                            @Override
                            @SuppressLint("HandlerLeak")
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The handler reads the task's reply: what 0 shows the success
                                // toast, and any other value shows the failure toast.
                                DisarmDeviceTask disarmDeviceTask = new DisarmDeviceTask(NativeEye0823Setting.this, "", "", null,
                                                                                         new Handler() {
                                                                                             @Override
                                                                                             public void handleMessage(Message msg) {
                                                                                                 if (msg.what
                                                                                                     == 0) {
                                                                                                     ToastHelper.show(
                                                                                                         NativeEye0823Setting.this,
                                                                                                         R.string.cancel_all_eyechar0823alarm_success);
                                                                                                 } else {
                                                                                                     ToastHelper.show(
                                                                                                         NativeEye0823Setting.this,
                                                                                                         R.string.cancel_all_eyechar0823alarm_faild);
                                                                                                 }
                                                                                             }
                                                                                         });
                                disarmDeviceTask.setMode(4).disarm();
                            }
                        })
                        .setNegativeButton(R.string.eyechar0823negative, null)
                        .show();
            }
        }
    }

    // Passes the inverted do-not-disturb state to the player client off the UI thread
    class RestartThread extends Thread {
        /**
         * Passed unchanged to the player's setClientPush when the thread runs.
         */
        boolean enabled;

        public RestartThread(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void run() {
            DeviceClient player = eyeApplication.getPlayer();
            // Without a player nothing is sent.
            if (player != null) {
                player.setClientPush(enabled);
            }
            super.run();
        }
    }

}
