/*
 * Supplies Google Mobile Ads banners and interstitials from one shared instance, and falls back to
 * a house banner image that opens another app's store page when tapped. Ad unit ids are looked up
 * in adMap by placement type, keyed first by ad size. Interstitials may be preloaded into
 * preloadMap, and each is then handed out once. Callers get the instance, create a view or
 * interstitial, then pass it to createRequest to load it. Every check and view uses the activity
 * refreshed by getInstance, and devices inside Firebase Test Lab never get real ads or requests.
 */
package com.elletor.zeropointwaves.Utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.R;
import com.elletor.zeropointwaves.Utility.Constants.AdMobsType;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdMobs implements View.OnClickListener {

    private static final String APP_ID_TEST = "ca-app-pub-3940256099942544~3347511713";
    private static final String APP_ID_PROD = "ca-app-pub-0000000000000000~0000000000";
    private static final String BANNER = "ca-app-pub-3940256099942544/6300978111";
    private static final String NATIVE_ADVANCED = "ca-app-pub-3940256099942544/2247696110";
    private static final String NATIVE_ADVANCED_VIDEO = "ca-app-pub-3940256099942544/1044960115";
    private static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    private static final String INTERSTITIAL_VIDEO = "ca-app-pub-3940256099942544/8691691433";
    private static final String REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";
    private static AdMobs instance = null;

    private App app = App.getInstance();
    /**
     * The activity in the foreground, read again by each getInstance; views, intents and settings
     * lookups use it.
     */
    private Activity activity = app.getCurrentActivity();
    private Map<AdSize, Map<Integer, String>> adMap;
    private Map<String, String> otherApps = new HashMap<>();
    private String randomPackageName;
    private Map<Integer, InterstitialAd> preloadMap;

    /**
     * The instance is created on the first call, and each later call reuses it but points it at
     * the current foreground activity.
     */
    public static AdMobs getInstance() {
        if(instance == null) {
            instance = new AdMobs();
        }
        instance.activity = instance.app.getCurrentActivity();
        return instance;
    }

    private AdMobs() {
        otherApps.put("com.airrivalsevents.fantatracking", "fantaaste");
        // SDK initialization happens once, with whichever activity was current at first use.
        MobileAds.initialize(activity, APP_ID_PROD);
        preloadMap = new HashMap<>();
        initializeMapping();
    }

    /**
     * Only BOTTOM_BANNER gets a unit id, stored under LEADERBOARD on tablets and BANNER on phones.
     * AdMobsType.INTERSTITIAL has no entry, so createInterstitialAd returns null for it.
     */
    private void initializeMapping() {
        adMap = new HashMap<>();

        Map<Integer, String> leaderboardMap = new HashMap<>();
        leaderboardMap.put(AdMobsType.BOTTOM_BANNER, "ca-app-pub-0000000000000000/0000000000");
        adMap.put(app.isTablet() ? AdSize.LEADERBOARD : AdSize.BANNER, leaderboardMap);
    }

    /**
     * randInt falls in 1..100 and a real ad needs more than 10, so about nine calls in ten get an
     * AdView. A roll of 7, a test device or no network yields the house banner instead. An
     * unmapped type gives null, and a returned AdView is not loaded until it goes through
     * createRequest.
     */
    public View createAdView(int type) {
        AdSize adSize = null;
        String adKey = null;
        Random rand = new Random();
        int randInt = rand.nextInt(100) + 1;
        if(!isTestDevice() && ConnectionUtils.isNetworkAvailable(activity) && randInt > 10) {
            for (Map.Entry<AdSize, Map<Integer, String>> entry : adMap.entrySet()) {
                if(entry.getValue().containsKey(type)) {
                    adSize = entry.getKey();
                    adKey = entry.getValue().get(type);
                    break;
                }
            }
            AdView adView = null;
            if(adSize != null && adKey != null && !adKey.isEmpty()) {
                adView = new AdView(activity);
                adView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL));
                adView.setAdSize(adSize);
                adView.setAdUnitId(adKey);
            }
            return adView;
        } else {
            return createOwnBanner();
        }
    }

    public InterstitialAd createInterstitialAd(int type) {
        InterstitialAd interstitialAd = null;
        String adKey = null;
        if(!isTestDevice() && ConnectionUtils.isNetworkAvailable(activity)) {
            // A preloaded ad is removed as it is returned, so each one is handed out once;
            // otherwise a new, unloaded one is built.
            if(preloadMap.containsKey(type) && preloadMap.get(type) != null) {
                interstitialAd = preloadMap.get(type);
                preloadMap.remove(type);
            } else {
                for (Map.Entry<AdSize, Map<Integer, String>> entry : adMap.entrySet()) {
                    if(entry.getValue().containsKey(type)) {
                        adKey = entry.getValue().get(type);
                        break;
                    }
                }
                if(adKey != null && !adKey.isEmpty()) {
                    interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(adKey);
                }
            }
        }
        return interstitialAd;
    }

    /**
     * If an ad is already waiting for this type, createInterstitialAd takes it out, and this
     * method puts the same object back and requests it again.
     */
    public void preloadInterstitialAd(int type) {
        InterstitialAd interstitialAd = createInterstitialAd(type);
        if(interstitialAd != null) {
            preloadMap.put(type, interstitialAd);
            createRequest(interstitialAd);
        }
    }

    /**
     * Accepts either ad type as Object; any other object is ignored.
     */
    public void createRequest(Object ad) {
        if(isTestDevice()) {
            return;
        }

        AdRequest requestAd = new AdRequest.Builder().build();

        if(ad instanceof AdView) {
            AdView adView = (AdView) ad;
            adView.loadAd(requestAd);
        } else if(ad instanceof InterstitialAd) {
            InterstitialAd interstitial = (InterstitialAd) ad;
            interstitial.loadAd(requestAd);
        }
    }

    private boolean isTestDevice() {
        String testID = "true";
        // Calling equals on the literal gives false when the setting is absent and the lookup
        // returns null.
        return testID.equals(Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"));
    }

    /**
     * Picks a random entry of otherApps, builds a drawable name from its value plus a size suffix
     * (for the single entry on a phone, fantaaste_banner), and looks the drawable up by name. The
     * chosen package goes into randomPackageName, so a tap on any house banner opens the app of
     * the most recently built one.
     */
    private View createOwnBanner(){
        int imageResource = app.isTablet() ? R.drawable.fantaaste_leaderboard : R.drawable.fantaaste_banner;
        Random rand = new Random();
        Object[] keys = otherApps.keySet().toArray();
        if (keys != null && keys.length > 0) {
            randomPackageName = (String) keys[rand.nextInt(keys.length)];
            String imageName = otherApps.get(randomPackageName) + (app.isTablet() ? "_leaderboard" : "_banner");
            imageResource = activity.getResources().getIdentifier(imageName , "drawable", activity.getPackageName());
        }
        ImageView imageView = new ImageView(activity);
        // The height matches the real ad size that would have filled the slot.
        imageView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (app.isTablet() ? AdSize.LEADERBOARD : AdSize.BANNER).getHeightInPixels(activity)));
        imageView.setImageDrawable(activity.getResources().getDrawable(imageResource));
        imageView.setOnClickListener(this);

        return imageView;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + randomPackageName));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                // Install using google play app
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + randomPackageName));
                activity.startActivity(intent);
            } catch (Exception ex) {
                // Install using browser for unexpected result.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + randomPackageName));
                activity.startActivity(intent);
            }
        }
    }
}
