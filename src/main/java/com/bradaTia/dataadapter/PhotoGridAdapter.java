/*
 * Shows media thumbnails in a grid, with a checkbox on each cell and a video icon over video
 * items. Checkbox state lives in checkedStates, indexed by position alongside items; getView reads
 * it and each cell's listener writes it. The notifyDataSetChanged override keeps that array as
 * long as the list. setAllSelected sets a separate selected flag on the items themselves.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bradaTia.database.MediaFileItem;
import com.xvappeye.android.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	public static final int DEFAULT_LIMIT = 10;
	public boolean editMode;
	public List<MediaFileItem> items;
	/**
	 * Indexed by list position, not by item, so reordering items leaves the checks at their old
	 * positions.
	 */
	public boolean[] checkedStates;
	private LayoutInflater inflater;

	public PhotoGridAdapter(Context context, List<MediaFileItem> items,
			int maxSelectCount, int maxColumn) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
		// Starts with one unchecked entry per item; the list must not be null here.
		checkedStates = new boolean[items.size()];
	}

	/**
	 * Returns File.getParent: "/x/a.jpg" gives "/x", and a bare "a.jpg" gives null.
	 */
	public String getParentPath(String path) {
		File file = new File(path);
		return file.getParent();
	}
	public void setAllSelected(boolean pSelected){
		for(int i=0;i<items.size();i++){
			items.get(i).selected=pSelected;
		}
		notifyDataSetChanged();
	}
	public void selectAll(){
		setAllSelected(true);
	}
	public void deselectAll(){
		setAllSelected(false);
	}

	public boolean[] getCheckedStates() {
		return checkedStates;
	}

	public List<MediaFileItem> getItems(){
		return items;
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the MediaFileItem; callers must look the card up in
		// items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder();
			convertView = inflater.inflate(R.layout.lay_eye0823_grid_photos, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.gpxeyeid0823ck);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.xeyeid0823gp_img);
			holder.videoIcon=(ImageView)convertView.findViewById(R.id.videoxeyeid0823img);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		
		MediaFileItem item = items.get(position);
		
		// isVideo decides only whether the video icon is shown over the
		// thumbnail.
		if (item.isVideo) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}
		Bitmap bitmap = item.snapshot;
		holder.thumbnail.setImageBitmap(bitmap);
		// The listener must be set before setChecked: a state change on a recycled cell then
		// writes into this position; set afterwards, the old listener would write it into the
		// cell's previous position.
		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(position));
		holder.checkBox.setChecked(checkedStates[position]);
		
		return convertView;
	}

	public void setAllChecked(boolean isChecked) {
		for (int j = 0; j < checkedStates.length; j++) {
			checkedStates[j] = isChecked;
		}
		// This goes through the override below, which keeps the entries set here.
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// notifyDataSetInvalidated does not pass through the override below, so checkedStates is
		// not resized here.
		notifyDataSetInvalidated();
	}

	/**
	 * No redraw here; checkedStates keeps its old length until the next notifyDataSetChanged, so
	 * call that after swapping lists.
	 */
	public void setItems(List<MediaFileItem> items) {
		this.items = items;
	}

	@Override
	public void notifyDataSetChanged() {
		// Any call to notifyDataSetChanged, including setAllChecked and setAllSelected, resizes
		// the array to the current list when needed, keeping existing checkbox states; new
		// entries start unchecked.
		if (checkedStates.length != items.size()) {
			// Resizing goes by index: shrinking from 5 items to 3 drops entries 3 and 4, and
			// growing from 3 to 5 adds two false entries.
			checkedStates = Arrays.copyOf(checkedStates, items.size());
		}
		super.notifyDataSetChanged();
	}

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		private int position;
		public CheckedChangeListener(int position){
			this.position = position;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			checkedStates[position] = isChecked;
		}
		
	}
	public class PhotoViewHolder{
		CheckBox checkBox;
		ImageView thumbnail;
		ImageView videoIcon;
	}
}
