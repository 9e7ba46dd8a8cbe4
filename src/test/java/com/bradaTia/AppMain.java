package com.bradaTia;

import android.view.KeyEvent;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;

/**
 * The program's start: runs the stand-in cloud server, builds the launcher activity named in the
 * manifest with the real application class under Robolectric (the stand-in camera answers through
 * the shadows), keeps the main looper turning for -Dapp.runMillis ms, follows the screens the app
 * starts, and prints the screen it reached with its visible texts, and the last toast shown.
 * -Dapp.do="step;step;..." plays a user's steps first, each followed by that wait:
 * click:&lt;id name or text&gt;, type:&lt;id name&gt;=&lt;text&gt;, row:&lt;list id name&gt;=&lt;position&gt;,
 * longrow:&lt;list id name&gt;=&lt;position&gt; (a long press), alarm:&lt;device UMID&gt;=&lt;alarm type&gt; (the
 * device raises an alarm on channel 0 at the stand-in cloud, which pushes it if the device is armed),
 * confirm (the alert dialog's positive button), grant / deny (the permission dialog), back,
 * key:&lt;KeyEvent.KEYCODE_ name without the prefix, e.g. MENU&gt;,
 * scan:&lt;text&gt; (the barcode scanner on top reads a QR code with this text),
 * page:&lt;WebView id name&gt; (the WebView loads its page, printed), link:&lt;WebView id name&gt;=&lt;address&gt;
 * (a link of that page is tapped), long:&lt;id name or text&gt; (long press),
 * menu:&lt;id name&gt; (options menu item), wait:&lt;ms&gt;.
 * Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {

	@Test
	public void run() {
		long runMillis = Long.getLong("app.runMillis", 3000L);
		AppDriver driver = new AppDriver();
		System.out.println("AppMain: launcher in package " + driver.app.getPackageName());
		driver.launch();
		driver.run(runMillis);
		for (String step : System.getProperty("app.do", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("AppMain: " + step);
			String arg = step.substring(step.indexOf(':') + 1);
			String[] pair = arg.split("=", 2);
			if (step.startsWith("click:")) {
				driver.click(arg);
			} else if (step.startsWith("type:")) {
				driver.type(pair[0], pair[1]);
			} else if (step.startsWith("row:")) {
				driver.clickRow(pair[0], Integer.parseInt(pair[1]));
			} else if (step.startsWith("longrow:")) {
				driver.longClickRow(pair[0], Integer.parseInt(pair[1]));
			} else if (step.startsWith("alarm:")) {
				CloudServer.raiseAlarm(pair[0], 0, Integer.parseInt(pair[1]));
			} else if (step.equals("confirm")) {
				driver.confirm();
			} else if (step.equals("grant") || step.equals("deny")) {
				driver.answerPermissions(step.equals("grant"));
			} else if (step.startsWith("key:")) {
				try {
					driver.key(KeyEvent.class.getField("KEYCODE_" + arg).getInt(null));
				} catch (ReflectiveOperationException e) {
					throw new AssertionError("unknown key " + arg);
				}
			} else if (step.startsWith("scan:")) {
				driver.scan(arg, BarcodeFormat.QR_CODE);
			} else if (step.startsWith("link:")) {
				driver.followLink(pair[0], pair[1]);
			} else if (step.startsWith("page:")) {
				System.out.println("AppMain: page " + driver.loadPage(arg));
			} else if (step.equals("back")) {
				driver.back();
			} else if (step.startsWith("long:")) {
				driver.longClick(arg);
			} else if (step.startsWith("menu:")) {
				driver.menu(arg);
			} else if (step.startsWith("wait:")) {
				driver.run(Long.parseLong(arg));
				continue;
			} else {
				throw new AssertionError("unknown step " + step);
			}
			driver.run(runMillis);
		}
		for (android.content.Intent intent : driver.handedOut) {
			android.content.Intent inner = intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
			System.out.println("AppMain: handed to another app: " + intent.toUri(0) + (inner != null ? " with " + inner.toUri(0) : ""));
		}
		System.out.println("AppMain: reached " + driver.describe(driver.current()));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("AppMain: last toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppMain.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getMessage());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
