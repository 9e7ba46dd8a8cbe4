/*
 * Runs the app's startup screen. It applies saved settings, gets privacy-policy consent, loads the
 * saved account from the config file, requests permissions when a prompt is due, asks the server
 * for the best host and then opens a home, styled main or login screen. Consent gates everything
 * after onCreate: initAfterPrivacy runs either at once or from the dialog's agree callback.
 * Control then passes through checkPermissionsAndLoad to setupHost, either directly or after
 * messageHandler has counted a full round of permission results. The reply handler in setupHost
 * ends by calling launchNextScreen.
 */
package com.bradaTia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.PlayerLogger;
import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppConfig2;
import app.log.LogUtil;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.DevConfigParser;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.PrivacyPolicyHelper;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.helper.storage.prefs.TrafficTotals;
import com.igexin.sdk.PushManager;
import com.stream.ChixiaoProtocol;
import com.xvappeye.android.R;
import app.camera.device.DeviceClient;
import app.privacy.PrivacyPolicyDialog;
import app.permission.rx.PermissionChecker;
import app.permission.rx.PermissionResult;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class Eye0823Launch extends AppCompatActivity {
	Eye0823Application app;
	ImageView loadingImage, iconImage;
	ImageView adBottomImage;
	AnimationDrawable loadingAnimation;
	private FrameLayout splashContainer;
	private boolean privacyFlag;

	public static final String TAG = "Eye0823Launch";

	private boolean permissionChecked = false;

	@SuppressLint("CheckResult")
	public void requestPermissions(String... permissions) {
		new PermissionChecker(this)
				.requestEach(permissions)
				.subscribe(result->onPermissionResult(result));
	}

	private void launchNextScreen() {
		// Routing waits 2000 ms; postHandler must already exist, which onCreate ensures by
		// creating it before initAfterPrivacy can lead here.
		postHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// If the activity was finished during the delay, no screen is started.
				if (Eye0823Launch.this.isFinishing()) {
					return;
				}
				DeviceClient device = app.getPlayer();
				List<Eye0823PlayNode> list = app.getPlayNodes();
				// A connected player with at least one play node goes to a main screen; a null or
				// disconnected player, or a null or empty node list, goes to login.
				if (device != null && device.isConnectedState()&& null != list && list.size()>0) {
					// The retry count holds the theme preference set in onCreate, so theme 1 opens
					// MainEye0823Style and any other value, such as the default 0, opens
					// Eye0823Home.
					if(app.getRetryCount()==1){
						// NEW_TASK with CLEAR_TASK empties the current task, so back from the next
						// screen does not return here.
						startActivity(new Intent(Eye0823Launch.this, MainEye0823Style.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					}else{
						startActivity(new Intent(Eye0823Launch.this, Eye0823Home.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					}
				} else {
					startActivity(new Intent(Eye0823Launch.this, UserEye0823Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				}
				finish();
			}
		}, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_llogo);
		AppConfig2.vendorId = "YOUR_VENDOR_ID";
		// The cloud.server system property wins when set; initAfterPrivacy compares this host with
		// the server saved in the config file.
		AppConfig2.serverHost = System.getProperty("cloud.server", "cloud-server.example");
		
		loadingImage = findViewById(R.id.xeyeid0823loading_img);
		loadingImage.setVisibility(View.GONE);
		iconImage = findViewById(R.id.xeyeid0823icon2);
		iconImage.setVisibility(View.VISIBLE);
		app = (Eye0823Application)getApplicationContext();
		int theme = AppPrefs.getSharedInt(this, "theme", 0);

		NativeEye0823Setting.headType = AppPrefs.getSharedInt(this, "HTTPS_HEAD", 1);
		if (NativeEye0823Setting.headType == 2) {
			ToastHelper.show(getApplicationContext(), "change to Special Head type 2");
			ChixiaoProtocol.setClientMode(NativeEye0823Setting.headType);
		}

		// The theme preference is copied into the application's retry count, which
		// launchNextScreen later reads to choose the screen.
		app.setRetryCount(theme);
		// Built before initAfterPrivacy, which reads the config file from this path.
		AppConfig2.configFilePath = getApplicationInfo().dataDir+"//"+AppConfig2.configFileName;
		// Must run before checkPermissionsAndLoad, which reads missingPermissions to decide
		// whether to prompt.
		collectMissingPermissions();

		// 初始化控件
		splashContainer = findViewById(R.id.xeyeid0823splash_container);
		adBottomImage = findViewById(R.id.xeyeid0823iv_ad_bottom);

		// Created before either initAfterPrivacy path because launchNextScreen posts to it.
		postHandler = new Handler();
		PrivacyPolicyHelper privacyPolicyManager = new PrivacyPolicyHelper(this);

		// Declining stores nothing and finishes the screen, so the dialog is shown again on the
		// next launch.
		if(!AppPrefs.getSharedBoolean(this,"IS_AGREE_PRIVACY_POLICY",false)){
			// 显示隐私政策对话框
				PrivacyPolicyDialog.show(this, privacyPolicyManager.getPolicyContent(), new PrivacyPolicyDialog.PrivacyPolicyDialogListener() {
					@Override
					public void onDecline() {

						Eye0823Launch.this.finish();
						//拒绝个推隐私协议授权
						PushManager.getInstance().setPrivacyPolicyStrategy(Eye0823Launch.this, false);
					}

					@Override
					public void onAgree() {
						AppPrefs.putSharedBoolean(Eye0823Launch.this,"IS_AGREE_PRIVACY_POLICY",true);
						app.initServices();
						initAfterPrivacy();
						//同意个推隐私协议授权
						PushManager.getInstance().setPrivacyPolicyStrategy(Eye0823Launch.this, true);
					}

					@Override
					public void onViewProtocol() {
						Intent intent = new Intent(Eye0823Launch.this, Eye0823Protocol.class);
						startActivity(intent);
					}
				});

		}else{
			//已经同意了 隐私协议
			initAfterPrivacy();
		};
	}

	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		AnimationUtils.loadAnimation(this, R.anim.eyea0823loading_anim).setInterpolator(new LinearInterpolator());
		super.onResume();
	}
			
	@SuppressLint("HandlerLeak")
	public void setupHost(WebSocketManager webSocket) {
		app.setWebSocket(webSocket);
		int language = ImageUtils.getLanguage(this);
		LogUtil.logDebug("setupHost language: " + language);

			AppConfig2.deviceUuid =(QrCodeHelper.getDeviceUuid(getApplicationContext()));
		webSocket.initServerConfig(AppConfig2.serverHost,0,AppConfig2.deviceUuid,language,AppConfig2.vendorId,QrCodeHelper.getAppCode(this),"","");
		webSocket.requestBestServer(new Handler(){
			public void handleMessage(Message msg) {
				ResponseServer bestServer = null;
				if((bestServer = (ResponseServer)msg.obj)!=null && bestServer.header!=null){
					if(bestServer.header.code==HttpURLConnection.HTTP_OK){
						AppConfig2.payServer =  bestServer.body.pay_ip+":"+bestServer.body.pay_port;
					}else{
						ToastHelper.show(Eye0823Launch.this, R.string.eyechar0823connectserverfail);
					}
				}else{
				}
				// Routing follows any reply, so a failed server lookup still leaves this screen
				// after the delay.
				launchNextScreen();
				super.handleMessage(msg);
			};
		});
	}



	public void initAfterPrivacy(){
		WebSocketManager webSocket = WebSocketManager.getInstance();
		//初始化 log
		PlayerLogger.setupLogFile(this, null);
		//加载配置
		DevConfigParser parser = new DevConfigParser();
		// A missing file leaves username and password unchanged; a read or parse exception is
		// printed and startup continues.
		try {
			File configFile = new File(AppConfig2.configFilePath);
			if(configFile.exists()){
				String fileContent = parser.readFile(AppConfig2.configFilePath);
				parser.parseXml(fileContent);
				// A saved server that differs from the current host clears the session before the
				// isLoggedIn check below.
				if(!parser.server.equals(AppConfig2.serverHost)){
					webSocket.clearSession();
				}
				AppConfig2.username = parser.username;
				AppConfig2.password = parser.password;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A logged-in session skips the permission round and the server lookup and opens
		// Eye0823Home directly.
		if(webSocket!=null&&webSocket.isLoggedIn()){
			startActivity(new Intent(this, Eye0823Home.class));
			finish();
		}else{
			checkPermissionsAndLoad();
		}


	}

	/**
	 * 检查并处理权限
	 */
	private void checkPermissionsAndLoad() {
		// 4147200000 ms = 48 days between permission prompts
		if(Build.VERSION.SDK_INT<23 || missingPermissions.size()<=0 || (System.currentTimeMillis()-AppPrefs.getSharedLong(this, PERMISSION_TIME_KEY, 0L)) <= 4147200000L){
			// Reached when no prompt is due: below API 23, with every permission granted, or
			// within the interval since the last completed round.
			TrafficTotals.clearKeys(this);
			setupHost(WebSocketManager.getInstance());
		}else{
			// 权限不为空且超过检查期
			permissionResultCount=0;
			// Requests every entry of REQUIRED_PERMISSIONS, granted ones included, after resetting
			// the count for a fresh round.
			requestPermissions(REQUIRED_PERMISSIONS);
		}
	}

	/* Permission check start */
	/** Android permissions that the app needed */
	String[] REQUIRED_PERMISSIONS = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.ACCESS_WIFI_STATE
	};
	/**
	 * Filled by collectMissingPermissions; only its size is read here.
	 */
	List<String> missingPermissions = new ArrayList<String>();
	int permissionResultCount = 0;

	private void collectMissingPermissions() {
		// Cleared first so a repeated call doesn't add duplicates.
		missingPermissions.clear();
		for (int i = 0;i < REQUIRED_PERMISSIONS.length;i++) {
			if (androidx.core.content.ContextCompat.checkSelfPermission(this, REQUIRED_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(REQUIRED_PERMISSIONS[i]);
			}
		}
	}

	private void onPermissionResult(PermissionResult pr) throws Exception{
		// Granted results carry no permission name; rationale and denied results put it in
		// msg.obj.
		if (pr.granted) {
			messageHandler.sendEmptyMessage(PERMISSION_GRANTED_WHAT);
		} else if (pr.shouldShowRationale) {
			Message msgmsg = new Message();
			msgmsg.what = PERMISSION_RATIONALE_WHAT;
			msgmsg.obj = pr.permission;
			messageHandler.sendMessage(msgmsg);
		} else {
			Message msgmsg = new Message();
			msgmsg.what = PERMISSION_DENIED_WHAT;
			msgmsg.obj = pr.permission;
			messageHandler.sendMessage(msgmsg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Every result counts, whatever its kind; the switch cases take no action.
			permissionResultCount++;
			switch (msg.what) {
				case PERMISSION_GRANTED_WHAT:
					break;

				case PERMISSION_DENIED_WHAT:
					break;

				case PERMISSION_RATIONALE_WHAT:
					break;
			}
			// With four required permissions, the fourth result ends the round: the saved time
			// restarts the interval, and startup continues as in the no-prompt branch.
			if (permissionResultCount >= REQUIRED_PERMISSIONS.length) {
				// request finished;
				// here set condition for all the required permission are checked.
				AppPrefs.putSharedLong(Eye0823Launch.this, PERMISSION_TIME_KEY, System.currentTimeMillis());
				WebSocketManager webSocket = WebSocketManager.getInstance();
				TrafficTotals.clearKeys(Eye0823Launch.this);
				setupHost(webSocket);
			}
		};
	};



	private Handler postHandler;

	public static final int PERMISSION_GRANTED_WHAT = 10;
	public static final int PERMISSION_RATIONALE_WHAT = 11;
	public static final int PERMISSION_DENIED_WHAT = 12;
	/**
	 * Preference key for the time of the last completed permission round, in epoch milliseconds.
	 */
	static final String PERMISSION_TIME_KEY = "lastShowPermissionTime";


	public static final int ERROR_CODE = -3; // 定义错误码
	public static final int NO_VALUE = -1;
	public static final int RETRY_LIMIT = 4;
	/* Permission check end */
	
}
