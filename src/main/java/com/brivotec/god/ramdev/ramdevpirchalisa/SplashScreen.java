/*
 * Shows a splash layout, waits 4 seconds, then loads a full-screen ad and opens StartScreen once
 * that ad is dismissed or fails. The handler post, the ad's load callback and its dismiss or error
 * callbacks form a chain, so StartScreen opens only at the end of it, and onDestroy cancels
 * whatever part of the chain is still pending.
 */
package com.brivotec.god.ramdev.ramdevpirchalisa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class SplashScreen extends AppCompatActivity {
    /**
     * Holds the delayed ad request so onDestroy can cancel it if the splash closes first.
     */
    private Handler mHandler=new Handler();
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
      // The ad is created inside the delayed task, so interstitialAd stays null for the first 4
      // seconds, which onDestroy checks for.
      mHandler.postDelayed(new Runnable() {
           @Override
           public void run() {

                interstitialAd = new InterstitialAd(SplashScreen.this, getResources().getString(R.string.fb_full));

                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    // Both the dismiss and error paths open StartScreen and finish the splash, so
                    // Back does not return to it.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        startActivity( new Intent(SplashScreen.this, StartScreen.class));
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad Error callback
                        startActivity( new Intent(SplashScreen.this, StartScreen.class));
                        finish();
                    }

                    // The ad is shown as soon as loading completes.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        // Show the ad
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };

                // Loading runs asynchronously; the listener attached here receives the load,
                // display, dismiss and error callbacks above.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

           }
       },4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the 4 s are up opens nothing, and a started ad is let go.
        mHandler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
