package com.bradaTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudServer;

/**
 * The program's start: builds the launcher activity named in the manifest with the real
 * application class under Robolectric, keeps the main looper turning for -Dapp.runMillis ms,
 * follows the screens the app starts, and prints the screen it reached with its visible texts.
 * The stand-in cloud server runs on this machine, and the cloud.server setting points the app at it.
 * Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {

	@Test
	public void run() throws Exception {
		long runMillis = Long.getLong("app.runMillis", 3000L);
		System.setProperty("cloud.server", CloudServer.start());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new AssertionError("AppMain: the manifest names no launcher activity");
		}
		String name = intent.getComponent().getClassName();
		System.out.println("AppMain: launcher " + name + " in package " + app.getPackageName());
		Activity current = start(name, intent);
		long end = System.currentTimeMillis() + runMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = start(next.getComponent().getClassName(), next);
			}
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("AppMain: reached " + current.getClass().getName()
				+ (current.isFinishing() ? " (finishing)" : ""));
		List<String> texts = new ArrayList<>();
		collectTexts(current.getWindow().getDecorView(), texts);
		for (String text : texts) {
			System.out.println("AppMain:   text: " + text);
		}
	}

	private static Activity start(String name, Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("AppMain: " + name + " is not in the build yet");
		}
		System.out.println("AppMain: starting " + name);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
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
