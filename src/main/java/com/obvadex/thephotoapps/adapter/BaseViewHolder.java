package com.obvadex.thephotoapps.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * A holder bound by ButterKnife to its item view; setData shows one item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

	public BaseViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	public abstract void setData(T data);
}
