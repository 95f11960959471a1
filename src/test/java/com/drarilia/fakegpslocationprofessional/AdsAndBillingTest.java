/*
 * Robolectric tests for ads and billing on the map screen. Each test starts MainActivity through
 * AppHost with permissions granted and the service bound. It then drives the ad manager, the house
 * banner, the subscription screen or the interstitial by hand. The helpers write an ad list into
 * the ads preferences, serve a small image from a loopback HttpServer, and run the main looper
 * until the ad timer has acted. Several tests poll with Thread.sleep and AppHost.idle because
 * image loads and AsyncTasks finish on other threads.
 */
package com.drarilia.fakegpslocationprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.drarilia.ads.interstitial.InterstitialActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import app.ads.AdManager;
import app.market.BannerAdsController;
import app.market.BannerPostResult;
import com.google.android.gms.maps.model.LatLng;

@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {
    /**
     * A one-ad list in the shape parseAds reads. %s takes the image URL, and the other fields are
     * fixed so the assertions can look for those exact values.
     */
    private static final String AD = "[{\"adPackageName\":\"org.example.game\",\"imageUrl\":\"%s\",\"backgroundColor\":-16777216,"
            + "\"googleId\":\"org.example.game\",\"samsungId\":\"000001\"}]";

    @Test
    public void removeAdsFromTheDrawerEndsInTheUnpaidAnswer() {
        // The menu item and the later activity result are both checked against the same string
        // resource, through the latest toast.
        MainActivity main = AppHost.startMain().get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.remove_ad));
        assertEquals(main.getString(2131886431), ShadowToast.getTextOfLatestToast());
        main.onActivityResult(239, Activity.RESULT_OK, null);
        assertEquals(main.getString(2131886431), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdFreeStateCannotBeReachedSoAdsStayOn() {
        MainActivity main = AppHost.startMain().get();
        // Called directly, without any purchase. The test then checks the ad state and the menu
        // after the looper has run.
        main.setAdsEnded();
        AppHost.idle();
        assertTrue(main.adsInitialized);
        assertTrue(main.navigationView.getMenu().findItem(R.id.remove_ad).isVisible());
    }

    @Test
    public void theSubscriptionScreenShowsThePriceAndAnswersSubscribeOrClose() {
        // PRIZE carries the formatted price, and the screen puts it into both its title and its
        // message.
        Intent intent = new Intent(AppHost.app(), SubscriptionActivity.class).putExtra("PRIZE", "1.99 €");
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        assertTrue(screen.prizeTitle.getText().toString().contains("1.99 €"));
        assertTrue(screen.prizeMessage.getText().toString().contains("1.99 €"));
        // One button leaves RESULT_OK; the other, in the next block, leaves 0, which is
        // RESULT_CANCELED.
        screen.findViewById(2131296706).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        SubscriptionActivity closed = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        closed.findViewById(2131296707).performClick();
        assertEquals(0, shadowOf(closed).getResultCode());
        // Without a PRIZE extra the screen finishes at once.
        SubscriptionActivity withoutPrice = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(AppHost.app(), SubscriptionActivity.class)).setup().get();
        assertTrue(withoutPrice.isFinishing());
    }

    @Test
    public void theSecondAdOpensTheSubscriptionScreenOnlyWithAProductFromPlay() throws Exception {
        MainActivity main = AppHost.startMain().get();
        // Two ads while productDetails is still empty start no activity.
        main.onAdShown();
        main.onAdShown();
        assertNull(shadowOf(main).getNextStartedActivity());
        // the test plays Google Play's answer: one subscription with its price
        Constructor<ProductDetails> fromJson = ProductDetails.class.getDeclaredConstructor(String.class);
        fromJson.setAccessible(true);
        main.billingManager.productDetails.put("fakegpslocation.subscription.removeads", fromJson.newInstance(
                "{\"productId\":\"fakegpslocation.subscription.removeads\",\"type\":\"subs\",\"subscriptionOfferDetails\":"
                        + "[{\"offerIdToken\":\"offer\",\"pricingPhases\":[{\"formattedPrice\":\"1.99 €\"}]}]}"));
        // With the product in place, this ad opens SubscriptionActivity, and PRIZE carries the
        // first pricing phase's formatted price.
        main.onAdShown();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1.99 €", opened.getStringExtra("PRIZE"));
    }

    @Test
    public void networkAdsStartAndFallBackOnTheHouseAdsWhenTheirStartFails() throws Exception {
        MainActivity main = AppHost.startMain().get();
        assertNotNull(main.adManager);
        assertNotNull(main.bannerController);
        // LevelPlay refuses the hidden app key and reports its start failed
        for (int i = 0; i < 100 && (main.bannerController.state == 0 || main.bannerController.state == 2); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertNull(main.bannerAd);
        // Background tasks are drained before the final states are compared.
        MapScreenTest.waitForAsyncTasks();
        // State 1, nothing to show: no list was cached and the fetch failed, so onLoadFailed found
        // nothing.
        assertEquals(1, main.bannerController.state);
        assertEquals(1, main.adManager.state);
    }

    @Test
    public void startedNetworkAdsMakeTheirBannerAndInterstitialAndAFailedBannerLeavesTheFrameToTheHouseBanner() throws Exception {
        MainActivity main = AppHost.startMain().get();
        // An image URL that cannot load, cached before the ads start, so only the list matters
        // here.
        writeCachedBanner("http://127.0.0.1:9/ad.png");
        // The init listener's success is called directly instead of waiting for the network SDK to
        // report.
        new app.ads.AdsInitListener(main, 26).onInitSuccess(null);
        AppHost.idle();
        MapScreenTest.waitForAsyncTasks();
        assertNotNull(main.bannerAd);
        assertNotNull(main.interstitialAd);
        // the network's banner reports that it found no ad: the house banner takes the frame
        assertEquals(main.bannerController.imageView, main.bannerFrame.getChildAt(0));
        // The cached list was parsed, so its first ad carries the googleId that writeCachedBanner
        // wrote.
        assertEquals("org.example.game", main.bannerController.currentAds.get(0).googleId);
    }

    private static void writeCachedBanner(String imageUrl) {
        // Uses the AdsBanner.json key that onLoadFailed reads. commit writes synchronously, so the
        // value is stored before the next step.
        AppHost.app().getSharedPreferences("FakeGPSLocationPROFESSIONAL.ads", Context.MODE_PRIVATE).edit()
                .putString("AdsBanner.json", String.format(AD, imageUrl)).commit();
    }

    private static HttpServer serveImage() throws Exception {
        // Port 0 picks a free port, which the test reads back from getAddress. A backlog of 0 uses
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAYAAAD0In+KAAAADklEQVR4nGNQSDjwH4QBEUMEfw8s/x8AAAAASUVORK5CYII=");
        // Serves the fixed bytes with status 200 and their exact length. Paths with no context get
        // the server's own 404.
        server.createContext("/ad.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        // start runs the server on its own thread, so the image can be fetched while the test
        // thread polls.
        server.start();
        return server;
    }

    @Test
    public void aCachedHouseBannerShowsAndItsClickOpensTheStoreAndTracks() throws Exception {
        HttpServer server = serveImage();
        try {
            PackageInfo play = new PackageInfo();
            // The store package is installed so the click has a store to open.
            play.packageName = "com.android.vending";
            shadowOf(AppHost.app().getPackageManager()).installPackage(play);
            writeCachedBanner("http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
            // the start of the network ads fails, the list fetch fails, and the cached list is shown
            MainActivity main = AppHost.startMain().get();
            BannerAdsController banner = main.bannerController;
            // State 4 means the picture is showing. The loop allows about five seconds for it to
            // load from the local server.
            for (int i = 0; i < 100 && banner.state != 4; i++) {
                Thread.sleep(50);
                AppHost.idle();
            }
            assertEquals(4, banner.state);
            assertNotNull(banner.imageView.getDrawable());
            // the 2x1 picture sets the frame's height to half the screen's width
            assertEquals(main.displayMetrics.widthPixels / 2, main.bannerFrame.getLayoutParams().height);

            List<Runnable> posts = new ArrayList<>();
            // The override queues the tracking task instead of running it, so the network can be
            // cut before it runs.
            ShadowPausedAsyncTask.overrideExecutor(posts::add);
            banner.imageView.performClick();
            assertEquals("https://play.google.com/store/apps/details?id=org.example.game",
                    shadowOf(main).getNextStartedActivity().getData().toString());
            assertTrue(banner.clicked);
            // Exactly one task was queued, the click's tracking post.
            assertEquals(1, posts.size());
            // With no active network, the post ends with status -1.
            shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            posts.get(0).run();
            // The queued Runnable is the AsyncTask's FutureTask, so get returns the
            // BannerPostResult from the background step.
            BannerPostResult tracked = (BannerPostResult) ((FutureTask<?>) posts.get(0)).get();
            assertEquals(-1, tracked.status);
            assertTrue(tracked.body.contains("\"operation\":\"ADCLICKED\""));
            assertTrue(tracked.body.contains("\"adId\":\"org.example.game\""));
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void theAdTimerShowsTheHouseInterstitialAtMostOnceAMinuteAndItsCloseCounts() {
        MainActivity main = AppHost.startMain().get();
        AdManager ads = main.adManager;
        // Parsing on the ad manager leaves a pendingAd ready for the timer.
        ads.parseAds(String.format(AD, "http://127.0.0.1:9/ad.png"));
        assertNotNull(ads.pendingAd);
        main.settings.preferences.edit().putBoolean("FakeGPSLocationPROFESSIONAL.atLeastOneRun", true)
                .putBoolean("FakeGPSLocationPROFESSIONAL.shared.wasRated", true)
                .putBoolean("FakeGPSLocationPROFESSIONAL.batteryOptimizationNotAvailable", true).commit();
        main.setSelectedLocation(new LatLng(40, 10), false, null);
        // The toggle starts the simulation, and the loading layout stays visible until the ad
        // timer acts.
        main.toggleFab.performClick();
        assertEquals(View.VISIBLE, main.loadingLayout.getVisibility());
        waitForTheAdTimer(main);
        Intent shown = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());

        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, shown).setup().get();
        interstitial.closeAd(null);
        assertEquals(1, shadowOf(interstitial).getResultIntent().getIntExtra("extra_backResult", -1));
        // The interstitial's result is handed back as the map screen would receive it. A
        // backResult of 1 raises shownCount and the stored display counter to 1.
        main.onActivityResult(48484, Activity.RESULT_OK, shadowOf(interstitial).getResultIntent());
        assertEquals(1, ads.shownCount);
        assertEquals(1, main.settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.adDisplayCounter", 0));

        // within the minute, stopping shows no ad
        main.toggleFab.performClick();
        assertEquals(View.GONE, main.loadingLayout.getVisibility());
        waitForTheAdTimer(main);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    private static void waitForTheAdTimer(MainActivity main) {
        // Advances the paused looper's clock by six seconds so posted delays fire. It then polls,
        // at most 100 times 60 ms, until the loading layout is gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        for (int i = 0; i < 100 && main.loadingLayout.getVisibility() == View.VISIBLE; i++) {
            // An interrupt ends the wait early instead of failing the test.
            try { Thread.sleep(60); } catch (InterruptedException e) { break; }
            AppHost.idle();
        }
    }

    @Test
    public void theInterstitialsStoreWalkTriesTheInstalledStoresThenTheWeb() {
        // Both a Play package and a second store id are given, but only the second store is
        // installed.
        Intent intent = new Intent(AppHost.app(), InterstitialActivity.class).putExtra("extra_gpPackage", "org.example.game")
                .putExtra("", "http://127.0.0.1:9/ad.png").putExtra("extra_ssPackage", "000001");
        PackageInfo samsung = new PackageInfo();
        samsung.packageName = "com.sec.android.app.samsungapps";
        shadowOf(AppHost.app().getPackageManager()).installPackage(samsung);
        // The availability singleton is cleared so it sees the package installed just above.
        app.market.StoreAvailability.instance = null;
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        interstitial.adImageView.performClick();
        Intent opened = shadowOf(interstitial).getNextStartedActivity();
        assertEquals("https://apps.samsung.com/appquery/appDetail.as?appId=000001", opened.getData().toString());
        // After a click that opened a store page, the result carries backResult 2.
        assertEquals(2, shadowOf(interstitial).getResultIntent().getIntExtra("extra_backResult", -1));

        // Without an image extra, the screen sets backResult 0.
        InterstitialActivity withoutImage = Robolectric.buildActivity(InterstitialActivity.class,
                new Intent(AppHost.app(), InterstitialActivity.class).putExtra("extra_gpPackage", "x")).setup().get();
        assertEquals(0, shadowOf(withoutImage).getResultIntent().getIntExtra("extra_backResult", -1));
    }
}
