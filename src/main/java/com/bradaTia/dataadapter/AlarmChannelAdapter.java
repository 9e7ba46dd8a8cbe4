package com.bradaTia.dataadapter;

import com.bradaTia.database.json.Eye0823AlarmOutput;
import com.xvappeye.android.R;

/**
 * Lists alarm channels, each with a name and an alarm icon.
 */
public class AlarmChannelAdapter extends b.b.a.c.a.c_2<Eye0823AlarmOutput.ValueBean.ChannelsBean, b.b.a.c.a.e> {
    public AlarmChannelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void j0(b.b.a.c.a.e helper, Eye0823AlarmOutput.ValueBean.ChannelsBean item) {
        // Channels are numbered from zero in the data but shown from one, so channel 0 appears as
        // channel 1.
        helper.E0(R.id.namexeyeid0823, A.getString(R.string.channel_eyechar0823, item.getChannel() + 1))
                .n0(R.id.iconxeyeid0823, R.drawable.img_eyec0823_ic_alarm_channel);
    }
}
