/*
 * Holds one row of the font list: the constructor binds the row's name label, and initUI labels it
 * with the name that Utils.getFontName derives from the asset path and draws that label in the
 * font itself.
 */
package com.obvadex.thephotoapps.dialog;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.utils.Utils;

public class FontItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txt_font_name)
    TextView txtFontName;

    public FontItemViewHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void initUI(String fontPath) {
        txtFontName.setText(Utils.getFontName(fontPath));
        // A new Typeface is loaded from the app assets every time a row is bound.
        Typeface font = Typeface.createFromAsset(itemView.getContext().getAssets(), fontPath);
        txtFontName.setTypeface(font);
    }
}
