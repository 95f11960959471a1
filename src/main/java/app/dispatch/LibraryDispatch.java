// Left out of the build: the library-internal kinds of MultiTaskRunnable (0-24) and ClickHandler
// (2-6 and default), taken out of those classes because they call the ad and UI libraries'
// minified internals, which the app never reaches. Kept as the first commit had them.
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.emoji2.text.f_2;
import androidx.emoji2.text.h_2;
import androidx.emoji2.text.j_2;
import androidx.emoji2.text.o;
import androidx.recyclerview.widget.p0_2;

import compat.EmojiConfigs;

import emoji.EmojiFontLoader;

import loading.LoadCallback;

import app.location.LocationHistory;
import app.location.PlaceInfo;
import app.location.PlaceItem;

import refs.EventRef;
import refs.StateRef;

import com.google.android.gms.maps.model.LatLng;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.B6;
import com.inmobi.media.Ca;
import com.inmobi.media.Cd;
import com.inmobi.media.Mc;
import com.inmobi.media.Nd;
import com.inmobi.media.Pc;
import com.inmobi.media.Q0_2;
import com.inmobi.media.Q5;
import com.inmobi.media.Ya;
import com.inmobi.media.d8;
import com.inmobi.media.i2_2;
import com.inmobi.media.ic;
import com.inmobi.media.j8;
import com.inmobi.media.mc;
import com.inmobi.media.o2_2;
import com.inmobi.media.x2_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.c7;
import com.ironsource.d5_2;
import com.ironsource.el;
import com.ironsource.fn;
import com.ironsource.hl;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.q4_2;
import com.ironsource.q4_2$c;
import com.ironsource.sj;
import com.ironsource.vj;
import com.ironsource.vl;
import com.ironsource.w6;
import com.ironsource.w6$a;
import com.ironsource.wg;
import com.ironsource.x5_2;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.core.properties.SdkProperties;
import com.unity3d.services.core.webview.WebView;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.NavigationMenuItemView;
import com.drarilia.ads.interstitial.InterstitialActivity;
import com.drarilia.fakegpslocationprofessional.MainActivity;

import app.interstitial.AdConfig;
import app.interstitial.TextHelper;

import f.j_2;

import java.util.Iterator;
import java.util.List;

import k.o;

import l.j1_2;

import w2.q_2;

/**
 * Holds a kind tag and Object slots. run and onClick switch on kind and cast the slots to the
 * types that branch expects, so a slot of the wrong type throws ClassCastException only when that
 * branch runs.
 */
final class LibraryDispatch {
    /**
     * run handles kinds 0-24 and does nothing for any other value; onClick handles 2-6 and sends
     * every other kind, including 0 and 1, to its default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Read only by onClick, where it holds the object that the click is handed to.
     */
    public final Object target;

    /**
     * Builds kind 3 and stores its arguments in order, so second holds the JSONObject and third
     * holds the Error.
     */
    public MultiTaskRunnable(InMobiUnifiedIdInterface f, JSONObject s, Error t) {
        this.kind = 3;
        this.first = f;
        this.second = s;
        this.third = t;
    }

    /**
     * Every kind except 3 and 10 passes the slots on as first, third, second, so the callee's
     * second parameter must have been stored in third and its third parameter in second.
     */
    public final void run() {
        switch (kind) {
            case 0: {
                // Expects a Ca in first, a JSONObject in second and a B6 in third.
                Ca ca = (Ca) first;
                B6 environmentModel = (B6) third;
                JSONObject initialConfig = (JSONObject) second;
                Ca.a(ca, environmentModel, initialConfig);
                return;
            }
            case 1: {
                // Expects an AdConfig.WebAssetCacheConfig in first, a Context in second and a Cd
                // in third.
                AdConfig.WebAssetCacheConfig cache = (AdConfig.WebAssetCacheConfig) first;
                Cd cd = (Cd) third;
                Context context = (Context) second;
                Cd.a(cache, cd, context);
                return;
            }
            case 2: {
                // Expects a Q0_2 in first, an InMobiAdRequestStatus in second and an Mc in third.
                Mc mc = (Mc) third;
                InMobiAdRequestStatus reportParams = (InMobiAdRequestStatus) second;
                Q0_2 q0 = (Q0_2) first;
                Mc.a(q0, mc, reportParams);
                return;
            }
            case 3: {
                // The only kind that hands the slots on in stored order: first, second, third.
                JSONObject placementData = (JSONObject) second;
                Error error = (Error) third;
                Pc.b((InMobiUnifiedIdInterface) first, placementData, error);
                return;
            }
            case 4: {
                // Expects a Q0_2 in first, a StateRef in second and an EventRef in third.
                EventRef e = (EventRef) third;
                StateRef state = (StateRef) second;
                Q0_2.a((Q0_2) first, e, state);
                return;
            }
            case 5: {
                // Expects a Q5 in first, a Context in second and a Ya in third.
                Q5 q5 = (Q5) first;
                Ya ya = (Ya) third;
                Context context = (Context) second;
                Q5.a(q5, ya, context);
                return;
            }
            case 6: {
                // Expects a d8 in first, a ViewGroup in second and a j8 in third.
                j8 b = (j8) third;
                ViewGroup o = (ViewGroup) second;
                d8.a((d8) first, b, o);
                return;
            }
            case 7: {
                // first must be a String; the Map sits in third and the mc in second.
                Map map = (Map) third;
                mc s = (mc) second;
                ic.c((String) first, map, s);
                return;
            }
            case 8: {
                // Expects an i2_2 in first, a Handler in second and an o2_2 in third.
                o2_2 o = (o2_2) third;
                Handler h = (Handler) second;
                i2_2 element = (i2_2) first;
                o2_2.a(element, o, h);
                return;
            }
            case 9: {
                // Expects an x2_2 in first, an Nd in second and a ViewGroup in third.
                ViewGroup parent = (ViewGroup) third;
                Nd surface = (Nd) second;
                x2_2.a((x2_2) first, parent, surface);
                return;
            }
            case 10: {
                // Uses first as the font loader, second as the executor and third as the callback.
                EmojiFontLoader emojiLoader = (EmojiFontLoader) first;
                LoadCallback callback = (LoadCallback) third;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) second;
                // Forces a NullPointerException on a null loader before the font config is built.
                emojiLoader.getClass();
                try {
                    // Any exception thrown while building the config lands in the catch below.
                    f_2 config = EmojiConfigs.createFontConfig(emojiLoader.context);
                    // A missing font config becomes an exception so it takes the same failure path
                    // as any other error below.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // config.b must be both an h_2 and an o; a mismatch throws ClassCastException,
                    // which the catch turns into a failure callback.
                    o loader = (o) (h_2) config.b;
                    // The executor is assigned while holding loader.d.
                    synchronized (loader.d) {
                        loader.f = threadPoolExecutor;
                    }
                    ((h_2) config.b).b(new j_2(callback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    // Because the catch takes any Throwable, every failure, including the
                    // null-config exception above, is reported once to the callback, and the
                    // executor is then shut down.
                    callback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            case 11: {
                // Expects a c7 in first, a wg in second and an sj in third.
                c7 owner = (c7) first;
                sj payload = (sj) third;
                wg handler = (wg) second;
                c7.b(owner, payload, handler);
                return;
            }
            case 12: {
                // Expects a d5_2 in first, an ImpressionData in second and an
                // ImpressionDataListener in third.
                ImpressionDataListener listener = (ImpressionDataListener) third;
                ImpressionData impressionData = (ImpressionData) second;
                d5_2.b((d5_2) first, listener, impressionData);
                return;
            }
            case 13: {
                // Expects a LevelPlayAdInfo in first, an el in second and a LevelPlayAdError in
                // third.
                el target = (el) second;
                LevelPlayAdError adError = (LevelPlayAdError) third;
                LevelPlayAdInfo adInfo = (LevelPlayAdInfo) first;
                el.q(adInfo, adError, target);
                return;
            }
            case 14: {
                // Expects an fn in first, an AdapterNativeAdViewBinder in second and an
                // AdapterNativeAdData in third.
                AdapterNativeAdData adapterNativeAd = (AdapterNativeAdData) third;
                AdapterNativeAdViewBinder viewBinder = (AdapterNativeAdViewBinder) second;
                fn adapter = (fn) first;
                fn.Q(adapter, adapterNativeAd, viewBinder);
                return;
            }
            case 15: {
                // Expects an hl in first, a LevelPlayAdInfo in second and a LevelPlayAdError in
                // third.
                LevelPlayAdError error = (LevelPlayAdError) third;
                LevelPlayAdInfo info = (LevelPlayAdInfo) second;
                hl manager = (hl) first;
                hl.i(manager, error, info);
                return;
            }
            case 16: {
                // Expects an Activity in first, a String in second and an hl in third.
                hl manager = (hl) third;
                Activity activity = (Activity) first;
                String str = (String) second;
                hl.q(activity, manager, str);
                return;
            }
            case 17: {
                // Expects a q4_2 in first, a q4_2.d_2 in second and a String in third.
                q4_2.d_2 listener = (q4_2.d_2) second;
                String str = (String) third;
                q4_2 owner = (q4_2) first;
                q4_2$c.b(owner, str, listener);
                return;
            }
            case 18: {
                // Expects an InitRequest in first, an InitListener in second and a Context in
                // third.
                Context context = (Context) third;
                InitListener listener = (InitListener) second;
                InitRequest initRequest = (InitRequest) first;
                vj.d(initRequest, context, listener);
                return;
            }
            case 19: {
                // Expects a Context in first, a LevelPlayInitListener in second and a
                // LevelPlayInitRequest in third.
                Context context = (Context) first;
                LevelPlayInitRequest initRequest = (LevelPlayInitRequest) third;
                LevelPlayInitListener initListener = (LevelPlayInitListener) second;
                vl.d(context, initRequest, initListener);
                return;
            }
            case 20: {
                // Both second and third are Views, so slots filled the wrong way round would not
                // throw; the two views would just reach b in swapped places.
                View attr = (View) third;
                View viewAlpha = (View) second;
                w6 owner = (w6) first;
                w6$a.b(owner, attr, viewAlpha);
                return;
            }
            case 21: {
                // Expects an x5_2 in first, FrameLayout.LayoutParams in second and a View in
                // third.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) second;
                View view = (View) third;
                x5_2 adView = (x5_2) first;
                x5_2.I(adView, view, layoutParams);
                return;
            }
            case 22: {
                // Expects a LoadOperationState in first, a String in second and a
                // UnityAds.UnityAdsLoadError in third.
                LoadOperationState.b((LoadOperationState) first, (UnityAds.UnityAdsLoadError) third, (String) second);
                return;
            }
            case 23: {
                // Expects an IUnityAdsInitializationListener in first, a String in second and a
                // UnityAds.UnityAdsInitializationError in third.
                String str = (String) second;
                SdkProperties.a((IUnityAdsInitializationListener) first, (UnityAds.UnityAdsInitializationError) third, str);
                return;
            }
            case 24: {
                // Expects a WebView in first, a ValueCallback in second and a String in third.
                String str = (String) third;
                WebView.a((WebView) first, str, (ValueCallback) second);
                return;
            }
        }
    }

    /**
     * Works on target for every kind; the clicked view is used only by kind 4, to find which
     * button was hit, and by the default branch.
     */
    public final void onClick(View view) {
        switch (kind) {
//region 2 - Date picker selector toggle
            case 2:
                k_2 layoutInstance = (k_2) target;
                // Swaps e between 1 and 2 through j. Any other value leaves it unchanged.
                int layoutState = layoutInstance.e;
                if (layoutState == 2) {
                    layoutInstance.j(1);
                } else if (layoutState == 1) {
                    layoutInstance.j(2);
                }

                break;
//endregion

//region 3 - Navigation drawer toggle
            case 3:
                f.d_2 navHandler = (f.d_2) target;
                DrawerLayout drawerLayout = navHandler.b;
                // Both lookups and both r calls use this same gravity value, so they refer to the
                // same drawer.
                int criticalGravity = drawerLayout.i(8388611);
                View view3 = drawerLayout.f(8388611);

                // A null view from f leaves this false, so the else-if below runs and, unless i
                // returned 1, looks the view up again and throws.
                boolean canPeekNav = false;
                if (view3 != null) {
                    canPeekNav = DrawerLayout.q(view3);
                }

                // If q is true and i is not 2, d is called. Otherwise r is called unless i
                // returned 1.
                if (canPeekNav) {
                    // Traced: with q true, i returning 0 or 1 calls d and i returning 2 calls r;
                    // with q false, i returning 1 does nothing and any other value calls r.
                    if (criticalGravity != 2) {
                        drawerLayout.d();
                    } else {
                        // In this branch i returned 2, so this test always holds.
                        if (criticalGravity != 1) {
                            View peekView = drawerLayout.f(8388611);
                            if (peekView != null) {
                                drawerLayout.r(peekView);
                            } else {
                                // f found no view for the gravity, so the click fails with this
                                // exception instead of doing nothing.
                                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.l(8388611));
                            }
                        }

                    }
                } else if (criticalGravity != 1) {
                    View peekView = drawerLayout.f(8388611);
                    if (peekView != null) {
                        drawerLayout.r(peekView);
                    } else {
                        throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.l(8388611));
                    }
                }
                break;
//endregion

//region 4 - Alert dialog button click
            case 4:
                j_2 handler = (j_2) target;

                Message message = null;
                // Views are compared by identity. At most one message is sent, and the first
                // matching view wins. obtain sends a copy, so the stored message can be reused on
                // later clicks.
                if (view == handler.i && handler.k != null) {
                    message = Message.obtain(handler.k);
                } else if (view == handler.l && handler.n != null) {
                    message = Message.obtain(handler.n);
                } else if (view == handler.o && handler.q != null) {
                    message = Message.obtain(handler.q);
                }

                if (message != null) {
                    message.sendToTarget();
                }

                // Sent on every click, even when the view matched none of the three buttons.
                handler.F.obtainMessage(1, handler.b).sendToTarget();

                break;
//endregion

//region 5 - Forward click to target
            case 5:
                ((j.b_2) target).a();
                break;
//endregion

//region 6 - Toolbar collapse action view
            case 6:
                Toolbar toolbar = (Toolbar) target;

                // Both links may be null, and either one makes the click a no-op.
                j1_2 menuView = toolbar.M;
                o menu;
                if (menuView == null) {
                    menu = null;
                } else {
                    menu = menuView.b;
                }

                if (menu != null) {
                    menu.collapseActionView();
                }
                break;
//endregion

//region default - Menu item view click handler
            default: {
                // The clicked view must be a NavigationMenuItemView, or the cast throws.
                NavigationMenuItemView itemView = (NavigationMenuItemView) view;
                // target must be a q_2 or the cast throws.
                q_2 drawerPresenter = (q_2) target;
                w2.i_2 menuCallback = drawerPresenter.e;

                // f is raised only around the q call and cleared right after it.
                if (menuCallback != null)
                    menuCallback.f = true;

                o itemData = itemView.getItemData();
                // q receives the item, the presenter itself and 0; its boolean result is one of
                // the three conditions tested below.
                boolean itemPerformed = drawerPresenter.c.q(itemData, drawerPresenter, 0);

                boolean needsUpdate = true;
                // e.b and the j refresh run only for a non-null, checkable item that q reported as
                // performed.
                if (itemData != null && itemData.isCheckable() && itemPerformed) {
                    drawerPresenter.e.b(itemData);
                } else {
                    needsUpdate = false;
                }

                // e is read again after q, which runs in between.
                menuCallback = drawerPresenter.e;
                if (menuCallback != null)
                    menuCallback.f = false;

                if (needsUpdate)
                    drawerPresenter.j();
            }
//endregion
        }
    }
}
