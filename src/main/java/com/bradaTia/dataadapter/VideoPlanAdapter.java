/*
 * Shows the schedule entries of a video recording plan, one row each. A row has a 1-based number,
 * a start-end time range, and four checkboxes for general, input-alarm, motion and analysis-alarm
 * recording. Clicks on the four boxes and on the time area are registered with addOnClickListener
 * rather than handled in this class.
 */
package com.bradaTia.dataadapter;

import app.recycler.adapter.base.core.BaseListAdapter;
import app.recycler.adapter.base.core.BaseViewHolder;

import com.bradaTia.apptools.TimeUtils;
import com.bradaTia.database.json.Eye0823VideoPlanInfo;
import com.xvappeye.android.R;

public class VideoPlanAdapter extends BaseListAdapter<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean, BaseViewHolder> {

    public VideoPlanAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean item) {

        // Each flag has three meanings: -1 hides its box, 0 shows it unchecked, and 1 shows it
        // checked. Example: the entry at layout position 0, with ena_motion 0, is numbered 1 and
        // shows an unchecked motion box.
        helper.setText(R.id.tvxeyeid0823plan, (helper.getLayoutPosition()+1)+"")
                .setText(R.id.tvxeyeid0823time, TimeUtils.formatTime(item.getStart_time()) + "-" + TimeUtils.formatTime(item.getEnd_time()))
        .setVisible(R.id.cbxeyeid0823general,item.getEna_general()!=-1)
        .setVisible(R.id.cbxeyeid0823alarm,item.getEna_inputalarm()!=-1)
                .setVisible(R.id.cbxeyeid0823motion,item.getEna_motion()!=-1)
                .setVisible(R.id.cbxeyeid0823analy,item.getEna_analyalarm()!=-1)
                .setChecked(R.id.cbxeyeid0823general,item.getEna_general()==1)
                .setChecked(R.id.cbxeyeid0823alarm,item.getEna_inputalarm()==1)
                .setChecked(R.id.cbxeyeid0823motion,item.getEna_motion()==1)
                .setChecked(R.id.cbxeyeid0823analy,item.getEna_analyalarm()==1)

                .addOnClickListener(R.id.cbxeyeid0823general)
                .addOnClickListener(R.id.cbxeyeid0823alarm)
                .addOnClickListener(R.id.cbxeyeid0823motion)
                .addOnClickListener(R.id.cbxeyeid0823analy)
                .addOnClickListener(R.id.llxeyeid0823time)
        ;
    }
}
