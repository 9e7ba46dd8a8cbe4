/*
 * Lists devices found by a search, each row showing the name and a line of IP address, id and
 * channel count. One listener per row serves both the arrow and the add button and tells them
 * apart by view id. The arrow opens ModifyEye0823SearchDevice with the device and its position.
 * The add button returns the device details as the activity result and finishes the screen, so
 * context must be an Activity.
 */
package com.bradaTia.dataadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaTia.AddEye0823Device;
import com.bradaTia.ModifyEye0823SearchDevice;
import com.bradaTia.apptools.Eye0823SearchDeviceInfo;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {
	/**
	 * 编辑模式
	 */
	public static final int MODE_MODIFY = 5;
	/**
	 * 添加模式
	 */
	public static final int MODE_ADD = 4;

	public TextView titleView, captionView, infoView;
	public boolean editing = false;
	int selectedCount;
	private Context context;
	private List<Eye0823SearchDeviceInfo> devices;
	public ProgressDialog progressDialog;
	private LayoutInflater inflater;

	public SearchDeviceAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		devices = new ArrayList<Eye0823SearchDeviceInfo>();
	}

	public List<Eye0823SearchDeviceInfo> getDevices() {
		return devices;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setDevices(List<Eye0823SearchDeviceInfo> devices) {
		this.devices = devices;
		this.notifyDataSetChanged();
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public class SearchDeviceClickListener implements View.OnClickListener {
		Eye0823SearchDeviceInfo device;
		int position;

		public SearchDeviceClickListener(Eye0823SearchDeviceInfo device,
				int position) {
			this.device = device;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Both branches test the clicked view's id, so a view with any other id does nothing.
			if (v.getId() == R.id.xeyeid0823imgArrow) {
				context.startActivity(new Intent(context,
						ModifyEye0823SearchDevice.class)
						.putExtra("node", device).putExtra("position", position));
			} else if (v.getId() == R.id.btnxeyeid0823add) {
				Intent intent;
				String name = device.getmf0823sDevName();
				// TextUtils.isEmpty covers both null and "", so a device without a name is sent
				// under its model instead.
				if (TextUtils.isEmpty(name)) {
					name = device.mf0823sDevModel;
				}
				intent = new Intent(context, AddEye0823Device.class)
						.putExtra("deviceName", name)
						.putExtra("umid", device.getmf0823sDevId())
						.putExtra("channels", device.mf0823usChNum)
						.putExtra("node", device);
				// Setting RESULT_OK and finishing hands the intent back to the screen that started
				// this one for a result; the cast throws if context is not an Activity.
				Activity activity = ((Activity) context);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchDeviceViewHolder viewHolder = null;
		// The device is fetched before the view check, so a position past the list throws before
		// anything is inflated.
		Eye0823SearchDeviceInfo info = devices.get(position);
		if (convertView == null) {
			viewHolder = new SearchDeviceViewHolder();			
			convertView = inflater.inflate(R.layout.lay_eye0823_search_device_item, null);
			viewHolder.captionView = (TextView) convertView.findViewById(R.id.tvxeyeid0823Caption);
			viewHolder.infoView = (TextView) convertView.findViewById(R.id.tvxeyeid0823Info);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.xeyeid0823imgArrow);
			viewHolder.addButton = (Button) convertView.findViewById(R.id.btnxeyeid0823add);
			convertView.setTag(viewHolder);			
		} else {
			viewHolder = (SearchDeviceViewHolder) convertView.getTag();
		}
		
		viewHolder.captionView.setText(info.getmf0823sDevName());
		// The fields are joined by two spaces, so a device with 4 channels ends the line with "
		// 4".
		viewHolder.infoView.setText(info.getmf0823sIpaddr_1() + "  "+ info.getmf0823sDevId() + "  " + info.mf0823usChNum);

		// A new listener on each bind ties a recycled row's buttons to the device it shows now,
		// not the one it showed before.
		SearchDeviceClickListener deviceClickListener = new SearchDeviceClickListener(
				info, position);
		viewHolder.arrowView.setOnClickListener(deviceClickListener);
		viewHolder.addButton.setOnClickListener(deviceClickListener);
		return convertView;

	}
	

	class SearchDeviceViewHolder{
		TextView captionView;
		TextView infoView;
		ImageView arrowView;
		Button addButton;
	}

}
