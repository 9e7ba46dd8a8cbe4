package com.bradaTia.apptools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.camera.device.PlayerController;

/**
 * The time bar of record playback: the searched span of the day, the recorded parts in colour
 * and a cursor at the time being played. Dragging the cursor and letting go plays from there.
 */
public class Eye0823SeekTimeBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Recorded parts as seconds of the day, start and end in turn. */
	private final List<int[]> areas = new ArrayList<int[]>();
	private PlayerController player;
	private TDateTime startTime, endTime;
	private int searchType;
	private String date = "";
	private int startSecond, endSecond = 24 * 3600;
	private int cursorSecond;
	/** Where the current playback started, as second of the day. */
	private int baseSecond;
	private boolean dragging;

	public Eye0823SeekTimeBar(Context context) {
		this(context, null);
	}

	public Eye0823SeekTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setmf0823date(String date) {
		this.date = date;
		postInvalidate();
	}

	/** The player, the searched span and the search type that a seek starts again with. */
	public void setPlayInfo(PlayerController player, TDateTime start, TDateTime end, int type) {
		this.player = player;
		startTime = start;
		endTime = end;
		searchType = type;
		startSecond = secondOfDay(start.iHour, start.iMinute, start.iSecond);
		endSecond = Math.max(startSecond + 1, secondOfDay(end.iHour, end.iMinute, end.iSecond));
		cursorSecond = baseSecond = startSecond;
		postInvalidate();
	}

	public void setTimeArea(List<TVideoFile> files) {
		areas.clear();
		if (files != null) {
			for (TVideoFile file : files) {
				areas.add(new int[]{secondOfDay(file.shour, file.sminute, file.ssecond), secondOfDay(file.ehour, file.eminute, file.esecond)});
			}
		}
		postInvalidate();
	}

	/** The picture shown is this many milliseconds after where playback started. */
	public void updateTime(long millis) {
		if (!dragging) {
			cursorSecond = (int) Math.min(endSecond, baseSecond + Math.max(0, millis) / 1000);
			postInvalidate();
		}
	}

	private static int secondOfDay(int hour, int minute, int second) {
		return hour * 3600 + minute * 60 + second;
	}

	private float xOf(int second) {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (second - startSecond) / (float) (endSecond - startSecond);
	}

	private int secondAt(float x) {
		float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
		int second = startSecond + Math.round((x - getPaddingLeft()) / width * (endSecond - startSecond));
		return Math.max(startSecond, Math.min(endSecond, second));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = getHeight() / 3f, bottom = getHeight() * 2 / 3f;
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(xOf(startSecond), top, xOf(endSecond), bottom, paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0xff));
		for (int[] area : areas) {
			int from = Math.max(startSecond, area[0]), to = Math.min(endSecond, area[1]);
			if (to > from) {
				canvas.drawRect(xOf(from), top, xOf(to), bottom, paint);
			}
		}
		paint.setColor(Color.RED);
		float x = xOf(cursorSecond);
		canvas.drawLine(x, 0, x, getHeight(), paint);
		paint.setColor(Color.WHITE);
		String time = String.format(Locale.US, "%02d:%02d:%02d", cursorSecond / 3600, cursorSecond % 3600 / 60, cursorSecond % 60);
		canvas.drawText(date + " " + time, getPaddingLeft(), top - 4, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (player == null) {
			return false;
		}
		cursorSecond = secondAt(event.getX());
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dragging = true;
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				seekTo(cursorSecond);
				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		invalidate();
		return true;
	}

	/** Plays the searched span again from the given second of the day. */
	private void seekTo(int second) {
		TDateTime from = new TDateTime();
		from.iYear = startTime.iYear;
		from.iMonth = startTime.iMonth;
		from.iDay = startTime.iDay;
		from.iHour = second / 3600;
		from.iMinute = second % 3600 / 60;
		from.iSecond = second % 60;
		baseSecond = second;
		player.releasePlayer();
		player.startTimeSearch(from, endTime, searchType);
	}
}
