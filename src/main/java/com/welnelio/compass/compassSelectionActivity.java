/*
 * Lets the user pick one of four compass dials. Each option's click listener passes a fixed type
 * string to openCompass, which starts MainActivity with that string as the "compassType" extra and
 * then finishes this screen. The type strings are the only link between the two screens, so adding
 * a dial means adding a value here and handling it in MainActivity.
 */
package com.welnelio.compass;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Compass selection. Each dial choice opens MainActivity with the "compassType" value that
 * MainActivity compares, and closes this screen.
 */
public class compassSelectionActivity extends AppCompatActivity {

    /**
     * One clickable row per dial, looked up by id in onCreate.
     */
    private LinearLayout normalCompass, compass_16, compass32, welneLio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_selection);

        // Status bar styling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Dark status bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        normalCompass = findViewById(R.id.normalCompass);
        compass_16 = findViewById(R.id.compass_16);
        compass32 = findViewById(R.id.compass32);
        welneLio = findViewById(R.id.welneLio);

        normalCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompass("normalCompass");
            }
        });

        compass_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompass("compass_16");
            }
        });

        compass32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompass("compass32");
            }
        });

        welneLio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option sends "welneLioChakra", not its view's name, so a renamed value here
                // must be renamed in MainActivity too.
                openCompass("welneLioChakra");
            }
        });
    }

    /**
     * The "compassType" key and values must match what MainActivity reads.
     */
    private void openCompass(String compassType) {
        Intent intent = new Intent(compassSelectionActivity.this, MainActivity.class);
        intent.putExtra("compassType", compassType);
        startActivity(intent);
        // Finishing after starting MainActivity takes the selection screen off the back stack, so
        // Back from the compass leaves it instead of coming back here.
        finish();
    }
}
