package net.obsatix.publicite.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's package receiver, which is not rebuilt here: it registers a receiver
 * of its own for added packages with the Activity and unregisters the same one; it does nothing on
 * receipt.
 */
public class PackageInfoReceiver extends BroadcastReceiver {
    private static final Map<Activity, PackageInfoReceiver> REGISTERED = new HashMap<>();

    public static void register(Activity activity) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        activity.registerReceiver(REGISTERED.computeIfAbsent(activity, a -> new PackageInfoReceiver()), filter);
    }

    public static void unregister(Activity activity) {
        activity.unregisterReceiver(REGISTERED.remove(activity));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
