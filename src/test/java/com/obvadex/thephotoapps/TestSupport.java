package com.obvadex.thephotoapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.android.vending.billing.BillingServiceStandIn;
import com.obvadex.thephotoapps.activity.MainActivity;

import com.obvadex.thephotoapps.utils.Constants;
import com.obvadex.thephotoapps.utils.MySharePreference;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the phone does for the tests: the store's billing service, the content server, the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts the billing stand-in in place for the app's bind intent, as the store app would. */
    public static BillingServiceStandIn installBilling() {
        BillingServiceStandIn billing = new BillingServiceStandIn();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), billing);
        return billing;
    }

    /** Starts the stub content server on the address the build gave R.string.content_host. */
    public static ContentServer startContentServer() throws IOException {
        return startContentServer(new File("stubs/content"));
    }

    /** The same, serving the given data folder. */
    public static ContentServer startContentServer(File dataDir) throws IOException {
        return ContentServer.start(URI.create(app().getString(R.string.content_host)).getPort(), dataDir);
    }

    /** Runs the main looper, and waits for background work, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points Constants' folders at this test's external storage and drops the FileProvider roots an earlier test cached. */
    public static void freshStorage() throws ReflectiveOperationException {
        Constants.APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor/";
        Constants.TEMP_FOLDER = Constants.APP_FOLDER + "temp/";
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A user who is neither pro nor rewarded, whose clicks register. */
    public static void freeUser() throws ReflectiveOperationException {
        MySharePreference.getInstance(app()).setProVersion(false);
        MySharePreference.getInstance(app()).setRewardVersion(false);
        enableClicks();
    }

    /** Turns ButterKnife's click debounce back on: a test that ends right after a click leaves it off for the next test. */
    private static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The editor as the gallery opens it: picture_path to the photo written as a PNG; returns once the photo shows. */
    public static MainActivity startEditor(Bitmap photo) throws IOException {
        File file = new File(app().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app(), MainActivity.class).putExtra("picture_path", file.getPath()).putExtra("orientation", 0);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ImageView foreground = editor.findViewById(R.id.img_foreground);
        waitUntil(() -> foreground.getDrawable() instanceof BitmapDrawable);
        return editor;
    }
}
