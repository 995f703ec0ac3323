/*
 * Connects NewsFeedActivity to its layout and resources. The constructor looks up the list view,
 * wires the back image to onViewClicked and copies the two ad-position integers from resources,
 * and unbind drops the view links again. The one-argument constructor searches the activity's
 * whole window.
 */
package com.obvadex.thephotoapps.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

public class NewsFeedActivity_ViewBinding implements Unbinder {

    private NewsFeedActivity target;

    private View imgBackView;

    public NewsFeedActivity_ViewBinding(NewsFeedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsFeedActivity_ViewBinding(final NewsFeedActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source has no view with this id, and names the field in
        // its message.
        target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        imgBackView = view;
        // Clicks pass through ButterKnife's debouncing listener before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        target.adsFirstPosition = res.getInteger(R.integer.ads_first_position);
        target.adsStep = res.getInteger(R.integer.ads_step);
    }

    @Override
    public void unbind() {
        NewsFeedActivity target = this.target;
        // A second call to unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are cleared; the two integer fields keep their values.
        target.rvNews = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
