/*
 * Binds an editable list of alarm time ranges. Each row shows a start time and an end time as
 * HH:MM:SS text in two EditTexts, with a remove button and, on the last row only, an add button.
 * Edits go back into the shared items list through one TimeTextWatcher per field, which splits the
 * text and writes the parsed parts into the row's start or end TimePoint. The add and remove
 * listeners change the same list and call notifyDataSetChanged, so every row is rebound with fresh
 * positions. Add stops at five entries, and remove does nothing when only one entry is left.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.bradaTia.database.Eye0823AlarmTimeInfo;
import com.bradaTia.database.TimePoint;
import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

import java.util.List;

public class AlarmTimeAdapter2 extends BaseAdapter {
	private List<Eye0823AlarmTimeInfo> items;
	private LayoutInflater inflater;
	/**
	 * Passed to String.split, so it is read as a regular expression, where a colon has no special
	 * meaning; showTime writes a literal colon rather than this field.
	 */
	private String timeSeparator = ":"; // default separator
	Context context;

	public AlarmTimeAdapter2(Context context, List<Eye0823AlarmTimeInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public List<Eye0823AlarmTimeInfo> getItems() {
		return items;
	}

	/**
	 * Gives values 0 through 9 a leading zero, so 5 becomes "05" while 12 stays "12", keeping the
	 * text in the three-part form the watchers parse.
	 */
	public String padTwoDigits(int digit) {
		if (digit > 9)
			return String.valueOf(digit);
		else
			// add leading zero
			return String.valueOf("0" + digit);
	}

	/**
	 * Setting the text fires any TextWatcher attached to the field, which is why getView detaches
	 * the row's watchers before calling this.
	 */
	public void showTime(EditText ev, TimePoint point) {
		ev.setText(padTwoDigits(point.hour) + ":" + padTwoDigits(point.minute) + ":"
				+ padTwoDigits(point.second));
	}

	/**
	 * Keeps the given list reference, so the add, remove and edit handlers change the caller's
	 * list directly.
	 */
	public void setItems(List<Eye0823AlarmTimeInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlarmTimeHolder holder;
		if (convertView == null) {

			holder = new AlarmTimeHolder();
			convertView = inflater.inflate(
					R.layout.lay_eye0823_layout_alarm_add_time_item, null);
			holder.startEdit = (EditText) convertView
					.findViewById(R.id.tvxeyeid0823start);
			holder.clearButton = (Button) convertView
					.findViewById(R.id.itemxeyeid0823clear);
			holder.addButton = (Button) convertView
					.findViewById(R.id.itemxeyeid0823add);
			holder.endEdit = (EditText) convertView
					.findViewById(R.id.tvxeyeid0823end);
			convertView.setTag(holder);
		} else {
			holder = (AlarmTimeHolder) convertView.getTag();
		}

		// Without this step, showTime would fire the previous row's watchers and write this row's
		// times into the old position. The null check covers a freshly inflated row, which has no
		// watchers yet.
		if (holder.startWatcher != null) {
			holder.startEdit.removeTextChangedListener(holder.startWatcher);
			holder.endEdit.removeTextChangedListener(holder.endWatcher);
		}

		Eye0823AlarmTimeInfo timeInfo = items.get(position);
		showTime(holder.startEdit, timeInfo.getStartTime());
		showTime(holder.endEdit, timeInfo.getEndTime());

		// The watchers of a recycled row are removed above, so each field has one watcher
		// holding its current position.
		holder.startWatcher = new TimeTextWatcher(position, true, holder.startEdit);
		holder.startEdit.addTextChangedListener(holder.startWatcher);
		holder.endWatcher = new TimeTextWatcher(position, false, holder.endEdit);
		holder.endEdit.addTextChangedListener(holder.endWatcher);

		holder.addButton.setOnClickListener(new AddTimeListener());
		holder.clearButton.setOnClickListener(new RemoveTimeListener(position));

		// Only the last row shows the add button; GONE also removes the button's space from every
		// other row.
		if (position == items.size() - 1) {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.addButton.setOnClickListener(new AddTimeListener());
		} else
			holder.addButton.setVisibility(View.GONE);

		return convertView;
	}

	class AlarmTimeHolder {
		EditText startEdit;
		Button clearButton;
		Button addButton;
		EditText endEdit;
		TimeTextWatcher startWatcher;
		TimeTextWatcher endWatcher;

	}

	class RemoveTimeListener implements View.OnClickListener {
		int position;

		public RemoveTimeListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			// Keeps at least one range in the list. The captured position is refreshed when
			// notifyDataSetChanged rebinds the rows.
			if (items.size() == 1) {
				return;
			}
			items.remove(position);
			notifyDataSetChanged();
		}

	}

	class AddTimeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Caps the list at five ranges; each new range comes from the factory on
			// Eye0823AlarmTimeInfo.
			if (items.size() == 5)
				return;
			items.add(Eye0823AlarmTimeInfo.mf0823createAlarmTimeInfo1());
			notifyDataSetChanged();
		}

	}

	class TimeTextWatcher implements TextWatcher {
		int position;
		boolean isStartTime;

		EditText editText;
		String label;

		public TimeTextWatcher(int position, boolean isStartTime,
				EditText editText) {
			super();
			this.position = position;
			this.isStartTime = isStartTime;
			this.editText = editText;
		}

		/**
		 * Fills hour, minute and second in order and stops at the first part that is empty, longer
		 * than two characters, not all digits or out of range, so the parts before it are already stored. Hours
		 * must be 0..23, minutes and seconds 0..59.
		 */
		Eye0823AlarmTimeInfo parseTime(String[] ft,
				Eye0823AlarmTimeInfo alarmTimeInfo, boolean isStart) {
			for (int i = 0; i < ft.length; i++) {

				if (TextUtils.isEmpty(ft[i]))
					return alarmTimeInfo;
				if (ft[i].length() > 2)
					return alarmTimeInfo;
				if (!TextUtils.isDigitsOnly(ft[i]))
					return alarmTimeInfo;

				// Both branches apply the same range checks; isStart only picks whether startTime
				// or endTime receives the values.
				if (isStart) {
					if (i == 0) {
						// Two digits always fit in a byte; non-digit parts are rejected above.
						if (Byte.parseByte(ft[0]) >= 24) {
							ToastHelper.show(context, "时间格式有误！");
							return alarmTimeInfo;
						}

						alarmTimeInfo.startTime.hour = Byte.parseByte(ft[0]);

					} else if (i == 1) {

						if (Byte.parseByte(ft[1]) >= 60) {
							ToastHelper.show(context, "时间格式有误");
							return alarmTimeInfo;
						}

						alarmTimeInfo.startTime.minute = Byte.parseByte(ft[1]);

					} else {

						if (Byte.parseByte(ft[2]) >= 60) {
							ToastHelper.show(context, "时间格式有误");
							return alarmTimeInfo;
						}

						alarmTimeInfo.startTime.second = Byte.parseByte(ft[2]);
					}
				} else {
					if (i == 0) {
						if (Byte.parseByte(ft[0]) >= 24) {
							ToastHelper.show(context, "时间格式有误！");
							return alarmTimeInfo;
						}

						alarmTimeInfo.endTime.hour = Byte.parseByte(ft[0]);

					} else if (i == 1) {

						if (Byte.parseByte(ft[1]) >= 60) {
							ToastHelper.show(context, "时间格式有误！");
							return alarmTimeInfo;
						}

						alarmTimeInfo.endTime.minute = Byte.parseByte(ft[1]);

					} else {
						if (Byte.parseByte(ft[2]) >= 60) {
							ToastHelper.show(context, "时间格式有误！");
							return alarmTimeInfo;
						}

						alarmTimeInfo.endTime.second = Byte.parseByte(ft[2]);
					}
				}
			}

			return alarmTimeInfo;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field is ignored, so clearing the text leaves the stored time unchanged.
			if (TextUtils.isEmpty(s))
				return;

			String str1 = s.toString();
			String[] formatTime = str1.split(timeSeparator);

			if (formatTime == null)
				return;

			// Only three-part text is applied. "08:30:15" gives hour 8, minute 30 and second 15.
			// "12:30:" splits into two parts because split drops trailing empty strings, so it is
			// ignored. "12:75:10" stores hour 12, then shows a toast at the minute and stops.
			// parseTime changes the item in place, so set stores the same object.
			if (formatTime.length == 3) {
				items.set(position,
						parseTime(formatTime, items.get(position), isStartTime));
			}

		}

	}

}
