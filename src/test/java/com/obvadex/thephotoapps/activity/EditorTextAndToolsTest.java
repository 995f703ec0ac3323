/*
 * Robolectric tests that exercise MainActivity's text overlay and its photo tools. textOnThePhoto
 * follows one long sequence, and each step relies on the state left by the one before it. It
 * enters text through the EmojiPanel, drags and taps the text box, changes text size, padding,
 * colour, shadow and font, and picks a font in the fonts dialog. photoTools checks the zoom steps
 * and limit, flip, rotation and the crop reset on TouchImageView. The helpers click, touch and
 * pickColour each drain the main looper so fragments and dialogs are ready before they are used.
 */
package com.obvadex.thephotoapps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.TestSupport;
import com.obvadex.thephotoapps.widget.TouchImageView;

import java.io.IOException;

import net.mobindustry.emojilib.EmojiPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextAndToolsTest {
    private MainActivity editor;

    @Before
    public void setUp() throws Exception {
        TestSupport.freeUser();
        // The photo's content does not matter here, so a blank 40x30 bitmap is enough.
        editor = TestSupport.startEditor(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void textOnThePhoto() {
        View panel = editor.findViewById(R.id.frame_emojis);
        View box = editor.findViewById(R.id.rel_text);
        TextView text = editor.findViewById(R.id.txt_emojicon);
        click(editor.findViewById(R.id.img_text));
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) panel.findViewWithTag(EmojiPanel.TAG_INPUT)).setText("Hello");
        // Send copies the input text into txt_emojicon, shows the text box and hides the panel.
        click(panel.findViewWithTag(EmojiPanel.TAG_SEND));
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        float x = box.getX(), y = box.getY();
        long t = SystemClock.uptimeMillis();
        // Down at (100,100), then a move to (150,130), then up all share the same down time. The
        // box should follow the finger by (50,30), within half a pixel.
        touch(box, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(box, t, t + 20, MotionEvent.ACTION_MOVE, 150, 130);
        touch(box, t, t + 40, MotionEvent.ACTION_UP, 150, 130);
        assertEquals(x + 50, box.getX(), 0.5f);
        assertEquals(y + 30, box.getY(), 0.5f);
        assertEquals(View.GONE, panel.getVisibility());
        // A short touch that moves only 2 and 1 pixels counts as a tap and reopens the panel. The
        // drag above left it hidden.
        touch(box, t + 100, t + 100, MotionEvent.ACTION_DOWN, 150, 130);
        touch(box, t + 100, t + 150, MotionEvent.ACTION_UP, 152, 131);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(editor.findViewById(R.id.img_background));
        assertEquals(View.GONE, panel.getVisibility());
        // After the background click hid the panel, a single ACTION_DOWN with no UP is enough to
        // show it again.
        touch(box, t + 250, t + 250, MotionEvent.ACTION_DOWN, 150, 130);
        assertEquals(View.VISIBLE, panel.getVisibility());

        float density = editor.getResources().getDisplayMetrics().density;
        float size = text.getTextSize();
        click(panel.findViewWithTag(EmojiPanel.TAG_TEXT_SIZE_INCREASE));
        // Each text-size step is 3dp, so at density 1 a 14px size becomes 17px and the decrease
        // returns it to 14px.
        assertEquals(size + 3 * density, text.getTextSize(), 0.01f);
        click(panel.findViewWithTag(EmojiPanel.TAG_TEXT_SIZE_DECREASE));
        assertEquals(size, text.getTextSize(), 0.01f);
        click(panel.findViewWithTag(EmojiPanel.TAG_BG_SIZE_INCREASE));
        // After one increase the padding is 12dp on the sides but 12dp plus 6px at the bottom. At
        // density 1 that is 12 and 18. One decrease brings the top padding to 10dp.
        assertEquals(Math.round(12 * density), box.getPaddingLeft());
        assertEquals(Math.round(12 * density) + 6, box.getPaddingBottom());
        click(panel.findViewWithTag(EmojiPanel.TAG_BG_SIZE_DECREASE));
        assertEquals(Math.round(10 * density), box.getPaddingTop());

        // Colour tag 0 sets black and tag 1 sets white. Tag 2 opens the spectrum picker used by
        // pickColour.
        click(panel.findViewWithTag(EmojiPanel.TAG_COLOR + 0));
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        click(panel.findViewWithTag(EmojiPanel.TAG_COLOR + 1));
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        int[] palette = editor.getResources().getIntArray(R.array.demo_colors);
        pickColour(panel, 3, DialogInterface.BUTTON_POSITIVE);
        assertEquals(palette[3], text.getCurrentTextColor());
        // Cancelling the picker must leave the colour chosen earlier, palette[3].
        pickColour(panel, 5, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(palette[3], text.getCurrentTextColor());

        click(panel.findViewWithTag(EmojiPanel.TAG_TOGGLE_SHADOW));
        // The shadow toggle switches the box background between fully transparent and half-alpha
        // black.
        assertEquals(0x00000000, ((ColorDrawable) box.getBackground()).getColor());
        click(panel.findViewWithTag(EmojiPanel.TAG_TOGGLE_SHADOW));
        assertEquals(0x80000000, ((ColorDrawable) box.getBackground()).getColor());

        click(panel.findViewWithTag(EmojiPanel.TAG_FONT));
        DialogFragment fonts = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("FontsListDialog");
        RecyclerView list = fonts.getView().findViewById(R.id.rv_fonts_list);
        // The fonts dialog is expected to list exactly two rows, each of them fitting on one line.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.txt_font_name);
            assertEquals(1, row.getLineCount());
            if (row.getText().toString().equals("DejaVuSansMono-Oblique")) {
                click(row);
            }
        }
        // Choosing a font closes the dialog.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("FontsListDialog"));
        // "iiii" and "MMMM" have equal width only in a monospaced face, which shows the
        // DejaVuSansMono font was applied.
        assertEquals(text.getPaint().measureText("iiii"), text.getPaint().measureText("MMMM"), 0.01f);
    }

    @Test
    public void photoTools() {
        TouchImageView photo = editor.findViewById(R.id.img_foreground);
        // fitted is the matrix scale at zoom 1, used as the baseline for the zoom and crop checks.
        float fitted = scale(photo);
        click(editor.findViewById(R.id.img_zoom_in));
        assertEquals(1.1f, photo.getCurrentZoom(), 0.001f);
        assertEquals(fitted * 1.1f, scale(photo), 0.001f);
        for (int i = 0; i < 5; i++) {
            click(editor.findViewById(R.id.img_zoom_in));
        }
        // Zoom goes up in steps of 0.1 and stops at 1.5: six clicks from 1.0 would give 1.6, but
        // the result stays at 1.5.
        assertEquals(1.5f, photo.getCurrentZoom(), 0.001f);
        click(editor.findViewById(R.id.img_zoom_out));
        assertEquals(1.4f, photo.getCurrentZoom(), 0.001f);
        click(editor.findViewById(R.id.img_flip_horizontal));
        assertEquals(-1f, photo.getScaleX(), 0f);
        click(editor.findViewById(R.id.img_rotate));
        click(editor.findViewById(R.id.img_rotate));
        // Two rotate clicks give 10 degrees, so each click adds 5.
        assertEquals(10f, photo.getRotation(), 0f);
        click(editor.findViewById(R.id.img_crop));
        // Crop resets zoom, matrix scale and rotation but leaves the horizontal flip. A second
        // flip then returns scaleX to 1.
        assertEquals(1f, photo.getCurrentZoom(), 0f);
        assertEquals(fitted, scale(photo), 0.001f);
        assertEquals(0f, photo.getRotation(), 0f);
        assertEquals(-1f, photo.getScaleX(), 0f);
        click(editor.findViewById(R.id.img_flip_horizontal));
        assertEquals(1f, photo.getScaleX(), 0f);
    }

    private void pickColour(View panel, int index, int button) {
        // The colour picker is looked up by its fragment tag after the looper has run the
        // transaction. Its swatches are tagged spectrum_color_ plus their index.
        click(panel.findViewWithTag(EmojiPanel.TAG_COLOR + 2));
        DialogFragment spectrum = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SpectrumDialog");
        AlertDialog dialog = (AlertDialog) spectrum.getDialog();
        click(dialog.getWindow().getDecorView().findViewWithTag("spectrum_color_" + index));
        click(dialog.getButton(button));
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        // Keeping the down time across events makes them one gesture, while a new down time starts
        // a new one. recycle returns the event to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This reads the image matrix's x scale. The flip is applied to the view's scaleX, so it does
     * not change this value.
     */
    private static float scale(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
