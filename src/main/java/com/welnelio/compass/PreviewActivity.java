/*
 * Shows the bitmap that MainActivity holds in its static capBmp and lets the user save it, share
 * it or ask for help. Download checks a storage permission chosen by SDK level. If it is held, the
 * button calls MainActivity.writeFile. If not, it requests the permission with code 102, and
 * onRequestPermissionsResult then either saves or opens permissions_act. Share inserts the bitmap
 * into the media store and sends its URI through a chooser. A warning icon blinks for as long as
 * the screen is up, and handlers that take a View close the screen, go back or open a chat link.
 */
package com.welnelio.compass;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class PreviewActivity extends AppCompatActivity {

    private ImageView imgPreview;
    private Button btnDownload, btnShare;
    public boolean storagePermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // Setting activity info
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Dark status bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        imgPreview = findViewById(R.id.imgPreview);
        btnDownload = findViewById(R.id.btnDownload);
        btnShare = findViewById(R.id.btnShare);

        try {
            // capBmp is static state shared with MainActivity. When it is null the image view is
            // left as it is, and any exception here is swallowed so the screen still opens.
            if(MainActivity.capBmp != null){
                imgPreview.setImageBitmap(MainActivity.capBmp);
            }
        }catch (Exception ignored){}

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 33 and up the button checks READ_MEDIA_IMAGES. Below that it checks
                // WRITE_EXTERNAL_STORAGE. Both branches request code 102, so a grant comes back
                // through onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(PreviewActivity.this, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PreviewActivity.this, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 102);
                    } else {
                        try {
                            // The download toast appears only if writeFile returns normally. A
                            // failed write says so instead.
                            MainActivity.writeFile(MainActivity.capBmp);
                            // The folder in this message comes from the folder_path string. Where
                            // the file really goes is decided by writeFile.
                            Toast.makeText(getApplicationContext(), "Image download to \"Download/" + getResources().getString(R.string.folder_path) + "\"", Toast.LENGTH_SHORT).show();

                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(PreviewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PreviewActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
                    } else {
                        try {
                            MainActivity.writeFile(MainActivity.capBmp);
                            Toast.makeText(getApplicationContext(), "Image download to \"Download/" + getResources().getString(R.string.folder_path) + "\"", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no captured bitmap, share does nothing and shows no toast. Any
                    // exception thrown while sharing shows "Image not shared" instead.
                    if(MainActivity.capBmp != null){
                        sharePalette(MainActivity.capBmp);
                    }
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Animation
        ImageView imgWarning = findViewById(R.id.img_warning);
        // Alpha goes from 0 to 1 over 150 ms, then REVERSE fades it back out, and INFINITE repeats
        // this for as long as the view is shown.
        Animation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(150); //You can manage the time of the blink with this parameter
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        imgWarning.startAnimation(blinkAnimation);

    }

    private boolean permissionCheck() {
        //for storage write permission check
        if (ActivityCompat.checkSelfPermission(PreviewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PreviewActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 102);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults is empty when the request is interrupted, which falls to the else branch.
        // Only the first result is read, which matches the one permission each request asks for.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                MainActivity.writeFile(MainActivity.capBmp);
                Toast.makeText(getApplicationContext(), "Image download to \"Download/" + getResources().getString(R.string.folder_path) + "\"", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            }

        } else {
            // A denied or cancelled request opens permissions_act instead of saving.
            Intent intent = new Intent(PreviewActivity.this, permissions_act.class);
            startActivity(intent);
        }
    }

    private void sharePalette(Bitmap bmp){
        // Each share inserts a new copy of the bitmap into the shared media store and shares the
        // content URI it returns.
        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "palette" , "share palette"));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public void closeApp(View view) {
        // Yes finishes only this activity. No dismisses the dialog and changes nothing.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing " + getResources().getString(R.string.app_name))
                .setMessage("Are you sure you want to close this app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    public void goBack(View view) {
        // Calls the default back handling directly, as the system back button would.
        super.onBackPressed();
    }

    public void accuracyActWeb(View view) {

// Creating a new intent to open whatsapp
        if (isWhatsAppInstalled("com.whatsapp")) {
            // The link is a VIEW intent on a web URL carrying a phone number and a prefilled
            // message. NO_HISTORY keeps the opened activity out of the history stack.
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            sendIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);

//Here you can place predefined message if want
            sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "+910000000000" + "&text=Hi Northwind Advisors I have just used Vastu Compass app. I need some help."));
            startActivity(sendIntent);

        } else {
            // Without that package the user gets a long snackbar and no intent is sent.
            Snackbar.make(this.findViewById(android.R.id.content),
                    "WhatsApp is not installed!",
                    Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Reports installed when the package manager knows the package; getPackageInfo throws
     * NameNotFoundException for a package that is not installed.
     */
    private boolean isWhatsAppInstalled(String uri) {
        boolean whatsapp_app_installed;
        try {
            getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            whatsapp_app_installed = true;
        } catch (Exception e) {
            e.printStackTrace();
            whatsapp_app_installed = false;
        }
        return whatsapp_app_installed;
    }

}
