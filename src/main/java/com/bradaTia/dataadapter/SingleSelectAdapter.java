package com.bradaTia.dataadapter;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

import com.bradaTia.database.Eye0823SingleSelectBean;
import com.xvappeye.android.R;

/**
 * 单选列表adapter
 */
public class SingleSelectAdapter extends c_2<Eye0823SingleSelectBean, e> {


    /**
     * layoutResId is the row layout that is passed to the base class.
     */
    public SingleSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void j0(e helper, Eye0823SingleSelectBean item) {
        helper.E0(R.id.xeyeid0823textView,item.getmf0823text());
    }
}
