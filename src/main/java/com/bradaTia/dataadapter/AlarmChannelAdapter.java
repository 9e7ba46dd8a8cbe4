/*
 * Binds alarm channel entries to list rows, and each row shows the same channel icon with a label
 * built from the entry's channel number.
 */
package com.bradaTia.dataadapter;

import app.recycler.adapter.base.core.BaseListAdapter;
import app.recycler.adapter.base.core.BaseViewHolder;

import com.bradaTia.database.json.Eye0823AlarmOutput;
import com.xvappeye.android.R;

public class AlarmChannelAdapter extends BaseListAdapter<Eye0823AlarmOutput.ValueBean.ChannelsBean, BaseViewHolder> {
    public AlarmChannelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Eye0823AlarmOutput.ValueBean.ChannelsBean item) {
        // The channel number is shifted by one before formatting, so a stored channel 0 is
        // labelled as channel 1.
        helper.setText(R.id.namexeyeid0823, mContext.getString(R.string.channel_eyechar0823, item.getChannel() + 1))
                .setImageResource(R.id.iconxeyeid0823, R.drawable.img_eyec0823_ic_alarm_channel);
    }
}
