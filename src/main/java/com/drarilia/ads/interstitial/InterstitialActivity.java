/*
 * Shows a full-screen image ad and hands a result back to the activity that launched it. onCreate
 * reads package names, an image URL and a background color from the intent extras, wraps them in
 * an AdInfo and loads the image into the ad view with Glide. Every exit runs through
 * finishWithResult: result 1 when the user dismisses the ad, result 0 when the extras lack the
 * data to show it. A StoreAvailability instance is created on the first onCreate and shared by
 * later launches.
 */
package com.drarilia.ads.interstitial;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.market.StoreAvailability;
import app.market.ClickHandler;

import app.market.AdInfo;
import app.ads.TextHelper;
import com.bumptech.glide.Glide;

public class InterstitialActivity extends AppCompatActivity {
    public StoreAvailability adController;

    public ImageView adImageView;

    public AdInfo adInfo;

    public String imageUrl;

    public InterstitialActivity() {
        super(0);
    }

    /**
     * The caller reads extra_backResult and extra_adPackageName. The package name is null when
     * adInfo was never built, which happens when the intent carries no extras.
     */
    public final void finishWithResult(int intExtra) {
        Intent intent = new Intent();
        intent.putExtra("extra_backResult", intExtra);
        intent.putExtra("extra_adPackageName", this.adInfo != null ? this.adInfo.adPackageName : null);
        setResult(-1, intent);
        finish();
    }

    /**
     * Dismissing through this handler reports the same result, 1, as the back key.
     */
    public void closeAd(View view) {
        finishWithResult(1);
    }

    @Override
    public final void onBackPressed() {
        finishWithResult(1);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView. 1 is FEATURE_NO_TITLE, 1024 is
        // FLAG_FULLSCREEN and 128 is FLAG_KEEP_SCREEN_ON.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        setContentView(2131492922);
        TextHelper.resolve("", "");
        String key = TextHelper.resolve("", "");
        // Only the first launch in the process creates the instance, so the key and the 1 passed
        // here take effect only then.
        if (StoreAvailability.instance == null) {
            StoreAvailability.instance = new StoreAvailability(this, key, 1);
        }
        this.adController = StoreAvailability.instance;
        Bundle extras = getIntent().getExtras();
        // -16777216 is opaque black (0xFF000000). It stays the navigation bar color when there are
        // no extras or no extra_bckColor.
        int i = -16777216;
        if (extras != null) {
            String string = extras.getString("extra_gpPackage", null);
            this.imageUrl = extras.getString("", null);
            String string2 = extras.getString("extra_amPackage", null);
            String string3 = extras.getString("extra_ssPackage", null);
            String string4 = extras.getString("", null);
            i = extras.getInt("extra_bckColor", -16777216);
            // AdInfo is built before the check below, so even the early exit puts the package name
            // in the result.
            this.adInfo = new AdInfo(null, null, null, null, i, string, string2, string3, string4);
            // Without extra_gpPackage or an image URL the activity returns result 0 and sets up no
            // views.
            if (string == null || this.imageUrl == null) {
                finishWithResult(0);
                return;
            }
        }
        Window window = getWindow();
        window.addFlags(128);
        window.setFlags(1024, 1024);
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setNavigationBarColor
        // needs in order to take effect.
        window.addFlags(Integer.MIN_VALUE);
        window.setNavigationBarColor(i);
        // adInfo is null only when the intent had no extras, and that case finishes with result 0.
        if (this.adInfo != null) {
            this.adImageView = (ImageView) findViewById(2131296487);
            this.adImageView.setBackgroundColor(this.adInfo.backgroundColor);
            this.adImageView.setOnClickListener(new ClickHandler(this, 1));
            String str = this.imageUrl;
            // Glide loads the image asynchronously and fitCenter keeps its aspect ratio, so any
            // uncovered area shows the background color set above.
            Glide.with(this).load(str).fitCenter().into(this.adImageView);
            return;
        }
        finishWithResult(0);
    }
}
