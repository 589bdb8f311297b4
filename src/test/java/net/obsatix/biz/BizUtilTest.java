/*
 * Checks BizUtil against Robolectric's shadow system services. Each test seeds a shadow, such as
 * secure settings, telephony, connectivity, file-system stats or screen qualifiers, and then
 * compares what BizUtil reads back. The helpers build NetworkInfo objects and strip manifest
 * permissions so that BizUtil's fallback branches can be reached. Values the test does not seed,
 * such as the SDK level and the 320x470 mdpi screen, come from the runner's emulated device.
 */
package net.obsatix.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.util.Arrays;
import net.obsatix.game.coloringpages.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** BizUtil's public calls, a test for each group, then the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BizUtilTest {
    /**
     * The runner builds a fresh application for each test, so shadow state seeded in one test does
     * not reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** The host grants every permission that the manifest requests: this one is dropped. */
    private void revoke(String permission) {
        // Nulls the permission's entry in the package's requested list. indexOf gives -1 for a
        // permission the manifest never requests, and the store then throws
        // ArrayIndexOutOfBoundsException.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions[Arrays.asList(info.requestedPermissions).indexOf(permission)] = null;
    }

    /**
     * The network is always marked available; only its state and connected flag follow the
     * argument (CONNECTED or DISCONNECTED).
     */
    private static NetworkInfo info(int type, String typeName, int subtype, String subtypeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true, connected);
        // The names are written by reflection into NetworkInfo's fields, so getTypeName and
        // getSubtypeName give exactly the strings passed in.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    private ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Each call replaces the active network, so the last call decides what BizUtil sees.
     */
    private void network(int type, String typeName, int subtype, String subtypeName) {
        connectivity().setActiveNetworkInfo(info(type, typeName, subtype, subtypeName, true));
    }

    @Test
    public void resources() {
        assertEquals(R.string.string_yes, BizUtil.getResourceId(app, "string", "string_yes"));
        // A name with no resource gives 0 rather than an exception.
        assertEquals(0, BizUtil.getResourceId(app, "string", "absent_name"));
        assertEquals(app.getString(R.string.string_yes), BizUtil.getStringResource(app, "string_yes"));
        // A name with no string resource gives null.
        assertNull(BizUtil.getStringResource(app, "no_recommend"));
        assertEquals(app.getString(R.string.appId), BizUtil.getAppId(app));
    }

    @Test
    public void storage() {
        // The arguments are block count 3,000,000, free blocks 2,000,000 and available blocks
        // 1,000,000; free differs from available so the asserts show which count BizUtil uses.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3_000_000, 2_000_000, 1_000_000);
        // The L keeps the product in long: a block size times 1,000,000 passes the int range above
        // 2147 bytes per block, and times 3,000,000 above 715.
        assertEquals(ShadowStatFs.BLOCK_SIZE * 1_000_000L, BizUtil.getAvailableStorageBytes());
        assertEquals(ShadowStatFs.BLOCK_SIZE * 3_000_000L, BizUtil.getTotalStorageBytes());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(BizUtil.isExternalStorageMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(BizUtil.isExternalStorageMounted());
    }

    @Test
    public void deviceAndScreen() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        assertEquals("android-7", BizUtil.getAndroidId(app));
        // A null context yields an empty string, not an exception.
        assertEquals("", BizUtil.getAndroidId(null));
        assertEquals(Build.MANUFACTURER, BizUtil.getManufacturer());
        assertEquals(Build.MODEL, BizUtil.getModel());
        // The runner's SDK level, returned as a string.
        assertEquals("35", BizUtil.getSdkVersion());
        assertEquals("English", BizUtil.getDisplayLanguage2());
        // Width_height of the default 320x470 screen; at density 1.0 dp and pixels agree.
        assertEquals("320_470", BizUtil.getScreenSize(app));
        assertEquals("1.0", BizUtil.getScreenDensity(app));
        assertFalse(BizUtil.isTablet(app));
    }

    @Test
    public void deviceIdFallsBackFromTelephonyToWifiMacToAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        telephony().setDeviceId("358240051111110");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // With both permissions granted, the telephony id wins over the MAC and ANDROID_ID.
        assertEquals("358240051111110", BizUtil.getDeviceId(app));
        revoke(Manifest.permission.READ_PHONE_STATE);
        // Revocations accumulate within the test: first READ_PHONE_STATE goes, so the Wi-Fi MAC is
        // used; then ACCESS_WIFI_STATE goes too, so ANDROID_ID is last.
        assertEquals("02:11:22:33:44:55", BizUtil.getDeviceId(app));
        revoke(Manifest.permission.ACCESS_WIFI_STATE);
        assertEquals("android-7", BizUtil.getDeviceId(app));
    }

    @Test
    public void tabletFromSixInchDiagonal() {
        // At mdpi (160 dpi), 576x768 dp is 3.6 by 4.8 inches, a diagonal of exactly 6.0, which
        // counts as a tablet; 570x760 is 3.5625 by 4.75, about 5.94 inches, which does not.
        RuntimeEnvironment.setQualifiers("w576dp-h768dp-mdpi");
        assertTrue(BizUtil.isTablet(app));
        RuntimeEnvironment.setQualifiers("w570dp-h760dp-mdpi");
        assertFalse(BizUtil.isTablet(app));
    }

    @Test
    public void telephonyNamesOnlyWithSimReadyAndOnGsm() {
        ShadowTelephonyManager tm = telephony();
        tm.setSimOperatorName("SimCo");
        tm.setNetworkOperatorName("NetCo");
        tm.setLine1Number("+15550100");
        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        tm.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("SimCo", BizUtil.getSimOperatorName(app));
        assertEquals("NetCo", BizUtil.getNetworkOperatorName(app));
        assertEquals("+15550100", BizUtil.getPhoneNumber(app));
        // Both conditions change at once here, SIM absent and CDMA, and both names then come back
        // as empty strings.
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tm.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("", BizUtil.getSimOperatorName(app));
        assertEquals("", BizUtil.getNetworkOperatorName(app));
    }

    @Test
    public void network() {
        network(ConnectivityManager.TYPE_WIFI, "WIFI", 0, "");
        // isWifiConnected returns an int, 1 or 0, not a boolean.
        assertEquals(1, BizUtil.isWifiConnected(app));
        assertEquals("", BizUtil.getMobileNetworkSubtype(app));
        assertTrue(BizUtil.isFastNetwork(app));
        // A Wi-Fi network that is available but disconnected still makes isWifiAvailable true.
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, "WIFI", 0, "", false));
        assertTrue(BizUtil.isWifiAvailable(app));
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        assertEquals(0, BizUtil.isWifiConnected(app));
        // The subtype name comes from NetworkInfo's subtype name, set here by info().
        assertEquals("LTE", BizUtil.getMobileNetworkSubtype(app));
    }

    @Test
    public void fastNetworkOnlyForFastMobileSubtypes() {
        // The fast set is a fixed list: LTE, HSPA and EVDO_0 pass, while EDGE, GPRS and NR do not.
        int[] fast = {TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_0};
        int[] slow = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_NR};
        for (int subtype : fast) {
            network(ConnectivityManager.TYPE_MOBILE, "MOBILE", subtype, "");
            assertTrue(BizUtil.isFastNetwork(app));
        }
        for (int subtype : slow) {
            network(ConnectivityManager.TYPE_MOBILE, "MOBILE", subtype, "");
            assertFalse(BizUtil.isFastNetwork(app));
        }
        // Ethernet, being neither Wi-Fi nor a listed mobile subtype, counts as slow.
        network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", 0, "");
        assertFalse(BizUtil.isFastNetwork(app));
    }

    @Test
    public void app() {
        assertEquals("1", BizUtil.getVersionCode(app));
        assertEquals("1.0", BizUtil.getVersionName(app));
        // commit writes synchronously, and the read below opens the package-named file in mode 0
        // directly, so it shows that getPreferences uses that file.
        BizUtil.getPreferences(app).edit().putInt("launches", 3).commit();
        assertEquals(3, app.getSharedPreferences(app.getPackageName(), 0).getInt("launches", 0));
        Settings.Secure.putString(app.getContentResolver(), "install_non_market_apps", "1");
        assertEquals("1", BizUtil.getInstallNonMarketAppsSetting(app));
        // Checked against a literal, so this holds only while the build numbers that layout this
        // way.
        assertEquals(0x7f03000b, BizUtil.getSdkLayoutId());
    }
}
