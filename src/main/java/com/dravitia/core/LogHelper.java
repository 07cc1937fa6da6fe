/*
 * Sends JSON analytics to two configured HTTP endpoints with OkHttp: an activation record and
 * common event records. init stores the base URLs, app id and test flag in static fields that
 * every sender reads, so init must run first; commitCommon sends nothing while no log URL is set,
 * and commitActive sends nothing while no activation URL is set. commitGuide and commitOnlineTime
 * build small event objects and hand them to commitCommon, which wraps them with device details
 * from getSystemInfo. startOnlineLoop runs a one-second Timer that counts seconds and reports them
 * at doubling intervals, and stopOnlineLoop pauses that count without resetting it.
 */
package com.dravitia.core;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogHelper {
    /**
     * Base URL for commitCommon; once init sets it, it ends in "/", so relative paths such as
     * "log/commonCommit" can be appended directly.
     */
    static String mLogUrl = null;
    static String mCommitActiveUrl = null;
    static String mAppId = null;
    /**
     * Read by the timer task on each tick; while false, ticks do nothing even though the timer
     * keeps running.
     */
    static boolean mIsLoopRunning = false;
    static Timer mOnlineTimer = null;
    /**
     * Seconds counted since the last online-time report; reset to 0 after each send.
     */
    static int mLoopTime = 0;
    static int mAllLoopTime = 0;
    /**
     * -1 means not yet computed; startOnlineLoop fills this and mNextSend only once, so a restart
     * keeps the current cap and interval.
     */
    static int mMaxSendTime = -1;
    static int mNextSend = -1;

    public static boolean mLogTest = false;

    public static void init(String logUrl, String appId, boolean logTest, String commitActiveUrl) {
        // A null or empty log URL leaves every field unchanged, including app id and test flag.
        if (logUrl == null || logUrl.compareTo("") == 0) return;
        mLogUrl = logUrl;
        // For example, "abc" becomes "abc/", which matches the paths appended later.
        if (!mLogUrl.endsWith("/")) mLogUrl += "/";
        mCommitActiveUrl = commitActiveUrl;
        // A null or empty activation URL is kept as it is, and commitActive treats that as
        // disabled.
        if (mCommitActiveUrl != null && mCommitActiveUrl.compareTo("") != 0 && !mCommitActiveUrl.endsWith("/")) mCommitActiveUrl += "/";
        mAppId = appId;
        mLogTest = logTest;
    }

    public static void commitActive() {
        if (mCommitActiveUrl == null || mCommitActiveUrl.compareTo("") == 0) return;
        // Copied into a final local, so every retry posts to the URL captured at this call, even
        // if init changes it later.
        final String commitActiveUrl = mCommitActiveUrl;
        JSONObject json = new JSONObject();
        JSONObject jsonData = new JSONObject();
        jsonData.put("installTime", GleeCore.getInstallTime());
        jsonData.put("clientSystemInfo", getSystemInfo());
        json.put("appId", mAppId);
        if (mLogTest) {
            json.put("logTest", mLogTest);
        }
        json.put("data", jsonData);
        // Serialized once, so retries resend identical text, including the timestamp that
        // getSystemInfo took here.
        final String jsonString = json.toJSONString();
        Log.d("commitActive", jsonString);

        final Runnable self = new Runnable() {
            @Override
            public void run() {
                // Holds this Runnable so that the failure path can rerun the whole request.
                final Runnable self = this;
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(commitActiveUrl + "user/activation")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                                jsonString))
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("logcommit", "fail");
                        // OkHttp calls back on a background thread that has no Looper; moving to
                        // the UI thread lets new Handler() bind to the main Looper for the delayed
                        // retry.
                        GleeCore.getInstance().mAct.runOnUiThreadSafe(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler();
                                // Retries after 5000 ms with no cap on attempts; only a response,
                                // of any status code, ends the chain.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        self.run();
                                    }
                                }, 5000);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("logcommit", response.protocol() + " " + response.code() + " "
                                + response.message() + " " + response.body().string());
                    }
                });
            }
        };
        // Starts the first attempt on the calling thread; the request itself is enqueued, so this
        // returns at once.
        self.run();
    }

    /**
     * Builds a new object on each call, so "t" is the time of that call.
     */
    public static JSONObject getSystemInfo() {
        JSONObject json = new JSONObject();
        json.put("brand", GleeCore.getBrand());
        json.put("deviceId", GleeCore.getDeviceId());
        json.put("gameDeviceId", GleeCore.getGameDeviceId());
        json.put("model", GleeCore.getModel());
        json.put("versionName", GleeCore.getVersionName());
        json.put("versionCode", GleeCore.getVersionCode());
        json.put("channel", GleeCore.getChannel());
        json.put("country", GleeCore.getCountry());
        long now = System.currentTimeMillis();
        json.put("t", now);
        json.put("installTime", GleeCore.getInstallTime());
        json.put("imei", GleeCore.getIMEI());
        json.put("platform", "android");
        json.put("packageName", GleeCore.getPackageName());
        json.put("packageTag", GleeCore.getPackageTag());
        json.put("androidId", GleeCore.getAndroidId());
        json.put("mac", GleeCore.getMacAddress());
        json.put("userAgent", GleeCore.getUserAgent());
        return json;
    }

    public static void commitCommon(JSONObject jsonDataSrc) {
        if (mLogUrl == null) return;
        // Not a copy: the extra keys are added to the caller's object in place.
        JSONObject jsonData = jsonDataSrc;
        jsonData.put("appId", mAppId);
        jsonData.put("isNewInstall", GleeCore.isNewInstall());
        if (mLogTest) {
            //标注测试log
            jsonData.put("logTest", mLogTest);
        }
        jsonData.put("installTime", GleeCore.getInstallTime());
        jsonData.put("systemInfo", getSystemInfo());

        JSONObject json = new JSONObject();
        json.put("point", 404);
        json.put("data", jsonData);
        long now = System.currentTimeMillis();
        // This outer "t" comes from a second clock read, separate from the one inside systemInfo.
        json.put("t", now);

        final String jsonString = json.toJSONString();
        Log.d("logcommit", jsonString);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(mLogUrl + "log/commonCommit")
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        jsonString))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("logcommit", "fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("logcommit", response.protocol() + " " + response.code() + " "
                        + response.message() + " " + response.body().string());
            }
        });
    }


    public static void commitGuide(int index, String eventName) {
        JSONObject json = new JSONObject();
        json.put("eventId", 1);
        json.put("index", index);
        json.put("eventName", eventName);
        commitCommon(json);
    }

    /**
     * time is the number of seconds counted since the previous report, sent as eventLongValue.
     */
    public static void commitOnlineTime(int time) {
        JSONObject json = new JSONObject();
        json.put("eventId", 10);
        json.put("eventLongValue", time);
        commitCommon(json);
    }

    public static void startOnlineLoop() {
        // A loop time of 0 disables online reporting; the value is in minutes, because it is
        // multiplied by 60 below to get a count of one-second ticks.
        if (GleeCore.getOnlineLoopTime() == 0.0f) {
            Log.d("logcommit", "onlineLoopTime is 0");
            return;
        }

        mIsLoopRunning = true;
        if (mMaxSendTime == -1) {
            // For example, 2.0 gives 120 seconds as the longest gap between reports.
            mMaxSendTime = (int)(GleeCore.getOnlineLoopTime() * 60.0f);
        }
        if (mNextSend == -1) {
            // With a cap of 120 this is 7 after integer division; a value of 0.5 gives 30 / 16 =
            // 1, which is raised to 5 below.
            mNextSend = mMaxSendTime / 16;//第一次发送
            if (mNextSend < 5) {//最低5秒
                mNextSend = 5;
            }
        }

        // Only one timer is created; a restart after stopOnlineLoop reuses it and simply resumes
        // counting.
        if (mOnlineTimer == null) {
            mOnlineTimer = new Timer();
            // Runs on the Timer's own thread, first after 500 ms and then every 1000 ms.
            mOnlineTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!mIsLoopRunning) return;
                    mLoopTime++;
                    mAllLoopTime++;
                    if (mLoopTime >= mNextSend) {
                        // The interval doubles up to the cap: with a cap of 120, reports go out
                        // after 7, 14, 28, 56 and 112 seconds, then every 120.
                        mNextSend = Math.min(mMaxSendTime, mNextSend * 2);//间隔翻倍
                        commitOnlineTime(mLoopTime);
                        mLoopTime = 0;
                    }
                }
            }, 500, 1000);
        }
    }
    /**
     * The timer is not cancelled, so a later startOnlineLoop picks up the count where it stopped.
     */
    public static void stopOnlineLoop() {
        //暂停累加，不清零
        mIsLoopRunning = false;
    }
}
