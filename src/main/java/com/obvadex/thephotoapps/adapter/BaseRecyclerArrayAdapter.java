package com.obvadex.thephotoapps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: subclasses give the layout and the holder for each view
 * type, and every holder is bound through setData.
 */
public abstract class BaseRecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
	private List<T> items;

	public BaseRecyclerArrayAdapter(List<T> items) {
		this.items = items;
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public void changeData(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	protected abstract int getLayoutId(int viewType);

	public abstract BaseViewHolder<T> getViewHolder(View itemView, int viewType);

	@Override
	public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
		return getViewHolder(view, viewType);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
		holder.setData(getItem(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
