/*
 * Gathers one-line static wrappers around framework calls for receiver registration, notification
 * channels, foreground services, color spaces and StrictMode, so callers reach each call through a
 * single method. The methods keep no state and can be called in any order; each one forwards its
 * arguments unchanged.
 */
package app.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.StrictMode;


import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.SettingsActivity;

public abstract class CompatUtils {

    /**
     * RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver; the returned Intent is
     * the current sticky broadcast matching the filter, or null if there is none.
     */
    public static Intent registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        return context.registerReceiver(receiver, intentFilter, android.content.Context.RECEIVER_EXPORTED);
    }

    public static void registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        context.registerReceiver(receiver, intentFilter, flags);
    }

    public static NotificationChannel createNotificationChannel() {
        // Only builds the channel at default importance; it takes effect once passed to
        // NotificationManager.createNotificationChannel.
        return new NotificationChannel("FakeGPSLocation", "Fake GPS", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void startMainForegroundService(MainActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void startSettingsForegroundService(SettingsActivity activity, Intent intent) {
        activity.startForegroundService(intent);
    }

    public static void setColorMode(Configuration config, int colorMode) {
        config.colorMode = colorMode;
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    /**
     * A null preferred color space leaves the choice of color space to the decoder.
     */
    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * Only senders holding the billing library broadcast permission can reach the receiver, and
     * the null scheduler runs onReceive on the main thread.
     */
    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        context.registerReceiver(receiver, intentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void doNothing() {
    }
}
