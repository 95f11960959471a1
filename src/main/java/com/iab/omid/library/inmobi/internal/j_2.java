/*
 * Tracks whether the screen is off and whether the device is locked, and publishes a change in
 * "either one is true" to ad sessions. a(Context) registers a receiver for screen on and off and
 * keeps the context weakly; a() polls the keyguard for lock state. Both paths call a(boolean,
 * boolean) with the new value and only then store it in b or c, so the check compares against the
 * old state. A single instance is held in d and returned by b().
 */
package com.iab.omid.library.inmobi.internal;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.lang.ref.WeakReference;

public class j_2 {
    @SuppressLint("StaticFieldLeak")
    private static j_2 d = new j_2();

    /**
     * Weak, so a() does nothing once the context is collected. a(Context) must run before a(),
     * which reads this field without a null check.
     */
    private WeakReference<Context> a;

    // true while the screen is off
    private boolean b = false;

    // true while the device is locked
    private boolean c = false;

    /**
     * Lets the receiver read the lock state.
     */
    public static boolean a(j_2 monitor) {
        return monitor.c;
    }

    /**
     * Lets the receiver store the new screen-off value after notifying.
     */
    public static boolean a(j_2 monitor, boolean z) {
        monitor.b = z;
        return z;
    }

    public static j_2 b() {
        return d;
    }

    public void a() {
        Context context = this.a.get();
        if (context != null) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
            // isDeviceLocked exists from API 22. Older releases fall back to
            // inKeyguardRestrictedInputMode.
            boolean isDeviceLocked = Build.VERSION.SDK_INT >= 22 ? keyguardManager.isDeviceLocked() : keyguardManager.inKeyguardRestrictedInputMode();
            a(this.b, isDeviceLocked);
            this.c = isDeviceLocked;
        }
    }

    public void a(Context context) {
        if (context != null) {
            this.a = new WeakReference<>(context);
            IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    j_2 monitor;
                    boolean z;
                    boolean z2;
                    // SCREEN_OFF passes screen-off true and SCREEN_ON passes false, each with the
                    // current lock state. Any other action is ignored.
                    if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                        monitor = j_2.this;
                        z = j_2.a(monitor);
                        z2 = true;
                    } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                        monitor = j_2.this;
                        z = j_2.a(monitor);
                        z2 = false;
                    } else {
                        return;
                    }
                    monitor.a(z2, z);
                    j_2.a(j_2.this, z2);
                }
            }, intentFilter);
        }
    }

    // Notifies all ad sessions when the combined "screen off or locked" state changes.
    public void a(boolean z, boolean z2) {
        // The parameter z is the new screen-off state and z2 the new lock state. Example: with
        // screen on and unlocked, SCREEN_OFF calls a(true, false). The combined value becomes true
        // against an old false, so true is published. A later lock gives a(true, true), which
        // matches the old combined true and publishes nothing.
        boolean z3;
        boolean z4 = true;
        if (!(z || z2)) {
            z4 = false;
        }
        if (z4 != ((!this.c && !this.b) ? false : true)) {
            if (z4 || z2) {
                z3 = true;
            } else {
                z3 = false;
            }
            for (com.iab.omid.library.inmobi.adsession.a_2 adSession : c_2.c().b()) {
                adSession.getAdSessionStatePublisher().b(z3);
            }
        }
    }
}
