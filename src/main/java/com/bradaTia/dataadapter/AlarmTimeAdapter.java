/*
 * Lists alarm schedules, one row per Eye0823AlarmTimeListInfo, showing its time ranges on one
 * line, its weekdays on another and a clear button. The adapter keeps the caller's list reference
 * itself, so a removal through the clear button changes that list for the caller too, and setItems
 * swaps in a new reference.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradaTia.database.Eye0823AlarmTimeListInfo;
import com.bradaTia.database.TimePoint;
import com.xvappeye.android.R;

import java.util.List;

public class AlarmTimeAdapter extends BaseAdapter {

    private List<Eye0823AlarmTimeListInfo> timeList;
    private LayoutInflater mInflater;
    Context context;
    private String separator = ":";

    public AlarmTimeAdapter(Context context, List<Eye0823AlarmTimeListInfo> timeList) {
        this.context = context;
        this.timeList = timeList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Each range is formatted as start~end with two-digit fields and is followed by two spaces.
     * For example, 8:05 to 17:30 gives "08:05~17:30  ". An empty range list gives "".
     */
    public String formatTimeRanges(Eye0823AlarmTimeListInfo timeInfo) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < timeInfo.timeList.size(); i++) {
            TimePoint begin = timeInfo.timeList.get(i).startTime;
            TimePoint end = timeInfo.timeList.get(i).endTime;
            sb.append(twoDigits(begin.hour) + separator + twoDigits(begin.minute)
                    + "~" + twoDigits(end.hour) + separator + twoDigits(end.minute) + "  ");
        }
        return sb.toString();
    }

    /**
     * A nonzero weeks[j] adds day j, where index 0 maps to week_1 and index 6 to week_7. Any zero
     * entry clears everyday, including one past index 6, which the switch otherwise ignores. When
     * no entry is zero the day names are thrown away and the everyday string replaces them. For
     * example {1,1,0,0,0,0,0} gives week_1 and week_2, while an empty array shows everyday.
     */
    public String formatWeeks(Eye0823AlarmTimeListInfo timeInfo) {
        StringBuilder sb = new StringBuilder();
        boolean everyday = true;
        for (int j = 0; j < timeInfo.weeks.length; j++) {
            if (timeInfo.weeks[j] == 0) {
                everyday = false;
            } else {
                switch (j) {
                    case 0:
                        sb.append(context.getString(R.string.eyechar0823week_1) + "  ");
                        break;
                    case 1:
                        sb.append(context.getString(R.string.eyechar0823week_2) + "  ");
                        break;
                    case 2:
                        sb.append(context.getString(R.string.eyechar0823week_3) + "  ");
                        break;
                    case 3:
                        sb.append(context.getString(R.string.eyechar0823week_4) + "  ");
                        break;
                    case 4:
                        sb.append(context.getString(R.string.eyechar0823week_5) + "  ");
                        break;
                    case 5:
                        sb.append(context.getString(R.string.eyechar0823week_6) + "  ");
                        break;
                    case 6:
                        sb.append(context.getString(R.string.eyechar0823week_7) + "  ");
                        break;
                    default:
                        break;
                }
            }
        }
        if (everyday) {
            sb.delete(0, sb.length());
            sb.append(context.getString(R.string.eyechar0823week_everyday));
        }
        return sb.toString();
    }

    /**
     * Values up to 9 get a leading zero, so 7 becomes "07", and larger values such as 12 stay
     * "12".
     */
    public String twoDigits(int n) {
        return (n > 9) ? String.valueOf(n) : "0" + n;
    }

    public List<Eye0823AlarmTimeListInfo> getItems() {
        return timeList;
    }

    public void setItems(List<Eye0823AlarmTimeListInfo> items) {
        this.timeList = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmTimeViewHolder holder = null;
        if (convertView == null) {
            holder = new AlarmTimeViewHolder();
            convertView = mInflater.inflate(R.layout.lay_eye0823_layout_alarm_show_time_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvxeyeid0823time);
            holder.clearButton = (ImageButton) convertView.findViewById(R.id.itemxeyeid0823clear);
            holder.weeksView = (TextView) convertView.findViewById(R.id.tvxeyeid0823weeks);
            convertView.setTag(holder);
        } else {
            holder = (AlarmTimeViewHolder) convertView.getTag();
        }
        // The delete listener is replaced on every bind so it always removes the entry this row
        // currently shows.
        holder.clearButton.setOnClickListener(new AlarmTimeDeleteListener(position));
        Eye0823AlarmTimeListInfo timeInfo = timeList.get(position);
        holder.timeView.setText(formatTimeRanges(timeInfo));
        holder.weeksView.setText(formatWeeks(timeInfo));
        return convertView;
    }

    class AlarmTimeViewHolder {
        TextView timeView, weeksView;
        ImageButton clearButton;
    }
    class AlarmTimeDeleteListener implements View.OnClickListener {
        int position;
        public AlarmTimeDeleteListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // remove(int) shifts later entries down, and the rebind that follows hands each
            // remaining row its new position.
            timeList.remove(position);
            notifyDataSetChanged();
        }
    }
}
