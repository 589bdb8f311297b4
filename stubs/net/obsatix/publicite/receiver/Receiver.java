/*
 * A static map keyed by Activity makes repeat register calls reuse one receiver, and unregister
 * removes that map entry.
 */
package net.obsatix.publicite.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's receiver, which is not rebuilt here: it registers a receiver of its
 * own with the Activity and unregisters the same one; it does nothing on receipt.
 */
public class Receiver extends BroadcastReceiver {
    private static final Map<Activity, Receiver> REGISTERED = new HashMap<>();

    public static void register(Activity activity) {
        activity.registerReceiver(REGISTERED.computeIfAbsent(activity, a -> new Receiver()), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Activity activity) {
        activity.unregisterReceiver(REGISTERED.remove(activity));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
