/*
 * Shows a list of items in a RecyclerView, one row per item, each row inflated from one layout and
 * filled by the subclass's convert. onCreateViewHolder builds the holder, links it back to this
 * adapter and wires the row click; onBindViewHolder passes the item at that position to convert.
 * setNewData swaps the list and redraws every row.
 */
package app.recycler.adapter.base.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, every row inflated from one layout and filled by
 * convert; clicks on a row or on its marked child views go to the listeners.
 */
public abstract class BaseListAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	public interface OnItemClickListener {
		void onItemClick(BaseListAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseListAdapter adapter, View view, int position);
	}

	private final int layoutResId;
	private List<T> data = new ArrayList<T>();
	protected Context mContext;
	private OnItemClickListener onItemClickListener;
	/**
	 * Package-private because the child-view clicks set up in BaseViewHolder read this listener.
	 */
	OnItemChildClickListener onItemChildClickListener;

	public BaseListAdapter(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	protected abstract void convert(K helper, T item);

	public void bindToRecyclerView(RecyclerView recyclerView) {
		recyclerView.setAdapter(this);
	}

	public void setNewData(List<T> data) {
		// A null list becomes an empty one, so getItemCount returns 0 instead of failing; any
		// other list is kept as given.
		this.data = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		onItemChildClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
		final K holder = createHolder(view);
		// BaseViewHolder.addOnClickListener reaches the child-click listener through this field.
		holder.adapter = this;
		view.setOnClickListener(v -> {
			// A row that is being removed or not yet laid out has NO_POSITION, so its clicks are
			// dropped.
			if (onItemClickListener != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
				onItemClickListener.onItemClick(this, v, holder.getLayoutPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, data.get(position));
	}

	@SuppressWarnings("unchecked")
	private K createHolder(View view) {
		// For MyAdapter extends BaseListAdapter<Item, MyHolder>, Item is skipped and
		// MyHolder(View) is called. With no BaseViewHolder type argument, a plain BaseViewHolder
		// is made. A holder without a View constructor throws IllegalStateException.
		for (Class<?> z = getClass(); z != null; z = z.getSuperclass()) {
			Type t = z.getGenericSuperclass();
			if (!(t instanceof ParameterizedType)) {
				continue;
			}
			for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
				if (a instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) a)) {
					try {
						Constructor<?> c = ((Class<?>) a).getDeclaredConstructor(View.class);
						c.setAccessible(true);
						return (K) c.newInstance(view);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return (K) new BaseViewHolder(view);
	}
}
