/*
 * Shows one of two quiz fragments, chosen from values stored in the "geo_main" shared preferences,
 * next to a banner ad and an interstitial ad. onCreate loads both ads, reads the stored menu
 * string, index and switch flag, then commits FragmentOne or FragmentTwo into the fragment1
 * container. Back opens SecondActivity, shows the interstitial if loaded, and finishes.
 */
package labs.emeraldys.worldgeographyquiz;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ThirdActivity extends AppCompatActivity {

    private static String MY_PREFS_mainIndex = "geo_main";
    /**
     * Preference file name used by readArrayItem; it stays null until onCreate copies
     * MY_PREFS_mainIndex into it.
     */
    private static String MY_PREFS_NAME;

    String switch_index_str;

    String mainmenuString;
    int mainmenuIndex;
    int i;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdView mAdView = (AdView) findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);
        prepareAd();

        // Must run before the readArrayItem calls below, because they open the file named by
        // MY_PREFS_NAME.
        MY_PREFS_NAME = MY_PREFS_mainIndex;
        mainmenuString = readArrayItem(this, "mainmenuString");
        // Strips at most one quote at each end, so "\"abc\"" becomes abc while inner quotes
        // remain.
        mainmenuString = mainmenuString.replaceAll("^\"|\"$", "");

        mainmenuIndex = Integer.parseInt(readArrayItem(this, "mainmenuIndex"));
        switch_index_str = readArrayItem(this, "switch");

        FragmentOne fragment1;
        FragmentTwo fragment2;

        // A switch value other than 0 or 1 commits no fragment, leaving the container as the
        // layout defines it.
        if (switch_index_str.equalsIgnoreCase("0")) {
            fragment1 = new FragmentOne();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment1, fragment1);
            fragmentTransaction.commit();
        }
        else if (switch_index_str.equalsIgnoreCase("1")) {
            fragment2 = new FragmentTwo();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment1, fragment2);
            fragmentTransaction.commit();
        }


    }

    @Override
    public void onBackPressed() {
        int requestCode = 0;
        Intent returnIntent = new Intent(ThirdActivity.this, SecondActivity.class);
        startActivityForResult(returnIntent, requestCode);
        // A new interstitial is requested right after showing, so a later back press can show a
        // fresh one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            prepareAd();
        }
        finish();
    }

    /**
     * Each call replaces mInterstitialAd with a new instance, requested with the same G content
     * rating as the banner.
     */
    public void prepareAd() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(ThirdActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
        // Loads an ad into the interstitial
        AdRequest adRequestInter = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mInterstitialAd.loadAd(adRequestInter);
    }

    /**
     * Returns null when the key is absent, so callers here rely on each key having been stored
     * beforehand.
     */
    public String readArrayItem(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        return prefs.getString(key, null);
    }



}
