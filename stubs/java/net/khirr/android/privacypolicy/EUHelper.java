// Working replacement for the privacy-policy library's EUHelper (a Kotlin object, hence INSTANCE),
// written from the app's calls: tells whether the device's country is in the EU/GDPR area.
package net.khirr.android.privacypolicy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class EUHelper {
    public static final EUHelper INSTANCE = new EUHelper();

    private static final List<String> EU_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "GB", "IS", "LI", "NO");

    private EUHelper() {
    }

    /** SIM country, else network country, else the locale's country. */
    public boolean isEu(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return EU_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }
}
