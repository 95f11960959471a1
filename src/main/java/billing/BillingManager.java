/*
 * Connects a Play BillingClient when constructed and starts a once-a-second PollingTimerTask;
 * onBillingSetupFinished itself does nothing. onReady cancels the timer, caches the subscription's
 * ProductDetails by product id, and asks for the existing purchases. Every purchases answer,
 * whether queried or pushed by the client, goes through onPurchasesUpdated. That method calls
 * setAdsEnded for the first purchased remove-ads subscription and setAdsActive otherwise. getPrice
 * reads the formatted price of the first pricing phase of the first offer.
 */
package billing;

import android.content.Context;

import app.location.PollingTimerTask;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drarilia.fakegpslocationprofessional.MainActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * The "remove ads" subscription through Google Play billing. A timer polls until the client is
 * ready; then the product and the purchases are queried. An active subscription ends the ads
 * (MainActivity.setAdsEnded), none found keeps them (setAdsActive).
 */
public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    public static final String PRODUCT_ID = "fakegpslocation.subscription.removeads";

    public final MainActivity activity;
    /**
     * Declared as Object, so every use casts it back to BillingClient.
     */
    public Object client;
    /**
     * Keyed by product id. It stays empty until the details query answers, so readers must handle
     * a missing entry.
     */
    public final HashMap<String, ProductDetails> productDetails = new HashMap<>();
    public final Timer timer = new Timer();

    public BillingManager(Context context, MainActivity activity) {
        this.activity = activity;
        // setListener sends purchases that are bought or changed later to onPurchasesUpdated.
        // enablePendingPurchases has to be set before build.
        BillingClient billingClient = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        this.client = billingClient;
        billingClient.startConnection(this);
        // First check after one second, then one every second, until onReady cancels the timer.
        timer.schedule(new PollingTimerTask(this, 1), 1000L, 1000L);
    }

    public static String getPrice(ProductDetails product) {
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        // Returns null when Play reports no subscription offer. Otherwise, with one phase priced
        // "1.99 €", that string is returned.
        if (offers == null || offers.isEmpty()) return null;
        return offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }

    /** The client is ready: stops polling and reads the product and the purchases. */
    public void onReady() {
        // A cancelled Timer can never be scheduled again, so this manager's polling ends here for
        // good.
        timer.cancel();
        BillingClient billingClient = (BillingClient) client;
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.SUBS).build())).build();
        // The result code is not checked. Each returned product is stored or replaced under its
        // own id.
        billingClient.queryProductDetailsAsync(params, (result, list) -> {
            for (ProductDetails details : list) {
                productDetails.put(details.getProductId(), details);
            }
        });
        restorePurchases();
    }

    public void restorePurchases() {
        ((BillingClient) client).queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> onPurchasesUpdated(result, purchases));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A failed query or a cancelled flow changes nothing, so the ads keep whatever state they
        // had.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        // A null list counts as empty, so the ads are turned back on.
        for (Purchase purchase : purchases == null ? Collections.<Purchase>emptyList() : purchases) {
            // Pending purchases do not count; only the PURCHASED state ends the ads.
            if (purchase.getProducts().contains(PRODUCT_ID) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                activity.setAdsEnded();
                return;
            }
        }
        activity.setAdsActive();
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // the polling timer notices a ready client
    }

    @Override
    public void onBillingServiceDisconnected() {
        // nothing is bought while disconnected
    }
}
