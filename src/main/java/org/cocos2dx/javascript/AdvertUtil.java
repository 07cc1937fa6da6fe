/*
 * Drives a splash advert from the channel plugin registered as "toutiao": create an ad unit, load
 * it, tell the activity it is ready, then show and destroy it on request. reTestAdUnit chains the
 * create and load calls through callbacks and keeps the loaded advert and its AdUnitOpInfo in
 * static fields. showSplashAdvertReal and clearSplashAdvert act on those fields, so they do
 * nothing until a load has succeeded. A load taking 1500 ms or more from the create request is
 * discarded instead of being reported to AppActivity.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;

import com.dravitia.sdk.isdkplugin.advert.IAdvert;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

import java.util.Date;

public class AdvertUtil {
    static public IAdvert mAdvert;
    static public AdUnitOpInfo mOpInfo;

    static public void showSplashAdvert(){
        // Does the same work as loadSplashAdvert, but it is posted 10 ms later on the calling
        // thread's Looper, so it runs after the current message finishes.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                ChannelPlugin plugin = PluginManager.getInstance().getPlugin("toutiao");
                // When no "toutiao" plugin is registered, nothing is loaded and no callback
                // reaches the activity.
                if (plugin != null) {
                    IAdvert advert = plugin.getAdvert();
                    String advertType = "SplashAdvert";
                    reTestAdUnit(advert, advertType);
                }
            }
        }, 10);
    }
    //加载开屏广告
    static public void loadSplashAdvert(){
        ChannelPlugin plugin = PluginManager.getInstance().getPlugin("toutiao");
        if (plugin != null) {
            IAdvert advert = plugin.getAdvert();
            String advertType = "SplashAdvert";
            reTestAdUnit(advert, advertType);
        }
    }

    //清除广告
    static public void clearSplashAdvert(){
        // 清除内存的广告数据
        if(mAdvert != null){
            // Both outcomes are ignored, and mAdvert and mOpInfo are left unchanged.
            mAdvert.destroyAdUnit(mOpInfo, new TaskCallback<AnyResult>() {
                @Override
                public void onSuccess(AnyResult anyResult) {
                }
                @Override
                public void onFailed(ErrorInfo errorInfo) {
                }
            });
        }
    }

    //展示广告
    static public void showSplashAdvertReal(){
        // 显示广告
        if(mAdvert != null){
            // The activity is notified of the shown advert before the unit is destroyed; on
            // failure neither happens.
            mAdvert.showAdUnit(mOpInfo, new TaskCallback<ShowAdUnityResult>() {
                @Override
                public void onSuccess(ShowAdUnityResult showAdUnityResult) {
                    ((AppActivity)AppActivity.instance).KaiPingCallback();
                    clearSplashAdvert();
                }
                @Override
                public void onFailed(ErrorInfo errorInfo) {
                }
            });
        }
}

    static public void reTestAdUnit(final IAdvert advert, String adType) {
        // 检查广告类型是否支持
        if (advert.isAdvertTypeSupported(adType)) {
            // 创建广告单元
            AdCreateInfo info = new AdCreateInfo(adType);
            // Timing starts before createAdUnit, so the measured time covers both creating and
            // loading the unit.
            final Date startTime = new Date();
            info.isDebug = true;

            advert.createAdUnit(info, new TaskCallback<CreateAdUnitResult>() {
                @Override
                public void onSuccess(CreateAdUnitResult createAdUnitResult) {
                    // 广告单元已创建成功，接下来加载广告数据
                    final AdUnitOpInfo opInfo = new AdUnitOpInfo();
                    // The load call, and later the show and destroy calls, all receive this opInfo
                    // carrying the creation result's info.
                    opInfo.queryInfo = createAdUnitResult.info;

                    advert.loadAdUnit(opInfo, new TaskCallback<AnyResult>() {
                        @Override
                        public void onSuccess(AnyResult anyResult) {
                            Date endTime = new Date();
                            // For example, a create plus load taking 1200 ms triggers
                            // KaiPingLoadedCallback, while 1500 ms or more destroys the unit
                            // instead, since the comparison is strict.
                            long timespend = endTime.getTime() - startTime.getTime();
                            Log.w("AdvertUtil", "timespend:" + timespend);

                            // These are stored before the time check because clearSplashAdvert
                            // reads them to destroy the unit in the slow case.
                            mAdvert = advert;
                            mOpInfo = opInfo;

                            // 加载超过1.5秒则放弃本次开屏广告
                            if(timespend < 1500)
                            {
                                ((AppActivity)AppActivity.instance).KaiPingLoadedCallback();
                            }
                            else
                            {
                                clearSplashAdvert();
                            }
                        }

                        @Override
                        public void onFailed(ErrorInfo errorInfo) {
                        }
                    });
                }

                // Failures in create or load are dropped silently, so the activity receives no
                // callback at all.
                @Override
                public void onFailed(ErrorInfo errorInfo) {
                }
            });
        }
    }

}
