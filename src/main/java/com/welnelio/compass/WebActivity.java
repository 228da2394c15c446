/*
 * Shows a web page inside the app under a header title, both taken from the starting intent's
 * "titleName" and "webUrl" extras. It sets the status bar style, fills the header, loads the page
 * into the WebView, and closes when the back image is tapped.
 */
package com.welnelio.compass;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Shows the page given in "webUrl" under the title given in "titleName". The WebViewClient keeps
 * links inside the app.
 */
public class WebActivity extends AppCompatActivity {

    private TextView header_text_newsP;
    private WebView webView;
    private ImageView goBackFromWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Status bar styling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Dark status bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        header_text_newsP = findViewById(R.id.header_text_newsP);
        webView = findViewById(R.id.webView);
        goBackFromWeb = findViewById(R.id.goBackFromWeb);

        // getStringExtra gives null when the caller left out "titleName", so the header is then
        // empty.
        header_text_newsP.setText(getIntent().getStringExtra("titleName"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));

        goBackFromWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this screen and returns to whichever screen started it. Pages
                // visited inside the WebView are not stepped back through first.
                finish();
            }
        });
    }
}
