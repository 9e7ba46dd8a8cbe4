/*
 * Shows help content in a WebView inside a fragment whose view is inflated once and reused. The
 * webClient field shows a progress bar while a page loads, hides it when the page finishes or
 * fails, and shows a toast on load errors. initWebView runs on every onCreateView: it enables
 * JavaScript and zoom settings, makes the Back key step back through the page history, and starts
 * a load. A drawer layout passed in before the first view build lets the menu button open the
 * drawer.
 */
package com.bradaTia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bradaTia.Eye0823Application;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class HelpCenterFragment extends Fragment implements OnClickListener {

	private View rootView;
	public Eye0823Application app;
	private Activity activity;
	private DrawerLayout drawerLayout;
	ProgressDialog2 loadingDialog;

	private WebView webView;
	private ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		app = (Eye0823Application) activity.getApplicationContext();
		loadingDialog = new ProgressDialog2(getActivity());

		super.onCreate(savedInstanceState);

	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.lay_eye0823_fg_help_center, container, false);

		if (drawerLayout != null) {
			rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
		}else{
			rootView.findViewById(R.id.xeyeid0823menu_btn).setVisibility(View.GONE);
		}

        rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);

		progressBar = (ProgressBar)rootView.findViewById(R.id.proxeyeid0823pb);
		webView = (WebView)rootView.findViewById(R.id.webxeyeid0823protocol);
		// webClient is a field initialiser, so it already exists here; its callbacks use
		// progressBar, which is assigned just above.
		webView.setWebViewClient(webClient);
	}

	WebViewClient webClient = new WebViewClient(){
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressBar.setVisibility(View.GONE);
			// The toast uses the fragment's context and resources, so it shows only while the
			// fragment is attached.
			ToastHelper.show(getContext(), getResources().getString(R.string.webview_load_erroreyechar0823));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {
			initView(inflater, container);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// This runs on every view creation, not only the first, so the settings and key listener
		// are applied again and the page is reloaded each time the view is recreated.
		initWebView();
		return rootView;
	}
	@SuppressLint("SetJavaScriptEnabled")
	void initWebView()
	{
		// 设置WebView的显示默认尺寸
		webView.setInitialScale(200);
		// 设置WebView可以使用js脚本
		WebSettings wset = webView.getSettings();
		wset.setJavaScriptEnabled(true);
		wset.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置WebView可以调整页面大小
		wset.setBuiltInZoomControls(true);
		wset.setUseWideViewPort(true);
		// 设置WebView的缩放模式
		wset.setLoadWithOverviewMode(true);
		// 控制页面的缩放的方法。(设置网页支持缩放)
		wset.setSupportZoom(true);
		webView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Back is consumed, and only while the WebView has history;
				// returning false otherwise lets the host handle Back as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK &&
							webView.canGoBack()) { // 表示按返回键 时的操作
						webView.goBack(); // 后退
						return true; // 已处理
					}
				}
				return false;
			}
		});
		webView.loadUrl("");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.xeyeid0823menu_btn:
				if(drawerLayout!=null){
					drawerLayout.openDrawer(Gravity.START);
				}
				break;
		}

	}

	public void setDrawerLayout(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}
}
