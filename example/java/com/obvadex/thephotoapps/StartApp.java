/*
 * Runs the app from launcher to menu in one Robolectric test. start() sets up the content server
 * and the billing binding before any activity exists, then builds each activity in turn, and
 * screen() saves each decor view as a PNG.
 */
package com.obvadex.thephotoapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.obvadex.thephotoapps.activity.MenuActivity;
import com.obvadex.thephotoapps.activity.SplashActivity;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric as a phone would, from the launcher intent through the
 * splash to the menu, with the stub content server and the billing stand-in in place, and writes a
 * PNG of each screen it shows into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Serves files from stubs/content on the port of the content_host resource URI, so the
        // app's requests to that host reach this server.
        ContentServer server = ContentServer.start(URI.create(app.getString(R.string.content_host)).getPort(),
                new File("stubs/content"));
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Any bindService call with this action and package, as IabHelper.startSetup makes,
        // connects to the given BillingServiceStandIn binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), new BillingServiceStandIn());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        screen(splash, "1-splash");

        // Waits 6.5 seconds of real time, then runs the main looper's queued tasks, after which
        // the splash is expected to have started the next activity.
        Thread.sleep(6500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Robolectric records started activities without creating them, so the menu is built here
        // from the recorded intent.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen(menu, "2-menu");
        server.stop();
    }

    private static void screen(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws if the view has zero width or height, so the activity must be
        // visible and laid out first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + name + ": " + activity.getClass().getSimpleName());
    }
}
