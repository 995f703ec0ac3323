// Working replacement for the sticker view library's StickerImageView, written from the app's calls:
// an image placed over the photo that the finger drags around.
package com.knef.stickerview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StickerImageView extends ImageView {
    private float offsetX, offsetY;

    public StickerImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = event.getRawX() - getX();
                offsetY = event.getRawY() - getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - offsetX);
                setY(event.getRawY() - offsetY);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
