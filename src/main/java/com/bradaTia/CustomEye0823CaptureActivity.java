/*
 * Hosts a barcode and QR-code scanning screen built on the ZXing Android Embedded library: a
 * DecoratedBarcodeView driven by a CaptureManager, plus a back button that closes the activity.
 * The activity hands its lifecycle, key, permission-result and state-saving callbacks to the
 * manager or the view so the library can run the camera and deliver the scan.
 */
package com.bradaTia;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.xvappeye.android.R;

public class CustomEye0823CaptureActivity extends AppCompatActivity {

    /**扫码管理器*/
  private  CaptureManager captureManager;
    /**扫描解码视图控制，用于扫描二维码或者条形码的模块视图*/
    DecoratedBarcodeView barcodeView;

    ViewfinderView viewfinderView;

    private boolean flashEnabled = false;

    /**判断设备是否支持闪光灯*/
    private boolean hasFlashFeature(){
        // Checks the system feature list for a camera flash, not the state of the current camera.
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**装载界面*/
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_custom_capture);
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.xeyeid0823decoratedBarcodeView);
        viewfinderView= (ViewfinderView) findViewById(R.id.xeyeid0823zxing_viewfinder_view);
        // The manager is bound to barcodeView here; the lifecycle methods below depend on it
        // existing, so it must be created in onCreate.
        captureManager = new CaptureManager(this, barcodeView);
        // Reads the scan options from the launching intent and restores any state saved by
        // onSaveInstanceState.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    /**
     * 获取焦点时调起相机
     */
    @Override
    protected void onResume(){
        super.onResume();
        captureManager.onResume();
    }

    /**
     * 失去焦点时
     */
    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }



    /**
     * 物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first; the activity's default handling runs only when
        // the view does not consume the key.
        return barcodeView.onKeyDown(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are handed only to the manager, which asked for them, and are not
        // passed to super.
        captureManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the manager's state after the activity's own, so initializeFromIntent can restore
        // it on re-creation.
        captureManager.onSaveInstanceState(outState);
    }
}
