/*
 * Shows a promoted app's name, size, description, logo and four screenshots, all taken from
 * AppConfig string lookups, and opens that app's Play Store page when the install area is tapped.
 * Picasso loads each image in the background into its view from the string that config returns.
 * Pressing back closes this screen and the rest of the task's activities.
 */
package com.velbero.allmovie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velbero.allmovie.R;
import com.velbero.allmovie.util.AppConfig;
import com.squareup.picasso.Picasso;

public class NewInstallActivity extends AppCompatActivity {

    LinearLayout installLayout;
    TextView detailText, appNameText, appSizeText;
    private AppConfig config;
    ImageView firstImage, secondImage, thirdImage, fourthImage, logoImage;

    @Override
    public void onBackPressed() {
        finish();
        // finishAffinity also finishes the activities below this one that share its task affinity,
        // so back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_install);
        if (config == null) {
            config = new AppConfig(NewInstallActivity.this);
        }
        // Any exception in view lookup or loading is printed and stops the remaining steps, so the
        // screen may be only partly filled; e.g. a null view from findViewById makes its setText
        // throw NullPointerException.
        try {
            firstImage = findViewById(R.id.img1);
            secondImage = findViewById(R.id.img2);
            thirdImage = findViewById(R.id.img3);
            fourthImage = findViewById(R.id.img4);

            logoImage = findViewById(R.id.logo);

            appNameText = findViewById(R.id.appname);
            appSizeText = findViewById(R.id.appsize);

            installLayout = findViewById(R.id.twol);

            detailText = findViewById(R.id.descri);
            detailText.setText(config.getString(AppConfig.DETAIL_KEY, "detail"));

            appNameText.setText(config.getString(AppConfig.NAME_KEY, "name"));
            appSizeText.setText(config.getString(AppConfig.SIZE_KEY, "size"));
            Picasso.get().load(config.getString(AppConfig.LOGO_KEY, "logo")).into(logoImage);
            Picasso.get().load(config.getString(AppConfig.IMG1_KEY, "img1")).into(firstImage);
            Picasso.get().load(config.getString(AppConfig.IMG2_KEY, "img2")).into(secondImage);
            Picasso.get().load(config.getString(AppConfig.IMG3_KEY, "img3")).into(thirdImage);
            Picasso.get().load(config.getString(AppConfig.IMG4_KEY, "img4")).into(fourthImage);

            installLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at tap time, so the current config value is used; e.g.
                    // "com.example.app" gives the URL ending in details?id=com.example.app.
                    String packageName = config.getString(AppConfig.PACKAGE_KEY, "packa");
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("https://play.google.com/store/apps/details?id=" + packageName));
                    // This runs later on click, outside the try above, so an
                    // ActivityNotFoundException when nothing can view the URL is not caught here.
                    startActivity(i);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
