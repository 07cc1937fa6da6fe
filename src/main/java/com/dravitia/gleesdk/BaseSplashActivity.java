/*
 * Abstract launch screen that waits briefly and then hands off to a main screen that a subclass
 * defines. onCreate shows the subclass's view. If the phone-state permission is already granted,
 * it schedules goToMainActivity after 1500 ms on an instance Handler; otherwise it asks for that
 * permission and moves on from the result, whether granted or not. After the activity has been
 * stopped, coming back to the foreground goes straight to the main screen, and onDestroy cancels
 * any pending delayed hand-off.
 */
package com.dravitia.gleesdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;

public abstract class BaseSplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private TTAdNative mTTAdNative; //穿山甲广告加载类
    private static final int AD_TIME_OUT = 3000;    //开屏广告加载超时时间
    private boolean mForceGoMain; //onStop之后再回到前台时直接进入主界面
    /**
     * Created along with the activity on the main thread, so its delayed runnables run there;
     * onDestroy clears them.
     */
    private final Handler mHandler = new Handler();

    /**
     * Called from onCreate after super.onCreate and before the permission check, so the layout is
     * in place during the wait.
     */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        //有权限则延时1500ms进入主界面,否则申请权限
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseSplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMainActivity();
                        }
                    });
                }
            }, 1500);
        } else {
            // Request code 1 is the code that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored; for code 1, grant and denial both continue to the main
        // screen, and only the log message differs.
        if (requestCode == 1) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("-------->", "授权请求被允许");
                goToMainActivity();
            } else {
                Log.e("-------->", "授权请求被拒绝");
                goToMainActivity();
            }
        }
    }

    @Override
    protected void onResume() {
        // Set only in onStop, so this fires on a return to the foreground and not on the first
        // resume.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    protected void onDestroy() {
        // A splash that is gone no longer moves on to the main screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        String adId = BridgeAPI.INSTANCE.getMetaValue("TTAD_SPLASH_SLOTID", this);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(size); //若要全屏，使用这个获取高度
        int width = size.x;
        int height = size.y;
        Log.w(TAG, "x = " + width + ",y = " + height);
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height) //广告大小
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "code:" + code + " msg:" + message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                Log.d(TAG, "load splash ad timeout");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view == null || BaseSplashActivity.this.isFinishing()) {
                    goToMainActivity();
                } else {
                    //把SplashView 添加到ViewGroup中
                    setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * Reached from the delay, from the permission result and from onResume after a stop, so it can
     * run more than once; for example, leaving and returning within the 1500 ms delay triggers it
     * in onResume and again when the delay ends.
     */
    public abstract void goToMainActivity();
}
