package com.bradaTia.database;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Player.Source.TDateTime;
import com.bradaTia.apptools.Eye0823SeekTimeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The record playback grid beside the live view's Eye0823PlayLayout: one canvas per device
 * played back over the same span of time, shown alone or rowTotal to a row. The selected canvas
 * drives the time bar and takes the play, sound, record and snapshot buttons.
 */
public class Eye0823PlayBackLayout extends LinearLayout {
	private static final long POLL_MS = 500;

	private final List<CanvasView> canvases = new ArrayList<CanvasView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private Fragment fgPlayBack;
	private PlayStateCallback stateChangeListener;
	private TextView titleView;
	private Eye0823SeekTimeBar seekBar;
	private TDateTime startTime, endTime;
	private int rowTotal = 2;
	private int selectedIndex;
	private boolean multiPlay;
	private boolean isLand;
	private boolean isRun = true;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (!isRun || canvases.isEmpty()) {
				return;
			}
			for (int i = 0; i < canvases.size(); i++) {
				int state = canvases.get(i).getState();
				canvases.get(i).setLoadingVisible(state == 1 || state == 10);
			}
			if (seekBar != null) {
				seekBar.updateTime(getPlayTime());
			}
			handler.postDelayed(this, POLL_MS);
		}
	};

	public Eye0823PlayBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void init(Activity activity, List<Eye0823PlayNode> nodes, boolean multiPlay) {
		this.activity = activity;
		this.multiPlay = multiPlay;
	}

	public void setmf0823fgPlayBack(Fragment fragment) {
		fgPlayBack = fragment;
	}

	public void setmf0823stateChangeListener(PlayStateCallback listener) {
		stateChangeListener = listener;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	/** How many canvases share a row in the grid. */
	public void setRowTotal(int rowTotal) {
		this.rowTotal = Math.max(1, rowTotal);
	}

	public void setMultiPlay(boolean multiPlay) {
		this.multiPlay = multiPlay;
	}

	public void setmf0823isLand(boolean isLand) {
		this.isLand = isLand;
		if (multiPlay) {
			updateMultiView();
		} else {
			updateSingleView();
		}
	}

	/** Polls the canvases and moves the time bar while set. */
	public void setmf0823isRun(boolean isRun) {
		this.isRun = isRun;
		handler.removeCallbacks(poll);
		if (isRun) {
			handler.post(poll);
		}
	}

	/** Plays one device's records from start to end. */
	public void startPlayback(Eye0823PlayNode node, TDateTime start, TDateTime end, Eye0823SeekTimeBar seekBar, int streamType,
			Eye0823VideoListResult files) {
		List<Eye0823PlayNode> nodes = new ArrayList<Eye0823PlayNode>();
		nodes.add(node);
		List<Eye0823VideoListResult> fileLists = new ArrayList<Eye0823VideoListResult>();
		fileLists.add(files);
		play(nodes, start, end, seekBar, streamType, fileLists);
	}

	/** Plays the records of several devices side by side; the callback gets the first canvas. */
	public void startPlaybackList(List<Eye0823PlayNode> nodes, TDateTime start, TDateTime end, Eye0823SeekTimeBar seekBar,
			int streamType, List<Eye0823VideoListResult> fileLists, CanvasCallback callback) {
		play(nodes, start, end, seekBar, streamType, fileLists);
		multiPlay = true;
		updateMultiView();
		if (callback != null) {
			callback.onResult(canvases.isEmpty() ? null : canvases.get(0));
		}
	}

	/**
	 * Sets up one canvas a device; they start in startAll when the fragment resumes, which comes
	 * right after the picker's result (starting here too would start them twice at once).
	 */
	private void play(List<Eye0823PlayNode> nodes, TDateTime start, TDateTime end, Eye0823SeekTimeBar seekBar, int streamType,
			List<Eye0823VideoListResult> fileLists) {
		resetAll();
		startTime = start;
		endTime = end;
		this.seekBar = seekBar;
		for (Eye0823PlayNode node : nodes) {
			CanvasView canvas = new CanvasView(0, 0, activity != null ? activity : getContext(), streamType == 1);
			canvas.setNode(node);
			canvas.setDeviceInfo(node.mf0823getName(), node.mf0823getDeviceId(), node.mf0823getmf0823route(), streamType, false);
			final int index = canvases.size();
			canvas.getContainer().setOnClickListener(v -> select(index));
			canvas.addButton.setVisibility(View.GONE);
			canvases.add(canvas);
		}
		selectedIndex = 0;
		if (seekBar != null && !canvases.isEmpty()) {
			Eye0823VideoListResult files = fileLists == null || fileLists.isEmpty() ? null : fileLists.get(0);
			seekBar.setTimeArea(files == null ? null : files.multiData);
			seekBar.setPlayInfo(canvases.get(0).player, start, end, 0);
		}
		updateSingleView();
	}

	/** Starts every canvas over the span set last. */
	public void startAll() {
		if (startTime == null) {
			return;
		}
		for (CanvasView canvas : canvases) {
			canvas.player.setConnectInfo(canvas.playInfo.connParams, canvas.streamQuality, canvas.imageView);
			canvas.player.startTimeSearch(startTime, endTime, 0);
		}
		setmf0823isRun(isRun);
		notifyState();
	}

	/** Stops every canvas on a worker, waiting at most waitMs; clear also forgets the canvases. */
	public void stopAll(final boolean clear, int waitMs) {
		final List<CanvasView> stopping = new ArrayList<CanvasView>(canvases);
		Thread worker = new Thread() {
			@Override
			public void run() {
				for (CanvasView canvas : stopping) {
					canvas.closeStream();
				}
			}
		};
		worker.start();
		try {
			worker.join(Math.max(0, waitMs));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (clear) {
			handler.removeCallbacks(poll);
			canvases.clear();
			removeAllViews();
		}
	}

	/** Stops and forgets everything played. */
	public void resetAll() {
		stopAll(true, 0);
		selectedIndex = 0;
	}

	public void pauseAll() {
		for (CanvasView canvas : canvases) {
			canvas.player.pauseAll();
		}
		notifyState();
	}

	public void resumeAll() {
		for (CanvasView canvas : canvases) {
			canvas.player.resumeIfNeeded();
		}
		notifyState();
	}

	public void togglePlay() {
		CanvasView canvas = selected();
		if (canvas == null) {
			return;
		}
		if (canvas.player.isPaused()) {
			canvas.player.resumeIfNeeded();
		} else {
			canvas.player.pauseAll();
		}
		notifyState();
	}

	public void toggleSound() {
		CanvasView canvas = selected();
		if (canvas != null) {
			canvas.setAudioEnabled(!canvas.isAudioOn());
			notifyState();
		}
	}

	/** Starts or stops recording the selected canvas; true while it records. */
	public boolean toggleRecord() {
		CanvasView canvas = selected();
		if (canvas == null || !canvas.isPlaying()) {
			return false;
		}
		canvas.toggleRecord();
		notifyState();
		return canvas.isRecording();
	}

	public void snapshot() {
		CanvasView canvas = selected();
		if (canvas != null && canvas.isPlaying()) {
			canvas.snapshot();
		}
	}

	/** Milliseconds played by the selected canvas since its start. */
	public long getPlayTime() {
		CanvasView canvas = selected();
		return canvas == null ? 0 : canvas.player.getRenderCount();
	}

	/** Shows the selected canvas alone. */
	public void updateSingleView() {
		removeAllViews();
		CanvasView canvas = selected();
		if (canvas != null) {
			detach(canvas.getContainer());
			addView(canvas.getContainer(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** Shows every canvas, rowTotal to a row (one row more in landscape, as it is wider). */
	public void updateMultiView() {
		removeAllViews();
		int perRow = isLand ? rowTotal + 1 : rowTotal;
		LinearLayout row = null;
		for (int i = 0; i < canvases.size(); i++) {
			if (i % perRow == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				row.setWeightSum(perRow);
				addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
			View container = canvases.get(i).getContainer();
			detach(container);
			row.addView(container, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	private void select(int index) {
		if (index >= canvases.size()) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < canvases.size(); i++) {
			canvases.get(i).setHighlighted(i == index);
		}
		CanvasView canvas = canvases.get(index);
		if (seekBar != null && startTime != null) {
			seekBar.setPlayInfo(canvas.player, startTime, endTime, 0);
		}
		notifyState();
	}

	private CanvasView selected() {
		return selectedIndex < canvases.size() ? canvases.get(selectedIndex) : null;
	}

	private void notifyState() {
		CanvasView canvas = selected();
		if (canvas == null) {
			return;
		}
		if (titleView != null && canvas.title != null) {
			titleView.setText(canvas.title);
		}
		if (stateChangeListener != null) {
			stateChangeListener.onPlayStateChanged(selectedIndex, !canvas.player.isPaused());
			stateChangeListener.onSoundChanged(selectedIndex, canvas.isAudioOn());
			stateChangeListener.onRecordChanged(selectedIndex, canvas.isRecording());
		}
	}
}
