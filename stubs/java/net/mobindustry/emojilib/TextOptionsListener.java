// Working replacement for the emoji library's TextOptionsListener, written from the app's calls:
// the text options the panel reports (see EmojiPanel).
package net.mobindustry.emojilib;

import android.text.Spannable;

public interface TextOptionsListener {
    void onTextChanged(Spannable text);

    void onTextSizeIncrease();

    void onTextSizeDecrease();

    void onBgSizeIncrease();

    void onBgSizeDecrease();

    /** 0 black, 1 white, any other the palette. */
    void onTextColorChosen(int position);

    void onToggleShadow();

    void onFontClicked();
}
