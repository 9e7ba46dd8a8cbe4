/*
 * Lets the user pick cameras from the application's device list and hands them back to the calling
 * screen: directly for live view, or, when started with "isPlayBack", only after searching each
 * chosen device for recordings in a chosen time range. In multi-select mode onClick gathers every
 * selected camera node; with "isSingleSelect" a tap on one camera returns or searches that camera
 * alone. Searches run off the main thread: searchRecords handles one device, and startSearch
 * starts one VideoSearchThread per device, the last of which gathers all outcomes; both report
 * through resultHandler and end with setResult and finish on success. While resumed, a poll loop
 * refreshes device states through WebSocketManager, first after 100 ms and then 30 seconds after
 * each reply, and swipe-to-refresh reloads the whole device list. The static startTime, endTime
 * and streamType hold the chosen range and stream across instances and are read by the search
 * code.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.camera.device.RecordSearchManager;

import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.DevState;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDevState;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.dataadapter.ChannelListAdapter;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.Eye0823VideoListResult;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.DateTimePickerDialog;
import com.bradaTia.newui.component.Eye0823SimpleSwipeRefreshLayout;
import com.bradaTia.newui.component.Eye0823TimePickerView;
import com.bradaTia.newui.component.ProgressDialog2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity registers itself as listener for the start button, the swipe layout, list item taps
 * and the two time check boxes.
 */
public class AddEye0823ToPlayBack extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
	AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{
	
	private Eye0823SimpleSwipeRefreshLayout refreshLayout;
	private Eye0823Application app;
	private ChannelListAdapter adapter;
	private ListView listView;
	private TextView startButton;
	
	/**
	 * The picker, both time check boxes and the stream radio group are bound only in playback mode
	 * and stay null otherwise; only playback paths read them.
	 */
	Eye0823TimePickerView timePicker;
	CheckBox startTimeCheck;
	CheckBox endTimeCheck;
	RadioGroup streamTypeGroup;
	ProgressDialog2 progressDialog;
	/**
	 * The single node picked in single-select playback mode; searchRecords returns it as
	 * "playNode" when its search succeeds.
	 */
	Eye0823PlayNode playBack;
	/**
	 * Reused list for the single-device search; searchRecords clears it at the start of each call.
	 */
	private ArrayList<TVideoFile> videoFiles;
	/**
	 * One slot per searched node, written by the VideoSearchThread with the same index.
	 */
	private Eye0823VideoListResult[] results;
	/**
	 * Outcome code per node, parallel to results; the final thread maps each code to a result or
	 * an error line.
	 */
	Long[] retStates;
	/**
	 * Gates rescheduling in pollHandler; clearing it ends the poll loop after the current round.
	 */
	boolean polling = false;
	/**
	 * Display list last loaded by LoadNodesTask; list positions in onItemClick index into it.
	 */
	public List<Eye0823PlayNode> nodes = new ArrayList<Eye0823PlayNode>();
	boolean singleSelect = false;
	boolean playBack2 = false;
	/**
	 * Static, so the chosen range survives across instances; initDefaultTimes replaces both
	 * objects each time playback mode starts.
	 */
	public static TDateTime startTime;
	public static TDateTime endTime;
	/**
	 * Static stream choice; onCreate checks the matching radio button from its previous value.
	 */
	public static int streamType;
	/**
	 * Text that replaces the stream parameter inside a device connect string before a search.
	 */
	String streamParam = "DevStreamNo=1";
	/**
	 * Outcome code of the most recent search; all search threads write it, so per-node outcomes
	 * are kept in retStates instead.
	 */
	long searchRet = 0;
	
	/**
	 * Created on the main thread, so handleDeviceList runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler deviceListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			handleDeviceList(msg);
		}
	};
	
	/**
	 * Count of finished VideoSearchThreads in the current batch, incremented under the activity's
	 * lock.
	 */
	int searchDone = 0;
	/**
	 * Blocks a second multi-device search until the last thread of the current one finishes.
	 */
	boolean searching = false;

	/**
	 * Outcome codes set by the search code; the negative ERR_ values are compared with raw return
	 * values of searchRecFileByChannel.
	 */
	private static final int MSG_DONE 			= 2;
	private static final int MSG_NOT_FOUND		= 3;
	private static final int MSG_NO_RECORD 		= 4;
	private static final int ERR_PASSWORD = -102;
	private static final int ERR_REJECT_ACCESS = -111;
	private static final int ERR_OFFLINE = -112;
	private static final int ERR_NOT_SUPPORTED = -144;
	/**
	 * A device id contains one of these two parameters; the search swaps it for the selected one.
	 */
	private static final String STREAM_TYPE_PARAM0 = "DevStreamNo=0";
	private static final String STREAM_TYPE_PARAM1 = "DevStreamNo=1";
	/**
	 * Shows the progress dialog, syncs the stream choice with the radio group, then runs
	 * searchRecords on a new thread so the network search stays off the main thread; searchRecords
	 * dismisses the dialog.
	 */
	private void searchDevice(final String deviceId){
		
		progressDialog = new ProgressDialog2(AddEye0823ToPlayBack.this);
		progressDialog.show();
		
		if(streamTypeGroup.getCheckedRadioButtonId() == com.xvappeye.android.R.id.btnxeyeid0823pb_stram_type_0){
			streamParam = STREAM_TYPE_PARAM0;
			streamType = 0;
		}else {
			streamParam = STREAM_TYPE_PARAM1;
			streamType = 1;
		}
		
		new Thread(){
			@Override
			public void run() {
				 searchRecords(deviceId);
			}
		}.start();
	}
	
	/**
	 * Runs on the main thread and turns search outcome codes into toasts; MSG_DONE has no case and
	 * shows nothing, and worker threads also post dialog dismissal through it.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NO_RECORD:
				ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.not_eyechar0823found_record);
				break;
			case MSG_NOT_FOUND:
				ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.not_eyechar0823found_record);
				break;
			case ERR_PASSWORD:
				ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.eyechar0823passworderro);
				break;
			case ERR_REJECT_ACCESS:
				ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
				break;
			case ERR_OFFLINE:
				ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.camera_eyechar0823offline);
				break;
			case ERR_NOT_SUPPORTED:
				ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.not_support_subeyechar0823);
				break;
			// what 1 carries a ready-made multi-line error text in obj, built by the last
			// VideoSearchThread.
			case 1:
				String message = (String)msg.obj;
				if(null != message){
					ToastHelper.show(AddEye0823ToPlayBack.this, message);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Compares year, then month, then day, then minutes of the day, toasting and returning false
	 * when the start is not before the end; seconds are ignored, so equal hour and minute on one
	 * day is rejected.
	 */
	private boolean checkTimeRange(){
		if(startTime.iYear > endTime.iYear){
			ToastHelper.show(getApplicationContext(), com.xvappeye.android.R.string.start_eyechar0823big_end);
			return false;
		}
		
		if(startTime.iYear == endTime.iYear){
			if(startTime.iMonth > endTime.iMonth){
				ToastHelper.show(getApplicationContext(), com.xvappeye.android.R.string.start_eyechar0823big_end);
				return false;
			}
			else if(startTime.iMonth == endTime.iMonth){
				// When the end falls on a later day of the same month, the branch below pulls
				// endTime back to the start day at 23:59:00 and still returns true; different
				// months or years return true unchanged.
				if(startTime.iDay > endTime.iDay){
					ToastHelper.show(getApplicationContext(), com.xvappeye.android.R.string.start_eyechar0823big_end);
					return false;
				}else if(startTime.iDay == endTime.iDay){
					if(startTime.iHour*60+startTime.iMinute >= endTime.iHour*60+endTime.iMinute){
						ToastHelper.show(getApplicationContext(), com.xvappeye.android.R.string.start_eyechar0823big_end);
						return false;
					}
				}else{
					//从iDay, 1天到1天的时间。
					endTime.iDay = startTime.iDay;
					// Example: start 10:00 on day 3 and end 08:00 on day 5 becomes an end of
					// 23:59:00 on day 3, so a search covers at most one calendar day.
					endTime.iHour = 23;
					endTime.iMinute = 59;
					endTime.iSecond = 0;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Allocates one result slot and one state slot per node, resets the finish counter and starts
	 * one thread per node; searching stays true until the last thread finishes.
	 */
	public void startSearch(List<Eye0823PlayNode> nodeList){
		if(searching){
			return ;
		}
		
		searching = true;
		
		if(results != null){
			results = null;
		}
		
		// Reads the radio group again so the threads see the current stream even if the listener
		// did not fire.
		if(streamTypeGroup.getCheckedRadioButtonId() == com.xvappeye.android.R.id.btnxeyeid0823pb_stram_type_0){
			streamParam = STREAM_TYPE_PARAM0;
			streamType = 0;
		}else {
			streamParam = STREAM_TYPE_PARAM1;
			streamType = 1;
		}
		
		// Both arrays must exist before any thread starts, because each thread writes its own
		// index into them.
		results = new Eye0823VideoListResult[nodeList.size()];
		retStates = new Long[nodeList.size()];
		progressDialog = new ProgressDialog2(AddEye0823ToPlayBack.this);
		progressDialog.show();
		// Reset so that the completion test in the threads, done equal to results.length, fires
		// for this batch's last thread.
		searchDone = 0;
		
		for(int i = 0; i < nodeList.size(); i++){
			new VideoSearchThread(i, nodeList).start();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clearing polling stops the poll loop from rescheduling itself after a reply that is
		// still pending.
		searching = false;
		polling = false;
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		// The reply goes to deviceListHandler, which rebuilds the node list or stops the spinner
		// on failure.
		WebSocketManager.getInstance().requestDeviceList("", 0, 0, deviceListHandler);
	}
	/**
	 * Sums the differences of second, minute, hour and day fields; a negative part is offset by a
	 * larger one, e.g. 10:59:50 to 11:00:10 gives -3540 + 3600 - 40 = 20. Months and years are not
	 * counted; in this class it is used only in log lines.
	 */
	public int durationSeconds(TVideoFile video){
		int sec = (video.eminute-video.sminute)*60
				+ (video.ehour-video.shour)*3600
				+ (video.eday-video.sday)*24*3600
				+ (video.esecond-video.ssecond);
		return sec;
	}
	/**
	 * Keeps the two time boxes mutually exclusive and shows the picker while either is checked;
	 * which box is checked decides which time the picker callback writes.
	 */
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if(view.getId() == com.xvappeye.android.R.id.cboxxeyeid0823time_end){
			if(isChecked){
				startTimeCheck.setChecked(false);
			}
		}else if(view.getId() == com.xvappeye.android.R.id.cboxxeyeid0823time_start){
			if(isChecked){
				endTimeCheck.setChecked(false);
			}
		}
		
		// Checking the end box first unchecks the start box, whose nested call sees the end box
		// already checked, so the picker stays visible; swipe refresh is disabled while the picker
		// shows.
		if(isChecked){
			if(timePicker.getVisibility() == View.GONE){
				timePicker.setVisibility(View.VISIBLE);
				refreshLayout.setEnabled(false);
			}	
		}else{
			if(!(startTimeCheck.isChecked() || endTimeCheck.isChecked())){
				timePicker.setVisibility(View.GONE);
				refreshLayout.setEnabled(true);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == com.xvappeye.android.R.id.startxeyeid0823liveview){
			// Selection is read from the application's full node list, not the displayed list,
			// keeping only camera nodes whose mf0823selectState is 1.
			List<Eye0823PlayNode> nodes = app.getPlayNodes();
			ArrayList<Eye0823PlayNode> playNodes = new ArrayList<Eye0823PlayNode>();
			
			for(int i = 0; i < nodes.size(); i++){
				Eye0823PlayNode node = nodes.get(i);
				if(!node.mf0823isCamera()){
					continue;
				}
				
				if (node.mf0823selectState ==1){
					playNodes.add(node);
				}
			}

			int playingCount = playNodes.size();
			
			// With nothing selected the click does nothing.
			if (playingCount > 0){
				Intent intent = new Intent();
				
				// Live mode returns the selection as "playList"; playback mode checks the time
				// range and searches instead.
				if(!playBack2){
					this.setResult(RESULT_OK, intent.putExtra("playList", playNodes));
					this.finish();
				}else{
					if(!checkTimeRange()){
						return ;
					}
					
					// At most four devices may be searched at once; more only shows a toast.
					if(playNodes.size() > 4){
						ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.Maximum_eyechar0823Support);
						return ;
					}
					startSearch(playNodes);
				}
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.xvappeye.android.R.layout.lay_eye0823_ladd_to_play);
		// The two intent flags pick the mode: single selection by tapping, and playback search
		// versus live view.
		singleSelect = getIntent().getBooleanExtra("isSingleSelect", false);
		playBack2 = getIntent().getBooleanExtra("isPlayBack", false);
		app = (Eye0823Application)getApplication();
		startButton = (TextView)findViewById(com.xvappeye.android.R.id.startxeyeid0823liveview);
		startButton.setOnClickListener(this);
		// Single selection happens by tapping a row, so the start button has no use and is hidden.
		if(singleSelect){
			startButton.setVisibility(View.GONE);
		}
		listView = (ListView)findViewById(com.xvappeye.android.R.id.xeyeid0823lvLive);
		adapter = new ChannelListAdapter(this, singleSelect);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		refreshLayout = (Eye0823SimpleSwipeRefreshLayout)findViewById(com.xvappeye.android.R.id.swipexeyeid0823container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		findViewById(com.xvappeye.android.R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The stream number chooser is shown in both modes.
		findViewById(com.xvappeye.android.R.id.laxeyeid0823pb_stream_no_checker).setVisibility(View.VISIBLE);
		if(playBack2){
			startButton.setText(this.getResources().getString(com.xvappeye.android.R.string.start_remote_eyechar0823play));
			startTimeCheck = (CheckBox)this.findViewById(com.xvappeye.android.R.id.cboxxeyeid0823time_start);
			endTimeCheck = (CheckBox)this.findViewById(com.xvappeye.android.R.id.cboxxeyeid0823time_end);
			startTimeCheck.setOnCheckedChangeListener(this);
			endTimeCheck.setOnCheckedChangeListener(this);
			timePicker = (Eye0823TimePickerView)this.findViewById(com.xvappeye.android.R.id.xeyeid0823time_picker);
			// Writes the picked time into endTime when the end box is checked, otherwise into
			// startTime, always with seconds 0, and shows it as year-MM-dd HH:mm on that box.
			timePicker.setmf0823mCallBack(new DateTimePickerDialog.DateTimeListener() {
				public void onDateTimeSelected(int year, int month, int day,
						int hour, int minute) {
					StringBuffer buffer = new StringBuffer();
					buffer.append(year).append("-")
					.append(String.format("%02d", month)).append("-")
					.append(String.format("%02d", day)).append(" ")
					.append(String.format("%02d", hour)).append(":")
					.append(String.format("%02d", minute));
					if(endTimeCheck.isChecked()){
						endTimeCheck.setText(getString(com.xvappeye.android.R.string.kEndTimeeyechar0823)+"  "+buffer.toString());
						endTime.iYear = (short)year;
						endTime.iMonth = (short)month;
						endTime.iDay = (byte)day;
						endTime.iHour = (byte)hour;
						endTime.iMinute = (byte)minute;
						endTime.iSecond = (byte)0;
					}else{
						startTimeCheck.setText(getString(com.xvappeye.android.R.string.kStartTimeeyechar0823)+"  "+buffer.toString());
						startTime.iYear = (short)year;
						startTime.iMonth = (short)month;
						startTime.iDay = (byte)day;
						startTime.iHour = (byte)hour;
						startTime.iMinute = (byte)minute;
						startTime.iSecond = (byte)0;
					}
				}
			});
			
			refreshLayout.setScrollTarget(listView);
			streamTypeGroup = (RadioGroup)this.findViewById(com.xvappeye.android.R.id.rgxeyeid0823pb_steam_no);
			// Keeps streamParam and streamType in step with the radio buttons.
			streamTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == com.xvappeye.android.R.id.btnxeyeid0823pb_stram_type_0){
						streamParam = STREAM_TYPE_PARAM0;
						streamType = 0;
					}else {
						streamParam = STREAM_TYPE_PARAM1;
						streamType = 1;
					}
				}
				
			});
			// Restores the previous static stream choice on the radio group.
			if(streamType == 0){
				streamTypeGroup.check(com.xvappeye.android.R.id.btnxeyeid0823pb_stram_type_0);
			}else{
				streamTypeGroup.check(com.xvappeye.android.R.id.btnxeyeid0823pb_stram_type_1);
			}
			
			// Must run after the check boxes are bound, since it writes their labels.
			initDefaultTimes();
		}else{
			// Live mode hides the time selection area.
			findViewById(com.xvappeye.android.R.id.xeyeid0823selectTime).setVisibility(View.GONE);
		}
		adapter.setCountTextView(startButton);
		loadNodes();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		// The position indexes the displayed list, so it must match what the adapter was last
		// given.
		Eye0823PlayNode node = nodes.get(position);
		// A DVR row flips its mf0823isExanble flag, copies it to the first node in the application
		// list with the same dwNodeId, and reloads the display list.
		if (node.mf0823IsDvr()) {
			node.mf0823isExanble = !node.mf0823isExanble;
			for(int i = 0; i < app.getPlayNodes().size(); i++){
				if(node.mf0823getNode().dwNodeId == app.getPlayNodes().get(i).mf0823getNode().dwNodeId){
					app.getPlayNodes().get(i).mf0823isExanble = node.mf0823isExanble;
					break;
				}
			}
			loadNodes();
			
			
		} else if(singleSelect && node.mf0823isCamera() ){
			if(playBack2){
				if(!checkTimeRange()){
					return ;
				}
				
				// Remembered so searchRecords can return this node with its recordings.
				playBack = node;
				searchDevice(node.mf0823getDeviceId());
			}else{
				Intent i = new Intent(this, Eye0823Home.class);
				i.putExtra("playNode", node);
				this.setResult(RESULT_OK, i);
				this.finish();
			}
		} 
	}

	@Override
	protected void onPause() {
		// Removing the pending runnable and clearing polling stops the loop; a reply arriving
		// later sends to pollHandler, which then does not reschedule.
		polling = false;
		pollHandler.removeCallbacks(pollRunnable);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The first poll runs 100 ms after resuming.
		schedulePoll(100);
		super.onResume();
	}
	
	/**
	 * Sets polling before posting, so the reply of this round schedules the next one.
	 */
	public void schedulePoll(int interval){
		polling = true;
		pollHandler.postDelayed(pollRunnable, interval);
	}
	
	/**
	 * One shared instance, so removeCallbacks can cancel a pending run.
	 */
	StateRefreshTask pollRunnable = new StateRefreshTask();
	@SuppressLint("HandlerLeak")
	Handler pollHandler = new Handler() {
		public void handleMessage(Message msg) {
			/**poll*/
			if (polling) {
				schedulePoll(30000);
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Gathers the distinct non-empty umids of the displayed nodes and requests their states; if
	 * nodes is null no message reaches pollHandler and the loop stops until it is restarted.
	 */
	class StateRefreshTask implements Runnable {
		@Override
		public void run() {
			WebSocketManager webm = WebSocketManager.getInstance();
			if(nodes != null){
				List<String> umids = new ArrayList<String>();
				for (int i = 0; i < nodes.size(); i++) {
					String umid = nodes.get(i).mf0823umid;
					// The contains check drops duplicates, since several channel nodes can carry
					// the same umid.
					if (!umids.contains(umid)&&!TextUtils.isEmpty(umid)) {
						umids.add(umid);
					}
				}
				if(umids.size()>0){
					// run is posted through pollHandler, so this Handler is created and its reply
					// delivered on the main thread.
					webm.requestDevStates(umids, new Handler(){
						public void handleMessage(Message msg) {
							ResponseDevState res = (ResponseDevState)msg.obj;
							if(res!=null&&res.header!=null&&res.header.code==200){
								if(res.body!=null){
									List<DevState> states = res.body.devs;
									if(states!=null){
										// States are written into the application's node list, and
										// loadNodes then rebuilds the display list from the
										// application.
										List<Eye0823PlayNode> nodes = app.getPlayNodes();
										for(int i = 0;i<states.size();i++){
											DevState state = states.get(i);
											for(int k=0;k<nodes.size();k++){
												Eye0823PlayNode nd = nodes.get(k);
												// No break here: every node whose umid matches takes
												// the device's state.
												if(state.dev_id.equals(nodes.get(k).mf0823umid)){
													nd.node.ucDevState = state.state;
												}
											}
										}
										loadNodes();
									}
								}
							}
							// Sent whether or not the reply was usable, so one failed request does
							// not end the loop.
							pollHandler.sendEmptyMessage(0);
							super.handleMessage(msg);
						}
					});
				}else{
					pollHandler.sendEmptyMessage(0);
				}
			}
		}

	};
	/**
	 * Display nodes are fetched on a background thread and given to the adapter on the main
	 * thread.
	 */
	public void loadNodes(){
		if(app != null){
			new LoadNodesTask().execute();
		}
	}

	
	class LoadNodesTask extends AsyncTask<Void, Void, Void>{
		boolean force = false;

		public LoadNodesTask(boolean force) {
			super();
			this.force = force;
		}

		public LoadNodesTask() {
			super();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Replaces the nodes field from the background thread; readers on the main thread see
			// the old list until this completes.
			nodes = app.getDisplayNodes();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Stops the swipe spinner, which stays running after a successful device list reload
			// until this point.
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
			adapter.setNodes(nodes);
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	
	/**
	 * Searches one node's recordings, stores them in its results slot, and if it is the last
	 * thread to finish, builds the combined outcome for the whole batch.
	 */
	class VideoSearchThread extends Thread{
		int index;
		List<Eye0823PlayNode> nodeList;
		
		public VideoSearchThread(int index, List<Eye0823PlayNode> nodeList) {
			super();
			this.nodeList = nodeList;
			System.out.println("StartSearchRecorde current nodeList"+nodeList.size());
			this.index = index;
		}

		@SuppressLint("StringFormatInvalid")
		public void run() {
			RecordSearchManager recManager = new RecordSearchManager(AddEye0823ToPlayBack.this);
			List<TVideoFile> videoList = new ArrayList<TVideoFile>();
			long ret = 0;
			int DevId = 0;
			int RecordType = streamType;
			// Converted into fresh Date_Time objects, so advanceTime moves only this thread's copy
			// and not the shared static times.
			Date_Time s_time = toDateTime(startTime);
			Date_Time e_time = toDateTime(endTime);
			
			searchRet = 0;
		
			// Swaps DevStreamNo=1 for the chosen parameter; if the id lacks it, DevStreamNo=0 is
			// swapped instead, and an id with neither passes through unchanged.
			String conn1 = nodeList.get(index).mf0823getDeviceId();
			String conn2 = conn1.replace(STREAM_TYPE_PARAM1, streamParam);
			if(!conn1.contains(STREAM_TYPE_PARAM1))conn2 = conn1.replace(STREAM_TYPE_PARAM0, streamParam);
			String connect = conn2;
			
			int filenum = 0;
			//找到256个以上文件时继续查找
			do{
				// Each pass queries from s_time to e_time; the loop repeats only while a pass
				// returned at least 256 files, resuming from the end of the last file.
				long rt = recManager.searchRecFileByChannel(connect, s_time,e_time, 
					RecordType, DevId, 0, 0);
				String s1 = "查找设备号："+connect+"("+s_time.hour+":"+s_time.minute+"--"
						+e_time.hour+":"+e_time.minute+"),ret="+rt;
				System.out.println(s1);
				// True on the first pass, and whenever the previous pass ended with no files
				// counted.
				boolean bQryStart = (0 == filenum);
				ret = rt;
				
				//查找成功
				if(ret > 0){	
					// filenum counts files of this pass only, while videoList keeps the files of
					// all passes.
					filenum = 0;
					
					TVideoFile recFile;
					// Drains the query cursor until it returns null.
					while(true){
						recFile = recManager.getNextRecFileByQuery();
						
						//查找结束
						if(null == recFile){
							System.out.println("查找结点结束:"+videoList.size());
							
							//当前查找没有录像文件
							if(videoList.size() == 0){
								// Decided by the total across all passes, so a later empty pass
								// still reports MSG_DONE when earlier passes found files.
								ret = searchRet = MSG_NO_RECORD;
							}else{					
								ret = searchRet = MSG_DONE;
							}	
							break;
						}
						videoList.add(recFile);
						// After this, s_time is moved to this file's end, which becomes the start
						// of the next pass.
						++filenum;
						//下次查找时间
						s_time = advanceTime(s_time, recFile);
						
						String start = (int)recFile.shour+":"+(int)recFile.sminute+":"+(int)recFile.ssecond;
						String end = (int)recFile.ehour+":"+(int)recFile.eminute+":"+(int)recFile.esecond;
						System.out.println(start+"--"+end+"  时长："+durationSeconds(recFile)
								+";文件类型:"+recFile.iCreateMode+";报警类型:"+recFile.iAlarmEvent);
						
					} //while(true)		
					//查找录像失败
				}else if(ERR_PASSWORD == ret ){
					// Password, access and offline errors record their code and leave the loop at
					// once.
					searchRet = ERR_PASSWORD;
					retStates[index] = (long)ERR_PASSWORD;
					break;
				}else if(ERR_REJECT_ACCESS == ret){
					searchRet = ERR_REJECT_ACCESS;
					retStates[index] = (long)ERR_REJECT_ACCESS;
					break;
				}else if(ERR_OFFLINE == ret){
					searchRet = ERR_OFFLINE;
					retStates[index] = (long)ERR_OFFLINE;
					break;
				}
				else if(!bQryStart){ //非第一次查询
					// A failing return on a later pass records MSG_NOT_FOUND, so this node gets a
					// null entry even though videoList already holds files.
					searchRet=MSG_NOT_FOUND;
					retStates[index] = (long)MSG_NOT_FOUND;
					break;
				}else{
					// A failing first pass ends the loop with filenum 0, and the raw return
					// becomes this node's state.
					filenum = 0;
				}
				// Stores the outcome of the last pass (done or no record, else the raw return); the
				// error branches above set their own code and leave the loop before this line.
				retStates[index] = ret;
			}while(filenum >= 256);
			
			// Each thread stops its own manager's search once its passes are over.
			recManager.stopSearch();
				
			//将结果放进去
			Eye0823VideoListResult videoResult = new Eye0823VideoListResult();
			videoResult.multiData = videoList;
			
			int done;
			// Storing the result and counting under one lock lets exactly one thread see done
			// equal to the batch size; with three nodes the counts are 1, 2 and 3, and the thread
			// reading 3 builds the outcome.
			synchronized (AddEye0823ToPlayBack.this) {
				results[index] = videoResult;
				done = ++searchDone;
			}
			System.out.println("StartSearchRecorde current searchIndex = "
					+done+", current multiData.length = "+results.length);
			if(done == results.length){ 
				//当前查找完成
				searching = false;
				
					// Views may be touched only on the main thread, so the dismissal is posted
					// through resultHandler.
					resultHandler.post(new Runnable(){
					public void run() {
						progressDialog.dismiss();
					}
				});
	            
					// Collects one line per failed node: the formatted title with the node name
					// followed by the reason.
					String error_info="";
				
				// 显示结果表;
				System.out.println("StartSearchRecorde current retState array length = "+retStates.length);
				// Holds one entry per node in nodeList order: the node's result, or null when its
				// search failed.
				List<Eye0823VideoListResult> rets = new ArrayList<Eye0823VideoListResult>(results.length);
				
				for(int i = 0; i < results.length; i++){
					//成功查找到一个设备则播放文件界面
					System.out.println("StartSearchRecorde current retState["+i+"] = "+retStates[i]);
					
					// MSG_DONE keeps the result; each failure code below adds an error line and a
					// null entry.
					if(retStates[i] == MSG_DONE){
						rets.add(results[i]);
					}else if(retStates[i] == MSG_NOT_FOUND){
						if(!error_info.equals("")){
							error_info += "\n";
						}
						
						error_info +=String.format(getString(com.xvappeye.android.R.string.message_eyechar0823title), nodeList.get(i).node.sNodeName);
						error_info +=getString(com.xvappeye.android.R.string.not_eyechar0823found_record);
						
						rets.add(null);
					}else if(retStates[i] == MSG_NO_RECORD){
						if(!error_info.equals("")){
							error_info += "\n";
						}
						
						error_info +=String.format(getString(com.xvappeye.android.R.string.message_eyechar0823title), nodeList.get(i).node.sNodeName);
						error_info +=getString(com.xvappeye.android.R.string.not_eyechar0823found_record);
						
						rets.add(null);
					}else if(retStates[i] == ERR_PASSWORD){
						if(!error_info.equals("")){
							error_info += "\n";
						}
						
						error_info +=String.format(getString(com.xvappeye.android.R.string.message_eyechar0823title), nodeList.get(i).node.sNodeName);
						error_info +=getString(com.xvappeye.android.R.string.eyechar0823passworderro);
						
						rets.add(null);
					}else if(retStates[i] == ERR_REJECT_ACCESS){
						if(!error_info.equals("")){
							error_info += "\n";
						}
						
						error_info +=String.format(getString(com.xvappeye.android.R.string.message_eyechar0823title), nodeList.get(i).node.sNodeName);
						error_info +=getString(com.xvappeye.android.R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
						
						rets.add(null);
					}else if(retStates[i] == ERR_OFFLINE){
						if(!error_info.equals("")){
							error_info += "\n";
						}
						
						error_info +=String.format(getString(com.xvappeye.android.R.string.message_eyechar0823title), nodeList.get(i).node.sNodeName);
						error_info +=getString(com.xvappeye.android.R.string.camera_eyechar0823offline);
						
						rets.add(null);
						
					}else if(retStates[i] == ERR_NOT_SUPPORTED){
						if(!error_info.equals("")){
							error_info += "\n";
						}
						
						error_info +=String.format(getString(com.xvappeye.android.R.string.message_eyechar0823title), nodeList.get(i).node.sNodeName);
						error_info +=getString(com.xvappeye.android.R.string.not_support_subeyechar0823);
						
						rets.add(null);
						
					}else if(retStates[i] == -139){
						if(!error_info.equals("")){
							error_info += "\n";
						}
						
						error_info +=String.format(getString(com.xvappeye.android.R.string.message_eyechar0823title), nodeList.get(i).node.sNodeName);
						error_info +=getString(com.xvappeye.android.R.string.not_eyechar0823found_record);
						
						rets.add(null);
					}else{
						// Any other state, such as a raw first-pass return not matched above,
						// keeps the node's result.
						rets.add(results[i]);
					}
				}
				
				// A single failed node turns the whole batch into a toast and the activity stays
				// open; only a batch with no error lines returns a result.
				if(!error_info.equals("")){					
	            	Message msg = new Message();
	            	msg.what = 1;
	            	msg.obj = error_info;
	            	resultHandler.sendMessage(msg);
	        	}else{
	        		Intent i = new Intent(AddEye0823ToPlayBack.this, Eye0823Home.class);
	            	// Returns the node list, both times, the stream type and the per-node list
	            	// under "vedioList".
	            	setResult(RESULT_OK, i.putExtra("playNode", (Serializable)nodeList).putExtra("startDateTime", startTime).putExtra("endTDateTime", endTime)
	            			.putExtra("tmpStreamType", streamType).putExtra("vedioList", (Serializable)rets));
	            	
	            	finish();
	        	}
			}//if
			
			// A Thread subclass built without a Runnable, so this call does nothing.
			super.run();
		}//run
		
	}//class VideoSearchThread 
	
	/**
	 * Single-device search, run on the thread started by searchDevice; it pages like
	 * VideoSearchThread, then dismisses the dialog, reports the outcome through resultHandler and,
	 * on MSG_DONE, returns the result and finishes.
	 */
	public void searchRecords(String deviceId){
		if(videoFiles == null){
			videoFiles = new ArrayList<TVideoFile>();
		}else{
			videoFiles.clear();
		}
		NodeUtils.currentDeviceId = deviceId;
		// Same stream parameter swap as in VideoSearchThread: DevStreamNo=1 first, otherwise
		// DevStreamNo=0.
		String connect = deviceId.replace(STREAM_TYPE_PARAM1, streamParam);
		if(!deviceId.contains(STREAM_TYPE_PARAM1))connect = deviceId.replace(STREAM_TYPE_PARAM0, streamParam);
		
		RecordSearchManager recManager = new RecordSearchManager(this);
		Date_Time s_time = toDateTime(startTime);
		Date_Time e_time = toDateTime(endTime);
		
		searchRet = 0;
		// multiData is set only when files were found.
		Eye0823VideoListResult videoResult = new Eye0823VideoListResult();
		int filenum = 0;
		//找到256个以上文件时继续查找
		search:
		do{
			long rt = recManager.searchRecFileByChannel(connect, s_time, e_time, 
				streamType, 0, 0, 0);
			System.out.println("查找设备号："+connect+"("+s_time.hour+":"+s_time.minute+"--"
					+e_time.hour+":"+e_time.minute+"),ret="+rt+"RecFilenum文件数量 ："+filenum);
			boolean bQryStart = (0 == filenum);
			
			//查找成功
			if(rt > 0){
				filenum = 0;
				while(true){
					TVideoFile recFile = recManager.getNextRecFileByQuery();
					
					//查找结束
					if(null == recFile){
						System.out.println("查找结点结束");
						// break search leaves the outer do-while at once, while the plain break
						// below leaves only the inner while and lets the 256-file test decide on
						// another pass.
						if(videoFiles.size() == 0){
							searchRet = MSG_NO_RECORD;
							break search;
						}
						videoResult.multiData = videoFiles;
						searchRet = MSG_DONE;
						break;
					}
					videoFiles.add(recFile);
					// After this, s_time is moved to the file's end so a further pass resumes
					// there.
					++filenum;
					//下次查找时间
					s_time = advanceTime(s_time, recFile);
					
					String start = (int)recFile.syear+"-"+(int)recFile.smonth+"-"+(int)recFile.sday+"  "
							+(int)recFile.shour+":"+(int)recFile.sminute+":"+(int)recFile.ssecond;
					String end = (int)recFile.eyear+"-"+(int)recFile.emonth+"-"+(int)recFile.eday+"  "
							+(int)recFile.ehour+":"+(int)recFile.eminute+":"+(int)recFile.esecond;
					System.out.println(start+"--"+end+"  时长："+durationSeconds(recFile)
							+";文件类型:"+recFile.iCreateMode+";报警类型:"+recFile.iAlarmEvent);
				}
				//查找录像失败
			}else if(ERR_PASSWORD == rt){
				searchRet = ERR_PASSWORD;
				break;
			}else if(ERR_REJECT_ACCESS == rt){
				searchRet = ERR_REJECT_ACCESS;
				break;
			}else if(ERR_OFFLINE == rt){
				searchRet = ERR_OFFLINE;
				break;
			}else if(!bQryStart){ //非第一次查询
				// A failing return after earlier passes reports not found even though videoFiles
				// holds files.
				searchRet = MSG_NOT_FOUND;
				break;
			}else{
				// A failing first pass keeps the raw return, and the dispatch below maps it:
				// ERR_NOT_SUPPORTED and -139 have their own branches and any other value shows the
				// not-found toast.
				searchRet = rt;
				filenum = 0;
			}
		}while(filenum >= 256);
		
		// This runs on a worker thread, so the dismissal is posted to the main thread.
		resultHandler.post(new Runnable(){
			public void run() {
				progressDialog.dismiss();
			}
		});
		
		if(searchRet == MSG_NO_RECORD){
			resultHandler.sendEmptyMessage(MSG_NO_RECORD);
			recManager.stopSearch();
		}else if(searchRet == MSG_DONE){
			// resultHandler has no case for MSG_DONE, so this message shows nothing; the result
			// below is what reaches the caller.
			resultHandler.sendEmptyMessage(MSG_DONE);
			recManager.stopSearch();
			Intent i = new Intent(this, Eye0823Home.class);
			// "vedioList" here carries one Eye0823VideoListResult, whereas the multi-device path
			// puts a list of them under the same key.
			setResult(RESULT_OK, i.putExtra("playNode", playBack).putExtra("startDateTime", startTime).putExtra("endTDateTime", endTime)
					.putExtra("tmpStreamType", streamType).putExtra("vedioList", videoResult));
			finish();
		}else if(searchRet == MSG_NOT_FOUND){
			resultHandler.sendEmptyMessage(MSG_NOT_FOUND);
			recManager.stopSearch();
		}else if(searchRet == ERR_PASSWORD){
			resultHandler.sendEmptyMessage(ERR_PASSWORD);
			recManager.stopSearch();
		}else if(searchRet == ERR_REJECT_ACCESS){
			resultHandler.sendEmptyMessage(ERR_REJECT_ACCESS);
			recManager.stopSearch();
		}else if(searchRet == ERR_OFFLINE){
			resultHandler.sendEmptyMessage(ERR_OFFLINE);
			recManager.stopSearch();
		}else if(searchRet == -139){
			resultHandler.sendEmptyMessage(MSG_NO_RECORD);
			recManager.stopSearch();
		}else if(searchRet == ERR_NOT_SUPPORTED){
			resultHandler.sendEmptyMessage(ERR_NOT_SUPPORTED);
		}else{
			resultHandler.sendEmptyMessage(MSG_NOT_FOUND);
			recManager.stopSearch();
		}
	}
	
	/**
	 * Sets the query start to the file's end and returns the same object it changed; a file ending
	 * at 10:05:00 makes the next pass start at 10:05:00.
	 */
	public Date_Time advanceTime(Date_Time start, TVideoFile recFile){
		start.year = recFile.eyear;
		start.month = recFile.emonth;
		start.day = recFile.eday;
		start.hour = recFile.ehour;
		start.minute = recFile.eminute;
		start.second = recFile.esecond;
		
		return start;
	}
	
	/**
	 * Builds a new object field by field with narrowing casts, so later changes to the copy leave
	 * the source TDateTime untouched.
	 */
	public Date_Time toDateTime(TDateTime time){
		Date_Time dateTime = new Date_Time();
		dateTime.year = (short)time.iYear;
		dateTime.month = (short)time.iMonth;
		dateTime.day = (byte)time.iDay;
		dateTime.hour = (byte)time.iHour;
		dateTime.minute = (byte)time.iMinute;
		dateTime.second = (byte)time.iSecond;
		return dateTime;
	}

	/**
	 * Zero-pads month, day, hour and minute to two digits, leaves the year unpadded and omits
	 * seconds.
	 */
	public String formatTime(TDateTime time){
		StringBuffer buffer = new StringBuffer();
		buffer.append(time.iYear).append("-")
		.append(String.format("%02d", time.iMonth)).append("-")
		.append(String.format("%02d", time.iDay)).append(" ")
		.append(String.format("%02d", time.iHour)).append(":")
		.append(String.format("%02d", time.iMinute));
		return buffer.toString();
	}

	/**
	 * On a 200 reply, builds one node from each non-null device entry, saves and installs the
	 * list, reloads the display and restarts polling; on failure it stops the spinner and shows a
	 * toast.
	 */
	void handleDeviceList(Message msg){
		ResponseDevList res = (ResponseDevList)msg.obj;
		if(res!=null&&res.header!=null&&res.header.code==200){
			List<DevItemInfo> devices = res.body.nodes;
			List<Eye0823PlayNode> nodes = new ArrayList<Eye0823PlayNode>();
			for(int i = 0;i<devices.size();i++){
				DevItemInfo dif = devices.get(i);
				Eye0823PlayNode pnode = null;
				if(dif!=null){
					pnode = Eye0823PlayNode.mf0823ChangeData(dif);
					nodes.add(pnode);
				}
			}
			NodeUtils.saveNodes(nodes);
			app.setPlayNodes(nodes);
			loadNodes();
			// Cancelling first keeps only one poll run pending before the new one is posted.
			pollHandler.removeCallbacks(pollRunnable);
			schedulePoll(100);
		}else{
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
			ToastHelper.show(AddEye0823ToPlayBack.this, com.xvappeye.android.R.string.eyechar0823connectserverfail);
		}
	}

	/**
	 * Sets endTime to now, seconds included, and startTime to midnight of the day one hour
	 * earlier; at 14:20 that is today at 00:00, but at 00:30 it is the previous day at 00:00.
	 */
	void initDefaultTimes(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		startTime = new TDateTime();
		endTime = new TDateTime();
		endTime.iYear = (short)year;
		endTime.iMonth = (short)month;
		endTime.iDay = (byte)day;
		endTime.iHour = (byte)hour;
		endTime.iMinute = (byte)minute;
	    endTime.iSecond = (byte)calendar.get(Calendar.SECOND);
		// Stepping back one hour puts the start on the previous day just after midnight;
		// checkTimeRange would then pull the end back to 23:59:00 of that day within one month.
		calendar.add(Calendar.HOUR_OF_DAY, -1);
		startTime.iYear = calendar.get(Calendar.YEAR);
		startTime.iMonth = calendar.get(Calendar.MONTH)+1;
		startTime.iDay = calendar.get(Calendar.DAY_OF_MONTH);
		startTime.iHour = 0 ;
		startTime.iMinute = 0;
		startTime.iSecond = 0;
		
		

		try {
			Calendar cal = Calendar.getInstance();
			 // Parses the start fields as yyyyMMddHHmmss in the default time zone; on a parse
			 // failure startMillis keeps its previous value.
			 cal.setTime(new SimpleDateFormat("yyyyMMddHHmmss") .parse(startTime.iYear+""
					+String.format("%02d", startTime.iMonth)
					+String.format("%02d", startTime.iDay)
					+String.format("%02d", startTime.iHour)
					+String.format("%02d", startTime.iMinute)+"00"));
			startMillis = cal.getTimeInMillis();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Shows both default times on their check boxes, so the labels match the fields before any
		// picking.
		endTimeCheck.setText(getString(com.xvappeye.android.R.string.kEndTimeeyechar0823)+"  "+formatTime(endTime));
		startTimeCheck.setText(getString(com.xvappeye.android.R.string.kStartTimeeyechar0823)+"  "+formatTime(startTime));
	}

	/**
	 * Epoch milliseconds of the default start time, set by initDefaultTimes; static, so it
	 * outlives the instance.
	 */
	public static long startMillis = 0 ;
}
