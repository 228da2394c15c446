/*
 * Shows a short splash screen, then opens the compass selection screen, while asking Google Play
 * for an immediate in-app update at the same time. onCreate starts the update check and posts a
 * one-second delayed navigation on a shared Handler. If the check succeeds and an immediate update
 * is allowed, the update flow is launched and the pending navigation is dropped, so
 * onActivityResult decides whether to quit or continue. onDestroy clears the Handler so no
 * navigation fires after the activity is gone.
 */
package com.welnelio.compass;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public class SplashActivity extends AppCompatActivity {

    public static int SPLASH_TIME_OUT = 2000;

    private Button btnStart;
    private TextView imgDesignBy;
    private         Boolean             permission = false;
    /**
     * Links the update-flow launch to its result in onActivityResult; results with any other
     * request code are ignored here.
     */
    private int REQUEST_CODE = 11;
    /**
     * Shared by the delayed navigation and the update callback so that either one can cancel the
     * pending runnable.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imgDesignBy = findViewById(R.id.imgDesignBy);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // From API 23 up, this flag makes the status bar icons dark so they stay visible on
            // the white bar set next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(SplashActivity.this, R.color.white));

        inAppUpdate();

        // The no-argument Handler uses this thread's looper, so the runnable runs on the main
        // thread after 1000 ms, unless an update flow has started or the splash is gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               // Finishing the splash keeps it off the back stack, so Back from the next screen
               // does not return here.
               finish();
                Intent intent = new Intent(SplashActivity.this, compassSelectionActivity.class);
                startActivity(intent);

            }
        }, 1000);

    }

    // Starts an immediate Play Store update when one is available
    private void inAppUpdate() {

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask  = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Both checks must pass. An available update that doesn't allow the immediate type
                // is skipped, and the timer then moves on as usual. A failed task has no listener,
                // so the timer also continues.
                if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                SplashActivity.this,
                                REQUEST_CODE
                                );
                        // The flow's result decides what follows, so the timer doesn't open the
                        // next screen meanwhile.
                        handler.removeCallbacksAndMessages(null);
                    } catch (IntentSender.SendIntentException e) {
                        // The handler is not cleared on this path, so the timer still opens the
                        // next screen.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE){
            if(resultCode == RESULT_CANCELED){
                Toast.makeText(this, "Update canceled", Toast.LENGTH_SHORT).show();
                // Closes this activity and those below it in the task, so cancelling the update
                // exits the app.
                finishAffinity();
            } else {
                // Any other result goes on as the timer would have.
                finish();
                startActivity(new Intent(this, compassSelectionActivity.class));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending navigation if the splash is destroyed early, such as by Back, so it
        // cannot open the next screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
