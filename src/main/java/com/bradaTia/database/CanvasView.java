package com.bradaTia.database;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradaTia.NativeEye0823Setting;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.apptools.FileUtils;
import com.bradaTia.apptools.ZoomHelper;
import com.bradaTia.database.json.Eye0823CanvasInfo;
import com.video.h264.VoiceRecorder;

import java.io.File;

import app.camera.device.PlayerController;

/**
 * One cell of the live-view grid: the picture a PlayerController decodes, with a loading
 * wheel, a status line and, while no device is shown, a button to pick one. States are the
 * player's: 0 ready, 1 connecting, 2 playing, 10 buffering, 4 stopped, negative for errors.
 */
public class CanvasView {
	/** What the player is started with: the device's connection parameters. */
	public static class PlayInfo {
		public String connParams;
	}

	public final PlayerController player;
	public final ImageView imageView;
	public final Button addButton;
	public final ZoomHelper zoomHelper;
	public final Eye0823CanvasInfo canvasInfo = new Eye0823CanvasInfo();
	public final PlayInfo playInfo = new PlayInfo();
	public Eye0823PlayNode node;
	/** Connection parameters of the device shown, used to send it commands. */
	public String handle;
	public String selectId;
	public String title;
	/** 0 main stream, 1 sub stream. */
	public int streamQuality;
	public boolean manualStopped;
	public boolean nodeLocked;

	private final FrameLayout container;
	private final ProgressBar loadingView;
	private final TextView statusView;
	private String route;
	private boolean talking;
	private final VoiceRecorder voice = new VoiceRecorder();
	private boolean screenScaled;
	private Handler refreshHandler;
	private CanvasCallback stopCallback;
	private long dataCount;
	private long lastCountTime;

	public CanvasView(int width, int height, Context context, boolean useSubStream) {
		player = new PlayerController(context);
		player.needNodeInfo = true;
		screenScaled = stretchSetting(context);
		streamQuality = useSubStream ? 1 : 0;
		container = new FrameLayout(context);
		container.setBackgroundColor(Color.BLACK);
		container.setPadding(1, 1, 1, 1);
		imageView = new ImageView(context) {
			/** FIT_XY, the unzoomed picture, stretches it over the cell while screenScaled; else it keeps its proportions. */
			@Override
			public void setScaleType(ScaleType scaleType) {
				super.setScaleType(scaleType == ScaleType.FIT_XY && !screenScaled ? ScaleType.FIT_CENTER : scaleType);
			}
		};
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		container.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		statusView = new TextView(context);
		statusView.setTextColor(Color.WHITE);
		container.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
		addButton = new Button(context);
		addButton.setText("+");
		container.addView(addButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {
				onShown();
			}

			@Override
			public void onViewDetachedFromWindow(View view) {
			}
		});
		zoomHelper = ZoomHelper.attach(imageView);
		zoomHelper.touchable = false;
		zoomHelper.stretched = screenScaled;
		setSize(width, height);
	}

	public View getContainer() {
		return container;
	}

	public void setPosition(int left, int top) {
		RelativeLayout.LayoutParams params = layoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		container.setLayoutParams(params);
	}

	public void setSize(int width, int height) {
		RelativeLayout.LayoutParams params = layoutParams();
		params.width = width;
		params.height = height;
		container.setLayoutParams(params);
	}

	private RelativeLayout.LayoutParams layoutParams() {
		ViewGroup.LayoutParams params = container.getLayoutParams();
		return params instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) params : new RelativeLayout.LayoutParams(0, 0);
	}

	public void setHighlighted(boolean highlighted) {
		container.setBackgroundColor(highlighted ? Color.GREEN : Color.BLACK);
	}

	public void setLoadingVisible(boolean visible) {
		loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The pick-a-device button shows on an empty or stopped canvas. */
	public void setIdleViewVisible(boolean visible) {
		addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setStatusText(String text) {
		statusView.setText(text);
	}

	public void setRefreshHandler(Handler handler) {
		refreshHandler = handler;
	}

	/** Told once, when the canvas is shown and so ready to play. */
	public void setStopCallback(CanvasCallback callback) {
		stopCallback = callback;
		if (container.isAttachedToWindow()) {
			onShown();
		}
	}

	private void onShown() {
		CanvasCallback callback = stopCallback;
		stopCallback = null;
		if (callback != null) {
			callback.onResult(this);
		}
	}

	public void setNode(Eye0823PlayNode node) {
		this.node = node;
		selectId = node == null || node.node == null ? null : node.node.dwNodeId;
	}

	public Eye0823PlayNode getNode() {
		return node;
	}

	public boolean hasNode() {
		return node != null;
	}

	/**
	 * The device the canvas plays: its name, connection parameters, route (for the folders of
	 * its pictures and videos) and stream (0 main, 1 sub, below 0 keeps the current one).
	 */
	public void setDeviceInfo(String name, String connParams, String route, int streamType, boolean showIdle) {
		if (connParams == null || !connParams.equals(handle)) {
			playInfo.connParams = connParams;
		}
		title = name;
		handle = connParams;
		this.route = route;
		if (streamType >= 0) {
			streamQuality = streamType;
		}
		setIdleViewVisible(showIdle);
	}

	public void setStreamType(int streamType) {
		streamQuality = streamType;
		if (isPlaying()) {
			player.switchStream(streamType);
		}
	}

	public int getStreamType() {
		return streamQuality;
	}

	public void setManualStop(boolean manual) {
		manualStopped = manual;
	}

	public void startPlay() {
		if (playInfo.connParams == null) {
			return;
		}
		setLoadingVisible(true);
		setIdleViewVisible(false);
		setScreenScaled(stretchSetting(imageView.getContext()));
		player.setStreamType(streamQuality);
		player.setConnectInfo(playInfo.connParams, streamQuality, imageView);
		streamQuality = player.getStreamNo();
		player.restartPlayer();
	}

	/** Starts again; 1 when the start was taken on. */
	public int restartPlay() {
		startPlay();
		return player.getPlayState() == 1 ? 1 : 0;
	}

	public void reconnect() {
		player.releasePlayer();
		startPlay();
	}

	public void stopPlay() {
		closeStream();
	}

	public void closeStream() {
		talking = false;
		voice.stop();
		player.recording = false;
		player.releasePlayer();
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessage(0);
		}
	}

	public void release() {
		closeStream();
		zoomHelper.release();
	}

	public int getState() {
		if (node == null) {
			return 0;
		}
		int state = player.getPlayState();
		long now = System.currentTimeMillis();
		if (state == 2 && lastCountTime > 0) {
			dataCount += (long) player.getDecoderRate() * (now - lastCountTime) / 1000;
		}
		lastCountTime = now;
		return state;
	}

	public boolean isPlaying() {
		int state = getState();
		return state == 2 || state == 10;
	}

	public boolean isConnecting() {
		return getState() == 1;
	}

	/** Bytes received while playing. */
	public long getDataCount() {
		return dataCount;
	}

	/** The stream's bit rate as text, e.g. "120KB/S". */
	public String getPlayInfo() {
		return player.getDecoderRateText();
	}

	/** Bit rate and frame rate. */
	public int[] getPlayRate() {
		return new int[]{player.getRateValue(), player.getFrameRateNow()};
	}

	public boolean isAudioOn() {
		return player.isPptAudioOn();
	}

	/** Plays the device's sound on the phone, or stops it. */
	public void setAudioEnabled(boolean on) {
		player.setPptAudio(on);
	}

	public boolean isTalking() {
		return talking;
	}

	/** Talks to the device through the phone's microphone, hearing it too. */
	public void setTalking(boolean talk) {
		setIntercomTalk(talk, streamQuality, 0);
	}

	/** Talks to the device without switching its sound on. */
	public void setTalkingNoRecord(boolean talk) {
		if (talk) {
			talking = player.startTalk(streamQuality, false) == 1;
		} else {
			stopTalk();
		}
	}

	/** Talks in the given talk mode of the device's ability list. */
	public void setIntercomTalk(boolean talk, int mode, int channel) {
		if (talk) {
			talking = player.startTalk(mode, true) == 1;
			if (talking) {
				voice.start(player);
			}
		} else {
			stopTalk();
		}
	}

	private void stopTalk() {
		voice.stop();
		if (talking) {
			player.stopTalk();
		}
		talking = false;
	}

	public boolean isScreenScaled() {
		return screenScaled;
	}

	/** The "Stretch video to fit" preference. */
	private static boolean stretchSetting(Context context) {
		return AppPrefs.getSharedInt(context, NativeEye0823Setting.VIDEO_SCALE_KEY, 0) == 1;
	}

	/** Stretches the picture over the cell ("Stretch video to fit"), or keeps its proportions. */
	public void setScreenScaled(boolean scaled) {
		screenScaled = scaled;
		zoomHelper.stretched = scaled;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/** Saves the next picture under the snapshot folder of the device. */
	public void snapshot() {
		String dir = mediaDir(StoragePaths.snapPath);
		FileUtils.mkdirs(dir);
		player.snapshotDir = dir;
		player.snapshotName = String.valueOf(System.currentTimeMillis());
		player.setSnapshotting(true);
	}

	public boolean isRecording() {
		return player.isRecording();
	}

	/** Starts recording into the device's folder of the media list, or stops the recording. */
	public void toggleRecord() {
		if (player.isRecording()) {
			player.recording = false;
		} else {
			recordTo(new File(mediaDir(StoragePaths.snapPath), System.currentTimeMillis() + "." + StoragePaths.videoExt).getPath());
		}
	}

	public void recordTo(String path) {
		File file = new File(path);
		FileUtils.mkdirs(file.getParent());
		player.setRecordDirAndName(file.getParent(), file.getName());
		player.recording = true;
	}

	private String mediaDir(String base) {
		return base + (route == null ? "" : route.replace("###", "/")) + "/";
	}
}
