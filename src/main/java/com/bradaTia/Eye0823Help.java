/*
 * Shows a help screen whose web view loads the bundled about.html from assets, with JavaScript off
 * and zoom support on, and whose back button closes the activity. getLocaleTag builds a
 * language-country tag from the default locale, but onCreate does not use it.
 */
package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xvappeye.android.R;

import java.util.Locale;

public class Eye0823Help extends AppCompatActivity {
    private Button backButton;

    private String getLocaleTag() {
        Locale locale = Locale.getDefault();
        // Example: language "en" and country "US" give "en-US". An empty country gives "en-".
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_about);

        backButton = (Button)findViewById(R.id.xeyeid0823back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView)
            {
                Eye0823Help.this.finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.xeyeid0823webView);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl("file:///android_asset/about.html");
    }
}
