// Working replacement for the five-stars rating library's FiveStarsDialog, written from the app's
// calls: counts the app's openings and from the n-th on asks for a star rating until answered.
// A rating at or above the upper bound opens the store page, a lower one a feedback email.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class FiveStarsDialog {
    public static final String PREFS_NAME = "fiveStarsDialog";
    public static final String KEY_OPENINGS = "openings";
    public static final String KEY_ANSWERED = "answered";

    private final Context context;
    private final String feedbackEmail;
    private final SharedPreferences prefs;
    private String rateText;
    private String title;
    private boolean forceMode;
    private int upperBound = 4;

    public FiveStarsDialog(Context context, String feedbackEmail) {
        this.context = context;
        this.feedbackEmail = feedbackEmail;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Forced: the prompt cannot be dismissed by back or a touch outside, only by its buttons. */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /** Counts this opening; shows the prompt from the n-th opening on until it is answered. */
    public void showAfter(int n) {
        int openings = prefs.getInt(KEY_OPENINGS, 0) + 1;
        prefs.edit().putInt(KEY_OPENINGS, openings).apply();
        if (openings >= n && !prefs.getBoolean(KEY_ANSWERED, false)) {
            show();
        }
    }

    private void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        TextView message = new TextView(context);
        message.setText(rateText);
        layout.addView(message);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setTag("five_stars_rating");
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(!forceMode)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (ratingBar.getRating() > 0) rated((int) ratingBar.getRating());
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    private void rated(int stars) {
        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
        if (stars >= upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            context.startActivity(email);
        }
    }
}
