/*
 * Shows system messages, each with a title, an HTML body whose links can be tapped, a time, and a
 * "new" icon shown only while the message is unread. Tapping the icon marks the message read in
 * the application's message list at the same position, then loads that list into this adapter and
 * redraws, which hides the icon. Rows and the application's list are matched by position only, so
 * both lists must hold the same messages in the same order.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaTia.Eye0823Application;
import com.bradaTia.database.Eye0823MessageInfo;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统信息列表适配器
 */
public class MessageAdapter extends BaseAdapter {

    private ArrayList<Eye0823MessageInfo> messages = new ArrayList<Eye0823MessageInfo>();
    private LayoutInflater inflater;
    private Eye0823Application app;
    Context context;

    public MessageAdapter(Context context) {
        this.context = context;
        this.app = (Eye0823Application) context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
    }

    public List<Eye0823MessageInfo> getMessages() {
        return this.messages;
    }

    /**
     * Replaces the list instead of copying it, so later changes made by the caller to the list
     * show up on the next redraw.
     */
    public void setMessages(ArrayList<Eye0823MessageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself, so the message must be read
        // through getMessages.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MessageViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = this.inflater.inflate(R.layout.lay_eye0823_layout_system_event_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.showxeyeid0823title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.showxeyeid0823txt);
            viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.xeyeid0823item_new);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.showxeyeid0823time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        Eye0823MessageInfo info = messages.get(position);

        if (info.isUnread()) {
            viewHolder.newIcon.setVisibility(View.VISIBLE);

            // The listener is set only for unread rows. A recycled row may still carry an older
            // listener, but its icon is then GONE and cannot be tapped.
            viewHolder.newIcon.setOnClickListener(new MarkReadListener(position,info.getmf0823alarmId()));
        } else {
            viewHolder.newIcon.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(info.getmf0823title());
        // Html.fromHtml turns the markup into styled text. The LinkMovementMethod set below is
        // what lets links in that text respond to taps.
        viewHolder.contentView.setText(Html.fromHtml(info.getmf0823message()));
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the application's entry at this position read without requesting a redraw,
                // so the icon stays until the list is next refreshed.
                app.getMessageList().get(position).setUnread(false);
            }
        });
        viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.timeView.setText(info.getmf0823time());

        return convertView;
    }

    class MessageViewHolder {
        TextView titleView;
        TextView contentView;
        ImageView newIcon;
        TextView timeView;
    }

    class MarkReadListener implements View.OnClickListener {
        int position;
        String alarmId;

        public MarkReadListener(int position,String alarmId) {
            this.position = position;
            this.alarmId =alarmId;
        }

        @Override
        public void onClick(View v) {
            // Sets the flag in the application's list, then loads that list into this adapter so
            // notifyDataSetChanged redraws the row without its icon.
            app.getMessageList().get(position).setUnread( false );
            setMessages( app.getMessageList());
        }
    }
}
