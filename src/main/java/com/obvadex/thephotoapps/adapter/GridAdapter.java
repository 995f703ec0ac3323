/*
 * Shows a list of image URLs in a grid: getView reuses or makes a square cell and has Glide load
 * the URL at that position into it, center-cropped.
 */
package com.obvadex.thephotoapps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvadex.thephotoapps.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of sample photo URLs; each cell is a square image loaded from its URL.
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	private List<String> urls = new ArrayList<>();

	public GridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself and does not notify, so the grid shows it only after
	 * notifyDataSetChanged or when the adapter is attached afterwards.
	 */
	public void setData(List<String> urls) {
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public String getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new SquareImageView(context);
			// AbsListView.LayoutParams because the cell's parent is the grid; the width fills the
			// column.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Glide.with(context).load(getItem(position)).centerCrop().into(imageView);
		return imageView;
	}
}
