/*
 * Shows mobile data totals for the session, day, month and history and lets the user zero them
 * after confirming. The day, month and history figures each add a stored total to the
 * application's running byte count. formatTraffic turns byte counts into K or M text, and
 * resetStatistics clears the stored totals and the running count.
 */
package com.bradaTia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.AppPrefs;
import com.xvappeye.android.R;

public class Eye0823Statistics extends AppCompatActivity implements View.OnClickListener {
	Eye0823Application app;
	Button clearButton;
	TextView totalText, todayText, monthText, historyText;
	public static final String MOBILE_DATA_TYPE = "MOBILE_DATA";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_ldata_statistics);
		
		app = (Eye0823Application) getApplicationContext();
		
		totalText = (TextView)findViewById(R.id.tvxeyeid0823data);
		todayText = (TextView)findViewById(R.id.tvxeyeid0823data_today);
		monthText = (TextView)findViewById(R.id.tvxeyeid0823data_month);
		historyText = (TextView)findViewById(R.id.tvxeyeid0823data_history);
		
		// The application's timestamp value serves as the session byte count added to every stored
		// total.
		long timestamp = app.getTimestamp();
		totalText.setText(formatTraffic(timestamp));
		long todayValue = AppPrefs.getSharedLong(this, "SP_DAY", 0L) + timestamp;
		todayText.setText(formatTraffic(todayValue));
		long monthValue = AppPrefs.getSharedLong(this, "SP_MONTH", 0L) + timestamp;

		monthText.setText(formatTraffic(monthValue));
		historyText.setText(formatTraffic(timestamp + AppPrefs.getSharedLong(this, "SP_HISTORY", 0L)));
		this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.findViewById(R.id.btnxeyeid0823clear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmClearStatistics();
			}
		});
	}


	/**
	 * Does nothing; clicks are handled by the listeners set in onCreate.
	 */
	@Override
	public void onClick(View v) {
	}
	
	String formatTraffic(long bytes){
		String resultText = "";
		long kb = (long)(bytes/1024.0);
		
		// Kilobytes are truncated: 500000 bytes is 488.28 KB and shows "488K"; 1536000 bytes is
		// 1500 KB, not a multiple of 1024, so it shows "1.5M"; 2097152 bytes is 2048 KB and shows
		// "2M".
		if(kb>1024){	// 超过1M
			if(kb%1024==0){
				resultText = kb/1024+"M";
			}else{
				// String.format uses the default locale, so the decimal separator may be a comma.
				resultText = String.format("%.1f", kb/1024.0)+"M";
			}
			
		}else if(kb==1024){
			resultText = "1M";
		}else{
			resultText = kb+"K";
		}
		
		return resultText;
	}
	
	public void resetStatistics(){
		AppPrefs.putSharedLong(this, "SP_DAY", 0L);
		AppPrefs.putSharedLong(this, "SP_MONTH", 0L);
		AppPrefs.putSharedLong(this, "SP_HISTORY", 0L);
		
		// The cleared fields show a bare "0" with no unit.
		todayText.setText(String.valueOf(0));
		monthText.setText(String.valueOf(0));
		historyText.setText(String.valueOf(0));
		
		app.setTimestamp(0);
	}
	
	public void confirmClearStatistics(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.eyechar0823delete);
		builder.setMessage(getString(R.string.delete_eyechar0823tips));
		builder.setPositiveButton(R.string.eyechar0823positive, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resetStatistics();
			}
		});
		// A null listener means the negative button only closes the dialog.
		builder.setNegativeButton(R.string.eyechar0823negative, null);
		builder.show();
	}
}
