/*
 * Shows one row for each Wi-Fi access point, with its SSID and a signal icon picked from the
 * access point's signalLevel. The list is set from outside through setWifiList, which swaps the
 * reference and redraws. getItem and getItemId both return the position.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TWifiApInfor;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi列表适配器
 */
public class WifiListAdapter extends BaseAdapter {

	private List<TWifiApInfor> wifiList;

	private LayoutInflater inflater;

	Context context;

	public WifiListAdapter(Context context) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.wifiList = new ArrayList<TWifiApInfor>();
	}

	public List<TWifiApInfor> getWifiList() {
		return wifiList;
	}

	/**
	 * Keeps the given list itself, so the caller's later changes to it appear on the next redraw.
	 */
	public void setWifiList(List<TWifiApInfor> wifiList) {
		this.wifiList = wifiList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wifiList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		WifiViewHolder viewHolder = null;
		// Inflates and looks up views only for a new row; recycled rows bring back their holder
		// through the tag.
		if (convertView == null) {
			viewHolder = new WifiViewHolder();
			convertView = this.inflater.inflate(R.layout.lay_eye0823_layout_wifi_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.showxeyeid0823name);
			viewHolder.signalImage = (ImageView) convertView.findViewById(R.id.xeyeid0823wifi_rssi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WifiViewHolder) convertView.getTag();
		}

		TWifiApInfor wifiInfor = wifiList.get(position);
		// Appending "" turns the ssid into a String for setText, whatever its type.
		viewHolder.nameView.setText(wifiInfor.ssid + "");

		int nLevel = wifiInfor.signalLevel;
		// pick the signal icon by level bands of 33
		int rssi_ImageId = 0; 
		// Levels up to 33, including zero and negative ones, get the rssi_2 icon, 34 to 66 get
		// rssi_1, and anything above 66 gets rssi_0. Example: level 50 falls in the middle band
		// and shows rssi_1.
		if ( nLevel <= 33 ) {
			rssi_ImageId = R.drawable.wifi_rssi_2img_eyec0823_;
		} else if ( nLevel > 33 && nLevel <= 66  ) {
			rssi_ImageId = R.drawable.wifi_rssi_1img_eyec0823_;
		} else {
			rssi_ImageId = R.drawable.wifi_rssi_0img_eyec0823_;
		}
		viewHolder.signalImage.setImageResource(rssi_ImageId);
	
		return convertView;
	}

	class WifiViewHolder {
		TextView nameView;
		ImageView signalImage;
	}

}
