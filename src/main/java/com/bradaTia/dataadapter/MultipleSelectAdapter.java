package com.bradaTia.dataadapter;

import b.b.a.c.a.c_2;
import b.b.a.c.a.e;

import com.bradaTia.database.Eye0823MultipleSelectBean;
import com.xvappeye.android.R;

public class MultipleSelectAdapter extends c_2<Eye0823MultipleSelectBean,e>{
	
	public MultipleSelectAdapter(int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void j0(e helper, Eye0823MultipleSelectBean item) {
		helper.E0(R.id.xeyeid0823textView, item.getValue())
		.T(R.id.xeyeid0823checkBox)
		.j0(R.id.xeyeid0823checkBox,item.isSelected());
	}
}
