/*
 * Shows one web page whose address comes in the "go2Url" intent extra, in a WebView with
 * JavaScript on and caching off. The header text view mirrors the title of each finished page. The
 * back button only finishes the activity. Eye0823PayYunServiceActivity opens this screen with its
 * order page address.
 */
package com.bradaTia.cloudtools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xvappeye.android.R;

public class Eye0823CSProductActivity extends AppCompatActivity {
    WebView webView;
    Button backButton;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_cs_product);
        webView = (WebView) findViewById(R.id.xeyeid0823webview);
        backButton = (Button) findViewById(R.id.xeyeid0823back_btn);
        titleView = (TextView) findViewById(R.id.tvxeyeid0823title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The url is null when the extra is missing, and it is passed to loadUrl below unchanged.
        String url = getIntent().getStringExtra("go2Url");
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE sends every load to the network, so the page is fetched fresh each time
        // the screen opens.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The callback can arrive after finish(), and returning early stops it from
                // writing into the header of a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                } else {
                    // Clearing the header on an empty title stops an earlier page's title from
                    // staying visible after navigation.
                    titleView.setText("");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only the default behaviour runs here, so nothing changes when a page starts
                // loading.
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(url);
    }
}
