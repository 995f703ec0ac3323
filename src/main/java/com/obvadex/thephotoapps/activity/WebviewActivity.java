/*
 * Opens a given URL in a WebView, with a title bar and a back button. Callers start it through
 * startWebView, which puts the URL in the intent extras that onCreate reads.
 */
package com.obvadex.thephotoapps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvadex.thephotoapps.R;

public class WebviewActivity extends AppCompatActivity {
    /**
     * Intent extra key shared by startWebView and openWebView.
     */
    private static final String KEY_URL = "url";

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Sets the URL extra that openWebView reads; without that extra, openWebView gets null.
     */
    public static void startWebView(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        openWebView();
    }

    private void openWebView() {
        String url = getIntent().getStringExtra(KEY_URL);
        // JavaScript is turned on before loading so that scripts on the page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }
}
