// Working replacement for the Spectrum colour-picker library's SpectrumDialog, written from the
// app's calls, on androidx DialogFragment: the colours as a grid of swatches in an AlertDialog;
// OK reports (true, chosen colour), Cancel or back reports (false, chosen colour).
package com.thebluealliance.spectrum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class SpectrumDialog extends DialogFragment {
    private static final String ARG_COLORS = "colors";
    private static final int COLUMNS = 4;

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, int color);
    }

    private OnColorSelectedListener listener;
    private int selected;
    private TextView[] swatches;

    public SpectrumDialog() {
    }

    public static class Builder {
        private int[] colors = new int[0];
        private OnColorSelectedListener listener;

        public Builder(Context context) {
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            SpectrumDialog dialog = new SpectrumDialog();
            Bundle args = new Bundle();
            args.putIntArray(ARG_COLORS, colors);
            dialog.setArguments(args);
            dialog.listener = listener;
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int[] colors = requireArguments().getIntArray(ARG_COLORS);
        Context context = requireContext();
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setPadding(size / 3, size / 3, size / 3, 0);
        swatches = new TextView[colors.length];
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            TextView swatch = new TextView(context);
            swatch.setBackgroundColor(colors[i]);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(isLight(colors[i]) ? Color.BLACK : Color.WHITE);
            swatch.setTag("spectrum_color_" + i);
            swatch.setContentDescription(String.format("#%08X", colors[i]));
            swatch.setOnClickListener(v -> select(index));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, lp);
            swatches[i] = swatch;
        }
        // The first swatch always starts selected, because this stub has no way to preselect a
        // colour; Spectrum's builder offers one.
        select(0);

        return new AlertDialog.Builder(context)
                .setView(grid)
                .setPositiveButton(android.R.string.ok, (d, which) -> report(true, colors))
                .setNegativeButton(android.R.string.cancel, (d, which) -> report(false, colors))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        report(false, requireArguments().getIntArray(ARG_COLORS));
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < swatches.length; i++) {
            swatches[i].setText(i == index ? "\u2713" : "");
        }
    }

    private void report(boolean positive, int[] colors) {
        if (listener != null) {
            listener.onColorSelected(positive, colors.length > 0 ? colors[selected] : 0);
        }
    }

    private static boolean isLight(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 128;
    }
}
