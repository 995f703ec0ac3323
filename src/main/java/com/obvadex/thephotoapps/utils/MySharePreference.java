/*
 * Keeps the pro and reward unlock flags in shared preferences through SharedPreferencesManager,
 * which the singleton's constructor initialises once with the first context passed to getInstance.
 * A reward unlock counts only while its stored expiry time is still later than the current clock,
 * and isPremiumContentUnlocked is true when either flag holds.
 */
package com.obvadex.thephotoapps.utils;

import android.content.Context;

import com.kingfisher.easy_sharedpreference_library.SharedPreferencesManager;

public class MySharePreference {
    private static MySharePreference mySharePreference;
    public static final String KEY_IS_PRO = "isPro";
    public static final String KEY_IS_REWARD = "isReward";
    public static final String KEY_REWARD_EXPIRED_TIME = "expiredTime";

    private MySharePreference(Context context) {
        SharedPreferencesManager.init(context, true);
    }

    /**
     * Later calls ignore their context, because the manager was set up by the first call.
     */
    public static synchronized MySharePreference getInstance(Context context) {
        if (mySharePreference == null) {
            mySharePreference = new MySharePreference(context);
        }
        return mySharePreference;
    }

    public boolean isProVersion(){
        return SharedPreferencesManager.getInstance().getValue(KEY_IS_PRO, Boolean.class, false);
    }

    public void setProVersion(boolean isPro){
        SharedPreferencesManager.getInstance().putValue(KEY_IS_PRO, isPro);
    }

    /**
     * Both keys must agree: if isReward is true but the expiry is the default 0 or already past,
     * the result is false.
     */
    public boolean isRewardVersion(){
        return SharedPreferencesManager.getInstance().getValue(KEY_IS_REWARD, Boolean.class, false)
                && SharedPreferencesManager.getInstance().getValue(KEY_REWARD_EXPIRED_TIME, Long.class, 0L) > System.currentTimeMillis();
    }

    /**
     * Passing false clears the flag but leaves the old expiry stored, and the cleared flag alone
     * keeps isRewardVersion false.
     */
    public void setRewardVersion(boolean isReward){
        SharedPreferencesManager.getInstance().putValue(KEY_IS_REWARD, isReward);
        if (isReward){
            // Reward lasts one day
            long expiredTime = System.currentTimeMillis() + 86400000L;
            SharedPreferencesManager.getInstance().putValue(KEY_REWARD_EXPIRED_TIME, expiredTime);
        }
    }

    public boolean isPremiumContentUnlocked(){
        return isProVersion() || isRewardVersion();
    }
}
