/*
 * Wires the back image of SamplePhotosActivity's layout to goBack, and unbind removes that
 * listener. The one-argument constructor searches the activity's whole window.
 */
package com.obvadex.thephotoapps.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class SamplePhotosActivity_ViewBinding implements Unbinder {

    private SamplePhotosActivity target;

    private View imgBackView;

    public SamplePhotosActivity_ViewBinding(SamplePhotosActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SamplePhotosActivity_ViewBinding(final SamplePhotosActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no img_back view, and names goBack in the message.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'goBack'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
