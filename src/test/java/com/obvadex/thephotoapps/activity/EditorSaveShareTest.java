/*
 * Robolectric tests that drive MainActivity's save, share, restart and back controls on a solid
 * red 40x30 photo. Each interaction goes through click, which runs the listener and then drains
 * the main looper, so dialogs and started intents exist before the assertions read them.
 * assertComposedImage decodes whatever file the editor wrote and checks three things: that it is
 * JPEG, that it matches the on-screen rel_photo area in size, and that its centre is still red.
 * Save and share both pass through that check, so they must produce the same composed image.
 */
package com.obvadex.thephotoapps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.TestSupport;
import com.obvadex.thephotoapps.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * NATIVE graphics gives bitmaps real pixel data, so JPEG encoding, decoding and getPixel behave as
 * on a device; the centre-colour check depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveShareTest {
    /**
     * A new editor is started in setUp before every test, so no state carries between tests.
     */
    private MainActivity editor;

    @Before
    public void setUp() throws Exception {
        TestSupport.freeUser();
        TestSupport.freshStorage();
        // The photo is solid red so the composed output can be recognised by its centre pixel,
        // whatever scaling the editor applies.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        editor = TestSupport.startEditor(photo);
    }

    @Test
    public void saveWritesTheComposedJpeg() throws IOException {
        click(editor.findViewById(R.id.img_save));
        // listFiles returns null if APP_FOLDER does not exist. The count of 1 also assumes the
        // folder holds nothing else before the click.
        File[] saved = new File(Constants.APP_FOLDER).listFiles();
        assertEquals(1, saved.length);
        // The name must be image_, then eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved[0].getName().matches("image_\\d{8}_\\d{6}\\.jpg"));
        assertComposedImage(saved[0]);
        // The save confirmation is the most recent dialog, and its text sits in the platform
        // message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.image_saved),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing OK must dismiss the confirmation.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersTheImageThroughTheFileProvider() throws IOException {
        click(editor.findViewById(R.id.img_share));
        // The share button must start a chooser, and the real ACTION_SEND intent is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI joins the provider authority, the temp_images path and temp_image.jpg, which is
        // the same file checked below in TEMP_FOLDER.
        assertEquals("content://com.obvadex.thephotoapps.provider/temp_images/temp_image.jpg", stream.toString());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertComposedImage(new File(Constants.TEMP_FOLDER, "temp_image.jpg"));
    }

    @Test
    public void restartRelaunchesTheSamePhoto() {
        // The path is read before restarting so the relaunch intent can be compared with it.
        String path = editor.getIntent().getStringExtra("picture_path");
        click(editor.findViewById(R.id.img_restart));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.message_restart),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Restart finishes this activity and starts a new MainActivity carrying the same
        // picture_path extra.
        assertTrue(editor.isFinishing());
        Intent again = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(path, again.getStringExtra("picture_path"));
    }

    @Test
    public void backClosesTheTextPanelFirstThenTheEditor() throws IOException {
        click(editor.findViewById(R.id.img_text));
        // While the text panel is open, the first back press only hides frame_emojis. The second
        // back press finishes the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.frame_emojis).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // A separate editor checks that the img_back button also finishes the activity, without
        // any panel involved.
        MainActivity other = TestSupport.startEditor(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        click(other.findViewById(R.id.img_back));
        assertTrue(other.isFinishing());
    }

    private void assertComposedImage(File file) throws IOException {
        // decodeStream fills options.outMimeType, which is how the JPEG format is checked.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap image;
        try (InputStream in = new FileInputStream(file)) {
            image = BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        View photo = editor.findViewById(R.id.rel_photo);
        // The saved image matches rel_photo's laid-out size, not the 40x30 source bitmap. For
        // example, a 300x200 view must give a 300x200 file.
        assertEquals(photo.getWidth(), image.getWidth());
        assertEquals(photo.getHeight(), image.getHeight());
        int centre = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // JPEG is lossy, so the red is checked against thresholds rather than exact values.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50 && Color.blue(centre) < 50);
    }

    private static void click(View view) {
        // performClick runs the listener synchronously. Idling then runs any work it posted to the
        // main thread, such as showing dialogs.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
