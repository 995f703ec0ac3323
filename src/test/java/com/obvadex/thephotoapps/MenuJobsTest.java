/*
 * Robolectric tests of the splash screen and MenuActivity: the timed start, the banner and reward
 * button by user status, the EU privacy dialog, the rate-us prompt, opening the editor from the
 * gallery or the camera, and the rate-app link. RxJava's computation scheduler is swapped for a
 * TestScheduler, so delays pass only when a test advances it. installApp registers a handler for
 * one intent, and nextStarted pulls started intents one at a time, so tests also call it to
 * discard intents they skip.
 */
package com.obvadex.thephotoapps;

import static com.obvadex.thephotoapps.TestSupport.app;
import static com.obvadex.thephotoapps.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.mopub.mobileads.MoPubView;
import com.obvadex.thephotoapps.activity.MainActivity;
import com.obvadex.thephotoapps.activity.MenuActivity;
import com.obvadex.thephotoapps.activity.SplashActivity;
import com.obvadex.thephotoapps.utils.MySharePreference;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * Every computation-scheduler request gets this scheduler, whose clock moves only through
     * advanceTimeBy.
     */
    private final TestScheduler timers = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        TestSupport.freeUser();
        TestSupport.freshStorage();
    }

    @After
    public void tearDown() {
        // Without this reset the handler would stay installed for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private static MenuActivity menu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Idling runs work posted during setup, such as dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a ResolveInfo for exactly this intent, so the package manager resolves it to an
     * activity in another package.
     */
    private static void installApp(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Handler";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void startOpensMenuAfterSixSeconds() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        timers.advanceTimeBy(5900, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        timers.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerAndRewardButtonOnlyForFreeUsers() throws Exception {
        Field listener = MoPubView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        MenuActivity free = menu();
        assertNotNull(listener.get(free.findViewById(R.id.mopub_banner)));
        assertEquals(View.VISIBLE, free.findViewById(R.id.btnReward).getVisibility());

        MySharePreference.getInstance(app()).setRewardVersion(true);
        assertEquals(View.GONE, menu().findViewById(R.id.btnReward).getVisibility());

        MySharePreference.getInstance(app()).setRewardVersion(false);
        MySharePreference.getInstance(app()).setProVersion(true);
        MenuActivity pro = menu();
        assertNull(listener.get(pro.findViewById(R.id.mopub_banner)));
        assertEquals(View.GONE, pro.findViewById(R.id.btnReward).getVisibility());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void privacyDialogInEuAcceptKeepsMenuDeclineCloses() {
        MenuActivity accepted = menu();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(accepted.isFinishing());
        ShadowAlertDialog.reset();
        menu();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        app().getSharedPreferences("netKhirrPolicies", 0).edit().clear().commit();
        MenuActivity declined = menu();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void rateUsPromptFromThirdLaunch() {
        int after = app().getResources().getInteger(R.integer.rate_us_show_after);
        for (int i = 1; i < after; i++) {
            menu();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        menu();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.rate_us_title), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void galleryPhotoOpensEditor() {
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        installApp(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        MenuActivity menu = menu();
        click(menu, R.id.img_load_photo);
        assertEquals(MenuActivity.REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(menu).getLastRequestedPermission().requestCode);
        // Discards the next started intent so that later checks see only what follows.
        nextStarted();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.onRequestPermissionsResult(MenuActivity.REQUEST_WRITE_EXTERNAL_STORAGE,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        IntentForResult picker = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        nextStarted();

        // The picked content URI is resolved through the provider, giving the file path and the
        // orientation of 90 that go to MainActivity.
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent editor = nextStarted();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/photo.jpg", editor.getStringExtra("picture_path"));
        assertEquals(90, editor.getIntExtra("orientation", 0));

        // Permission is already granted, so the click opens the picker at once. A URI that no
        // provider serves ends in an error toast and no editor.
        click(menu, R.id.img_load_photo);
        picker = shadowOf(menu).getNextStartedActivityForResult();
        nextStarted();
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
        assertNull(nextStarted());
        assertEquals(app().getString(R.string.message_error_occurred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoOpensEditor() {
        MenuActivity menu = menu();
        click(menu, R.id.img_take_photo);
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        assertEquals(0, shadowOf(menu).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(menu).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app()).grantPermissions(both);
        menu.onRequestPermissionsResult(0, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(app().getString(R.string.message_activity_not_found), ShadowToast.getTextOfLatestToast());

        // With a capture handler installed, the intent carries an output URI under the app's own
        // file provider authority.
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        click(menu, R.id.img_take_photo);
        IntentForResult capture = shadowOf(menu).getNextStartedActivityForResult();
        nextStarted();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.obvadex.thephotoapps.provider", output.getAuthority());

        // The camera returns no data intent, so the editor gets the output file, which exists, and
        // the same URI as media_url.
        shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = nextStarted();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        File photo = (File) editor.getSerializableExtra("picture_file");
        assertTrue(photo.exists());
        assertEquals(output, editor.getParcelableExtra("media_url"));

        // The camera may outlive the menu: the recreated menu still opens the photo.
        ActivityController<MenuActivity> second = Robolectric.buildActivity(MenuActivity.class).setup();
        click(second.get(), R.id.img_take_photo);
        nextStarted();
        // The result arrives at a recreated menu, so the photo file must still be found after
        // recreation for picture_file to be set.
        shadowOf(second.recreate().get()).callOnActivityResult(MenuActivity.REQUEST_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        assertNotNull(nextStarted().getSerializableExtra("picture_file"));
    }

    @Test
    public void rateAppOpensStoreOrWebPage() {
        shadowOf(app()).checkActivities(true);
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.obvadex.thephotoapps")));
        MenuActivity menu = menu();
        click(menu, R.id.img_rate_app);
        assertEquals("http", nextStarted().getData().getScheme());

        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvadex.thephotoapps")));
        click(menu, R.id.img_rate_app);
        assertEquals("market://details?id=com.obvadex.thephotoapps", nextStarted().getDataString());
    }

    /**
     * Answers any query with one row: the DATA column holds a fixed path and every other requested
     * column holds 90, which reaches the editor as orientation.
     */
    public static class GalleryProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? "/sdcard/DCIM/photo.jpg" : 90;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
