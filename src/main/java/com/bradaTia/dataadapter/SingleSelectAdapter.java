/*
 * Puts each single-choice bean's text into the xeyeid0823textView of a row built from the layout
 * resource given to the constructor.
 */
package com.bradaTia.dataadapter;

import app.recycler.adapter.base.core.BaseListAdapter;
import app.recycler.adapter.base.core.BaseViewHolder;

import com.bradaTia.database.Eye0823SingleSelectBean;
import com.xvappeye.android.R;

/**
 * 单选列表adapter
 */
public class SingleSelectAdapter extends BaseListAdapter<Eye0823SingleSelectBean, BaseViewHolder> {


    /**
     * The layout passed in must contain the text view id that convert writes.
     */
    public SingleSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Eye0823SingleSelectBean item) {
        helper.setText(R.id.xeyeid0823textView,item.getmf0823text());
    }
}
