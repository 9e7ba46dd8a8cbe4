/*
 * Binds each Eye0823MultipleSelectBean to a row of the given layout: its value becomes the text
 * and its isSelected flag the checkbox state, and the checkbox is registered for clicks through
 * the helper.
 */
package com.bradaTia.dataadapter;

import app.recycler.adapter.base.core.BaseListAdapter;
import app.recycler.adapter.base.core.BaseViewHolder;

import com.bradaTia.database.Eye0823MultipleSelectBean;
import com.xvappeye.android.R;

public class MultipleSelectAdapter extends BaseListAdapter<Eye0823MultipleSelectBean, BaseViewHolder>{
	
	public MultipleSelectAdapter(int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder helper, Eye0823MultipleSelectBean item) {
		helper.setText(R.id.xeyeid0823textView, item.getValue())
		.addOnClickListener(R.id.xeyeid0823checkBox)
		.setChecked(R.id.xeyeid0823checkBox,item.isSelected());
	}
}
