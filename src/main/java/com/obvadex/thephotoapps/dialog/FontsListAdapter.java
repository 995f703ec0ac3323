/*
 * Fills a RecyclerView with font asset paths: each row is inflated from the icon_font layout into
 * a FontItemViewHolder and filled through initUI, and a tap hands that row's path to the listener.
 * The list and the listener are set separately and can be replaced at any time, and setItems
 * redraws every row.
 */
package com.obvadex.thephotoapps.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.utils.FontSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class FontsListAdapter extends RecyclerView.Adapter<FontItemViewHolder> {
    private LayoutInflater inflater;
    private List<String> items;
    private FontSelectedListener listener;

    public FontsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void setItems(List<String> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    public void setListener(FontSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FontItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.icon_font, parent, false);

        return new FontItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FontItemViewHolder holder, int position) {
        holder.initUI(items.get(position));

        // The path is looked up again when the tap happens, using the holder's current adapter
        // position, so a row that has moved since it was bound reports the item now at its
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFontSelected(items.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems shows as zero rows instead of failing.
        return items != null ? items.size() : 0;
    }
}
