/*
 * Talks to the Play Store billing service through its AIDL binder, reporting through callbacks.
 * startSetup has to connect first: it binds the service, stores the binder in mService and reports
 * whether in-app billing is supported. queryInventoryAsync then pages owned purchases on a worker
 * thread and posts the result to the main thread, while launchPurchaseFlow opens the store's buy
 * screen and handleActivityResult finishes it. The mAsyncInProgress flag lets only one query or
 * purchase run at a time and is cleared before each listener call that ends one.
 */
package com.obvadex.thephotoapps.utils.iap.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Client of the Play Store in-app billing service (API 3, in-app items only). A purchase counts
 * only when its signature verifies (SHA1withRSA) against the app's base64 public key.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own result codes, all negative, so none equals 0 and IabResult.isSuccess is
     * false for each.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Present in a getPurchases bundle when more owned items follow on a further page.
     */
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * Called on the main thread, through mMainHandler.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * The purchase is null on every failure path.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    private final String mSignatureBase64;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Set when the service connects and cleared on disconnect; while null, queries and purchases
     * report a disconnected service.
     */
    private IInAppBillingService mService;
    /**
     * Single-operation lock: set by startAsync, cleared before the listener that ends the
     * operation is called.
     */
    private boolean mAsyncInProgress = false;
    /**
     * Request code and listener of the purchase in flight; the listener is null when none is,
     * which handleActivityResult uses to ignore other results.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * The listener hears back either synchronously, when binding fails, or later from
     * onServiceConnected with the support check's result.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface gives null for a null binder, which is reported as billing
                // unavailable.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // The service's own code is passed on, so any value other than 0 reads as a
                    // failure in IabResult.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "In-app billing not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException during setup."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Recent Android versions reject implicit service intents in bindService, so the package
        // is named.
        intent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            bound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            logDebug("bindService refused: " + e);
        }
        // Without a binding onServiceConnected never runs, so the failure has to be reported here;
        // a SecurityException ends up here too.
        if (!bound) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any thread starts when another operation is running, leaving that
        // operation's flag set.
        startAsync("queryInventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                // Runs the blocking service calls off the main thread; the inventory is only read
                // after the post below hands it to the main thread.
                final IabResult result = queryPurchases(inventory);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the listener runs so the listener can start another
                        // operation right away.
                        mAsyncInProgress = false;
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    private IabResult queryPurchases(Inventory inventory) {
        // Read once into a local so a disconnect during the loop can't change the binder between
        // the null check and the calls.
        IInAppBillingService service = mService;
        if (service == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service disconnected.");
        }
        String token = null;
        try {
            // One call per page: if the first bundle carries token t and the second none,
            // getPurchases runs twice, with null and then t.
            do {
                Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, token);
                int response = getResponseCode(owned);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return new IabResult(response, "Error refreshing inventory.");
                }
                List<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                List<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                // A page with missing or unequal lists ends the query as a failure, though
                // purchases from earlier pages stay in the inventory passed in.
                if (data == null || signatures == null || data.size() != signatures.size()) {
                    return new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase list.");
                }
                for (int i = 0; i < data.size(); i++) {
                    // An item whose signature fails is skipped, not treated as an error, so the
                    // query can still succeed without it.
                    if (verifyPurchase(mSignatureBase64, data.get(i), signatures.get(i))) {
                        // Purchase throws JSONException when the data is not JSON or lacks
                        // productId, which fails the whole query.
                        inventory.addPurchase(new Purchase(data.get(i)));
                    } else {
                        logDebug("Owned item not counted: signature verification failed.");
                    }
                }
                token = owned.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(token));
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase data.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Sets the flag first; every exit below except a started buy screen clears it again.
        startAsync("launchPurchaseFlow");
        try {
            if (mService == null) {
                throw new RemoteException("Billing service disconnected.");
            }
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                mAsyncInProgress = false;
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null) {
                endPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent"));
                return;
            }
            // Stored before the buy screen starts, because handleActivityResult matches its result
            // by this code and listener.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // Returns at once; the outcome comes later through the activity's onActivityResult,
            // which has to call handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            endPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."));
        } catch (RemoteException e) {
            endPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for a result it does not own, so the activity can handle it: another
        // request code, or no purchase in flight.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // Kept in a local because endPurchase clears mPurchaseListener before calling the
        // listener.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (data == null) {
            endPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"));
            return true;
        }
        // With no extras or no RESPONSE_CODE this is 0, so RESULT_OK alone reaches signature
        // verification.
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // Both the activity result and the service code must be OK; then the signature decides,
        // and missing data or signature fails it.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
                endPurchase(listener, new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"));
                return true;
            }
            try {
                Purchase purchase = new Purchase(purchaseData);
                mAsyncInProgress = false;
                mPurchaseListener = null;
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                endPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."));
            }
        } else if (resultCode == Activity.RESULT_OK) {
            endPurchase(listener, new IabResult(response, "Problem purchasing item."));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            endPurchase(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."));
        } else {
            endPurchase(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."));
        }
        return true;
    }

    /**
     * Clears the flag and listener before calling out, so the listener may start a new operation;
     * the purchase is always null here.
     */
    private void endPurchase(OnIabPurchaseFinishedListener listener, IabResult result) {
        mAsyncInProgress = false;
        mPurchaseListener = null;
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    private void startAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start " + operation + " because another async operation is in progress.");
        }
        mAsyncInProgress = true;
    }

    /**
     * Reads RESPONSE_CODE as Integer or Long alike: Long 7 gives 7, a missing code or bundle gives
     * 0, and any other type gives IABHELPER_BAD_RESPONSE.
     */
    private static int getResponseCode(Bundle b) {
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        return o instanceof Number ? ((Number) o).intValue() : IABHELPER_BAD_RESPONSE;
    }

    // Checks the service's signature of the purchase data against the app's public key.
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is base64 DER in X.509 SubjectPublicKeyInfo form, as X509EncodedKeySpec
            // expects.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
