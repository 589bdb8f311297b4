/*
 * Static helpers that read device, telephony, network, storage, screen and package facts and
 * mostly return them as strings, with an empty string, 0 or false as the fallback value. Many
 * methods that take a Context check it for null first and return that fallback instead of
 * throwing, but some, such as getDeviceId, getScreenDensity and getVersionCode, use it without a
 * check. getStringResource builds on getResourceId to look up string resources by name at runtime,
 * and getAppId and endSession read their configuration that way. initReceivers and
 * destroyReceivers register and unregister the same two receivers for an activity.
 */
package net.obsatix.biz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;

import net.obsatix.publicite.receiver.PackageInfoReceiver;
import net.obsatix.publicite.receiver.Receiver;

public class BizUtil {
    private static final String logTag = BizUtil.class.getSimpleName();

    /**
     * Two greys with equal red, green and blue channels: a dark shade at 65 and a lighter one at
     * 155.
     */
    public final static int color1 = Color.rgb(65, 65, 65);
    public final static int color2 = Color.rgb(155, 155, 155);

    /**
     * Read once, when the class is first loaded, and reused by every later access.
     */
    public final static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * The file check also runs once, at class load, so a file created or deleted afterwards is not
     * seen until the process restarts.
     */
    public final static boolean hasVerifyFile = new File(externalStoragePath + "/A123AB700E0D42DB9C394A124BD6E2F8.txt").exists();

    /**
     * All Publicite View Names.
     */
    final static String[] publiciteViewNames = {
            "publicite_button",
            "publicite_top_notifly"
    };


    /**
     * The first String is the resource type (for example "string") and the second is the resource
     * name, which is why they are passed to getIdentifier in swapped order. getIdentifier returns
     * 0 for an unknown name, and any exception (a null context, for example) leaves -1, so callers
     * treat only a value above 0 as found.
     */
    public static int getResourceId(Context context, String pVariableName, String pResourcename) {
        int id = -1;
        try {
            id = context.getResources().getIdentifier(pResourcename, pVariableName, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * 空き容量
     */
    public static final long getAvailableStorageBytes() {
        // Measures the internal data partition, not external storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Casting to long before multiplying prevents int overflow: 4096-byte blocks times
        // 1,000,000 free blocks is 4,096,000,000, which is above Integer.MAX_VALUE
        // (2,147,483,647).
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }


    /**
     * 取得android_id(Settings.Secure.ANDROID_ID)
     *
     * @param pContext
     * @return android_id
     */
    public static String getAndroidId(final Context pContext) {
        // A null context gives an empty string, but the settings lookup itself can still return
        // null.
        String androidId = "";
        if (null != pContext) {
            androidId = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static String getStringResource(Context pContext, String pRsrcName) {
        String value = null;
        // The id is looked up twice, once to test it and once to read it. The value stays null
        // when the name is unknown (id 0) or the lookup failed (-1).
        if (getResourceId(pContext, "string", pRsrcName) > 0) {
            try {
                value = pContext.getString(getResourceId(pContext, "string", pRsrcName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * 初始化Receiver
     *
     * @param activity Activity
     */
    public static void initReceivers(final Activity activity) {
        Receiver.register(activity);
        PackageInfoReceiver.register(activity);
    }

    /**
     * @return language
     */
    public static String getDisplayLanguage2() {
        // Returns the language name as shown in the default locale, for example "English" for an
        // English locale.
        return Locale.getDefault().getDisplayLanguage();
    }


    /**
     * SIM カードの供給業者の名前を返す
     * SIM読み込みなしの場合は空文字
     *
     * @param pContext
     * @return SIM カードの供給業者の名前
     */
    public static String getSimOperatorName(Context pContext) {
        String name = "";
        if (null != pContext) {
            final TelephonyManager telMgr = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);

            // The name is read only when the SIM is ready, so a missing or locked SIM gives the
            // empty string.
            if ((null != telMgr) && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
                name = telMgr.getSimOperatorName();
            }
        }
        return name;
    }


    public static void destroyReceivers(Activity activity) {

        Receiver.unregister(activity);
        PackageInfoReceiver.unregister(activity);
    }

    /**
     * Asks PackageManager whether this app's own package holds the permission.
     */
    private static boolean hasPermission(Context pContext, String pPermissionName) {
        PackageManager manager = pContext.getPackageManager();
        int permission = manager.checkPermission(pPermissionName, pContext.getPackageName());
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns 1 or 0 rather than a boolean. Only an active network that is connected and whose
     * type name is exactly "WIFI" counts.
     */
    public static int isWifiConnected(final Context pContext) {
        boolean isWifiConnected = false;
        if (null != pContext) {
            ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isWifiConnected = ((null != networkInfo) && networkInfo.isConnected() && networkInfo.getTypeName().equals("WIFI"));
        }
        return isWifiConnected ? 1 : 0;
    }

    /**
     * 取得端末の製造元
     *
     * @return 端末の製造元
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static void startUsageTracking(final Activity pContext) {
        MobclickAgent.a(pContext);
    }

    /**
     * 型式取得
     *
     * @return 型式
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceId(final Context pContext) {
        final TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        // The device ID is read only when READ_PHONE_STATE is granted, and any exception from the
        // read leaves it empty.
        if ((null != telephonyManager) && hasPermission(pContext, Manifest.permission.READ_PHONE_STATE)) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                deviceId = "";
            }
        }
        // Tries three sources in turn: device ID, then the Wi-Fi MAC address, then ANDROID_ID.
        // TextUtils.isEmpty treats null and "" alike, so either one moves on to the next source.
        // The result can still be null if the ANDROID_ID lookup returns null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getMacAddress(pContext);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return deviceId;
    }

    /**
     * 利用終了を記録し、無効化されていなければおすすめ処理を開始する
     */
    public static void endSession(final Activity pContext) {
        MobclickAgent.b(pContext);

        // A missing "no_recommend" resource makes getStringResource return null, and
        // "Y".equals(null) is false, so the task runs. Only the exact value "Y" turns it off.
        if (!"Y".equals(getStringResource(pContext, "no_recommend"))) {
            RecommendTask task = new RecommendTask(pContext);

            task.execute(new Void[0]);
        }
    }


    /**
     * @return layout id
     */
    public static int getSdkLayoutId() {
        int layoutId;
        // API level 9 (GINGERBREAD) and above gets the first layout id; older levels get the
        // second.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            layoutId = 2130903051;
        } else {
            layoutId = 2130903050;
        }
        return layoutId;
    }

    public static String getNetworkOperatorName(final Context pContext) {
        String name = "";
        if (null != pContext) {
            final TelephonyManager telMgr = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Only GSM phones report a name; CDMA or no phone radio gives the empty string.
            if ((null != telMgr) && (telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)) {
                name = telMgr.getNetworkOperatorName();
            }
        }
        return name;
    }

    /**
     * 総容量のストレージのバイトを返す
     */
    public static final long getTotalStorageBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Same long cast as the free-space method, here multiplying by the total block count.
        return (long) statFs.getBlockSize() * statFs.getBlockCount();
    }

    /**
     * @param pContext
     * @return the mobile network subtype like HSUPA or EVDO
     */
    public static String getMobileNetworkSubtype(final Context pContext) {
        String ret = "";
        if (null != pContext) {
            ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns the subtype name of any connected network whose type name is not "WIFI".
            // Wi-Fi or no connection gives the empty string.
            if ((networkInfo != null) && networkInfo.isConnected() && !networkInfo.getTypeName().equals("WIFI")) {
                ret = networkInfo.getSubtypeName();
            }
        }
        return ret;
    }

    /**
     * Sdkのバージョンを取得します
     *
     * @return Sdkのバージョン
     */
    public static String getSdkVersion() {
        // Converts the API level to text, for example 19 becomes "19".
        return "" + android.os.Build.VERSION.SDK_INT;
    }

    public static String getPhoneNumber(final Context pContext) {

        String phoneNum = "";

        if (null != pContext) {
            TelephonyManager telManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telManager) {
                // getLine1Number may return null, so callers can receive null as well as the empty
                // string.
                phoneNum = telManager.getLine1Number();
            }
        }

        return phoneNum;
    }

    /**
     * アプリケーションIDを取得
     *
     * @return アプリケーションID
     */
    public static String getAppId(Context pContext) {
        // Returns null when the app has no "appId" string resource.
        return getStringResource(pContext, "appId");
    }


    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * SharedPreference を取得
     *
     * @param pActivity Activity
     * @return SharedPreference
     */
    public static SharedPreferences getPreferences(final Context pActivity) {
        // The file is named after the package, so every caller shares one preferences file.
        return pActivity.getSharedPreferences(pActivity.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * @param pContext Context
     * @return 画面サイズ(横_縦)
     */
    public static String getScreenSize(final Context pContext) {

        String screenSize = "";

        if (null != pContext) {
            WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Pixel size of the default display in its current orientation. For example, 720 by
            // 1280 becomes "720_1280".
            int width = display.getWidth();
            int height = display.getHeight();
            screenSize = width + "_" + height;
        }

        return screenSize;
    }

    /**
     * 画面密度取得
     *
     * @param pContext Context
     * @return 画面密度
     */
    public static String getScreenDensity(final Context pContext) {
        // The density float converted to text, for example "2.0".
        return pContext.getResources().getDisplayMetrics().density + "";
    }

    /**
     * anroid:versionCode
     *
     * @param pContext アプリのContes
     * @return バージョンコード
     */
    public static String getVersionCode(Context pContext) {
        // Stays "Unknown" if the package lookup fails. A null context is not caught and throws.
        String versionCode = "Unknown";
        try {
            // バージョン コード取得
            PackageInfo packInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            versionCode = String.valueOf(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * anroid:versionName
     *
     * @param pContext アプリのContes
     * @return バージョンの名前
     */
    public static String getVersionName(Context pContext) {
        String versionName = "Unknown";
        try {
            // バージョン 取得
            PackageInfo packInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            // versionName can be null when the manifest does not set it, and the method then
            // returns null, not "Unknown".
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 速いネットワークかどうか(Wifiか高速なモバイル回線ならtrue, その他はfalse)
     *
     * @param pContext コンテキスト
     * @return 速いネットワークかどうか
     */
    public static boolean isFastNetwork(final Context pContext) {
        boolean isFastNet = false;
        if (null != pContext) {
            ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((null != info) && info.isConnected()) {
                int netType = info.getType();

                // Wi-Fi always counts as fast. Any other connected type except mobile, and a
                // disconnected state, leave the result false.
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    System.out.println("CONNECTED VIA WIFI");
                    isFastNet = true;

                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes are split by speed: 1xRTT, CDMA, EDGE, GPRS, IDEN, UNKNOWN
                    // and any subtype not listed give false; the EVDO, HSPA-family, UMTS, EHRPD
                    // and LTE subtypes give true.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            isFastNet = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            isFastNet = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            isFastNet = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            isFastNet = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            isFastNet = false;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            isFastNet = true;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            isFastNet = false;
                            break;
                    }
                }
            }
        }
        return isFastNet;
    }

    /**
     * install_non_market_appsの設定値
     *
     * @return install_non_market_appsの設定値
     */
    public static String getInstallNonMarketAppsSetting(final Context pContext) {
        // Reads the raw secure setting by name, so it returns null if the setting has no value.
        return Settings.Secure.getString(pContext.getContentResolver(), "install_non_market_apps");
    }

    /**
     * タブレットかどうか判定
     *
     * @param pContext コンテキスト
     * @return タブレットかどうか
     */
    public static boolean isTablet(final Context pContext) {
        try {
            // Compute screen size
            DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
            // Converts pixels to inches on each axis. For example, 1280/320 = 4.0 and 800/320 =
            // 2.5 give a diagonal of sqrt(22.25) ≈ 4.72, which is under 6, so the result is false.
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            // A diagonal of 6 inches or more counts as a tablet
            return size >= 6;
        } catch (Throwable t) {
        }
        // Reached only when an exception occurs, such as a null context.
        return false;
    }

    public static boolean isWifiAvailable(final Context pContext) {
        if (pContext != null) {
            ConnectivityManager mConnect = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // isAvailable reports whether a Wi-Fi connection is possible, not whether one exists,
            // unlike isWifiConnected, which needs an active connected Wi-Fi network.
            NetworkInfo mNetwork = mConnect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mNetwork != null) {
                return mNetwork.isAvailable();
            }
        }
        return false;
    }

    private static String getMacAddress(final Context pContext) {
        String macAddr = "";
        try {
            final WifiManager wifiMan = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            // The MAC address is read only when ACCESS_WIFI_STATE is granted. Exceptions are
            // swallowed and leave the empty string, though getMacAddress itself may return null.
            if ((null != wifiMan) && hasPermission(pContext, Manifest.permission.ACCESS_WIFI_STATE)) {
                final WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                macAddr = wifiInfo.getMacAddress();
            }
        } catch (Exception e1) {
        }

        return macAddr;
    }


}
