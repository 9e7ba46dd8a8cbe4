/*
 * Shows a web page in a WebView with a loading bar, plus an optional menu button that opens a
 * navigation drawer. setDrawerLayout must be called before the first onCreateView for the button
 * to stay visible, since initViews reads drawerLayout only once. Each onCreateView reuses the
 * cached view and reruns setupWebView, which applies settings, hooks the back key and starts a
 * load. webViewClient shows the bar while a page loads and hides it when loading finishes or
 * fails.
 */
package com.bradaTia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bradaTia.Eye0823Application;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class WebFragment extends Fragment implements View.OnClickListener {


    private View rootView;
    private WebView webView;
    private ProgressBar loadProgress;
    private Activity activity;
    private DrawerLayout drawerLayout;
    public Eye0823Application app;
    ProgressDialog2 progressDialog;

    /**
     * Called only while rootView is null; webViewClient is a field set when the fragment is
     * constructed, so it is ready here.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.lay_eye0823_fg_store, container, false);
        if (this.drawerLayout != null) {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden; onClick checks drawerLayout before
        // opening.
        rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
        loadProgress = (ProgressBar) rootView.findViewById(R.id.proxeyeid0823pb);
        webView = (WebView) rootView.findViewById(R.id.webxeyeid0823protocol);
        webView.setWebViewClient(webViewClient);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity = getActivity();
        app = (Eye0823Application) this.activity.getApplicationContext();
        progressDialog = new ProgressDialog2(getActivity());
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every onCreateView, so the settings, the key listener and the load are applied again
     * each time the view is shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void setupWebView() {
        // Initial zoom of 200 percent.
        webView.setInitialScale(200);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//支持缩放
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key-down steps back through the page history when there is one and
                // consumes the key; otherwise it returns false so the back press reaches the
                // activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.loadUrl("");

    }

    /**
     * Must be called before onCreateView first builds the view for the menu button to be shown.
     */
    public void setDrawerLayout(DrawerLayout layout) {
        drawerLayout = layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            initViews(inflater, container);
        }
        // Detaches the cached view from its previous parent, since a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        setupWebView();
        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xeyeid0823menu_btn:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Drives loadProgress: visible from page start until the page finishes or an error arrives; an
     * error also shows a toast.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadProgress.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadProgress.setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadProgress.setVisibility(View.GONE);
            ToastHelper.show(getContext(), getResources().getString(R.string.webview_load_erroreyechar0823));
        }
    };
}
