// Working replacement for the emoji library's EmojiPanel, written from the app's calls: a text
// panel built in code inside the given FrameLayout (text field, send button, text options).
// It has no emoji grid; the "emoji popup" is only an open/closed state. Controls carry the TAG_*
// tags (frame.findViewWithTag) so tests can reach them.
package net.mobindustry.emojilib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmojiPanel {
    public static final String TAG_INPUT = "emoji_input";
    public static final String TAG_SEND = "emoji_send";
    public static final String TAG_FONT = "emoji_font";
    public static final String TAG_TEXT_SIZE_DECREASE = "emoji_text_size_decrease";
    public static final String TAG_TEXT_SIZE_INCREASE = "emoji_text_size_increase";
    public static final String TAG_COLOR = "emoji_color_"; // + 0 black, 1 white, 2 palette
    public static final String TAG_TOGGLE_SHADOW = "emoji_toggle_shadow";
    public static final String TAG_BG_SIZE_DECREASE = "emoji_bg_size_decrease";
    public static final String TAG_BG_SIZE_INCREASE = "emoji_bg_size_increase";

    public interface EmojiClickCallback {
        void sendClicked(Spannable s);

        void emojiPopupRemoved();

        void stickerClicked(String stickerStr);
    }

    private final Activity activity;
    private final FrameLayout container;
    private final EmojiClickCallback callback;
    private TextOptionsListener optionsListener;
    private int levelsIcon, sendIcon, sizeIcon;
    private LinearLayout root;
    private EditText input;
    private TextView[] labels;
    private boolean popupShown;

    public EmojiPanel(Activity activity, FrameLayout container, EmojiClickCallback callback) {
        this.activity = activity;
        this.container = container;
        this.callback = callback;
    }

    public void setTextOptionsListener(TextOptionsListener listener) {
        this.optionsListener = listener;
    }

    public void iconsInit(int levelsIcon, int sendIcon, int sizeIcon) {
        this.levelsIcon = levelsIcon;
        this.sendIcon = sendIcon;
        this.sizeIcon = sizeIcon;
    }

    public void init() {
        Context c = activity;
        root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout inputRow = new LinearLayout(c);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(c);
        input.setTag(TAG_INPUT);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                optionsListener.onTextChanged(s);
            }
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageButton send = new ImageButton(c);
        send.setImageResource(sendIcon);
        send.setTag(TAG_SEND);
        send.setContentDescription("send");
        send.setOnClickListener(v -> callback.sendClicked(new SpannableString(input.getText())));
        inputRow.addView(send);
        root.addView(inputRow);

        LinearLayout options = new LinearLayout(c);
        options.setGravity(Gravity.CENTER_VERTICAL);
        labels = new TextView[5];
        labels[0] = button(options, "", TAG_FONT, v -> optionsListener.onFontClicked());
        labels[1] = label(options, sizeIcon);
        button(options, "-", TAG_TEXT_SIZE_DECREASE, v -> optionsListener.onTextSizeDecrease());
        button(options, "+", TAG_TEXT_SIZE_INCREASE, v -> optionsListener.onTextSizeIncrease());
        labels[2] = label(options, 0);
        button(options, "", TAG_COLOR + 0, v -> optionsListener.onTextColorChosen(0)).setBackgroundColor(Color.BLACK);
        GradientDrawable white = new GradientDrawable();
        white.setColor(Color.WHITE);
        white.setStroke(2, Color.GRAY);
        button(options, "", TAG_COLOR + 1, v -> optionsListener.onTextColorChosen(1)).setBackground(white);
        button(options, "", TAG_COLOR + 2, v -> optionsListener.onTextColorChosen(2)).setBackground(new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE}));
        labels[3] = button(options, "", TAG_TOGGLE_SHADOW, v -> optionsListener.onToggleShadow());
        labels[4] = label(options, levelsIcon);
        button(options, "-", TAG_BG_SIZE_DECREASE, v -> optionsListener.onBgSizeDecrease());
        button(options, "+", TAG_BG_SIZE_INCREASE, v -> optionsListener.onBgSizeIncrease());
        HorizontalScrollView scroll = new HorizontalScrollView(c);
        scroll.addView(options);
        root.addView(scroll);

        container.addView(root, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(LinearLayout parent, String text, String tag, View.OnClickListener click) {
        Button b = new Button(activity);
        b.setText(text);
        b.setTag(tag);
        b.setContentDescription(tag);
        b.setOnClickListener(click);
        parent.addView(b);
        return b;
    }

    private TextView label(LinearLayout parent, int icon) {
        TextView t = new TextView(activity);
        t.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        t.setPadding(16, 0, 8, 0);
        parent.addView(t);
        return t;
    }

    /** fonts, text size, text colour, toggle shadow, shadow height. */
    public void setTexts(String fonts, String textSize, String textColor, String toggleShadow, String shadowHeight) {
        labels[0].setText(fonts);
        labels[1].setText(textSize);
        labels[2].setText(textColor);
        labels[3].setText(toggleShadow);
        labels[4].setText(shadowHeight);
    }

    public void toggleEmojiPopUp() {
        if (popupShown) {
            dissmissEmojiPopup();
        } else {
            popupShown = true;
        }
    }

    public void dissmissEmojiPopup() {
        if (popupShown) {
            popupShown = false;
            callback.emojiPopupRemoved();
        }
    }

    /** True while the panel is on screen (its FrameLayout visible). */
    public boolean isEmojiAttached() {
        return root != null && root.isShown();
    }

    public void requestFocus() {
        input.requestFocus();
    }

    public void showSoftKeyboard() {
        imm().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard() {
        imm().hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
