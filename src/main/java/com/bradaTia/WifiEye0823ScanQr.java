/*
 * Builds the Wi-Fi join string WIFI:T:WPA;S:<ssid>;P:<password>;; from the two extras, escaping
 * each value, and passes it to QrCodeHelper for the bitmap. The plain, unescaped SSID is shown as
 * text above it.
 */
package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.QrCodeHelper;
import com.xvappeye.android.R;

/**
 * Shows the Wi-Fi name and password (extras "ssid", "pass") as a QR code for a new camera's lens
 * to read.
 */
public class WifiEye0823ScanQr extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_wifi_scan_qr);
		String ssid = getIntent().getStringExtra("ssid");
		String pass = getIntent().getStringExtra("pass");
		((TextView) findViewById(R.id.xeyeid0823tv_ssid)).setText(ssid);
		((ImageView) findViewById(R.id.xeyeid0823qr_image)).setImageBitmap(QrCodeHelper.createQrCode("WIFI:T:WPA;S:" + escapeWifiQr(ssid) + ";P:" + escapeWifiQr(pass) + ";;"));
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Puts a backslash before each of \ ; , : and " so a value cannot end its field early; for
	 * example, my;net becomes my\;net. A null value stays null.
	 */
	private static String escapeWifiQr(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if ("\\;,:\"".indexOf(c) >= 0) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
