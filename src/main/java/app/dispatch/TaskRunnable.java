/*
 * Runs one of many deferred actions chosen by kind, each reading its inputs from the untyped first
 * and second fields, so a single Runnable class can be posted for unrelated work. Most kinds cast
 * both fields and forward them to one call. Others do the work inline: setting a provider once,
 * adding to a lazy value set, completing a future, persisting a non-fatal crash event, advancing a
 * serial queue, flushing reports under a latch, or scheduling a delayed profile task. The fields
 * must hold the types the chosen kind expects, or the casts throw ClassCastException.
 */
package app.dispatch;

import components.DeferredProvider;
import components.LazyValueSet;

import crash.CrashController;
import crash.CrashCore;
import crash.UncaughtHandler;

import delivery.Priority;

import events.EventMetadata;

import executors.ResultFuture;
import executors.ThreadSettings;

import handlers.AsyncHandlers;

import inject.ProviderHandler;
import inject.ValueProvider;

import persistence.EventPersister;

import refs.StateRef;

import report.ReportSender;

import runtime.DeliveryContext;
import runtime.DeliveryRuntime;

import serial.SerialExecutor;

import app.tagged.TaggedHolder;

import transport.TransportBinding;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.inmobi.media.f5;
import com.inmobi.media.i2_2;
import com.inmobi.media.k_2;
import com.inmobi.media.pa;
import com.inmobi.media.pb;
import com.inmobi.media.qa;
import com.inmobi.media.qb;
import com.inmobi.media.r1_2;
import com.inmobi.media.u2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.sdk.controller.v_2;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class TaskRunnable implements Runnable {

    public final int kind;

    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind at 10, so run persists t as a non-fatal event through this CrashCore's
     * controller.
     */
    public TaskRunnable(CrashCore first, Exception t) {
        this.kind = 10;
        Map myMap = Collections.emptyMap();
        this.first = first;
        this.second = t;
    }

    /**
     * While values is still null the provider is queued in pending; otherwise get() is called at
     * once and its result added. Both branches hold the set's lock, so nothing can change values
     * between the check and the add.
     */
    private final void drainPending() {
        LazyValueSet myO = (LazyValueSet) first;
        ValueProvider nextVal = (ValueProvider) second;
        synchronized (myO) {
            if (myO.values == null) {
                myO.pending.add(nextVal);
            } else {
                myO.values.add(nextVal.get());
            }
        }
    }

    @Override
    public final void run() {
        // Kinds 0 through 4 and 11 through 19 only cast their fields and forward them to a single
        // call, adding no logic of their own.
        switch (kind) {
            case 0:
                pb.a((pb) first, (qb) second);
                return;
            case 1:
                qa.a((StateRef) first, (pa) second);
                return;
            case 2:
                r1_2.b((k_2) first, (String) second);
                return;
            case 3:
                u2_2.a((i2_2) first, (f5) second);
                return;
            case 4:
                InMobiSdk.c((SdkInitializationListener) first, (String) second);
                return;
            case 5: {
                DeferredProvider myP = (DeferredProvider) first;
                ValueProvider res = (ValueProvider) second;
                // A second provide on the same DeferredProvider throws here, because delegate no
                // longer equals EMPTY_PROVIDER after the first.
                if (myP.delegate != DeferredProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderHandler handler;
                // The handler is taken and cleared under the lock, then called outside it, so its
                // code does not run while holding the provider's monitor.
                synchronized (myP) {
                    handler = myP.handler;
                    myP.handler = null;
                    myP.delegate = res;
                }
                handler.handle(res);
                return;
            }
            case 6:
                drainPending();
                return;
            case 7: {
                ThreadSettings myA = (ThreadSettings) first;
                // Priority and StrictMode policy apply to the current thread, so they are set
                // before the wrapped Runnable in second runs; a null policy keeps the thread's
                // existing one.
                android.os.Process.setThreadPriority(myA.priority);
                StrictMode.ThreadPolicy policy = myA.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                ((Runnable) this.second).run();
                return;
            }
            case 8: {
                ResultFuture g = (ResultFuture) ((TaggedHolder) second).value;
                Callable callable = (Callable) first;
                try {
                    // The future gets the callable's return value, or the Exception it threw;
                    // Errors are not caught and propagate out of run.
                    g.complete(callable.call());
                } catch (Exception e) {
                    g.fail(e);
                }
                return;
            }
            case 9: {
                CrashController controller = (CrashController) first;
                controller.setFlag((String) second, Boolean.FALSE);
                return;
            }
            case 10: {
                CrashCore r = (CrashCore) first;
                CrashController m = r.controller;
                // The thread recorded with the event is the one executing this task, not
                // necessarily the one where the exception arose.
                Thread thread = Thread.currentThread();
                CrashController myM = m;
                myM.getClass();
                long timestamp = System.currentTimeMillis();
                UncaughtHandler t = myM.uncaughtHandler;
                // skipped while an uncaught exception is being handled
                if (t == null || (!t.handling.get())) {
                    // Event time is kept in whole seconds: 12,345 ms becomes 12 by integer
                    // division.
                    long timestampSeconds = timestamp / 1000;
                    String session = myM.currentSessionId();
                    if (session == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                        return;
                    }
                    EventMetadata c2 = new EventMetadata(Collections.emptyMap(), timestampSeconds, session);
                    EventMetadata c2Final = c2;
                    EventPersister l = myM.eventPersister;
                    l.getClass();
                    String msg = "Persisting non-fatal event for session ".concat(session);
                    // Level 2 is Log.VERBOSE, so the message is always built but logged only when
                    // verbose logging is enabled for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", msg, null);
                    }
                    l.persistEvent((Exception) second, thread, "error", c2Final, false);
                }
                return;
            }
            case 11:
                LevelPlayNativeAd.e((LevelPlayNativeAd) first, (IronSourceError) second);
                return;
            case 12:
                IronSourceThreadManager.b((Runnable) first, (CountDownLatch) second);
                return;
            case 13: {
                v_2 myV = (v_2) first;
                String msg = (String) second;
                v_2.i(myV, msg);
                return;
            }
            case 14: {
                v_2.r_2 r = (v_2.r_2) first;
                String msg = (String) second;
                v_2.r_2.a(r, msg);
                return;
            }
            case 15:
                UnityAdsImplementation.a((IUnityAdsLoadListener) first, (String) second);
                return;
            case 16: {
                BiddingBaseManager b = (BiddingBaseManager) first;
                BiddingSignals signals = (BiddingSignals) second;
                BiddingBaseManager.a(b, signals);
                return;
            }
            case 17:
                BiddingBaseManager.b((BiddingBaseManager) first, (String) second);
                return;
            case 18:
                ShowOperationState b2 = (ShowOperationState) first;
                String nativePlacement = (String) second;
                ShowOperationState.b(b2, nativePlacement);
                return;
            case 19:
                ShowOperationState d = (ShowOperationState) first;
                UnityAds.UnityAdsShowCompletionState completionState = (UnityAds.UnityAdsShowCompletionState) second;
                ShowOperationState.d(d, completionState);
                return;
            case 20:
                SerialExecutor a = (SerialExecutor) first;
                Runnable runnable = (Runnable) second;
                a.getClass();
                try {
                    runnable.run();
                } finally {
                    // scheduleNext sits in finally, so the serial queue advances even when the
                    // task throws.
                    a.scheduleNext();
                }
                return;
            case 21: {
                ReportSender source = (ReportSender) first;
                CountDownLatch latch = (CountDownLatch) second;
                source.getClass();
                try {
                    TransportBinding binding = source.transport;
                    Priority priority = Priority.HIGHEST;
                    // Delivery goes through the shared DeliveryRuntime uploader, using the
                    // binding's context raised to Priority.HIGHEST.
                    DeliveryContext deliveryContext = ((DeliveryContext) binding.context).withPriority(priority);
                    DeliveryRuntime.getInstance().uploader.upload(deliveryContext, 1);
                } catch (Exception e) {
                    // send failures are ignored; the latch is released regardless
                }
                latch.countDown();
                return;
            }
            case 22: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) first;
                Context context = (Context) second;
                initializer.getClass();
                // On SDK 28 and later the main-looper handler comes from
                // AsyncHandlers.createAsync; earlier releases get a plain Handler on the main
                // looper.
                Handler _handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                int cap = 1000;
                // Math.max keeps the bound at least 1, since nextInt rejects a bound of zero or
                // less. The delay is 5000 plus 0 to 999 ms, so a draw of 250 posts the task after
                // 5250 ms.
                int randomDelay = new Random().nextInt(Math.max(cap, 1));
                int localDelay = 5000 + randomDelay;
                _handler.postDelayed(new ContextRunnable(context, 4), localDelay);
                return;
            }
            default:
                // Any kind not listed above lands here, so first must be an Integer response code
                // and second the message.
                Integer responseCode = (Integer) first;
                String errorMsg = (String) second;
                Store.a(responseCode, errorMsg);
                return;
        }
    }
}
