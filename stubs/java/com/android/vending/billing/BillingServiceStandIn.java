// Stand-in for the Play Store in-app billing service, served in-process to IabHelper's bind intent
// (under Robolectric through ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
// In-app billing is supported, nothing is owned and no purchase is ever paid: getBuyIntent answers
// "user cancelled" (there is no payment screen). Only a test's own call to ownItem marks an item
// owned; its purchase data carries no signature, so IabHelper's key check still rejects it.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final List<String> ownedSkus = new ArrayList<>();
    private final List<String> buyRequests = new ArrayList<>();

    // Tests only.
    public synchronized void ownItem(String sku) {
        ownedSkus.add(sku);
    }

    // Tests only: the skus getBuyIntent was asked for.
    public synchronized List<String> getBuyRequests() {
        return new ArrayList<>(buyRequests);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        buyRequests.add(sku);
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (String sku : ownedSkus) {
                items.add(sku);
                data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
                signatures.add("");
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }
}
