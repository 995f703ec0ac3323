/*
 * Shows one drawable resource with a close button. newInstance stores the resource id in the
 * arguments, onCreateView reads it back and has Glide load it into the bound image view, and the
 * close button finishes the host activity.
 */
package com.obvadex.thephotoapps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.R;
import com.bumptech.glide.Glide;

public class ImageFragment extends Fragment {
    @BindView(R.id.image)
    ImageView imageView;

    private int resId;

    public static ImageFragment newInstance(int resId) {
        ImageFragment fragment = new ImageFragment();
        // resId goes in the arguments, which the fragment keeps when it is recreated.
        Bundle args = new Bundle();
        args.putInt("resId", resId);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);

        ButterKnife.bind(this, view);
        // Expects the argument set by newInstance, and is read after binding so the image view
        // exists before Glide loads into it.
        resId = getArguments().getInt("resId");

        Glide.with(this)
                .load(resId)
                .into(imageView);

        return view;
    }

    @OnClick(R.id.btnClose)
    public void onCloseButtonClicked() {
        // This finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
