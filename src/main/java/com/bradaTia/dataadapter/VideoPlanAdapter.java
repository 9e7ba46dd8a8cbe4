package com.bradaTia.dataadapter;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

import com.bradaTia.apptools.TimeUtils;
import com.bradaTia.database.json.Eye0823VideoPlanInfo;
import com.xvappeye.android.R;

/**
 * Shows one row per recording schedule section, with its index, time range and four mode
 * checkboxes.
 */
public class VideoPlanAdapter extends c_2<Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean, e> {

    public VideoPlanAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void j0(e helper, Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean.ScheduleBean item) {

        // The displayed plan number is 1-based from the holder position. An enable value of -1
        // hides that checkbox, and only 1 shows it checked.
        helper.E0(R.id.tvxeyeid0823plan, (helper.k()+1)+"")
                .E0(R.id.tvxeyeid0823time, TimeUtils.formatTime(item.getStart_time()) + "-" + TimeUtils.formatTime(item.getEnd_time()))
        .k0(R.id.cbxeyeid0823general,item.getEna_general()!=-1)
        .k0(R.id.cbxeyeid0823alarm,item.getEna_inputalarm()!=-1)
                .k0(R.id.cbxeyeid0823motion,item.getEna_motion()!=-1)
                .k0(R.id.cbxeyeid0823analy,item.getEna_analyalarm()!=-1)
                .j0(R.id.cbxeyeid0823general,item.getEna_general()==1)
                .j0(R.id.cbxeyeid0823alarm,item.getEna_inputalarm()==1)
                .j0(R.id.cbxeyeid0823motion,item.getEna_motion()==1)
                .j0(R.id.cbxeyeid0823analy,item.getEna_analyalarm()==1)

                .T(R.id.cbxeyeid0823general)
                .T(R.id.cbxeyeid0823alarm)
                .T(R.id.cbxeyeid0823motion)
                .T(R.id.cbxeyeid0823analy)
                .T(R.id.llxeyeid0823time)
        ;
    }
}
