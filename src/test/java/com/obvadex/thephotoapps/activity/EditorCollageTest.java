package com.obvadex.thephotoapps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.TestSupport;
import com.obvadex.thephotoapps.utils.Constants;
import com.obvadex.thephotoapps.utils.MySharePreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCollageTest {
    @Before
    public void setUp() {
        MySharePreference.getInstance(TestSupport.app()).setProVersion(false);
        MySharePreference.getInstance(TestSupport.app()).setRewardVersion(false);
    }

    @Test
    public void collageFromChosenPhotos() throws IOException {
        MainActivity editor = TestSupport.startEditor(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.img_collage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChoosePhotosActivity.class.getName(), request.intent.getComponent().getClassName());

        String[] paths = galleryPhotos(3);
        ChoosePhotosActivity chooser = Robolectric.buildActivity(ChoosePhotosActivity.class, request.intent).setup().get();
        pick(chooser, 0, 2);
        assertEquals("2 selected", ((TextView) chooser.findViewById(R.id.txt_selected_images)).getText().toString());
        chooser.findViewById(R.id.txt_button_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(paths[0] + "|" + paths[2] + "|", result.getStringExtra("urls"));

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        View foreground = editor.findViewById(R.id.img_foreground);
        assertEquals(View.GONE, foreground.getVisibility());
        RecyclerView tiles = editor.findViewById(R.id.rv_backgrounds);
        assertEquals(Constants.COLLAGE_ICONS_2.size(), tiles.getAdapter().getItemCount());
        TestSupport.waitUntil(() -> cell(editor, R.id.img_collage_1).getDrawable() != null
                && cell(editor, R.id.img_collage_2).getDrawable() != null);
        assertTrue(left(cell(editor, R.id.img_collage_2)) > left(cell(editor, R.id.img_collage_1)));

        tiles.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left(cell(editor, R.id.img_collage_2)), left(cell(editor, R.id.img_collage_1)));

        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((android.view.ViewGroup) editor.findViewById(R.id.rel_collage)).getChildCount());
        assertEquals(View.VISIBLE, foreground.getVisibility());
    }

    @Test
    public void chooserAcceptsTwoToSixPhotos() throws IOException {
        galleryPhotos(7);
        ChoosePhotosActivity chooser = Robolectric.buildActivity(ChoosePhotosActivity.class).setup().get();
        String tooFew = chooser.getString(R.string.message_incorrect_photos_count);
        pick(chooser, 0);
        done(chooser);
        assertEquals(tooFew, ShadowToast.getTextOfLatestToast());
        pick(chooser, 1, 2, 3, 4, 5, 6);
        ShadowToast.reset();
        done(chooser);
        assertEquals(tooFew, ShadowToast.getTextOfLatestToast());
        assertTrue(!chooser.isFinishing());
        pick(chooser, 6);
        done(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(6, shadowOf(chooser).getResultIntent().getStringExtra("urls").split("\\|").length);
    }

    @Test
    public void collageLayoutAndIconFallbacks() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("picture_path", "")).create().get();
        for (int n = 2; n <= 5; n++) {
            for (int k = 1; k <= 6; k++) {
                assertEquals("layout_collage_" + n + "0" + k, name(editor, editor.getCollageLayout(n, k)));
            }
            assertEquals("layout_collage_" + n + "01", name(editor, editor.getCollageLayout(n, 7)));
            assertEquals("layout_collage_" + n + "01", name(editor, editor.getCollageLayout(n, 0)));
        }
        assertEquals("layout_collage_201", name(editor, editor.getCollageLayout(6, 3)));
        assertEquals("layout_collage_201", name(editor, editor.getCollageLayout(1, 2)));
        assertSame(Constants.COLLAGE_ICONS_3, editor.getCollageIcons(3));
        assertSame(Constants.COLLAGE_ICONS_4, editor.getCollageIcons(4));
        assertSame(Constants.COLLAGE_ICONS_5, editor.getCollageIcons(5));
        assertSame(Constants.COLLAGE_ICONS_2, editor.getCollageIcons(2));
        assertSame(Constants.COLLAGE_ICONS_2, editor.getCollageIcons(6));
        assertSame(Constants.COLLAGE_ICONS_2, editor.getCollageIcons(1));
    }

    private static String[] galleryPhotos(int count) throws IOException {
        String[] paths = new String[count];
        Object[][] rows = new Object[count][];
        for (int i = 0; i < count; i++) {
            File file = new File(TestSupport.app().getFilesDir(), "gallery" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.rgb(40 * i, 0, 0));
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getPath();
            rows[i] = new Object[]{paths[i], i + 1};
        }
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID));
        cursor.setResults(rows);
        shadowOf(TestSupport.app().getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor);
        return paths;
    }

    private static void pick(ChoosePhotosActivity chooser, int... positions) {
        GridView grid = chooser.findViewById(R.id.gv_photos);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG " + chooser.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null) + " " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + grid.getAdapter().getCount() + " " + (chooser.getContentResolver() == TestSupport.app().getContentResolver()) + " " + grid.getChildCount() + " " + grid.getWidth() + "x" + grid.getHeight());
        for (int p : positions) {
            grid.getChildAt(p).findViewById(R.id.img_thumbnail).performClick();
        }
    }

    private static void done(ChoosePhotosActivity chooser) {
        chooser.findViewById(R.id.txt_button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.ImageView cell(MainActivity editor, int id) {
        android.widget.ImageView cell = editor.findViewById(id);
        assertNotNull(cell);
        return cell;
    }

    private static int left(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[0];
    }

    private static String name(Activity activity, int id) {
        return activity.getResources().getResourceEntryName(id);
    }
}
