/*
 * Shows a help page bundled in the app's assets inside a WebView, with a back button that finishes
 * the screen. The page is chosen from the default locale: zh-CN and zh-TW load the root
 * index.html, and every other locale loads the english one.
 */
package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.xvappeye.android.R;

import java.util.Locale;

public class HelpEye0823About extends AppCompatActivity {

	private Button backButton;

	/**
	 * Builds a "language-COUNTRY" tag, for example the zh_TW locale gives "zh-TW". A locale with
	 * no country gives "zh-", which matches neither Chinese branch.
	 */
	private String getLocaleTag() {
		String cur = "";
		Locale locale = Locale.getDefault();
		cur = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
		return cur;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lhelp_about);

        backButton = (Button) findViewById(R.id.xeyeid0823back_btn);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish(); // 返回
            }
        });

		WebView webView = (WebView) findViewById(R.id.xeyeid0823webView);
		// JavaScript stays off for the local page, while zoom is allowed.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setSupportZoom(true);
		if (getLocaleTag().equals("zh-CN")) {
			webView.loadUrl("file:///android_asset/index.html");
		} else if (getLocaleTag().equals("zh-TW")) {
			webView.loadUrl("file:///android_asset/index.html");
		} else {
			webView.loadUrl("file:///android_asset/english/index.html");
		}
	}
}
