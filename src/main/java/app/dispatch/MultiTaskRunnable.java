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

/**
 * Holds one of many deferred three-argument calls. Kind picks the call and the types that first,
 * second and third are cast to, so a mismatch throws ClassCastException when run, not when built.
 */
public final class MultiTaskRunnable implements Runnable {

    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;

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
     * The second and third parameters are stored crosswise: the second argument lands in third and
     * the third lands in second. Pass values in the order each case reads them after this swap.
     */
    public MultiTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = second;
        this.second = third;
    }

    @Override
    public final void run() {
        // Kinds 0 to 24 each have a case; any other value, negative ones included, takes the
        // default branch.
        switch (kind) {
            case 0: {
                Ca ca = (Ca) first;
                B6 environmentModel = (B6) third;
                JSONObject initialConfig = (JSONObject) second;
                Ca.a(ca, environmentModel, initialConfig);
                return;
            }
            case 1: {
                AdConfig.WebAssetCacheConfig cache = (AdConfig.WebAssetCacheConfig) first;
                Cd cd = (Cd) third;
                Context context = (Context) second;
                Cd.a(cache, cd, context);
                return;
            }
            case 2: {
                Mc mc = (Mc) third;
                InMobiAdRequestStatus reportParams = (InMobiAdRequestStatus) second;
                Q0_2 q0 = (Q0_2) first;
                Mc.a(q0, mc, reportParams);
                return;
            }
            case 3: {
                JSONObject placementData = (JSONObject) second;
                Error error = (Error) third;
                Pc.b((InMobiUnifiedIdInterface) first, placementData, error);
                return;
            }
            case 4: {
                EventRef e = (EventRef) third;
                StateRef state = (StateRef) second;
                Q0_2.a((Q0_2) first, e, state);
                return;
            }
            case 5: {
                Q5 q5 = (Q5) first;
                Ya ya = (Ya) third;
                Context context = (Context) second;
                Q5.a(q5, ya, context);
                return;
            }
            case 6: {
                j8 b = (j8) third;
                ViewGroup o = (ViewGroup) second;
                d8.a((d8) first, b, o);
                return;
            }
            case 7: {
                Map map = (Map) third;
                mc s = (mc) second;
                ic.c((String) first, map, s);
                return;
            }
            case 8: {
                o2_2 o = (o2_2) third;
                Handler h = (Handler) second;
                i2_2 element = (i2_2) first;
                o2_2.a(element, o, h);
                return;
            }
            case 9: {
                ViewGroup parent = (ViewGroup) third;
                Nd surface = (Nd) second;
                x2_2.a((x2_2) first, parent, surface);
                return;
            }
            case 10: {
                EmojiFontLoader emojiLoader = (EmojiFontLoader) first;
                LoadCallback callback = (LoadCallback) third;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) second;
                // Forces a NullPointerException on a null loader before the font config is built.
                emojiLoader.getClass();
                try {
                    f_2 config = EmojiConfigs.createFontConfig(emojiLoader.context);
                    // A missing font config becomes an exception so it takes the same failure path
                    // as any other error below.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    o loader = (o) (h_2) config.b;
                    // The executor is assigned while holding loader.d.
                    synchronized (loader.d) {
                        loader.f = threadPoolExecutor;
                    }
                    ((h_2) config.b).b(new j_2(callback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    callback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            case 11: {
                c7 owner = (c7) first;
                sj payload = (sj) third;
                wg handler = (wg) second;
                c7.b(owner, payload, handler);
                return;
            }
            case 12: {
                ImpressionDataListener listener = (ImpressionDataListener) third;
                ImpressionData impressionData = (ImpressionData) second;
                d5_2.b((d5_2) first, listener, impressionData);
                return;
            }
            case 13: {
                el target = (el) second;
                LevelPlayAdError adError = (LevelPlayAdError) third;
                LevelPlayAdInfo adInfo = (LevelPlayAdInfo) first;
                el.q(adInfo, adError, target);
                return;
            }
            case 14: {
                AdapterNativeAdData adapterNativeAd = (AdapterNativeAdData) third;
                AdapterNativeAdViewBinder viewBinder = (AdapterNativeAdViewBinder) second;
                fn adapter = (fn) first;
                fn.Q(adapter, adapterNativeAd, viewBinder);
                return;
            }
            case 15: {
                LevelPlayAdError error = (LevelPlayAdError) third;
                LevelPlayAdInfo info = (LevelPlayAdInfo) second;
                hl manager = (hl) first;
                hl.i(manager, error, info);
                return;
            }
            case 16: {
                hl manager = (hl) third;
                Activity activity = (Activity) first;
                String str = (String) second;
                hl.q(activity, manager, str);
                return;
            }
            case 17: {
                q4_2.d_2 listener = (q4_2.d_2) second;
                String str = (String) third;
                q4_2 owner = (q4_2) first;
                q4_2$c.b(owner, str, listener);
                return;
            }
            case 18: {
                Context context = (Context) third;
                InitListener listener = (InitListener) second;
                InitRequest initRequest = (InitRequest) first;
                vj.d(initRequest, context, listener);
                return;
            }
            case 19: {
                Context context = (Context) first;
                LevelPlayInitRequest initRequest = (LevelPlayInitRequest) third;
                LevelPlayInitListener initListener = (LevelPlayInitListener) second;
                vl.d(context, initRequest, initListener);
                return;
            }
            case 20: {
                View attr = (View) third;
                View viewAlpha = (View) second;
                w6 owner = (w6) first;
                w6$a.b(owner, attr, viewAlpha);
                return;
            }
            case 21: {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) second;
                View view = (View) third;
                x5_2 adView = (x5_2) first;
                x5_2.I(adView, view, layoutParams);
                return;
            }
            case 22: {
                LoadOperationState.b((LoadOperationState) first, (UnityAds.UnityAdsLoadError) third, (String) second);
                return;
            }
            case 23: {
                String str = (String) second;
                SdkProperties.a((IUnityAdsInitializationListener) first, (UnityAds.UnityAdsInitializationError) third, str);
                return;
            }
            case 24: {
                String str = (String) third;
                WebView.a((WebView) first, str, (ValueCallback) second);
                return;
            }
            // In the default branch, first is the MainActivity, third is the LatLng and second is
            // the Address, which may be null.
            default: {
                MainActivity activity = (MainActivity) first;
                LocationHistory currPlace = activity.currentPlace;
                LatLng latLng = (LatLng) third;
                Address addr = (Address) second;
                // The address text is refreshed whenever the current place matches this position.
                // The current place is renamed only when an address is also present.
                if (currPlace != null && currPlace.isAt(latLng)) {
                    LocationHistory locHis = activity.currentPlace;
                    locHis.getClass();
                    if (addr != null) {
                        locHis.name = LocationHistory.formatAddress(addr);
                    }
                    activity.updateAddressText();
                }
                LocationHistory locHis2 = activity.searchHistory;
                locHis2.getClass();
                String addrString = LocationHistory.formatAddress(addr);
                // Only the first history entry at this exact position is updated, because the loop
                // returns right after it.
                for (int i = 0; i < ((ArrayList) locHis2.entries).size(); ++i) {
                    PlaceInfo lh = (PlaceInfo) ((ArrayList) locHis2.entries).get(i);
                    // Coordinates are compared with ==, so any difference in either value, or a
                    // NaN, means no match.
                    if (latLng.latitude == lh.position.latitude && latLng.longitude == lh.position.longitude) {
                        String currAddr = lh.snippet;
                        // The snippet is rewritten only when it is null or its text differs from
                        // the new address.
                        if (currAddr == null || currAddr.compareTo(addrString) != 0) {
                            lh.snippet = addrString;
                        }
                        // A matching place item supplies the title. Without one, the formatted
                        // address becomes the title as well as the snippet.
                        PlaceItem pi = ((p0_2) locHis2.name).s(latLng);
                        if (pi != null) {
                            lh.title = pi.name;
                        } else {
                            lh.title = addrString;
                        }
                        return;
                    }
                }
                return;
            }
        }
    }
}
