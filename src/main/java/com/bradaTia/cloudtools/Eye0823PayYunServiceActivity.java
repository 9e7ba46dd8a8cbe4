/*
 * Opens the cloud-service product page in a WebView and routes payment and info links out of it.
 * onCreate needs a stored UserInfo and the pay server setting first, then the ResponseServer held
 * by WebSocketManager. It builds the page address from that server's pay host and port plus the
 * intent extras. Url interception hands payment-app schemes to the system and opens more_info.html
 * pages in the statement activity. The check-order view opens the matching order.html address in
 * the product activity. The header follows the page's titles.
 */
package com.bradaTia.cloudtools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.ResponseServer;
import com.Player.web.response.UserInfo;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.apptools.ImageUtils;
import com.xvappeye.android.R;

import java.util.List;

public class Eye0823PayYunServiceActivity extends AppCompatActivity {
    WebView webView;
    /**
     * umId, channel and payType come from the "umid", "channel" and "pt" intent extras and are
     * only used to build the query string below.
     */
    private String umId;
    private int channel;
    private String payType;
    TextView titleView, checkOrderView;

    /**
     * Resolves an ACTION_VIEW intent for the platformapi scheme, so a non-null component means
     * some installed activity can handle that scheme.
     */
    public boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 判断用户手机是否安装微信客户端
     *
     * @param context 上下文
     * @return true = 安装 false = 未安装
     */
    public boolean isWeChatInstalled(Context context) {
        // Walks every installed package and returns true on the first one whose name equals the
        // fixed string. It returns false when the list is null or nothing matches.
        PackageManager packageManager = null;
        List<PackageInfo> packages = null;
        packageManager = context.getPackageManager();
        packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_pay_yun_service);
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.xeyeid0823webview);
        checkOrderView = findViewById(R.id.xeyeid0823check_order);
        titleView = (TextView) findViewById(R.id.tvxeyeid0823title);
        // A failure while reading the user info is only logged, and the null check below then
        // closes the screen.
        UserInfo pubUserInfo = null;
        try {
            pubUserInfo = UserInfo.getUserInfo(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final String ipAndPort[] = AppConfig2.payServer.split(":");
        if (pubUserInfo == null || ipAndPort.length <= 0) {
            finish();
            return;
        }
        pubUserInfo.getAreaCode();
        pubUserInfo.getUserName();
        // The full name becomes the "user" query value.
        final String userName = pubUserInfo.getFullName();
        final ResponseServer server = WebSocketManager.getInstance().getResponseServer();
        // When there is no server response the method returns but the screen stays open. The
        // WebView stays empty and the check-order view gets no listener.
        if (server == null || server.body == null) {
            return;
        }
        umId = getIntent().getStringExtra("umid");
        // channel falls back to 0 when the extra is absent.
        channel = getIntent().getIntExtra("channel", 0);
        payType = getIntent().getStringExtra("pt");
        // A missing or empty "pt" extra falls back to "101".
        if (TextUtils.isEmpty(payType)) {
            payType = "101";
        }
        // Built as pay_ip:pay_port/shopping/product.html with query values appended; the user
        // name is encoded so & or spaces in it do not change the query. lang is 2 for the alternate
        // language and 1 otherwise.
        final String url = server.body.pay_ip + ":" + server.body.pay_port + "/shopping/product.html?pt=" + payType + "&uid=" + umId + "&appid=" + AppConfig2.appId + "&user=" + Uri.encode(userName) + "&channel=" + channel + "&lang=" + (ImageUtils.isChineseLocale(Eye0823PayYunServiceActivity.this) ? 2 : 1);
        checkOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the page name changes, so the order page gets the same query values. For
                // example, ".../shopping/product.html?pt=101&uid=..." becomes
                // ".../shopping/order.html?pt=101&uid=...".
                String orderUrl = url.replace("product.html", "order.html");
                Intent intent = new Intent(Eye0823PayYunServiceActivity.this, Eye0823CSProductActivity.class);
                intent.putExtra("go2Url", orderUrl);
                startActivity(intent);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each product page that starts loading resets the header to the service string,
                // and onReceivedTitle below can overwrite it later.
                if (url.contains("product.html")) {
                    titleView.setText(getResources().getString(R.string.cloud_eyechar0823service));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If no activity handles the scheme, a toast is shown and nothing loads; otherwise
                // the system opens the link.
                if (url.contains("alipays://platformapi")) {
                    if (!isAlipayInstalled(Eye0823PayYunServiceActivity.this)) {
                        Toast.makeText(Eye0823PayYunServiceActivity.this, R.string.have_eyechar0823not_install, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("wx.tenpay.com")) {
                    if (!isWeChatInstalled(Eye0823PayYunServiceActivity.this)) {
                        Toast.makeText(Eye0823PayYunServiceActivity.this, R.string.have_eyechar0823not_install, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (url.contains("more_info.html")) {
                    Intent intent = new Intent(Eye0823PayYunServiceActivity.this, Eye0823YunServiceStatementActivity.class);
                    intent.putExtra("go2Url", url);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles can arrive after finish(), so the header is left alone then.
                if (isFinishing()) {
                    return;
                }
                // A title that appears inside the current url, such as the url text itself, is
                // skipped so raw addresses never show in the header.
                if (!TextUtils.isEmpty(title) && !(view.getUrl().contains(title))) {
                    titleView.setText(title);
                }
            }
        });
        webView.loadUrl(url);
    }
}
