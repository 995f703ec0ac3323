/*
 * Shows a grid of background image tiles in a RecyclerView from a list of drawable resource ids
 * and reports taps by position. onCreateViewHolder inflates a tile row, and ButterKnife binds its
 * image view. onBindViewHolder sets the image for the position and attaches a click listener. That
 * listener calls whatever ItemClickListener was set through setItemClickListener.
 */
package com.obvadex.thephotoapps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.widget.ItemClickListener;
import com.obvadex.thephotoapps.widget.SquareImageView;

import java.util.List;

public class BackgroundTilesAdapter extends RecyclerView.Adapter<BackgroundTilesAdapter.ViewHolder>{
	private LayoutInflater inflater;
	/**
	 * Drawable resource ids, one per tile, and its size is the item count.
	 */
	private List<Integer> tiles;
	private ItemClickListener listener;

	public BackgroundTilesAdapter(Context context, List<Integer> tiles){
		this.tiles = tiles;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemClickListener(ItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_background_tile, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		int resource = tiles.get(position);
		holder.imageView.setImageResource(resource);

		// The listener is replaced on each bind and captures the position bound at that time, so a
		// tap on the fourth tile reports 3. The listener field is read at click time, so one set
		// after binding still gets taps, and a tap does nothing while none is set.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null){
					listener.onItemClicked(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return tiles.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		@BindView(R.id.img_background_tile)
		SquareImageView imageView;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
