/*
 * Sets up the app process when it starts. It records the singleton instance, activates app-event
 * logging, re-applies premium content through ProVersionHelper and installs a global RxJava error
 * handler. Screen views and events both go through one Google Analytics tracker, which is created
 * on first use.
 */
package com.obvadex.thephotoapps;

import androidx.multidex.MultiDexApplication;

import com.obvadex.thephotoapps.utils.ProVersionHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class PhotoApplication extends MultiDexApplication {

  /**
   * Set in onCreate, so getInstance returns null until the application object has been created.
   */
  private static PhotoApplication Instance;
  private Tracker tracker;

  @Override
  public void onCreate() {
    super.onCreate();
    Instance = this;

    AppEventsLogger.activateApp(this);
    ProVersionHelper.upgradePremiumContent(this);

    setupRxErrorHandler();
  }

  public static PhotoApplication getInstance() {
    return Instance;
  }

  /**
   * Synchronized so that concurrent first calls build only one tracker from the analytics XML
   * configuration.
   */
  synchronized public Tracker getDefaultTracker() {
    if (tracker == null) {
      tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
    }
    return tracker;
  }

  public void sendGAScreenView(String name) {
    try {
      getDefaultTracker().setScreenName(name);
      getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
      // Asks the library to send queued hits now instead of waiting for its next dispatch.
      GoogleAnalytics.getInstance(this).dispatchLocalHits();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void sendGAEvent(String label) {
    // Any exception from building or sending the hit is printed and not rethrown, so an analytics
    // failure never reaches the caller.
    try {
      getDefaultTracker().send(
          new HitBuilders.EventBuilder().setAction(label).build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Swallows undeliverable Rx errors instead of crashing the app
  private void setupRxErrorHandler() {
    RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
      }
    });
  }
}
