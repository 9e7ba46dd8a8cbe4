/*
 * Shows the SSID of the Wi-Fi network the phone is on. From there the user can refresh it, open
 * the system Wi-Fi settings, or continue to WifiEye0823SetGrop. onCreate fetches the WifiManager
 * and WifiInfo, then initViews binds the views and setupListeners fills the label and wires the
 * clicks. That order matters, because setupListeners reads both wifiInfo and the bound views.
 * onResume refreshes the label so it follows changes made in the system settings screen.
 */
package com.bradaTia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class ApEye0823WifiSetting extends FragmentActivity {
    private static final int PERMISSION_REQUEST_CODE = 100
    ;
    /* 位置权限状态 */
    private static int locationPermissionState = -2;
    private WifiManager wifiManager
    ;
    private WifiInfo wifiInfo;
    private TextView currentWifiText;
    private Button refreshButton;
    private Button sysWifiSettingsButton;
    private TextView connectWifiText;

    private static boolean permissionPending = false;
    /* WIFI权限状态 */
    private static int wifiPermissionState = -2;
    FragmentTransaction fragmentManager
    ;
    private Button backButton;
    List<String> permissionList
    ;
    /*
     *  检查是否有权限
     */
    private boolean checkPermission(List<String> permissionList, String permission) {
        int checkPermission = ContextCompat.checkSelfPermission(this, permission);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {// 没有权限
            permissionList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {//判断是否申请过相关权限
                return false;
            }
        }
        return true;
    }

    /**
     * Requires initViews to have run and wifiInfo to be non-null. wifiInfo is only assigned when
     * getSystemService returned a manager.
     */
    private void setupListeners() {
        String currenWifiString = getResources().getString(R.string.current_eyechar0823wifi)
                + wifiInfo.getSSID();
        currentWifiText.setText(currenWifiString);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshWifiInfo();
            }
        });

        sysWifiSettingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi screen through the standard settings intent action.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });

        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on in the next line.
        connectWifiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        connectWifiText.getPaint().setAntiAlias(true); // 抗锯齿
        connectWifiText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both permission states must equal 1 to continue. Otherwise a 0 in the Wi-Fi
                // state or the location state picks a specific toast, and any other value picks
                // the general note.
                if (wifiPermissionState == 1 && locationPermissionState == 1) {
                    // Even with both permissions, the next screen opens only when the active
                    // network is Wi-Fi.
                    if (false == isWifiConnected(ApEye0823WifiSetting.this)) {
                        ToastHelper.show(ApEye0823WifiSetting.this, R.string.open_eyechar0823wifi_please);
                        return;
                    }
                    Intent intent = new Intent(ApEye0823WifiSetting.this,
                            WifiEye0823SetGrop.class);
                    startActivity(intent);
                } else {
                    if (wifiPermissionState == 0) {
                        ToastHelper.show(
                                ApEye0823WifiSetting.this,
                                "WIFI" + ApEye0823WifiSetting.this.getString(R.string.permission_eyechar0823note_1)
                        );
                    } else if (locationPermissionState == 0) {
                        ToastHelper.show(ApEye0823WifiSetting.this,
                                "LOCATION"+ApEye0823WifiSetting.this.getString( R.string.permission_eyechar0823note_1));
                    } else {
                        ToastHelper.show(
                                ApEye0823WifiSetting.this,
                                ApEye0823WifiSetting.this.getString(R.string.permission_eyechar0823note_4
                                )
                        );
                    }
                }
            }
        });
    }

    // 初始化组件
    private void initViews() {
        currentWifiText = (TextView) findViewById(R.id.tvxeyeid0823current_wifi);
        refreshButton = (Button) findViewById(R.id.btnxeyeid0823wifi_refresh);
        sysWifiSettingsButton = (Button) findViewById(R.id.btnxeyeid0823to_sys_wifi_settings);
        connectWifiText = (TextView) findViewById(R.id.xeyeid0823steup_to_connect_wifi);
        backButton = (Button) findViewById( R.id.btnxeyeid0823wifi_back );
    }

    public static String intToIp(long ip) {
        return new StringBuffer().append(ip & 255).append(".")
                .append((ip >> 8) & 255).append(".")
                .append((ip >> 16) & 255).append(".")
                .append((ip >> 24) & 255).toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lap_wifi_setting);
        // 获取WifiManager
        wifiManager = (WifiManager) ApEye0823WifiSetting.this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Without a manager, wifiInfo stays null.
        if (null != wifiManager) {
            // 取得WifiInfo对象
            wifiInfo = wifiManager.getConnectionInfo();
        }
        initViews();
        setupListeners();
        permissionList = new ArrayList<String>();
        checkPermission(permissionList, Manifest.permission.ACCESS_WIFI_STATE);
        checkPermission(permissionList, Manifest.permission.ACCESS_FINE_LOCATION);
        wifiPermissionState = permissionList.contains(Manifest.permission.ACCESS_WIFI_STATE) ? 0 : 1;
        locationPermissionState = permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION) ? 0 : 1;
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            int state = grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0;
            if (Manifest.permission.ACCESS_WIFI_STATE.equals(permissions[i])) {
                wifiPermissionState = state;
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                locationPermissionState = state;
            }
        }
    }

    /* 检查是否连接WIFI */
    private static boolean isWifiConnected(Context context) {
        // Returns true only when there is an active network and its type is Wi-Fi. A missing
        // manager or no active network gives false.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /* 刷新界面WIFI显示 */
    public void refreshWifiInfo() {
        // Fetches the manager and connection info afresh each time, so the label shows the current
        // SSID rather than the one read in onCreate.
        wifiManager = (WifiManager) ApEye0823WifiSetting.this.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            wifiInfo = wifiManager.getConnectionInfo();
            String currenWifiString = getResources().getString(R.string.current_eyechar0823wifi)
                    + wifiInfo.getSSID();
            currentWifiText.setText(currenWifiString);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including from the system Wi-Fi settings opened
        // here.
        refreshWifiInfo();
    }
}
