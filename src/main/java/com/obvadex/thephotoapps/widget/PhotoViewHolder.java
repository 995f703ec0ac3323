package com.obvadex.thephotoapps.widget;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * Row views of grid_item_photo (img_thumbnail, cb_select), kept as the row's tag by PhotosAdapter.
 */
public class PhotoViewHolder {
    public ImageView imgThumbnail;
    public CheckBox cbSelect;
    public int id;
}
