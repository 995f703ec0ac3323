/*
 * Keeps a LinearLayout square by handing the width spec to the normal measure pass as the height
 * spec too.
 */
package com.obvadex.thephotoapps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height follows its width.
 */
public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against that width-based height, whatever height the parent
        // offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
