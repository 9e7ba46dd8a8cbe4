/*
 * Lists recorded TVideoFile entries, each row showing the file name and its start and end times as
 * year-month-day hour:minute:second text built by formatDateTime. formatSize and roundToOneDecimal
 * turn byte counts into short text with one decimal.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Player.Source.TVideoFile;
import com.xvappeye.android.R;

import java.math.BigDecimal;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TVideoFile> files;

	public double roundToOneDecimal(double value) {
		// new BigDecimal(double) keeps the exact binary value, and half-up rounding applies to
		// that value: 2.25 is exact and becomes 2.3, while a decimal with no exact binary form
		// rounds by what is stored.
		BigDecimal decimalValue = new BigDecimal(value);
		return decimalValue.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public String formatSize(double size) {
		// Sizes up to 1 GiB are shown as B, KB or MB, for example 1536 becomes "1.5KB". Sizes of
		// 1 GiB or more are shown as GB.
		if (size < 1024) {
			// The double is printed as is, so 512 gives "512.0B".
			return size + "B";
		} else if (size < 1048576) {
			return roundToOneDecimal(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return roundToOneDecimal(size / 1024.0 / 1024.0) + "MB";
		} else if (size >= 1073741824) {
			return roundToOneDecimal(size / 1024.0 / 1024.0 / 1024.0) + "GB";
		}

		// Reached only for NaN, which fails every comparison above.
		return "";
	}

	public String formatDateTime(int year, int month, int day, int hour,
			int minute, int second) {
		// Month through second are padded to two digits but the year is not; hour 9, minute 5 and
		// second 30 give "09:05:30".
		String monthStr = month < 10 ? ("0" + month) : (month + "");
		String dayStr = day < 10 ? ("0" + day) : (day + "");
		String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
		String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");
		String secondStr = second < 10 ? ("0" + second) : (second + "");

		return year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":"
				+ minuteStr + ":" + secondStr;
	}

	public SearchResultAdapter(Context context, List<TVideoFile> files) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position and convertView is ignored, so nothing from an
		// earlier row carries over.
		convertView = inflater.inflate(R.layout.lay_eye0823_search_item, null);

		TVideoFile file = files.get(position);

		TextView tvFileName = (TextView) convertView.findViewById(R.id.tvxeyeid0823Name);
		tvFileName.setText(file.FileName);

		TextView tvStartTime = (TextView) convertView.findViewById(R.id.tvxeyeid0823Start);
		
		tvStartTime.setText(formatDateTime(file.syear, file.smonth, file.sday,
				file.shour, file.sminute, file.ssecond));

		TextView tvEndTime = (TextView) convertView.findViewById(R.id.tvxeyeid0823End);
		tvEndTime.setText(formatDateTime(file.eyear, file.emonth,
				file.eday, file.ehour, file.eminute, file.esecond));
		return convertView;
	}

}
