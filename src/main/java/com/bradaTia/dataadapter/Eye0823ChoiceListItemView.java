/*
 * A list row that inflates its own layout into itself and passes the Checkable calls to an inner
 * CheckBox, so a choice-mode ListView can check it. setName fills the text view.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xvappeye.android.R;

public class Eye0823ChoiceListItemView extends LinearLayout implements
		Checkable {
	private TextView authorView;
	private CheckBox radioBox;

	public Eye0823ChoiceListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(
				R.layout.lay_eye0823_listview_item_layout, this, true);
		
		
		authorView = (TextView) view.findViewById(R.id.xeyeid0823author);
		radioBox = (CheckBox) view.findViewById(R.id.xeyeid0823radio);
	}

	public boolean isChecked() {
		return radioBox.isChecked();
	}

	/**
	 * Besides setting the box state, this swaps the box background between the checked and
	 * unchecked drawables.
	 */
	public void setChecked(boolean checked) {
		radioBox.setChecked(checked);
		if(checked){
			radioBox.setBackgroundResource(R.drawable.img_eyec0823_checkbox_checked);
		}else{
			radioBox.setBackgroundResource(R.drawable.ptz_upimg_eyec0823_);
		}
	}

	public void setName(String name) {
		authorView.setText(name);
	}

	/**
	 * toggle flips only the box state and does not swap the background the way setChecked does.
	 */
	public void toggle() {
		radioBox.toggle();
	}
}
