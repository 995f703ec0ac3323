/*
 * Callback that receives the clicked item's position in its list.
 */
package com.obvadex.thephotoapps.widget;

public interface ItemClickListener {
    void onItemClicked(int position);
}
