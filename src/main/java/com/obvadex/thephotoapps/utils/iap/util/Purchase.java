package com.obvadex.thephotoapps.utils.iap.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase as the billing service reports it, read for its sku from the purchase data (JSON). */
public class Purchase {
    private final String mSku;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() { return mSku; }
}
