/*
 * Provides device, locale, app-package and install facts through one lazily created shared
 * instance, all read from the Activity handed to init, which has to run before any method that
 * touches mAct. Identifiers are computed once and then held in fields. getDeviceId joins the
 * Android ID and the build serial, and getGameDeviceId appends a timestamp suffix to that and
 * stores the result in SharedPreferences. getInstallTime stores its first-read time the same way.
 * The new-install flag is set only as a side effect of creating a new game device ID, and
 * setSDKLanguage changes the process default Locale on the UI thread, which changes what the
 * locale getters return afterwards.
 */
package com.dravitia.androidlibs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;

public class NativeInfo
{
    /**
     * Creates the instance on the first call, and later calls return that same object; the
     * constructor is private, so this is the only place one is made.
     */
    public static NativeInfo getInstance()
    {
        if(Ins == null)
        {
            Ins = new NativeInfo();
        }
        return Ins;
    }

    private NativeInfo()
    {
    }

    /**
     * Must be called before any method that reads mAct (device IDs, preferences, package info,
     * language changes); a later call replaces the Activity for all of them.
     */
    public void init(Activity act)
    {
        mAct = act;
    }

    private static NativeInfo Ins;
    protected Activity mAct;
    /**
     * When set to a non-empty string, getCountry returns it instead of the locale's country.
     */
    protected String sFixedCountry = null;
    /**
     * The last language passed to setSDKLanguage, kept so syncSDKLanguage can apply it again; null
     * until the first call.
     */
    protected String sdkLanguage = null;

    public String getCurrentLanguage()
    {
        Locale l = Locale.getDefault();
        // Language only, e.g. "en" for the locale en_US.
        return l.getLanguage();
    }

    public String getCurrentLanguageCode()
    {
        Locale l = Locale.getDefault();
        // The full locale string, e.g. "en_US" where getCurrentLanguage gives "en".
        return l.toString();
    }

    /**
     * Cache for getDeviceId; once it is set, the Android ID and serial are not read again for the
     * life of this instance.
     */
    protected String mDeviceId = null;

    public String getDeviceId()
    {
        if(mDeviceId != null){
            return mDeviceId;
        }

        String androidId = Settings.Secure.getString(mAct.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        // A missing Android ID becomes "" so the concatenation below yields just the serial rather
        // than text starting with "null".
        if(androidId == null){
            androidId = "";
        }

        // A part longer than 100 characters is cut to its first 99, which keeps the joined ID
        // bounded.
        if(androidId.length() > 100){
            androidId = androidId.substring(0, 99);
        }

        String serialNumber = Build.SERIAL;
        if(serialNumber.length() > 100){
            serialNumber = serialNumber.substring(0, 99);
        }

        // No separator is used, so an Android ID "abc" and serial "XYZ" give "abcXYZ".
        mDeviceId = androidId + serialNumber;
        return mDeviceId;
    }

    protected String mGameDeviceId = null;
    /**
     * Set to true only by getGameDeviceId when no stored ID exists, and read through isNewInstall.
     */
    protected boolean mIsNewInstall = false;
    /**
     * -1 means "not loaded yet", both here and as the SharedPreferences default below.
     */
    protected long mInstallTime = -1;


    public String getGameDeviceId()
    {
        if (mGameDeviceId != null) {
            return mGameDeviceId;
        }

        // A stored ID is reused across launches, so the value stays the same for as long as the
        // app's data is kept.
        SharedPreferences sp = mAct.getSharedPreferences("game_device_id", Context.MODE_PRIVATE);
        String id = sp.getString("game_device_id",null);
        if(id != null){
            mGameDeviceId = id;
            return mGameDeviceId;
        }else{
            // generate new game device id
            String idSuffix = Long.toString(System.currentTimeMillis(),36);
            // The suffix is the current epoch milliseconds in base 36, upper-cased; e.g. 1000 ms
            // gives "rs", which becomes "RS".
            idSuffix = idSuffix.toUpperCase();

            String deviceId = getDeviceId();
            mGameDeviceId = deviceId + idSuffix;

            SharedPreferences.Editor edit = sp.edit();
            edit.putString("game_device_id",mGameDeviceId);
            // apply writes asynchronously, but the field already holds the value, so repeat calls
            // in this process return it without touching disk.
            edit.apply();

            // This is a new install
            mIsNewInstall = true;

            return mGameDeviceId;
        }
    }

    public long getInstallTime()
    {
        if (mInstallTime != -1) {
            return mInstallTime;
        }

        SharedPreferences sp = mAct.getSharedPreferences("game_install_time", Context.MODE_PRIVATE);
        // -1 comes back only when the key has never been written.
        long time = sp.getLong("game_install_time",-1);
        if(time != -1){
            mInstallTime = time;
            return mInstallTime;
        }else{
            // generate new game install time
            mInstallTime = System.currentTimeMillis();

            SharedPreferences.Editor edit = sp.edit();
            edit.putLong("game_install_time",mInstallTime);
            // The time stored on the first call is what every later launch returns, so it is the
            // first time this method ran, not the package install time from PackageManager.
            edit.apply();

            return mInstallTime;
        }
    }

    public String getSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public String getModel()
    {
        return Build.MODEL;
    }

    public String getBrand()
    {
        return Build.BRAND;
    }

    public String getVersionName()
    {
        PackageManager manager = mAct.getPackageManager();
        // Stays "" when the package lookup fails, so the exception never reaches callers.
        String versionName = "";
        try
        {
            PackageInfo packageInfo = manager.getPackageInfo(mAct.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    public int getVersionCode()
    {
        PackageManager manager = mAct.getPackageManager();
        // Stays 0 when the package lookup fails.
        int code = 0;
        try
        {
            PackageInfo packageInfo = manager.getPackageInfo(mAct.getPackageName(), 0);
            code = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return code;
    }

    public String getPackageName()
    {
        return mAct.getPackageName();
    }

    public String getCountry()
    {
        Locale l = Locale.getDefault();
        String cc = l.getCountry();

        // A non-empty fixed country wins; otherwise the locale's country is returned, which is ""
        // for a language-only locale such as the one set by setSDKLanguage("fr").
        if (sFixedCountry != null && sFixedCountry.length() > 0)
        {
            return sFixedCountry;
        }
        else
        {
            return cc;
        }
    }

    public boolean isNewInstall()
    {
        // Calling getGameDeviceId first makes mIsNewInstall reflect whether a stored ID existed;
        // without it the flag would stay false until something else asked for the ID.
        getGameDeviceId();
        getIMEI();
        return mIsNewInstall;
    }

    @SuppressLint("MissingPermission")
    public String getIMEI()
    {
        // The result is a chain of values, each followed by ";". A null from the telephony API
        // appears as "null;" through string concatenation, and a failure part-way returns whatever
        // was built so far, "" at worst.
        String imei = "";
        try
        {
            TelephonyManager telephonyManager =  (TelephonyManager) mAct.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 26, getImei() is called directly; earlier releases look up getImei(int) by
            // reflection and query slots 0 and 1, giving e.g. "id;imei0;imei1;".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei() + ";";
                imei += telephonyManager.getDeviceId() + ";";
            } else {
                imei = telephonyManager.getDeviceId() + ";";
                Class clazz = telephonyManager.getClass();
                try
                {
                    Method method = clazz.getDeclaredMethod("getImei", int.class);
                    imei += method.invoke(telephonyManager, 0) + ";";
                    imei += method.invoke(telephonyManager, 1) + ";";
                }
                catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e){
                    Log.e("NativeInfo", "无法获取imei");
                }
            }
        }
        catch (Exception e)
        {
            Log.e("NativeInfo", "无法获取imei");
        }

        return imei;
    }

    public String getSystemPlatform()
    {
        return "android";
    }

    /**
     * Caches for getMacAddress and getAndroidId; a null result is not cached, so it is looked up
     * again on the next call.
     */
    protected String mMac = null;
    protected String mAndroidId = null;

    // Android 6.0 以下
    public String getMacDefault(Context context)
    {
        // A null context gives "", while a failed or empty Wi-Fi lookup below gives null.
        if (context == null)
        {
            return "";
        }

        String mac = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        try
        {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        if (wifiInfo == null)
            return null;

        mac = wifiInfo.getMacAddress();
        return mac;
    }

    // Android 6.0
    public String getMacAddress_7()
    {
        String macSerial = null;
        String str = "";
        // Runs cat on the wlan0 address file and keeps only the first line it reads, trimmed. The
        // result is null when there is no output or an IOException occurs.
        String[] strArray = { "cat", "/sys/class/net/wlan0/address" };

        try
        {
            Process p = Runtime.getRuntime().exec(strArray);
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str;)
            {

                str = input.readLine();

                if (str != null)
                {

                    macSerial = str.trim();
                    break;
                }
            }
            input.close();
            p.destroy();

        }
        catch (IOException ex)
        {

            ex.printStackTrace();
        }
        return macSerial;
    }

    public String getMacFromHardware()
    {
        StringBuffer macSerial = new StringBuffer();
        NetworkInterface nic = null;
        try
        {
            // Tries eth1 before wlan0 and uses the first interface found.
            nic = NetworkInterface.getByName("eth1");
            // android 手机基于linux内核 Linux下的网卡逻辑名称
            if (nic == null)
            {
                nic = NetworkInterface.getByName("wlan0");
            }
            if (nic == null)
            {
                // This same fixed string is returned when there is no interface, no hardware
                // address, or a SocketException.
                return "02:00:00:00:00:02";
            }
            byte[] addByte = nic.getHardwareAddress();
            if (addByte == null)
            {
                return "02:00:00:00:00:02";
            }
            for (byte b : addByte)
            {
                // %02X prints a byte as its unsigned value, so 0x0A and (byte)0xFF give "0A:FF:";
                // the trailing colon is then removed to leave "0A:FF".
                macSerial.append(String.format("%02X:", b));
            }
            if (macSerial.length() > 0)
            {
                macSerial.deleteCharAt(macSerial.length() - 1);
            }
            return macSerial.toString();
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        return "02:00:00:00:00:02";
    }

    public String getMacAddress()
    {
        if(mMac != null)
        {
            return mMac;
        }
        Activity context = mAct;
        String resultMac = null;
        // The source is chosen by API level: below 23 through WifiManager, exactly 23 through the
        // sysfs file, and 24 and above through NetworkInterface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            resultMac = getMacDefault(context);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            resultMac = getMacAddress_7();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            resultMac = getMacFromHardware();
        }
        mMac = resultMac;
        return mMac;
    }

    public String getUserAgent(){
        // Reads the runtime's http.agent system property, which is null when it is not set.
        String userAgent = System.getProperty("http.agent");
        return userAgent;
    }

    public String getAndroidId() {
        if(mAndroidId != null) {
            return mAndroidId;
        }

        // getInstance() returns this same object, so this is mAct; a null Android ID leaves the
        // cache empty.
        Context ctx = getInstance().mAct;
        mAndroidId = Settings.Secure.getString(ctx.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        return mAndroidId;
    }

    public void syncSDKLanguage()
    {
        // Re-applies the last chosen language and does nothing before the first setSDKLanguage
        // call.
        if(sdkLanguage != null)
        {
            setSDKLanguage(sdkLanguage);
        }
    }

    @SuppressWarnings("deprecation")
    public void setSDKLanguage(String toLang)
    {
        final String toLang1 = toLang;
        // Stored before the task is posted, so syncSDKLanguage sees the new value even if the
        // UI-thread task has not run yet.
        sdkLanguage = toLang1;
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it, so locale getters called right after from another thread may still see the old
        // default.
        mAct.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // A language-only locale such as "fr" means getCurrentLanguageCode then returns
                // "fr" and getCountry returns "" unless sFixedCountry is set.
                Locale locale = new Locale(toLang1);
                Locale.setDefault(locale);

                Resources resources = mAct.getResources();
                // Copies the current configuration so that only the locale changes, then pushes it
                // into the Activity's Resources so later string lookups use the new language.
                Configuration config = new Configuration(resources.getConfiguration());
                config.locale = locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        });
    }

    public boolean isDebugBuild()
    {
        try
        {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such as one
            // caused by a null mAct, reports false.
            return 0 != (mAct.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        }
        catch (Exception e)
        {
            return false;
        }
    }

}
