package app.recycler.adapter.base.core;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of a BaseListAdapter, with chained setters for the row's child views.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
	BaseListAdapter<?, ?> adapter;

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	public BaseViewHolder setText(int viewId, CharSequence text) {
		((TextView) itemView.findViewById(viewId)).setText(text);
		return this;
	}

	public BaseViewHolder setImageResource(int viewId, int resId) {
		((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
		return this;
	}

	public BaseViewHolder setChecked(int viewId, boolean checked) {
		((Checkable) itemView.findViewById(viewId)).setChecked(checked);
		return this;
	}

	/** Shows the view, or hides it keeping its place. */
	public BaseViewHolder setVisible(int viewId, boolean visible) {
		itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	/** A click on this child view goes to the adapter's OnItemChildClickListener. */
	public BaseViewHolder addOnClickListener(int viewId) {
		itemView.findViewById(viewId).setOnClickListener(v -> {
			if (adapter.onItemChildClickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
				adapter.onItemChildClickListener.onItemChildClick(adapter, v, getLayoutPosition());
			}
		});
		return this;
	}
}
