/*
 * Shows a fixed array of names as list rows, one Eye0823ChoiceListItemView per name; the row count
 * follows the array length, and rows carry no item object or id.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ChoiceListAdapter extends BaseAdapter{
	private Context context;
	private String[] names;
	public ChoiceListAdapter(Context context,String[] names){
		this.context=context;
		this.names=names;
	}
	@Override
	public int getCount() {
		return names.length;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new item view is built on every call and convertView is never reused, so no state
		// carries over from an earlier row.
		Eye0823ChoiceListItemView itemView=new Eye0823ChoiceListItemView(context,null);
		itemView.setName(names[position]);
		return itemView;
	}
}
