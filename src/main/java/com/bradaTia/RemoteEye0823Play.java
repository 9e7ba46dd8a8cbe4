/*
 * Plays back recordings stored on a remote device for a time range chosen earlier on the search
 * screen. onCreate reads the device id from the intent, takes the range from
 * RecordSearchFragment's static fields, and looks up the device's node to build the snapshot and
 * record folders. It then starts a background search: queryRecords runs on a worker thread,
 * collects the matching files into videoFiles, and reports back through handler messages. On
 * success the handler starts playback and a polling thread that every 500 ms posts a seek-bar
 * update and sets the allowed orientation from the play state; the running flag ends that loop.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.PlayerController;
import app.camera.device.RecordSearchManager;

import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.bradaTia.apptools.Eye0823SeekTimeBar;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.apptools.FileUtils;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.StoragePaths;
import com.bradaTia.fragment.RecordSearchFragment;
import com.bradaTia.newui.component.ProgressDialog2;
import com.bradaTia.newui.component.DateTimePickerDialog2;
import com.xvappeye.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemoteEye0823Play extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Message codes that queryRecords sends from its worker thread to handler; the handler
	 * dismisses the progress dialog for every one of them before branching.
	 */
	private static final int MSG_SEARCH_DONE=2;
	private static final int MSG_SEARCH_FAILED=3;
	private static final int MSG_NO_RECORD=4;

	/**
	 * Values compared with player.getPlayState(); the numbers do not follow declaration order, so
	 * paused is 3 and stopped is 4.
	 */
	public static final byte PLAY_STATE_NONE=0;
	public static final byte PLAY_STATE_LOADING=1;
	public static final byte PLAY_STATE_PLAYING=2;
	public static final byte PLAY_STATE_STOPPED=4;
	public static final byte PLAY_STATE_PAUSED=3;
	public static final int DEFAULT_MODE=0;
	/**
	 * Epoch milliseconds of the search start, precise to the minute with seconds forced to zero,
	 * set by initTimeRange; being static, it outlives this instance.
	 */
	public static long startTimeMillis;

	private TextView titleView;
	private ImageView playView;
	Eye0823SeekTimeBar seekTimeBar;
	private String deviceId;
	private PlayerController player;
	ImageButton playButton;
	ImageButton snapButton;
	private int recordType;
	private String imageDir;
	private Eye0823Application app;
	private ProgressDialog2 progressDialog;
	private List<TVideoFile> videoFiles;
	private TDateTime startTime;
	private TDateTime endTime;
	private String videoDir;
	private DateTimePickerDialog2 datePicker;
	/**
	 * Cleared whenever the player is released; the polling loop exits once it is false, and the
	 * handler's branches check it so they release the player only while it is still set.
	 */
	private boolean running = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case MSG_SEARCH_DONE:
				startProgressUpdates();
				break;
			case MSG_SEARCH_FAILED:
				ToastHelper.show(RemoteEye0823Play.this, R.string.not_eyechar0823found_record);
				// A failed search releases the player and closes the screen, while the no-record
				// case below releases the player but leaves the screen open.
				if (running){
					player.releasePlayer();
					running=false;
				}
				finish();
				break;
			case MSG_NO_RECORD:
				ToastHelper.show(RemoteEye0823Play.this, R.string.not_eyechar0823found_record);
				if (running){
					player.releasePlayer();
					running=false;
				}
			}
		}
	};

	/**
	 * Turns each "###" in the route into a path separator, so "a###b" becomes snapPath + "a/b/",
	 * the device's folder of the media list.
	 */
	public String buildRecordDir(String devId) {
		String path = StoragePaths.snapPath + devId.replace("###", "/") + "/";
		System.out.println("录像地址："+path);
		return path;
	}

	/**
	 * Stores references to RecordSearchFragment's objects rather than copies, so later edits to
	 * those objects are seen here too.
	 */
	void initTimeRange() {
		startTime = RecordSearchFragment.startTime;
		endTime = RecordSearchFragment.endTime;
		try {
			Calendar c1 = Calendar.getInstance();
			SimpleDateFormat f4 = new SimpleDateFormat("yyyyMMddHHmmss");
			// Every part below the year is zero-padded to two digits and the seconds are fixed at
			// "00", so the string always matches yyyyMMddHHmmss; for example, a minute of 5
			// becomes "05".
			Date startDate = f4.parse(startTime.iYear + String.format("%02d", Integer.valueOf(startTime.iMonth)) + String.format("%02d", Integer.valueOf(startTime.iDay)) +
				String.format("%02d", Integer.valueOf(startTime.iHour)) + String.format("%02d", Integer.valueOf(startTime.iMinute)) + "00");
			c1.setTime(startDate);
			startTimeMillis = c1.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		app = (Eye0823Application)getApplicationContext();
	}

	/**
	 * Captures no frame itself: it points the player at imageDir and raises the snapshot flag,
	 * leaving the capture to PlayerController.
	 */
	public void snapshot() throws Exception {
		if (!ImageUtils.hasSdCard()) {
			Toast.makeText(this, R.string.sdcard_eyechar0823unavaible, Toast.LENGTH_SHORT).show();
		} else if (!FileUtils.mkdirs(imageDir)) {
			Toast.makeText(this, R.string.snapeyechar0823_fail, Toast.LENGTH_SHORT).show();
		}else{
			player.setLocalDir(imageDir);
			player.setSnapshotting(true);
			ToastHelper.show(this, getString(R.string.image_eyechar0823save_in)+ imageDir);
		}
	}

	/**
	 * Returns false only when storage is missing or the folder cannot be made; otherwise it flips
	 * the player's recording state and returns true, setting the folder before recording starts.
	 */
	public boolean toggleRecord() throws Exception {
		if (!ImageUtils.hasSdCard()) {
			Toast.makeText(this, R.string.sdcard_eyechar0823unavaible, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!FileUtils.mkdirs(videoDir)) {
			Toast.makeText(this, R.string.snapeyechar0823_fail, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (player.isRecording()) {
				player.setRecording(false);
				Toast.makeText(this, getString(R.string.video_eyechar0823save_in)+ videoDir, Toast.LENGTH_SHORT).show();
			} else {
				player.setRecordDir(videoDir);
				player.setRecording(true);
			}

			return true;
		}
	}

	/**
	 * The dialog is built once and reused. queryRecords blocks until the device has returned every
	 * file, so it runs on a new thread, and handler dismisses the dialog when the result message
	 * arrives.
	 */
	public void searchFiles() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog2(this);
			progressDialog.setMessageResource(R.string.search_eyechar0823hint);
		}

		progressDialog.show();
		(new Thread() {
			public void run() {
				RemoteEye0823Play.this.queryRecords(deviceId);
			}
		}).start();
	}

	/**
	 * Called on the main thread from handler: it starts the stream, re-arms running, and gives the
	 * seek bar the file list so it can mark recorded spans before polling begins.
	 */
	public void startProgressUpdates() {
		togglePlayback();
		running = true;
		seekTimeBar.setTimeArea(videoFiles);
		(new Thread() {
			public void run() {
				while (running) {
					// View and orientation calls must happen on the main thread, so each tick
					// posts a Runnable instead of touching them from this thread.
					RemoteEye0823Play.this.handler.post(new Runnable() {
						public void run() {
							try {
								long timeOffset = RemoteEye0823Play.this.player.getRenderCount();
								RemoteEye0823Play.this.seekTimeBar.updateTime(timeOffset);
								// Rotation follows the sensor only while playing; any other state
								// locks the screen to portrait.
								if (RemoteEye0823Play.this.player.getPlayState() == PLAY_STATE_PLAYING) {
									RemoteEye0823Play.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
								} else {
									RemoteEye0823Play.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}
							} catch (Exception ignored) {
								;
							}

						}
					});

					try {
						// A 500 ms tick updates the seek bar about twice a second and notices
						// running being cleared at most one tick late.
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}

	/**
	 * Builds a new TVideoFile field by field, so the stored list holds objects separate from those
	 * returned by getNextRecFileByQuery.
	 */
	public TVideoFile copyVideoFile(TVideoFile file) {
		TVideoFile videoFile = new TVideoFile();
		videoFile.Channel = file.Channel;
		videoFile.eday = file.eday;
		videoFile.ehour = file.ehour;
		videoFile.eminute = file.eminute;
		videoFile.emonth = file.emonth;
		videoFile.eminute = file.eminute;
		videoFile.esecond = file.esecond;
		videoFile.eyear = file.eyear;
		videoFile.FileName = file.FileName;
		videoFile.nFileSize = file.nFileSize;
		videoFile.nFileType = file.nFileType;
		videoFile.nParam1 = file.nParam1;
		videoFile.nParam2 = file.nParam2;
		videoFile.sday = file.sday;
		videoFile.shour = file.shour;
		videoFile.sminute = file.sminute;
		videoFile.smonth = file.smonth;
		videoFile.ssecond = file.ssecond;
		videoFile.syear = file.syear;
		return videoFile;
	}

	/**
	 * Sums the differences of the day, hour, minute and second fields; month and year are not
	 * used. Negative parts cancel out: from 23:59:50 on day 1 to 00:00:10 on day 2 gives 86400 -
	 * 82800 - 3540 - 40 = 20.
	 */
	public int getDurationSeconds(TVideoFile file) {
		int recordDurationTime = (file.eday - file.sday) * 24 * 3600;
		recordDurationTime += (file.ehour - file.shour) * 3600;
		recordDurationTime += (file.eminute - file.sminute) * 60;
		recordDurationTime = recordDurationTime + (file.esecond - file.ssecond);
		return recordDurationTime;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnxeyeid0823snap: {
			// Exceptions from snapshot and toggleRecord are printed and swallowed so that a click
			// cannot end the screen.
			try {
				this.snapshot();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.btnxeyeid0823record: {
			try {
				this.toggleRecord();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.xeyeid0823back_btn: {
			this.finish();
			break;
		}
		case R.id.btnxeyeid0823play: {
			// While playing, the button stops the player and shows the pause image; in any other
			// state togglePlayback starts playback again.
			if (this.player.getPlayState() == PLAY_STATE_PLAYING) {
				this.player.stopPlayer();
				playButton.setImageResource(R.drawable.playview_puaseimg_eyec0823_);
			} else {
				togglePlayback();
			}
			break;
		}
		default:
			break;
		}

	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the title and bottom bars, goes fullscreen and stretches the picture
		// with FIT_XY; portrait brings the bars back and keeps the aspect ratio with FIT_CENTER.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.findViewById(R.id.xeyeid0823title_layout).setVisibility(View.GONE);
			this.findViewById(R.id.bottomxeyeid0823layout).setVisibility(View.GONE);
			setFullscreen(true);
			playView.setScaleType(ScaleType.FIT_XY);
		} else {
			this.findViewById(R.id.xeyeid0823title_layout).setVisibility(View.VISIBLE);
			this.findViewById(R.id.bottomxeyeid0823layout).setVisibility(View.VISIBLE);
			setFullscreen(false);
			playView.setScaleType(ScaleType.FIT_CENTER);
		}
		super.onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lremote_play);
		app = (Eye0823Application)getApplicationContext();
		seekTimeBar = (Eye0823SeekTimeBar)this.findViewById(R.id.xeyeid0823seekbar);
		playButton = (ImageButton)this.findViewById(R.id.btnxeyeid0823play);
		snapButton = (ImageButton)this.findViewById(R.id.btnxeyeid0823snap);
		titleView = (TextView)this.findViewById(R.id.tvxeyeid0823title);
		Intent intent = this.getIntent();
		deviceId = intent.getStringExtra("currentId");
		playView = (ImageView)this.findViewById(R.id.imgLivexeyeid0823);
		playButton.setOnClickListener(this);
		snapButton.setOnClickListener(this);
		this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		// Must run before searchFiles, because togglePlayback and queryRecords read startTime and
		// endTime.
		this.initTimeRange();
		player = new PlayerController(this);
		Eye0823PlayNode node = NodeUtils.findPlayNode(app.getPlayNodes(), deviceId);
		// With no matching node, the screen closes before the player is bound or any search
		// starts.
		if (node == null) {
			this.finish();
			return;
		}

		imageDir = this.buildImageDir(node.mf0823getmf0823route());
		videoDir = this.buildRecordDir(node.mf0823getmf0823route());
		player.setConnectInfo(deviceId, 1, playView);
		searchFiles();
	}

	/**
	 * Stops the polling loop first so no further tick reads the player, then releases it.
	 */
	protected void onDestroy() {
		running = false;
		player.releasePlayer();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the same path as buildRecordDir, so snapshots and recordings share one folder.
	 */
	public String buildImageDir(String devId) {
		String path = StoragePaths.snapPath + devId.replace("###", "/") + "/";
		System.out.println("图片地址："+path);
		return path;
		
	}

	/**
	 * With login state 6 it only resets the stream. Otherwise it releases a loading or playing
	 * player and, for login states 2, 0, 3 or -10, points the seek bar at the start date and asks
	 * for time-based playback over the whole range.
	 */
	public void togglePlayback() {
		if (player.getLoginState() == 6) {
			player.resetStream();
			playButton.setImageResource(R.drawable.playview_playimg_eyec0823_);
		} else {
			if (player.getPlayState() == PLAY_STATE_LOADING || player.getPlayState() == PLAY_STATE_PLAYING) {
				player.releasePlayer();
			}

			if (player.getLoginState() == 2 || player.getLoginState() == 0 || player.getLoginState() == 3 || player.getLoginState() == -10) {
				seekTimeBar.setmf0823date(formatTime(startTime));
				seekTimeBar.setPlayInfo(player, startTime, endTime, 0);
				player.startTimeSearch(startTime, endTime, 0);
				playButton.setImageResource(R.drawable.playview_playimg_eyec0823_);
				System.out.println("-------------播放-----------------");
			}
		}
	}

	/**
	 * Runs on the search thread. It reuses or creates videoFiles and publishes devId in
	 * NodeUtils.currentDeviceId. It sends exactly one message: SEARCH_DONE for a positive result
	 * with files, NO_RECORD for a positive result with none, and SEARCH_FAILED when the result is
	 * zero or below.
	 */
	public void queryRecords(String devId) {
		if (!(videoFiles == null)) {
			videoFiles.clear();
		} else {
			videoFiles = new ArrayList();
		}
		NodeUtils.currentDeviceId = devId;
		RecordSearchManager query = new RecordSearchManager(this);
		Date_Time sTime = toDateTime(startTime);
		Date_Time eTime = toDateTime(endTime);
		int nresult = query.searchRecFileByIndex(devId, sTime, eTime, 255);
		if (nresult > 0) {
			// Drains results one at a time until getNextRecFileByQuery returns null.
			while (true) {
				TVideoFile file = query.getNextRecFileByQuery();
				if (file == null) {
					System.out.println("查找结点结束");
					query.stopSearch();
					if (videoFiles.size() == 0) {
						handler.sendEmptyMessage(MSG_NO_RECORD);
						return;
					}

					handler.sendEmptyMessage(MSG_SEARCH_DONE);
					return;
				}

				videoFiles.add(copyVideoFile(file));
				StringBuilder startText = new StringBuilder().append(file.shour).append(":").append(file.sminute).append(":").append(file.ssecond);
				StringBuilder endText = new StringBuilder().append(file.ehour).append(":").append(file.eminute).append(":").append(file.esecond);
				System.out
				.println("videofilename is:" + file.FileName + " " + file.nFileSize + " " + startText + "--" + endText + "  时长：" + getDurationSeconds(file));
			}
		}

		handler.sendEmptyMessage(MSG_SEARCH_FAILED);
	}

	/**
	 * No padding, so month 3 and day 7 come out as "-3-7" after the year.
	 */
	public String formatTime(TDateTime time) {
		return time.iYear + "-" + time.iMonth + "-" + time.iDay;
	}

	/**
	 * Year and month are narrowed to short and the rest to byte; normal calendar values fit
	 * without change.
	 */
	public Date_Time toDateTime(TDateTime time) {
		Date_Time date = new Date_Time();
		date.year = (short) time.iYear;
		date.month = (short) time.iMonth;
		date.day = (byte) time.iDay;
		date.hour = (byte) time.iHour;
		date.minute = (byte) time.iMinute;
		date.second = (byte) time.iSecond;
		return date;
	}

	/**
	 * Switches FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so in landscape the content can
	 * also extend past the system areas.
	 */
	public void setFullscreen(boolean on) {
		Window win = this.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (!on) {
			winParams.flags &= ~bits;
			win.setAttributes(winParams);
			win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			winParams.flags = bits | winParams.flags;
			win.setAttributes(winParams);
			win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

	}
}
