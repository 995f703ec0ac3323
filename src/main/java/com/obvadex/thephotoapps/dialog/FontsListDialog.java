/*
 * Shows font paths in a dialog. The caller sets the items and the listener, onCreateView hands
 * both to a new FontsListAdapter in a vertical list, and the cancel label dismisses the dialog.
 * Picking a font does not close the dialog in this code.
 */
package com.obvadex.thephotoapps.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.utils.FontSelectedListener;

import java.util.List;

public class FontsListDialog extends DialogFragment {
    @BindView(R.id.rv_fonts_list)
    RecyclerView rvFontsList;

    private List<String> items;
    private FontSelectedListener listener;

    /**
     * Call this and setListener before onCreateView runs, because the values reach the adapter
     * only there and later calls never get to it.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setListener(FontSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fonts_list, container);

        ButterKnife.bind(this, view);

        rvFontsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        FontsListAdapter adapter = new FontsListAdapter(getContext());
        adapter.setItems(items);
        adapter.setListener(listener);

        rvFontsList.setAdapter(adapter);

        return view;
    }

    @OnClick(R.id.txt_cancel)
    public void onTextCancel() {
        dismiss();
    }
}
