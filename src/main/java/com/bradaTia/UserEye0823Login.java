/*
 * Runs the login screen. It checks the form, sends a remote or local login through the shared
 * WebSocketManager and waits for the reply on loginHandler. On a 200 reply it saves the
 * credentials to preferences and to an XML file, requests the device list and registers a push
 * token. The device-list reply, on devListHandler, stores the converted nodes and opens the home
 * screen. The menu key opens a popup for changing the server host, and restoreLoginForm may start
 * an automatic login while the activity is being created.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.Header;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppConfig;
import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.StoragePaths;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.push.client.config.PushClient;
import com.bradaTia.newui.component.ProgressDialog2;
import com.igexin.sdk.PushManager;
import com.stream.ChixiaoProtocol;
import com.xvappeye.android.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class UserEye0823Login extends AppCompatActivity implements View.OnClickListener {

    private final static String LOGON_INFO_KEY = "LOGON_INFO";
    protected static final int TYPE_REMOTE = 0;
    protected static final int TYPE_LOCAL = 1;
    protected static final int ERROR_CODE_NONE = -555;
    public static final String LOCAL_LOGIN_EXTRA = "LOGIN_ISLOCAL";
    /**
     * Placeholder credentials sent for a local login in place of the form text; the name and the
     * password are the same string.
     */
    private static final String NO_LOGIN_USER_NAME = "nologinuser";
    private static final String NO_LOGIN_USER_PASSWORD = "nologinuser";

    /**
     * Static, so it outlives this activity instance. For a remote login sendLoginRequest replaces
     * it with a per-user path: user "bob" gives rootPath + "bobmemory2.dat".
     */
    public static String accountFilePath = StoragePaths.rootPath + "Account.dat";
    View registerView;
    public TextView forgetPasswordText;
    public CheckBox rememberCheck;
    public EditText userNameEdit, passwordEdit;
    private PopupWindow serverPopup;
    // 弹出框中的服务器选择按钮
    private Button sureButton, cancelButton;
    // 弹出框中服务器显示的EditView
    private EditText serverEdit;
    private String loginUserName, loginPassword;
    private Eye0823Application app;
    private ProgressDialog2 loadingDialog;
    boolean autoLogin;
    protected Dialog progressDialog;

    /**
     * Set by sendLoginRequest and read later by saveLoginState (through handleLoginResponse) and
     * by handleDeviceList, so each reply is handled in the mode its request used.
     */
    private boolean isLocalLogin = false;
    protected String deviceUuid;
    /**
     * Process-wide flag that starts true. The first onCreate clears it, so a recreated login
     * screen does not start the app helper again.
     */
    static boolean serviceStarted = true;

    /**
     * Created during field initialisation on the main thread, so the handler is bound to the main
     * looper and may touch views when the login reply arrives.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler loginHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            handleLoginResponse(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private android.os.Handler devListHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The success path of handleLoginResponse leaves the loading dialog open across both
            // requests, so it is closed here before the list is processed.
            loadingDialog.dismiss();
            handleDeviceList(msg);
        }
    };

    /**
     * Called only after a 200 login reply. The form values go into the AppConfig2 statics first,
     * because writeAccountFile reads those statics and not the views. LOGIN_AUTO is stored as 1 or
     * 0 and read back by restoreLoginForm; commit() writes synchronously.
     */
    private void saveLoginState(boolean local) {
        AppConfig2.username = userNameEdit.getText().toString();
        AppConfig2.password = passwordEdit.getText().toString();
        AppConfig2.remember = rememberCheck.isChecked();
        SharedPreferences sharedData = getSharedPreferences(Eye0823Account.class.getSimpleName(), 0);
        SharedPreferences.Editor editor = sharedData.edit();
        editor.putInt("LOGIN_AUTO", this.rememberCheck.isChecked() ? 1 : 0);
        editor.putBoolean(LOCAL_LOGIN_EXTRA, local);
        editor.commit();
        writeAccountFile();
    }

    /**
     * Builds a one-item XML document from the AppConfig2 statics; only the user name and password
     * are escaped. The file is deleted and recreated first because a RandomAccessFile write does
     * not truncate, so a shorter document would keep the old file's trailing bytes. Exceptions are
     * printed and swallowed, so callers never see a failure.
     */
    public static void writeAccountFile() {
        String xmlStr = "<root>\n" +
                "<Item server=\"" + AppConfig2.serverHost + "\" " +
                "username" + "=\"" + escapeXml(AppConfig2.username) + "\" " +
                "password" + "=\"" + escapeXml(AppConfig2.password) + "\" " +
                "devUUID" + "=\"" + AppConfig2.deviceUuid + "\" " +
                "remember" + "=\"" + AppConfig2.remember + "\"" +
                "/>" + "\n" +
                "</root>";
        try {
            File file = new File(AppConfig2.configFilePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            RandomAccessFile filew = new RandomAccessFile(file, "rw");
            // String.getBytes() here uses the platform default charset.
            filew.write(xmlStr.getBytes(), 0, xmlStr.getBytes().length);
            filew.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null value becomes the literal "null", the same text that plain concatenation would write.
     * "&" is replaced first so the entities added afterwards are not escaped again: "a<b" becomes
     * "a&lt;b", not "a&amp;lt;b".
     */
    private static String escapeXml(String s) {
        if (s == null) {
            return "null";
        }
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&apos;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }

    public boolean validateInput(boolean isLocalLogin) {
        // A local login uses the placeholder credentials, so empty fields are allowed.
        if (!isLocalLogin) {
            if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
                ToastHelper.show(this, R.string.enter_eyechar0823user_name);
                return false;
            }
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                ToastHelper.show(this, R.string.enter_eyechar0823password);
                return false;
            }
        }
        return true;
    }

    /**
     * Steps run in a fixed order: validate, check the network (remote only), show the loading
     * dialog, then send. The dialog stays up until a handler dismisses it. loginUserName keeps the
     * name actually sent, which handleDeviceList later passes to AccountInfo and the storage
     * paths.
     */
    public void startLogin(boolean isLocalLogin) {
        if (!validateInput(isLocalLogin)) {
            return;
        }

        if (!isLocalLogin && !AppConfig.isNetworkConnected(this)) {
            ToastHelper.show(this, R.string.net_eyechar0823error);
            return;
        }

        loadingDialog.show();

        String loginName = NO_LOGIN_USER_NAME;
        if (!isLocalLogin) {
            loginName = userNameEdit.getText().toString();
        }
        String loginPass = NO_LOGIN_USER_PASSWORD;
        if (!isLocalLogin) {
            loginPass = passwordEdit.getText().toString();
        }

        this.loginUserName = loginName;
        // The server and port arguments are passed empty and zero, and sendLoginRequest does not
        // use them.
        sendLoginRequest("", 0, loginName, loginPass, isLocalLogin);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Request code 1 is the registration screen started from onClick. It puts "name" only on
        // success; leaving through its back controls returns no data, hence the null check. A
        // missing extra still shows as "null" because of name + "".
        if (arg0 == 1 && arg2 != null) {
            String name = arg2.getStringExtra("name");
            userNameEdit.setText(name + "");
        }
        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnxeyeid0823login:
                startLogin(false);
                break;
            case R.id.btnxeyeid0823local_login:
                startLogin(true);
                break;
            case R.id.txtxeyeid0823register:
                startActivityForResult(new Intent(this, UserEye0823Register.class), 1);
                break;
            case R.id.txtxeyeid0823forget:
                String userName = userNameEdit.getText().toString();
                startActivity(new Intent(this, FindEye0823Password.class).putExtra("user", userName));
                break;
            case R.id.xeyeid0823button1_sure:
                // The popup closes before the input is read, and blank input is ignored. Only a
                // host different from the current one resets the WebSocket singleton: its connect
                // parameters are cleared, a blank node is added, the new host is set, the file is
                // rewritten and the manager is handed to the application.
                serverPopup.dismiss();
                String s = serverEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s))
                    return;

                if (!s.equals(AppConfig2.serverHost)) {
                    AppConfig2.serverHost = s;
                    AppConfig2.remember = rememberCheck.isChecked();

                    WebSocketManager webSocketManager = WebSocketManager.getInstance();
                    webSocketManager.clearConnectParams();
                    webSocketManager.addDeviceNode("", 0, "", 0, "", 0, "", 0, false);
                    webSocketManager.setConnectionInfo(AppConfig2.serverHost, 0, AppConfig2.deviceUuid, ImageUtils.getDeviceId(this), AppConfig2.clientKey, QrCodeHelper.getVersionName(this), "", "");
                    // onClick runs on the main thread, so this Handler is bound to the main
                    // looper.
                    webSocketManager.setHandler(new Handler());

                    writeAccountFile();
                    app.setWebSocket(webSocketManager);
                }
                break;
            case R.id.xeyeid0823server_list:
                startActivity(new Intent(this, ServerEye0823Mangaer.class));
                break;
            case R.id.xeyeid0823button2_cancel:
                // Cancel falls through into default, so all it does is close the popup.
                serverPopup.dismiss();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_llogin);

        app = (Eye0823Application) getApplicationContext();
        // Set true while the login screen is active; handleDeviceList sets it false just before
        // opening the home screen.
        ShowEye0823Alarm.showing = true;

        userNameEdit = (EditText) findViewById(R.id.etxeyeid0823user);
        passwordEdit = (EditText) findViewById(R.id.xeyeid0823et_password);
        // Selecting the password variation switches an EditText to a monospace typeface, so the
        // default typeface is set again afterwards and copied to the user name field to make both
        // match.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setTypeface(Typeface.DEFAULT);
        userNameEdit.setTypeface(passwordEdit.getTypeface());
        registerView = findViewById(R.id.txtxeyeid0823register);
        forgetPasswordText = (TextView) findViewById(R.id.txtxeyeid0823forget);
        rememberCheck = (CheckBox) findViewById(R.id.ckxeyeid0823login_remenber);

        registerView.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        findViewById(R.id.btnxeyeid0823login).setOnClickListener(this);
        findViewById(R.id.btnxeyeid0823local_login).setOnClickListener(this);

        View popView = LayoutInflater.from(this).inflate(
                R.layout.lay_eye0823_popup, null);
        popView.setBackgroundResource(R.drawable.img_eyec0823_popup_bg);
        sureButton = (Button) popView.findViewById(R.id.xeyeid0823button1_sure);
        cancelButton = (Button) popView.findViewById(R.id.xeyeid0823button2_cancel);
        serverEdit = (EditText) popView.findViewById(R.id.xeyeid0823server_id);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        popView.findViewById(R.id.xeyeid0823server_list).setOnClickListener(this);

        // The second setBackgroundDrawable call replaces the first. The popup is focusable and
        // closes on outside touches, which relies on it having a background drawable.
        serverPopup = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        serverPopup.setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.img_eyec0823_popup_bg));
        serverPopup.setFocusable(true);
        serverPopup.setBackgroundDrawable(new BitmapDrawable());
        serverPopup.setOutsideTouchable(true);

        // The views must already be found here, because restoreLoginForm fills them and may start
        // a login straight away.
        restoreLoginForm();

        ImageUtils.init(this);
        // Filled after restoreLoginForm, from whatever host AppConfig2 currently holds.
        serverEdit.setText(AppConfig2.serverHost);

        if (serviceStarted) {
            serviceStarted = false;
            try {
                app.getAppHelper().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key shows the server popup centred over the window, and returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            serverPopup.showAtLocation(userNameEdit, Gravity.CENTER, 0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both branches call login with the same arguments and differ only in the local-mode flag.
     * Only a remote login moves accountFilePath to the per-user file. The reply arrives on
     * loginHandler.
     */
    void sendLoginRequest(String server, int port, String user, String pwd, boolean isLoginLocal) {
        WebSocketManager webSocketManager = WebSocketManager.getInstance();
        isLocalLogin = isLoginLocal;
        if (isLoginLocal) {
            webSocketManager.setLocalMode(true);
            webSocketManager.login("", user, pwd, loginHandler);
        } else {
            webSocketManager.setLocalMode(false);
            webSocketManager.login("", user, pwd, loginHandler);
            accountFilePath = StoragePaths.rootPath + user + "memory2.dat";
        }
    }

    /**
     * On code 200, raw nodes that are null are skipped, so newNodeList may be shorter than
     * nodeList. The converted list is saved and given to the application, while the raw list goes
     * to keepNodeList. The activity then builds the account record, sets the per-user storage
     * paths, opens the home screen and finishes, so back does not return here. Any other code, or
     * a missing header, shows a generic failure and leaves the user on the form.
     */
    void handleDeviceList(Message msg) {
        ResponseDevList resObj = (ResponseDevList) msg.obj;
        if (resObj != null && resObj.header != null) {
            if (resObj.header.code == 200) {
                List<DevItemInfo> nodeList = resObj.body.nodes;
                List<Eye0823PlayNode> newNodeList = new ArrayList<>();
                for (int i = 0; i < nodeList.size(); ++i) {
                    DevItemInfo rawNode = nodeList.get(i);
                    if (rawNode != null) {
                        Eye0823PlayNode devNode = Eye0823PlayNode.mf0823ChangeData(rawNode);
                        newNodeList.add(devNode);
                    }
                }
                NodeUtils.saveNodes(newNodeList);
                app.setPlayNodes(newNodeList);
                WebSocketManager.getInstance().keepNodeList(nodeList, 10);

                // The logged-in name fills two constructor slots, and the local flag comes from
                // the request that succeeded.
                AccountInfo mAccountInfo = new AccountInfo(AppConfig2.serverHost, loginUserName, loginUserName, deviceUuid, 8300, isLocalLogin);
                app.setDatabase(mAccountInfo);
                AppConfig2.userId = mAccountInfo.getUserId();
                StoragePaths.setDevicePaths(this, mAccountInfo.getUserId(), loginUserName, "");

                Intent intent = new Intent(this, Eye0823Home.class);
                ShowEye0823Alarm.showing = false;
                startActivity(intent);
                finish();

            } else {
                ToastHelper.show(UserEye0823Login.this, R.string.eyechar0823NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
            }
        } else {
            ToastHelper.show(UserEye0823Login.this, R.string.eyechar0823NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
        }
    }

    @SuppressLint("CheckResult")
    void restoreLoginForm() {

        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog2(this);
            this.loadingDialog.setMessageResource(R.string.logingeyechar0823);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }

        loginUserName = AppConfig2.username;
        loginPassword = AppConfig2.password;
        userNameEdit.setText(loginUserName);
        Editable etext = userNameEdit.getText();
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            // The cursor is placed after the last character so typing continues the saved name.
            Selection.setSelection(spanText, etext.length());
        }
        if (rememberCheck.isChecked()) {
            passwordEdit.setText(loginPassword);
        }

        AppConfig2.deviceUuid = deviceUuid = QrCodeHelper.getDeviceUuid(this);
        try {
            AppConfig2.versionName = QrCodeHelper.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to 1 when unset; handleLoginResponse checks it for the value 2.
        NativeEye0823Setting.headType = AppPrefs.getSharedInt(this, "HTTPS_HEAD", 1);
        // Skipped when the intent comes from a logout, so the user is not logged straight back in.
        // Otherwise a stored LOGIN_AUTO of 1 checks the box and starts a remote login with the
        // saved credentials; the stored local flag is not consulted here.
        if (!getIntent().getBooleanExtra("isFromLogout", false)) {
            SharedPreferences sharedData = getSharedPreferences(Eye0823Account.class.getSimpleName(), 0);
            if (sharedData.getInt("LOGIN_AUTO", 0) == 1) {
                autoLogin = true;
                this.rememberCheck.setChecked(true);
                this.passwordEdit.setText(loginPassword);
                startLogin(false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public void handleLoginResponse(Message msg) {
        // Header type 2 switches the protocol client mode before the reply is processed and shows
        // a toast saying so.
        if (NativeEye0823Setting.headType == 2) {
            ToastHelper.show(getApplicationContext(), "change to Special Head type 2");
            ChixiaoProtocol.setClientMode(NativeEye0823Setting.headType);
        }
        WebSocketManager webSocketManager = WebSocketManager.getInstance();
        ResponseCommon resObj = (ResponseCommon) msg.obj;
        if (resObj != null && resObj.header != null) {
            if ((resObj.header.code == 200)) {
                saveLoginState(isLocalLogin);
                // Uses the reply's own isLocalLogin flag rather than the activity field.
                webSocketManager.requestDeviceList(resObj.isLocalLogin, "", 0, 0, devListHandler);
                // The push client id is stored in PushClient and given to the WebSocket manager
                // before it is registered.
                String api_push_token = PushManager.getInstance().getClientid(this);
                PushClient.clientToken = api_push_token;

                webSocketManager.setPushToken(api_push_token);
                webSocketManager.registerPush(1, ImageUtils.getDeviceId(this), api_push_token, 2, 0, 0,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                ResponseCommon resObj = (ResponseCommon) msg.obj;
                                if (resObj != null && resObj.header != null) {
                                }
                            }
                        });
            } else if (resObj.header.code == 406) {
                this.loadingDialog.dismiss();
                ToastHelper.show(UserEye0823Login.this,
                        R.string.eyechar0823NPC_D_MPI_MON_ERROR_USERID_ERROR);
            } else if (resObj.header.code == 512) {
                this.loadingDialog.dismiss();
                ToastHelper.show(UserEye0823Login.this, R.string.eyechar0823NPC_D_MPI_MON_ERROR_USERPWD_ERROR);
            } else {
                this.loadingDialog.dismiss();
                ToastHelper.show(UserEye0823Login.this, R.string.eyechar0823NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
            }
        } else {
            this.loadingDialog.dismiss();
            ToastHelper.show(UserEye0823Login.this,
                    R.string.eyechar0823NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
        }
    }

}
