/*
 * Hosts the Cocos2d-x game and ties the SDK facade, payment, advertising, analytics and
 * OpenInstall modules to the Android activity lifecycle. onCreate sets the static instance,
 * initialises the SDK, and returns early when the activity is not its task's root. Otherwise it
 * attaches an optional launching view, creates the Cocos view, requests permissions, registers
 * modules and commits the startup guide step. Static callbacks reach the activity through instance
 * and run subclass hooks on the UI thread. The lifecycle overrides forward each event to the
 * modules, some only when their enabled flag is set, in an order fixed around the super calls.
 */
package com.dravitia.gleesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.dravitia.core.GleeCore;
import com.dravitia.core.LogHelper;
import com.dravitia.gleesdk.apiwrapper.aligame.AligameManager;
import com.dravitia.gleesdk.apiwrapper.baidu.BaiduManager;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;
import com.dravitia.gleesdk.apiwrapper.gdtadvert.GdtModules;
import com.dravitia.gleesdk.apiwrapper.ironsrc.IronModules;
import com.dravitia.gleesdk.apiwrapper.login.Login;
import com.dravitia.gleesdk.apiwrapper.multiadverts.MultiAdvert;
import com.dravitia.gleesdk.apiwrapper.oppo.advert.OppoModules;
import com.dravitia.gleesdk.apiwrapper.oppo.pay.OppoPay;
import com.dravitia.gleesdk.apiwrapper.paysdk.AliPay;
import com.dravitia.gleesdk.apiwrapper.paysdk.PayWrapper;
import com.dravitia.gleesdk.apiwrapper.paysdk.WechatPay;
import com.dravitia.gleesdk.apiwrapper.sdkv2.advert.SDKV2AdModules;
import com.dravitia.gleesdk.apiwrapper.ttad.TTAdImpl;
import com.dravitia.gleesdk.apiwrapper.vivo.advert.VivoModules;
import com.dravitia.gleesdk.utils.ServiceUtils;
import com.dravitia.sdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Utils;

/**
 * Subclasses customise startup through onLoadingComplete, onLoadingProgress and setLaunchingView.
 * setLaunchingView must run before this class's onCreate reaches the launching-view step, or the
 * view is never attached.
 */
public class GleeActivity extends Cocos2dxActivity {

    /**
     * Assigned as the first step of onCreate and read by the static callbacks. While it is null,
     * those callbacks skip their UI hook.
     */
    public static GleeActivity instance;
    protected static String TAG = "GleeActivity";
    protected View mLaunchingView;
    private static boolean isSdkInit = false;

    /**
     * OpenInstall delivers wake-up data here from onCreate, in the main process only, and from
     * onNewIntent. The handler only logs the whole AppData.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();       //渠道编号
            String bindData = appData.getData();            //携带的绑定数据
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * Guide steps are numbered in startup order: 1 at the end of onCreate, then 2 here, 3 when the
     * file list is downloaded and 4 when loading completes. This step also starts the online loop,
     * which onPause stops and onResume restarts once Cocos is created.
     */
    public static void onCheckUpdateCallback(){
        LogHelper.commitGuide(2, "热更新检查完成");
        LogHelper.startOnlineLoop();
    }

    public static void onFileListDownloadCompleteCallback(){
        LogHelper.commitGuide(3, "新文件列表下载完成");
    }

    /**
     * The guide step is committed even when instance is null. Only the subclass hook is skipped,
     * and it runs through runOnUiThreadSafe so it may touch views.
     */
    public static void onLoadingCompleteCallback() {
        LogHelper.commitGuide(4, "热更新完成");
        if (instance != null) {
            instance.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    instance.onLoadingComplete();
                }
            });
        }
    }

    /**
     * progressed and total are passed unchanged into the hook's downloadedBytes and totalBytes
     * parameters. A call that arrives while instance is null is dropped.
     */
    public static void onLoadingProgressCallback(final int progressed, final int total) {
        if (instance != null) {
            instance.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    instance.onLoadingProgress(progressed, total);
                }
            });
        }
    }

    /**
     * Needs only a Context, not this activity, so it can run before any GleeActivity instance
     * exists.
     */
    public static void onApplicationCreate(Context context) {
        BridgeAPI.INSTANCE.setContext(context);
    }

    /**
     * 子类覆盖使用
     */
    protected void onLoadingComplete() {
    }

    /**
     * Does nothing by default. Subclasses override it to show download progress, for example 512
     * of 2048 bytes.
     */
    protected void onLoadingProgress(int downloadedBytes, int totalBytes) {
    }

    /**
     * Only stores the reference. onCreate adds it full-screen with MATCH_PARENT on both axes if it
     * is non-null by then.
     */
    protected void setLaunchingView(View view) {
        mLaunchingView = view;
    }

    /**
     * Fades the view to alpha 0 over 250 ms, then hides and releases it 250 ms later so the fade
     * can finish first.
     */
    public void hideLaunchingView() {
        if (mLaunchingView != null) {
            mLaunchingView.animate().alpha(0).setDuration(250).start();
            // new Handler() binds to the calling thread's Looper, so this method needs a thread
            // that has one, such as the UI thread. The null check matters when hideLaunchingView
            // runs twice in a row: both runnables are queued, the first clears the field, and the
            // second sees null and does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLaunchingView != null) {
                        mLaunchingView.clearAnimation();
                        mLaunchingView.setVisibility(View.GONE);
                        mLaunchingView = null;
                    }
                }
            }, 250);
        }
    }

    /**
     * android Oreo（API 26) 透明主题的Activity不能调用setRequestedOrientation
     */
    private boolean isTranslucentOrFloating() {
        // Stays false if any reflection step throws. In that case setRequestedOrientation and
        // onCreate behave as for an opaque activity.
        boolean result = false;
        try {
            // Reads the platform's internal Window styleable array and resolves this activity's
            // theme against it.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = this.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            // The receiver is null because the hidden ActivityInfo method is static. Its boolean
            // is the result.
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The check only applies on exactly API 26. On every other level the request is passed
        // straight to the base class.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            Log.i("BUG", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * android Oreo（API 26) 透明主题的Activity不能调用setRequestedOrientation，
     * 这里把固定的屏幕方向重置为未指定
     */
    private boolean fixOrientation() {
        try {
            // Reaches the Activity's private mActivityInfo by reflection. It returns false instead
            // of throwing when the field is missing or inaccessible.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            // Unspecified drops the fixed orientation declared for this activity.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so that static callbacks fired during the rest of onCreate
        // already find this activity.
        instance = this;

        // android O 透明主题的activity取消固定横/竖屏
        try {
            // Runs before super.onCreate, so the declared orientation is cleared before the base
            // class's creation steps.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
                boolean result = fixOrientation();
                Log.i("BUG", "onCreate fixOrientation when Oreo, result = " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        // =======================初始化 SDK 的模块===========================//
        try {
            // A failed SDK initialisation is only logged, and startup continues.
            CooperationInfo cooperationInfo = new CooperationInfo();
            GleeSDKV2.initApp(getApplication(), cooperationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-root instance stops here. It skips activity initialisation, the launching view,
        // Cocos creation, permissions, module registration and OpenInstall, and it does not commit
        // guide step 1.
        if (!isTaskRoot()) {
            return;
        }

        try {
            GleeSDKV2.initActivity(this, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // =====================初始化 SDK 的模块 END========================//

        try {
            if (mLaunchingView != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addContentView(mLaunchingView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after the launching view has been added and before permissions are requested.
        onCreateCocos();

        try {
            String[] permissions = GleeSDKV2.getRequiredPermissionsInfo().getDynamicPermissions();
            // Requests are made only on API 23 or higher with a non-empty list. The answer returns
            // through onRequestPermissionsResult carrying GleeSDKV2.permissionRequestCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {
                requestPermissions(permissions, GleeSDKV2.permissionRequestCode);
            } else {
                Log.d(TAG, "低版本安卓无需动态申请危险权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All registrations share one try block. An exception in any call skips the ones after it
        // and is only logged.
        try {
            ServiceUtils.INSTANCE.registerActions();
            IronModules.INSTANCE.registerActions();
            SDKV2AdModules.INSTANCE.registerActions();
            TTAdImpl.init();
            PayWrapper.INSTANCE.registerActions();
            WechatPay.INSTANCE.registerActions();
            AliPay.getInstance().init();
            OppoPay.INSTANCE.register();
        } catch (Exception e) {
            e.printStackTrace();
        }

        GleeCore.getInstance().init(this);

        // Activation is committed here only when checkSelfPermission returns false.
        // onRequestPermissionsResult commits it again on every permission answer.
        if (!GleeCore.checkSelfPermission()) {
            LogHelper.commitActive();
        }

        Login.init();

        AppsFlyerSDK.init();

        if (TTAdImpl.getEnabled()) {
            TTAdImpl.doInit(getApplicationContext());
        }

        // OpenInstall is initialised only in the process whose name equals the package name. A
        // failure is logged, not rethrown.
        if (isMainProcess()) {
            try {
                /* 初始化openinstall */
                OpenInstall.init(this);
                OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
                OpenInstall.getInstall(new AppInstallAdapter() {
                    @Override
                    public void onInstall(AppData appData) {
                        String channelCode = appData.getChannel();       //渠道编号
                        String bindData = appData.getData();            //携带的绑定数据
                        Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                    }
                });

            } catch (Exception e) {
                Log.e(getApplicationInfo().packageName, "初始化openinstall失败:", e);
            }
        }

        // Committed after all initialisation so that guide step 1 follows module setup.
        LogHelper.commitGuide(1, "启动激活");

        Log.d("DEVICE_ID", GleeCore.getDeviceId() + " " + GleeCore.getGameDeviceId());
    }

    public void earlyOnCreate(Bundle savedInstanceState) {
        if (isSdkInit) {
            /*游戏sdk已经初始化*/
        }
    }

    /**
     * 判断是否是主进程
     */
    public boolean isMainProcess() {
        // The default app process is named after the package, so a secondary process fails the
        // name comparison. The method also returns false when the current pid is not among the
        // running processes.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return this.getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config is RGB565 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //home/加载框/开屏返回/ 前台/ 后台切换
        GleeCore.getInstance().onResume();

        // The WeChat pay, SDKV2 ad, GDT, OPPO and vivo modules resume only when enabled. AliPay,
        // AppsFlyer, MultiAdvert and the IronSource module are resumed unconditionally.
        if (WechatPay.INSTANCE.isEnabled()) {
            WechatPay.INSTANCE.onResume();
        }

        if (SDKV2AdModules.INSTANCE.getEnabled()) {
            SDKV2AdModules.INSTANCE.onResume();
        }

        if (GdtModules.INSTANCE.getEnabled()) {
            GdtModules.INSTANCE.onResume();
        }

        if (OppoModules.INSTANCE.getEnabled()) {
            OppoModules.INSTANCE.onResume();
        }

        if (VivoModules.INSTANCE.getEnabled()) {
            VivoModules.INSTANCE.onResume();
        }

        AliPay.getInstance().onResume();
        AppsFlyerSDK.logOnResume(this);

        // The online loop restarts only after Cocos exists. Before that, onCheckUpdateCallback is
        // what starts it.
        if (isCocosCreated()) {
            LogHelper.startOnlineLoop();
        }

        MultiAdvert.INSTANCE.onResume();

        IronModules.INSTANCE.onResume(this);

        Utils.hideVirtualButton();
    }

    @Override
    protected void onPause() {
        // Ads, the core and the online loop are paused before super.onPause. The Baidu, Aligame
        // and vivo handlers run after it.
        MultiAdvert.INSTANCE.onPause();
        IronModules.INSTANCE.onPause(this);
        GleeCore.getInstance().onPause();

        LogHelper.stopOnlineLoop();
        super.onPause();

        BaiduManager.getInstance().handleOnPause(this);
        AligameManager.getInstance().handleOnPause(this);
        if (VivoModules.INSTANCE.getEnabled()) {
            VivoModules.INSTANCE.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Module teardown runs after super.onDestroy, and its exceptions are only logged. The
        // wake-up adapter is then released.
        super.onDestroy();
        try {
            MultiAdvert.INSTANCE.onDestroy();
            GleeCore.getInstance().onDestroy();
        } catch (Exception e) {
            Log.e("onDestroy", "onDestroy: " + e.toString());
        }
        wakeUpAdapter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MultiAdvert sees the result before the base class and GleeCore after it.
        MultiAdvert.INSTANCE.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        GleeCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GleeSDKV2.onNewIntent(this, intent);
        try {
            // Reads wake-up data from each new intent, so a link that reopens the running activity
            // is reported too.
            OpenInstall.getWakeUp(intent, wakeUpAdapter);
        } catch (Exception e) {
            Log.e(getApplicationInfo().packageName, "OpenInstall.getWakeUp失败", e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // MultiAdvert stops before super.onStop and GleeCore after it, mirroring the order in
        // onResume and onPause.
        MultiAdvert.INSTANCE.onStop();
        super.onStop();
        GleeCore.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only opens this dialog. The activity
        // finishes only through the positive button.
        GleeCore.syncSDKLanguage();
        // 用sdk的语言来显示这个退出弹窗
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                // The dialog is built against Cocos2dxHelper.getActivity() rather than this. The
                // negative button's empty listener just lets the dialog dismiss.
                final AlertDialog dialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity(),
                        android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setTitle(R.string.exit_dialog_title)
                        .setMessage(R.string.exit_dialog_message)
                        .setPositiveButton(R.string.exit_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxHelper.getActivity().finish();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.exit_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create();
                // The flag keeps the dialog's window full-screen while it is shown over the game.
                dialog.getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GleeSDKV2.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //home/加载框/开屏返回/ 前台/ 后台切换
        GleeCore.getInstance().onStart();
        MultiAdvert.INSTANCE.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GleeSDKV2.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        LogHelper.commitActive();
        // Every request code is forwarded to the SDK and the modules. Only 80001 also triggers the
        // core's login callback.
        if (requestCode == 80001) {
            //google登录回调
            GleeCore.getInstance().googleLoginCallback();
        }
        OppoModules.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MultiAdvert.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        // The OPPO ad module is notified before the base class finishes the activity.
        OppoModules.INSTANCE.onFinish();
        super.finish();
    }
}
