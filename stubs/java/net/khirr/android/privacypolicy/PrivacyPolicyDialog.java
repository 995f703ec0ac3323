// Working replacement for the privacy-policy library's PrivacyPolicyDialog, written from the app's
// calls: an AlertDialog with the policy lines, the terms and privacy links, accept and cancel.
// Acceptance is stored in preferences "netKhirrPolicies", key "netKhirrPoliciesAccepted".
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {
    public static final String PREFS_NAME = "netKhirrPolicies";
    public static final String KEY_ACCEPTED = "netKhirrPoliciesAccepted";

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    private final Context context;
    private final String termsUrl;
    private final String privacyUrl;
    private final List<String> lines = new ArrayList<>();
    private boolean europeOnly;
    private OnClickListener listener;

    public PrivacyPolicyDialog(Context context, String termsUrl, String privacyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setEuropeOnly(boolean europeOnly) {
        this.europeOnly = europeOnly;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** Outside the EU with europeOnly: nothing. Already accepted: onAccept(false), no dialog. */
    public void show() {
        if (europeOnly && !EUHelper.INSTANCE.isEu(context)) {
            return;
        }
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            if (listener != null) listener.onAccept(false);
            return;
        }

        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append("\u2022 ").append(line).append("\n\n");
        }
        text.append("Terms of service: ").append(termsUrl).append("\n\n");
        text.append("Privacy policy: ").append(privacyUrl);

        TextView message = new TextView(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, 0);
        message.setText(text);
        Linkify.addLinks(message, Linkify.WEB_URLS);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scroll = new ScrollView(context);
        scroll.addView(message);

        // Title and texts are fixed here, whereas the library's dialog lets the app set its title
        // and terms subtitle.
        new AlertDialog.Builder(context)
                .setTitle("Privacy policy")
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton("Accept", (d, which) -> {
                    prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    if (listener != null) listener.onAccept(true);
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }
}
