/*
 * Holds verified purchases keyed by sku; a repeat sku replaces the earlier purchase but keeps its
 * first position.
 */
package com.obvadex.thephotoapps.utils.iap.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The verified purchases the user owns, by sku. */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    /**
     * Returns a copy of the keys.
     */
    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(mPurchaseMap.keySet());
    }
}
