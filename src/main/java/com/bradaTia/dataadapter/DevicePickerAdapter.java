/*
 * Shows Eye0823PlayNode devices as rows, each with a name and a checkbox, and keeps one selection
 * by device id. A click on a row's checkbox stores that node's id and name. notifyDataSetChanged
 * then rebinds every row, so only rows whose id matches are checked. setNodes swaps the list and
 * redraws.
 */
package com.bradaTia.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradaTia.database.Eye0823PlayNode;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class DevicePickerAdapter extends BaseAdapter{
	Activity activity;
	public List<Eye0823PlayNode> nodes=new ArrayList<>();
	/**
	 * selectedDeviceId decides which rows are checked; selectedName is only stored and handed back
	 * by its getter.
	 */
	String selectedDeviceId="",selectedName,lastName; 
	private LayoutInflater inflater;

	public DevicePickerAdapter( Activity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}
	public List<Eye0823PlayNode> getNodes() {
		return nodes;
	}
	public String getSelectedDeviceId() {
		return selectedDeviceId;
	}
	
	public String getSelectedName() {
		return selectedName;
	}
	public void setNodes(List<Eye0823PlayNode> nodes) {
		this.nodes = nodes;
		notifyDataSetChanged();
	}
	/**
	 * Only the name changes here; the checked row still follows selectedDeviceId, so rows render
	 * as before.
	 */
	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}
	@Override
	public int getCount() {
		return nodes.size();
	}
	@Override
	public Object getItem(int i) {
		return i;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A single holder field is reused by each getView call; its value only matters between the
	 * lookup and the binds that follow it.
	 */
	DeviceViewHolder viewHolder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new DeviceViewHolder();
			convertView = inflater.inflate(R.layout.lay_eye0823_layout_device_list_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtxeyeid0823device_name);
			viewHolder.checkBox=(CheckBox)convertView.findViewById(R.id.ckxeyeid0823select);
			convertView.setTag(viewHolder);			
		} else {
			viewHolder = (DeviceViewHolder) convertView.getTag();
		}
		Eye0823PlayNode node=nodes.get(position);
		viewHolder.nameView.setText(node.mf0823getName());
		// A fresh listener on each bind ties a recycled row's checkbox to the position it shows
		// now.
		viewHolder.checkBox.setOnClickListener(new DeviceClickListener(position));
		/**判断是否选中*/
		if(selectedDeviceId.equals(node.mf0823getDeviceId())){
			viewHolder.checkBox.setChecked(true);
		}else{
			viewHolder.checkBox.setChecked(false);
		}
		return convertView;
	}
	
	class DeviceClickListener implements View.OnClickListener{
		int position;
		public DeviceClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// Clicking an already checked box unchecks it on screen, but the rebind sets it
			// checked again because the id is unchanged, so clicking a selection never clears it.
			selectedDeviceId=nodes.get(position).mf0823getDeviceId();
			selectedName=nodes.get(position).mf0823getName();
			notifyDataSetChanged();
		}
	
	}
	
	class DeviceViewHolder {
		TextView nameView;
		CheckBox checkBox;
	}
}
