/*
 * Robolectric tests of the pro purchase, the rewarded-video unlock and the premium content lists.
 * Pro status lives in preferences, in a private static ProVersionHelper flag and in static
 * Constants lists. So setUp resets the user to free, snapshots the flag and copies every list, and
 * the @After method writes them back, so an unlock in one test does not carry into the next. The
 * purchase tests talk to a BillingServiceStandIn bound to the store's BIND action.
 */
package com.obvadex.thephotoapps;

import static com.obvadex.thephotoapps.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.BillingServiceStandIn;
import com.kingfisher.easy_sharedpreference_library.SharedPreferencesManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.obvadex.thephotoapps.activity.MenuActivity;
import com.obvadex.thephotoapps.utils.Constants;
import com.obvadex.thephotoapps.utils.MySharePreference;
import com.obvadex.thephotoapps.utils.ProVersionHelper;
import com.obvadex.thephotoapps.utils.iap.util.IabHelper;
import com.obvadex.thephotoapps.utils.iap.util.IabResult;
import com.obvadex.thephotoapps.utils.iap.util.Inventory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingAndRewardTest {
    /**
     * Intent action that IabHelper binds to; iabHelperRefusals maps or blocks it to choose what
     * setup finds.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private MySharePreference prefs;
    private boolean wasUpdated;
    /**
     * Copies taken before each test and written back afterwards.
     */
    private List<Integer> categories, frames, frameIcons, gradients;
    private List<List<Integer>> stickers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        prefs = MySharePreference.getInstance(app());
        TestSupport.freeUser();
        wasUpdated = isUpdated().getBoolean(null);
        isUpdated().setBoolean(null, false);
        categories = new ArrayList<>(Constants.STICKER_CATEGORIES);
        // Each inner sticker list is copied too, because the first inner list is expected to gain
        // an item and a shallow copy could share it.
        Constants.STICKERS.forEach(l -> stickers.add(new ArrayList<>(l)));
        frames = new ArrayList<>(Constants.FRAMES);
        frameIcons = new ArrayList<>(Constants.FRAMES_ICONS);
        gradients = new ArrayList<>(Constants.GRADIENTS);
    }

    @After
    public void restorePremiumContent() throws Exception {
        isUpdated().setBoolean(null, wasUpdated);
        Constants.STICKER_CATEGORIES = categories;
        Constants.STICKERS = stickers;
        Constants.FRAMES = frames;
        Constants.FRAMES_ICONS = frameIcons;
        Constants.GRADIENTS = gradients;
    }

    /**
     * Reflection on a private static field; the null receiver passed to getBoolean and setBoolean
     * is static access.
     */
    private static Field isUpdated() throws NoSuchFieldException {
        Field field = ProVersionHelper.class.getDeclaredField("isUpdated");
        field.setAccessible(true);
        return field;
    }

    /**
     * Returns a new list, so the snapshot passed in stays intact for later comparisons.
     */
    private static <T> List<T> plus(List<T> list, T... more) {
        List<T> all = new ArrayList<>(list);
        all.addAll(Arrays.asList(more));
        return all;
    }

    private static MenuActivity menu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * Idling the main looper lets work posted by the click run before assertions.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyProAsksTheStoreAndStaysUnpaid() {
        BillingServiceStandIn billing = TestSupport.installBilling();
        MenuActivity menu = menu();
        View buy = menu.findViewById(R.id.btnProversion);
        TestSupport.waitUntil(() -> {
            buy.performClick();
            return !billing.getBuyRequests().isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request, for the SKU named by pro_version_id.
        assertEquals(Collections.singletonList(menu.getString(R.string.pro_version_id)), billing.getBuyRequests());
        assertFalse(prefs.isProVersion());
        assertFalse(menu.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyProRefusedWithoutStoreOrWhenAlreadyPro() {
        MenuActivity menu = menu();
        click(menu.findViewById(R.id.btnProversion));
        assertEquals("You cannot purchase this time. Please buy pro version later.", ShadowToast.getTextOfLatestToast());
        prefs.setProVersion(true);
        click(menu.findViewById(R.id.btnProversion));
        assertEquals("You have pro version already!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedVideoUnlocksPremiumAndHidesButton() {
        MenuActivity menu = menu();
        // Accepting the reward dialog starts waiting for the video.
        click(menu.findViewById(R.id.btnReward));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(menu.getString(R.string.mess_waiting_for_reward_ads_video), ShadowToast.getTextOfLatestToast());

        // Completing the video for the configured ad unit sets the reward flag, hides the reward
        // button and appends the pro gradient.
        MoPubRewardedVideos.completeRewardedVideoForTest(menu.getString(R.string.mopub_reward_video_ads_id));
        assertTrue(prefs.isRewardVersion());
        assertEquals(View.GONE, menu.findViewById(R.id.btnReward).getVisibility());
        assertEquals(plus(gradients, R.drawable.gradient_pro_1), Constants.GRADIENTS);
    }

    @Test
    public void premiumContentAppendedOnceForProUser() {
        ProVersionHelper.upgradePremiumContent(app());
        assertEquals(gradients, Constants.GRADIENTS);

        prefs.setProVersion(true);
        ((PhotoApplication) app()).onCreate();
        ProVersionHelper.upgradePremiumContent(app());
        assertEquals(plus(categories, R.drawable.sticker_cat_pro), Constants.STICKER_CATEGORIES);
        List<List<Integer>> expected = new ArrayList<>(stickers);
        // The first sticker category gains one item, and a new category beginning with
        // stickers_back holds the two pro stickers.
        expected.set(0, plus(stickers.get(0), R.drawable.sticker_pro_add_1));
        expected.add(Arrays.asList(R.drawable.stickers_back, R.drawable.sticker_pro_1, R.drawable.sticker_pro_2));
        assertEquals(expected, Constants.STICKERS);
        assertEquals(plus(frames, R.drawable.frame_pro_1), Constants.FRAMES);
        assertEquals(plus(frameIcons, R.drawable.frame_icon_pro_1), Constants.FRAMES_ICONS);
        assertEquals(plus(gradients, R.drawable.gradient_pro_1), Constants.GRADIENTS);
    }

    @Test
    public void proRewardAndExpiry() {
        assertFalse(prefs.isPremiumContentUnlocked());
        prefs.setProVersion(true);
        assertTrue(prefs.isPremiumContentUnlocked());
        prefs.setProVersion(false);

        long before = System.currentTimeMillis();
        prefs.setRewardVersion(true);
        long expiry = SharedPreferencesManager.getInstance().getValue(MySharePreference.KEY_REWARD_EXPIRED_TIME, Long.class, 0L);
        assertTrue(expiry >= before + 86400000L && expiry <= System.currentTimeMillis() + 86400000L);
        assertTrue(prefs.isRewardVersion() && prefs.isPremiumContentUnlocked());

        // Backdating the expiry by 1 ms turns off both the reward and the premium unlock.
        SharedPreferencesManager.getInstance().putValue(MySharePreference.KEY_REWARD_EXPIRED_TIME, System.currentTimeMillis() - 1);
        assertFalse(prefs.isRewardVersion() || prefs.isPremiumContentUnlocked());
        prefs.setRewardVersion(true);
        prefs.setRewardVersion(false);
        assertFalse(prefs.isRewardVersion());
    }

    @Test
    public void iabHelperRefusals() throws Exception {
        BillingServiceStandIn store = new BillingServiceStandIn() {
            @Override
            public synchronized Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
                Bundle answer = new Bundle();
                answer.putParcelable(IabHelper.RESPONSE_BUY_INTENT,
                        PendingIntent.getActivity(app(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }
        };
        store.ownItem("pro_version");
        // Binding the BIND intent with the store's package now reaches this store.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "Store"), store);
        List<IabResult> results = new ArrayList<>();
        IabHelper helper = new IabHelper(app(), app().getString(R.string.google_secret_key));
        helper.startSetup(results::add);
        // One-element arrays let the lambdas hand results out; a failed query leaves null, so the
        // wait keeps going.
        Inventory[] inventory = new Inventory[1];
        TestSupport.waitUntil(() -> results.size() == 1);
        helper.queryInventoryAsync((result, inv) -> inventory[0] = result.isSuccess() ? inv : null);
        TestSupport.waitUntil(() -> inventory[0] != null);
        assertTrue(inventory[0].getAllOwnedSkus().isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] purchase = new Object[2];
        helper.launchPurchaseFlow(activity, "pro_version", 10001, (result, p) -> {
            purchase[0] = result;
            purchase[1] = p;
        }, "");
        // A result for another request code is not claimed by the helper.
        assertFalse(helper.handleActivityResult(MenuActivity.REQUEST_CHOOSE_IMAGE, Activity.RESULT_OK, new Intent()));
        // Well-formed purchase JSON with a signature that does not verify against the configured
        // key.
        Intent forged = new Intent().putExtra(IabHelper.RESPONSE_CODE, 0)
                .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"productId\":\"pro_version\",\"purchaseState\":0}")
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "Zm9yZ2Vk");
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, forged));
        // The callback gets a verification-failure result and no purchase.
        assertTrue(purchase[0].toString().endsWith("(response: " + IabHelper.IABHELPER_VERIFICATION_FAILED + ")"));
        assertNull(purchase[1]);

        // Setup fails in two ways: with no component registered for the intent, and with the
        // action marked unbindable. Both helpers report into results, so the wait counts two.
        results.clear();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), null, null);
        new IabHelper(app(), "").startSetup(results::add);
        shadowOf(app()).declareActionUnbindable(BIND);
        new IabHelper(app(), "").startSetup(results::add);
        TestSupport.waitUntil(() -> results.size() == 2);
        assertTrue(results.get(0).isFailure() && results.get(1).isFailure());
    }
}
