package com.bradaTia;

import android.content.Context;
import android.content.Intent;

import com.bradaTia.cloudtools.Eye0823YunServiceStatementActivity;

/**
 * Shows a web page (such as the data-traffic recharge page) in the app's page screen.
 */
public class WebEye0823Activity extends Eye0823YunServiceStatementActivity {

	public static void launch(Context context, String url) {
		context.startActivity(new Intent(context, WebEye0823Activity.class).putExtra("go2Url", url));
	}
}
