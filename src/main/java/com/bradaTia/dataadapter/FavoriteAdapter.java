/*
 * Lists favourite play nodes by name, with a delete icon on each row. Deleting removes the
 * device's key from the shared preferences file named by NodeUtils.PREFS_NAME. Only when that
 * commit succeeds does it drop the row and clear mf0823isFavorite on every matching node in the
 * application-wide list.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.xvappeye.android.R;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
	private List<Eye0823PlayNode> items;
	private LayoutInflater inflater;
	Context context;
	private SharedPreferences.Editor prefsEditor;
	Eye0823Application app;

	public FavoriteAdapter(Context context, List<Eye0823PlayNode> items) {
		this.context = context;
		this.items = items;
		app = (Eye0823Application) context.getApplicationContext();
		inflater = LayoutInflater.from(context);
		SharedPreferences prefs = context.getSharedPreferences(NodeUtils.PREFS_NAME,
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	public List<Eye0823PlayNode> getItems() {
		return items;
	}

	/**
	 * Does not call notifyDataSetChanged, so the new list appears only when the caller triggers a
	 * redraw.
	 */
	public void setItems(List<Eye0823PlayNode> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FavoriteHolder holder;

		if (convertView == null) {
			holder = new FavoriteHolder();
			convertView = inflater.inflate(
					R.layout.lay_eye0823_layout_favorite_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.showxeyeid0823name);

			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.itemxeyeid0823clear);

			convertView.setTag(holder);
		} else {
			holder = (FavoriteHolder) convertView.getTag();
		}

		Eye0823PlayNode node = items.get(position);
		// The listener captures this row's position and its device id at bind time.
		holder.deleteView.setOnClickListener(new RemoveFavoriteListener(
				position, node.mf0823getDeviceId()));
		holder.nameView.setText(node.mf0823getName());

		return convertView;
	}

	class FavoriteHolder {
		TextView nameView;
		ImageView deleteView;

	}

	class RemoveFavoriteListener implements View.OnClickListener {
		int position;
		String deviceId;

		public RemoveFavoriteListener(int pos, String id) {
			this.position = pos;
			this.deviceId = id;
		}

		@Override
		public void onClick(View v) {

			// The preference key removed is the device id captured at bind time, while id, used to
			// clear the favourite flags, is read from the list at click time.
			String id = items.get(position).mf0823getDeviceId();

			prefsEditor.remove(deviceId);
			// commit writes synchronously and returns false on failure, in which case the list and
			// flags stay as they were.
			if (prefsEditor.commit()) {
				items.remove(position);

				List<Eye0823PlayNode> nodes = app.getPlayNodes();
				// Scans the whole list, so every node carrying this device id loses its favourite
				// flag.
				for (int i = 0; i < nodes.size(); i++) {
					if (id.equals(nodes.get(i).mf0823getDeviceId()))
						app.getPlayNodes().get(i).mf0823isFavorite = false;
				}
				notifyDataSetChanged();
			}

		}

	}

}
