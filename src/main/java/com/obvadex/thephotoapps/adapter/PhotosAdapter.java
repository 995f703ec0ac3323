/*
 * Feeds a grid of device photos with selectable check boxes, loading each file path's thumbnail
 * through Picasso. Before the grid asks for rows, the caller must set photoUrls and a selected
 * array at least as long, and must set a listener before any tap. The check box and the thumbnail
 * both toggle selected for their row and report the change to the listener. The row index is
 * stored as each view's id so the click code knows which entry to flip.
 */
package com.obvadex.thephotoapps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.utils.GalleryImageListener;
import com.obvadex.thephotoapps.widget.PhotoViewHolder;
import com.squareup.picasso.Picasso;

public class PhotosAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] photoUrls;
	private int[] ids;
	/**
	 * Selection state by position, read and written in place through the array the caller passed
	 * in.
	 */
	private boolean[] selected;
	private GalleryImageListener listener;

	public int[] getIds() {
		return ids;
	}

	public void setIds(int[] ids) {
		this.ids = ids;
	}

	public boolean[] getSelected() {
		return selected;
	}

	public void setSelected(boolean[] selected) {
		this.selected = selected;
	}

	public String[] getPhotoUrls() {
		return photoUrls;
	}

	public void setPhotoUrls(String[] photoUrls) {
		this.photoUrls = photoUrls;
	}

	public void setGalleryImageListener(GalleryImageListener listener) {
		this.listener = listener;
	}

	public PhotosAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return photoUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return photoUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder();
			convertView = inflater.inflate(R.layout.grid_item_photo, null);
			holder.imgThumbnail = convertView.findViewById(R.id.img_thumbnail);
			holder.cbSelect = convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every call and read the index from the view id set below, so
		// a recycled row acts on its current position.
		holder.cbSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				int id = cb.getId();
				if (selected[id]) {
					cb.setChecked(false);
					selected[id] = false;
					listener.onImageDeselected();
				} else {
					cb.setChecked(true);
					selected[id] = true;
					listener.onImageSelected();
				}
			}
		});
		holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The thumbnail reads the check box's id, which equals the position, and updates
				// the box too so both stay in step.
				int id = holder.cbSelect.getId();
				if(selected[id]){
					holder.cbSelect.setChecked(false);
					selected[id] = false;
					listener.onImageDeselected();
				}else{
					holder.cbSelect.setChecked(true);
					selected[id] = true;
					listener.onImageSelected();
				}
			}
		});
		// For position 7, the holder, thumbnail and check box all get 7, which is the index the
		// click handlers flip.
		holder.id = position;
		holder.imgThumbnail.setId(position);
		holder.cbSelect.setId(position);
		// Restores the stored state, so a recycled row doesn't keep a stale check mark.
		holder.cbSelect.setChecked(selected[position]);

		try {
			// The path becomes a file URI. RGB_565 keeps thumbnails at two bytes per pixel, and
			// fit with centerCrop scales the image to the view's size.
			Picasso.get()
					.load("file://" + photoUrls[position])
					.config(Bitmap.Config.RGB_565)
					.placeholder(R.drawable.image_placeholder)
					.fit()
					.centerCrop()
					.into(holder.imgThumbnail);
		} catch (Exception e) {
			// A failed load is only logged, and the row is still returned.
			Log.i("BUGG", "ex: " + e.getMessage());
		}

		return convertView;
	}
}
