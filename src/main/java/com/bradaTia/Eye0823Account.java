/*
 * Account settings screen. Two switches store the auto-login and remember-account flags as 0 or 1
 * ints in SharedPreferences, and two rows open the change-password and account-info screens.
 * Auto-login lives in a file named after this class and shared by all users. The remember flag
 * lives in a per-user file named "memory" plus the database user name. Each instance is stored in
 * a static field so the remember switch's permission checker can use it as its Activity.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.jakewharton.rxbinding2.view.RxView;
import app.permission.rx.PermissionChecker;

import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

import io.reactivex.functions.Consumer;

public class Eye0823Account extends AppCompatActivity implements View.OnClickListener {
    /**
     * Preference keys; a stored 1 means on, and any other value, including a missing key read as
     * 0, means off.
     */
    public final static String LOGIN_AUTO_KEY = "LOGIN_AUTO";
    public final static String ACCOUNT_DATA_KEY = "ACCOUNT_DATA";
    /**
     * This static field holds the last created instance for the permission helper; it is cleared
     * when that activity is destroyed.
     */
    public static Context currentActivity;
    SwitchCompat autoLoginSwitch;
    SwitchCompat rememberSwitch;
    private int flag;
    private int accman;
    private Eye0823Application app;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor accmanEditor;
    SharedPreferences preferences;
    SharedPreferences accsetPrf;

    /*
     * Requests the given permission through the view and shows a note when it is refused.
     */
    @SuppressLint("CheckResult")
    private void requestPermission(View v, String permission) {

        // This casts currentActivity, so onCreate must set that field before calling here, as it
        // does.
        final PermissionChecker permissionChecker = new PermissionChecker((Activity) currentActivity);

        // Each click on the view runs the permission check and emits whether access was granted.
        // Only a refusal shows a toast; the switch's stored value is handled separately by its
        // checked-change listener.
        RxView.clicks(v).compose(permissionChecker.<Object>ensure(permission)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (!granted) {
                    ToastHelper.show(getApplicationContext(), R.string.permission_eyechar0823storage_note_2);
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlxeyeid0823changepassword:
                startActivity(new Intent(Eye0823Account.this, ModifyEye0823Password.class));
                break;
            case R.id.rlxeyeid0823showuserinfo:
                startActivity(new Intent(Eye0823Account.this, ShowEye0823CountInformation.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before requestPermission runs, since the permission checker is built from this
        // field.
        Eye0823Account.currentActivity = this;
        setContentView(R.layout.lay_eye0823_account_manage);
        app = (Eye0823Application) getApplicationContext();
        autoLoginSwitch = (SwitchCompat) this.findViewById(R.id.xeyeid0823auto_login);
        rememberSwitch = (SwitchCompat) this.findViewById(R.id.xeyeid0823ismemory);

        this.findViewById(R.id.rlxeyeid0823changepassword).setOnClickListener(this);
        this.findViewById(R.id.rlxeyeid0823showuserinfo).setOnClickListener(this);

        preferences = getSharedPreferences(Eye0823Account.class.getSimpleName(), Context.MODE_PRIVATE);
        // For a user name of "demo" the file is "memorydemo", so each user keeps a separate
        // remember flag.
        String k = "memory" + app.getDatabase().getUserName();

        accsetPrf = getSharedPreferences(k, Context.MODE_PRIVATE);
        editor = preferences.edit();
        accmanEditor = accsetPrf.edit();

        flag = preferences.getInt(LOGIN_AUTO_KEY, 0);
        // The switch states are set before their listeners are attached below, so these initial
        // setChecked calls do not write back to preferences.
        if (flag == 1) {
            autoLoginSwitch.setChecked(true);
        } else {
            autoLoginSwitch.setChecked(false);
        }

        requestPermission(rememberSwitch, "android.permission.WRITE_EXTERNAL_STORAGE");
        accman = accsetPrf.getInt(ACCOUNT_DATA_KEY, 0);
        if (accman == 1) {
            rememberSwitch.setChecked(true);
        } else {
            rememberSwitch.setChecked(false);
        }

        this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Eye0823Account.this.finish();
            }
        });

        autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    editor.putInt(LOGIN_AUTO_KEY, 1);
                } else {
                    editor.putInt(LOGIN_AUTO_KEY, 0);
                }
                // commit writes the change synchronously, so the next onCreate reads the new
                // value.
                editor.commit();
            }
        });

        rememberSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    accmanEditor.putInt(ACCOUNT_DATA_KEY, 1);
                } else {
                    accmanEditor.putInt(ACCOUNT_DATA_KEY, 0);
                }
                // Saved to the per-user file, so switching accounts shows that account's own
                // setting.
                accmanEditor.commit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points here, so a newer account screen created before
        // this one is destroyed keeps its reference.
        if (Eye0823Account.currentActivity == this) {
            Eye0823Account.currentActivity = null;
        }
        super.onDestroy();
    }
}
