/*
 * Binds TutorialActivity's pager and page indicator from its layout, and unbind clears both fields
 * again. The one-argument constructor searches the activity's whole window.
 */
package com.obvadex.thephotoapps.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvadex.thephotoapps.R;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity target;

    public TutorialActivity_ViewBinding(TutorialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    }

    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
    }
}
