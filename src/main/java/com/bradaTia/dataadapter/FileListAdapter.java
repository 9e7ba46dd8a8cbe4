/*
 * Lists TVideoFile entries by file name, reusing row views through a holder kept in each view's
 * tag. setFiles swaps the list and redraws; getItem hands back the position, not the file.
 */
package com.bradaTia.dataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TVideoFile;
import com.xvappeye.android.R;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List<TVideoFile> files;
	
	public FileListAdapter(Context context,List<TVideoFile> files ) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context=context;
		this.files=files;
	}
	
	public List<TVideoFile> getFiles() {
		return files;
	}

	public void setFiles(List<TVideoFile> files) {
		this.files = files;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		// The tag is set only on freshly inflated rows, so the cast below holds for any view this
		// adapter returned.
		if (convertView == null) {
			holder = new FileViewHolder();
			convertView = inflater.inflate(R.layout.lay_eye0823_layout_favorite_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.showxeyeid0823name);
			holder.clearIcon = (ImageView) convertView.findViewById(R.id.itemxeyeid0823clear);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		
		TVideoFile file = files.get(position);
		
		// The + "" turns FileName into a String whatever its type; a null reference would show as
		// the text null.
		holder.nameView.setText(file.FileName + "");
		// Hidden on every bind, so the layout's clear icon never shows in this list, even on
		// recycled rows.
		holder.clearIcon.setVisibility(View.GONE);
		return convertView;
	}
	
	class FileViewHolder {
		TextView nameView;
		ImageView clearIcon;
	}
}
