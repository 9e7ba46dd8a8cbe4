/*
 * Feeds a ListView of alarm messages. Each row shows device name, alarm type, time, an unread
 * marker and, when a small image url exists, a thumbnail button loaded through Glide. Clicks go to
 * AlarmEventClickListener, which marks the message read in the application's pending message list.
 * The listener then saves that list to AlarmList.xml under the app data directory and rebinds the
 * adapter to it. After that it opens the picture viewer or starts playback. Playback on the
 * node-list path casts the activity to Eye0823Home, so the adapter must be hosted there for that
 * case.
 */
package com.bradaTia.dataadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TFileListNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bradaTia.Eye0823Application;
import com.bradaTia.Eye0823Home;
import com.bradaTia.Eye0823Live;
import com.bradaTia.apptools.AlarmCountLoader;
import com.bradaTia.apptools.ConfigFileWriter;
import com.bradaTia.database.Eye0823MessageInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.newui.Eye0823ShowAlarmPic;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmEventAdapter extends BaseAdapter {

    /**
     * The list starts empty. setAlarms swaps in the caller's list reference and does not copy it.
     */
    private List<Eye0823MessageInfo> alarmList = new ArrayList<Eye0823MessageInfo>();
    private LayoutInflater mInflater;
    private Eye0823Application app;
    /**
     * Both labels are read once in the constructor and prefixed to the name and message text of
     * every row.
     */
    String deviceNameLabel;
    String typeLabel;
    private String unusedLabel;
    /**
     * This single holder field is overwritten on every getView call, so it only refers to the row
     * being bound at that moment.
     */
    AlarmEventViewHolder holder = null;
    Activity activity;

    public AlarmEventAdapter(Activity activity) {
        this.activity = activity;
        app = (Eye0823Application) activity.getApplicationContext();
        mInflater = LayoutInflater.from(activity);
        deviceNameLabel = activity.getString(R.string.modify_eyechar0823device_name);
        typeLabel = activity.getString(R.string.alarm_eyechar0823type);
    }

    public List<Eye0823MessageInfo> getAlarms() {
        return alarmList;
    }

    public void setAlarms(List<Eye0823MessageInfo> alarms) {
        this.alarmList = alarms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarmList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is returned instead of the message, so callers wanting data use getAlarms.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates its views once and caches them in the tag, and a recycled row reads
        // them back instead of searching again.
        if (convertView == null) {
            holder = new AlarmEventViewHolder();
            convertView = mInflater.inflate(R.layout.lay_eye0823_layout_alarm_event_item, null);
            holder.layoutView = (FrameLayout) convertView.findViewById(R.id.layoutxeyeid0823view);
            holder.nameView = (TextView) convertView.findViewById(R.id.showxeyeid0823name);
            holder.playView = (ImageView) convertView.findViewById(R.id.itemxeyeid0823play);
            holder.timeView = (TextView) convertView.findViewById(R.id.showxeyeid0823time);
            holder.newView = (ImageView) convertView.findViewById(R.id.xeyeid0823item_new);
            holder.messageView = (TextView) convertView.findViewById(R.id.tvxeyeid0823message);
            holder.picButton = (ImageButton) convertView.findViewById(R.id.btnxeyeid0823showpic);
            convertView.setTag(holder);
        } else {
            holder = (AlarmEventViewHolder) convertView.getTag();
        }
        Eye0823MessageInfo messageInfo = alarmList.get(position);
        //显示图片
        if (!TextUtils.isEmpty(messageInfo.getmf0823alarm_small_image())) {
            holder.picButton.setVisibility(View.VISIBLE);
            // Listeners are rebuilt on every bind, so a recycled row always carries its current
            // position and id.
            holder.picButton.setOnClickListener(new AlarmEventClickListener(position, messageInfo.getId(), false, true));
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.show_imageimg_eyec0823_)
                    .error(R.drawable.show_imageimg_eyec0823_);
            // The same drawable is shown while the image loads and again if loading fails.
            Glide.with(activity).load(messageInfo.getmf0823alarm_small_image()).apply(requestOptions).into(holder.picButton);
        } else {
            // A GONE button cannot be clicked, so the stale listener a recycled row may keep does
            // no harm.
            holder.picButton.setVisibility(View.GONE);
        }
        if (messageInfo.isUnread()) {
            holder.newView.setVisibility(View.VISIBLE);
            // Clicking the unread marker only marks the message read, because both flags are
            // false.
            holder.newView.setOnClickListener(new AlarmEventClickListener(position, messageInfo.getId(), false, false));
        } else {
            holder.newView.setVisibility(View.GONE);
        }
        holder.playView.setOnClickListener(new AlarmEventClickListener(position, messageInfo.getId(), true, false));
        holder.nameView.setText(deviceNameLabel + messageInfo.getmf0823name());
        holder.messageView.setText(typeLabel + messageInfo.getmf0823message());
        holder.timeView.setText(messageInfo.getmf0823time());
        return convertView;
    }

    class AlarmEventViewHolder {
        TextView nameView, timeView, messageView;
        ImageView playView, newView;
        FrameLayout layoutView;
        ImageButton picButton;
    }

    class AlarmEventClickListener implements View.OnClickListener {
        boolean isPlay;
        boolean showPic;
        int position;
        String id;

        public AlarmEventClickListener(int position, String id, boolean isPlay, boolean showPic) {
            this.isPlay = isPlay;
            this.showPic = showPic;
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // The position indexes the application's pending list rather than alarmList, so rows
            // match only while that same list is the one passed to setAlarms.
            Eye0823MessageInfo messageInfo = app.getPendingMessages().get(position);
            messageInfo.setUnread(false);
            // The path is rebuilt on every click and stored in the shared static field before the
            // whole pending list is written out.
            AlarmCountLoader.alarmListPath = activity.getApplicationInfo().dataDir + "//AlarmList.xml";
            ConfigFileWriter.saveEvents(AlarmCountLoader.alarmListPath, app.getPendingMessages());
            // Rebinding to the pending list redraws the rows, so the unread marker of the clicked
            // message disappears.
            setAlarms(app.getPendingMessages());
            if (showPic) {
                Intent intent = new Intent(activity, Eye0823ShowAlarmPic.class);
                // The picture url is read after the rebind, so it comes from the pending list. A
                // null url opens nothing.
                String picUrl = alarmList.get(position).getmf0823alarm_small_image();
                if (picUrl != null) {
                    intent.putExtra("PicUrl", picUrl);
                    activity.startActivity(intent);
                }
            }
            if (isPlay) {
                // With a retry count of 0, the node with this message's device id is looked up in
                // the app's node list and played in the home activity. The first match wins, and
                // no match does nothing.
                if (app.getRetryCount() == 0) {
                    Eye0823Home home = (Eye0823Home) activity;
                    List<Eye0823PlayNode> up3ReplayNodes = app.getNodeList();
                    String devId = alarmList.get(position).getId();
                    for (int i = 0; i < up3ReplayNodes.size(); i++) {
                        Eye0823PlayNode up3xFileListNode = up3ReplayNodes.get(i);
                        if (devId.equals(up3xFileListNode.node.sDevId)) {
                            home.playNode(up3xFileListNode);
                            break;
                        }
                    }
                } else {
                    // In any other case a minimal node holding only the device id and name is
                    // built and passed to the live activity as the "node" extra.
                    Eye0823PlayNode playNode = new Eye0823PlayNode();
                    TFileListNode node = new TFileListNode();
                    node.sDevId = id;
                    node.sNodeName = alarmList.get(position).getmf0823name();
                    playNode.node = node;
                    activity.startActivity(new Intent(activity, Eye0823Live.class).putExtra("node", playNode));
                }
            }
        }
    }
}
