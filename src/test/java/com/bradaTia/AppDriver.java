package com.bradaTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.newui.wheelview.Eye0823WheelView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.cloud.CloudServer;

/**
 * Drives the app under Robolectric the way Android and a user would: runs the stand-in cloud
 * server (the stand-in camera answers through the shadows), starts the launcher, keeps the main
 * looper's clock in step with real time, starts the activities the app starts, hands a finished
 * activity's result to the one that asked, and clicks and types by id name or visible text.
 * The start runner (AppMain) and the job tests use it.
 */
public class AppDriver {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Intent> startedBy = new ArrayList<>();
	private Intent permissionRequest;
	private Activity permissionAsker;
	private static AppDriver last;

	public AppDriver() {
		// the screens an earlier test left open close first, so what they started (live video) stops
		while (last != null && !last.stack.isEmpty()) {
			Activity left = last.current();
			try {
				try {
					last.pop();
				} catch (IllegalArgumentException e) {
					// Robolectric has dropped that test's receivers, so an onDestroy unregistering one
					// throws before the window is taken down
					left.getWindowManager().removeViewImmediate(left.getWindow().getDecorView());
				}
			} catch (IllegalStateException e) {
				// a redraw was still due when that test ended and went with its main looper, so
				// taking the window down fails, after onDestroy has run
			}
		}
		last = this;
		// The native graphics runtime looks up its NIO classes on first use; two decoder threads
		// doing that at once abort the JVM ("Class not found: java/nio/FloatBuffer"), so the
		// first use is here, on the main thread.
		Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));
		// as on a phone, shared storage is mounted (else the app's files go to the system directory)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			System.setProperty("cloud.server", CloudServer.start());
			System.setProperty("recharge.server", CloudServer.start());
		} catch (Exception e) {
			throw new IllegalStateException("stand-in cloud server", e);
		}
	}

	/** Starts the launcher activity that the manifest names. */
	public AppDriver launch() {
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return this;
	}

	/**
	 * From the start to the home screen, logged in to the stand-in cloud as the user: agrees to
	 * the privacy policy and grants the permissions if asked, then logs in on the login screen.
	 * A session left by an earlier test in this process is dropped first, as a new start would.
	 */
	public Eye0823Home loginAs(String user, String password) {
		toLogin();
		enterLogin(user, password);
		return waitForScreen(Eye0823Home.class, 15000);
	}

	/** Types the user and password on the login screen and taps "Log in". */
	public void enterLogin(String user, String password) {
		type("etxeyeid0823user", user);
		type("xeyeid0823et_password", password);
		click("btnxeyeid0823login");
	}

	/**
	 * From the start to the login screen: agrees to the privacy policy and grants the permissions
	 * if asked. A session left by an earlier test in this process is dropped first, as a new start
	 * would.
	 */
	public UserEye0823Login toLogin() {
		WebSocketManager.getInstance().clearSession();
		launch();
		waitFor(() -> dialog() != null, 3000);
		if (dialog() != null) {
			click("Agree");
		}
		waitFor(() -> askedPermissions() != null || current() instanceof UserEye0823Login, 10000);
		if (askedPermissions() != null) {
			answerPermissions(true);
		}
		return waitForScreen(UserEye0823Login.class, 10000);
	}

	/** Starts an activity as the app would, on top of the current one. */
	public Activity start(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(intent.getComponent().getClassName() + " is not in the build");
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				pop();
			}
		}
		if (handsOnNewIntent(cls, intent)) {
			return current();
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		startedBy.add(intent);
		controller.setup();
		return controller.get();
	}

	/**
	 * A running activity declared singleTask that is in the stack, or singleTop that is on top,
	 * gets the intent through onNewIntent, with the screens above it closed.
	 */
	private boolean handsOnNewIntent(Class<? extends Activity> cls, Intent intent) {
		int mode;
		try {
			mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		int at = stack.size() - 1;
		while (mode == ActivityInfo.LAUNCH_SINGLE_TASK && at >= 0 && !running(cls, at)) {
			at--;
		}
		if (at < 0 || !running(cls, at) || mode != ActivityInfo.LAUNCH_SINGLE_TASK && mode != ActivityInfo.LAUNCH_SINGLE_TOP) {
			return false;
		}
		if (at == stack.size() - 1) {
			stack.get(at).newIntent(intent);
			return true;
		}
		while (stack.size() - 1 > at) {
			pop();
		}
		stack.get(at).newIntent(intent).start().resume();
		return true;
	}

	private boolean running(Class<? extends Activity> cls, int at) {
		Activity activity = stack.get(at).get();
		return cls.isInstance(activity) && !activity.isFinishing();
	}

	private void pop() {
		ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
		startedBy.remove(startedBy.size() - 1);
		top.pause().stop().destroy();
	}

	/** The activity on top, the one the user sees. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Turns the main looper for the given real time, advancing its clock as time passes, and
	 * carries out the activity starts and finishes the app asked for meanwhile.
	 */
	public void run(long millis) {
		waitFor(() -> false, millis);
	}

	/** Runs until the condition holds or the time is up; returns whether it held. */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Runs until an activity of the class is on top; fails if none comes within the time. */
	public <T extends Activity> T waitForScreen(Class<T> cls, long millis) {
		if (!waitFor(() -> cls.isInstance(current()), millis)) {
			throw new AssertionError("expected " + cls.getSimpleName() + ", on " + describe(current()));
		}
		return cls.cast(current());
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(app).getNextStartedActivity();
			}
			if (next != null && REQUEST_PERMISSIONS.equals(next.getAction())) {
				permissionRequest = next;
				permissionAsker = activity;
			} else if (next != null && next.getComponent() != null) {
				start(next);
				return;
			} else if (next != null) {
				handedOut.add(next);
			}
		}
		Activity top = current();
		if (top != null && top.isFinishing()) {
			int resultCode = shadowOf(top).getResultCode();
			Intent data = shadowOf(top).getResultIntent();
			Intent request = startedBy.get(startedBy.size() - 1);
			pop();
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				shadowOf(below.get()).receiveResult(request, resultCode, data);
				below.start().resume();
			}
		}
	}

	private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

	/** The permissions the app is asking the user for, or null. */
	public String[] askedPermissions() {
		return permissionRequest == null ? null : permissionRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
	}

	/** Answers the system's permission dialog: grants or denies all that it asks. */
	public void answerPermissions(boolean grant) {
		String[] names = askedPermissions();
		int[] results = new int[names.length];
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (grant) {
			shadowOf(app).grantPermissions(names);
		}
		Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		Intent request = permissionRequest;
		permissionRequest = null;
		shadowOf(permissionAsker).receiveResult(request, Activity.RESULT_OK, answer);
		step();
	}

	/** Presses Back on the screen on top. */
	public void back() {
		current().onBackPressed();
		step();
	}

	/** The dialog showing in front of the screen, or null. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The view with this id name or visible text, in the dialog in front if any, else on the screen. */
	public View view(String idOrText) {
		Dialog dialog = dialog();
		View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), idOrText);
		if (found == null && popup() != null) {
			found = find(popup(), idOrText);
		}
		if (found == null && current() != null) {
			found = find(current().getWindow().getDecorView(), idOrText);
		}
		if (found == null) {
			throw new AssertionError("no view '" + idOrText + "' on " + describe(current()));
		}
		return found;
	}

	private View find(View root, String idOrText) {
		int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
		if (id != 0) {
			View byId = root.findViewById(id);
			if (byId != null) {
				return byId;
			}
		}
		return findText(root, idOrText);
	}

	private static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks a view by id name or text, or a dialog's button by its text. */
	public void click(String idOrText) {
		View view = view(idOrText);
		if (!view.performClick() && view.getParent() instanceof View) {
			((View) view.getParent()).performClick();
		}
		step();
	}

	/** Clicks a row of a list view, as a tap on it would. */
	public void clickRow(String listIdName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listIdName);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		step();
	}

	/** Types text into a field by id name. */
	public void type(String idName, String text) {
		((TextView) view(idName)).setText(text);
	}

	/** Clicks the positive button of the alert dialog in front. */
	public void confirm() {
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		step();
	}

	/** The popup window the screen on top shows, or null. */
	public View popup() {
		if (current() == null) {
			return null;
		}
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(current().getWindowManager())).getViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			ViewGroup.LayoutParams params = windows.get(i).getLayoutParams();
			if (params instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
					&& windows.get(i).isShown() && windows.get(i).getContext() == current()) {
				return windows.get(i);
			}
		}
		return null;
	}

	/** Presses and releases a key (KeyEvent.KEYCODE_...) on the screen on top. */
	public void key(int keyCode) {
		View decor = current().getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		step();
	}

	/** Every visible text of a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** The screen on top and its texts, and the dialog in front with its texts. */
	public String describe(Activity activity) {
		StringBuilder s = new StringBuilder(activity == null ? "no screen" : activity.getClass().getName()
				+ (activity.isFinishing() ? " (finishing)" : "") + " " + texts(activity.getWindow().getDecorView()));
		Dialog dialog = dialog();
		if (dialog != null) {
			s.append(" with dialog ").append(texts(dialog.getWindow().getDecorView()));
		}
		if (activity != null && popup() != null) {
			s.append(" with popup ").append(texts(popup()));
		}
		return s.toString();
	}

	/**
	 * The barcode scanner on top reads a code with this text: it finishes with the result intent
	 * that the scanner library builds for a read code.
	 */
	public void scan(String text, BarcodeFormat format) {
		Activity scanner = current();
		scanner.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(new BarcodeResult(new Result(text, null, null, format), null), null));
		scanner.finish();
		step();
	}

	/**
	 * Loads the page that the WebView with this id was last asked for, as the browser engine
	 * would: fetches it (its address quoted as a browser quotes it) and tells the page's clients
	 * it started, its title and that it finished, or the error. Returns the page's text.
	 */
	public String loadPage(String webViewIdName) {
		WebView web = (WebView) view(webViewIdName);
		String url = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		String page;
		try {
			URL u = new URL(url);
			page = new String(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toURL().openStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
			step();
			return null;
		}
		Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
		if (title.find() && shadowOf(web).getWebChromeClient() != null) {
			shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
		}
		client.onPageFinished(web, url);
		step();
		return page;
	}

	/**
	 * Taps a link of the page shown in the WebView with this id, by its address as the page gives
	 * it: the page's client may take the address over, else the WebView loads it.
	 */
	public void followLink(String webViewIdName, String href) {
		WebView web = (WebView) view(webViewIdName);
		String url = href;
		if (!href.matches("[a-z]+:.*")) {
			try {
				url = new URL(new URL(shadowOf(web).getLastLoadedUrl()), href).toString();
			} catch (MalformedURLException e) {
				throw new AssertionError(e);
			}
		}
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
		step();
	}

	/** The intents the app handed to other apps (no component of its own), in order. */
	public final List<Intent> handedOut = new ArrayList<>();

	/** Long-presses a view by id name or text. */
	public void longClick(String idOrText) {
		view(idOrText).performLongClick();
		step();
	}

	/** Picks an item of the options menu of the screen on top, by id name. */
	public void menu(String idName) {
		shadowOf(current()).clickMenuItem(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
		step();
	}

	/** Clicks a view (by id name or text) inside a row of a list or recycler view, such as a row's own button. */
	public void clickIn(String listIdName, int position, String idOrText) {
		View list = view(listIdName);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list instanceof AdapterView ? ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition())
				: ((androidx.recyclerview.widget.RecyclerView) list).getLayoutManager().findViewByPosition(position);
		if (row == null && list instanceof AdapterView) {
			// a row scrolled out of sight: the adapter makes it as it would on scrolling there
			row = ((AdapterView<?>) list).getAdapter().getView(position, null, (AdapterView<?>) list);
		}
		View found = row == null ? null : find(row, idOrText);
		if (found == null) {
			throw new AssertionError("no '" + idOrText + "' in row " + position + " of " + listIdName + " on " + describe(current()));
		}
		found.performClick();
		step();
	}

	/** Picks the item with this text from the list of the alert dialog in front. */
	public void choose(String text) {
		android.widget.ListView list = ((AlertDialog) dialog()).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				step();
				return;
			}
		}
		throw new AssertionError("no item '" + text + "' in " + describe(current()));
	}

	/**
	 * Puts the phone on a Wi-Fi network as Android reports it: the network's name, its gateway's
	 * address (as DHCP gave it), and the networks a scan sees.
	 */
	public void joinWifi(String ssid, String gateway, String... seen) {
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
		String[] octets = gateway.split("\\.");
		for (int i = 3; i >= 0; i--) {
			dhcp.gateway = dhcp.gateway << 8 | Integer.parseInt(octets[i]);
		}
		shadowOf(wifi).setDhcpInfo(dhcp);
		List<android.net.wifi.ScanResult> results = new ArrayList<>();
		for (int i = 0; i < seen.length; i++) {
			results.add(org.robolectric.shadows.ShadowScanResult.newInstance(seen[i], "02:00:00:00:00:0" + i, "[WPA2-PSK-CCMP][ESS]", -50, 2412));
		}
		shadowOf(wifi).setScanResults(results);
		android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
	}

	/**
	 * Run after each test that signs in: an answer of the cloud client that came after the test
	 * would reach the screens while the next test sets up, when the app is gone.
	 */
	public static void settleLast() {
		if (last != null && WebSocketManager.getInstance().isLoggedIn()) {
			last.settle();
		}
	}

	/**
	 * Waits until the cloud client has answered every request made so far and the answers have
	 * reached the screens (the client answers in the order asked), so that none arrives later.
	 * An answer may ask once more (the device list's asks for the states), so it waits twice.
	 */
	public void settle() {
		for (int round = 0; round < 2; round++) {
			boolean[] answered = {false};
			WebSocketManager.getInstance().requestDevStates(new ArrayList<String>(), new android.os.Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					answered[0] = true;
				}
			});
			waitFor(() -> answered[0], 15000);
		}
	}

	/** Turns a wheel (by id name, in the dialog in front if any) to the item showing this number. */
	public void pick(String wheelIdName, int value) {
		Eye0823WheelView wheel = (Eye0823WheelView) view(wheelIdName);
		for (int i = 0; i < wheel.getmf0823adapter().getItemsCount(); i++) {
			if (Integer.parseInt(wheel.getmf0823adapter().getItem(i)) == value) {
				wheel.setmf0823currentItem(i);
				return;
			}
		}
		throw new AssertionError(wheelIdName + " has no " + value);
	}

	/** Long-presses a row of a list view, as holding a finger on it would. */
	public void longClickRow(String listIdName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(listIdName);
		shadowOf(Looper.getMainLooper()).idle();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		step();
	}
}
