/*
 * Records which of four store apps are installed on the device, and keeps the URL to open when
 * none of them can be used. ClickHandler reads the four flags to decide which store indices in its
 * priority order are worth trying. Each flag comes from a package lookup through the activity's
 * PackageManager, so building an instance performs several lookups against a live Activity.
 */
package app.market;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class StoreAvailability {

    /**
     * True when com.android.vending is installed. ClickHandler uses it to gate store index 0.
     */
    public final boolean hasPackageInfo;
    public final boolean hasAmazonStore;
    public final boolean hasSamsungStore;
    public final boolean hasHuaweiStore;
    /**
     * Opened by ClickHandler when no store intent starts. It is stored as given, without checks.
     */
    public final String fallbackUrl;
    public static StoreAvailability instance;
    public static StoreAvailability fallbackInstance;

    public StoreAvailability(Activity activity, String fallbackUrl, int i) {
        // Only i == 1 selects isInstalledAlt. Every other value, including 0 and negatives, takes
        // the default branch with isInstalled. Both branches look up the same package names and
        // store fallbackUrl the same way.
        switch (i)
        {
            default:
                this.hasPackageInfo = isInstalled(activity, "com.android.vending");
                this.hasAmazonStore = isInstalled(activity, "com.amazon.mShop.android");
                // Either of two package names counts. Because || short-circuits, the second is
                // looked up only when the first is absent.
                this.hasSamsungStore = isInstalled(activity, "com.sec.android.app.sns3") || isInstalled(activity, "com.sec.android.app.samsungapps");
                this.hasHuaweiStore = isInstalled(activity, "com.huawei.appmarket");
                this.fallbackUrl = fallbackUrl;
                break;
                case 1:
                this.hasPackageInfo = isInstalledAlt(activity, "com.android.vending");
                this.hasAmazonStore = isInstalledAlt(activity, "com.amazon.mShop.android");
                this.hasSamsungStore = isInstalledAlt(activity, "com.sec.android.app.sns3") || isInstalledAlt(activity, "com.sec.android.app.samsungapps");
                this.hasHuaweiStore = isInstalledAlt(activity, "com.huawei.appmarket");
                this.fallbackUrl = fallbackUrl;
                break;
        }
    }

    public static boolean isInstalled(Activity activity, String packageName) {
        boolean installed = false;
        // A name of three characters or fewer returns false without a lookup. Every name passed in
        // this class is longer, so the guard is not triggered here.
        if (packageName.length() > 3) {
            PackageManager pm = activity.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which is
                // caught and turned into false. The returned info itself is not used.
                pm.getPackageInfo(packageName, 1);
                installed = true;
            } catch (final PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * Performs the same lookup and length guard as isInstalled. The constructor chooses between
     * the two by its int argument.
     */
    public static boolean isInstalledAlt(Activity activity, String packageName) {
        boolean installed = false;
        if (packageName.length() > 3) {
            PackageManager pm = activity.getPackageManager();
            try {
                pm.getPackageInfo(packageName, 1);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }
}
