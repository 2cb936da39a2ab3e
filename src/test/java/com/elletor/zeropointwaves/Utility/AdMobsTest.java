/*
 * Tests the AdMobs singleton, which builds banners and interstitials for an ad type. A type with
 * an ad unit gives an AdView or InterstitialAd carrying that unit, and building a request,
 * directly or by preloading, fills its request field. A type without a unit gives null. With no
 * active network, the banner is an ImageView of the app's own banner, sized like a standard
 * banner, that opens the store page when tapped. The unit id and request are read as fields by
 * reflection.
 */
package com.elletor.zeropointwaves.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.elletor.zeropointwaves.Activity.SveglieActivity;
import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AdMobsTest extends AppTestBase {
    /**
     * The unit id that views and ads built for BOTTOM_BANNER are expected to carry.
     */
    private static final String UNIT = "ca-app-pub-0000000000000000/0000000000";
    private SveglieActivity activity;
    private AdMobs ads;

    /**
     * A SveglieActivity is set up before each test; as the last test shows, AdMobs builds its
     * views on the activity shown at that moment.
     */
    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(SveglieActivity.class).setup().get();
        ads = AdMobs.getInstance();
    }

    /** One banner in ten is the own banner, at random: ask until the other kind comes. */
    private View adViewOtherThanOwnBanner(int type) {
        View view = null;
        // Runs at least once and repeats while the result is the own banner, giving up after 200
        // tries; a null result from a type without a unit stops the loop at once.
        for (int i = 0; i < 200 && (i == 0 || view instanceof ImageView); i++) {
            view = ads.createAdView(type);
        }
        return view;
    }

    @Test
    public void bannerCarriesItsUnitAndLoads() {
        AdView banner = (AdView) adViewOtherThanOwnBanner(Constants.AdMobsType.BOTTOM_BANNER);
        assertEquals(UNIT, ReflectionHelpers.getField(banner, "adUnitId"));
        ads.createRequest(banner);
        assertNotNull(ReflectionHelpers.getField(banner, "request"));
    }

    @Test
    public void typeWithoutUnitGivesNothing() {
        assertNull(adViewOtherThanOwnBanner(Constants.AdMobsType.INTERSTITIAL));
        assertNull(ads.createInterstitialAd(Constants.AdMobsType.INTERSTITIAL));
    }

    @Test
    public void offlineShowsOwnBannerThatOpensTheStore() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ImageView banner = (ImageView) ads.createAdView(Constants.AdMobsType.BOTTOM_BANNER);
        // The own banner must come from the app's banner drawable and take the pixel height of a
        // standard banner at this activity's density.
        assertEquals(R.drawable.fantaaste_banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
        assertEquals(AdSize.BANNER.getHeightInPixels(activity), banner.getLayoutParams().height);

        banner.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The tap starts a VIEW intent whose address ends with the store listing's id query.
        assertTrue(store.getDataString().endsWith("?id=com.airrivalsevents.fantatracking"));
    }

    @Test
    public void preloadedInterstitialIsLoadedAndHandedOutOnce() {
        // Preloading keeps one interstitial with its request already built; the next
        // createInterstitialAd hands that one out, and the call after that builds a new ad with no
        // request.
        ads.preloadInterstitialAd(Constants.AdMobsType.BOTTOM_BANNER);
        InterstitialAd preloaded = ads.createInterstitialAd(Constants.AdMobsType.BOTTOM_BANNER);
        assertNotNull(ReflectionHelpers.getField(preloaded, "request"));
        assertEquals(UNIT, ReflectionHelpers.getField(preloaded, "adUnitId"));

        InterstitialAd fresh = ads.createInterstitialAd(Constants.AdMobsType.BOTTOM_BANNER);
        assertNull(ReflectionHelpers.getField(fresh, "request"));
        assertTrue(fresh != preloaded);
    }

    @Test
    public void bannerBelongsToTheActivityNowShown() {
        // A second activity set up later becomes the context for new banners, so a banner made now
        // belongs to it rather than to the activity from the setup method.
        SveglieActivity next = Robolectric.buildActivity(SveglieActivity.class).setup().get();
        shadowOf(next.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ImageView banner = (ImageView) AdMobs.getInstance().createAdView(Constants.AdMobsType.BOTTOM_BANNER);
        assertTrue(banner.getContext() == next);
    }
}
