/*
 * Base class for activities that sell one pro-version product through an in-app billing helper. A
 * subclass calls initIAPIfNeed, which does nothing when the stored pro flag is already set.
 * Otherwise it sets up the helper asynchronously, registers for purchase-update broadcasts and
 * queries owned SKUs, turning pro on if the pro product is among them. buyIAP starts the purchase
 * flow only after setup succeeded. Its result comes back through onActivityResult to the helper
 * and then to mPurchaseFinishedListener, which stores the pro flag and restarts the app at
 * SplashActivity.
 */
package com.obvadex.thephotoapps.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;

import com.obvadex.thephotoapps.R;
import com.obvadex.thephotoapps.utils.FirebaseAnalyticsHelper;
import com.obvadex.thephotoapps.utils.MySharePreference;
import com.obvadex.thephotoapps.utils.ProVersionHelper;
import com.obvadex.thephotoapps.utils.iap.util.IabBroadcastReceiver;
import com.obvadex.thephotoapps.utils.iap.util.IabHelper;
import com.obvadex.thephotoapps.utils.iap.util.IabResult;
import com.obvadex.thephotoapps.utils.iap.util.Inventory;
import com.obvadex.thephotoapps.utils.iap.util.Purchase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseBillingActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener{
    // The helper object
    private IabHelper mHelper;
    /**
     * Becomes true only inside a successful setup callback, and buyIAP refuses to launch a
     * purchase while it is false.
     */
    private boolean isSetupSuccessfully = false;
    private IabBroadcastReceiver mBroadcastReceiver;

    /**
     * Injected from string resources by BaseBillingActivity_ViewBinding, so binding must happen
     * before initIAPIfNeed passes this key to the helper.
     */
    @BindString(R.string.google_secret_key) String base64EncodedPublicKey;

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // Every billing callback in this class first checks that mHelper is still non-null and
            // ignores the result otherwise.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                // Only a successful consumption is posted on the default EventBus; subscribers
                // receive the Purchase object itself.
                EventBus.getDefault().post(purchase);
            }
        }
    };


    @BindString(R.string.pro_version_id)
    String productIdProversion;

    public void initIAPIfNeed(){
        // When pro is already stored, no helper is created and mHelper stays null, so all the
        // guarded callbacks and onActivityResult do nothing.
        if(MySharePreference.getInstance(this).isProVersion())
            return;

        //Create IAP Helper
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    return;
                }

                if (mHelper == null) return;

                // The flag is set before the broadcast registration and inventory query, so buyIAP
                // can proceed even if the inventory query later fails.
                isSetupSuccessfully = true;
                // Dynamically register for broadcast messages about updated purchases.
                mBroadcastReceiver = new IabBroadcastReceiver(BaseBillingActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The receiver is registered only on this path, which is why onDestroy checks it
                // for null before unregistering.
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                try {
                    // Runs asynchronously, and its result arrives in mGotInventoryListener.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {

                }
            }
        });
    }

    @Override
    public void receivedBroadcast() {
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }



            // The list can mix in-app products and subscriptions, and pro is detected by an exact
            // string match against productIdProversion.
            List<String> productIds = inventory.getAllOwnedSkus(); // All the sku owned might be in-app product or subscription

            Timber.e("All owned skus: " + productIds.toString());

            //Check to add Premium
            if(productIds.contains(productIdProversion)){
                // The flag is persisted before the upgrade call, so PhotoApplication also
                // re-applies the content on later launches.
                MySharePreference.getInstance(getApplicationContext()).setProVersion(true);
                ProVersionHelper.upgradePremiumContent(getApplicationContext());
            }

        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            Toast.makeText(BaseBillingActivity.this, "Purchase successfully!", Toast.LENGTH_SHORT).show();
            // The current screen closes and SplashActivity is started before the pro flag is
            // written on the next lines.
            finish();
            startActivity(new Intent(getApplicationContext(), SplashActivity.class));

            MySharePreference.getInstance(getApplicationContext()).setProVersion(true);
            ProVersionHelper.upgradePremiumContent(getApplicationContext());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    public void buyIAP(){



        // Checking the stored pro flag first gives an owner a message instead of a second purchase
        // flow.
        if(MySharePreference.getInstance(this).isProVersion()){
            Toast.makeText(this, "You have pro version already!", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!isSetupSuccessfully){
            Toast.makeText(this, "You cannot purchase this time. Please buy pro version later.", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseAnalyticsHelper.sendEvent(FirebaseAnalyticsHelper.BUY_PRO_VERSION);

        String payload = "";

        try {
            // RC_REQUEST is the request code under which the purchase screen's result returns to
            // onActivityResult.
            mHelper.launchPurchaseFlow(this, productIdProversion, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    // Request code for the purchase flow
    static final int RC_REQUEST = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (mHelper == null) {
            return;
        }

        // The helper gets first chance at every result, and only results it does not claim go on
        // to the superclass.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
