/*
 * Shows the record files in RecordSearchFragment.searchResults under the device name passed in the
 * intent, and opens playback on a tap. A tap puts the file in NodeUtils.currentFile and starts
 * Eye0823Vod with the device name. The search button calls onSearchRequested. startDownload opens
 * a RecordSession on NodeUtils.currentDeviceId on its own thread, reads frames until bytesRead
 * reaches totalBytes, then closes the session.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.TDateTime;
import com.Player.Source.TDownFrame;
import com.Player.Source.TVideoFile;
import app.camera.device.RecordSession;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.dataadapter.SearchResultAdapter;
import com.bradaTia.fragment.RecordSearchFragment;
import com.xvappeye.android.R;

import java.util.List;

public class SearchEye0823RecordResult extends AppCompatActivity {

	/**
	 * Static, so it keeps the last name set by any instance; initViews sets it from the
	 * "deviceName" extra each time it runs.
	 */
	public static String deviceName;
	private SearchResultAdapter adapter;
	private List<TVideoFile> files;
	private ListView resultList;
	private TextView titleView;
	private Button backButton;
	private ImageButton searchButton;

	public void initViews(){
		titleView = (TextView) this.findViewById(R.id.tvxeyeid0823Title);
		backButton = (Button) this.findViewById(R.id.btnxeyeid0823Back);
		backButton.setOnClickListener(new ButtonClickListener());
		searchButton = (ImageButton) this.findViewById(R.id.btnxeyeid0823Search);
		searchButton.setOnClickListener(new ButtonClickListener());
		resultList = (ListView) this.findViewById(R.id.lvxeyeid0823Result);
		adapter = new SearchResultAdapter(this, RecordSearchFragment.searchResults);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new ResultItemClickListener());
		deviceName = this.getIntent().getStringExtra("deviceName");
		// An empty or missing name leaves the layout's own title text.
		if(!TextUtils.isEmpty(deviceName)){
			titleView.setText(deviceName);
		}
		// files and the adapter share the same list, so a tap position maps to the row shown.
		files = RecordSearchFragment.searchResults;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lay_eye0823_lsearch_record_result);
		initViews();
	}
	
	public void startDownload(final TVideoFile videoFile){
		// Each call starts a new thread for the session work, keeping the open and the reads off
		// the main thread.
		new Thread(){
			@Override
			public void run() {
				RecordSession recordSession = new RecordSession(NodeUtils.currentDeviceId);
				int result = recordSession.openRecord(videoFile.FileName, videoFile.nFileSize, 0, new TDateTime(), new TDateTime());
				// Any nonzero result from openRecord is taken as an open session; 0 goes to the
				// other branch.
				if(result!=0){
					while(recordSession.bytesRead<recordSession.totalBytes){
						TDownFrame datas = recordSession.readFrame();
						if(datas!=null&&datas.iData!=null){
	
						}
					}
				}else{
					String sb = "StartDownFile Failed:"+((Eye0823Application)SearchEye0823RecordResult.this.getApplicationContext()).getPlayer().getErrorCode();
				}
				// Runs on both paths, after a failed open too.
				recordSession.closeRecord();
				super.run();
			}
		}.start();
	}
	
	public class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			if (viewID == R.id.btnxeyeid0823Back) {
				SearchEye0823RecordResult.this.finish();
			} else if (viewID == R.id.btnxeyeid0823Search) {
				// Asks the framework to start a search through the activity's onSearchRequested.
				SearchEye0823RecordResult.this.onSearchRequested();
			}
		}
	}
	
	class ResultItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NodeUtils.currentFile = files.get(position);
			Intent intent = new Intent(SearchEye0823RecordResult.this, Eye0823Vod.class);
			intent.putExtra("deviceName",deviceName);
			SearchEye0823RecordResult.this.startActivity(intent);
		}
	}
}
