/*
 * Scans a device QR code, decrypts and parses its JSON payload, and asks the WebSocket service for
 * the device's super password, showing the outcome in one result text view. The scan button reads
 * a camera permission state cached in a static field during onCreate, requests the permission at
 * runtime when that state is 0, and then launches the ZXing scan in the custom capture activity.
 * dealScanResult takes the raw scanned text; it shows a loading dialog that either the reply
 * handler or the exception path dismisses. The optional drawer layout must be set before the view
 * is first built, since initView decides then whether the menu button is shown.
 */
package com.bradaTia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.Player.web.response.ResponseDeviceSuperPasswordInfo;
import com.Player.web.websocket.CryptoUtils;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.CustomEye0823CaptureActivity;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.AsyncHelper;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.database.json.Eye0823DevQRCodeInfo;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.google.zxing.integration.android.IntentIntegrator;
import com.xvappeye.android.R;

import io.reactivex.functions.Consumer;
import app.log.LogUtil;
import app.permission.rx.PermissionChecker;

public class FindSuperPasswordFragment extends Fragment implements OnClickListener {

    private View rootView;
    public Eye0823Application app;
    private Activity activity;
    private DrawerLayout drawerLayout;
    ProgressDialog2 loadingDialog;

    private TextView resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        app = (Eye0823Application) activity.getApplicationContext();
        loadingDialog = new ProgressDialog2(getActivity());

        super.onCreate(savedInstanceState);

        // The result is cached in a static field, so all instances share it and it lasts until a
        // later onCreate; the scan button reads 1 as granted, 0 as requestable and any other value
        // as refused.
        cameraPermissionState = ImageUtils.checkPermission(getActivity(), Manifest.permission.CAMERA);
    }

    /**
     * -100 is only the value before any onCreate; the click handler treats it like any value other
     * than 0 or 1 and shows the first permission note.
     */
    private static int cameraPermissionState = -100;

    @SuppressLint("HandlerLeak")
    public void dealScanResult(String result) {
        // The dialog is shown before decoding, so both the reply handler and the catch block must
        // dismiss it.
        loadingDialog.show();
        try {
            LogUtil.logDebug("dealScanResult result: " + result);
            // A failure in decrypting or JSON parsing, or a null parsed object or MAC, throws into
            // the catch block, which shows a QR parsing error and sends no request.
            String decryptResult = CryptoUtils.decrypt(result);
            LogUtil.logDebug("dealScanResult decryptResult: " + decryptResult);
            final Eye0823DevQRCodeInfo info = AsyncHelper.getGson().fromJson(decryptResult, Eye0823DevQRCodeInfo.class);
            String devID = info.getMac().replaceAll("-","");

            devID = info.getMac().replaceAll(":","");
            // The MAC is sent as decoded, with its separators; the anonymous Handler is bound to
            // the calling thread's Looper and receives the reply as msg.obj, so this method must
            // run on a Looper thread, normally the main thread, for the text view updates to work.
            WebSocketManager.getInstance().requestSuperPassword(info.getType(), info.getMac(), info.getTime(), info.getEmail(), info.getArea(), info.getPhone(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    loadingDialog.dismiss();
                    ResponseDeviceSuperPasswordInfo playerResp = (ResponseDeviceSuperPasswordInfo) msg.obj;
                    // Success needs a non-null response with header code 200 and a body; the QR
                    // type then picks the text: 0 shows the returned password, 1 and 2 show fixed
                    // notes, and any other type leaves the text unchanged.
                    if (playerResp != null && playerResp.header != null && playerResp.header.code == 200 && playerResp.body != null) {
                        if (info.getType() == 0) {
                            resultText.setText(playerResp.body.super_password);
                        } else if (info.getType() == 1) {
                            resultText.setText(R.string.sup_pwd_eyechar0823send_email);

                        } else if (info.getType() == 2) {
                            resultText.setText(R.string.sup_pwd_eyechar0823send_message);

                        }
                    } else {
                        resultText.setText(R.string.get_pwd_eyechar0823send_failed);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            resultText.setText(R.string.qr_code_eyechar0823parsing_error);
            loadingDialog.dismiss();
        }
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.lay_eye0823_fragment_find_sup_pwd, container, false);
        // drawerLayout is read here only when the view is first inflated; setting it later lets
        // onClick open the drawer but does not bring back a hidden menu button.
        if (drawerLayout != null) {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setVisibility(View.GONE);
        }

        resultText = (TextView) rootView.findViewById(R.id.tvxeyeid0823result);


        rootView.findViewById(R.id.btxeyeid0823find_sup_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1 scans at once; state 0 asks for CAMERA first and scans only when
                // granted, also setting the shared state to 1 so later taps skip the request.
                if (cameraPermissionState == 1) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.setCaptureActivity(CustomEye0823CaptureActivity.class)
                            .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                            .setPrompt("")
                            .setCameraId(0)
                            .setBeepEnabled(true)         // 扫码成功是发出声音
                            .setBarcodeImageEnabled(true) // 扫码成功的图片
                            .initiateScan();
                } else if (cameraPermissionState == 0) {
                    PermissionChecker checker = new PermissionChecker(getActivity());
                    checker.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                ToastHelper.show(getActivity(), getResources().getString(R.string.permission_eyechar0823camera_note_2));
                                cameraPermissionState = 1;
                                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                                integrator.setCaptureActivity(CustomEye0823CaptureActivity.class)
                                        .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                                        .setPrompt("")
                                        .setCameraId(0)
                                        .setBeepEnabled(true)         // 扫码成功是发出声音
                                        .setBarcodeImageEnabled(true) // 扫码成功的图片
                                        .initiateScan();
                            } else {
                                ToastHelper.show(getActivity(), getResources().getString(R.string.permission_eyechar0823camera_note_3));
                            }
                        }
                    });
                } else {
                    // Any other state, including the initial -100, only shows a note and never
                    // asks for the permission.
                    ToastHelper.show(getActivity(), getResources().getString(R.string.permission_eyechar0823camera_note_1));
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creations and detached from any old parent
        // before it is returned, because a view can have only one parent.
        if (rootView == null) {
            initView(inflater, container);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.xeyeid0823menu_btn:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
        }

    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }
}
