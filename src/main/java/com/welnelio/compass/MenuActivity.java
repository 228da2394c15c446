/*
 * Builds the home menu: it styles the status bar, greets the user by the hour and wires five cards
 * to their screens. About, Services and Contact go through openPage to WebActivity with a title
 * and a URL from string resources, and the menu stays underneath them. The view card and the
 * camera button open compassSelectionActivity and MainActivity, then finish this activity, so
 * pressing back there does not return to the menu.
 */
package com.welnelio.compass;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class MenuActivity extends AppCompatActivity {

    private CardView cardAbout, cardServices, cardContact, cardViewCapture, btnCamera;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Status bar styling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version guard.
            View decorView = getWindow().getDecorView();
            // Dark status bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The bar is set to white on every version, so only API 23 and up get the dark icons that
        // stay readable on it.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        // Setting Buttons
        cardAbout = findViewById(R.id.cardAbout);
        cardServices = findViewById(R.id.cardServices);
        cardContact = findViewById(R.id.cardContact);
        cardViewCapture = findViewById(R.id.cardViewCapture);
        btnCamera = findViewById(R.id.btnCamera);
        textView = findViewById(R.id.textView);

        // Day Time
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23, and the four ranges cover every hour, so the greeting is
        // always set. For example, 14 gives "Good Afternoon" and 22 gives "Good Evening".
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            textView.setText("Good Morning");
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            textView.setText("Good Afternoon");
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            textView.setText("Good Evening");
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            textView.setText("Good Evening");
        }

        cardAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("About Vastu Compass",getResources().getString(R.string.about_url));
            }
        });

        cardServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("Our Services", getResources().getString(R.string.service_url));
            }
        });

        cardContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("Contact Us", getResources().getString(R.string.contact_url));
            }
        });

        cardViewCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here takes the menu off the back stack.
                Intent intent = new Intent(MenuActivity.this, compassSelectionActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCapture();
            }
        });

    }

    /**
     * The title and URL go under the keys "titleName" and "webUrl". Renaming a key here changes
     * what the receiving activity is given.
     */
    private void openPage(String pageTitle, String pageUrl){
        Intent intent = new Intent(MenuActivity.this, WebActivity.class);
        intent.putExtra("titleName", pageTitle);
        intent.putExtra("webUrl", pageUrl);
        startActivity(intent);
    }
    /**
     * Goes straight to the camera screen with compassType fixed to "compass_16" rather than a type
     * picked on the selection screen, and closes the menu.
     */
    private void startCapture(){
        Intent intent = new Intent(MenuActivity.this, MainActivity.class);
        intent.putExtra("compassType", "compass_16");
        startActivity(intent);
        finish();
    }

}
