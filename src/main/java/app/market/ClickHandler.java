/*
 * Sends a tap to an app's store page, either from a banner ad (kind 0, where target is a
 * BannerAdsController) or from an interstitial screen (kind 1, where target is an
 * InterstitialActivity). Both paths walk the four store indices in TextHelper.storeOrder. For each
 * installed store with a usable id, they first try that store's app directly, then its web URL.
 * The first intent that starts ends the scan, and if none does, the shared fallbackUrl is opened.
 * Banner clicks then report the click, while interstitial clicks close the activity.
 */
package app.market;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.drarilia.ads.interstitial.InterstitialActivity;
import com.drarilia.fakegpslocationprofessional.MainActivity;

import app.ads.TextHelper;

import java.util.Iterator;
import java.util.List;

/**
 * One listener class serves both ad kinds. The kind and target fixed at construction decide which
 * branch onClick runs.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * 0 selects the banner branch and 1 the interstitial branch. Any other value makes onClick do
     * nothing, because the switch has no default.
     */
    public final int kind;
    /**
     * Cast in onClick according to kind. An object of the wrong type for the kind fails with
     * ClassCastException on the first click, not at construction.
     */
    public final Object target;

    public ClickHandler(Object object, int type) {
        this.kind = type;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

//region 0 - Banner ad click
            case 0:
                BannerAdsController controller = (BannerAdsController) target;
                // Clicks are ignored unless the banner has reached state 4, which AdImageCallback
                // sets once the ad image has loaded, and an ad is recorded. So a tap on a banner
                // that is still loading opens nothing and sends no click report.
                if (controller.state == 4 && controller.adInfo != null) {
                    MainActivity activity = controller.activity;
                    // Sets the store priority: each entry is a store index from 0 to 3, and only
                    // the first four entries are read.
                    int[] storeOrder = TextHelper.storeOrder;
                    StoreAvailability availability = controller.availability;
                    // This is the position in storeOrder, not a store index. It runs from 0 to 3.
                    int display = 0;

                    StoreAvailability instance = availability;
                    // Becomes true as soon as any intent starts. The loop breaks at that moment,
                    // so b is still false at the top of every later iteration.
                    boolean b = false;
                    while (display < 4) {
                        int store = storeOrder[display];
                        // Store 0 also needs a googleId of at least three characters. A null or
                        // shorter id skips this store instead of failing.
                        if (store == 0 && instance.hasPackageInfo) {
                            String googleId = controller.adInfo.googleId;
                            if (googleId != null && googleId.length() >= 3) {
                                Intent intent1 = new Intent(
                                        Intent.ACTION_VIEW, Uri.parse(
                                        "market://details?id=".concat(googleId)
                                ));
                                PackageManager packageManager = activity.getPackageManager();
                                List list = packageManager.queryIntentActivities(intent1, 0);
                                Iterator intentIterator = list.iterator();
                                do {
                                    if (!intentIterator.hasNext()) break;
                                    ResolveInfo resolveInfo = (ResolveInfo) intentIterator.next();
                                    // Only a resolver from the package named here is chosen, and
                                    // the loop stops at the first match. Pinning its component
                                    // makes the intent open that app directly instead of showing a
                                    // chooser.
                                    if (resolveInfo.activityInfo.applicationInfo.packageName.equals(
                                            "ru.taaituaq.gvlzdptfw")) {
                                        ComponentName component = new ComponentName(
                                                resolveInfo.activityInfo.applicationInfo.packageName,
                                                resolveInfo.activityInfo.name);
                                        // Every direct and web store intent in this class adds
                                        // this same flag value. The final fallback instead uses a
                                        // different value set with setFlags.
                                        intent1.addFlags(337641472);
                                        intent1.setComponent(component);
                                        activity.startActivity(intent1);
                                        b = true;
                                        break;
                                    }
                                } while (true);
                                // Reached when the resolve list was empty or had no matching
                                // package, so the web page for the same id is tried instead.
                                if (!b) {
                                    intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://play.google.com/store/apps/details?id=".concat(googleId)
                                    ));
                                    intent1.addFlags(337641472);
                                    // If no activity can open the web URL, the exception is caught
                                    // and b stays false, so the scan moves on to the next position
                                    // instead of crashing.
                                    try {
                                        activity.startActivity(intent1);
                                        b = true;
                                    } catch (ActivityNotFoundException e) {
                                        b = false;
                                    }
                                }
                                // Stops at the first store that opened. Otherwise display advances
                                // and the next store in the order is tried.
                                if (b) {
                                    break;
                                }
                            }
                        } else if (store == 1 && instance.hasSamsungStore) {
                            // Store 1 repeats the store 0 pattern with its own id, scheme and web
                            // URL. Its direct launch accepts either of two package names, the same
                            // two that StoreAvailability checks for hasSamsungStore.
                            String samsungId = controller.adInfo.samsungId;
                            if (samsungId != null && samsungId.length() >= 3) {
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "samsungapps://ProductDetail/".concat(samsungId)
                                ));
                                PackageManager packageManager2 = activity.getPackageManager();
                                List list2 = packageManager2.queryIntentActivities(intent2, 0);
                                Iterator iterator2 = list2.iterator();
                                do {
                                    if (!iterator2.hasNext()) break;
                                    ResolveInfo resolveInfo2 = (ResolveInfo) iterator2.next();
                                    if (resolveInfo2.activityInfo.applicationInfo.packageName.equals(
                                            "com.sec.android.app.sns3")
                                            || resolveInfo2.activityInfo.applicationInfo.packageName.equals(
                                            "com.sec.android.app.samsungapps")) {
                                        ComponentName component2 = new ComponentName(
                                                resolveInfo2.activityInfo.applicationInfo.packageName,
                                                resolveInfo2.activityInfo.name);
                                        intent2.addFlags(337641472);
                                        intent2.setComponent(component2);
                                        activity.startActivity(intent2);
                                        b = true;
                                        break;
                                    }
                                } while (true);
                                // No matching resolver for store 1, so its web URL is tried, and
                                // ActivityNotFoundException counts as a miss.
                                if (!b) {
                                    intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://apps.samsung.com/appquery/appDetail.as?appId=".concat(samsungId)
                                    ));
                                    intent2.addFlags(337641472);
                                    try {
                                        activity.startActivity(intent2);
                                        b = true;
                                    } catch (ActivityNotFoundException e2) {
                                        b = false;
                                    }
                                }
                                // Success ends the scan here too, so a store later in the order is
                                // never opened after this one.
                                if (b) {
                                    break;
                                }
                            }
                        } else if (store == 2 && instance.hasAmazonStore) {
                            String amazonStore = controller.adInfo.amazonId;
                            if (amazonStore != null && amazonStore.length() >= 3) {
                                Intent target3 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "amzn://apps/android?p=".concat(amazonStore)
                                ));
                                PackageManager packageManager3 = activity.getPackageManager();
                                List queryIntentActivities = packageManager3.queryIntentActivities(target3, 0);
                                Iterator iterator3 = queryIntentActivities.iterator();
                                do {
                                    if (!iterator3.hasNext()) break;
                                    ResolveInfo resolveInfo3 = (ResolveInfo) iterator3.next();
                                    // Only this one package name counts as the store 2 app for the
                                    // direct launch.
                                    if (resolveInfo3.activityInfo.applicationInfo.packageName.equals(
                                            "com.amazon.mShop.android")) {
                                        ComponentName component3 = new ComponentName(
                                                resolveInfo3.activityInfo.applicationInfo.packageName,
                                                resolveInfo3.activityInfo.name);
                                        target3.addFlags(337641472);
                                        target3.setComponent(component3);
                                        activity.startActivity(target3);
                                        b = true;
                                        break;
                                    }
                                } while (true);
                                // No direct match: try the web URL, treating a missing handler as
                                // a miss.
                                if (!b) {
                                    target3 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://www.amazon.com/gp/mas/dl/android?p=".concat(amazonStore)
                                    ));
                                    target3.addFlags(337641472);
                                    try {
                                        activity.startActivity(target3);
                                        b = true;
                                    } catch (ActivityNotFoundException e3) {
                                        b = false;
                                    }
                                }
                                if (b) {
                                    break;
                                }
                            }
                        } else if (store == 3 && instance.hasHuaweiStore) {
                            // Store 3 follows the same direct-then-web pattern. It likewise ends
                            // the scan once an intent starts.
                            String huaweiId = controller.adInfo.huaweiId;
                            String amazonStore = controller.adInfo.amazonId;
                            if (huaweiId != null || amazonStore != null && amazonStore.length() >= 3) {
                                Intent target4 = new Intent(
                                        Intent.ACTION_VIEW, Uri.parse(
                                        "appmarket://details?id=" + amazonStore
                                ));
                                PackageManager packageManager4 = activity.getPackageManager();
                                List queryIntentActivities2 = packageManager4.queryIntentActivities(target4, 0);
                                Iterator iterator4 = queryIntentActivities2.iterator();
                                do {
                                    if (!iterator4.hasNext()) break;
                                    ResolveInfo resolveInfo4 = (ResolveInfo) iterator4.next();
                                    if (resolveInfo4.activityInfo.applicationInfo.packageName.equals(
                                            "com.huawei.appmarket"
                                    )) {
                                        ComponentName component4 = new ComponentName(
                                                resolveInfo4.activityInfo.applicationInfo.packageName,
                                                resolveInfo4.activityInfo.name);
                                        target4.addFlags(337641472);
                                        target4.setComponent(component4);
                                        activity.startActivity(target4);
                                        b = true;
                                        break;
                                    }
                                } while (true);
                                if (!b) {
                                    target4 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://appgallery.cloud.huawei.com/marketshare/app/" + huaweiId
                                    ));
                                    target4.addFlags(337641472);
                                    try {
                                        activity.startActivity(target4);
                                        b = true;
                                    } catch (ActivityNotFoundException e4) {
                                        b = false;
                                    }
                                }
                                if (b) {
                                    break;
                                }
                            }
                        }
                        // Reached when the current store was skipped or neither of its intents
                        // started. After four positions the loop ends with b still false.
                        ++display;
                    }

                    // Opens fallbackUrl when no store worked, for example when none of the four
                    // stores is installed or every id is shorter than three characters. A failure
                    // here is silently dropped.
                    if (!b) {
                        Intent intent3 = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(instance.fallbackUrl)
                        );
                        // setFlags replaces any existing flags instead of adding to them, which
                        // sets this last-resort intent apart from the store intents.
                        intent3.setFlags(402653184);
                        try {
                            activity.startActivity(intent3);
                        } catch (ActivityNotFoundException e5) {
                        }
                    }

                    // The click is reported whether or not any intent actually opened. The URL is
                    // built from the ad's googleId and the controller's placementId.
                    new BackgroundTask(activity, controller).execute(
                            BannerAdsController.buildTrackingUrl(
                                    "ADCLICKED", activity.getPackageName(), controller.adInfo.googleId,
                                    controller.placementId)
                    );
                    // Recorded for other code to read. This handler never checks it, so each later
                    // click in state 4 opens a store again and sends another click report.
                    controller.clicked = true;
                }
                break;
//endregion

//region 1 - Interstitial ad click
            case 1:
                // The interstitial path reads both the store availability and the ad from the
                // activity. adInfo is dereferenced without a null check, so it must be set before
                // a click can arrive.
                InterstitialActivity activity2 = (InterstitialActivity) target;
                StoreAvailability availability2 = activity2.adController;
                AdInfo adConfig = activity2.adInfo;
                // Read once before the loop, while the other three ids are reread on every
                // iteration. The values are the same either way, because adConfig does not change
                // during the scan.
                String googleId = adConfig.googleId;
                // The same priority order as the banner path. Only the first four entries are read
                // here too.
                int[] storeOrder2 = TextHelper.storeOrder;
                StoreAvailability instance2 = availability2;
                boolean b2 = false;
                // Runs the same priority scan as the banner path, written as nested negated tests
                // instead of an if-else chain.
                for (int i2 = 0; i2 < 4; ++i2) {
                    int sco = storeOrder2[i2];
                    String samsungId = adConfig.samsungId;
                    String amazonStore = adConfig.amazonId;
                    String huaweiId = adConfig.huaweiId;
                    // Each level asks whether the current index is not a usable store of that
                    // kind. When that test fails, the store's branch runs in the matching else;
                    // otherwise control drops to the next store's test. So store 0 is handled in
                    // the outermost else, store 1 in the next, store 2 in the third, and store 3
                    // inside the innermost if.
                    if (sco != 0 || !instance2.hasPackageInfo || googleId == null || googleId.length() < 3) {
                        if (sco != 1 || !instance2.hasSamsungStore || samsungId == null || samsungId.length() < 3) {
                            if (sco != 2 || !instance2.hasAmazonStore || amazonStore == null || amazonStore
                                    .length() < 3) {
                                // This is the last check. An index that fits none of the four
                                // leaves b2 false, and the for loop moves on.
                                if (sco == 3 && instance2.hasHuaweiStore) {
                                    if (huaweiId != null || amazonStore != null && amazonStore.length() >= 3) {
                                        Intent target9 = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("appmarket://details?id=" + amazonStore)
                                        );
                                        PackageManager packageManager9 = activity2.getPackageManager();
                                        List queryIntentActivities5 = packageManager9.queryIntentActivities(target9, 0);
                                        Iterator iterator9 = queryIntentActivities5.iterator();
                                        // Stops at the first resolver from the listed package. An
                                        // empty list ends the loop at once.
                                        while (true) {
                                            if (!iterator9.hasNext()) {
                                                break;
                                            }
                                            ResolveInfo resolveInfo9 = (ResolveInfo) iterator9.next();
                                            if (resolveInfo9.activityInfo.applicationInfo.packageName.equals(
                                                    "com.huawei.appmarket")) {
                                                ComponentName component9 = new ComponentName(
                                                        resolveInfo9.activityInfo.applicationInfo.packageName,
                                                        resolveInfo9.activityInfo.name);
                                                target9.addFlags(337641472);
                                                target9.setComponent(component9);
                                                activity2.startActivity(target9);
                                                b2 = true;
                                                break;
                                            }
                                        }

                                        // No direct match: fall back to the web address, with
                                        // ActivityNotFoundException mapped to false.
                                        if (!b2) {
                                            target9 = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/" + huaweiId)
                                            );
                                            target9.addFlags(337641472);

                                            try {
                                                activity2.startActivity(target9);
                                                b2 = true;
                                            } catch (ActivityNotFoundException e) {
                                                b2 = false;
                                            }
                                        }
                                        // As in every branch, success breaks out of the for loop,
                                        // so no lower-priority store is tried.
                                        if (b2) {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                Intent target8 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "amzn://apps/android?p=".concat(amazonStore)
                                ));

                                PackageManager packageManager8 = activity2.getPackageManager();
                                List queryIntentActivities4 = packageManager8.queryIntentActivities(target8, 0);
                                Iterator iterator8 = queryIntentActivities4.iterator();
                                do {
                                    if (!iterator8.hasNext()) break;
                                    ResolveInfo resolveInfo8 = (ResolveInfo) iterator8.next();
                                    if (resolveInfo8.activityInfo.applicationInfo.packageName.equals(
                                            "com.amazon.mShop.android")) {
                                        ComponentName component8 = new ComponentName(
                                                resolveInfo8.activityInfo.applicationInfo.packageName,
                                                resolveInfo8.activityInfo.name);
                                        target8.addFlags(337641472);
                                        target8.setComponent(component8);
                                        activity2.startActivity(target8);
                                        b2 = true;
                                        break;
                                    }
                                } while (true);
                                if (!b2) {
                                    target8 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://www.amazon.com/gp/mas/dl/android?p=".concat(amazonStore)
                                    ));
                                    target8.addFlags(337641472);
                                    try {
                                        activity2.startActivity(target8);
                                        b2 = true;
                                    } catch (ActivityNotFoundException e2) {
                                        b2 = false;
                                    }
                                }
                                if (b2) {
                                    break;
                                }
                            }
                        } else {
                            // Store 1 branch, reached only when hasSamsungStore is true and
                            // samsungId has at least three characters. It behaves the same as the
                            // banner path's store 1 handling.
                            Intent target7 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "samsungapps://ProductDetail/".concat(samsungId)
                            ));
                            PackageManager packageManager7 = activity2.getPackageManager();
                            List list6 = packageManager7.queryIntentActivities(target7, 0);
                            Iterator iterator7 = list6.iterator();
                            do {
                                if (!iterator7.hasNext()) break;
                                ResolveInfo resolveInfo7 = (ResolveInfo) iterator7.next();
                                // Either of the two package names is accepted as the direct
                                // target.
                                if (resolveInfo7.activityInfo.applicationInfo.packageName.equals(
                                        "com.sec.android.app.sns3")
                                        || resolveInfo7.activityInfo.applicationInfo.packageName.equals(
                                        "com.sec.android.app.samsungapps")) {
                                    ComponentName component7 = new ComponentName(
                                            resolveInfo7.activityInfo.applicationInfo.packageName,
                                            resolveInfo7.activityInfo.name);
                                    target7.addFlags(337641472);
                                    target7.setComponent(component7);
                                    activity2.startActivity(target7);
                                    b2 = true;
                                    break;
                                }
                            } while (true);
                            // No direct match: fall back to the web address, with
                            // ActivityNotFoundException mapped to false.
                            if (!b2) {
                                target7 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "https://apps.samsung.com/appquery/appDetail.as?appId=".concat(samsungId)
                                ));
                                target7.addFlags(337641472);
                                try {
                                    activity2.startActivity(target7);
                                    b2 = true;
                                } catch (ActivityNotFoundException e2) {
                                    b2 = false;
                                }
                            }
                            if (b2) {
                                break;
                            }
                        }
                    } else {
                        // Store 0 branch: googleId is known here to be non-null and at least three
                        // characters long.
                        Intent intent7 = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=".concat(googleId))
                        );
                        PackageManager packageManager = activity2.getPackageManager();
                        List list3 = packageManager.queryIntentActivities(intent7, 0);
                        Iterator iterator3 = list3.iterator();
                        // Looks for a resolver from the one listed package and pins the intent to
                        // it, stopping at the first match.
                        while (true) {
                            if (!iterator3.hasNext()) {
                                break;
                            }

                            ResolveInfo elmo = (ResolveInfo) iterator3.next();
                            if (elmo.activityInfo.applicationInfo.packageName.equals(
                                    "ru.taaituaq.gvlzdptfw")) {
                                ComponentName component3 = new ComponentName(
                                        elmo.activityInfo.applicationInfo.packageName,
                                        elmo.activityInfo.name);
                                intent7.addFlags(337641472);
                                intent7.setComponent(component3);
                                activity2.startActivity(intent7);
                                b2 = true;
                                break;
                            }
                        }
                        // No matching resolver: try the web URL, treating
                        // ActivityNotFoundException as a miss.
                        if (!b2) {
                            intent7 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=".concat(googleId)
                            ));

                            intent7.addFlags(337641472);
                            try {
                                activity2.startActivity(intent7);
                                b2 = true;
                            } catch (ActivityNotFoundException e) {
                                b2 = false;
                            }
                        }
                        // Ends the for loop as soon as store 0 opened.
                        if (b2) {
                            break;
                        }
                    }
                }
                // Same last resort as the banner path, using the fallbackUrl of the activity's
                // StoreAvailability.
                if (!b2) {
                    Intent intent8 = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(instance2.fallbackUrl)
                    );
                    // Replaces flags instead of adding, exactly as in the banner fallback.
                    intent8.setFlags(402653184);
                    try {
                        activity2.startActivity(intent8);
                    } catch (ActivityNotFoundException e) {
                    }
                }

                // Runs whether or not any store opened, so every interstitial click closes the
                // activity with result 2. This branch itself sends no click tracking request.
                activity2.finishWithResult(2);
                break;
//endregion

        }
    }
}
